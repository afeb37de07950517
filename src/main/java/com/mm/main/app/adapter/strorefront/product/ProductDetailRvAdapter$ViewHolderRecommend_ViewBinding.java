package com.mm.main.app.adapter.strorefront.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ProductDetailRvAdapter$ViewHolderRecommend_ViewBinding implements Unbinder {
  private ProductDetailRvAdapter.ViewHolderRecommend target;

  /**
   * rlLikeLayout is held only here, because the holder has no field for it, and unbind() needs it to
   * remove the listener.
   */
  private View likeLayoutView;

  @UiThread
  public ProductDetailRvAdapter$ViewHolderRecommend_ViewBinding(ProductDetailRvAdapter.ViewHolderRecommend target,
      View source) {
    this.target = target;

    View view;
    target.textViewRecommendNumber = Utils.findRequiredViewAsType(source, R.id.textViewRecommendNumber, "field 'textViewRecommendNumber'", TextView.class);
    target.linearLayoutRecommendImage = Utils.findRequiredViewAsType(source, R.id.linearLayoutRecommendImage, "field 'linearLayoutRecommendImage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlLikeLayout, "method 'onLikeLayoutClickListener'");
    likeLayoutView = view;
    // The listener calls target directly, so clicks keep reaching the holder until unbind() clears the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLikeLayoutClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailRvAdapter.ViewHolderRecommend target = this.target;
    // A second unbind() throws, because the first call nulls target before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewRecommendNumber = null;
    target.linearLayoutRecommendImage = null;

    likeLayoutView.setOnClickListener(null);
    likeLayoutView = null;
  }
}
