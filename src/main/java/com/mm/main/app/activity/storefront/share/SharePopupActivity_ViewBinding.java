/*
 * Connects SharePopupActivity's fields to the backdrop, panel and close button in its content
 * view, and routes backdrop taps to onClickexitSpace and close-button taps to closePopup. The two
 * clickable views are kept so unbind can detach their listeners after clearing every field; a
 * second unbind throws.
 */
package com.mm.main.app.activity.storefront.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class SharePopupActivity_ViewBinding implements Unbinder {
  private SharePopupActivity target;

  private View exitSpaceView;

  private View imgCloseView;

  @UiThread
  public SharePopupActivity_ViewBinding(final SharePopupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the quoted field and method if the id is absent,
    // and castView fails if the view is not of the given type.
    view = Utils.findRequiredView(source, R.id.exitSpace, "field 'exitSpace' and method 'onClickexitSpace'");
    target.exitSpace = Utils.castView(view, R.id.exitSpace, "field 'exitSpace'", RelativeLayout.class);
    exitSpaceView = view;
    // Debouncing drops a tap that arrives right after another, so a quick second tap does not
    // start the exit animation again.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClickexitSpace();
          }
        });
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'closePopup'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageButton.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.closePopup();
          }
        });
    target.llWrapper = Utils.findRequiredViewAsType(source, R.id.llWrapper, "field 'llWrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePopupActivity target = this.target;
    if(target == null)
      throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.exitSpace = null;
    target.imgClose = null;
    target.llWrapper = null;

    // Clearing the listeners breaks the link from the views back to the activity held by the
    // anonymous listeners.
    exitSpaceView.setOnClickListener(null);
    exitSpaceView = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }

}
