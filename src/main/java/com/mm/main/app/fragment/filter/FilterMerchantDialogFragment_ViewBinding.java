/*
 * Looks up FilterMerchantDialogFragment's title and list views in the inflated layout and wires
 * its reset, submit and back clicks; unbind undoes all of it. The reset and submit buttons are
 * stored in fragment fields and also get listeners, while the back view gets only a listener. All
 * three clickable views are also kept here so unbind can remove their listeners before it nulls
 * the fragment's view fields. A second unbind throws.
 */
package com.mm.main.app.fragment.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.library.indexRecyclerView.IndexRecyclerView;
import com.mm.storefront.app.R;

public class FilterMerchantDialogFragment_ViewBinding implements Unbinder {
    private FilterMerchantDialogFragment target;

    private View resetView;
    private View submitView;
    private View backView;

    @UiThread
    public FilterMerchantDialogFragment_ViewBinding(final FilterMerchantDialogFragment target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.filter_all_title, "field 'titleTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.filter_all_irlv, "field 'recyclerView'", IndexRecyclerView.class);
        // The description string names both the field and the method, and it appears in the
        // exception if the id is missing.
        view = Utils.findRequiredView(source, R.id.filter_category_operation_reset, "field 'btnReset' and method 'onResetClick'");
        target.btnReset = Utils.castView(view, R.id.filter_category_operation_reset, "field 'btnReset'", TextView.class);
        resetView = view;
        // DebouncingOnClickListener ignores further clicks until the UI thread has moved past the
        // current one, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResetClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.filter_category_operation_submit, "field 'btnSubmit' and method 'onSubmitClick'");
        target.btnSubmit = Utils.castView(view, R.id.filter_category_operation_submit, "field 'btnSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClick(v);
            }
        });
        // The back view has no fragment field; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.filter_category_back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FilterMerchantDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.recyclerView = null;
        target.btnReset = null;
        target.btnSubmit = null;

        // Removing the listeners means the views stop holding anonymous classes that reference the
        // fragment.
        resetView.setOnClickListener(null);
        resetView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
