/*
 * Connects a merchant container fragment to its inflated layout: the constructor finds each header
 * view by id, stores it in the fragment's fields and wires the back button to onBackClick. unbind
 * reverses this once, detaching the back listener, and then lets the parent binding release its
 * own views.
 */
package com.mm.main.app.fragment.redblackzone.merchant;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.fragment.redblackzone.ViewPagerFragment_ViewBinding;
import com.mm.storefront.app.R;

public class MerchantContainerFragment_ViewBinding extends ViewPagerFragment_ViewBinding {
  private MerchantContainerFragment target;

  private View viewMerchantBack;

  @UiThread
  public MerchantContainerFragment_ViewBinding(final MerchantContainerFragment target, View source) {
    // The parent binding runs first, for the fields it owns.
    super(target, source);

    this.target = target;

    View view;
    target.searchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'searchTv'", TextView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageButton.class);
    target.ivCart = Utils.findRequiredViewAsType(source, R.id.ivCart, "field 'ivCart'", ImageButton.class);
    target.btnSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'btnSearchLayout'", RelativeLayout.class);
    target.btnCartLayout = Utils.findRequiredViewAsType(source, R.id.shopping_cart_layout, "field 'btnCartLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.merchant_back, "method 'onBackClick'");
    viewMerchantBack = view;
    // The debouncing listener drops a tap that comes right after a previous one, so a quick double
    // tap does not call onBackClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MerchantContainerFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTv = null;
    target.ivSearch = null;
    target.ivCart = null;
    target.btnSearchLayout = null;
    target.btnCartLayout = null;

    viewMerchantBack.setOnClickListener(null);
    viewMerchantBack = null;

    super.unbind();
  }
}
