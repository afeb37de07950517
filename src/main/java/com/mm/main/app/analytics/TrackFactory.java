/*
 * Builds Track analytics events for the shopping cart, checkout, wish list, product list, review,
 * product detail, VIP card and merchant landing screens. Each static method returns a Track. It
 * either creates one with new Track of type View, Action or Impression, takes one from a
 * TrackCoreEventFactory helper, or calls another builder here. Fields are filled through chained
 * setters, mostly with fixed location, type and reference strings. Action and impression builders
 * take a viewKey parameter, which view builders do not. Some builders read the current user from
 * UserSession or look up merchant codes in MerchantRepository.
 */
package com.mm.main.app.analytics;

import com.mm.main.app.analytics.AnalyticsApi.Type;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Cart;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SkuReview;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.StringUtils2;

public final class TrackFactory {

    /**
     * Private so the class cannot be instantiated; every member is a static builder.
     */
    private TrackFactory() {

    }

    //region Shopping Cart Page
    public static Track shoppingCartView() {
        // Both stay empty when no user is logged in, so the view is still recorded with display
        // name "User : " and parameters "u="; with user key "k1" the parameters become "u=k1".
        String userName = "";
        String userKey = "";
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            userName = user.getUserName();
            userKey = user.getUserKey();
        }
        Track track = new Track(Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName("User : " + userName)
                .setViewParameters("u=" + userKey)
                .setViewLocation("Cart")
                .setViewRef("")
                .setViewType("Product");
        return track;
    }

    public static Track shoppingCartCheckAll(String viewKey, String targetRef) {
        Track track = TrackCoreEventFactory.clickButton(viewKey, targetRef, "Cart");
        return track;
    }

    public static Track shoppingCartConfirm(String viewKey) {
        // Unlike shoppingCartCheckAll, both strings after the view key are fixed,
        // "ConfirmPurchase" and "OrderConfirmation", so the caller supplies only the view key.
        Track track = TrackCoreEventFactory.clickButton(viewKey, "ConfirmPurchase", "OrderConfirmation");
        return track;
    }
    //endregion

