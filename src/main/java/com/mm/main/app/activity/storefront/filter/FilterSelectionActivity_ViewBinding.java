/*
 * Binds FilterSelectionActivity to its layout. The constructor finds each required view by id in
 * source and assigns it to the activity's field. It wires list-item clicks so they first notify
 * two analytics agents and then call onItemClicked with the row position. unbind undoes all of
 * this once, and a second call throws.
 */
package com.mm.main.app.activity.storefront.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.view.MmSearchBar;
import com.mm.storefront.app.R;

public class FilterSelectionActivity_ViewBinding implements Unbinder {
  private FilterSelectionActivity target;

  private View listViewFilterView;

  @UiThread
  public FilterSelectionActivity_ViewBinding(final FilterSelectionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, naming the field and the
    // method in its message.
    view = Utils.findRequiredView(source, R.id.listViewFilter, "field 'listViewFilter' and method 'onItemClicked'");
    target.listViewFilter = (ListView) Utils.castView(view, R.id.listViewFilter, "field 'listViewFilter'", ListView.class);
    // The list view is kept here as well, so unbind can still detach its click listener after the
    // activity's field has been nulled.
    listViewFilterView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      @Instrumented
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        VdsAgent.onItemClick(this, parent, itemView, position, id);
        CodeInjectPluginAgent.onItemClick(this, parent, itemView, position, id);
        // Both analytics agents see the click before the activity handles it.
        target.onItemClicked(position);
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MmSearchBar.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textViewHeader, "field 'textViewHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterSelectionActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewFilter = null;
    target.searchView = null;
    target.textViewHeader = null;

    ((AdapterView<?>) listViewFilterView).setOnItemClickListener(null);
    listViewFilterView = null;
  }
}
