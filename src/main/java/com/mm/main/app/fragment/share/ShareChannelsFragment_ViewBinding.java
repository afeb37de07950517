/*
 * Connects ShareChannelsFragment to its layout. The constructor looks up the four views by id,
 * stores them in the fragment's fields and makes a tap on the rules view call onClickRule; unbind
 * clears the fields and removes that listener.
 */
package com.mm.main.app.fragment.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ShareChannelsFragment_ViewBinding implements Unbinder {
  private ShareChannelsFragment target;

  private View rulesView;

  @UiThread
  public ShareChannelsFragment_ViewBinding(final ShareChannelsFragment target, View source) {
    this.target = target;

    target.contentTv = Utils.findRequiredViewAsType(source, R.id.share_channel_content, "field 'contentTv'", TextView.class);
    View view;
    // The description names both the field and the method, so the error for a missing view points
    // at both uses.
    view = Utils.findRequiredView(source, R.id.share_channel_rules, "field 'rulesTv' and method 'onClickRule'");
    target.rulesTv = Utils.castView(view, R.id.share_channel_rules, "field 'rulesTv'", TextView.class);
    // The rules view is kept here so that unbind can remove its click listener after the
    // fragment's fields are cleared.
    rulesView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid repeated taps do not all reach onClickRule.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRule();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.share_channel_recycler, "field 'recyclerView'", RecyclerView.class);
    target.errorTv = Utils.findRequiredViewAsType(source, R.id.share_channel_error, "field 'errorTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareChannelsFragment target = this.target;
    // A second unbind throws, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.rulesTv = null;
    target.recyclerView = null;
    target.errorTv = null;

    rulesView.setOnClickListener(null);
    rulesView = null;
  }
}
