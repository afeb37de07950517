/*
 * Connects a ShareSheetSearchBar to the views in its inflated tree. It looks up each required
 * view, stores it in the bar's fields, and routes text changes and clicks to the bar's handler
 * methods. It keeps its own references to every view it gave a listener, so unbind can remove
 * exactly those listeners. Unbind may run only once, and a second call throws.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ShareSheetSearchBar_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private ShareSheetSearchBar target;

  private View searchEditTextView;
  /**
   * Kept so that the same watcher instance can be removed in unbind.
   */
  private TextWatcher searchTextWatcher;
  private View btnCancelView;
  private View searchImageClickView;
  private View tvCancelView;

  @UiThread
  public ShareSheetSearchBar_ViewBinding(ShareSheetSearchBar target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing, so a layout without any
    // of these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.searchEditText, "field 'searchEditText' and method 'onTextChanged'");
    target.searchEditText = Utils.castView(view, R.id.searchEditText, "field 'searchEditText'", EditText.class);
    searchEditTextView = view;
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only the new text is forwarded, and the position and count arguments are dropped.
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

      }

      @Override
      public void afterTextChanged(Editable p0) {

      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'cancelSearch'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the main thread has run
    // again after a handled one, so a fast double tap calls cancelSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchImageView, "field 'searchImageView' and method 'searchIconClick'");
    target.searchImageView = Utils.castView(view, R.id.searchImageView, "field 'searchImageView'", ImageView.class);
    searchImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchIconClick();
      }
    });
    // tvTitle has no handler, so only the field is set and no view reference is kept.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'setTvCancelClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setTvCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareSheetSearchBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that any second call throws at the check above.
    this.target = null;

    target.searchEditText = null;
    target.btnCancel = null;
    target.searchImageView = null;
    target.tvTitle = null;
    target.tvCancel = null;

    ((TextView) searchEditTextView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    searchEditTextView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    searchImageClickView.setOnClickListener(null);
    searchImageClickView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
