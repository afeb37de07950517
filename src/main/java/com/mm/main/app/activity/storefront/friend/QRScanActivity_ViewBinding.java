/*
 * Links the tvSeeQRCode view of QRScanActivity to onClickMyQRCode through a debouncing click
 * listener. No fields of the activity are bound, so unbind only drops the target, removes that
 * listener and clears the stored view.
 */
package com.mm.main.app.activity.storefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class QRScanActivity_ViewBinding implements Unbinder {
    private QRScanActivity target;

    /**
     * Held only so unbind can remove the click listener later.
     */
    private View tvSeeQRCodeView;

    @UiThread
    public QRScanActivity_ViewBinding(final QRScanActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tvSeeQRCode, "method 'onClickMyQRCode'");
        tvSeeQRCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMyQRCode();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw at the check above.
        target = null;

        tvSeeQRCodeView.setOnClickListener(null);
        tvSeeQRCodeView = null;
    }
}
