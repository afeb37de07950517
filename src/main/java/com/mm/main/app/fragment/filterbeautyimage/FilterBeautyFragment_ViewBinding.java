/*
 * Binds the views of a FilterBeautyFragment from an inflated layout into its fields, wires five
 * clickable views to the fragment's click handlers, and undoes both on unbind. The constructor
 * looks up each view by resource id through ButterKnife's Utils, which throws when a required view
 * is absent or has the wrong type. Clickable views are also kept in private fields of this binding
 * so unbind can detach their listeners. The binding is built once and unbound at most once; a
 * second unbind throws IllegalStateException.
 */
package com.mm.main.app.fragment.filterbeautyimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.library.terminalseekbar.TerminalSeekBar;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.storefront.app.R;

public class FilterBeautyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private FilterBeautyFragment target;

  @UiThread
  public FilterBeautyFragment_ViewBinding(final FilterBeautyFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    // Reused for each view that needs both a field and a click handler: the view is found once by
    // id, cast into the fragment field, remembered here for unbind, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.txtNext, "field 'txtNext' and method 'clickNext'");
    target.txtNext = Utils.castView(view, R.id.txtNext, "field 'txtNext'", TextView.class);
    // Kept as a raw View so unbind can still reach it and clear its listener after the fragment's
    // txtNext field has been nulled.
    txtNextView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap does not call clickNext twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickNext();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.recyclerThumb = Utils.findRequiredViewAsType(source, R.id.recyclerThumb, "field 'recyclerThumb'", RecyclerView.class);
    target.recyclerFilter = Utils.findRequiredViewAsType(source, R.id.recyclerFilter, "field 'recyclerFilter'", RecyclerView.class);
    target.recyclerBeauty = Utils.findRequiredViewAsType(source, R.id.recyclerBeauty, "field 'recyclerBeauty'", RecyclerView.class);
    target.viewBeauty = Utils.findRequiredViewAsType(source, R.id.viewBeauty, "field 'viewBeauty'", LinearLayout.class);
    // The filter tab is clickable in two places, the container vBtnFilter and the button
    // btnFilter, and both call clickFilterTab.
    view = Utils.findRequiredView(source, R.id.vBtnFilter, "field 'vBtnFilter' and method 'clickFilterTab'");
    target.vBtnFilter = Utils.castView(view, R.id.vBtnFilter, "field 'vBtnFilter'", RelativeLayout.class);
    vBtnFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickFilterTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFilter, "field 'btnFilter' and method 'clickFilterTab'");
    target.btnFilter = Utils.castView(view, R.id.btnFilter, "field 'btnFilter'", Button.class);
    btnFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickFilterTab();
      }
    });
    // In the same way, vBtnBeauty and btnBeauty both call clickBeauty.
    view = Utils.findRequiredView(source, R.id.vBtnBeauty, "field 'vBtnBeauty' and method 'clickBeauty'");
    target.vBtnBeauty = Utils.castView(view, R.id.vBtnBeauty, "field 'vBtnBeauty'", RelativeLayout.class);
    vBtnBeautyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickBeauty();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBeauty, "field 'btnBeauty' and method 'clickBeauty'");
    target.btnBeauty = Utils.castView(view, R.id.btnBeauty, "field 'btnBeauty'", Button.class);
    btnBeautyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickBeauty();
      }
    });
    // The underline views are bound with no cast, so the fragment fields must be declared as View
    // or a supertype of it.
    target.vUnderlineBtnFilter = Utils.findRequiredView(source, R.id.vUnderlineBtnFilter, "field 'vUnderlineBtnFilter'");
    target.vUnderlineBtnBeauty = Utils.findRequiredView(source, R.id.vUnderlineBtnBeauty, "field 'vUnderlineBtnBeauty'");
    target.terminalSeekBar = Utils.findRequiredViewAsType(source, R.id.terminalSeekBar, "field 'terminalSeekBar'", TerminalSeekBar.class);
    target.txtPositionSeek = Utils.findRequiredViewAsType(source, R.id.txtPositionSeek, "field 'txtPositionSeek'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before this.target is cleared, so the rest of unbind still
    // works on it while the binding already counts as cleared.
    FilterBeautyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the fragment no longer holds these views when it outlives
    // its view hierarchy.
    target.viewPager = null;
    target.indicator = null;
    target.txtNext = null;
    target.txtTitle = null;
    target.recyclerThumb = null;
    target.recyclerFilter = null;
    target.recyclerBeauty = null;
    target.viewBeauty = null;
    target.vBtnFilter = null;
    target.btnFilter = null;
    target.vBtnBeauty = null;
    target.btnBeauty = null;
    target.vUnderlineBtnFilter = null;
    target.vUnderlineBtnBeauty = null;
    target.terminalSeekBar = null;
    target.txtPositionSeek = null;

    // Each listener holds the final target reference; detaching the listeners stops the views from
    // keeping the fragment reachable and from calling it after unbind.
    txtNextView.setOnClickListener(null);
    txtNextView = null;
    vBtnFilterView.setOnClickListener(null);
    vBtnFilterView = null;
    btnFilterView.setOnClickListener(null);
    btnFilterView = null;
    vBtnBeautyView.setOnClickListener(null);
    vBtnBeautyView = null;
    btnBeautyView.setOnClickListener(null);
    btnBeautyView = null;
  }

  /**
   * Raw references to the five clickable views, set in the constructor and read only by unbind.
   */
  private View txtNextView;

  private View vBtnFilterView;

  private View btnFilterView;

  private View vBtnBeautyView;

  private View btnBeautyView;
}
