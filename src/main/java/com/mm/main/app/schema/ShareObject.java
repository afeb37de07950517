/*
 * Builds the text, image and deep link used to share one item to a chosen channel. The
 * five-argument constructor does all the work. It casts the shared data to the model that matches
 * the share type, picks the deep-link type and identifying value, and fills title, description and
 * message from localized string templates. It then trims the description to the length limit and
 * builds the deep link from that value plus tracking parameters from the channel, the signed-in
 * session and the server config. The two shorter constructors pass null for the referrer and the
 * image, and the rest of the class is plain accessors.
 */
package com.mm.main.app.schema;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.commerce.qq.ShareManager.ShareChannel;
import com.mm.main.app.commerce.qq.ShareManager.ShareType;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.CampaignCache;
import com.mm.main.app.preference.AppConstants;
import com.mm.main.app.preference.ServerConfig;
import com.mm.main.app.utils.TagManager;
import com.mm.storefront.app.R;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * T must be the model matching the content type passed in, because the constructor casts the share
 * data to Style, User, Merchant, Brand, Post, ContentPage, Tag or OriginalShareData, and a
 * mismatch throws ClassCastException.
 */
public class ShareObject<T extends Sharable> implements Serializable {

    /**
     * A longer description is cut to 137 characters plus an ellipsis, so the stored text is
     * exactly this long.
     */
    public static final int DESCRIPTION_MAX_LENGTH = 140;
    private Bitmap image;
    private String title;
    private String messageContent;
    private String description;
    /**
     * Identifier placed in the deep link: a SKU id, user name, subdomain, post id, page key, tag
     * or URL, depending on the share type; it stays null when no branch assigns it.
     */
    private String value;
    /**
     * The constructor never sets this; only setQrLink does.
     */
    private String qrLink;
    private ShareType contentType;
    private ShareChannel targetType;
    private T shareData;
    private String targetUser;
    /**
     * Built once at the end of the constructor from the deep-link type, value and tracking
     * parameters.
     */
    private DeepLink deepLink;

    public ShareObject(ShareType contentType, ShareChannel targetType, T shareData) {
        this(contentType, targetType, shareData, null);
    }

    public ShareObject(ShareType contentType, ShareChannel targetType, T shareData, String deepLinkRef) {
        this(contentType, targetType, shareData, deepLinkRef, null);
    }

