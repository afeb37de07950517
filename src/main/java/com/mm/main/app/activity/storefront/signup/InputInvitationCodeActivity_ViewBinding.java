/*
 * Binds InputInvitationCodeActivity's views and click handlers for ButterKnife, and releases them
 * again. The constructor looks up each required view by id in source, casts it and assigns it to
 * the activity's field. Four of the views also get a debounced click listener that calls the
 * matching activity method. unbind clears the fields and detaches those listeners, and it throws
 * if called a second time.
 */
package com.mm.main.app.activity.storefront.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class InputInvitationCodeActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity, or null once unbind has run; unbind uses that null to detect a
     * second call.
     */
    private InputInvitationCodeActivity target;

    /**
     * Views that carry listeners are kept here as well, so unbind can still detach them after the
     * activity's fields are nulled.
     */
    private View viewBtnSubmit;
    private View viewTvSkip;
    private View viewExitSpace;
    private View viewTvInputInvitationCode;

    @UiThread
    public InputInvitationCodeActivity_ViewBinding(final InputInvitationCodeActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the exception thrown when the
        // layout lacks this id.
        view = Utils.findRequiredView(source, R.id.exitSpace, "field 'exitSpace' and method 'onExitSpaceClick'");
        target.exitSpace = Utils.castView(view, R.id.exitSpace, "field 'exitSpace'", RelativeLayout.class);
        viewExitSpace = view;
        // DebouncingOnClickListener drops a click that follows too quickly after another, so a
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExitSpaceClick();
            }
        });
        // No listener is attached here; the activity adds its own text watcher in
        // setupTextWatcher.
        target.edInvitationInput = Utils.findRequiredViewAsType(source, R.id.edInvitationInput, "field 'edInvitationInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onSubmitInvitationCode'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
        viewBtnSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitInvitationCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSkip, "field 'tvSkip' and method 'onSkipInvitationCode'");
        target.tvSkip = Utils.castView(view, R.id.tvSkip, "field 'tvSkip'", TextView.class);
        viewTvSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSkipInvitationCode();
            }
        });
        // tvError receives no listener; error messages from the submit and skip paths are written
        // into it.
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
        target.edHide = Utils.findRequiredViewAsType(source, R.id.edHide, "field 'edHide'", EditText.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvInputInvitationCode, "field 'tvInputInvitationCode' and method 'onClickTvInputInvitationCode'");
        target.tvInputInvitationCode = Utils.castView(view, R.id.tvInputInvitationCode, "field 'tvInputInvitationCode'", TextView.class);
        viewTvInputInvitationCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTvInputInvitationCode();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the activity's fields be cleared after this.target is nulled, which
        // marks the binding as spent.
        InputInvitationCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.exitSpace = null;
        target.edInvitationInput = null;
        target.btnSubmit = null;
        target.tvSkip = null;
        target.tvError = null;
        target.edHide = null;
        target.tvTitle = null;
        target.tvInputInvitationCode = null;

        // Detaching listeners stops the views from keeping the activity reachable after unbind.
        viewExitSpace.setOnClickListener(null);
        viewExitSpace = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
        viewTvSkip.setOnClickListener(null);
        viewTvSkip = null;
        viewTvInputInvitationCode.setOnClickListener(null);
        viewTvInputInvitationCode = null;
    }
}
