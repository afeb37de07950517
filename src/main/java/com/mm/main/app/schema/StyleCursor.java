/*
 * Writes Style entities into ObjectBox storage. put turns each property of a Style into a series
 * of native collect calls on the cursor handle held by the Cursor base class, and it marks each
 * null value with property id 0. Only the last call assigns and returns the object id, which is
 * then written back to the entity. Property ids are read once from the Style_ model into static
 * constants, and getId reads the id through Style_'s getter. The nested Factory builds one
 * StyleCursor per transaction and native cursor handle.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for persisting and lookup of {@link Style} entity.
 */
public final class StyleCursor extends Cursor<Style> {
    /**
     * Shared id getter from the Style_ model; getId delegates to it, so this class never reads the
     * id field directly.
     */
    private static final Style_.StyleIdGetter ID_GETTER = Style_.__ID_GETTER;

    /**
     * Numeric property ids copied from the Style_ model when the class loads; put pairs every
     * value it writes with one of these ids, so the native side knows which property each value
     * belongs to.
     */
    private static final int __ID_myBrandId = Style_.myBrandId.id;
    private static final int __ID_SkuSelectedId = Style_.SkuSelectedId.id;
    private static final int __ID_myMerchantId = Style_.myMerchantId.id;
    private static final int __ID_VideoURL = Style_.VideoURL.id;
    private static final int __ID_CoverURL = Style_.CoverURL.id;
    private static final int __ID_LastCreated = Style_.LastCreated.id;
    private static final int __ID_IsNew = Style_.IsNew.id;
    private static final int __ID_IsSale = Style_.IsSale.id;
    private static final int __ID_totalLocationCount = Style_.totalLocationCount.id;
    private static final int __ID_SkuSizeComment = Style_.SkuSizeComment.id;
    private static final int __ID_BadgeId = Style_.BadgeId.id;
    private static final int __ID_BadgeName = Style_.BadgeName.id;
    private static final int __ID_BadgeNameInvariant = Style_.BadgeNameInvariant.id;
    private static final int __ID_BadgeImage = Style_.BadgeImage.id;
    private static final int __ID_BadgeCode = Style_.BadgeCode.id;
    private static final int __ID_BrandNameInvariant = Style_.BrandNameInvariant.id;
    private static final int __ID_GeoCountryId = Style_.GeoCountryId.id;
    private static final int __ID_GeoCountryName = Style_.GeoCountryName.id;
    private static final int __ID_GeoCountryNameInvariant = Style_.GeoCountryNameInvariant.id;
    private static final int __ID_LaunchYear = Style_.LaunchYear.id;
    private static final int __ID_ManufacturerName = Style_.ManufacturerName.id;
    private static final int __ID_PrimarySkuId = Style_.PrimarySkuId.id;
    private static final int __ID_SeasonId = Style_.SeasonId.id;
    private static final int __ID_SeasonName = Style_.SeasonName.id;
    private static final int __ID_SeasonNameInvariant = Style_.SeasonNameInvariant.id;
    private static final int __ID_SkuDescInvariant = Style_.SkuDescInvariant.id;
    private static final int __ID_SkuFeature = Style_.SkuFeature.id;
    private static final int __ID_SkuFeatureInvariant = Style_.SkuFeatureInvariant.id;
    private static final int __ID_SkuNameInvariant = Style_.SkuNameInvariant.id;
    private static final int __ID_StatusNameInvariant = Style_.StatusNameInvariant.id;
    private static final int __ID_AvailableFrom = Style_.AvailableFrom.id;
    private static final int __ID_AvailableTo = Style_.AvailableTo.id;
    private static final int __ID_BrandCode = Style_.BrandCode.id;
    private static final int __ID_BrandId = Style_.BrandId.id;
    private static final int __ID_BrandName = Style_.BrandName.id;
    private static final int __ID_BrandImage = Style_.BrandImage.id;
    private static final int __ID_BrandHeaderLogoImage = Style_.BrandHeaderLogoImage.id;
    private static final int __ID_BrandSmallLogoImage = Style_.BrandSmallLogoImage.id;
    private static final int __ID_ImageDefault = Style_.ImageDefault.id;
    private static final int __ID_MerchantId = Style_.MerchantId.id;
    private static final int __ID_MerchantName = Style_.MerchantName.id;
    private static final int __ID_PriceRetail = Style_.PriceRetail.id;
    private static final int __ID_PriceSale = Style_.PriceSale.id;
    private static final int __ID_PrimaryCategoryId = Style_.PrimaryCategoryId.id;
    private static final int __ID_SaleFrom = Style_.SaleFrom.id;
    private static final int __ID_SaleTo = Style_.SaleTo.id;
    private static final int __ID_SkuName = Style_.SkuName.id;
    private static final int __ID_SkuDesc = Style_.SkuDesc.id;
    private static final int __ID_StatusId = Style_.StatusId.id;
    private static final int __ID_StatusName = Style_.StatusName.id;
    private static final int __ID_StyleCode = Style_.StyleCode.id;
    private static final int __ID_merchantIsCrossBorder = Style_.merchantIsCrossBorder.id;
    private static final int __ID_merchantFreeShippingThreshold = Style_.merchantFreeShippingThreshold.id;
    private static final int __ID_fabiao = Style_.fabiao.id;
    private static final int __ID_FreeShippingFrom = Style_.FreeShippingFrom.id;
    private static final int __ID_FreeShippingTo = Style_.FreeShippingTo.id;
    private static final int __ID_IsCrossBorder = Style_.IsCrossBorder.id;
    private static final int __ID_ShippingFee = Style_.ShippingFee.id;
    private static final int __ID_isOutOfStock = Style_.isOutOfStock.id;
    private static final int __ID_isActive = Style_.isActive.id;
    private static final int __ID_userKeyReferrer = Style_.userKeyReferrer.id;
    private static final int __ID_CouponCount = Style_.CouponCount.id;
    private static final int __ID_BrandStatusId = Style_.BrandStatusId.id;
    private static final int __ID_MerchantStatusId = Style_.MerchantStatusId.id;
    private static final int __ID_StyleId = Style_.StyleId.id;
    private static final int __ID_impressionKey = Style_.impressionKey.id;

