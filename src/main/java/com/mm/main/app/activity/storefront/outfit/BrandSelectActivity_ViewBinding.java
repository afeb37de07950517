/*
 * Connects BrandSelectActivity's annotated fields and handlers to its layout and takes those
 * connections down again. The constructor looks up each required view, assigns it to the
 * activity's field, and installs the row-click and OK-click listeners; unbind reverses all of this
 * once.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.view.MmSearchBar;
import com.mm.storefront.app.R;

public class BrandSelectActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private BrandSelectActivity target;

  /**
   * Kept so unbind can remove the item-click listener it installed.
   */
  private View listViewView;

  private View okButtonView;

  @UiThread
  public BrandSelectActivity_ViewBinding(final BrandSelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks this id, naming the field and method
    // in the message.
    view = Utils.findRequiredView(source, R.id.listViewOutfitBrand, "field 'listViewOutfitBrand' and method 'onItemClicked'");
    target.listViewOutfitBrand = Utils.castView(view, R.id.listViewOutfitBrand, "field 'listViewOutfitBrand'", ListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Instrumented
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Both agent hooks see the click first; the row position p2 is then passed to
        // onItemClicked.
        VdsAgent.onItemClick(this, p0, p1, p2, p3);
        CodeInjectPluginAgent.onItemClick(this, p0, p1, p2, p3);
        target.onItemClicked(p2);
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MmSearchBar.class);
    target.rvPostTaggedBrands = Utils.findRequiredViewAsType(source, R.id.rvPostTaggedBrands, "field 'rvPostTaggedBrands'", RecyclerView.class);
    target.tvTaggedBrandLimit = Utils.findRequiredViewAsType(source, R.id.tvTaggedBrandLimit, "field 'tvTaggedBrandLimit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonOk, "method 'proceedOk'");
    okButtonView = view;
    // The debouncing listener keeps a quick double tap from running proceedOk twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceedOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandSelectActivity target = this.target;
    // A second unbind call fails here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewOutfitBrand = null;
    target.searchView = null;
    target.rvPostTaggedBrands = null;
    target.tvTaggedBrandLimit = null;

    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
