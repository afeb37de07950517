/*
 * Routes a share to the platform of a `ShareChannel` and keeps a queue of pending shares.
 * `shareObject` records an analytics tap and builds the deep link. It then picks an image (the
 * object's own, one loaded from its share data's URL, or a default cover) and passes everything to
 * `share(ShareChannel, ...)`. That method dispatches to `QQShare`, `WeChatShareManager`,
 * `WeiboManager` or an SMS intent. `enqueue` and `shareNext` drain the queue one object per call,
 * optionally after a delay armed by `setDelayed`. Separate overloads instead open
 * `SharingActivity` for a result, and `isChannelAvailable` and `getNotInstalledMessage` let
 * callers check a channel first.
 */
package com.mm.main.app.commerce.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.share.SharingActivity;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.WeChatShareManager;
import com.mm.main.app.preference.DefaultImages;
import com.mm.main.app.schema.Sharable;
import com.mm.main.app.schema.ShareObject;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.storefront.app.R;

import java.io.Serializable;
import java.util.LinkedList;

public final class ShareManager {

    /**
     * Armed by `setDelayed` and cleared only when the delayed share actually runs, so any
     * `shareNext` call inside that window is delayed too.
     */
    private boolean delayed = false;

    /**
     * The constructor stores its first two arguments in `CS` and `CM` and its third in
     * `TARGET_REF`; `shareObject` sends `TARGET_REF` to analytics as the target reference.
     */
    public enum ShareChannel {
        QQ_ZONE("qq", "qzone", "QQZone"),
        SINA("weibo", "wall", "Weibo"),
        WECHAT_MOMENT("wechat", "moment", "WechatMoments"),
        WECHAT_FRIEND("wechat", "message", "WeChatFriends"),
        /**
         * Empty platform and medium; `share` does nothing for this channel and
         * `isChannelAvailable` reports false.
         */
        MM("", "", "MyMM"),
        QQ_FRIEND("qq", "message", "QQ"),
        SMS("sms", "message", "SMS");

        public String CS;
        public String CM;
        public String TARGET_REF;

        ShareChannel(String platform, String medium, String targetRef) {
            this.CS = platform;
            this.CM = medium;
            this.TARGET_REF = targetRef;
        }
    }

    /**
     * Kind of content being shared; `shareObject` treats `HASH_TAG` and `MERCHANT` specially, and
     * the `SharingActivity` overloads pass it as an extra.
     */
    public enum ShareType {
        USER,
        MERCHANT,
        PRODUCT,
        BRAND,
        ORDER,
        CONTENT_PAGE,
        POST,
        FRIEND_REFERRAL,
        HASH_TAG,
        LINK
    }

    /**
     * First in, first out: `enqueue` appends and `shareNext` polls the head, which yields null
     * when the queue is empty.
     */
    private LinkedList<ShareObject<? extends Sharable>> shareQueue = new LinkedList<>();

    /**
     * Lazy initialization holder for the singleton.
     */
    private static class InstanceHolder {
        private static final ShareManager INSTANCE = new ShareManager();
    }


    private ShareManager () {

    }

    /**
     * The holder class is initialized on the first call, and class initialization guarantees a
     * single instance.
     */
    public static ShareManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * QQ and WeChat each use one manager method, with a boolean choosing Qzone over chat or
     * Moments over a friend message; `phoneNumber` is read only by the SMS case.
     */
    public void share(ShareChannel shareChannel,
                      StorefrontActivity activity,
                      String targetUrl,
                      String title,
                      String summary, Bitmap image, String phoneNumber) {

        switch (shareChannel) {
            case QQ_ZONE:
                QQShare.getInstance().share(activity, targetUrl, title, summary, image, true);
                break;
            case QQ_FRIEND:
                QQShare.getInstance().share(activity, targetUrl, title, summary, image, false);
                break;
            case WECHAT_MOMENT:
                WeChatShareManager.getInstance().shareWebpage(targetUrl, title, summary, image, true);
                break;
            case WECHAT_FRIEND:
                WeChatShareManager.getInstance().shareWebpage(targetUrl, title, summary, image, false);
                break;
            // Nothing is sent for this channel.
            case MM:
                break;
            case SINA:
                WeiboManager.getInstance().shareToWeibo(
                        activity, targetUrl, title, summary, image);
                break;
            // Example: phone "123", title "Hi", targetUrl "U" gives data "sms:123" and body "Hi
            // U"; with an empty targetUrl the body is just "Hi".
            case SMS:
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                // A null number becomes "" so the URI is "sms:" with no recipient, rather than
                // containing the text "null".
                String phone = TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber;
                smsIntent.setData(Uri.parse("sms:" + phone));
                smsIntent.putExtra("sms_body", title + (!TextUtils.isEmpty(targetUrl) ? " " +  targetUrl : ""));
                activity.startActivity(smsIntent);
        }
    }

