/*
 * Connects PresalesQueueActivity to its layout. The constructor looks up six views in the given
 * root, assigns them to the activity's fields, and wires the new-chat button to newChat through a
 * debouncing listener. Each lookup is required, so a missing or wrongly typed view makes
 * construction throw an exception naming the field. unbind undoes all of this and may run only
 * once.
 */
package com.mm.main.app.activity.storefront.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PresalesQueueActivity_ViewBinding implements Unbinder {
  private PresalesQueueActivity activity;

  /**
   * Kept so that unbind can remove the click listener after the activity's button field has been
   * nulled.
   */
  private View btnNewChatView;

  @UiThread
  public PresalesQueueActivity_ViewBinding(final PresalesQueueActivity activity, View view) {
    this.activity = activity;

    activity.imgMerchantLogo = Utils.findRequiredViewAsType(view, R.id.imgMerchantLogo, "field 'imgMerchantLogo'", ImageView.class);
    activity.txtMerchantName = Utils.findRequiredViewAsType(view, R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);
    activity.txtWaitingCount = Utils.findRequiredViewAsType(view, R.id.txtWaitingCount, "field 'txtWaitingCount'", TextView.class);
    activity.recycleView = Utils.findRequiredViewAsType(view, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    activity.viewNoMessage = Utils.findRequiredViewAsType(view, R.id.viewNoMessage, "field 'viewNoMessage'", LinearLayout.class);
    View view2;
    view2 = Utils.findRequiredView(view, R.id.btnNewChat, "field 'btnNewChat' and method 'newChat'");
    activity.btnNewChat = Utils.castView(view2, R.id.btnNewChat, "field 'btnNewChat'", Button.class);
    btnNewChatView = view2;
    // The debouncing listener drops clicks that arrive before the previous click has been handled,
    // so a quick double tap sends one queue request.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.newChat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing activity first makes a second unbind throw instead of repeating the cleanup.
    PresalesQueueActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.imgMerchantLogo = null;
    activity.txtMerchantName = null;
    activity.txtWaitingCount = null;
    activity.recycleView = null;
    activity.viewNoMessage = null;
    activity.btnNewChat = null;

    btnNewChatView.setOnClickListener(null);
    btnNewChatView = null;
  }
}
