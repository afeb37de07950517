/*
 * Links AlbumPostSelectionFragment's rvPhoto field to the inflated view: the constructor looks the
 * RecyclerView up by id, and unbind sets the field to null again.
 */
package com.mm.main.app.fragment.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class AlbumPostSelectionFragment_ViewBinding implements Unbinder {
  private AlbumPostSelectionFragment target;

  @UiThread
  public AlbumPostSelectionFragment_ViewBinding(AlbumPostSelectionFragment target, View source) {
    this.target = target;

    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rvPhoto, "field 'rvPhoto'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumPostSelectionFragment target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPhoto = null;
  }
}
