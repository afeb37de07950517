/*
 * Connects SignupLoginActivity to its layout: the constructor looks up each required view, stores
 * btnClose and mediaView on the activity, and attaches debounced click listeners that call the
 * activity's handlers. Each clickable view is kept in a field so that unbind can detach its
 * listener later. The constructor needs the layout already set, and unbind can succeed only once.
 */
package com.mm.main.app.activity.storefront.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.CommonVideoView;
import com.mm.storefront.app.R;

public class SignupLoginActivity_ViewBinding implements Unbinder {

    private SignupLoginActivity target;

    private View btnCloseView;
    private View registerView;
    private View wechatLoginView;
    private View guestLoginView;
    private View originalLoginView;


    @UiThread
    public SignupLoginActivity_ViewBinding(SignupLoginActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the error raised when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onBtnCloseClick'");
        target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", LinearLayout.class);
        btnCloseView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been posted
        // through, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnCloseClick();
            }
        });

        target.mediaView = Utils.findRequiredViewAsType(source, R.id.media_textureView, "field 'mediaView'", CommonVideoView.class);

        view = Utils.findRequiredView(source, R.id.btnRegister, "method 'onRegisterClicked'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegisterClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.tvWeChatLogin, "method 'onWechatLoginClicked'");
        wechatLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWechatLoginClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnGuestLogin, "method 'onGuestLoginClicked'");
        guestLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGuestLoginClicked();
            }
        });

        // A tap on the imgTitle view, not a button, is what calls onOriginalLogin.
        view = Utils.findRequiredView(source, R.id.imgTitle, "method 'onOriginalLogin'");
        originalLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOriginalLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignupLoginActivity target = this.target;
        // A null target means unbind already ran, so a second call fails at once instead of
        // touching released views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing the fields and listeners drops the view-to-listener-to-activity references, so
        // the views no longer keep the activity reachable.
        target.btnClose = null;
        target.mediaView = null;

        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        wechatLoginView.setOnClickListener(null);
        wechatLoginView = null;
        guestLoginView.setOnClickListener(null);
        guestLoginView = null;
        originalLoginView.setOnClickListener(null);
        originalLoginView = null;

        // target is nulled last, which is what makes a second unbind call hit the check above.
        this.target = null;
    }
}
