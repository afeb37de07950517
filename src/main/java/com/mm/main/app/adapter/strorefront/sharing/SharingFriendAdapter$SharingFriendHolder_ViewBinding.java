/*
 * Connects a SharingFriendHolder's four view fields to the views with matching ids in the inflated
 * friend item, and releases them on unbind. It is marked to run on the UI thread.
 */
package com.mm.main.app.adapter.strorefront.sharing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

import butterknife.internal.Utils;

public class SharingFriendAdapter$SharingFriendHolder_ViewBinding implements Unbinder {
  private SharingFriendAdapter.SharingFriendHolder holder;

  @UiThread
  public SharingFriendAdapter$SharingFriendHolder_ViewBinding(SharingFriendAdapter.SharingFriendHolder holder,
      View source) {
    this.holder = holder;

    // Every view is required: an absent id or a view of another class fails the lookup, naming the
    // field in the message.
    holder.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field \'rootView\'", LinearLayout.class);
    holder.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field \'imgUserAvatar\'", ImageView.class);
    holder.imgIsCurator = Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field \'imgIsCurator\'", ImageView.class);
    holder.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field \'tvUserName\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharingFriendAdapter.SharingFriendHolder holder = this.holder;
    // A second unbind throws, because the first one nulls the holder reference before clearing the
    // fields.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.rootView = null;
    holder.imgUserAvatar = null;
    holder.imgIsCurator = null;
    holder.tvUserName = null;
  }
}
