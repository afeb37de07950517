/*
 * Fills ProductTagView's child-view fields and later clears them: the constructor finds each
 * required id under the given view and casts it, and unbind sets the same fields back to null.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProductTagView_ViewBinding implements Unbinder {
    private ProductTagView target;

    @UiThread
    public ProductTagView_ViewBinding(ProductTagView target, View view) {
        this.target = target;

        // findRequiredView throws when the id is missing under the view, naming the field in its
        // message.
        target.leftLayout = Utils.findRequiredViewAsType(view, R.id.left_layout, "field 'leftLayout'", RelativeLayout.class);
        target.tvTagDescLeft = Utils.findRequiredViewAsType(view, R.id.tvTagDescLeft, "field 'tvTagDescLeft'", TextView.class);
        target.rightLayout = Utils.findRequiredViewAsType(view, R.id.right_layout, "field 'rightLayout'", RelativeLayout.class);
        target.tvTagDescRight = Utils.findRequiredViewAsType(view, R.id.tvTagDescRight, "field 'tvTagDescRight'", TextView.class);
        target.btnTagDot = Utils.findRequiredViewAsType(view, R.id.btnTagDot, "field 'btnTagDot'", ImageButton.class);
        target.rlRedDot = Utils.findRequiredView(view, R.id.rlRedDot, "field 'rlRedDot'");
        target.centerAnimateView = Utils.findRequiredViewAsType(view, R.id.centerAnimateView, "field 'centerAnimateView'", CircleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductTagView target = this.target;
        // A second unbind throws, so each bind must be matched by exactly one unbind, as
        // onDetachedFromWindow does once per attach.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so the binding no longer points at the view.
        this.target = null;

        target.leftLayout = null;
        target.tvTagDescLeft = null;
        target.rightLayout = null;
        target.tvTagDescRight = null;
        target.btnTagDot = null;
        target.rlRedDot = null;
        target.centerAnimateView = null;
    }
}
