/*
 * Connects the filter row's views to a ViewHolderFilter using ButterKnife. The constructor looks
 * up two LinearLayouts and eight TextViews by id and stores each one on the holder. No click
 * listeners are set here, because the holder sets its own in its constructor after binding. unbind
 * nulls every field and throws IllegalStateException if it is called a second time.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ProductReviewListRvAdapter$ViewHolderFilter_ViewBinding implements Unbinder {

private ProductReviewListRvAdapter.ViewHolderFilter target;

@UiThread
public ProductReviewListRvAdapter$ViewHolderFilter_ViewBinding(ProductReviewListRvAdapter.ViewHolderFilter target, View source) {
  this.target = target;

    // Every lookup is required, so a layout without one of these ids fails when the binding is
    // constructed, not later when the field is used.
    target.rateAllLL = Utils.findRequiredViewAsType(source, R.id.rateAllLL, "field 'rateAllLL'", LinearLayout.class);
    target.btnRate1 = Utils.findRequiredViewAsType(source, R.id.rate1Iv, "field 'btnRate1'", TextView.class);
    target.btnRate2 = Utils.findRequiredViewAsType(source, R.id.rate2Iv, "field 'btnRate2'", TextView.class);
    target.btnRate3 = Utils.findRequiredViewAsType(source, R.id.rate3Iv, "field 'btnRate3'", TextView.class);
    target.btnRate4 = Utils.findRequiredViewAsType(source, R.id.rate4Iv, "field 'btnRate4'", TextView.class);
    target.btnRate5 = Utils.findRequiredViewAsType(source, R.id.rate5Iv, "field 'btnRate5'", TextView.class);
    target.rate0LL = Utils.findRequiredViewAsType(source, R.id.rate0LL, "field 'rate0LL'", LinearLayout.class);
    target.rateAllTitle = Utils.findRequiredViewAsType(source, R.id.rateAllTitle, "field 'rateAllTitle'", TextView.class);
    // The view with id rate0Title is stored in the holder field rateImageTitle. The field name and
    // the id do not match.
    target.rateImageTitle = Utils.findRequiredViewAsType(source, R.id.rate0Title, "field 'rateImageTitle'", TextView.class);
    target.rate0Tv = Utils.findRequiredViewAsType(source, R.id.rate0Tv, "field 'rate0Tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductReviewListRvAdapter.ViewHolderFilter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first is what makes a repeated unbind call throw.
    this.target = null;

    target.rateAllLL = null;
    target.btnRate1 = null;
    target.btnRate2 = null;
    target.btnRate3 = null;
    target.btnRate4 = null;
    target.btnRate5 = null;
    target.rate0LL = null;
    target.rateAllTitle = null;
    target.rateImageTitle = null;
    target.rate0Tv = null;
  }
}
