/*
 * Connects ChatGroupNameView's three fields to views found by id inside the given source view, and
 * clears them again on unbind.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ChatGroupNameView_ViewBinding implements Unbinder {
    private ChatGroupNameView target;

    @UiThread
    public ChatGroupNameView_ViewBinding(ChatGroupNameView target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
        target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);
        target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGroupNameView target = this.target;
        // A second unbind throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.txtUserName = null;
        target.txtMerchantName = null;
        target.mainView = null;
    }
}
