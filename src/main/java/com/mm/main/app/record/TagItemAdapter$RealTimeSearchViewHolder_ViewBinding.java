/*
 * Connects the logo image and the two name text fields of a RealTimeSearchViewHolder to
 * ivSearchLogo, tvName1 and tvName2 in the row. findRequiredViewAsType fails if any of these views
 * is missing or has the wrong class. unbind nulls all three fields.
 */
package com.mm.main.app.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class TagItemAdapter$RealTimeSearchViewHolder_ViewBinding implements Unbinder {
    private TagItemAdapter.RealTimeSearchViewHolder target;

    @UiThread
    public TagItemAdapter$RealTimeSearchViewHolder_ViewBinding(TagItemAdapter.RealTimeSearchViewHolder target, View source) {
        this.target = target;

        target.logoIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivSearchLogo, "field 'logoIv'", ImageView.class);
        target.nameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvName1, "field 'nameTv'", TextView.class);
        target.nameTv2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'nameTv2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TagItemAdapter.RealTimeSearchViewHolder target = this.target;
        // A null target means unbind already ran, so a second call throws IllegalStateException
        // instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logoIv = null;
        target.nameTv = null;
        target.nameTv2 = null;
    }
}
