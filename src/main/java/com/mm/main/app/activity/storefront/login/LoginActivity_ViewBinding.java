package com.mm.main.app.activity.storefront.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

/**
 * @generated From LoginActivity
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private com.mm.main.app.activity.storefront.login.LoginActivity target;


    private android.view.View loginButtonView;


    private android.view.View exitSpaceView;


    private android.view.View regionButtonView;


    private android.view.View forgotPasswordView;


    @UiThread
    public LoginActivity_ViewBinding(final com.mm.main.app.activity.storefront.login.LoginActivity target, View view) {
        this.target = target;


        android.view.View view1;
        view1 = Utils.findRequiredView(view, R.id.btnLogin, "field 'btnLogin' and method 'login'");
        target.btnLogin = Utils.castView(view1, R.id.btnLogin, "field 'btnLogin'", Button.class);
        loginButtonView = view1;
        loginButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.login();
            }
        });


        target.etPassword = Utils.findRequiredViewAsType(view, R.id.etPassword, "field 'etPassword'", EditText.class);
        target.edCountryCode = Utils.findRequiredViewAsType(view, R.id.edCountryCode, "field 'edCountryCode'", EditText.class);
        target.tvCountry = Utils.findRequiredViewAsType(view, R.id.tvCountry, "field 'tvCountry'", TextView.class);
        target.edPhoneNumber = Utils.findRequiredViewAsType(view, R.id.edPhoneNumber, "field 'edPhoneNumber'", EditText.class);
        target.tvError = Utils.findRequiredViewAsType(view, R.id.tvError, "field 'tvError'", TextView.class);
        target.etUsername = Utils.findRequiredViewAsType(view, R.id.etUsername, "field 'etUsername'", EditText.class);
        target.rlLoginInputCode = Utils.findRequiredViewAsType(view, R.id.rlLoginInputCode, "field 'rlLoginInputCode'", RelativeLayout.class);
        target.llRegion = Utils.findRequiredViewAsType(view, R.id.llRegion, "field 'llRegion'", ViewGroup.class);
        target.llPhone = Utils.findRequiredViewAsType(view, R.id.llPhone, "field 'llPhone'", ViewGroup.class);
        target.llUsername = Utils.findRequiredViewAsType(view, R.id.llUsername, "field 'llUsername'", ViewGroup.class);
        target.llPassword = Utils.findRequiredViewAsType(view, R.id.llPassword, "field 'llPassword'", ViewGroup.class);
        target.edHide = Utils.findRequiredViewAsType(view, R.id.edHide, "field 'edHide'", EditText.class);
        android.view.View view2;
        view2 = Utils.findRequiredView(view, R.id.exitSpace, "method 'setupExit'");
        exitSpaceView = view2;
        exitSpaceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.setupExit();
            }
        });


        android.view.View view3;
        view3 = Utils.findRequiredView(view, R.id.btnRegion, "method 'onClickRegionButton'");
        regionButtonView = view3;
        regionButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClickRegionButton();
            }
        });


        android.view.View view4;
        view4 = Utils.findRequiredView(view, R.id.tvForgotPassword, "method 'onClickForgotPassword'");
        forgotPasswordView = view4;
        forgotPasswordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClickForgotPassword();
            }
        });


    }


    @Override
    @CallSuper
    public void unbind() {
        com.mm.main.app.activity.storefront.login.LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnLogin = null;
        target.etPassword = null;
        target.edCountryCode = null;
        target.tvCountry = null;
        target.edPhoneNumber = null;
        target.tvError = null;
        target.etUsername = null;
        target.rlLoginInputCode = null;
        target.llRegion = null;
        target.llPhone = null;
        target.llUsername = null;
        target.llPassword = null;
        target.edHide = null;


        loginButtonView.setOnClickListener(null);
        loginButtonView = null;


        exitSpaceView.setOnClickListener(null);
        exitSpaceView = null;


        regionButtonView.setOnClickListener(null);
        regionButtonView = null;


        forgotPasswordView.setOnClickListener(null);
        forgotPasswordView = null;


    }
}
