/*
 * Binds the banner image view of ProductBannerTopViewHolder by id and clears it again on unbind,
 * which may run only once per binding.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ProductBannerTopViewHolder_ViewBinding implements Unbinder {
    private ProductBannerTopViewHolder target;

    @UiThread
    public ProductBannerTopViewHolder_ViewBinding(ProductBannerTopViewHolder target, View source) {
        this.target = target;

        target.imgBanner = Utils.findRequiredViewAsType(source, R.id.imgBanner, "field 'imgBanner'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductBannerTopViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBanner = null;
    }
}
