/*
 * Binds RequestSmsSlidingDrawer's annotated fields. The constructor looks up each id under source
 * and assigns the cast view to the matching field, and unbind later clears all those fields and
 * releases the target. ButterKnife.bind(this) in the drawer finds this class by its name and
 * passes the drawer as both target and source.
 */
package com.mm.main.app.layout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.uicomponent.CustomSlidingDrawer;
import com.mm.storefront.app.R;

public class RequestSmsSlidingDrawer_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses it to detect a second call.
   */
  private RequestSmsSlidingDrawer target;

  @UiThread
  public RequestSmsSlidingDrawer_ViewBinding(RequestSmsSlidingDrawer target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field in the message, when
    // an id is missing or the view has a different type.
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
    target.countDownTextView = Utils.findRequiredViewAsType(source, R.id.countDownTextView, "field 'countDownTextView'", TextView.class);
    target.slidingView = Utils.findRequiredViewAsType(source, R.id.slidingView, "field 'slidingView'", RelativeLayout.class);
    target.slidingTextView = Utils.findRequiredViewAsType(source, R.id.slidingTextView, "field 'slidingTextView'", TextView.class);
    target.slidingTextViewTwo = Utils.findRequiredViewAsType(source, R.id.slidingTextViewTwo, "field 'slidingTextViewTwo'", TextView.class);
    // The slidingDrawer field is bound to the id slidingDrawer1.
    target.slidingDrawer = Utils.findRequiredViewAsType(source, R.id.slidingDrawer1, "field 'slidingDrawer'", CustomSlidingDrawer.class);
    target.handle = Utils.findRequiredViewAsType(source, R.id.handle, "field 'handle'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ImageView.class);
    target.backgroundNotAlpha = Utils.findRequiredViewAsType(source, R.id.backgroundNotAlpha, "field 'backgroundNotAlpha'", ImageView.class);
    target.backgroundFrontText = Utils.findRequiredViewAsType(source, R.id.backgroundFrontText, "field 'backgroundFrontText'", ImageView.class);
    target.backgroundSliding = Utils.findRequiredViewAsType(source, R.id.backgroundSliding, "field 'backgroundSliding'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestSmsSlidingDrawer target = this.target;
    // Unbinding a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the state check trips on any later call.
    this.target = null;

    // After this every bound field is null, so the drawer must not use these views again.
    target.image1 = null;
    target.image2 = null;
    target.countDownTextView = null;
    target.slidingView = null;
    target.slidingTextView = null;
    target.slidingTextViewTwo = null;
    target.slidingDrawer = null;
    target.handle = null;
    target.content = null;
    target.backgroundNotAlpha = null;
    target.backgroundFrontText = null;
    target.backgroundSliding = null;
  }
}
