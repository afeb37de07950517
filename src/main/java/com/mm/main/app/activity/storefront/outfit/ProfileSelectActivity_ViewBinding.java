/*
 * ButterKnife view binding for ProfileSelectActivity: the constructor finds each required view in
 * the source, stores it in the activity's fields and wires exitSpace to exit() and btnPublish to
 * publish() through debouncing listeners; unbind reverses this once, clearing the fields and
 * removing the listeners.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ProfileSelectActivity_ViewBinding implements Unbinder {
    private ProfileSelectActivity target;

    private View viewExitSpace;

    private View viewBtnPublish;

    @UiThread
    public ProfileSelectActivity_ViewBinding(final ProfileSelectActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is absent, so a layout lacking
        // any of these views fails at bind time.
        view = Utils.findRequiredView(source, R.id.exitSpace, "field 'exitSpace' and method 'exit'");
        target.exitSpace = view;
        // Kept apart from the activity field so unbind can still remove the listener after that
        // field is nulled.
        viewExitSpace = view;
        // The debouncing listener drops further clicks until the current one has been handled, so
        // a quick double tap runs exit or publish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exit();
            }
        });
        target.rvProfile = Utils.findRequiredViewAsType(source, R.id.rvProfile, "field 'rvProfile'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btnPublish, "field 'btnPublish' and method 'publish'");
        target.btnPublish = Utils.castView(view, R.id.btnPublish, "field 'btnPublish'", Button.class);
        viewBtnPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.publish();
            }
        });
        target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", ViewGroup.class);
    }

    @CallSuper
    @Override public void unbind() {
        ProfileSelectActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.exitSpace = null;
        target.rvProfile = null;
        target.btnPublish = null;
        target.llContent = null;

        viewExitSpace.setOnClickListener(null);
        viewExitSpace = null;
        viewBtnPublish.setOnClickListener(null);
        viewBtnPublish = null;
    }
}