    /**
     * QQ channels need one of the QQ packages and WeChat channels ask the WeChat API; Weibo is
     * always reported available.
     */
    public boolean isChannelAvailable(ShareChannel channel) {
        switch (channel) {
            case QQ_ZONE:
                if (QQShare.getInstance().isQQInstalled())
                    return true;
                break;
            case QQ_FRIEND:
                if (QQShare.getInstance().isQQInstalled())
                    return true;
                break;
            case WECHAT_MOMENT:
                if (WeChatShareManager.getInstance().getApi().isWXAppInstalled())
                    return true;
                break;
            case WECHAT_FRIEND:
                if (WeChatShareManager.getInstance().getApi().isWXAppInstalled())
                    return true;
                break;
            case MM:
                return false;
            case SINA:
                return true;
        }

        // Reached when an install check fails and for `SMS`, which has no case.
        return false;
    }

    /**
     * Both QQ channels share one message and both WeChat channels share another; `MM` and `SMS`
     * return "".
     */
    public String getNotInstalledMessage(ShareChannel channel) {
        Context context = MyApplication.appContext;

        switch (channel) {
            case QQ_ZONE:
                return context.getString(R.string.MSI_ERR_QQ_INSTALL);
            case QQ_FRIEND:
                return context.getString(R.string.MSI_ERR_QQ_INSTALL);
            case WECHAT_MOMENT:
                return context.getString(R.string.MSI_ERR_WECHAT_INSTALL);
            case WECHAT_FRIEND:
                return context.getString(R.string.MSI_ERR_WECHAT_INSTALL);
            case MM:
                return "";
            case SINA:
                return context.getString(R.string.MSI_ERR_SINAWEIBO_INSTALL);
        }

        return "";
    }

    /**
     * The launcher icon is scaled to 100 px wide with the same integer math as `QQShare`, for
     * example 192x192 becoming 100x100.
     */
    public Bitmap getDefaultShareBitmap() {
        Bitmap bitmapIcon = DefaultImages.getLauncherIcon();
        // scale to a width of 100, keeping the aspect ratio
        return Bitmap.createScaledBitmap(bitmapIcon, 100, bitmapIcon.getHeight() * 100 / bitmapIcon.getWidth(), true);
    }

    /**
     * The object is shared later, when `shareNext` reaches it.
     */
    public void enqueue(ShareObject shareObject) {
        shareQueue.add(shareObject);
    }

