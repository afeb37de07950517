/*
 * Butter Knife binding for ProductBrandHolder: the constructor finds the image and three text
 * views by id and throws if any is missing or of another type, and unbind() sets them back to
 * null.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ProductBrandHolder_ViewBinding implements Unbinder {
    private ProductBrandHolder target;

    @UiThread
    public ProductBrandHolder_ViewBinding(ProductBrandHolder target, View source) {
        this.target = target;

        // Views are found inside the source view passed in, which for this holder is its item
        // view.
        target.imgPost = Utils.findRequiredViewAsType(source, R.id.post_feed_brand_img, "field 'imgPost'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.post_feed_brand_name, "field 'nameTv'", TextView.class);
        target.desTv = Utils.findRequiredViewAsType(source, R.id.post_feed_brand_des, "field 'desTv'", TextView.class);
        target.moneyOffTv = Utils.findRequiredViewAsType(source, R.id.post_feed_brand_fee, "field 'moneyOffTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductBrandHolder target = this.target;
        // The target is cleared first, so a repeated unbind() throws instead of clearing the
        // fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgPost = null;
        target.nameTv = null;
        target.desTv = null;
        target.moneyOffTv = null;
    }
}
