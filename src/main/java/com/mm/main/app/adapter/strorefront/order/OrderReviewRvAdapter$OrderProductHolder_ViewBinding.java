/*
 * Connects an inflated product-review row to OrderProductHolder. It fills the holder's eleven view
 * fields and adds a text watcher that passes the new text to the holder's onCommentTextChange on
 * every edit of the comment box. unbind nulls those fields and removes the watcher, and it can run
 * only once for each binding.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.uicomponent.CustomRatingBar;
import com.mm.storefront.app.R;

public class OrderReviewRvAdapter$OrderProductHolder_ViewBinding implements Unbinder {
  private OrderReviewRvAdapter.OrderProductHolder target;

  /**
   * The comment view and its watcher are kept so that unbind can remove exactly the watcher this
   * binding added.
   */
  private View editCommentView;
  private TextWatcher commentWatcher;

  @UiThread
  public OrderReviewRvAdapter$OrderProductHolder_ViewBinding(
      final OrderReviewRvAdapter.OrderProductHolder target, View source) {
    this.target = target;

    target.imgProductImage = Utils.findRequiredViewAsType(source, R.id.imgProductImage, "field 'imgProductImage'", ImageView.class);
    target.txvProductName = Utils.findRequiredViewAsType(source, R.id.txvProductName, "field 'txvProductName'", TextView.class);
    target.txvProductColor = Utils.findRequiredViewAsType(source, R.id.txvProductColor, "field 'txvProductColor'", TextView.class);
    target.txvProductSize = Utils.findRequiredViewAsType(source, R.id.txvProductSize, "field 'txvProductSize'", TextView.class);
    target.txvProductPrice = Utils.findRequiredViewAsType(source, R.id.txvProductPrice, "field 'txvProductPrice'", TextView.class);
    target.rbProductRating = Utils.findRequiredViewAsType(source, R.id.rbProductRating, "field 'rbProductRating'", CustomRatingBar.class);
    View view;
    // The comment view is first found as a plain View because it serves both the edtComment field
    // and the text-change hook; castView then checks that it is an EditText.
    view = Utils.findRequiredView(source, R.id.edtComment, "field 'edtComment' and method 'onCommentTextChange'");
    target.edtComment = Utils.castView(view, R.id.edtComment, "field 'edtComment'", EditText.class);
    editCommentView = view;
    // Only onTextChanged does any work, and it passes the whole current text to the holder, not
    // just the changed range.
    commentWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onCommentTextChange(text);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(commentWatcher);
    target.txvCommentCounter = Utils.findRequiredViewAsType(source, R.id.txvCommentCounter, "field 'txvCommentCounter'", TextView.class);
    target.rvProductImage = Utils.findRequiredViewAsType(source, R.id.rvProductImage, "field 'rvProductImage'", RecyclerView.class);
    target.imgCamera = Utils.findRequiredViewAsType(source, R.id.imgCamera, "field 'imgCamera'", ImageView.class);
    target.txvImageCounter = Utils.findRequiredViewAsType(source, R.id.txvImageCounter, "field 'txvImageCounter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderReviewRvAdapter.OrderProductHolder target = this.target;
    // target also marks whether the binding is live: after the first unbind it is null, so a
    // repeated call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProductImage = null;
    target.txvProductName = null;
    target.txvProductColor = null;
    target.txvProductSize = null;
    target.txvProductPrice = null;
    target.rbProductRating = null;
    target.edtComment = null;
    target.txvCommentCounter = null;
    target.rvProductImage = null;
    target.imgCamera = null;
    target.txvImageCounter = null;

    ((TextView) editCommentView).removeTextChangedListener(commentWatcher);
    // These references are dropped only after the watcher has been removed from the view, because
    // that removal needs both of them.
    commentWatcher = null;
    editCommentView = null;
  }
}
