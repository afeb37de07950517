/*
 * Binds each of the address row holder's eleven view fields to the view with the matching id in
 * the row, cast to the field's type, and clears them again on unbind. The constructor fills every
 * field before the holder is used, and fails if any required id is missing. Unbind nulls the same
 * fields and may be called only once, because a second call finds no target.
 */
package com.mm.main.app.adapter.strorefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.storefront.app.R;

public class SettingAddressRVAdapter$AddressSelectionViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which is how a repeated unbind is detected.
   */
  private SettingAddressRVAdapter.AddressSelectionViewHolder target;

  @UiThread
  public SettingAddressRVAdapter$AddressSelectionViewHolder_ViewBinding(
      SettingAddressRVAdapter.AddressSelectionViewHolder target, View source) {
    this.target = target;

    // Each lookup casts the found view to the field's class; the quoted text names the field in
    // the error raised when that id is absent from the row.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.address_info, "field 'parentView'", LinearLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.txtReceiver = Utils.findRequiredViewAsType(source, R.id.txtReceiver, "field 'txtReceiver'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    target.txtStreet = Utils.findRequiredViewAsType(source, R.id.txtStreet, "field 'txtStreet'", TextView.class);
    target.linearEdit = Utils.findRequiredViewAsType(source, R.id.linearEdit, "field 'linearEdit'", LinearLayout.class);
    target.linearDelete = Utils.findRequiredViewAsType(source, R.id.linearDelete, "field 'linearDelete'", LinearLayout.class);
    target.addressLL = Utils.findRequiredViewAsType(source, R.id.address_ll, "field 'addressLL'", LinearLayout.class);
    target.llCheckbox = Utils.findRequiredViewAsType(source, R.id.llCheckbox, "field 'llCheckbox'", LinearLayout.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.imgArrow, "field 'imgArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local first lets the field be marked cleared before the holder's views are
    // released.
    SettingAddressRVAdapter.AddressSelectionViewHolder target = this.target;
    // A second unbind is treated as a usage error and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means the holder no longer keeps the row's views alive after
    // unbinding.
    target.swipeLayout = null;
    target.parentView = null;
    target.checkbox = null;
    target.txtReceiver = null;
    target.txtPhone = null;
    target.txtStreet = null;
    target.linearEdit = null;
    target.linearDelete = null;
    target.addressLL = null;
    target.llCheckbox = null;
    target.imgArrow = null;
  }
}
