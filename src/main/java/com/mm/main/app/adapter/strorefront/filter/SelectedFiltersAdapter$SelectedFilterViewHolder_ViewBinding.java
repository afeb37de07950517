/*
 * Wires a SelectedFilterViewHolder to its row. The constructor looks up the text, row and
 * remove-icon views by id into the holder's fields and routes row clicks to onRemoveSelectedItem;
 * unbind clears those fields and the click listener. unbind may run once, since a second call
 * throws because the target is already cleared.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class SelectedFiltersAdapter$SelectedFilterViewHolder_ViewBinding implements Unbinder {
  private SelectedFiltersAdapter.SelectedFilterViewHolder target;

  private View filterItemView;

  @UiThread
  public SelectedFiltersAdapter$SelectedFilterViewHolder_ViewBinding(SelectedFiltersAdapter.SelectedFilterViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.filterItemTv = Utils.findRequiredViewAsType(source, R.id.filterItemTv, "field 'filterItemTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.filer_item_ll, "field 'filterItemLL' and method 'onRemoveSelectedItem'");
    target.filterItemLL = Utils.castView(view, R.id.filer_item_ll, "field 'filterItemLL'", LinearLayout.class);
    // The row view is kept so unbind can detach its click listener.
    filterItemView = view;
    // The debouncing listener drops further clicks until the main thread has run the re-enable it
    // posts after a click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveSelectedItem();
      }
    });
    target.removeFilterItem = Utils.findRequiredViewAsType(source, R.id.removeFilterItem, "field 'removeFilterItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedFiltersAdapter.SelectedFilterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterItemTv = null;
    target.filterItemLL = null;
    target.removeFilterItem = null;

    filterItemView.setOnClickListener(null);
    filterItemView = null;
  }
}