    //region Checkout Confirm Page
    public static Track checkoutConfirmView() {
        // The display name is the localized LB_CA_ORDER_CONFIRMATION text, so it follows the app
        // language while ViewLocation stays OrderConfirmation.
        Track track = new Track(Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName(StringUtils2.getLocalizedString("LB_CA_ORDER_CONFIRMATION"))
                .setViewParameters("")
                .setViewLocation("OrderConfirmation")
                .setViewRef("")
                .setViewType("Checkout");
        return track;
    }

    /**
     * Both ImpressionRef and MerchantCode receive the merchant id as text, since only the id and
     * name of the cart merchant are read; no PositionIndex is set, unlike the product impression
     * below.
     */
    public static Track checkoutConfirmMerchantImpression(String viewKey, Cart.CartMerchant merchant, String impressionKey) {/*

    impressionType: use Merchant
    impressionREf: merchant id
    impressionVariantRef: ""
    impressionDisplayName: merchant name
    positionLocation: orderConfirmation

     */
        Track track = TrackCoreEventFactory.baseImpression(viewKey, impressionKey)
                .setImpressionType("Merchant")
                .setImpressionRef(merchant.getMerchantId().toString())
                .setImpressionDisplayName(merchant.getMerchantName())
                .setImpressionVariantRef("")
                .setPositionLocation("OrderConfirmation")
                .setPositionComponent("ProductListing")
                .setMerchantCode(merchant.getMerchantId().toString());
        return track;
    }

    /**
     * PositionIndex reuses the impressionKey, and merchant and brand codes are the item's ids
     * converted with toString rather than codes looked up in MerchantRepository.
     */
    public static Track checkoutConfirmProductImpression(String viewKey, CartItem item, String impressionKey) {
        /*
        impressionType: use Product
        impressionRef: style code
        impressionVariantRef: sku code
        impressionDisplayName: product name
        positionLocation: cart
         */
        Track track = TrackCoreEventFactory.baseImpression(viewKey, impressionKey)
                .setImpressionType("Product")
                .setImpressionRef(item.getStyleCode())
                .setImpressionVariantRef(item.getSkuCode())
                .setImpressionDisplayName(item.getSkuName())
                .setPositionLocation("Cart")
                .setPositionComponent("ProductListing")
                .setPositionIndex(impressionKey)
                .setMerchantCode(item.getMerchantId().toString())
                .setBrandCode(item.getBrandId().toString());
        return track;
    }

    public static Track checkoutConfirmProceedCheckout(String viewKey) {
        Track track = TrackCoreEventFactory.clickButton(viewKey, "SubmitOrder", "Payment-Alipay");
        return track;
    }

    public static Track checkoutConfirmAddressTap(String viewKey, String addressRef) {
        Track track = TrackCoreEventFactory.tapListItem(viewKey, "ShippingAddress", addressRef, "UserAddress-Select");
        return track;
    }

    public static Track checkoutConfirmFapiao(String viewKey) {
        Track track = TrackCoreEventFactory.clickButton(viewKey, "InvoiceRequest", "OrderConfirmation");
        return track;
    }

    public static Track checkoutConfirmMerchantCoupon(String viewKey, String couponRef) {
        // This four-argument clickButton form passes the caller's couponRef next to two fixed
        // coupon names, while the MM coupon builder below passes only its two fixed names.
        Track track = TrackCoreEventFactory.clickButton(viewKey, couponRef, "Checkout-Coupon-MerchantCoupon", "MyCoupon-MerchantCouponAvail");
        return track;
    }

    public static Track checkoutConfirmMmCoupon(String viewKey) {
        Track track = TrackCoreEventFactory.clickButton(viewKey, "Checkout-Coupon-MyMMCoupon", "MyCoupon-MyMMCouponAvail");
        return track;
    }
    //endregion

    //region Checkout Action Sheet
    public static Track checkoutAddToCart(String viewKey, String targetRef) {
        // Same action shape as wishListCheckout except the target type is View rather than
        // Product; the ActionElement value is passed here as its toString text.
        Track track = new Track(Type.Action)
                .setViewKey(viewKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("AddToCart")
                .setTargetType(ActionElement.VIEW.toString())
                .setTargetRef(targetRef);
        return track;
    }

    public static Track checkoutActionSheetView(String brandCode, String merchantCode) {
        // Reads the session user twice, for the display name and for the user key; the key goes
        // into ViewParameters without the "u=" prefix that shoppingCartView adds.
        String userName = UserSession.getInstance().getUser().getDisplayName();
        // Author and referrer fields are left unset here, unlike the cart and checkout view
        // builders, which set them to empty and None.
        Track track = new Track(Type.View)
                .setBrandCode(brandCode)
                .setMerchantCode(merchantCode)
                .setViewDisplayName(userName)
                .setViewParameters(UserSession.getInstance().getUser().getUserKey())
                .setViewLocation("Cart-EditItem")
                .setViewType("Product");
        return track;
    }

    public static Track checkoutActionSheetCouponClick(String viewKey) {
        return TrackCoreEventFactory.clickButton(viewKey, "SwipeToBuy-MerchantCouponClaimList", "MerchantCouponClaimList");
    }

    public static Track checkoutActionSelectColor(String viewKey, String impressionKey, String targetRef) {
        // The COLOR element is passed as text together with the impressionKey and the caller's
        // targetRef, toward the fixed "Product-Sku" string.
        return TrackCoreEventFactory.tapItem(viewKey, ActionElement.COLOR.toString(), impressionKey, "Product-Sku", targetRef);
    }
    //endregion

    //region Wish List
    public static Track wishListProductImpression(String viewKey, CartItem item, String impressionKey) {
        /*
        impressionType: use Product
        impressionRef: style code
        impressionVariantRef: sku code
        impressionDisplayName: product name
        positionLocation: collection
         */
        Track track = TrackCoreEventFactory.baseImpression(viewKey, impressionKey)
                .setImpressionType(ActionElement.PRODUCT.toString())
                .setImpressionRef(item.getStyleCode())
                .setImpressionVariantRef(item.getSkuCode())
                .setImpressionDisplayName(item.getSkuName())
                .setPositionLocation(ActionElement.COLLECTION.toString())
                .setPositionComponent("ProductListing")
                .setMerchantCode(String.valueOf(item.getMerchantId()))
                .setBrandCode(String.valueOf( item.getBrandId()));
        // String.valueOf is used for the ids here, so a null merchant or brand id becomes the text
        // "null" in the event.
        return track;
    }

    /**
     * setSourceType and setTargetType take ActionElement values directly here, while other
     * builders pass their toString text, so Track accepts both forms.
     */
    public static Track wishListOpenPDP(String viewKey, String sourceRef) {
        /*
        actionTrigger: tap
        targetRef: PDP
         */
        Track track = new Track(Type.Action)
                .setViewKey(viewKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.PRODUCT)
                .setSourceRef(sourceRef)
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("PDP");
        return track;
    }

    public static Track wishListCheckout(String viewKey, String targetRef) {
        /*
        actionTrigger: tap
        sourceRef: "AddToCart"
        sourceType: button
        targetType: product
         */
        Track track = new Track(Type.Action)
                .setViewKey(viewKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("AddToCart")
                .setTargetType(ActionElement.PRODUCT.toString())
                .setTargetRef(targetRef);
        return track;
    }
    //endregion

    //region Product List
    public static Track productListView() {
        // Unlike the other view builders, author and referrer types are User rather than None,
        // with every ref, code and name left empty.
        return new Track(Type.View)
                .setViewType("Product")
                .setViewRef("")
                .setViewLocation("PLP")
                .setViewParameters("")
                .setViewDisplayName("")
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(AuthorType.User)
                .setAuthorRef("")
                .setReferrerType(ReferrerType.User)
                .setReferrerRef("");
    }

    public static Track productListToDetail(String viewKey, String impressionKey, String sourceRef) {
        // Sets the impressionKey next to the viewKey, and passes ActionTrigger.Tap as text instead
        // of an ActionTriggerType value.
        return new Track(Type.Action)
                .setViewKey(viewKey)
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Product")
                .setSourceRef(sourceRef)
                .setTargetType("View")
                .setTargetRef("PDP");
    }

    public static Track productListImpression(String viewKey, Style style, String displayName, String impressionKey, String positionLocation) {
        // A merchant id not found in MerchantRepository gives an empty merchant code rather than a
        // null one.
        Merchant merchantNode = MerchantRepository.getInstance().findMerchant(style.getMerchantId());
        String merchantCode = merchantNode != null ? merchantNode.getMerchantCode() : "";
        // The location comes from the caller and the component is always Grid; brand code is
        // always empty.
        return TrackCoreEventFactory.baseImpression(viewKey, impressionKey)
                .setImpressionType("Product")
                .setImpressionRef(style.getStyleCode())
                .setImpressionVariantRef(style.getSkuCode())
                .setImpressionDisplayName(displayName)
                .setPositionLocation(positionLocation)
                .setPositionComponent("Grid")
                .setMerchantCode(merchantCode)
                .setBrandCode("");
    }

    public static Track productListBrandTap(String viewKey, String impressionKey, String sourceRef) {
        // Same shape as productListToDetail, but the source is a Brand and the target is BPP
        // instead of PDP.
        return new Track(Type.Action)
                .setViewKey(viewKey)
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Brand")
                .setSourceRef(sourceRef)
                .setTargetType("View")
                .setTargetRef("BPP");
    }
    //endregion

    //region Product Review
    public static Track productReviewImpression(String viewKey, SkuReview skuReview, String impressionKey) {
        // Merchant code stays empty when the review's merchant is not found in MerchantRepository.
        String merchantCode = "";
        Merchant merchanentNode = MerchantRepository.getInstance().findMerchant(skuReview.getMerchantId());
        if (merchanentNode != null) {
            merchantCode = merchanentNode.getMerchantCode();
        }
        // Curator is checked first, so a review flagged as both curator and merchant is reported
        // as Curator; a review with neither flag is reported as User.
        String authorType = "User";
        if (skuReview.isCurator()) {
            authorType = "Curator";
        } else if (skuReview.isMerchant()) {
            authorType = "MerchantUser";
        }

        // Descriptions of 50 or more characters are cut to their first 49, so both a 60-character
        // and a 50-character text end up 49 long; a null or shorter description passes through
        // unchanged.
        String truncatedContent = skuReview.getDescription();
        if (truncatedContent != null && truncatedContent.length() >= 50) {
            truncatedContent = truncatedContent.substring(0, 49);
        }
        // The impression ref is the review id, while the product's style code goes into ParentRef
        // with parent type Product.
        return TrackCoreEventFactory.baseImpression(viewKey, impressionKey)
                .setViewKey(viewKey)
                .setImpressionType("Product")
                .setImpressionRef(String.valueOf(skuReview.getSkuReviewId()))
                .setImpressionVariantRef("")
                .setImpressionDisplayName(truncatedContent)
                .setPositionLocation("AllReviews")
                .setPositionComponent("ReviewListing")
                .setMerchantCode(merchantCode)
                .setBrandCode("")
                .setParentType("Product")
                .setParentRef(skuReview.getStyleCode())
                .setAuthorType(authorType)
                .setAuthorRef("");
    }

    public static Track productReviewReport(String viewKey, String impressionKey, String targetRef) {
        // The target is a Review identified by targetRef, and the event carries the impressionKey
        // of that review.
        return new Track(Type.Action)
                .setViewKey(viewKey)
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef("ReportReview")
                .setTargetType("Review")
                .setTargetRef(targetRef);
    }
    //endregion

    //region Product Detail
    public static Track productDetailView(Style style, String merchantCode) {
        // ViewRef is the style code and the display name is the sku name; the merchant code comes
        // from the caller, not from a lookup.
        return new Track(Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode(merchantCode)
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName(style.getSkuName())
                .setViewParameters("")
                .setViewLocation("PDP")
                .setViewRef(style.getStyleCode())
                .setViewType("Product");
    }

    public static Track productDetailShareClick(String viewKey, String ref) {
        // Passes an empty string where productDetailReviewClick passes an impression key, followed
        // by the fixed strings Share, Product and Share.
        return TrackCoreEventFactory.clickButton(viewKey, "", "Share", "Product", "Share");
    }

    public static Track productDetailReviewClick(String viewKey, String impressionKey, String targetRef) {
        return TrackCoreEventFactory.clickButton(viewKey, impressionKey, "ReportReview", "Review", targetRef);
    }

    public static Track productDetailViewAllCommentClick(String viewKey, String impressionKey) {
        return TrackCoreEventFactory.clickButton(viewKey, impressionKey, "AllReviews", "Views", "AllReviews");
    }

    public static Track productDetailCSClick(String viewKey) {
        return TrackCoreEventFactory.clickButton(viewKey, "CustomerSupport", "Chat-Customer");
    }

    public static Track productDetailBuySlide(String viewKey, String targetRef) {
        // The trigger is Slide rather than Tap for the SwipeToBuy button, and the target is the
        // Product named by targetRef.
        return new Track(Type.Action)
                .setViewKey(viewKey)
                .setActionTrigger(ActionTrigger.Slide.toString())
                .setSourceType("Button")
                .setSourceRef("SwipeToBuy")
                .setTargetType("Product")
                .setTargetRef(targetRef);
    }

    public static Track productDetailMerchantTap(String viewKey, String impressionKey) {
        return TrackCoreEventFactory.tapItem(viewKey, "Merchant", impressionKey, "View", "MPP");
    }

    public static Track productDetailAddPostTap(String viewKey) {
        return TrackCoreEventFactory.tapItem(viewKey, "Button","CreatePost", "View", "Editor-Image");
    }

    public static Track productDetailBrandTap(String viewKey, String impressionKey) {
        return TrackCoreEventFactory.tapItem(viewKey, "Brand", impressionKey, "View", "BPP");
    }

    public static Track productDetailColorTap(String viewKey, String impressionKey) {
        return TrackCoreEventFactory.tapItem(viewKey, "Brand", impressionKey, "View", "BPP");
    }

    public static Track productDetailSizeTap(String viewKey, String productRef, String sizeRef) {
        // The size ref is passed before the product ref in this call, the reverse of this method's
        // parameter order.
        return TrackCoreEventFactory.tapItem(viewKey, "Size", sizeRef, "Product", productRef);
    }

    public static Track productDetailWishClick(String viewKey, String productRef, String sizeRef) {
        return TrackCoreEventFactory.clickButton(viewKey, sizeRef, "Product", productRef);
    }

    public static Track productDetailReviewImpression(String viewKey, SkuReview review, String currentImpressionKey, String merchantCode, String parentRef, AuthorType authorType) {
        // Built directly as an Impression rather than through baseImpression; PositionIndex is
        // always "1", and the author fields come from the review's user key and the caller's
        // authorType.
        return new Track(Type.Impression)
                .setViewKey(viewKey)
                .setImpressionType("Review")
                .setImpressionRef(review.getSkuReviewKey())
                .setImpressionDisplayName(currentImpressionKey)
                .setPositionLocation("PDP")
                .setPositionComponent("ReviewListing")
                .setPositionIndex("1")
                .setMerchantCode(merchantCode)
                .setBrandCode("")
                .setParentType("Product")
                .setParentRef(parentRef)
                .setAuthorRef(review.getUserKey())
                .setAuthorType(authorType);
    }

    /**
     * Base product detail view impression implementation
     *
     * @param viewKey  view key
     * @param style    style data
     * @param merchant merchant code
     * @param section  current component section name
     * @return Track object
     */
    public static Track productDetailImpression(String viewKey, Style style, String merchant, String section) {
        return new Track(Type.Impression)
                .setViewKey(viewKey)
                .setImpressionType("Product")
                .setImpressionRef(style.getStyleCode())
                .setImpressionVariantRef(style.getSkuCode())
                .setImpressionDisplayName(style.getSkuName())
                .setPositionLocation("PDP")
                .setPositionComponent(section)
                .setMerchantCode(merchant)
                .setBrandCode("");
    }


    /**
     * This and the next three wrappers differ only in the section passed as PositionComponent:
     * TaxInfo, DescriptionText, AllReviews and DescriptionImage.
     */
    public static Track productDetailTaxImpression(String viewKey, Style style, String merchant) {
        return productDetailImpression(viewKey, style, merchant, "TaxInfo");
    }

    public static Track productDetailDescImpression(String viewKey, Style style, String merchant) {
        return productDetailImpression(viewKey, style, merchant, "DescriptionText");
    }

    public static Track productDetailCommentImpression(String viewKey, Style style, String merchant) {
        return productDetailImpression(viewKey, style, merchant, "AllReviews");
    }

    public static Track productDetailDescriptionImageImpression(String viewKey, Style style, String merchant) {
        return productDetailImpression(viewKey, style, merchant, "DescriptionImage");
    }

    public static Track productDetailBannerSlide(String viewKey, String impressionKey, int sourceIndex, int targetIndex) {
        // Banner indexes are shifted to one-based, so a slide from sourceIndex 0 to targetIndex 1
        // records source ref "1" and target ref "2".
        return new Track(Type.Action)
                .setViewKey(viewKey)
                .setImpressionKey(impressionKey)
                .setActionTrigger(String.valueOf(ActionTrigger.Slide))
                .setSourceRef(String.valueOf(sourceIndex + 1))
                .setSourceType("HeroImage")
                .setTargetRef(String.valueOf(targetIndex + 1))
                .setTargetType(ActionElement.HEROIMAGE);
    }
    //endregion

    //region VIP Card Detail
    public static Track vipCardDetailActionTag(String viewKey, String sourceRef, String sourceType, String target) {
        // ImpressionKey is set to empty, and the target is always a View named by the caller's
        // target string.
        return new Track(Type.Action)
                .setViewKey(viewKey)
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceRef(sourceRef)
                .setSourceType(sourceType)
                .setTargetType("View")
                .setTargetRef(target);
    }

    public static Track vipCardDetailView(String viewRef) {
        // Unlike the other view builders, brand code and display name are not set here; only
        // viewRef comes from the caller.
        return new Track(Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewParameters("")
                .setViewLocation("VIPtiers")
                .setViewRef(viewRef)
                .setViewType("VIP");
    }
    //endregion

    //region Merchant Landing
    public static Track merchantLandingView(Merchant merchant) {
        // ViewRef holds the merchant id as text while MerchantCode holds the merchant's code, so
        // the view carries both identifiers.
        return new Track(Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode(merchant.getMerchantCode())
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName(merchant.getMerchantName())
                .setViewParameters("")
                .setViewLocation("MPP")
                .setViewRef(String.valueOf(merchant.getMerchantId()))
                .setViewType("Merchant");
    }

    public static Track merchantLandingClaimCoupon(String viewKey, String targetRef) {
        // The source is the MoreCoupon link and the target type is the MPP screen, with targetRef
        // supplied by the caller.
        return new Track(Type.Action)
                .setViewKey(viewKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.LINK)
                .setSourceRef("MoreCoupon")
                .setTargetType("MPP")
                .setTargetRef(targetRef);
    }

    public static Track merchantLandingSetupTage(String viewKey, String impressionKey, String sourceType, String sourceRef, Merchant merchant) {
        // A null merchant gives an empty target ref instead of failing; otherwise the target ref
        // is the merchant code.
        return new Track(Type.Action)
                .setViewKey(viewKey)
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType(sourceType)
                .setSourceRef(sourceRef)
                .setTargetType("Merchant")
                .setTargetRef(merchant == null ? "" : merchant.getMerchantCode());
    }

    public static Track merchantLandingBannerImpression(String viewKey, String impressionRef, String currentImpressionDisplayName, String merchantCode) {
        // Every field not passed in, including the author, referrer and parent fields, is set to
        // an empty string, and PositionIndex is left blank for the banner.
        return new Track(Type.Impression)
                .setViewKey(viewKey)
                .setImpressionType("Merchant")
                .setImpressionRef(impressionRef)
                .setImpressionVariantRef("")
                .setImpressionDisplayName(currentImpressionDisplayName)
                .setPositionLocation("MPP")
                .setPositionComponent("HeroImage")
                .setPositionIndex("")
                .setMerchantCode(merchantCode)
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");
    }
    //endregion
}
