/*
 * Binds QuickLoginActivity's views and callbacks for ButterKnife, and releases them again. The
 * constructor looks up each required view by id, casts it and stores it in the activity. Back,
 * country code, clear and Next get debounced click listeners that call the activity's handlers,
 * passing the clicked view. The mobile field gets a TextWatcher that forwards each change to
 * onTextChanged. unbind clears the fields, removes every listener and throws if called twice.
 */
package com.mm.main.app.activity.storefront.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.CodeErrorTextView;
import com.mm.storefront.app.R;

public class QuickLoginActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity, or null once unbind has run.
     */
    private QuickLoginActivity target;

    private View viewBack;
    private View viewCountryCode;
    private View viewMobile;
    /**
     * The exact watcher instance is kept because removeTextChangedListener needs the same object
     * that was added.
     */
    private TextWatcher mobileTextWatcher;
    private View viewClear;
    private View viewNext;

    @UiThread
    public QuickLoginActivity_ViewBinding(final QuickLoginActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.category_back, "field 'btnBack' and method 'onBackClick'");
        target.btnBack = Utils.castView(view, R.id.category_back, "field 'btnBack'", LinearLayout.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
        // tvError receives no listener; error text from the Next check is shown in it.
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", CodeErrorTextView.class);
        view = Utils.findRequiredView(source, R.id.quick_country_code, "field 'countryCodeTv' and method 'onCountryCodeClick'");
        target.countryCodeTv = Utils.castView(view, R.id.quick_country_code, "field 'countryCodeTv'", TextView.class);
        viewCountryCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCountryCodeClick(v);
            }
        });
        // The description names both the field and the text callback, which ButterKnife reports if
        // the view is missing.
        view = Utils.findRequiredView(source, R.id.quick_mobile, "field 'mobileEt' and method 'onTextChanged'");
        target.mobileEt = Utils.castView(view, R.id.quick_mobile, "field 'mobileEt'", EditText.class);
        viewMobile = view;
        // Only onTextChanged forwards to the activity. It fires for typing and for programmatic
        // setText("") calls from onClearClick and onCountryCodeSelected.
        mobileTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(mobileTextWatcher);
        view = Utils.findRequiredView(source, R.id.quick_clear, "field 'btnClear' and method 'onClearClick'");
        target.btnClear = Utils.castView(view, R.id.quick_clear, "field 'btnClear'", LinearLayout.class);
        viewClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.quick_login_next, "field 'btnNext' and method 'onNextClick'");
        target.btnNext = Utils.castView(view, R.id.quick_login_next, "field 'btnNext'", Button.class);
        viewNext = view;
        // Next is debounced like the other buttons, so a quick double tap starts
        // VerifyCodeActivity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick(v);
            }
        });
        // No listener is attached; taps on its links are handled by the spans and
        // LinkMovementMethod set in setupAgreementText.
        target.agreementTv = Utils.findRequiredViewAsType(source, R.id.quick_login_agreement_tips, "field 'agreementTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuickLoginActivity target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.tvError = null;
        target.countryCodeTv = null;
        target.mobileEt = null;
        target.btnClear = null;
        target.btnNext = null;
        target.agreementTv = null;

        // Listeners are detached after the fields are cleared, so the views stop calling into the
        // activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewCountryCode.setOnClickListener(null);
        viewCountryCode = null;
        ((TextView) viewMobile).removeTextChangedListener(mobileTextWatcher);
        // The watcher is removed before its reference is dropped, so the field stops forwarding
        // edits to an unbound activity.
        mobileTextWatcher = null;
        viewMobile = null;
        viewClear.setOnClickListener(null);
        viewClear = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
