/*
 * Looks up each view of a post row by its resource id and stores it in the matching field of a
 * MyCollectedPostRVAdapter.CollectedPostViewHolder, then clears those fields in unbind. The
 * constructor runs when the holder calls ButterKnife.bind on its item view. The returned instance
 * is what the holder keeps as its unbinder. unbind may succeed only once per instance, because it
 * nulls target and throws on any later call.
 */
package com.mm.main.app.adapter.strorefront.collection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyCollectedPostRVAdapter$CollectedPostViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; null once unbind has run, which is how a repeated unbind is detected.
   */
  private MyCollectedPostRVAdapter.CollectedPostViewHolder target;

  @UiThread
  public MyCollectedPostRVAdapter$CollectedPostViewHolder_ViewBinding(
      MyCollectedPostRVAdapter.CollectedPostViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the inflated layout or the view is of
    // the wrong class, so the row layout must contain all thirteen of these ids.
    target.imgPost = Utils.findRequiredViewAsType(source, R.id.imgPost, "field 'imgPost'", ImageView.class);
    target.imgIsCurator = Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field 'imgIsCurator'", ImageView.class);
    target.imgPosterAvatar = Utils.findRequiredViewAsType(source, R.id.imgPosterAvatar, "field 'imgPosterAvatar'", CircleImageView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    // rightMenu and mainView are looked up without a class check because the holder declares them
    // as plain View.
    target.rightMenu = Utils.findRequiredView(source, R.id.rightMenu, "field 'rightMenu'");
    target.mainView = Utils.findRequiredView(source, R.id.mainView, "field 'mainView'");
    target.tvPosterNameLong = Utils.findRequiredViewAsType(source, R.id.tvPosterNameLong, "field 'tvPosterNameLong'", TextView.class);
    target.tvPosterNameShort = Utils.findRequiredViewAsType(source, R.id.tvPosterNameShort, "field 'tvPosterNameShort'", TextView.class);
    target.tvMerchantNameLong = Utils.findRequiredViewAsType(source, R.id.tvMerchantNameLong, "field 'tvMerchantNameLong'", TextView.class);
    target.tvMerchantNameShort = Utils.findRequiredViewAsType(source, R.id.tvMerchantNameShort, "field 'tvMerchantNameShort'", TextView.class);
    target.tvPosterNameMeasure = Utils.findRequiredViewAsType(source, R.id.tvPosterNameMeasure, "field 'tvPosterNameMeasure'", TextView.class);
    target.tvMerchantNameMeasure = Utils.findRequiredViewAsType(source, R.id.tvMerchantNameMeasure, "field 'tvMerchantNameMeasure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectedPostRVAdapter.CollectedPostViewHolder target = this.target;
    // A second unbind lands here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is released before the fields are cleared, so this binding no longer refers to the
    // holder.
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.imgPost = null;
    target.imgIsCurator = null;
    target.imgPosterAvatar = null;
    target.tvDescription = null;
    target.swipeLayout = null;
    target.rightMenu = null;
    target.mainView = null;
    target.tvPosterNameLong = null;
    target.tvPosterNameShort = null;
    target.tvMerchantNameLong = null;
    target.tvMerchantNameShort = null;
    target.tvPosterNameMeasure = null;
    target.tvMerchantNameMeasure = null;
  }
}
