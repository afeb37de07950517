/*
 * Puts the curator list view into the page fragment's field and clears it again. The constructor
 * looks up the view by id and type. unbind nulls both the field and the target, so calling it
 * twice throws.
 */
package com.mm.main.app.activity.storefront.curator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CuratorListPageFragment_ViewBinding implements Unbinder
{
  private CuratorListPageFragment target;

  @UiThread
  public CuratorListPageFragment_ViewBinding(CuratorListPageFragment target, View source)
  {
    this.target = target;

    target.rvCurators = Utils.findRequiredViewAsType(source, R.id.rvCurators, "field 'rvCurators'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    CuratorListPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCurators = null;
  }
}
