/*
 * Binds the views of the FilterBeautyAndTagFragment layout into the fragment's fields, wires their
 * click handlers, and later undoes all of it. The constructor looks up each view in the source
 * hierarchy by id and stores it on the target. For each clickable view it also keeps a private
 * reference and attaches a debounced listener that calls the matching fragment method. unbind may
 * run only once after construction: it nulls the fragment's fields, detaches every listener it
 * attached and drops its own references.
 */
package com.mm.main.app.fragment.filterbeautyimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.internal.Utils;
import com.mm.main.app.library.terminalseekbar.TerminalSeekBar;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.storefront.app.R;

public class FilterBeautyAndTagFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private FilterBeautyAndTagFragment target;

  /**
   * The view fields below are kept only so that unbind can detach the listeners set on them.
   */
  private View viewBtnFilter;

  private View viewVBtnFilter;

  private View viewBtnBeauty;

  private View viewVBtnBeauty;

  private View viewTxtNext;

  private View viewCropImage;

  @UiThread
  public FilterBeautyAndTagFragment_ViewBinding(final FilterBeautyAndTagFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has the wrong type, and the quoted
    // text names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    // Clickable views are found first as plain Views, then cast, so that the same reference can
    // carry the listener.
    view = Utils.findRequiredView(source, R.id.txtNext, "field 'txtNext' and method 'clickNext'");
    target.txtNext = Utils.castView(view, R.id.txtNext, "field 'txtNext'", TextView.class);
    viewTxtNext = view;
    // ButterKnife's debouncing listener drops a further click that arrives before clicks are
    // re-enabled on the main thread, so a double tap calls clickNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNext();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.recyclerThumb = Utils.findRequiredViewAsType(source, R.id.recyclerThumb, "field 'recyclerThumb'", RecyclerView.class);
    target.recyclerFilter = Utils.findRequiredViewAsType(source, R.id.recyclerFilter, "field 'recyclerFilter'", RecyclerView.class);
    target.recyclerBeauty = Utils.findRequiredViewAsType(source, R.id.recyclerBeauty, "field 'recyclerBeauty'", RecyclerView.class);
    target.viewBeauty = Utils.findRequiredViewAsType(source, R.id.viewBeauty, "field 'viewBeauty'", LinearLayout.class);
    // The tab container and its inner button both route to clickFilterTab, so a tap on either one
    // switches to the filter tab.
    view = Utils.findRequiredView(source, R.id.vBtnFilter, "field 'vBtnFilter' and method 'clickFilterTab'");
    target.vBtnFilter = Utils.castView(view, R.id.vBtnFilter, "field 'vBtnFilter'", RelativeLayout.class);
    viewVBtnFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFilterTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFilter, "field 'btnFilter' and method 'clickFilterTab'");
    target.btnFilter = Utils.castView(view, R.id.btnFilter, "field 'btnFilter'", Button.class);
    viewBtnFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFilterTab();
      }
    });
    // Same pairing for the beauty tab: both the container and its button call clickBeauty.
    view = Utils.findRequiredView(source, R.id.vBtnBeauty, "field 'vBtnBeauty' and method 'clickBeauty'");
    target.vBtnBeauty = Utils.castView(view, R.id.vBtnBeauty, "field 'vBtnBeauty'", RelativeLayout.class);
    viewVBtnBeauty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBeauty();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBeauty, "field 'btnBeauty' and method 'clickBeauty'");
    target.btnBeauty = Utils.castView(view, R.id.btnBeauty, "field 'btnBeauty'", Button.class);
    viewBtnBeauty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBeauty();
      }
    });
    // The underline views are bound as plain Views, with no cast, since any View type fits.
    target.vUnderlineBtnFilter = Utils.findRequiredView(source, R.id.vUnderlineBtnFilter, "field 'vUnderlineBtnFilter'");
    target.vUnderlineBtnBeauty = Utils.findRequiredView(source, R.id.vUnderlineBtnBeauty, "field 'vUnderlineBtnBeauty'");
    target.terminalSeekBar = Utils.findRequiredViewAsType(source, R.id.terminalSeekBar, "field 'terminalSeekBar'", TerminalSeekBar.class);
    target.txtPositionSeek = Utils.findRequiredViewAsType(source, R.id.txtPositionSeek, "field 'txtPositionSeek'", TextView.class);
    // The layout id crop_iv differs from the field name cropImageView; the quoted text uses the
    // field name.
    view = Utils.findRequiredView(source, R.id.crop_iv, "field 'cropImageView' and method 'onClickCrop'");
    target.cropImageView = Utils.castView(view, R.id.crop_iv, "field 'cropImageView'", ImageView.class);
    viewCropImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to ImageView for onClickCrop's parameter and raises an
        // error naming both methods if the cast fails.
        target.onClickCrop(Utils.castParam(v, "doClick", 0, "onClickCrop", 0, ImageView.class));
      }
    });
    target.tagHintLayout = Utils.findRequiredViewAsType(source, R.id.tag_hint_layout, "field 'tagHintLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterBeautyAndTagFragment target = this.target;
    // A second call to unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases its references to the view hierarchy, so the views
    // can be collected after the view is destroyed.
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
    target.cropImageView = null;
    target.tagHintLayout = null;

    // The listeners capture the target, so they are detached from each view; otherwise the views
    // would keep the fragment reachable.
    viewTxtNext.setOnClickListener(null);
    viewTxtNext = null;
    viewVBtnFilter.setOnClickListener(null);
    viewVBtnFilter = null;
    viewBtnFilter.setOnClickListener(null);
    viewBtnFilter = null;
    viewVBtnBeauty.setOnClickListener(null);
    viewVBtnBeauty = null;
    viewBtnBeauty.setOnClickListener(null);
    viewBtnBeauty = null;
    viewCropImage.setOnClickListener(null);
    viewCropImage = null;
  }
}
