/*
 * Connects the titleTv field of a RealTimeKeywordViewHolder to the view with id title inside the
 * row. findRequiredViewAsType fails if that view is missing or is not a TextView.
 */
package com.mm.main.app.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;

public class TagItemAdapter$RealTimeKeywordViewHolder_ViewBinding implements Unbinder {
    private TagItemAdapter.RealTimeKeywordViewHolder target;

    @UiThread
    public TagItemAdapter$RealTimeKeywordViewHolder_ViewBinding(TagItemAdapter.RealTimeKeywordViewHolder target, View source) {
        this.target = target;

        target.titleTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TagItemAdapter.RealTimeKeywordViewHolder target = this.target;
        // unbind works once: it clears target before nulling the field, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
    }
}
