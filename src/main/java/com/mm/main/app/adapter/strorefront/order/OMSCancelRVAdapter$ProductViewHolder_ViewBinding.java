/*
 * Connects the product row holder to its twenty views by id and wires both the reason text and the
 * reason dropdown icon to the holder's setReasonTxtClick, so either one opens the reason picker.
 * Both taps go through debounced listeners. The two clickable views are also held in fields of
 * this binding; unbind clears every holder field, then detaches both listeners and drops those
 * references, and a second unbind throws.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSCancelRVAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private OMSCancelRVAdapter.ProductViewHolder target;

  /**
   * Kept only so that unbind can remove the click listener placed on the reason text.
   */
  private View reasonTxtView;

  /**
   * The dropdown icon has no holder field, so this reference is the only way unbind can reach it
   * to detach its listener.
   */
  private View dropdownIconView;

  @UiThread
  public OMSCancelRVAdapter$ProductViewHolder_ViewBinding(
      final OMSCancelRVAdapter.ProductViewHolder target, View source) {
    this.target = target;

    View view;
    target.productImage = Utils.findRequiredViewAsType(source, R.id.shopping_cart_image, "field 'productImage'", ImageView.class);
    target.productBrandImage = Utils.findRequiredViewAsType(source, R.id.product_brand_image, "field 'productBrandImage'", ImageView.class);
    target.productNameTv = Utils.findRequiredViewAsType(source, R.id.shopping_cart_product_name, "field 'productNameTv'", TextView.class);
    target.productColorTv = Utils.findRequiredViewAsType(source, R.id.shopping_cart_color, "field 'productColorTv'", TextView.class);
    target.productSizeTv = Utils.findRequiredViewAsType(source, R.id.shopping_cart_size, "field 'productSizeTv'", TextView.class);
    // reasonTxt is both a bound field and a click source, so it is looked up once and then cast,
    // and the error text names both uses.
    view = Utils.findRequiredView(source, R.id.reasonTxt, "field 'reasonTxt' and method 'setReasonTxtClick'");
    target.reasonTxt = Utils.castView(view, R.id.reasonTxt, "field 'reasonTxt'", TextView.class);
    reasonTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setReasonTxtClick();
      }
    });
    target.decreaseTv = Utils.findRequiredViewAsType(source, R.id.btnDecrease, "field 'decreaseTv'", TextView.class);
    target.quantityEt = Utils.findRequiredViewAsType(source, R.id.editTextQuantity, "field 'quantityEt'", EditText.class);
    target.increaseTv = Utils.findRequiredViewAsType(source, R.id.btnIncrease, "field 'increaseTv'", TextView.class);
    // The view with id price is bound as an EditText, so the layout must provide an editable field
    // there; the adapter reads and rewrites its text when the price changes.
    target.productPriceTv = Utils.findRequiredViewAsType(source, R.id.price, "field 'productPriceTv'", EditText.class);
    target.refundDesEt = Utils.findRequiredViewAsType(source, R.id.refundDesEt, "field 'refundDesEt'", EditText.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rvPhoto, "field 'rvPhoto'", RecyclerView.class);
    target.btnPhoto = Utils.findRequiredViewAsType(source, R.id.buttonPhoto, "field 'btnPhoto'", ImageView.class);
    target.photoLL = Utils.findRequiredViewAsType(source, R.id.photoLL, "field 'photoLL'", LinearLayout.class);
    target.omsCancelPhotoLL = Utils.findRequiredViewAsType(source, R.id.omsCancelPhotoLL, "field 'omsCancelPhotoLL'", LinearLayout.class);
    target.reasonLabelTxt = Utils.findRequiredViewAsType(source, R.id.cancelReasonLable, "field 'reasonLabelTxt'", TextView.class);
    target.priceLabelTxt = Utils.findRequiredViewAsType(source, R.id.priceLable, "field 'priceLabelTxt'", TextView.class);
    target.rlPriceLayout = Utils.findRequiredViewAsType(source, R.id.rlPriceLayout, "field 'rlPriceLayout'", RelativeLayout.class);
    target.llColor = Utils.findRequiredViewAsType(source, R.id.llColor, "field 'llColor'", LinearLayout.class);
    target.llSize = Utils.findRequiredViewAsType(source, R.id.llSize, "field 'llSize'", LinearLayout.class);
    // The icon only triggers the picker and is not stored on the holder, so the lookup has no
    // field to cast into.
    view = Utils.findRequiredView(source, R.id.cancelReasonDropdownIcon, "method 'setReasonTxtClick'");
    dropdownIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setReasonTxtClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSCancelRVAdapter.ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released; any later unbind call throws.
    this.target = null;

    target.productImage = null;
    target.productBrandImage = null;
    target.productNameTv = null;
    target.productColorTv = null;
    target.productSizeTv = null;
    target.reasonTxt = null;
    target.decreaseTv = null;
    target.quantityEt = null;
    target.increaseTv = null;
    target.productPriceTv = null;
    target.refundDesEt = null;
    target.rvPhoto = null;
    target.btnPhoto = null;
    target.photoLL = null;
    target.omsCancelPhotoLL = null;
    target.reasonLabelTxt = null;
    target.priceLabelTxt = null;
    target.rlPriceLayout = null;
    target.llColor = null;
    target.llSize = null;

    // Listeners are detached last so the views no longer point back at the holder whose fields
    // were just cleared.
    reasonTxtView.setOnClickListener(null);
    reasonTxtView = null;
    dropdownIconView.setOnClickListener(null);
    dropdownIconView = null;
  }
}