    /**
     * The given image is kept except for friend-referral shares, which replace it. A null content
     * type leaves the text fields, value and deep-link type null. The target channel must not be
     * null, because its CS and CM values are read without a check.
     */
    public ShareObject(final ShareType contentType, ShareChannel targetType, T shareData, String deepLinkRef, Bitmap shareImage) {

        this.contentType = contentType;
        this.targetType = targetType;
        this.shareData = shareData;
        this.image = shareImage;

        // Stays null when the content type is null or a product share ends up with no SKU.
        DeepLink.Type deepLinkType = null;

        if (contentType != null) {
            switch (contentType) {
                case PRODUCT:
                    Style style = (Style) shareData;

                    // With no SKU selected, the style's default SKU is used.
                    Sku sku = style.getSkuSelected();
                    if (sku == null) {
                        sku = style.getDefaultSku();
                    }

                    boolean hasFlashSale = false;

                    // Prefer a flash-sale SKU of the style for the share text
                    if (sku != null && sku.isFlashSale()) {
                        hasFlashSale = true;
                    } else {
                        // Reached only when the chosen SKU is missing or not on flash sale. The
                        // first flash-sale SKU in list order replaces it; otherwise the selected
                        // or default SKU is kept.
                        if (style.getSkuList() != null) {
                            for (Sku skuFS : style.getSkuList()) {
                                if (skuFS.isFlashSale()) {
                                    sku = skuFS;
                                    hasFlashSale = true;
                                    break;
                                }
                            }
                        }
                    }

                    // With no SKU at all, title, description, message and value all stay null.
                    if (sku != null) {
                        deepLinkType = DeepLink.Type.SKU;
                        value = String.valueOf(sku.getSkuId());
                        if (hasFlashSale) {
                            // The flash-sale template takes the flash price as {0} and the SKU
                            // name as {1}; a null price or name becomes an empty string.
                            this.title = MyApplication.appContext.getString(R.string.LB_CA_NEWBIEPRICE_SHARE).replace("{0}", sku.getPriceFlashSale() == null ? "" : sku.getPriceFlashSale().toString()).replace("{1}", sku.getSkuName() == null ? "" : sku.getSkuName());
                            this.description = MyApplication.appContext.getString(R.string.LB_CA_NEWBIEPRICE_SHARE_DESC);
                            this.messageContent = this.title;
                        } else {
                            this.title = MyApplication.appContext.getString(R.string.LB_SHARE_PRODUCT).replace("{0}", sku.getSkuName() == null ? "" : sku.getSkuName());
                            // The description comes from the style, not from the chosen SKU.
                            this.description = style.getSkuDesc();
                            this.messageContent = MyApplication.appContext.getString(R.string.LB_SHARE_PRODUCT).replace("{0}", sku.getSkuName() == null ? "" : sku.getSkuName());
                        }
                    }
                    break;
                case USER:
                    User user = (User) shareData;
                    deepLinkType = DeepLink.Type.USER;
                    // The user name identifies the link, while the display name goes into the
                    // text.
                    value = user.getUserName();
                    this.title = MyApplication.appContext.getString(R.string.LB_SHARE_USER).replace("{0}", user.getDisplayName() == null ? "" : user.getDisplayName());
                    this.description = MyApplication.appContext.getString(R.string.LB_CA_SNS_DETAIL);
                    this.messageContent = MyApplication.appContext.getString(R.string.LB_SHARE_USER).replace("{0}", user.getDisplayName() == null ? "" : user.getDisplayName());
                    break;
                case MERCHANT:
                    Merchant merchant = (Merchant) shareData;
                    deepLinkType = DeepLink.Type.MERCHANT;
                    value = merchant.getMerchantSubdomain();
                    this.title = MyApplication.appContext.getString(R.string.LB_SHARE_MERCHANT).replace("{0}", merchant.getMerchantName() == null ? "" : merchant.getMerchantName());
                    this.description = merchant.getMerchantDesc();
                    this.messageContent = MyApplication.appContext.getString(R.string.LB_SHARE_MERCHANT).replace("{0}", merchant.getMerchantName() == null ? "" : merchant.getMerchantName());
                    break;
                case BRAND:
                    Brand brand = (Brand) shareData;
                    deepLinkType = DeepLink.Type.BRAND;
                    value = brand.getBrandSubdomain();
                    this.title = MyApplication.appContext.getString(R.string.LB_SHARE_BRAND).replace("{0}", brand.getBrandName() == null ? "" : brand.getBrandName());
                    this.description = brand.getBrandDescInvariant();
                    this.messageContent = MyApplication.appContext.getString(R.string.LB_SHARE_BRAND).replace("{0}", brand.getBrandName() == null ? "" : brand.getBrandName());
                    break;
                case POST:
                    Post post = (Post) shareData;
                    deepLinkType = DeepLink.Type.POST;
                    value = String.valueOf(post.getPostId());
                    this.description = post.getPostText();
                    // Hash marks are added before the length cut further down, so they count
                    // toward the 140-character limit.
                    if (targetType == ShareChannel.SINA || targetType == ShareChannel.QQ_ZONE) {
                        this.description = TagManager.appendHashMarks(this.description);
                    }
                    this.title = MyApplication.appContext.getString(R.string.LB_SHARE_POST).replace("{0}", post.getUser().getDisplayName() == null ? "" : post.getUser().getDisplayName());
                    this.messageContent = this.title;
                    break;
                case CONTENT_PAGE:
                    ContentPage magazine = (ContentPage) shareData;
                    deepLinkType = DeepLink.Type.MAGAZINE;
                    value = magazine.getContentPageKey();
                    // Content-page shares set no description, so it stays null.
                    this.title = magazine.getContentPageName() != null ? magazine.getContentPageName() : "";
                    this.messageContent = magazine.getContentPageName() != null ? magazine.getContentPageName() : "";
                    break;
                case FRIEND_REFERRAL:
                    String app_name = MyApplication.appContext.getString(R.string.LB_STOREFRONT_APP_NAME);
                    String userRefKey = UserSession.getInstance().getUserName();
                    String displayName = UserSession.getInstance().getUser().getDisplayName();
                    // Discards any image passed to the constructor.
                    image = ShareManager.getInstance().getDefaultShareBitmap();

                    // When the campaign popup is enabled, the invite text with the user's name and
                    // key becomes the title. Otherwise the value becomes the app download URL, or
                    // a built-in address if that URL is empty.
                    boolean natureRef = CampaignCache.getInstance().isPopupEnabled();
                    deepLinkType = DeepLink.Type.GENERIC;
                    if (!natureRef) {
                        value = AppConstants.getAppDownloadUrl();
                        if (TextUtils.isEmpty(value)) {
                            value = "https://store.example/dl?inappreferral";
                        }

                        title = MyApplication.appContext.getString(R.string.LB_CA_NATURAL_REF_SNS_MSG);
                    } else {
                        // In this branch value is never assigned, so the generic deep link is
                        // built with a null value.
                        title = MyApplication.appContext.getString(R.string.SMS_CA_MOBILE_INVITE_CONTACTS_RERERRAL).replace("{Displayname}", userRefKey);
                        title = title.replace("{0}", UserSession.getInstance().getUserKey());
                    }
                    // The description carries the session user's display name in both branches.
                    description = MyApplication.appContext.getString(R.string.LB_SNS_REFERRAL_H5_PAGE_TITLE).replace("{0}", displayName);
                    this.messageContent = this.title;
                    break;
                case HASH_TAG:
                    Tag tag = (Tag) shareData;
                    deepLinkType = DeepLink.Type.HASH_TAG;
                    value = tag.getTag();
                    // The title carries the leading '#', while the link value is the bare tag.
                    this.title = "#" + tag.getTag();
                    this.messageContent = this.title;
                    break;
                case LINK:
                    OriginalShareData osd = (OriginalShareData) shareData;
                    deepLinkType = DeepLink.Type.GENERIC;
                    value = osd.getLink();
                    this.title = osd.getContentPageName() != null ? osd.getContentPageName() : "";
                    this.messageContent = this.title;
                    break;
            }
        }

        // Runs after every case. For example, a 200-character description becomes its first 137
        // characters plus "...", 140 in all, while one of exactly 140 characters is kept
        // unchanged.
        if (!TextUtils.isEmpty(description) && description.length() > DESCRIPTION_MAX_LENGTH)
            description = description.substring(0, DESCRIPTION_MAX_LENGTH - 3) + "...";

        // ConcurrentHashMap rejects null values, so every value put here must be non-null; that is
        // why the referrer is added only when one is given.
        Map<String, String> params = new ConcurrentHashMap<>();
        params.put("cs", targetType.CS);
        params.put("cm", targetType.CM);
        params.put("ca", "u:" + UserSession.getInstance().getUserKey());

        params.put("h", ServerConfig.getInstance().getHost());

        if (deepLinkRef != null) {
            params.put("UserKeyReferrer", deepLinkRef);
        }


        params.put("mw", "1");

        // A null deep-link type or value is passed through as is.
        deepLink = new DeepLink(deepLinkType, value, params);
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // Changing the value later does not rebuild the deep link made in the constructor.
        this.value = value;
    }


    public String getQrLink() {
        return qrLink;
    }

    public void setQrLink(String qrLink) {
        this.qrLink = qrLink;
    }

    public ShareType getContentType() {
        return contentType;
    }

    public void setContentType(ShareType contentType) {
        this.contentType = contentType;
    }

    public ShareChannel getTargetType() {
        return targetType;
    }

    public void setTargetType(ShareChannel targetType) {
        // Changing the channel afterwards does not recompute the channel parameters or the post
        // hash marks already applied.
        this.targetType = targetType;
    }

    public T getShareData() {
        return shareData;
    }

    public void setShareData(T shareData) {
        this.shareData = shareData;
    }

    public String getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(String targetUser) {
        this.targetUser = targetUser;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(DeepLink deepLink) {
        // Replaces the constructor-built link entirely, including its tracking parameters.
        this.deepLink = deepLink;
    }
}
