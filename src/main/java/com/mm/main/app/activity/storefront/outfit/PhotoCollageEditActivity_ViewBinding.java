/*
 * Binds PhotoCollageEditActivity to its layout using ButterKnife. The constructor fills nine view
 * fields in the activity from required views in source. It wires the next text to clickNext and
 * the back image to closeActivity. tvNext is both a field and a click source, so a single lookup
 * feeds both uses. unbind sets the same nine fields to null and detaches both listeners, and it
 * may be called only once.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.PhotoCollageView;
import com.mm.main.app.view.ProductTagArea;
import com.mm.storefront.app.R;

public class PhotoCollageEditActivity_ViewBinding implements Unbinder {
  private PhotoCollageEditActivity target;

  private View backButton;

  private View nextView;

  @UiThread
  public PhotoCollageEditActivity_ViewBinding(final PhotoCollageEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.photoCollageView = Utils.findRequiredViewAsType(source, R.id.photoCollage, "field 'photoCollageView'", PhotoCollageView.class);
    target.rvPhotoCollage = Utils.findRequiredViewAsType(source, R.id.rvPhotoCollage, "field 'rvPhotoCollage'", RecyclerView.class);
    // The description names both the field and the method, so the error raised for a missing
    // tvNext mentions both uses.
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'clickNext'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickNext();
      }
    });
    target.llLoadingPlaceHolder = Utils.findRequiredViewAsType(source, R.id.llLoadingPlaceHolder, "field 'llLoadingPlaceHolder'", ViewGroup.class);
    target.productTagArea = Utils.findRequiredViewAsType(source, R.id.productTagArea, "field 'productTagArea'", ProductTagArea.class);
    target.imgProductImage = Utils.findRequiredViewAsType(source, R.id.imgProductImage, "field 'imgProductImage'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    // The field name differs from the view id here (llProductDesc is bound to llProDesc), so
    // renaming either side must keep this lookup in step.
    target.llProductDesc = Utils.findRequiredViewAsType(source, R.id.llProDesc, "field 'llProductDesc'", LinearLayout.class);
    target.tagHintLayout = Utils.findRequiredViewAsType(source, R.id.tag_hint_layout, "field 'tagHintLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'closeActivity'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.closeActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoCollageEditActivity target = this.target;
    // Guards against a second call to unbind, which finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoCollageView = null;
    target.rvPhotoCollage = null;
    target.tvNext = null;
    target.llLoadingPlaceHolder = null;
    target.productTagArea = null;
    target.imgProductImage = null;
    target.tvProductName = null;
    target.llProductDesc = null;
    target.tagHintLayout = null;

    // Listeners are removed through the binding's saved references, because the back button has no
    // field in the activity.
    nextView.setOnClickListener(null);
    nextView = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
