/*
 * A floating register button that inflates its own layout and binds its image through ButterKnife.
 * bindData stores the analytics fields and records an impression, but only for a user who is not
 * VALID_USER while the view is attached and VISIBLE. The key that call returns is kept so a later
 * tap can be recorded against it. A debounced click listener is set when the view is attached and
 * cleared when it is detached. A tap always records an action, then hides the view and opens the
 * share popup for a valid user, or starts login for anyone else.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.share.SharePopupActivity;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DebouncedClickListener;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;

public class ButtonStickyInviteRegister extends FrameLayout {

    @BindView(R.id.tvRegisterGuestMode)
    ImageView tvRegisterGuestMode;
    protected Unbinder bindings;
    private DebouncedClickListener clickListener;

    private Context context;

    private String impressionKey;

    private WeakReference<BaseFragment> fragmentRef;
    private String variantRef;
    private String positionLocation;

    public ButtonStickyInviteRegister(@NonNull Context context) {
        super(context);
        // initView reads getContext(), not the context field, so it works even though the field is
        // set only after it returns. The field is read later by the click handler.
        initView();
        this.context = context;
    }

    public ButtonStickyInviteRegister(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        this.context = context;
    }

    public ButtonStickyInviteRegister(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        this.context = context;
    }

    private void initView() {
        inflate(getContext(), R.layout.button_sticky_invite_register, this);
        bindings = ButterKnife.bind(this);
        LocaleManager.getInstance().applyLocale();
    }

    /**
     * All three guards must pass or nothing is recorded and impressionKey keeps its earlier value,
     * which is null if no impression was ever recorded. Nothing in this class retries the call
     * later, on attach for example.
     */
    private void trackImpression() {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            if (isAttachedToWindow()) {
                if (getVisibility() != VISIBLE) {
                    return;
                }
                // Stays empty when no fragment was bound or the weakly held fragment has been
                // collected.
                String viewKey = "";
                if (fragmentRef != null && fragmentRef.get() != null) {
                    viewKey = fragmentRef.get().getViewKey2();
                }
                // The returned key is passed on by trackTap, so an action can be tied to the
                // impression that showed the button.
                impressionKey = AnalyticsManager.getInstance()
                        .record(new Track(AnalyticsApi.Type.Impression)
                                .setViewKey(viewKey)
                                .setImpressionType("RegistrationButton")
                                .setImpressionRef("")
                                .setImpressionVariantRef(variantRef)
                                .setImpressionDisplayName("")
                                .setPositionLocation(positionLocation)
                                .setPositionComponent("RegistrationButton")
                                .setPositionIndex("")
                                .setMerchantCode("")
                                .setBrandCode("")
                                .setParentType("")
                                .setParentRef("")
                                .setAuthorType("")
                                .setAuthorRef("")
                                .setReferrerType("")
                                .setReferrerRef("")
                        );
            }
        }
    }

    /**
     * Runs on every debounced tap, whatever the login status, before the click handler branches.
     */
    private void trackTap() {
        String viewKey = "";
        if (fragmentRef != null && fragmentRef.get() != null) {
            viewKey = fragmentRef.get().getViewKey2();
        }
        AnalyticsManager.getInstance()
                .record(new Track(AnalyticsApi.Type.Action)
                        .setViewKey(viewKey)
                        .setImpressionKey(impressionKey)
                        .setActionTrigger(ActionTriggerType.TAP)
                        .setSourceType(ActionElement.BUTTON)
                        .setSourceRef("RegistrationButton")
                        .setTargetType(ActionElement.VIEW)
                        .setTargetRef("Signup")
                );
    }

    /**
     * A null fragment leaves any earlier reference in place instead of clearing it. Call this
     * after the view is attached and visible, because trackImpression drops the impression
     * otherwise.
     */
    public void bindData(String variantRef, String positionLocation, BaseFragment baseFragment) {
        this.variantRef = variantRef;
        this.positionLocation = positionLocation;
        if (baseFragment != null) {
            // Held weakly so this view does not keep a destroyed fragment in memory.
            fragmentRef = new WeakReference<BaseFragment>(baseFragment);
        }
        trackImpression();
    }

    private void attachClickListener() {
        // The listener is built once and reused across detach and re-attach cycles.
        if (clickListener == null) {
            clickListener = new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    trackTap();
                    // Login status is read at tap time, so a user who logged in after the view was
                    // bound takes the share branch.
                    if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                        // Hides the button before the share screen opens, so it is not shown again
                        // when the user returns.
                        setVisibility(View.GONE);
                        context.startActivity(new Intent(context, SharePopupActivity.class));

                    } else {
                        LoginManager.getInstance().launchLogin(new LoginAction(getContext()));
                    }
                }
            };
        }
        setOnClickListener(clickListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachClickListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the view's reference to the listener is dropped. The listener object stays in
        // clickListener for the next attach.
        setOnClickListener(null);
    }

    /**
     * Nothing in this class calls this method. The owner must call it after the login status
     * changes, or the icon stays out of date.
     */
    public void updateGuestIcon() {
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            tvRegisterGuestMode.setImageResource(R.drawable.icon_login_user_share);
        } else {
            tvRegisterGuestMode.setImageResource(R.drawable.btn_guest_register);
        }
    }
}
