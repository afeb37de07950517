/*
 * Connects ForwardChatActivity to its inflated layout. The constructor finds each required view
 * under the source view and stores it in the activity's fields. It also attaches debounced click
 * listeners that call the activity's pickProduct, pickImage, confirm, pickQueue and removeProduct
 * handlers. Views that carry a listener are also kept in this object's own fields so unbind can
 * detach them later. unbind must run once, after the constructor: it nulls the activity's view
 * fields, removes every listener and clears its own references, and a second call throws.
 */
package com.mm.main.app.activity.storefront.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.MMPriceView;
import com.mm.storefront.app.R;

public class ForwardChatActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and a null value marks the binding as already
     * cleared.
     */
    private ForwardChatActivity activity;

    /**
     * Views with a click listener, held only so unbind can remove that listener. btnConfirm,
     * viewToBig and btnRemoveProduct are kept here even though the activity has no field for them.
     */
    private View viewProductView;
    private View btnPickProductView;
    private View btnPickImageView;
    private View btnConfirmView;
    private View viewToBigView;
    private View btnRemoveProductView;

    @UiThread
    public ForwardChatActivity_ViewBinding(final ForwardChatActivity activity, View source) {
        this.activity = activity;
        activity.imgMerchantLogo = Utils.findRequiredViewAsType(source, R.id.imgMerchantLogo, "field 'imgMerchantLogo'", ImageView.class);
        activity.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        activity.txtSubName = Utils.findRequiredViewAsType(source, R.id.txtSubName, "field 'txtSubName'", TextView.class);
        activity.viewTo = Utils.findRequiredViewAsType(source, R.id.viewTo, "field 'viewTo'", LinearLayout.class);
        activity.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComment, "field 'txtComment'", EditText.class);
        activity.imgProduct = Utils.findRequiredViewAsType(source, R.id.imgProduct, "field 'imgProduct'", ImageView.class);
        activity.imgBrandLogo = Utils.findRequiredViewAsType(source, R.id.imgBrandLogo, "field 'imgBrandLogo'", ImageView.class);
        activity.txtProductName = Utils.findRequiredViewAsType(source, R.id.txtProductName, "field 'txtProductName'", TextView.class);
        activity.viewPrices = Utils.findRequiredViewAsType(source, R.id.viewPrices, "field 'viewPrices'", MMPriceView.class);
        // viewProduct is both a field and a click target. The raw View is fetched once, cast for
        // the activity field and kept uncast for the listener.
        View view = Utils.findRequiredView(source, R.id.viewProduct, "field 'viewProduct' and method 'pickProduct'");
        activity.viewProduct = Utils.castView(view, R.id.viewProduct, "field 'viewProduct'", RelativeLayout.class);
        viewProductView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous click has
        // been let through, so a quick double tap runs pickProduct once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // pickProduct receives the clicked view, while the other handlers take no
                // argument.
                activity.pickProduct(clickedView);
            }
        });
        activity.viewImages = Utils.findRequiredViewAsType(source, R.id.viewImages, "field 'viewImages'", LinearLayout.class);
        // btnPickProduct is wired to the same pickProduct handler, and each of the two views
        // passes itself as the argument.
        view = Utils.findRequiredView(source, R.id.btnPickProduct, "field 'btnPickProduct' and method 'pickProduct'");
        activity.btnPickProduct = Utils.castView(view, R.id.btnPickProduct, "field 'btnPickProduct'", ImageView.class);
        btnPickProductView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.pickProduct(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnPickImage, "field 'btnPickImage' and method 'pickImage'");
        activity.btnPickImage = Utils.castView(view, R.id.btnPickImage, "field 'btnPickImage'", ImageView.class);
        btnPickImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.pickImage();
            }
        });
        activity.switchStayOn = Utils.findRequiredViewAsType(source, R.id.switchStayOn, "field 'switchStayOn'", Switch.class);
        activity.txtImageNumber = Utils.findRequiredViewAsType(source, R.id.txtImageNumber, "field 'txtImageNumber'", TextView.class);
        // The next three views are bound for clicks only and no activity field receives them.
        view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.confirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.viewToBig, "method 'pickQueue'");
        viewToBigView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.pickQueue();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRemoveProduct, "method 'removeProduct'");
        btnRemoveProductView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.removeProduct();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForwardChatActivity activity = this.activity;
        // A null activity means unbind already ran, so the binding is not released twice.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so the binding counts as released before the remaining steps run.
        this.activity = null;

        activity.imgMerchantLogo = null;
        activity.txtName = null;
        activity.txtSubName = null;
        activity.viewTo = null;
        activity.txtComment = null;
        activity.imgProduct = null;
        activity.imgBrandLogo = null;
        activity.txtProductName = null;
        activity.viewPrices = null;
        activity.viewProduct = null;
        activity.viewImages = null;
        activity.btnPickProduct = null;
        activity.btnPickImage = null;
        activity.switchStayOn = null;
        activity.txtImageNumber = null;

        // Each listener is removed before its reference is dropped, so the views stop holding
        // callbacks that capture the activity.
        viewProductView.setOnClickListener(null);
        viewProductView = null;
        btnPickProductView.setOnClickListener(null);
        btnPickProductView = null;
        btnPickImageView.setOnClickListener(null);
        btnPickImageView = null;
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
        viewToBigView.setOnClickListener(null);
        viewToBigView = null;
        btnRemoveProductView.setOnClickListener(null);
        btnRemoveProductView = null;
    }
}
