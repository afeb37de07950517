/*
 * Binds BrandFilterSelectionActivity's views, strings and listeners to its layout with
 * ButterKnife, and releases them in unbind, which the activity registers through setUnbinder. Each
 * required lookup fails with a message naming the field and, where one is attached, the handler
 * method. The list view and the OK button are also kept in fields of their own. This lets their
 * listeners be removed after the target's fields have been cleared.
 */
package com.mm.main.app.activity.storefront.filter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.view.MmSearchBar;
import com.mm.storefront.app.R;

public class BrandFilterSelectionActivity_ViewBinding implements Unbinder {
  private BrandFilterSelectionActivity target;

  private View listViewFilterView;
  private View buttonOkView;

  @UiThread
  public BrandFilterSelectionActivity_ViewBinding(BrandFilterSelectionActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.listViewFilter, "field 'listViewFilter' and method 'onItemClicked'");
    target.listViewFilter = Utils.castView(view, R.id.listViewFilter, "field 'listViewFilter'", ListView.class);
    listViewFilterView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      @Instrumented
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The click is reported to VdsAgent and CodeInjectPluginAgent before the activity sees it.
        // Only the position is passed on to onItemClicked.
        VdsAgent.onItemClick(this, p0, p1, p2, p3);
        CodeInjectPluginAgent.onItemClick(this, p0, p1, p2, p3);

        target.onItemClicked(p2);
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MmSearchBar.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textViewHeader, "field 'textViewHeader'", TextView.class);
    target.textViewProductNumber = Utils.findRequiredViewAsType(source, R.id.textViewProductNumber, "field 'textViewProductNumber'", TextView.class);
    target.rvSelectedFilter = Utils.findRequiredViewAsType(source, R.id.rvSelectedFilter, "field 'rvSelectedFilter'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buttonOk, "field 'buttonOk' and method 'proceedOk'");
    target.buttonOk = Utils.castView(view, R.id.buttonOk, "field 'buttonOk'", Button.class);
    buttonOkView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // previous one, so a double tap cannot run proceedOk twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceedOk();
      }
    });
    target.emptyLL = Utils.findRequiredViewAsType(source, R.id.rv_emptyView, "field 'emptyLL'", LinearLayout.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", RelativeLayout.class);
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");

    // The strings are read through the source view's context, so they follow that context's
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.LB_CA_NUM_PRODUCTS_1 = res.getString(R.string.LB_CA_NUM_PRODUCTS_1);
    target.LB_CA_NUM_PRODUCTS_2 = res.getString(R.string.LB_CA_NUM_PRODUCTS_2);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandFilterSelectionActivity target = this.target;
    // A second unbind is an error, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewFilter = null;
    target.searchView = null;
    target.textViewHeader = null;
    target.textViewProductNumber = null;
    target.rvSelectedFilter = null;
    target.buttonOk = null;
    target.emptyLL = null;
    target.parentView = null;
    // After this line the target's fields are null, so both listeners are removed below through
    // the views saved at bind time.
    target.bgView = null;

    ((AdapterView<?>) listViewFilterView).setOnItemClickListener(null);
    listViewFilterView = null;
    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
  }
}
