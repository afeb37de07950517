/*
 * Binds the activity's views by ID and wires its click handlers; unbind undoes both. The
 * constructor looks up each required view in source and stores it in the activity's
 * package-private fields. For tvNext, tvCount, imgCancel and lnTitle, it also keeps its own
 * reference and attaches a debouncing listener that calls the activity's handler; tvNext and
 * tvCount both call onNextClick. unbind clears all of this and may run only once.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

public class PostSelectionPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding has already been
   * released.
   */
  private PostSelectionPhotoActivity target;

  /**
   * The click views are held here so unbind can remove their listeners after the activity fields
   * are set to null.
   */
  private View tvNextView;

  private View imgCancelView;

  private View lnTitleView;

  private View tvCountView;

  @UiThread
  public PostSelectionPhotoActivity_ViewBinding(PostSelectionPhotoActivity target, View source) {
    this.target = target;

    // Butterknife's findRequiredViewAsType throws when the ID is missing or the view has another
    // type, and names the field in the message.
    target.rvSelectedImage = Utils.findRequiredViewAsType(source, R.id.rvSelectedImage, "field 'rvSelectedImage'", RecyclerView.class);
    target.rvListAlbums = Utils.findRequiredViewAsType(source, R.id.rvListAlbums, "field 'rvListAlbums'", RecyclerView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onNextClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    // Butterknife's DebouncingOnClickListener ignores a click that arrives before its posted reset
    // runs, so a quick double tap calls onNextClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottomTabLayout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.imgCancel, "field 'imgCancel' and method 'closeActivity'");
    target.imgCancel = Utils.castView(view, R.id.imgCancel, "field 'imgCancel'", ImageView.class);
    imgCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeActivity();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
    target.imgTitleArrow = Utils.findRequiredViewAsType(source, R.id.imgTitleArrow, "field 'imgTitleArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lnTitle, "field 'lnTitle' and method 'onTitleClick'");
    target.lnTitle = Utils.castView(view, R.id.lnTitle, "field 'lnTitle'", LinearLayout.class);
    lnTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClick();
      }
    });
    // tvCount shares onNextClick, so tapping the count badge also moves on to the next step.
    view = Utils.findRequiredView(source, R.id.tvCount, "field 'tvCount' and method 'onNextClick'");
    target.tvCount = Utils.castView(view, R.id.tvCount, "field 'tvCount'", TextView.class);
    tvCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostSelectionPhotoActivity target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSelectedImage = null;
    target.rvListAlbums = null;
    target.rlContent = null;
    target.tvNext = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.imgCancel = null;
    target.tvTitle = null;
    target.viewFlipper = null;
    target.imgTitleArrow = null;
    target.lnTitle = null;
    target.tvCount = null;

    // Listeners are removed through the saved views, because the activity fields were set to null
    // above.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
    lnTitleView.setOnClickListener(null);
    lnTitleView = null;
    tvCountView.setOnClickListener(null);
    tvCountView = null;
  }
}