    /**
     * Binds to a native cursor that is already open inside tx, and hands Style_.__INSTANCE to the
     * base class as the entity model; Factory below is the only place in this document that builds
     * one.
     */
    public StyleCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Style_.__INSTANCE, boxStore);
    }

    /**
     * Returns the id held by the entity, read through ID_GETTER; put overwrites that id with the
     * one the store assigns.
     */
    @Override
    public final long getId(Style entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Style entity) {
        // A property id of 0 tells the native side to skip that slot (value is null).
        // The first collect call uses flag 1 (start), the last one flag 2 (complete).
        int videoUrlPropId = entity.VideoURL != null ? __ID_VideoURL : 0;
        int coverUrlPropId = entity.CoverURL != null ? __ID_CoverURL : 0;
        int skuSizeCommentPropId = entity.SkuSizeComment != null ? __ID_SkuSizeComment : 0;
        int badgeNamePropId = entity.getBadgeName() != null ? __ID_BadgeName : 0;
        // Opening call with four string slots: VideoURL, CoverURL, SkuSizeComment and BadgeName,
        // with key 0 because no id is known yet. Example: with VideoURL null and CoverURL "a.jpg",
        // the first pair goes in as 0 and null and the second as __ID_CoverURL and "a.jpg", so
        // only CoverURL is stored.
        collect400000(cursor, 0, 1, videoUrlPropId,
                entity.VideoURL, coverUrlPropId, entity.CoverURL, skuSizeCommentPropId, entity.SkuSizeComment, badgeNamePropId, entity.getBadgeName());

        // Each collect400000 call has exactly four string slots, so strings are sent in groups of
        // four. Every call between the first and the last passes flag 0, so the native side keeps
        // gathering values into the same object.
        int badgeNameInvariantPropId = entity.getBadgeNameInvariant() != null ? __ID_BadgeNameInvariant : 0;
        int badgeImagePropId = entity.getBadgeImage() != null ? __ID_BadgeImage : 0;
        int badgeCodePropId = entity.getBadgeCode() != null ? __ID_BadgeCode : 0;
        int brandNameInvariantPropId = entity.getBrandNameInvariant() != null ? __ID_BrandNameInvariant : 0;
        collect400000(cursor, 0, 0, badgeNameInvariantPropId,
                entity.getBadgeNameInvariant(), badgeImagePropId, entity.getBadgeImage(), badgeCodePropId, entity.getBadgeCode(), brandNameInvariantPropId, entity.getBrandNameInvariant());

        int geoCountryNamePropId = entity.getGeoCountryName() != null ? __ID_GeoCountryName : 0;
        int geoCountryNameInvariantPropId = entity.getGeoCountryNameInvariant() != null ? __ID_GeoCountryNameInvariant : 0;
        int manufacturerNamePropId = entity.getManufacturerName() != null ? __ID_ManufacturerName : 0;
        int seasonNamePropId = entity.getSeasonName() != null ? __ID_SeasonName : 0;
        collect400000(cursor, 0, 0, geoCountryNamePropId,
                entity.getGeoCountryName(), geoCountryNameInvariantPropId, entity.getGeoCountryNameInvariant(), manufacturerNamePropId, entity.getManufacturerName(), seasonNamePropId, entity.getSeasonName());

        int seasonNameInvariantPropId = entity.getSeasonNameInvariant() != null ? __ID_SeasonNameInvariant : 0;
        int skuDescInvariantPropId = entity.getSkuDescInvariant() != null ? __ID_SkuDescInvariant : 0;
        int skuFeaturePropId = entity.getSkuFeature() != null ? __ID_SkuFeature : 0;
        int skuFeatureInvariantPropId = entity.getSkuFeatureInvariant() != null ? __ID_SkuFeatureInvariant : 0;
        collect400000(cursor, 0, 0, seasonNameInvariantPropId,
                entity.getSeasonNameInvariant(), skuDescInvariantPropId, entity.getSkuDescInvariant(), skuFeaturePropId, entity.getSkuFeature(), skuFeatureInvariantPropId, entity.getSkuFeatureInvariant());

        int skuNameInvariantPropId = entity.getSkuNameInvariant() != null ? __ID_SkuNameInvariant : 0;
        int statusNameInvariantPropId = entity.getStatusNameInvariant() != null ? __ID_StatusNameInvariant : 0;
        int availableFromPropId = entity.getAvailableFrom() != null ? __ID_AvailableFrom : 0;
        int availableToPropId = entity.getAvailableTo() != null ? __ID_AvailableTo : 0;
        collect400000(cursor, 0, 0, skuNameInvariantPropId,
                entity.getSkuNameInvariant(), statusNameInvariantPropId, entity.getStatusNameInvariant(), availableFromPropId, entity.getAvailableFrom(), availableToPropId, entity.getAvailableTo());

        int brandCodePropId = entity.getBrandCode() != null ? __ID_BrandCode : 0;
        int brandNamePropId = entity.getBrandName() != null ? __ID_BrandName : 0;
        int brandImagePropId = entity.getBrandImage() != null ? __ID_BrandImage : 0;
        int brandHeaderLogoImagePropId = entity.getBrandHeaderLogoImage() != null ? __ID_BrandHeaderLogoImage : 0;
        collect400000(cursor, 0, 0, brandCodePropId,
                entity.getBrandCode(), brandNamePropId, entity.getBrandName(), brandImagePropId, entity.getBrandImage(), brandHeaderLogoImagePropId, entity.getBrandHeaderLogoImage());

        int brandSmallLogoImagePropId = entity.getBrandSmallLogoImage() != null ? __ID_BrandSmallLogoImage : 0;
        int imageDefaultPropId = entity.getImageDefault() != null ? __ID_ImageDefault : 0;
        int merchantNamePropId = entity.getMerchantName() != null ? __ID_MerchantName : 0;
        int saleFromPropId = entity.getSaleFrom() != null ? __ID_SaleFrom : 0;
        collect400000(cursor, 0, 0, brandSmallLogoImagePropId,
                entity.getBrandSmallLogoImage(), imageDefaultPropId, entity.getImageDefault(), merchantNamePropId, entity.getMerchantName(), saleFromPropId, entity.getSaleFrom());

        int saleToPropId = entity.getSaleTo() != null ? __ID_SaleTo : 0;
        int skuNamePropId = entity.getSkuName() != null ? __ID_SkuName : 0;
        int skuDescPropId = entity.getSkuDesc() != null ? __ID_SkuDesc : 0;
        int statusNamePropId = entity.getStatusName() != null ? __ID_StatusName : 0;
        collect400000(cursor, 0, 0, saleToPropId,
                entity.getSaleTo(), skuNamePropId, entity.getSkuName(), skuDescPropId, entity.getSkuDesc(), statusNamePropId, entity.getStatusName());

        // Last group that is strings only; fabiao and the two free-shipping values go through
        // string slots like their neighbours.
        int styleCodePropId = entity.getStyleCode() != null ? __ID_StyleCode : 0;
        int fabiaoPropId = entity.getFabiao() != null ? __ID_fabiao : 0;
        int freeShippingFromPropId = entity.getFreeShippingFrom() != null ? __ID_FreeShippingFrom : 0;
        int freeShippingToPropId = entity.getFreeShippingTo() != null ? __ID_FreeShippingTo : 0;
        collect400000(cursor, 0, 0, styleCodePropId,
                entity.getStyleCode(), fabiaoPropId, entity.getFabiao(), freeShippingFromPropId, entity.getFreeShippingFrom(), freeShippingToPropId, entity.getFreeShippingTo());

        // The last three strings ride on the first mixed call, which also carries numeric slots;
        // its fourth string slot is unused and is passed as 0 and null.
        int userKeyReferrerPropId = entity.getUserKeyReferrer() != null ? __ID_userKeyReferrer : 0;
        int styleIdPropId = entity.getStyleId() != null ? __ID_StyleId : 0;
        int impressionKeyPropId = entity.getImpressionKey() != null ? __ID_impressionKey : 0;
        // Boxed numbers get a property id only when they are set, and the value argument repeats
        // that check, so intValue() is never called on null, which would throw a
        // NullPointerException.
        int isNewPropId = entity.IsNew != null ? __ID_IsNew : 0;
        int isSalePropId = entity.IsSale != null ? __ID_IsSale : 0;
        int totalLocationCountPropId = entity.totalLocationCount != null ? __ID_totalLocationCount : 0;
        int priceRetailPropId = entity.getPriceRetail() != null ? __ID_PriceRetail : 0;
        // Slot layout as the arguments show it: three string pairs, one byte-array pair (here 0
        // and null), three long pairs (myBrandId, SkuSelectedId and myMerchantId, always written
        // with their ids), three int pairs (IsNew, IsSale, totalLocationCount), an unused 0, 0
        // pair, and a final pair for PriceRetail.
        collect313311(cursor, 0, 0, userKeyReferrerPropId,
                entity.getUserKeyReferrer(), styleIdPropId, entity.getStyleId(), impressionKeyPropId, entity.getImpressionKey(), 0, null, __ID_myBrandId,
                entity.myBrandId, __ID_SkuSelectedId, entity.SkuSelectedId, __ID_myMerchantId, entity.myMerchantId, isNewPropId,
                isNewPropId != 0 ? entity.IsNew.intValue() : 0, isSalePropId, isSalePropId != 0 ? entity.IsSale.intValue() : 0, totalLocationCountPropId,
                totalLocationCountPropId != 0 ? entity.totalLocationCount.intValue() : 0, 0, 0, priceRetailPropId,
                priceRetailPropId != 0 ? entity.getPriceRetail() : 0);
        // LastCreated is stored as the long returned by getTime(), or as 0 with property id 0 when
        // it is unset.
        int lastCreatedPropId = entity.LastCreated != null ? __ID_LastCreated : 0;
        int badgeIdPropId = entity.getBadgeId() != null ? __ID_BadgeId : 0;
        int geoCountryIdPropId = entity.getGeoCountryId() != null ? __ID_GeoCountryId : 0;
        int launchYearPropId = entity.getLaunchYear() != null ? __ID_LaunchYear : 0;
        int primarySkuIdPropId = entity.getPrimarySkuId() != null ? __ID_PrimarySkuId : 0;
        int seasonIdPropId = entity.getSeasonId() != null ? __ID_SeasonId : 0;
        int priceSalePropId = entity.getPriceSale() != null ? __ID_PriceSale : 0;
        // This call and the next leave every string and byte-array slot empty and fill only the
        // numeric pairs. The 0, 0 pair before PriceSale leaves the same slot unused as in the
        // previous call.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                lastCreatedPropId, lastCreatedPropId != 0 ? entity.LastCreated.getTime() : 0, badgeIdPropId, badgeIdPropId != 0 ? entity.getBadgeId() : 0, geoCountryIdPropId, geoCountryIdPropId != 0 ? entity.getGeoCountryId() : 0, launchYearPropId,
                launchYearPropId != 0 ? entity.getLaunchYear() : 0, primarySkuIdPropId, primarySkuIdPropId != 0 ? entity.getPrimarySkuId() : 0, seasonIdPropId, seasonIdPropId != 0 ? entity.getSeasonId()
                        : 0, 0, 0, priceSalePropId, priceSalePropId != 0 ? entity.getPriceSale() : 0);
        // These six optional ids and flags follow the same rule, where a null value sends property
        // id 0 and value 0, so nothing is stored for it.
        int brandIdPropId = entity.getBrandId() != null ? __ID_BrandId : 0;
        int merchantIdPropId = entity.getMerchantId() != null ? __ID_MerchantId : 0;
        int primaryCategoryIdPropId = entity.getPrimaryCategoryId() != null ? __ID_PrimaryCategoryId : 0;
        int statusIdPropId = entity.getStatusId() != null ? __ID_StatusId : 0;
        int merchantIsCrossBorderPropId = entity.getMerchantIsCrossBorder() != null ? __ID_merchantIsCrossBorder : 0;
        int merchantFreeShippingThresholdPropId = entity.getMerchantFreeShippingThreshold() != null ? __ID_merchantFreeShippingThreshold : 0;
        // ShippingFee sits in the final pair with its id passed unconditionally, so it is written
        // on every put.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                brandIdPropId, brandIdPropId != 0 ? entity.getBrandId() : 0, merchantIdPropId, merchantIdPropId != 0 ? entity.getMerchantId() : 0, primaryCategoryIdPropId, primaryCategoryIdPropId != 0 ? entity.getPrimaryCategoryId() : 0, statusIdPropId,
                statusIdPropId != 0 ? entity.getStatusId() : 0, merchantIsCrossBorderPropId, merchantIsCrossBorderPropId != 0 ? entity.getMerchantIsCrossBorder() : 0, merchantFreeShippingThresholdPropId, merchantFreeShippingThresholdPropId != 0 ? entity.getMerchantFreeShippingThreshold() : 0, 0, 0, __ID_ShippingFee,
                entity.getShippingFee());
        // CouponCount and the two status ids are optional in the same way as the values above.
        int couponCountPropId = entity.getCouponCount() != null ? __ID_CouponCount : 0;
        int brandStatusIdPropId = entity.getBrandStatusId() != null ? __ID_BrandStatusId : 0;
        int merchantStatusIdPropId = entity.getMerchantStatusId() != null ? __ID_MerchantStatusId : 0;
        // Closing call: it sends the entity's current id as key with flag 2, and it returns the id
        // the store used, where an entity id of 0 asks for a new one. IsCrossBorder is always
        // written, and isOutOfStock and isActive are stored as 1 or 0.
        long id = collect313311(cursor, entity.id, 2, 0, null, 0, null, 0, null, 0, null, __ID_IsCrossBorder,
                entity.getIsCrossBorder(), couponCountPropId, couponCountPropId != 0 ? entity.getCouponCount() : 0, brandStatusIdPropId, brandStatusIdPropId != 0 ? entity.getBrandStatusId() : 0,
                merchantStatusIdPropId, merchantStatusIdPropId != 0 ? entity.getMerchantStatusId() : 0, __ID_isOutOfStock, entity.isOutOfStock() ? 1 : 0, __ID_isActive, entity.isActive() ? 1 : 0, 0, 0, 0, 0);
        // Writing the id back means getId and a later put of the same object refer to the stored
        // record instead of creating another one.
        entity.id = id;

        return id;
    }

    /**
     * Stateless factory that wraps a transaction and native cursor handle in a new StyleCursor;
     * one instance can serve any number of transactions.
     */
    @Internal
    static final class Factory implements CursorFactory<Style> {
        @Override
        public Cursor<Style> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new StyleCursor(tx, cursor, boxStore);
        }
    }
}
