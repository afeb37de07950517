/*
 * Looks up the icon, title and value views of one general-settings row by id and assigns them to
 * the holder. `unbind` nulls them and refuses a second call with an exception.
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

public class GeneralSettingsRvAdapter$ViewHolderSettingsItem_ViewBinding implements Unbinder {
    private GeneralSettingsRvAdapter.ViewHolderSettingsItem holder;

    @UiThread
    public GeneralSettingsRvAdapter$ViewHolderSettingsItem_ViewBinding(GeneralSettingsRvAdapter.ViewHolderSettingsItem viewHolderSettingsItem, View view) {
        this.holder = viewHolderSettingsItem;
        // All three ids must exist in every layout inflated for this holder, or the lookup fails
        // right away.
        viewHolderSettingsItem.imgIcon = Utils.findRequiredViewAsType(view, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
        viewHolderSettingsItem.settingTitle = Utils.findRequiredViewAsType(view, R.id.setting_title, "field 'settingTitle'", TextView.class);
        viewHolderSettingsItem.tvValue = Utils.findRequiredViewAsType(view, R.id.tvValue, "field 'tvValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling `holder` first means a later call finds nothing and throws instead of clearing
        // twice.
        GeneralSettingsRvAdapter.ViewHolderSettingsItem viewHolderSettingsItem = this.holder;
        if (viewHolderSettingsItem != null) {
            this.holder = null;
            viewHolderSettingsItem.imgIcon = null;
            viewHolderSettingsItem.settingTitle = null;
            viewHolderSettingsItem.tvValue = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
