/*
 * Binds and clears ViewRequestSms.tvRequestSms for ButterKnife: the constructor finds it by id
 * under source, and unbind sets it back to null.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ViewRequestSms_ViewBinding implements Unbinder {
    private ViewRequestSms target;

    @UiThread
    public ViewRequestSms_ViewBinding(ViewRequestSms target, View source) {
        this.target = target;

        // Fails if the id is missing or the view is not a TextView.
        target.tvRequestSms = Utils.findRequiredViewAsType(source, R.id.tvRequestSms, "field 'tvRequestSms'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewRequestSms target = this.target;
        // Calling unbind twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRequestSms = null;
    }
}
