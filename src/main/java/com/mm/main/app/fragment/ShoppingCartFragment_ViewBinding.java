/*
 * Connects a ShoppingCartFragment to the views in its inflated layout and later disconnects them.
 * The constructor looks up each required view by id, casts it to the field's type and stores it in
 * the fragment. For three of those views it also installs debounced click listeners that call back
 * into the fragment. This object keeps its own references to those three clickable views so unbind
 * can detach their listeners after the fragment's fields are nulled. unbind works once per
 * binding, and a second call throws.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ShoppingCartFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views. unbind sets this to null, and a later unbind call uses
   * that null to detect that the bindings were already cleared.
   */
  private ShoppingCartFragment target;

  /**
   * Holds the checkout button so unbind can remove its listener after the fragment's own field has
   * been set to null.
   */
  private View confirmCheckoutView;

  private View fabPostView;

  private View rlSelectItemView;

  @UiThread
  public ShoppingCartFragment_ViewBinding(final ShoppingCartFragment target, View source) {
    this.target = target;

    target.flWishlist = Utils.findRequiredView(source, R.id.flWishlist, "field 'flWishlist'");
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.textViewSelectAll = Utils.findRequiredViewAsType(source, R.id.textViewSelectAll, "field 'textViewSelectAll'", TextView.class);
    target.textViewTotalAmountLabel = Utils.findRequiredViewAsType(source, R.id.textViewTotalAmountLabel, "field 'textViewTotalAmountLabel'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.shopping_cart_list, "field 'mRecyclerView'", RecyclerView.class);
    target.checkbox_all_item_cart = Utils.findRequiredViewAsType(source, R.id.checkbox_all_item_cart, "field 'checkbox_all_item_cart'", CheckBox.class);
    target.totalItems = Utils.findRequiredViewAsType(source, R.id.totalItems, "field 'totalItems'", TextView.class);
    target.textViewTotalAmount = Utils.findRequiredViewAsType(source, R.id.textViewTotalAmount, "field 'textViewTotalAmount'", TextView.class);
    // The description names both the field and the click method, so an error for a missing button
    // reports both uses of it.
    View confirmCheckoutBtn = Utils.findRequiredView(source, R.id.btn_confirm_cart, "field 'confirmCheckoutBtn' and method 'confirmCheckout'");
    target.confirmCheckoutBtn = Utils.castView(confirmCheckoutBtn, R.id.btn_confirm_cart, "field 'confirmCheckoutBtn'", Button.class);
    confirmCheckoutView = confirmCheckoutBtn;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap calls confirmCheckout only once.
    confirmCheckoutBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmCheckout();
      }
    });
    target.unitLabel = Utils.findRequiredViewAsType(source, R.id.unitLabel, "field 'unitLabel'", TextView.class);
    View fabPost = Utils.findRequiredView(source, R.id.fabPost, "field 'fabPost' and method 'openCartSelection'");
    target.fabPost = Utils.castView(fabPost, R.id.fabPost, "field 'fabPost'", FloatingActionButton.class);
    fabPostView = fabPost;
    fabPost.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCartSelection();
      }
    });
    target.shopping_cart_footer = Utils.findRequiredViewAsType(source, R.id.shopping_cart_footer, "field 'shopping_cart_footer'", RelativeLayout.class);
    // The whole row acts as the select-all control, and a tap on it calls allItemChecked.
    View rlSelectItem = Utils.findRequiredView(source, R.id.rlSelectItem, "field 'rlSelectItem' and method 'allItemChecked'");
    target.rlSelectItem = Utils.castView(rlSelectItem, R.id.rlSelectItem, "field 'rlSelectItem'", RelativeLayout.class);
    rlSelectItemView = rlSelectItem;
    rlSelectItem.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allItemChecked();
      }
    });
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'btnBack'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before the views are nulled. A second unbind call
    // then finds null and throws IllegalStateException instead of working on a dead fragment.
    ShoppingCartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flWishlist = null;
    target.txtTitle = null;
    target.textViewSelectAll = null;
    target.textViewTotalAmountLabel = null;
    target.mRecyclerView = null;
    target.checkbox_all_item_cart = null;
    target.totalItems = null;
    target.textViewTotalAmount = null;
    target.confirmCheckoutBtn = null;
    target.unitLabel = null;
    target.fabPost = null;
    target.shopping_cart_footer = null;
    target.rlSelectItem = null;
    target.btnBack = null;

    // The listeners are removed through the retained views, because the fragment's matching fields
    // are already null at this point.
    confirmCheckoutView.setOnClickListener(null);
    confirmCheckoutView = null;
    fabPostView.setOnClickListener(null);
    fabPostView = null;
    rlSelectItemView.setOnClickListener(null);
    rlSelectItemView = null;
  }
}
