/*
 * Finds the views of one address row and stores them in the fields of an
 * AddressSelectionRVAdapter.AddressSelectionViewHolder, then clears those fields again on unbind.
 * Each lookup goes through Utils.findRequiredViewAsType, which throws an exception naming the
 * field if the id is absent from the row or the view has the wrong type. Construction must
 * therefore happen after the row layout is inflated, and unbind may be called only once.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class AddressSelectionRVAdapter$AddressSelectionViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder whose fields were filled; it is set to null on unbind, and that null is what
   * marks the bindings as cleared.
   */
  private AddressSelectionRVAdapter.AddressSelectionViewHolder target;

  @UiThread
  public AddressSelectionRVAdapter$AddressSelectionViewHolder_ViewBinding(AddressSelectionRVAdapter.AddressSelectionViewHolder target,
      View source) {
    this.target = target;

    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", RelativeLayout.class);
    // This id is taken from the com.yalantis.ucrop R class, not the app's R class that every other
    // field here uses.
    target.checkbox = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.txtReceiver = Utils.findRequiredViewAsType(source, R.id.txtReceiver, "field 'txtReceiver'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    target.txtStreet = Utils.findRequiredViewAsType(source, R.id.txtStreet, "field 'txtStreet'", TextView.class);
    target.txtDefault = Utils.findRequiredViewAsType(source, R.id.txtDefault, "field 'txtDefault'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.imgArrow, "field 'imgArrow'", ImageView.class);
    target.addressLL = Utils.findRequiredViewAsType(source, R.id.address_ll, "field 'addressLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSelectionRVAdapter.AddressSelectionViewHolder target = this.target;
    // A second unbind reaches this check and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later call fails at the check
    // above instead of touching the holder again.
    this.target = null;

    target.parentView = null;
    target.checkbox = null;
    target.txtReceiver = null;
    target.txtPhone = null;
    target.txtStreet = null;
    target.txtDefault = null;
    target.imgArrow = null;
    target.addressLL = null;
  }
}
