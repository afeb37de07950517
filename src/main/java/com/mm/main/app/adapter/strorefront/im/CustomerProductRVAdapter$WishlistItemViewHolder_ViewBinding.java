/*
 * ButterKnife binding for CustomerProductRVAdapter.WishlistItemViewHolder, found by
 * ButterKnife.bind through this class name. The constructor looks up ten views by id in the
 * inflated row and stores each in the holder's matching field. unbind reverses that by nulling the
 * same fields. It must be called at most once per binding, because a second call throws.
 */
package com.mm.main.app.adapter.strorefront.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.storefront.app.R;

public class CustomerProductRVAdapter$WishlistItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private CustomerProductRVAdapter.WishlistItemViewHolder target;

    @UiThread
    public CustomerProductRVAdapter$WishlistItemViewHolder_ViewBinding(CustomerProductRVAdapter.WishlistItemViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, quoting the given field
        // description, when the id is missing from the layout or the view is not of the requested
        // class. A row layout without any of these ten ids therefore fails at bind time, not at
        // first use.
        target.swipeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
        target.productName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
        target.productImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
        target.brandImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.product_brand_image, "field 'brandImage'", ImageView.class);
        target.productPrice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
        target.originalPrice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.original_price, "field 'originalPrice'", TextView.class);
        target.linearDelete = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linearDelete, "field 'linearDelete'", LinearLayout.class);
        target.linearAddToCart = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linearAddToCart, "field 'linearAddToCart'", LinearLayout.class);
        target.shoppingCartMainView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.shopping_cart_main_item, "field 'shoppingCartMainView'", RelativeLayout.class);
        target.btnSend = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.send_button, "field 'btnSend'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerProductRVAdapter.WishlistItemViewHolder target = this.target;
        // Copying into a local first and then nulling the field makes a repeat unbind hit this
        // check and throw, instead of clearing fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the holder's references to the row's views, so touching
        // any of them after unbind raises NullPointerException.
        target.swipeLayout = null;
        target.productName = null;
        target.productImage = null;
        target.brandImage = null;
        target.productPrice = null;
        target.originalPrice = null;
        target.linearDelete = null;
        target.linearAddToCart = null;
        target.shoppingCartMainView = null;
        target.btnSend = null;
    }
}
