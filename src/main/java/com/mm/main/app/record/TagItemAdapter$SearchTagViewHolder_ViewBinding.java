/*
 * Connects the title, remove icon and TagGroup fields of a SearchTagViewHolder to
 * search_tag_title, search_tag_remove and search_tag_content. findRequiredViewAsType fails if any
 * of these views is missing or has the wrong class. unbind nulls all three fields.
 */
package com.mm.main.app.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class TagItemAdapter$SearchTagViewHolder_ViewBinding implements Unbinder {
    private TagItemAdapter.SearchTagViewHolder target;

    @UiThread
    public TagItemAdapter$SearchTagViewHolder_ViewBinding(TagItemAdapter.SearchTagViewHolder target, View source) {
        this.target = target;

        target.titleTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_tag_title, "field 'titleTv'", TextView.class);
        target.removeIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_tag_remove, "field 'removeIv'", ImageView.class);
        target.contentTg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_tag_content, "field 'contentTg'", TagGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TagItemAdapter.SearchTagViewHolder target = this.target;
        // A null target means unbind already ran, so a second call throws IllegalStateException
        // instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.removeIv = null;
        target.contentTg = null;
    }
}
