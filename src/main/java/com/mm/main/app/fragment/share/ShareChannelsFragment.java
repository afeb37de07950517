/*
 * Lets the user share an invite through six social channels, using share content taken from a
 * banner and its image. onCreateView fills the headline from the argument banner, builds the
 * channel grid, then asks BannerCache for SHARE_CONTENT banners; the result feeds prepareShare,
 * which stores one share action per channel in the PermissionCallback fields. A channel tap checks
 * the network, records analytics and calls shareToChannel. If that channel already has a stored
 * action, shareToChannel requests storage permission with it; otherwise it first fetches the
 * banner image to build the actions. onRequestPermissionsResult runs the stored action once
 * permission is granted.
 */
package com.mm.main.app.fragment.share;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mm.main.app.activity.storefront.share.ShareRulesActivity;
import com.mm.main.app.adapter.strorefront.profile.CampaignSocialAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.checkout.SuggestionItem;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.BannerCache;
import com.mm.main.app.manager.CampaignCache;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.WeChatShareManager;
import com.mm.main.app.commerce.qq.QQShare;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.commerce.qq.WeiboManager;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.preference.ServerConfig;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShareChannelsFragment extends BaseFragment {

    /**
     * Starts as the argument banner used for the headline and is replaced by the first
     * SHARE_CONTENT banner when that fetch returns any; it supplies the name, link and image for
     * sharing.
     */
    private BannerItem banner = null;

    @BindView(R.id.share_channel_content)
    TextView contentTv;

    @BindView(R.id.share_channel_rules)
    TextView rulesTv;

    @BindView(R.id.share_channel_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.share_channel_error)
    TextView errorTv;

    /**
     * Each callback is null until prepareShare runs for a signed-in user; afterwards it holds a
     * share action bound to the content and cover image of the latest prepareShare call.
     */
    private PermissionManager.PermissionCallback wechatMomentShare;
    private PermissionManager.PermissionCallback wechatFriendShare;
    private PermissionManager.PermissionCallback qqFriendShare;
    private PermissionManager.PermissionCallback qqZoneShare;
    private PermissionManager.PermissionCallback sinaShare;
    private PermissionManager.PermissionCallback smsShare;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_channel, container, false);
        setUnbinder(ButterKnife.bind(this, view));

        // loadContent sets banner from the arguments first; loadShareContent may later replace it
        // with the fetched banner.
        loadContent();
        setupChannels();
        loadShareContent();
        return view;
    }

    private void loadContent() {
        if (getArguments() == null) {
            return;
        }

        banner = (BannerItem) getArguments().getSerializable("bannerItem");
        if (banner != null) {
            // The two-character sequence backslash-n in the name becomes a real line break, so
            // "Join\nus" typed with a literal backslash shows as two lines.
            contentTv.setText(banner.getBannerName().replace("\\n", "\n"));
        } else {
            contentTv.setText(StringUtils2.getLocalizedString("LB_MKT_POPUP_TITLE_PLACEHOLDER"));
        }
    }

    private void setupChannels() {
        final ArrayList<SuggestionItem> items = new ArrayList<>();
        items.add(new SuggestionItem(R.drawable.icon_wechat_friends,
                StringUtils2.getLocalizedString("LB_WECHAT"),
                ShareManager.ShareChannel.WECHAT_FRIEND));
        items.add(new SuggestionItem(R.drawable.icon_wechat_moment,
                StringUtils2.getLocalizedString("LB_WECHAT_FRIENDS"),
                ShareManager.ShareChannel.WECHAT_MOMENT));
        items.add(new SuggestionItem(R.drawable.icon_share_sina, StringUtils2.getLocalizedString("LB_SINA_WEIBO"), ShareManager.ShareChannel.SINA));
        items.add(new SuggestionItem(R.drawable.icon_share_qq_friends, StringUtils2.getLocalizedString("LB_TENCENT_QQ"), ShareManager.ShareChannel.QQ_FRIEND));
        items.add(new SuggestionItem(R.drawable.icon_share_qq_zone, StringUtils2.getLocalizedString("LB_TENCENT_QQ_ZONE"), ShareManager.ShareChannel.QQ_ZONE));
        items.add(new SuggestionItem(R.drawable.icon_share_sms, StringUtils2.getLocalizedString("LB_SHARE_SMS"), ShareManager.ShareChannel.SMS));

        // Four columns hold the six channels as a row of four above a row of two.
        GridLayoutManager layoutManager = new GridLayoutManager(getCompatActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);

        // position indexes items, so the grid order and the list order built above must stay the
        // same.
        CampaignSocialAdapter adapter = new CampaignSocialAdapter(items, getCompatActivity(), position -> {
            // Without a network the tap only shows an error; nothing is tracked or shared.
            if (!NetworkUtils.isNetworkAvailable()) {
                ErrorDialogUtils.showMessage(getCompatActivity(), getString(R.string.MSG_ERR_NETWORK_FAIL));
                return;
            }
            trackShareChannel(items.get(position).getSuggestion());
            shareToChannel(items.get(position).getSuggestion());
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadShareContent() {
        // On success with at least one banner, the first banner is taken and its image is fetched
        // to prepare the share actions with no channel chosen. An empty list or an error prepares
        // them instead from the placeholder title, the fixed app-download link and the default
        // share bitmap.
        BannerCache.getInstance().getBanners(true, getCompatActivity(), BannerCache.BannerPlacement.SHARE_CONTENT, new BannerCache.BannerCallback() {
            @Override
            public void onSuccess(List<BannerItem> banners) {
                if (banners.size() > 0) {
                    banner = banners.get(0);
                    loadBannerImageAndShare(null);
                } else {
                    shareLink(StringUtils2.getLocalizedString("LB_MKT_SNS_TITLE_PLACEHOLDER"), "http://a.app.qq.com/o/simple.jsp?pkgname=com.mm.storefront.app");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                shareLink(StringUtils2.getLocalizedString("LB_MKT_SNS_TITLE_PLACEHOLDER"), "http://a.app.qq.com/o/simple.jsp?pkgname=com.mm.storefront.app");
            }
        });
    }

    // Each channel asks for the storage permission with its own request code (2000-2005)
    private void shareToChannel(ShareManager.ShareChannel channel) {
        // A null channel comes from the preparation-only paths and means the actions are built but
        // nothing is shared.
        if (channel == null) {
            return;
        }

        // With an action already stored, the storage permission is requested with it. Otherwise
        // the image is fetched so that prepareShare can build the actions and call back here with
        // the same channel, which then takes the request branch. If no user is signed in,
        // prepareShare stores nothing and the tap ends there.
        switch (channel) {
            case WECHAT_MOMENT:
                if (wechatMomentShare != null) {
                    PermissionManager.getInstance().requestPermission(wechatMomentShare, getCompatActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 2000);
                } else {
                    loadBannerImageAndShare(channel);
                }
                break;
            case WECHAT_FRIEND:
                if (wechatFriendShare != null) {
                    PermissionManager.getInstance().requestPermission(wechatFriendShare, getCompatActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 2003);
                } else {
                    loadBannerImageAndShare(channel);
                }
                break;
            case SINA:
                if (sinaShare != null) {
                    PermissionManager.getInstance().requestPermission(sinaShare, getCompatActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 2001);
                } else {
                    loadBannerImageAndShare(channel);
                }
                break;
            case QQ_FRIEND:
                if (qqFriendShare != null) {
                    PermissionManager.getInstance().requestPermission(qqFriendShare, getCompatActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 2002);
                } else {
                    loadBannerImageAndShare(channel);
                }
                break;
            case QQ_ZONE:
                if (qqZoneShare != null) {
                    PermissionManager.getInstance().requestPermission(qqZoneShare, getCompatActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 2004);
                } else {
                    loadBannerImageAndShare(channel);
                }
                break;
            case SMS:
                if (smsShare != null) {
                    PermissionManager.getInstance().requestPermission(smsShare, getCompatActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 2005);
                } else {
                    loadBannerImageAndShare(channel);
                }
                break;
        }
    }

    private void loadBannerImageAndShare(ShareManager.ShareChannel channel) {
        // With no banner, from either the arguments or the fetch, nothing happens, so the tap
        // starts no share.
        if (banner == null) {
            return;
        }

        // The raw SimpleTarget passes the loaded resource on as a Bitmap, and a successful load
        // prepares the share for the requested channel. A failed load falls back to shareLink with
        // the banner's name and link, which prepares with the default bitmap and no channel.
        SimpleTarget imageTarget = new SimpleTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                onBitmapReady((Bitmap) resource, transition);
            }

            public void onBitmapReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                prepareShare(banner.getBannerName(), banner.getLink(), bitmap, channel);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                shareLink(banner.getBannerName(), banner.getLink());
            }
        };

        String imageUrl = ImageUrlUtil.buildResizedImageUrl(banner.getBannerImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Banner);
        ImageLoader.getInstance().loadImageIntoTarget(getActivity(), imageUrl, imageTarget);
    }

    /**
     * Prepares all actions with the default share bitmap and a null channel, so it never starts a
     * share by itself.
     */
    private void shareLink(String content, String shareUrl) {
        prepareShare(content, shareUrl, ShareManager.getInstance().getDefaultShareBitmap(), null);
    }

    private void prepareShare(String content, String shareUrl, Bitmap coverImage, final ShareManager.ShareChannel channel) {
        // Only a signed-in user gets share actions; without one, the fields keep their earlier
        // values.
        if (UserSession.getInstance().getUser() != null) {
            // Every {0} in the text is replaced with the user's display name, e.g. "{0} invites
            // you" with display name user1 becomes "user1 invites you".
            String shareContent = content.replace("{0}", UserSession.getInstance().getUser().getDisplayName());
            // The actions capture shareContent, coverImage and shareUrl now, but each URL gets its
            // channel-specific parameters only when the action runs. The trailing boolean is true
            // for QQ Zone and WeChat Moments and false for the friend variants.
            qqFriendShare = () -> QQShare.getInstance().share(getCompatActivity(), buildShareUrl(ShareManager.ShareChannel.QQ_FRIEND.CS, ShareManager.ShareChannel.QQ_FRIEND.CM, shareUrl), shareContent, "", coverImage, false);
            qqZoneShare = () -> QQShare.getInstance().share(getCompatActivity(), buildShareUrl(ShareManager.ShareChannel.QQ_ZONE.CS, ShareManager.ShareChannel.QQ_ZONE.CM, shareUrl), shareContent, "", coverImage, true);
            smsShare = () -> ShareManager.getInstance().share(ShareManager.ShareChannel.SMS, getCompatActivity(), buildShareUrl(ShareManager.ShareChannel.SMS.CS, ShareManager.ShareChannel.SMS.CM, shareUrl), shareContent, "", coverImage, "");
            sinaShare = () -> WeiboManager.getInstance().shareToWeibo(getCompatActivity(), buildShareUrl(ShareManager.ShareChannel.SINA.CS, ShareManager.ShareChannel.SINA.CM, shareUrl), shareContent, "", coverImage);
            wechatMomentShare = () -> WeChatShareManager.getInstance().shareWebpage(buildShareUrl(ShareManager.ShareChannel.WECHAT_MOMENT.CS, ShareManager.ShareChannel.WECHAT_MOMENT.CM, shareUrl), shareContent, "", coverImage, true);
            wechatFriendShare = () -> WeChatShareManager.getInstance().shareWebpage(buildShareUrl(ShareManager.ShareChannel.WECHAT_FRIEND.CS, ShareManager.ShareChannel.WECHAT_FRIEND.CM, shareUrl), shareContent, "", coverImage, false);
            // Runs the requested channel at once now that its action exists; a null channel stops
            // in shareToChannel.
            shareToChannel(channel);
        }
    }

    private String buildShareUrl(String cs, String cm, String shareUrl) {
        // The fixed app-download link is returned without parameters. Any other URL gets the
        // channel's cs and cm values plus the user key, the host and mw=1, appended through
        // DeepLinkRouter.
        if (shareUrl.equals("http://a.app.qq.com/o/simple.jsp?pkgname=com.mm.storefront.app")) {
            return shareUrl;
        }

        // ConcurrentHashMap rejects null keys and values, so a null user key or host makes put
        // throw NullPointerException.
        Map<String, String> params = new ConcurrentHashMap<>();
        params.put("cs", cs);
        params.put("cm", cm);
        // The ca value prefixes the user key with u:, so key K gives u:K.
        params.put("ca", "u:" + UserSession.getInstance().getUserKey());
        params.put("h", ServerConfig.getInstance().getHost());
        params.put("referrerUserKey", UserSession.getInstance().getUserKey());
        params.put("mw", "1");

        return DeepLinkRouter.getInstance().appendQuery(shareUrl, params);
    }

    private void trackShareChannel(ShareManager.ShareChannel channel) {
        String channelString = "";
        // Maps each channel to the label sent as the target reference.
        switch (channel) {
            case WECHAT_MOMENT:
                channelString = "WeChat-Moments";
                break;
            case WECHAT_FRIEND:
                channelString = "WeChat-Friends";
                break;
            case SINA:
                channelString = "Weibo";
                break;
            case QQ_FRIEND:
                channelString = "QQ";
                break;
            case QQ_ZONE:
                channelString = "QQZone";
                break;
            case SMS:
                channelString = "SMS";
                break;
        }

        Track track = new Track(AnalyticsApi.Type.Action)
            .setViewKey(getViewKey2())
            .setActionTrigger(ActionTriggerType.TAP)
            .setSourceType(ActionElement.BUTTON)
            .setSourceRef(CampaignCache.getInstance().isPopupEnabled() ? "Incentive-Invite" : "Invite")
            .setTargetType("Channel")
            .setTargetRef(channelString);

        AnalyticsManager.getInstance().record(track);
    }

    /**
     * No Track is supplied for this fragment; share taps are tracked in trackShareChannel.
     */
    @Override
    public Track getTrack() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // A denied or empty result ends here for every request code, so unlisted codes reach the
        // superclass only when granted.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Each code selects the action that shareToChannel requested with it; codes outside that
        // set go to the superclass.
        switch (requestCode) {
            case 2005:
                if (smsShare != null) {
                    smsShare.onGranted();
                }
                break;
            case 2001:
                if (sinaShare != null) {
                    sinaShare.onGranted();
                }
                break;
            case 2000:
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && wechatMomentShare != null) {
                    wechatMomentShare.onGranted();
                }
                break;
            case 2003:
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && wechatFriendShare != null) {
                    wechatFriendShare.onGranted();
                }
                break;
            case 2002:
                if (qqFriendShare != null) {
                    qqFriendShare.onGranted();
                }
                break;
            case 2004:
                if (qqZoneShare != null) {
                    qqZoneShare.onGranted();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @OnClick
    void onClickRule() {
        Intent intent = new Intent(getCompatActivity(), ShareRulesActivity.class);
        if (getArguments() != null) {
            int from = getArguments().getInt("from", -1);
            intent.putExtra("from", from);
        }
        startActivity(intent);
    }
}
