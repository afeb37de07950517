/*
 * Binds the layout views of VipDetailsFragment to its fields and wires the upgrade text's click
 * handler, then undoes all of it in unbind. The constructor looks up each view by id, and a
 * missing or wrongly typed view stops binding with an exception. unbind clears every field and the
 * click listener, and a second call throws.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class VipDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; its null value marks bindings as already
   * cleared.
   */
  private VipDetailsFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View upgradeInfoView;

  @UiThread
  public VipDetailsFragment_ViewBinding(final VipDetailsFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is absent from the layout or the view is not of the
    // requested type.
    target.rlCardInfo = Utils.findRequiredViewAsType(source, R.id.rlCardInfo, "field 'rlCardInfo'", RelativeLayout.class);
    target.imgVipCardBackground = Utils.findRequiredViewAsType(source, R.id.imgVipCardBackground, "field 'imgVipCardBackground'", ImageView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.vipStatus = Utils.findRequiredViewAsType(source, R.id.vipStatus, "field 'vipStatus'", TextView.class);
    target.txvSpentAmount = Utils.findRequiredViewAsType(source, R.id.txvSpentAmount, "field 'txvSpentAmount'", TextView.class);
    target.txvConsumptionRate = Utils.findRequiredViewAsType(source, R.id.txvConsumptionRate, "field 'txvConsumptionRate'", TextView.class);
    // Looked up as a plain view first because it is used both as a field and as the click source.
    view = Utils.findRequiredView(source, R.id.txvUpgradeInfo, "field 'txvUpgradeInfo' and method 'onCardClickListener'");
    target.txvUpgradeInfo = Utils.castView(view, R.id.txvUpgradeInfo, "field 'txvUpgradeInfo'", TextView.class);
    upgradeInfoView = view;
    // The debouncing listener drops taps that arrive too close together, so one tap opens the tier
    // details screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardClickListener();
      }
    });
    target.txvSpent = Utils.findRequiredViewAsType(source, R.id.txvSpent, "field 'txvSpent'", TextView.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textViewHeader, "field 'textViewHeader'", TextView.class);
    target.txvTitleCode = Utils.findRequiredViewAsType(source, R.id.txvTitleCode, "field 'txvTitleCode'", TextView.class);
    target.txvSubTitleCode = Utils.findRequiredViewAsType(source, R.id.txvSubTitleCode, "field 'txvSubTitleCode'", TextView.class);
    target.rvPrivileges = Utils.findRequiredViewAsType(source, R.id.rvPrivileges, "field 'rvPrivileges'", RecyclerView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgBackground'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipDetailsFragment target = this.target;
    // Guards against a second unbind, which would otherwise run on already cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's async callbacks see null views, which their null
    // checks skip.
    target.rlCardInfo = null;
    target.imgVipCardBackground = null;
    target.imgAvatar = null;
    target.userName = null;
    target.vipStatus = null;
    target.txvSpentAmount = null;
    target.txvConsumptionRate = null;
    target.txvUpgradeInfo = null;
    target.txvSpent = null;
    target.textViewHeader = null;
    target.txvTitleCode = null;
    target.txvSubTitleCode = null;
    target.rvPrivileges = null;
    target.llBottom = null;
    target.imgBackground = null;

    // Removes the listener so the view no longer holds a reference to the fragment through the
    // click handler.
    upgradeInfoView.setOnClickListener(null);
    upgradeInfoView = null;
  }
}
