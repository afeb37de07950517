/*
 * Wires up the payment-success fragment's detail link: the constructor binds tvDetailBill and
 * sends its clicks to onClickDetailBill, and unbind releases both the field and the listener.
 */
package com.mm.main.app.fragment.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OrderPaySucceedFragment_ViewBinding implements Unbinder {
    private OrderPaySucceedFragment target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View clickView;

    @UiThread
    public OrderPaySucceedFragment_ViewBinding(final OrderPaySucceedFragment target, View source) {
        this.target = target;

        clickView = Utils.findRequiredView(source, R.id.tvDetailBill, "field 'tvDetailBill' and method 'onClickDetailBill'");
        target.tvDetailBill = Utils.castView(clickView, R.id.tvDetailBill, "field 'tvDetailBill'", TextView.class);
        // The debouncing listener drops rapid repeat clicks, so one press does not open the detail
        // page twice.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickDetailBill();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderPaySucceedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvDetailBill = null;

        // Detaching the listener stops the view from keeping the fragment reachable after unbind.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
