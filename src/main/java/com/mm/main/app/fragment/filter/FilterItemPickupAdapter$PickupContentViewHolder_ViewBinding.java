/*
 * Looks up the three views of one pickup row in the inflated item layout, assigns them to a
 * PickupContentViewHolder's fields, and clears those fields again on unbind.
 * findRequiredViewAsType throws if an id is missing or has a different view class, so the layout
 * ids and the holder's field types must stay in step. The constructor runs on the UI thread with
 * the row's root view as source.
 */
package com.mm.main.app.fragment.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FilterItemPickupAdapter$PickupContentViewHolder_ViewBinding implements Unbinder {
    private FilterItemPickupAdapter.PickupContentViewHolder target;

    @UiThread
    public FilterItemPickupAdapter$PickupContentViewHolder_ViewBinding(FilterItemPickupAdapter.PickupContentViewHolder target, View source) {
        this.target = target;
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.item_filter_pickup_content, "field 'contentTv'", CheckedTextView.class);
        target.colorLayout = Utils.findRequiredViewAsType(source, R.id.item_filter_pickup_color_layout, "field 'colorLayout'", LinearLayout.class);
        target.colorIv = Utils.findRequiredViewAsType(source, R.id.item_filter_pickup_color, "field 'colorIv'", CircleImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FilterItemPickupAdapter.PickupContentViewHolder target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentTv = null;
        target.colorLayout = null;
        target.colorIv = null;
    }
}
