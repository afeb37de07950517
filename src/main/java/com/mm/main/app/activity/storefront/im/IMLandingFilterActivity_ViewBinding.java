/*
 * Attaches an IMLandingFilterActivity to its layout. txtNumber is filled from the source view, the
 * six filter views send their clicks to the activity's onClick, and the reset and confirm buttons
 * call the methods of the same names. The listeners are Butter Knife debouncing listeners, which
 * ignore further clicks on any bound view until the main thread has handled the current one, so
 * rapid taps on two toggles do not both apply. unbind clears the text field and each listener and
 * view reference, and throws if the bindings were already cleared.
 */
package com.mm.main.app.activity.storefront.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class IMLandingFilterActivity_ViewBinding implements Unbinder {

    private IMLandingFilterActivity activity;
    private View viewFriend;
    private View viewCustomer;
    private View viewInternal;
    private View viewChatting;
    private View viewClosed;
    private View viewfollow;
    private View btnReset;
    private View btnConfirm;

    @UiThread
    public IMLandingFilterActivity_ViewBinding(IMLandingFilterActivity target, View source) {
        this.activity = target;

        // findRequiredViewAsType throws when txtNumber is missing or is not a TextView.
        target.txtNumber = Utils.findRequiredViewAsType(source, R.id.txtNumber, "field 'txtNumber'", TextView.class);

        // The six filter views share one handler, and the activity tells them apart by view id.
        // These ids must match the cases in handleFilterClick or the tap only redraws.
        this.viewFriend = Utils.findRequiredView(source, R.id.viewFriend, "method 'onClick'");
        this.viewFriend.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                // source is the clicked view, passed on so the activity can read its id.
                target.onClick(source);
            }
        });

        this.viewCustomer = Utils.findRequiredView(source, R.id.viewCustomer, "method 'onClick'");
        this.viewCustomer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });

        this.viewInternal = Utils.findRequiredView(source, R.id.viewInternal, "method 'onClick'");
        this.viewInternal.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });

        this.viewChatting = Utils.findRequiredView(source, R.id.viewChatting, "method 'onClick'");
        this.viewChatting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });

        this.viewClosed = Utils.findRequiredView(source, R.id.viewClosed, "method 'onClick'");
        this.viewClosed.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });

        this.viewfollow = Utils.findRequiredView(source, R.id.viewfollow, "method 'onClick'");
        this.viewfollow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });

        // Reset and confirm call their own methods rather than going through onClick.
        this.btnReset = Utils.findRequiredView(source, R.id.btnReset, "method 'reset'");
        this.btnReset.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.reset();
            }
        });

        this.btnConfirm = Utils.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
        this.btnConfirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IMLandingFilterActivity target = this.activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        // txtNumber is the only activity field that was bound, and the clickable views are
        // referenced only from this object.
        target.txtNumber = null;

        // Removing each listener stops later clicks from calling into an activity whose bindings
        // have been cleared.
        this.viewFriend.setOnClickListener(null);
        this.viewFriend = null;
        this.viewCustomer.setOnClickListener(null);
        this.viewCustomer = null;
        this.viewInternal.setOnClickListener(null);
        this.viewInternal = null;
        this.viewChatting.setOnClickListener(null);
        this.viewChatting = null;
        this.viewClosed.setOnClickListener(null);
        this.viewClosed = null;
        this.viewfollow.setOnClickListener(null);
        this.viewfollow = null;
        this.btnReset.setOnClickListener(null);
        this.btnReset = null;
        this.btnConfirm.setOnClickListener(null);
        this.btnConfirm = null;
    }
}
