/*
 * Binds BrandListActivity's search button and fragment container from a source view. The button's
 * clicks are routed to onClickSearch through a debouncing listener. unbind reverses all of it and
 * can run only once per binding.
 */
package com.mm.main.app.activity.storefront.brand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class BrandListActivity_ViewBinding implements Unbinder {
  private BrandListActivity target;

  /**
   * Kept apart from target.ivSearch so that unbind can still remove the click listener after it
   * has cleared the target's fields.
   */
  private View ivSearchView;

  @UiThread
  public BrandListActivity_ViewBinding(final BrandListActivity target, View source) {
    this.target = target;

    View view;
    // The description string is what a missing or wrongly typed view reports in the exception that
    // findRequiredView throws.
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onClickSearch'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageButton.class);
    ivSearchView = view;
    // A debouncing listener is used so that rapid repeat taps don't start the search screen
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearch(v);
      }
    });
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandListActivity target = this.target;
    // target is nulled first, so a second unbind call throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.fragmentContainer = null;

    // The listener is removed from the saved view, because target.ivSearch was already set to null
    // two lines above.
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