    /**
     * Records the analytics event first, then shares right away when an image is available;
     * otherwise the share happens later, in the image loader's callback.
     */
    public void shareObject(StorefrontActivity activity, ShareObject shareObject, String viewKey) {
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewKey)
                .setImpressionKey("")
                .setActionTrigger("Tap")
                .setSourceType("Button")
                .setSourceRef("Share")
                .setTargetType("View")
                .setTargetRef(shareObject.getTargetType().TARGET_REF)
        );

        // Computed once and captured by the asynchronous callbacks below.
        final String deepLink = shareObject.getDeepLink().toString();

        // A hash tag share without a description uses the link as its description
        if (shareObject.getContentType() == ShareType.HASH_TAG && TextUtils.isEmpty(shareObject.getDescription())) {
            // This changes the passed object itself, so callers see the new description.
            shareObject.setDescription(deepLink);
        }

        // Null when the object has no share data.
        final String bitmapUrl = getShareBitmapUrl(shareObject.getShareData());

        // Image priority: the object's own bitmap, then one loaded from `bitmapUrl`, then
        // `DefaultImages.defaultCover`.
        if (shareObject.getImage() != null) {
            share(shareObject.getTargetType(), activity, deepLink, shareObject.getTitle(), shareObject.getDescription(), shareObject.getImage(), shareObject.getTargetUser());
        } else {
            if (bitmapUrl != null && !bitmapUrl.isEmpty()) {
                // Loading is asynchronous, so this method returns before the share is sent.
                ImageLoader.getInstance().loadImageIntoTarget(activity, bitmapUrl, new com.bumptech.glide.request.target.SimpleTarget() {
                    public void onBitmapReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                        // Only merchant images are padded to a square; other types are shared as
                        // loaded.
                        Bitmap bitmap = shareObject.getContentType() == ShareType.MERCHANT ? PhotoUtil.padToSquare(resource) : resource;

                        share(shareObject.getTargetType(), activity, deepLink, shareObject.getTitle(), shareObject.getDescription(), bitmap, shareObject.getTargetUser());
                    }

                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                        // The cast expects the loader to deliver a `Bitmap` for this target.
                        onBitmapReady((Bitmap) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load still shares, using the default cover.
                        share(shareObject.getTargetType(), activity, deepLink, shareObject.getTitle(), shareObject.getDescription(), DefaultImages.defaultCover, shareObject.getTargetUser());
                    }
                });
            } else {
                share(shareObject.getTargetType(), activity, deepLink, shareObject.getTitle(), shareObject.getDescription(), DefaultImages.defaultCover, shareObject.getTargetUser());
            }
        }
    }

    /**
     * Returns null for null data; otherwise whatever the data reports, which may be empty.
     */
    private <T extends Sharable> String getShareBitmapUrl(T shareData) {
        if (shareData != null) {
            return shareData.getShareBitmapUrl();
        }
        return null;
    }

    private boolean isDelayed() {
        return delayed;
    }

    /**
     * Makes the next `shareNext` wait 1500 ms before sharing.
     */
    public void setDelayed() {
        this.delayed = true;
    }

    /**
     * Shares at most one queued object per call; an empty queue does nothing. The no-argument
     * `Handler` binds to the calling thread's looper, so this must run on a thread that has one.
     */
    public void shareNext(final StorefrontActivity activity) {
        ShareObject shareObject = this.shareQueue.poll();

        if (shareObject != null) {
            if (this.isDelayed()) {
                new Handler().postDelayed(() -> {
                    delayed = false;
                    shareObject(activity, shareObject, "");
                }, 1500);
            } else {
                shareObject(activity, shareObject, "");
            }
        }
    }

    /**
     * The request code 123 result goes to the fragment's `onActivityResult`; `activity` only
     * serves as the intent's context.
     */
    public void share(StorefrontActivity activity,
                                  BaseFragment fragment,
                                  String viewKey,
                                  ShareType shareType,
                                  Serializable data) {
        Intent intent = new Intent(activity, SharingActivity.class);
        intent.putExtra("extraDataKey", shareType);
        intent.putExtra("EXTRA_SOURCE_VIEW_KEY", viewKey);
        intent.putExtra("extraData", data);
        fragment.startActivityForResult(intent, 123);
    }

    /**
     * Same extras and request code as share(StorefrontActivity, BaseFragment, ...), for a support Fragment.
     */
    public void shareFromActivity(Activity activity,
                                  Fragment fragment,
                                  String viewKey,
                                  ShareType shareType,
                                  Serializable data) {
        Intent intent = new Intent(activity, SharingActivity.class);
        intent.putExtra("extraDataKey", shareType);
        intent.putExtra("EXTRA_SOURCE_VIEW_KEY", viewKey);
        intent.putExtra("extraData", data);
        fragment.startActivityForResult(intent, 123);
    }

    /**
     * After 200 ms, makes the view visible and plays the bottom-to-top animation over 300 ms; a
     * null view is skipped.
     */
    public void showWithAnimation(final View view, StorefrontActivity storefrontActivity) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                Animation bottomUp = AnimationUtils.loadAnimation(storefrontActivity, R.anim.bottom_to_top);
                bottomUp.setDuration(300);
                view.startAnimation(bottomUp);
            }
        }, 200);
    }
}
