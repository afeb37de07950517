/*
 * Describes a request to open SignupLoginActivity: which context or fragment starts it, the login
 * type, extras, intent flags and a request code for the result. Callers build it through one of
 * the constructors or setters and then call getIntent(), which turns the settings into an Intent.
 * The REQUEST_CODE constants give each calling screen its own value, so a result can be matched to
 * the action that asked for login. Sentinel values for flags and request code mean "not set", and
 * such values are left out of the Intent.
 */
package com.mm.main.app.schema;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.manager.LoginType;

import java.lang.ref.WeakReference;

public class LoginAction {

    /**
     * Each constant is a distinct value in 850 to 881 and is not in numeric order;
     * FRIEND_LOGIN_REQUEST_CODE is 852. Adding a code that repeats one of them would make two
     * screens get the same result.
     */
    public final static int CREATE_POST_LOGIN_REQUEST_CODE = 850;
    public final static int COMMENT_POST_LOGIN_REQUEST_CODE = 854;
    public final static int REPORT_POST_LOGIN_REQUEST_CODE = 855;
    public final static int LIKE_POST_LOGIN_REQUEST_CODE = 856;
    public final static int SHARE_POST_LOGIN_REQUEST_CODE = 857;
    public final static int SWIPE_TO_PAY_LOGIN_REQUEST_CODE = 858;
    public final static int STORE_FRONT_PROFILE_LOGIN_REQUEST_CODE = 859;
    public final static int STORE_FRONT_NEWSFEED_LOGIN_REQUEST_CODE = 860;
    public final static int LIKE_PRODUCT_LOGIN_REQUEST_CODE = 861;
    public final static int FAN_MENU_CHECKOUT_LOGIN_REQUEST_CODE = 862;
    public final static int FAN_MENU_CHAT_LOGIN_REQUEST_CODE = 863;
    public final static int FAN_MENU_PHOTO_COLLEGE_LOGIN_REQUEST_CODE = 864;
    public final static int FAN_MENU_SHARE_LOGIN_REQUEST_CODE = 865;
    public final static int PDP_CHECKOUT_LOGIN_REQUEST_CODE = 866;
    public final static int PDP_CHAT_LOGIN_REQUEST_CODE = 867;
    public final static int PDP_PHOTO_COLLEGE_LOGIN_REQUEST_CODE = 868;
    public final static int PDP_SHARE_LOGIN_REQUEST_CODE = 869;
    public final static int PDP_REPORT_COMMENT_LOGIN_REQUEST_CODE = 870;
    public final static int STORE_FRONT_CURATOR_LOGIN_REQUEST_CODE = 871;
    public final static int WISHLIST_LOGIN_REQUEST_CODE = 872;
    public final static int CART_LOGIN_REQUEST_CODE = 873;
    public final static int FRIEND_LOGIN_REQUEST_CODE = 852;
    public final static int FOLLOW_USER_REQUEST_CODE = 874;
    public final static int USER_PROFILE_LOGIN_REQUEST_CODE = 875;
    public final static int OPEN_DEEP_LINK_REQUEST_CODE = 876;
    public final static int BROWSE_LOGIN_REQUEST_CODE = 877;
    public final static int CS_LOGIN_REQUEST_CODE = 878;
    public final static int MERCHANT_CHAT_REQUEST_CODE = 879;
    public final static int LIKE_CONTENT_PAGE_REQUEST_CODE = 880;
    public final static int COUPON_CENTER_CODE = 881;

    /**
     * Sentinel meaning no flags were chosen; getIntent() calls setFlags only when flags differs
     * from -4.
     */
    private static final int DEFAULT_FLAGS = -4;
    private Context context;

    private WeakReference<Fragment> fragment;


    private LoginType loginType = LoginType.DEFAULT;
    private Bundle bundle;
    private int flags = DEFAULT_FLAGS;
    /**
     * -5 means no request code; getIntent() puts LOGIN_REQUEST_CODE_KEY into the bundle only for
     * other values.
     */
    private int requestCode = -5;// set don't care about request code
    private boolean isAddActivityToStack = false;
    private Intent intent;

    public LoginAction(Context context) {
        this.context = context;
    }

    public LoginAction(Context context,
                       int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
    }

    /**
     * The constructors that take isAddActivityToStack also switch loginType to
     * CLEAR_ACTIVITY_FROM_QUEUE; the others keep DEFAULT.
     */
    public LoginAction(Context context,
                       int requestCode, boolean isAddActivityToStack) {
        this.isAddActivityToStack = isAddActivityToStack;
        this.requestCode = requestCode;
        this.loginType = LoginType.CLEAR_ACTIVITY_FROM_QUEUE;
        this.context = context;
    }

    /**
     * Context comes from the fragment only if its referent is still alive; otherwise context stays
     * null and the Intent gets a null Context. The reference is stored either way.
     */
    public LoginAction(WeakReference<Fragment> fragment,
                       int requestCode) {
        if (fragment != null && fragment.get() != null) {
            context = fragment.get().getContext();
        }
        this.requestCode = requestCode;
        this.fragment = fragment;
    }

    /**
     * Unlike the two-argument fragment constructor, this keeps the reference only when the
     * fragment is alive, so getFragment() returns null otherwise.
     */
    public LoginAction(WeakReference<Fragment> fragment,
                       int requestCode, boolean isAddActivityToStack) {
        this.isAddActivityToStack = isAddActivityToStack;
        this.requestCode = requestCode;
        this.loginType = LoginType.CLEAR_ACTIVITY_FROM_QUEUE;
        if (fragment != null && fragment.get() != null) {
            context = fragment.get().getContext();
            this.fragment = fragment;
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * A new Intent is built on each call, but a bundle created here is kept in the field, so later
     * calls add the same keys to it again. Example: requestCode 861, flags unchanged, no bundle
     * set gives a new bundle holding LOGIN_TYPE_KEY and LOGIN_REQUEST_CODE_KEY=861, and no
     * setFlags call. If loginType is null and no bundle was set, the Intent has no extras.
     */
    public Intent getIntent() {
        intent = new Intent(getContext(), SignupLoginActivity.class);
        if (getLoginType() != null) {
            if (getBundle() == null) {
                bundle = new Bundle();
            }
            if (loginType != null) {
                bundle.putSerializable("LOGIN_TYPE_KEY", getLoginType());
            }
            if (requestCode != -5) {
                bundle.putInt("LOGIN_REQUEST_CODE_KEY", requestCode);
            }
            if (isAddActivityToStack) {
                bundle.putBoolean("ADD_ACTIVIY_TO_FLOW", isAddActivityToStack);
            }
        }

        if (getFlags() != DEFAULT_FLAGS) {
            intent.setFlags(getFlags());
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Returns null both when no reference was stored and when the fragment has been collected.
     */
    public Fragment getFragment() {
        return fragment != null && fragment.get() != null ? fragment.get() : null;
    }

    public void setFragment(WeakReference<Fragment> fragment) {
        this.fragment = fragment;
    }
}
