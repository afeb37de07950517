/*
 * Binds the share review screen's views to its fields and wires the close and submit buttons to
 * the screen's click methods. unbind undoes every assignment and listener so the screen no longer
 * holds the views. The binding may be unbound only once.
 */
package com.mm.main.app.activity.storefront.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class SharingReviewActivity_ViewBinding implements Unbinder {
  private SharingReviewActivity target;

  /**
   * Both button views are kept so that unbind can remove their click listeners.
   */
  private View btnCloseView;

  private View btnSubmitView;

  @UiThread
  public SharingReviewActivity_ViewBinding(final SharingReviewActivity target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imgProduct = Utils.findRequiredViewAsType(source, R.id.imgProduct, "field 'imgProduct'", ImageView.class);
    target.imgMerchantLogo = Utils.findRequiredViewAsType(source, R.id.imgMerchantLogo, "field 'imgMerchantLogo'", ImageView.class);
    target.imgMerchantBanner = Utils.findRequiredViewAsType(source, R.id.imgMerchantBanner, "field 'imgMerchantBanner'", ImageView.class);
    target.imgShareMerchantLogo = Utils.findRequiredViewAsType(source, R.id.imgShareMerchantLogo, "field 'imgShareMerchantLogo'", ImageView.class);
    target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.imgQrCode, "field 'imgQrCode'", ImageView.class);
    target.imgMagazineCover = Utils.findRequiredViewAsType(source, R.id.imgMagazineCover, "field 'imgMagazineCover'", ImageView.class);
    target.tvPageCate = Utils.findRequiredViewAsType(source, R.id.tvPageCate, "field 'tvPageCate'", TextView.class);
    // These panels are bound as plain View, so no type check is made.
    target.shareProduct = Utils.findRequiredView(source, R.id.shareProduct, "field 'shareProduct'");
    target.shareMerchant = Utils.findRequiredView(source, R.id.shareMerchant, "field 'shareMerchant'");
    target.shareUser = Utils.findRequiredView(source, R.id.shareUser, "field 'shareUser'");
    target.sharePost = Utils.findRequiredView(source, R.id.sharePost, "field 'sharePost'");
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.shareContentPage = Utils.findRequiredView(source, R.id.shareContentPage, "field 'shareContentPage'");
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'btnCloseClick'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageView.class);
    btnCloseView = view;
    // ButterKnife's debouncing listener drops a further click that arrives before the click in
    // progress has been released, which stops a double tap from sharing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'btnSubmitClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SharingReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.tvName = null;
    target.imgProduct = null;
    target.imgMerchantLogo = null;
    target.imgMerchantBanner = null;
    target.imgShareMerchantLogo = null;
    target.imgQrCode = null;
    target.imgMagazineCover = null;
    target.tvPageCate = null;
    target.shareProduct = null;
    target.shareMerchant = null;
    target.shareUser = null;
    target.sharePost = null;
    target.tvDescription = null;
    target.shareContentPage = null;
    target.btnClose = null;
    target.btnSubmit = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call back
    // into the screen.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
