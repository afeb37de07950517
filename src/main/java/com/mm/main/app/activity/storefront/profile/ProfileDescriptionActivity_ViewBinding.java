/*
 * Butter Knife view binding for ProfileDescriptionActivity. The constructor finds five views by id
 * in the given source view, stores them in the activity's fields and attaches debounced click
 * listeners that call startSearch and startEdit. unbind reverses all of this and may run only
 * once; a second call throws.
 */
package com.mm.main.app.activity.storefront.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ProfileDescriptionActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; unbind uses that to detect that the bindings were already cleared.
   */
  private ProfileDescriptionActivity target;

  /**
   * Both button views are kept so unbind can remove their click listeners.
   */
  private View searchButtonView;

  private View editButtonView;

  @UiThread
  public ProfileDescriptionActivity_ViewBinding(final ProfileDescriptionActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the quoted field when the id is absent in the
    // layout or the view has the wrong type.
    target.rvMerchantPics = Utils.findRequiredViewAsType(source, R.id.rvMerchantPics, "field 'rvMerchantPics'", RecyclerView.class);
    target.ivCompanyLogo = Utils.findRequiredViewAsType(source, R.id.ivCompanyLogo, "field 'ivCompanyLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'startSearch'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", ImageButton.class);
    searchButtonView = view;
    // Butter Knife's debouncing listener drops quick repeat clicks, so a double tap does not open
    // the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'startEdit'");
    target.btnEdit = Utils.castView(view, R.id.btnEdit, "field 'btnEdit'", TextView.class);
    editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileDescriptionActivity target = this.target;
    // The second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMerchantPics = null;
    target.ivCompanyLogo = null;
    target.tvName = null;
    target.btnSearch = null;
    target.btnEdit = null;

    // Removing the listeners stops the anonymous classes, which hold the activity, from keeping it
    // reachable through the views.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    editButtonView.setOnClickListener(null);
    editButtonView = null;
  }
}
