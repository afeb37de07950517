/*
 * A toggle button that is bound to one user, merchant or brand and shows whether the signed-in
 * user follows it. A tap follows or unfollows that target through FollowManager. The bind methods
 * store the target, a weakly held activity and a weakly held listener, then raise two flags.
 * bindTarget and refreshView act on those flags on attach, on each layout pass, or at once if the
 * view is already attached. A tap asks signed-out users to log in and asks for confirmation before
 * unfollowing. While a request runs, a progress view replaces the button; afterwards the listener
 * gets the outcome and an analytics event is recorded.
 */
package com.mm.main.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.core.foundation.AppContext;
import com.mm.main.app.StyleAttrs;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Follow;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;

/**
 * Subclasses restyle the button by overriding updateView, which reads the protected following and
 * useRedStyle fields.
 */
public class ButtonFollowFeature extends LinearLayout {

    /**
     * Returned by ButterKnife.bind in initView; calling unbind on it nulls the bound view fields.
     */
    protected Unbinder unbinder;

    @BindView(R.id.imgPlus)
    ImageView imgPlus;

    @BindView(R.id.tvFollow)
    TextView tvFollow;

    @BindView(R.id.lnBtnAdd)
    LinearLayout lnBtnAdd;

    /**
     * The state on display; true shows the followed styling. It changes only through setFollowing,
     * which ignores updates unless the user is signed in.
     */
    protected boolean following;


    /**
     * At most one of user, merchant and brand is non-null. Each bind method sets its own field and
     * clears the other two.
     */
    private User user;

    private Merchant merchant;

    private Brand brand;

    @BindView(R.id.progress_dialog)
    View progress_dialog;

    private String viewKey;

    /**
     * Passed to LoginAction together with the activity when a signed-out user taps.
     */
    private int position;

    /**
     * Held weakly so the view does not keep the activity alive. Once it has been collected, null
     * is passed to the login, dialog and follow calls.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Also weak: if the listener has been collected, results still update the button but no one is
     * notified.
     */
    private WeakReference<FollowStateListener> listenerRef;

    /**
     * Supplies the view key for analytics events; set through setViewAnalysableWf.
     */
    private WeakReference<ViewKeyProvider> viewAnalysableRef;

    /**
     * needsBinding means the target still has to be read and its click handler installed.
     * needsUpdate means the visuals no longer match following. Both start true so the first attach
     * does the full setup.
     */
    private boolean needsBinding = true;
    private boolean needsUpdate = true;


    /**
     * Selects the red/white drawables in updateView; the constructor reads it from the styled
     * attributes.
     */
    protected boolean useRedStyle = false;

    public void setViewKey(String viewKey) {
        this.viewKey = viewKey;
    }

    public ButtonFollowFeature(Context context) {
        this(context, null);
    }

    public ButtonFollowFeature(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonFollowFeature(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Index 0 is the first entry of the styleable array; the field's initial false is the
        // default when the attribute is absent.
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.Styleables.ButtonFollowFeature, defStyle, 0);

        useRedStyle = a.getBoolean(0, useRedStyle);

        // recycle hands the TypedArray back for reuse, so it must not be read after this line.
        a.recycle();

        // Inflation and view binding happen in the constructor, so the child views exist before
        // any bind or attach call.
        initView();
    }


