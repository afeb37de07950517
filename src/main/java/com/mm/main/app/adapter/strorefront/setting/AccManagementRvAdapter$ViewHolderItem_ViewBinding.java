/*
 * Looks up the title, content and arrow views of one account-setting row by id and stores them in
 * the row holder's fields. `unbind` clears those fields again and can run only once.
 */
package com.mm.main.app.adapter.strorefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class AccManagementRvAdapter$ViewHolderItem_ViewBinding implements Unbinder {
    private AccManagementRvAdapter.ViewHolderItem holder;

    @UiThread
    public AccManagementRvAdapter$ViewHolderItem_ViewBinding(AccManagementRvAdapter.ViewHolderItem viewHolderItem, View view) {
        this.holder = viewHolderItem;
        // Each lookup is required: if the layout lacks the id or the view has another type, it
        // fails at once with an exception that names the field.
        viewHolderItem.tvSettingTitle = Utils.findRequiredViewAsType(view, R.id.setting_title, "field 'tvSettingTitle'", TextView.class);
        viewHolderItem.tvSettingContent = Utils.findRequiredViewAsType(view, R.id.setting_content, "field 'tvSettingContent'", TextView.class);
        viewHolderItem.imgArrow = Utils.findRequiredViewAsType(view, R.id.arrow, "field 'imgArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The holder reference is nulled before the views, so a second `unbind` finds null and
        // reaches the throw below.
        AccManagementRvAdapter.ViewHolderItem viewHolderItem = this.holder;
        if (viewHolderItem != null) {
            this.holder = null;
            viewHolderItem.tvSettingTitle = null;
            viewHolderItem.tvSettingContent = null;
            viewHolderItem.imgArrow = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
