/*
 * Binds the views, click handlers and two strings of a merchant filter selection screen onto its
 * activity, in the form ButterKnife generates. The constructor runs on the UI thread: it looks up
 * each required view by id under the given root, casts it and stores it in the activity's field.
 * It routes list item clicks to onItemClicked with the clicked position and routes OK button
 * clicks to proceedOk. unbind clears the activity's view fields and detaches both listeners, and
 * it may succeed only once.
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

public class MerchantFilterSelectionActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which is how a second unbind call is detected.
   */
  private MerchantFilterSelectionActivity target;

  /**
   * The view is also kept here so unbind can still detach its listener after the activity's field
   * has been cleared.
   */
  private View listViewFilterView;

  private View buttonOkView;

  @UiThread
  public MerchantFilterSelectionActivity_ViewBinding(MerchantFilterSelectionActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout has no view with this id, so
    // a missing view surfaces as an error rather than a null field.
    view = Utils.findRequiredView(source, R.id.listViewFilter, "field 'listViewFilter' and method 'onItemClicked'");
    target.listViewFilter = Utils.castView(view, R.id.listViewFilter, "field 'listViewFilter'", ListView.class);
    listViewFilterView = view;
    ((AdapterView<?>)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      @Instrumented
      public void onItemClick(AdapterView p0, View p1, int p2, long p3) {
        // Both agent hooks see the event before the activity does. Only the position (p2) is
        // forwarded; the row view and id are dropped.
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
    // The debouncing listener suppresses clicks that repeat in quick succession, so proceedOk is
    // not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceedOk();
      }
    });
    target.emptyLL = Utils.findRequiredViewAsType(source, R.id.rv_emptyView, "field 'emptyLL'", LinearLayout.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", RelativeLayout.class);
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    // The strings come from the root view's context resources. unbind leaves them set on the
    // activity.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.LB_CA_NUM_PRODUCTS_1 = res.getString(R.string.LB_CA_NUM_PRODUCTS_1);
    target.LB_CA_NUM_PRODUCTS_2 = res.getString(R.string.LB_CA_NUM_PRODUCTS_2);
  }

  @CallSuper
  @Override
  public void unbind() {
    MerchantFilterSelectionActivity target = this.target;
    // A second unbind, or any unbind after a failed clear, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping references to views after unbinding.
    target.listViewFilter = null;
    target.searchView = null;
    target.textViewHeader = null;
    target.textViewProductNumber = null;
    target.rvSelectedFilter = null;
    target.buttonOk = null;
    target.emptyLL = null;
    target.parentView = null;
    target.bgView = null;

    ((AdapterView<?>)listViewFilterView).setOnItemClickListener(null);
    listViewFilterView = null;
    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
  }
}
