/*
 * Shows a campaign thank-you popup that slides up, fills its banner and title from the first
 * campaign-content banner, and offers sharing to four social channels. On creation it builds the
 * channel row, then asks the banner cache for campaign content and for share content. The
 * share-content reply, or its fallback, builds one stored permission callback per channel, each
 * holding a title with the session user's display name and a link tagged for that channel. Tapping
 * a channel records the tap and calls requestShare, which asks for external-storage write
 * permission under a per-channel request code, and onRequestPermissionsResult then runs the
 * matching stored callback. Closing paths run a slide-down animation before finishing.
 */
package com.mm.main.app.activity.storefront.profile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.adapter.strorefront.profile.CampaignSocialAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.checkout.SuggestionItem;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.BannerCache;
import com.mm.main.app.manager.CampaignCache;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.WeChatShareManager;
import com.mm.main.app.commerce.qq.QQShare;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.commerce.qq.ShareManager.ShareChannel;
import com.mm.main.app.commerce.qq.WeiboManager;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.preference.ServerConfig;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CampaignProgressActivity extends BaseActivity implements ViewKeyProvider {

    /* Activity Parameters */
    private boolean isShared = false;
    /**
     * Channel entries for the share row. The row's click listener looks items up here by adapter
     * position, so this order (WeChat friend, Moments, Weibo, QQ) decides which channel a tap
     * picks.
     */
    private ArrayList<SuggestionItem> shareItems;
    private User currentUser;

    /**
     * First banner from the share-content placement. It stays null when that placement returns
     * nothing or fails; shareWithBanner then returns at once and sharing uses the default link.
     */
    @Nullable
    private BannerItem selectedBanner = null;

    /**
     * Per-channel share actions, rebuilt on every shareWithImage call that finds a session user.
     * While one is null, requestShare loads the banner image first instead of asking for
     * permission.
     */
    private PermissionManager.PermissionCallback wechatMomentAction;
    private PermissionManager.PermissionCallback wechatFriendAction;
    private PermissionManager.PermissionCallback qqFriendAction;
    private PermissionManager.PermissionCallback sinaAction;

    /* View Elements */
    @BindView(R.id.rvShareSocial)
    RecyclerView rvShareSocial;
    /**
     * Its click runs tvClosePopupClick. showPlaceholderText makes it unclickable after a content
     * load fails.
     */
    @BindView(R.id.tvLearnMore)
    TextView tvLearnMore;

    @BindView(R.id.imgThankyou)
    ImageView imgThankyou;

    @BindView(R.id.tvTitleThankyou)
    TextView tvTitleThankyou;
    @BindView(R.id.tvShareSocial)
    TextView tvShareSocial;
    @BindView(R.id.tvTitlePrice)
    TextView tvTitlePrice;
    /**
     * A click here closes the popup through onClickexitSpace; its background is set to transparent
     * when the slide-out ends.
     */
    @BindView(R.id.exitSpace)
    RelativeLayout exitSpace;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.imgClose)
    ImageButton imgClose;

    @BindView(R.id.imgBanner)
    ImageView imgBanner;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Container that both the slide-in and slide-out animations run on.
     */
    @BindView(R.id.llWrapper)
    RelativeLayout llWrapper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and binding must finish before any bound
        // view below is touched.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_progress);
        setUnbinder(ButterKnife.bind(this));

        // Set image thank you campaign
        imgThankyou.setImageResource(R.drawable.campaign_thank_you);
        // Placeholder stays until the campaign banner image has loaded.
        imgBanner.setImageResource(R.drawable.img_post_placeholder);

        // Animate activity
        animateIn();

        // Initialise view
        setupShareList();
        // Both content loads report back through callbacks. Until the share-content callback has
        // built the channel actions, a channel tap falls back to shareWithBanner.
        loadCampaignContent();
        loadShareContent();
        loadCurrentUser();
    }

    private void loadCampaignContent() {

        // Only the first returned banner is shown and tracked; an empty list or an error shows
        // placeholder text instead.
        BannerCache.getInstance().getBanners(true, this, BannerCache.BannerPlacement.CAMPAIGN_CONTENT, new BannerCache.BannerCallback() {
            @Override
            public void onSuccess(List<BannerItem> banners) {
                if (banners.size() > 0) {

                    BannerItem bannerItem = banners.get(0);

                    trackBannerImpression(bannerItem);

                    // unbind nulls the bound fields, so the callback checks each view before using
                    // it.
                    if (imgBanner != null) {
                        String imgUrl = ImageUrlUtil.buildResizedImageUrl(
                                bannerItem.getBannerImage(),
                                ImageUrlUtil.ImageSize.Large,
                                ImageUrlUtil.ImageType.Banner
                        );

                        ImageLoader.getInstance().loadImageWithContextPlaceholder(
                                CampaignProgressActivity.this,
                                imgUrl,
                                R.drawable.img_post_placeholder,
                                imgBanner
                        );
                    }

                    if (tvTitle != null) {
                        // Banner names carry the two characters backslash and n; replace turns
                        // them into a real line break, so a name with one such pair shows on two
                        // lines.
                        tvTitle.setText(bannerItem.getBannerName().replace("\\n", "\n"));
                    }

                } else {
                    showPlaceholderText();
                }
            }

            @Override
            public void onError(Throwable e) {
                showPlaceholderText();
            }
        });
    }

    /**
     * Fallback when no campaign banner can be shown. The learn-more link gets the network-failure
     * text and stops responding to taps.
     */
    private void showPlaceholderText() {
        if (tvTitle != null) {
            tvTitle.setText(StringUtils2.getLocalizedString("LB_MKT_POPUP_TITLE_PLACEHOLDER"));
        }

        if (tvLearnMore != null) {
            tvLearnMore.setText(StringUtils2.getLocalizedString("MSG_ERR_NETWORK_FAIL"));
            tvLearnMore.setClickable(false);
        }
    }

    private void loadShareContent() {
        // The share-content banner decides what every channel shares. Without a banner, or on
        // error, the localized placeholder title and the default app link are shared with the
        // default bitmap.
        BannerCache.getInstance().getBanners(true, this, BannerCache.BannerPlacement.SHARE_CONTENT, new BannerCache.BannerCallback() {
            @Override
            public void onSuccess(List<BannerItem> banners) {
                if (banners.size() > 0) {
                    selectedBanner = banners.get(0);
                    // A null channel makes this only load the banner image and build the actions,
                    // because requestShare ignores null, so no share screen opens here.
                    shareWithBanner(null);
                } else {
                    shareLink(
                            StringUtils2.getLocalizedString("LB_MKT_SNS_TITLE_PLACEHOLDER"),
                            "http://a.app.qq.com/o/simple.jsp?pkgname=com.mm.storefront.app"
                    );
                }
            }

            @Override
            public void onError(Throwable e) {
                shareLink(
                        StringUtils2.getLocalizedString("LB_MKT_SNS_TITLE_PLACEHOLDER"),
                        "http://a.app.qq.com/o/simple.jsp?pkgname=com.mm.storefront.app"
                );
            }
        });

    }

    /**
     * Loads the selected banner's large resized image into a Glide target and then builds the
     * share actions with that bitmap. The channel is passed along, so a non-null channel is opened
     * once the actions exist.
     */
    private void shareWithBanner(ShareChannel shareChannel) {
        if (selectedBanner == null) {
            return;
        }

        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                shareBitmap(bitmap, transition);
            }

            public void shareBitmap(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                shareWithImage(selectedBanner.getBannerName(), selectedBanner.getLink(), bitmap, shareChannel);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // If the image fails to load, the default share bitmap is used, so the actions are
                // still built.
                shareWithImage(selectedBanner.getBannerName(), selectedBanner.getLink(), ShareManager.getInstance().getDefaultShareBitmap(), shareChannel);
            }
        };

        String imgUrl = ImageUrlUtil.buildResizedImageUrl(
                selectedBanner.getBannerImage(),
                ImageUrlUtil.ImageSize.Large,
                ImageUrlUtil.ImageType.Banner
        );

        ImageLoader.getInstance().loadImageTarget(this, imgUrl, target);
    }

    /**
     * Uses the default bitmap and no channel, so it only prepares the actions.
     */
    private void shareLink(@NonNull final String title, @NonNull final String link) {
        shareWithImage(title, link, ShareManager.getInstance().getDefaultShareBitmap(), null);
    }

    /**
     * Builds all four channel actions from one title, link and image, then passes shareChannel to
     * requestShare. When the session has no user nothing is built or requested, and any earlier
     * actions stay as they were.
     */
    private void shareWithImage(@NonNull final String title, @NonNull final String link, @Nullable Bitmap image, @Nullable ShareChannel shareChannel) {
        if (UserSession.getInstance().getUser() != null) {

            // Every "{0}" in the title becomes the display name, so "{0} invites you" becomes the
            // user's display name followed by " invites you".
            final String finalTitle = title.replace(
                    "{0}",
                    UserSession.getInstance().getUser().getDisplayName()
            );

            // Each action builds its link from its own channel's CS and CM values, so every
            // platform gets its own tracking parameters. For shareWebpage, the WeChat friend
            // action passes true and the Moments action false as the last argument.
            qqFriendAction = () -> QQShare.getInstance().share(
                    CampaignProgressActivity.this,
                    buildShareUrl(ShareChannel.QQ_FRIEND.CS, ShareChannel.QQ_FRIEND.CM, link),
                    finalTitle, "", image, false);

            sinaAction = () -> WeiboManager.getInstance().shareToWeibo(
                    CampaignProgressActivity.this,
                    buildShareUrl(ShareChannel.SINA.CS, ShareChannel.SINA.CM, link),
                    finalTitle, "", image);

            wechatMomentAction = () -> WeChatShareManager.getInstance().shareWebpage(
                    buildShareUrl(ShareChannel.WECHAT_MOMENT.CS, ShareChannel.WECHAT_MOMENT.CM, link),
                    finalTitle, "", image, false);

            wechatFriendAction = () -> WeChatShareManager.getInstance().shareWebpage(
                    buildShareUrl(ShareChannel.WECHAT_FRIEND.CS, ShareChannel.WECHAT_FRIEND.CM, link),
                    finalTitle, "", image, true);

            // For the prepare-only calls the channel is null, so this returns without doing
            // anything.
            requestShare(shareChannel);
        }
    }

    /**
     * Adds query parameters through DeepLinkRouter.appendQuery: cs and cm from the channel, ca as
     * "u:" plus the user key, h as the configured host, referrerUserKey as the user key, and mw as
     * "1". For example, with user key K, ca becomes "u:K".
     */
    private String buildShareUrl(String campaignSource, String campaignMedium, String originalUrl) {

        String url;

        // The default app store link is shared without tracking parameters
        if (originalUrl.equals("http://a.app.qq.com/o/simple.jsp?pkgname=com.mm.storefront.app")) {
            url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.mm.storefront.app";
        } else {
            // ConcurrentHashMap keeps no fixed iteration order and throws on null values, so a
            // null user key or host throws here, and parameter order in the URL is not fixed.
            Map<String, String> params = new ConcurrentHashMap<>();
            params.put("cs", campaignSource);
            params.put("cm", campaignMedium);
            params.put("ca", "u:" + UserSession.getInstance().getUserKey());
            params.put("h", ServerConfig.getInstance().getHost());
            params.put("referrerUserKey", UserSession.getInstance().getUserKey());
            params.put("mw", "1");

            url = DeepLinkRouter.getInstance().appendQuery(originalUrl, params);
        }

        return url;
    }

    /**
     * Builds the four channel entries and lays them out in one horizontal row.
     */
    private void setupShareList() {
        shareItems = new ArrayList<SuggestionItem>();
        shareItems.add(new SuggestionItem(R.drawable.we_chat2, StringUtils2.getLocalizedString("LB_WECHAT"), ShareChannel.WECHAT_FRIEND));
        shareItems.add(new SuggestionItem(R.drawable.wechat, StringUtils2.getLocalizedString("LB_WECHAT_FRIENDS"), ShareChannel.WECHAT_MOMENT));
        shareItems.add(new SuggestionItem(R.drawable.weibo, StringUtils2.getLocalizedString("LB_SINA_WEIBO"), ShareChannel.SINA));
        shareItems.add(new SuggestionItem(R.drawable.qq_icon, StringUtils2.getLocalizedString("LB_TENCENT_QQ"), ShareChannel.QQ_FRIEND));

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        rvShareSocial.setLayoutManager(layoutManager);

        // A tap first checks for a network connection and shows an error dialog if there is none.
        // Otherwise it records the tap and requests the share for the channel at that position.
        CampaignSocialAdapter adapter = new CampaignSocialAdapter(shareItems, this, position -> {
            if (!NetworkUtils.isNetworkAvailable()) {
                ErrorDialogUtils.showErrorMessage(this, getString(R.string.MSG_ERR_NETWORK_FAIL));
                return;
            }

            trackShareClick(shareItems.get(position).getSuggestion());

            requestShare(shareItems.get(position).getSuggestion());
        });
        rvShareSocial.setAdapter(adapter);
    }

    /**
     * Each channel has its own request code (2000 Moments, 2003 WeChat friend, 2001 Weibo, 2002
     * QQ), which onRequestPermissionsResult maps back to the same action. If the action isn't
     * built yet, shareWithBanner is called with the channel and comes back here after the image
     * loads; with no selected banner it returns and the tap does nothing.
     */
    private void requestShare(ShareChannel channel) {
        if (channel == null) {
            return;
        }

        switch (channel) {
            case WECHAT_MOMENT:
                if (wechatMomentAction != null) {
                    PermissionManager.getInstance().requestPermission(wechatMomentAction, this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2000);
                } else {
                    shareWithBanner(channel);
                }
                break;
            case WECHAT_FRIEND:
                if (wechatFriendAction != null) {
                    PermissionManager.getInstance().requestPermission(wechatFriendAction, this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2003);
                } else {
                    shareWithBanner(channel);
                }
                break;
            case SINA:
                if (sinaAction != null) {
                    PermissionManager.getInstance().requestPermission(sinaAction, this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2001);
                } else {
                    shareWithBanner(channel);
                }
                break;
            case QQ_FRIEND:
                if (qqFriendAction != null) {
                    PermissionManager.getInstance().requestPermission(qqFriendAction, this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2002);
                } else {
                    shareWithBanner(channel);
                }
                break;
        }
    }

    /**
     * Records a banner impression using the banner key and name; it runs only for the first
     * campaign-content banner.
     */
    private void trackBannerImpression(BannerItem bannerItem) {

        if (bannerItem != null) {
            Track track = new Track(AnalyticsApi.Type.Impression)
                    .setViewKey(getViewKey())
                    .setImpressionType("Banner")
                    .setImpressionRef(bannerItem.getBannerKey())
                    .setImpressionDisplayName(bannerItem.getBannerName())
                    .setPositionLocation("Referral")
                    .setPositionComponent("PopupBanner");

            AnalyticsManager.getInstance().record(track);
        }
    }


    /**
     * Maps the channel to its analytics target name; an unknown channel leaves the target empty.
     */
    private void trackShareClick(ShareChannel shareChannel) {
        String targetRef = "";

        switch (shareChannel) {
            case WECHAT_MOMENT:
                targetRef = "WeChat-Moments";
                break;
            case WECHAT_FRIEND:
                targetRef = "WeChat-Friends";
                break;
            case SINA:
                targetRef = "Weibo";
                break;
            case QQ_FRIEND:
                targetRef = "QQ";
                break;
        }

        String sourceRef = "Invite";
        // The source becomes "Incentive-Invite" only when the campaign cache reports the popup as
        // enabled.
        if (CampaignCache.getInstance().isPopupEnabled()) {
            sourceRef = "Incentive-Invite";
        }

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef(sourceRef)
                .setTargetType("Channel")
                .setTargetRef(targetRef);

        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Learn-more click handler.
     */
    @OnClick
    public void tvClosePopupClick() {
        trackCloseClick();
        // While isShared is false, the popup finishes at once with RESULT_OK and skips the
        // slide-out animation.
        if (isShared) {
            /* animateOut */
            animateOut();
        } else {

            setResult(RESULT_OK);

            finish();
        }
    }

    /**
     * The analytics source and target depend on isShared: the default case points to the terms
     * page, and the shared case points to the user newsfeed view.
     */
    private void trackCloseClick() {
        String sourceRef = "LearnMore";
        String targetType = "Page";
        String targetRef = "1+1+1T&C";
        if (isShared) {
            sourceRef = "OK";
            targetType = "View";
            targetRef = "Newsfeed-User";
        }
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType("Link")
                .setSourceRef(sourceRef)
                .setTargetType(targetType)
                .setTargetRef(targetRef);

        AnalyticsManager.getInstance().record(track);
    }

    private void loadCurrentUser() {
        // Takes the session user once, when the activity is created.
        currentUser = UserSession.getInstance().getUser();
    }

    @OnClick
    void closePopup() {
        animateOut();
    }

    @OnClick
    void onClickexitSpace() {
        animateOut();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("InviteActivity", "onStart()");
    }

    /**
     * Stores the new intent so later getIntent calls see it. Nothing on screen is reloaded.
     */
    @Override
    @Instrumented
    public void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        setIntent(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Back runs the same slide-out as the close button instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        animateOut();
    }

    @Override
    public Track createViewTrack() {
        return null;
    }

    private void animateIn() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_to_top);
        llWrapper.startAnimation(animation);
    }

    /**
     * Every finish, including the one at the end of animateOut, uses the not_move enter and
     * top_to_bottom exit transitions.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.not_move, R.anim.top_to_bottom);
    }

    /**
     * Slides the content and close button out with one shared Animation. The views are hidden and
     * finish is called only when it ends, so the popup stays visible until the motion is done.
     */
    private void animateOut() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view animation returns its view to its place when it ends, so the views are
                // hidden and the backdrop cleared to keep them from flashing back before finish.
                exitSpace.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.transparent));
                llWrapper.setVisibility(View.INVISIBLE);
                imgClose.setVisibility(View.INVISIBLE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llWrapper.startAnimation(animation);
        imgClose.startAnimation(animation);
    }

    @Override
    public void onShareFinished(String shareKey) {
        // The returned share key becomes this screen's view key for later analytics records.
        this.setViewKey(shareKey);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A stored action runs only when the first result is granted. A denial does nothing, and
        // unknown codes reach the superclass only when granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 2000:
                    if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (wechatMomentAction != null) {
                            wechatMomentAction.onGranted();
                        }
                    }
                    break;
                case 2003:
                    if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (wechatFriendAction != null) {
                            wechatFriendAction.onGranted();
                        }
                    }
                    break;
                case 2001:
                    // Runs the Weibo action built by shareWithImage, which opens the share.
                    if (sinaAction != null) {
                        sinaAction.onGranted();
                    }
                    break;
                case 2002:
                    if (qqFriendAction != null) {
                        qqFriendAction.onGranted();
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