    private void initView() {
        // Inflates into this layout itself, so the layout's views become children of the button.
        inflate(getContext(), R.layout.button_follow_feature, this);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * For signed-out users the call returns before touching following or needsUpdate, so the
     * previous state stays. When the view is detached, the new state waits for refreshView on the
     * next attach or layout.
     */
    private void setFollowing(boolean value) {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            return;
        }
        this.following = value;
        this.needsUpdate = true;
        if (isAttachedToWindow()) {
            refreshView();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching forces a full redraw and rebind, which restores the click handler cleared
        // in onDetachedFromWindow.
        this.needsBinding = true;
        this.needsUpdate = true;
        refreshView();
        // refreshView draws the stored state first. bindTarget then reads the current state from
        // FollowManager and redraws again through setFollowing, since the view is now attached.
        bindTarget();
        // Requests a layout pass if none has happened yet, so onLayout runs the same flag checks.
        if (!isLaidOut()) {
            requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the click handler while off screen; taps do nothing until the next attach rebinds.
        lnBtnAdd.setOnClickListener(null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs on every layout pass but does work only while a flag is set. This picks up binds
        // and state changes made while detached.
        refreshView();
        bindTarget();
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Redraws only when needsUpdate is set and then clears it, so repeated layout passes do not
     * reapply drawables.
     */
    private void refreshView() {
        if (this.needsUpdate) {
            updateView();
            this.needsUpdate = false;
        }
    }

    /**
     * Checks the targets in the order user, merchant, brand. Since the bind methods keep only one
     * set, at most one branch runs.
     */
    private void bindTarget() {

        if (this.needsBinding) {

            // Targets are bound whether or not a listener was supplied; the pending flag is cleared either way.
            {
                if (user != null)
                    bindUserTarget();
                else if (merchant != null)
                    bindMerchantTarget();
                else if (brand != null)
                    bindBrandTarget();
            }

            // With no target set the flag still clears, leaving the button with no
            // click handler until the next bind or re-attach.
            this.needsBinding = false;
        }
    }

    /**
     * Not following shows the plus icon and the LB_CA_FOLLOW label on the normal or red
     * background. Following hides the icon with GONE, so it takes no space, and shows
     * LB_CA_FOLLOWED.
     */
    protected void updateView() {

        if (this.following == false) {
            tvFollow.setVisibility(View.VISIBLE);
            imgPlus.setVisibility(View.VISIBLE);

            if (useRedStyle) {
                lnBtnAdd.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_follow_red_background));
                tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                imgPlus.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_plus_white));
            } else {
                lnBtnAdd.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_follow));
                tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.primary1));
                imgPlus.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_plus));
            }
            tvFollow.setText(getResources().getString(R.string.LB_CA_FOLLOW));

        } else {
            tvFollow.setVisibility(View.VISIBLE);
            imgPlus.setVisibility(View.GONE);

            if (useRedStyle) {
                lnBtnAdd.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_followed_white));
                tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                lnBtnAdd.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_followed));
                tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.button_follow_bg));
            }
            tvFollow.setText(getResources().getString(R.string.LB_CA_FOLLOWED));
        }
    }

    /**
     * A null activity or null user leaves the current binding untouched. Otherwise this replaces
     * any previous target and binds right away only when attached; a detached view binds on
     * attach.
     */
    public void bindUser(StorefrontActivity activity, User user, @Nullable FollowStateListener followStateListener, int position) {
        if (activity == null)
            return;

        if (user == null)
            return;

        this.activityRef = new WeakReference<>(activity);
        this.user = user;
        this.merchant = null;
        this.brand = null;
        this.listenerRef = new WeakReference<>(followStateListener);
        this.position = position;
        this.needsBinding = true;
        this.needsUpdate = true;
        if (isAttachedToWindow()) {
            bindTarget();
        }
    }

    /**
     * Same contract as bindUser, for a merchant target.
     */
    public void bindMerchant(StorefrontActivity activity, Merchant merchant, @Nullable FollowStateListener followStateListener, int position) {
        if (activity == null)
            return;

        if (merchant == null)
            return;
        this.activityRef = new WeakReference<>(activity);
        this.user = null;
        this.merchant = merchant;
        this.brand = null;
        this.listenerRef = new WeakReference<>(followStateListener);
        this.position = position;
        this.needsBinding = true;
        this.needsUpdate = true;
        if (isAttachedToWindow()) {
            bindTarget();
        }
    }

    /**
     * Same contract as bindUser, but it accepts any Activity rather than a StorefrontActivity.
     */
    public void bindBrand(Activity activity, Brand brand, @Nullable FollowStateListener followStateListener, int position) {
        if (activity == null)
            return;

        if (brand == null)
            return;

        this.activityRef = new WeakReference<>(activity);
        this.user = null;
        this.merchant = null;
        this.brand = brand;
        this.listenerRef = new WeakReference<>(followStateListener);
        this.position = position;
        this.needsBinding = true;
        this.needsUpdate = true;
        if (isAttachedToWindow()) {
            bindTarget();
        }
    }

    /*********************************************************************************
     *
     * User Target
     *
     *********************************************************************************/
    private void bindUserTarget() {
        if (this.user == null)
            return;
        // Seeds the displayed state from FollowManager's record, keyed by user key, before
        // enabling taps.
        setFollowing(FollowManager.getInstance().isUserFollowed(user.getUserKey()));
        lnBtnAdd.setOnClickListener(this::onUserFollowClick);
    }

    /**
     * Example for a signed-in user who does not yet follow: a Follow is built from the two user
     * keys and the progress view shows. followUser then runs; on success the button flips to
     * followed, and on failure it keeps its state and only hides the progress view.
     */
    void onUserFollowClick(View v) {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            // Signed-out taps open login with the activity and position and return here, so
            // nothing is tracked.
            LoginManager.getInstance().launchLoginWithFlag(new LoginAction(
                            activityRef != null ? activityRef.get() : null, position, true),
                    true);
            return;
        }

        Follow follow = new Follow();
        follow.setToUserKey(user.getUserKey());
        follow.setUserKey(UserSession.getInstance().getUserKey());
        // Resyncs the button with FollowManager before choosing a branch, so the decision uses the
        // current follow status.
        setFollowing(FollowManager.getInstance().isUserFollowed(user.getUserKey()));


        if (FollowManager.getInstance().isUserFollowed(user.getUserKey())) {
            // The {0} placeholder in the localized confirmation text is replaced with the user's
            // display name.
            String title = StringUtils2.getLocalizedString("LB_CA_UNFOLLOW_CONF");
            title = title.replace("{0}", user.getDisplayName());
            // Unfollowing needs confirmation; the dialog callback passes the Follow built above to
            // onUserUnfollowConfirm.
            ErrorDialogUtils.showMessageDialog(activityRef != null ? activityRef.get() : null,
                    title, (dialog, which) -> onUserUnfollowConfirm(follow, dialog, which));
        } else {
            setProgressVisible(true);
            FollowManager.getInstance().followUser(activityRef != null ? activityRef.get() : null,
                    follow,
                    new FollowManager.UserFollowCallback() {
                        @Override
                        public void onSuccess() {
                            if(listenerRef != null && listenerRef.get() != null) {
                                listenerRef.get().onFollowChanged(true);
                            }
                            setFollowing(true);
                            setProgressVisible(false);
                        }

                        @Override
                        public void onFailure() {
                            if(listenerRef != null && listenerRef.get() != null) {
                                listenerRef.get().onError();
                            }
                            setProgressVisible(false);
                        }
                    });
        }

        // Recorded for every signed-in tap, using the follow status FollowManager reports once the
        // request or dialog has been started. An isCurator value equal to 1 tags the target as
        // Curator; null or any other value tags it as User.
        trackFollowAction(
                FollowManager.getInstance().isUserFollowed(user.getUserKey()),
                (user.getIsCurator() != null && user.getIsCurator().equals(1)) ? "Curator" : "User",
                user.getUserKey(),user.getImpressionKey()
        );
    }

    /**
     * Mirrors the follow path and ignores dialog and which. Success notifies the listener with
     * false and shows the unfollowed state; failure only hides progress.
     */
    void onUserUnfollowConfirm(Follow follow, DialogInterface dialog, int which) {
        setProgressVisible(true);
        FollowManager.getInstance().unfollowUser(activityRef != null ? activityRef.get() : null,
                follow,
                new FollowManager.UserUnfollowCallback() {
                    @Override
                    public void onSuccess() {
                        if(listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onFollowChanged(false);
                        }
                        setFollowing(false);
                        setProgressVisible(false);
                    }

                    @Override
                    public void onFailure() {
                        if(listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onError();
                        }
                        setProgressVisible(false);
                    }
                });
    }

    /*********************************************************************************
     *
     * Merchant Target
     *
     *********************************************************************************/
    private void bindMerchantTarget() {
        if (this.merchant == null)
            return;
        // Merchant targets are looked up by merchant id.
        setFollowing(FollowManager.getInstance().isMerchantFollowed(merchant.getMerchantId()));
        lnBtnAdd.setOnClickListener(this::onMerchantFollowClick);
    }

    void onMerchantFollowClick(View v) {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            LoginManager.getInstance().launchLoginWithFlag(new LoginAction(activityRef != null ? activityRef.get() : null, position, true), true);
            return;
        }

        Follow follow = new Follow();
        follow.setUserKey(UserSession.getInstance().getUserKey());
        // The id goes into the Follow as a string. The follow request below takes the merchant
        // object itself, while an unfollow sends this Follow.
        follow.setToMerchantId(String.valueOf(merchant.getMerchantId()));
        setFollowing(FollowManager.getInstance().isMerchantFollowed(merchant.getMerchantId()));

        if (FollowManager.getInstance().isMerchantFollowed(merchant.getMerchantId())) {
            String title = AppContext.getString(R.string.LB_CA_PROFILE_COLLECTION_REMOVAL);
            // When the merchant name is empty, the title is used as loaded, with no name
            // substitution.
            if (merchant != null && !TextUtils.isEmpty(merchant.getMerchantName())) {
                title = AppContext.getString(R.string.LB_CA_PROFILE_COLLECTION_REMOVAL);
                title = title.replace("{0}", merchant.getMerchantName());
            }
            ErrorDialogUtils.showMessageDialog(activityRef != null ? activityRef.get() : null,
                    title, (dialog, which) -> onMerchantUnfollowConfirm(follow, dialog, which));
        } else {
            setProgressVisible(true);
            FollowManager.getInstance().followMerchant(activityRef != null ? activityRef.get() : null,
                    merchant,
                    new FollowManager.MerchantFollowCallback() {
                        @Override
                        public void onSuccess() {
                            if(listenerRef != null && listenerRef.get() != null) {
                                listenerRef.get().onFollowChanged(true);
                            }
                            setFollowing(true);
                            setProgressVisible(false);
                        }

                        @Override
                        public void onFailure() {
                            if(listenerRef != null && listenerRef.get() != null) {
                                listenerRef.get().onError();
                            }
                            setProgressVisible(false);
                        }
                    });
        }

        // Merchant events use the merchant code as the target reference, along with the merchant's
        // impression key.
        trackFollowAction(FollowManager.getInstance().isMerchantFollowed(merchant.getMerchantId()),
                "Merchant",
                merchant.getMerchantCode(),
                merchant.getImpressionKey());
    }

    /**
     * Same flow as onUserUnfollowConfirm, using the merchant unfollow request.
     */
    void onMerchantUnfollowConfirm(Follow follow, DialogInterface dialog, int which) {
        setProgressVisible(true);
        FollowManager.getInstance().unfollowMerchant(activityRef != null ? activityRef.get() : null,
                follow,
                new FollowManager.MerchantUnfollowCallback() {
                    @Override
                    public void onSuccess() {
                        if(listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onFollowChanged(false);
                        }
                        setFollowing(false);
                        setProgressVisible(false);
                    }

                    @Override
                    public void onFailure() {
                        if(listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onError();
                        }
                        setProgressVisible(false);
                    }
                });
    }


    /*********************************************************************************
     *
     * Brand Target
     *
     *********************************************************************************/
    private void bindBrandTarget() {
        if (this.brand == null)
            return;
        // Brand targets are looked up by brand id.
        setFollowing(FollowManager.getInstance().isBrandFollowed(brand.getBrandId()));
        lnBtnAdd.setOnClickListener(this::onBrandFollowClick);
    }

    void onBrandFollowClick(View v) {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            LoginManager.getInstance().launchLoginWithFlag(new LoginAction(activityRef != null ? activityRef.get() : null, position, true), true);
            return;
        }

        Follow follow = new Follow();
        follow.setUserKey(UserSession.getInstance().getUserKey());
        // As with merchants, the follow request takes the brand object and the unfollow request
        // takes this Follow.
        follow.setToBrandId(String.valueOf(brand.getBrandId()));
        setFollowing(FollowManager.getInstance().isBrandFollowed(brand.getBrandId()));

        if (FollowManager.getInstance().isBrandFollowed(brand.getBrandId())) {
            String title = AppContext.getString(R.string.LB_CA_PROFILE_COLLECTION_REMOVAL);
            // When the brand name is empty, the title is used as loaded, with no name
            // substitution.
            if (brand != null && !TextUtils.isEmpty(brand.getBrandName())) {
                title = AppContext.getString(R.string.LB_CA_PROFILE_COLLECTION_REMOVAL);
                title = title.replace("{0}", brand.getBrandName());
            }
            ErrorDialogUtils.showMessageDialog(activityRef != null ? activityRef.get() : null,
                    title, (dialog, which) -> onBrandUnfollowConfirm(follow, dialog, which));
        } else {
            setProgressVisible(true);
            FollowManager.getInstance().followBrand(activityRef != null ? activityRef.get() : null,
                    brand,
                    new FollowManager.BrandFollowCallback() {
                        @Override
                        public void onSuccess() {
                            if(listenerRef != null && listenerRef.get() != null) {
                                listenerRef.get().onFollowChanged(true);
                            }
                            setFollowing(true);
                            setProgressVisible(false);
                        }

                        @Override
                        public void onFailure() {
                            if(listenerRef != null && listenerRef.get() != null) {
                                listenerRef.get().onError();
                            }
                            setProgressVisible(false);
                        }
                    });
        }
        // Brand events use the brand code as the target reference and pass no brand impression
        // key.
        trackFollowAction(FollowManager.getInstance().isBrandFollowed(brand.getBrandId()),
                "Brand",
                brand.getBrandCode(),
                "");
    }

    /**
     * Same flow as onUserUnfollowConfirm, using the brand unfollow request.
     */
    void onBrandUnfollowConfirm(Follow follow, DialogInterface dialog, int which) {
        setProgressVisible(true);
        FollowManager.getInstance().unfollowBrand(activityRef != null ? activityRef.get() : null,
                follow,
                new FollowManager.BrandUnfollowCallback() {
                    @Override
                    public void onSuccess() {
                        if(listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onFollowChanged(false);
                        }
                        setFollowing(false);
                        setProgressVisible(false);
                    }

                    @Override
                    public void onFailure() {
                        if(listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onError();
                        }
                        setProgressVisible(false);
                    }
                });
    }

    /**
     * Swaps the button for the progress view. Using INVISIBLE rather than GONE keeps both views in
     * the layout, so the control keeps its size.
     */
    private void setProgressVisible(boolean value) {
        if (value) {
            progress_dialog.setVisibility(View.VISIBLE);
            lnBtnAdd.setVisibility(View.INVISIBLE);
        } else {
            progress_dialog.setVisibility(View.INVISIBLE);
            lnBtnAdd.setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    /**
     * Builds a tap action event from a button source. sourceRef is Follow when following is true
     * and Unfollow otherwise. The view key falls back to empty when no provider is set or it has
     * been collected.
     */
    private void trackFollowAction(boolean following, String targetType, String targetRef, String impressionKey) {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewAnalysableRef != null && viewAnalysableRef.get() != null ? viewAnalysableRef.get().getViewKey() : "")
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef(following ? "Follow" : "Unfollow")
                .setTargetType(targetType)
                .setTargetRef(targetRef);

        AnalyticsManager.getInstance().record(track);
    }

    /**
     * The caller passes a reference that is already weak, so the provider's lifetime stays with
     * its owner.
     */
    public void setViewAnalysableWf(WeakReference<ViewKeyProvider> viewAnalysableWr) {
        viewAnalysableRef = viewAnalysableWr;
    }

    /**
     * onFollowChanged receives the new state after a successful follow or unfollow, and onError
     * follows a failed request. Neither is called for signed-out taps.
     */
    public interface FollowStateListener {
        void onFollowChanged(boolean following);
        void onError();
    }

}
