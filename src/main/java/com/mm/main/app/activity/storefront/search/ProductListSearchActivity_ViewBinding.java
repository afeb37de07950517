/*
 * Binds the search activity's views and click handlers, and releases them again. The constructor
 * looks up each required view in source, puts it in the activity's field, and attaches debouncing
 * click listeners that call onClearClick, onClickBarcodeImageView and onClickCancelButton. unbind
 * nulls those fields, removes the listeners, and may run only once for each binding.
 */
package com.mm.main.app.activity.storefront.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ProductListSearchActivity_ViewBinding implements Unbinder {
    private ProductListSearchActivity target;
    private View viewClear;
    private View viewBarcode;
    private View viewCancel;

    @UiThread
    public ProductListSearchActivity_ViewBinding(ProductListSearchActivity target, View source) {
        this.target = target;
        target.listView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field 'listView'", RecyclerView.class);
        // The description string is used in the error raised when the view is missing from the
        // layout.
        View view = Utils.findRequiredView(source, R.id.ic_keyword_delete, "field 'btnClear' and method 'onClearClick'");
        target.btnClear = Utils.castView(view, R.id.ic_keyword_delete, "field 'btnClear'", LinearLayout.class);
        this.viewClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClearClick();
            }
        });
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.barcodeImageView, "field 'barcodeImageView' and method 'onClickBarcodeImageView'");
        target.barcodeImageView = Utils.castView(view, R.id.barcodeImageView, "field 'barcodeImageView'", ImageView.class);
        this.viewBarcode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBarcodeImageView();
            }
        });
        // The cancel button has no field; only its view is kept, so unbind can remove the
        // listener.
        view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onClickCancelButton'");
        this.viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickCancelButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductListSearchActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.listView = null;
            target.btnClear = null;
            target.searchEditText = null;
            target.barcodeImageView = null;
            this.viewClear.setOnClickListener(null);
            this.viewClear = null;
            this.viewBarcode.setOnClickListener(null);
            this.viewBarcode = null;
            this.viewCancel.setOnClickListener(null);
            this.viewCancel = null;
        }
    }
}
