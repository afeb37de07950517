/*
 * Binds the staff row holder's avatar, name and content container fields to views found by id, and
 * nulls them on unbind; ButterKnife.bind in the holder constructor creates this binding.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StaffRvAdapter$StaffItemViewHolder_ViewBinding implements Unbinder {
    private StaffRvAdapter.StaffItemViewHolder target;

    @UiThread
    public StaffRvAdapter$StaffItemViewHolder_ViewBinding(StaffRvAdapter.StaffItemViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so the
        // staff_list_item layout must hold all three views.
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StaffRvAdapter.StaffItemViewHolder target = this.target;
        // A second unbind throws because target is already null; clearing the fields drops the
        // holder's references to the row views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgAvatar = null;
        target.txtName = null;
        target.content = null;
    }
}
