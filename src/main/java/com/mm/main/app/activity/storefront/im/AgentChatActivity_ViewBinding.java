/*
 * Wires AgentChatActivity's views and click handlers in the ButterKnife style. The constructor
 * first lets the base binding bind the shared chat views, then looks up each required view by id
 * and casts it into the activity's field. Clickable views get debouncing listeners that call the
 * matching activity method, and are kept in fields. unbind clears the activity's fields, detaches
 * those listeners, then lets the base class unbind.
 */
package com.mm.main.app.activity.storefront.im;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.ChatMultilineEditText;
import com.mm.storefront.app.R;

public class AgentChatActivity_ViewBinding extends UserChatActivity_ViewBinding {
  /**
   * Nulled by unbind; a null target marks the bindings as already cleared.
   */
  private AgentChatActivity target;

  /**
   * These view fields exist only so unbind can detach their listeners after the activity's own
   * fields are cleared.
   */
  private View shareProductsView;

  private View addCommentView;

  private View closeCommentView;

  private View sendCommentView;

  private View quickMessageView;

  @UiThread
  public AgentChatActivity_ViewBinding(final AgentChatActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw if the id is missing; the quoted text names the field and method for
    // that error.
    target.linearShareFriend = Utils.findRequiredViewAsType(source, R.id.linearShareFriend, "field 'linearShareFriend'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.linearShareProducts, "field 'linearShareProducts' and method 'shareProducts'");
    target.linearShareProducts = Utils.castView(view, R.id.linearShareProducts, "field 'linearShareProducts'", LinearLayout.class);
    shareProductsView = view;
    // Debouncing listeners drop a second click arriving in the same frame, so one tap cannot open
    // a screen or send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.shareProducts();
      }
    });
    target.quickMessageLayout = Utils.findRequiredViewAsType(source, R.id.quickMessageLayout, "field 'quickMessageLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.linearAddComment, "field 'linearShareComment' and method 'addComment'");
    target.linearShareComment = Utils.castView(view, R.id.linearAddComment, "field 'linearShareComment'", LinearLayout.class);
    addCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addComment();
      }
    });
    target.recyclerQuickMessages = Utils.findRequiredViewAsType(source, R.id.recyclerQuickMessages, "field 'recyclerQuickMessages'", RecyclerView.class);
    target.viewChatBox = Utils.findRequiredViewAsType(source, R.id.chatContent, "field 'viewChatBox'", RelativeLayout.class);
    target.viewComment = Utils.findRequiredViewAsType(source, R.id.viewComment, "field 'viewComment'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.imgCloseComment, "field 'imgCloseComment' and method 'closeComment'");
    target.imgCloseComment = Utils.castView(view, R.id.imgCloseComment, "field 'imgCloseComment'", ImageView.class);
    closeCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSendComment, "field 'tvSendComment' and method 'sendComment'");
    target.tvSendComment = Utils.castView(view, R.id.tvSendComment, "field 'tvSendComment'", TextView.class);
    sendCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendComment();
      }
    });
    target.edComment = Utils.findRequiredViewAsType(source, R.id.edComment, "field 'edComment'", ChatMultilineEditText.class);
    // imgQuickMessage only gets a click listener here; no activity field is assigned for it.
    view = Utils.findRequiredView(source, R.id.imgQuickMessage, "method 'showQuickMessages'");
    quickMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showQuickMessages();
      }
    });
  }

  @Override
  public void unbind() {
    AgentChatActivity target = this.target;
    // A second unbind fails fast instead of running on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearShareFriend = null;
    target.linearShareProducts = null;
    target.quickMessageLayout = null;
    target.linearShareComment = null;
    target.recyclerQuickMessages = null;
    target.viewChatBox = null;
    target.viewComment = null;
    target.imgCloseComment = null;
    target.tvSendComment = null;
    target.edComment = null;

    shareProductsView.setOnClickListener(null);
    shareProductsView = null;
    addCommentView.setOnClickListener(null);
    addCommentView = null;
    closeCommentView.setOnClickListener(null);
    closeCommentView = null;
    sendCommentView.setOnClickListener(null);
    sendCommentView = null;
    quickMessageView.setOnClickListener(null);
    quickMessageView = null;

    // The base unbind runs last, after this class's bindings are cleared.
    super.unbind();
  }
}
