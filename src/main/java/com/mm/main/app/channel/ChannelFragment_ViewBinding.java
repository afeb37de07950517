/*
 * Binds ChannelFragment's list, retry layout, to-top button and loading view from a source view
 * hierarchy, and wires debounced click listeners that call toTop and onHideRetry on the fragment.
 * The constructor fills the fragment fields and attaches the listeners. unbind reverses this once,
 * nulling those fields and detaching both listeners, and throws if it is called again.
 */
package com.mm.main.app.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.view.ViewLoadingPlaceHolder;
import com.mm.storefront.app.R;

public class ChannelFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind treats null here as a sign that
     * bindings were already cleared.
     */
    private ChannelFragment target;
    private View topBtnView;
    private View reloadButtonView;

    @UiThread
    public ChannelFragment_ViewBinding(final ChannelFragment target, View source) {
        this.target = target;

        target.channelList = Utils.findRequiredViewAsType(source, R.id.channel_list, "field 'channelList'", UICollectView.class);
        target.llRetry = Utils.findRequiredViewAsType(source, R.id.llRetry, "field 'llRetry'", LinearLayout.class);
        View view;
        // The message names both the field and the click method, so a missing to_top_btn id is
        // reported against both users of the view.
        view = Utils.findRequiredView(source, R.id.to_top_btn, "field 'topBtn' and method 'toTop'");
        target.topBtn = Utils.castView(view, R.id.to_top_btn, "field 'topBtn'", FloatingActionButton.class);
        // Kept in this binding, not read back from target.topBtn, so unbind can still reach the
        // view after that field is nulled.
        topBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toTop();
            }
        });
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ViewLoadingPlaceHolder.class);
        // The reload view is kept only so unbind() can detach its listener later.
        view = Utils.findRequiredView(source, R.id.btnReload, "method 'onHideRetry'");
        reloadButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHideRetry();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before any other cleanup so that a second unbind call hits the exception above.
        this.target = null;

        target.channelList = null;
        target.llRetry = null;
        target.topBtn = null;
        target.loadingView = null;

        View view;
        // The listeners are set to null so the views no longer call into the fragment once it is
        // unbound.
        view = topBtnView;
        view.setOnClickListener(null);
        topBtnView = null;

        view = reloadButtonView;
        view.setOnClickListener(null);
        reloadButtonView = null;
    }
}
