/*
 * Binds the five view fields of a CollectedContentViewHolder to views found by id in the item
 * layout, and clears them again on unbind. The constructor fills the holder's fields, and unbind()
 * releases the holder and nulls every field it set.
 */
package com.mm.main.app.adapter.strorefront.collection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.storefront.app.R;

public class MyCollectedContentRVAdapter$CollectedContentViewHolder_ViewBinding implements Unbinder {
  private MyCollectedContentRVAdapter.CollectedContentViewHolder target;

  @UiThread
  public MyCollectedContentRVAdapter$CollectedContentViewHolder_ViewBinding(MyCollectedContentRVAdapter.CollectedContentViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the layout has no view with that id or the view
    // is of another type, so a layout change shows up at once.
    target.imgPost = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgPost, "field 'imgPost'", ImageView.class);
    target.tvDescription = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.swipeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.rightMenu = butterknife.internal.Utils.findRequiredView(source, R.id.rightMenu, "field 'rightMenu'");
    target.mainView = butterknife.internal.Utils.findRequiredView(source, R.id.mainView, "field 'mainView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectedContentRVAdapter.CollectedContentViewHolder target = this.target;
    // A second call to unbind() throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.imgPost = null;
    target.tvDescription = null;
    target.swipeLayout = null;
    target.rightMenu = null;
    target.mainView = null;
  }
}
