/*
 * Binds ThankYouActivity's views, click handlers and billing-details string from the inflated
 * layout, and unbind undoes the view parts. The constructor finds each view by id, casts it to its
 * field type and assigns it on the target. Each of the three clickable views gets a
 * DebouncingOnClickListener that forwards to the matching activity method, and is also kept here
 * so unbind can detach that listener. unbind may run only once.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ThankYouActivity_ViewBinding implements Unbinder {
  private ThankYouActivity target;

  private View viewTvDetailBill;

  private View viewBtnCart;

  /**
   * The background view has no field on the activity; this reference exists only so unbind can
   * clear its listener.
   */
  private View viewRlThankyouPageBg;

  @UiThread
  public ThankYouActivity_ViewBinding(final ThankYouActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing, so the layout must
    // contain every id bound here.
    view = Utils.findRequiredView(source, R.id.tvDetailBill, "field 'tvDetailBill' and method 'tvDetailBillClick'");
    target.tvDetailBill = Utils.castView(view, R.id.tvDetailBill, "field 'tvDetailBill'", TextView.class);
    viewTvDetailBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.tvDetailBillClick();
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvCodeBill = Utils.findRequiredViewAsType(source, R.id.tvCodeBill, "field 'tvCodeBill'", TextView.class);
    target.thankTv = Utils.findRequiredViewAsType(source, R.id.thankTxt, "field 'thankTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCart, "field 'btnCart' and method 'btnCartClick'");
    target.btnCart = Utils.castView(view, R.id.btnCart, "field 'btnCart'", Button.class);
    viewBtnCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.btnCartClick();
      }
    });
    target.rvRecommendedProducts = Utils.findRequiredViewAsType(source, R.id.rvRecommendedProducts, "field 'rvRecommendedProducts'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rlThankyouPageBg, "method 'backgroundClick'");
    viewRlThankyouPageBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.backgroundClick();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Resolved once from the source view's resources; unbind does not clear it.
    target.detailBill = res.getString(R.string.LB_CA_BILLING_DETAILS);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThankYouActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetailBill = null;
    target.tvPrice = null;
    target.tvCodeBill = null;
    target.thankTv = null;
    target.btnCart = null;
    target.rvRecommendedProducts = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    viewTvDetailBill.setOnClickListener(null);
    viewTvDetailBill = null;
    viewBtnCart.setOnClickListener(null);
    viewBtnCart = null;
    viewRlThankyouPageBg.setOnClickListener(null);
    viewRlThankyouPageBg = null;
  }
}
