/*
 * Writes Merchant objects into an ObjectBox store by streaming their properties to the native
 * cursor in fixed-size batches. put reads each property from the entity and pairs it with a
 * property ID cached from Merchant_. It hands these pairs to the inherited collect calls, either
 * four strings at a time or in mixed batches of string, long, int, float and double slots. The
 * first call opens the record with PUT_FLAG_FIRST, the middle calls pass ID 0 and no flags, and
 * the last call closes it with PUT_FLAG_COMPLETE. That last call returns the record ID, which is
 * written back to the entity. The nested Factory builds a cursor for a given transaction, native
 * cursor handle and store.
 */
package com.mm.main.app.schema;

import com.mm.main.app.checkout.ListFooter;
import com.mm.main.app.schema.converter.NewsFeedFeaturedItemConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class MerchantCursor extends Cursor<Merchant> {
    /**
     * Shared ID reader taken from Merchant_; getId delegates to it rather than touching the entity
     * itself.
     */
    private static final Merchant_.MerchantIdGetter ID_GETTER = Merchant_.__ID_GETTER;

    /**
     * Property IDs are resolved once from the Merchant_ metadata, and put pairs each value with
     * one of them so the store knows which property it fills. A value that is passed with ID 0
     * instead of one of these is left out of the record.
     */
    private static final int __ID_MerchantId = Merchant_.MerchantId.id;
    private static final int __ID_MerchantTypeId = Merchant_.MerchantTypeId.id;
    private static final int __ID_MerchantCompanyName = Merchant_.MerchantCompanyName.id;
    private static final int __ID_MerchantNameInvariant = Merchant_.MerchantNameInvariant.id;
    private static final int __ID_BusinessRegistrationNo = Merchant_.BusinessRegistrationNo.id;
    private static final int __ID_MerchantSubdomain = Merchant_.MerchantSubdomain.id;
    private static final int __ID_MerchantDesc = Merchant_.MerchantDesc.id;
    private static final int __ID_MerchantDescInvariant = Merchant_.MerchantDescInvariant.id;
    private static final int __ID_LogoImage = Merchant_.LogoImage.id;
    private static final int __ID_SmallLogoImage = Merchant_.SmallLogoImage.id;
    private static final int __ID_HeaderLogoImage = Merchant_.HeaderLogoImage.id;
    private static final int __ID_LargeLogoImage = Merchant_.LargeLogoImage.id;
    private static final int __ID_ProfileBannerImage = Merchant_.ProfileBannerImage.id;
    private static final int __ID_BackgroundImage = Merchant_.BackgroundImage.id;
    private static final int __ID_ChatBackgroundImage = Merchant_.ChatBackgroundImage.id;
    private static final int __ID_GeoCountryName = Merchant_.GeoCountryName.id;
    private static final int __ID_MerchantTypeName = Merchant_.MerchantTypeName.id;
    private static final int __ID_StatusNameInvariant = Merchant_.StatusNameInvariant.id;
    private static final int __ID_District = Merchant_.District.id;
    private static final int __ID_PostalCode = Merchant_.PostalCode.id;
    private static final int __ID_Apartment = Merchant_.Apartment.id;
    private static final int __ID_Floor = Merchant_.Floor.id;
    private static final int __ID_BlockNo = Merchant_.BlockNo.id;
    private static final int __ID_Building = Merchant_.Building.id;
    private static final int __ID_StreetNo = Merchant_.StreetNo.id;
    private static final int __ID_Street = Merchant_.Street.id;
    private static final int __ID_StatusId = Merchant_.StatusId.id;
    private static final int __ID_IsListedMerchant = Merchant_.IsListedMerchant.id;
    private static final int __ID_IsFeaturedMerchant = Merchant_.IsFeaturedMerchant.id;
    private static final int __ID_IsRecommendedMerchant = Merchant_.IsRecommendedMerchant.id;
    private static final int __ID_IsSearchableMerchant = Merchant_.IsSearchableMerchant.id;
    private static final int __ID_GeoCountryId = Merchant_.GeoCountryId.id;
    private static final int __ID_GeoIdProvince = Merchant_.GeoIdProvince.id;
    private static final int __ID_GeoIdCity = Merchant_.GeoIdCity.id;
    private static final int __ID_LastStatus = Merchant_.LastStatus.id;
    private static final int __ID_LastModified = Merchant_.LastModified.id;
    private static final int __ID_Count = Merchant_.Count.id;
    private static final int __ID_MerchantName = Merchant_.MerchantName.id;
    private static final int __ID_FollowerCount = Merchant_.FollowerCount.id;
    private static final int __ID_PositionX = Merchant_.PositionX.id;
    private static final int __ID_PositionY = Merchant_.PositionY.id;
    private static final int __ID_IsCrossBorder = Merchant_.IsCrossBorder.id;
    private static final int __ID_FreeShippingThreshold = Merchant_.FreeShippingThreshold.id;
    private static final int __ID_FreeShippingFrom = Merchant_.FreeShippingFrom.id;
    private static final int __ID_FreeShippingTo = Merchant_.FreeShippingTo.id;
    private static final int __ID_isFollowing = Merchant_.isFollowing.id;
    private static final int __ID_ShippingFee = Merchant_.ShippingFee.id;
    private static final int __ID_MerchantCode = Merchant_.MerchantCode.id;
    private static final int __ID_Priority = Merchant_.Priority.id;
    private static final int __ID_PriorityRed = Merchant_.PriorityRed.id;
    private static final int __ID_PriorityBlack = Merchant_.PriorityBlack.id;
    private static final int __ID_IsFeaturedRed = Merchant_.IsFeaturedRed.id;
    private static final int __ID_IsFeaturedBlack = Merchant_.IsFeaturedBlack.id;
    private static final int __ID_IsNew = Merchant_.IsNew.id;
    private static final int __ID_CouponCount = Merchant_.CouponCount.id;
    private static final int __ID_NewStyleCount = Merchant_.NewStyleCount.id;
    private static final int __ID_NewSaleCount = Merchant_.NewSaleCount.id;
    private static final int __ID_featureItemType = Merchant_.featureItemType.id;
    private static final int __ID_impressionKey = Merchant_.impressionKey.id;

    /**
     * Turns the FooterType enum into the Integer stored for featureItemType; each cursor holds its
     * own converter, and only put uses it.
     */
    private final NewsFeedFeaturedItemConverter featureItemTypeConverter = new NewsFeedFeaturedItemConverter();


    /**
     * Binds the cursor to an open transaction and a native cursor handle, with Merchant_'s entity
     * info describing the schema it writes.
     */
    public MerchantCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Merchant_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Merchant entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Merchant entity) {
        // Each nullable value gets ID 0 when it is null, so absent strings are skipped rather than
        // written; for example, a null MerchantCompanyName makes __id14 0, and its slot in the
        // batch is ignored.
        String MerchantCompanyName = entity.getMerchantCompanyName();
        int __id14 = MerchantCompanyName != null ? __ID_MerchantCompanyName : 0;

        String MerchantNameInvariant = entity.getMerchantNameInvariant();
        int __id15 = MerchantNameInvariant != null ? __ID_MerchantNameInvariant : 0;

        String BusinessRegistrationNo = entity.getBusinessRegistrationNo();
        int __id16 = BusinessRegistrationNo != null ? __ID_BusinessRegistrationNo : 0;

        String MerchantSubdomain = entity.getMerchantSubdomain();
        int __id3 = MerchantSubdomain != null ? __ID_MerchantSubdomain : 0;
        // Only the first batch carries PUT_FLAG_FIRST. Every later batch except the final one
        // passes ID 0 and flags 0, so the native side keeps adding to the same pending record
        // instead of starting a new one.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id14, MerchantCompanyName, __id15, MerchantNameInvariant, __id16, BusinessRegistrationNo, __id3, MerchantSubdomain);

        String MerchantDesc = entity.getMerchantDesc();
        int __id17 = MerchantDesc != null ? __ID_MerchantDesc : 0;

        String MerchantDescInvariant = entity.getMerchantDescInvariant();
        int __id18 = MerchantDescInvariant != null ? __ID_MerchantDescInvariant : 0;

        String LogoImage = entity.getLogoImage();
        int __id19 = LogoImage != null ? __ID_LogoImage : 0;

        String SmallLogoImage = entity.getSmallLogoImage();
        int __id20 = SmallLogoImage != null ? __ID_SmallLogoImage : 0;
        // Strings are sent four per collect400000 call; each call takes exactly four ID/value
        // pairs, which is why the string getters are grouped in fours.
        collect400000(cursor, 0, 0,
                __id17, MerchantDesc, __id18, MerchantDescInvariant, __id19, LogoImage, __id20, SmallLogoImage);

        String HeaderLogoImage = entity.getHeaderLogoImage();
        int __id21 = HeaderLogoImage != null ? __ID_HeaderLogoImage : 0;

        String LargeLogoImage = entity.getLargeLogoImage();
        int __id22 = LargeLogoImage != null ? __ID_LargeLogoImage : 0;

        String ProfileBannerImage = entity.getProfileBannerImage();
        int __id23 = ProfileBannerImage != null ? __ID_ProfileBannerImage : 0;

        String BackgroundImage = entity.getBackgroundImage();
        int __id24 = BackgroundImage != null ? __ID_BackgroundImage : 0;
        collect400000(cursor, 0, 0,
                __id21, HeaderLogoImage, __id22, LargeLogoImage, __id23, ProfileBannerImage, __id24, BackgroundImage);

        String ChatBackgroundImage = entity.getChatBackgroundImage();
        int __id25 = ChatBackgroundImage != null ? __ID_ChatBackgroundImage : 0;

        String GeoCountryName = entity.getGeoCountryName();
        int __id26 = GeoCountryName != null ? __ID_GeoCountryName : 0;

        String MerchantTypeName = entity.getMerchantTypeName();
        int __id27 = MerchantTypeName != null ? __ID_MerchantTypeName : 0;

        String StatusNameInvariant = entity.getStatusNameInvariant();
        int __id28 = StatusNameInvariant != null ? __ID_StatusNameInvariant : 0;
        collect400000(cursor, 0, 0,
                __id25, ChatBackgroundImage, __id26, GeoCountryName, __id27, MerchantTypeName, __id28, StatusNameInvariant);

        String District = entity.getDistrict();
        int __id32 = District != null ? __ID_District : 0;

        String PostalCode = entity.getPostalCode();
        int __id33 = PostalCode != null ? __ID_PostalCode : 0;

        String Apartment = entity.getApartment();
        int __id34 = Apartment != null ? __ID_Apartment : 0;

        String Floor = entity.getFloor();
        int __id35 = Floor != null ? __ID_Floor : 0;
        collect400000(cursor, 0, 0,
                __id32, District, __id33, PostalCode, __id34, Apartment, __id35, Floor);

        String BlockNo = entity.getBlockNo();
        int __id36 = BlockNo != null ? __ID_BlockNo : 0;

        String Building = entity.getBuilding();
        int __id37 = Building != null ? __ID_Building : 0;

        String StreetNo = entity.getStreetNo();
        int __id38 = StreetNo != null ? __ID_StreetNo : 0;

        String Street = entity.getStreet();
        int __id39 = Street != null ? __ID_Street : 0;
        collect400000(cursor, 0, 0,
                __id36, BlockNo, __id37, Building, __id38, StreetNo, __id39, Street);

        String MerchantName = entity.getMerchantName();
        int __id49 = MerchantName != null ? __ID_MerchantName : 0;

        String FreeShippingFrom = entity.getFreeShippingFrom();
        int __id52 = FreeShippingFrom != null ? __ID_FreeShippingFrom : 0;

        String FreeShippingTo = entity.getFreeShippingTo();
        int __id53 = FreeShippingTo != null ? __ID_FreeShippingTo : 0;

        String MerchantCode = entity.getMerchantCode();
        int __id69 = MerchantCode != null ? __ID_MerchantCode : 0;
        collect400000(cursor, 0, 0,
                __id49, MerchantName, __id52, FreeShippingFrom, __id53, FreeShippingTo, __id69, MerchantCode);

        // impressionKey fills the first string-like slot of the mixed batch below; the other three
        // 0, null pairs in that group are unused slots.
        String impressionKey = entity.getImpressionKey();
        int __id13 = impressionKey != null ? __ID_impressionKey : 0;

        // Dates are stored as epoch milliseconds from getTime(). The ternaries below avoid calling
        // getTime() on null and pass 0 with ID 0 instead, so a Date 1000 ms after the epoch is
        // written as the long 1000, while a null one writes nothing.
        Date LastStatus = entity.getLastStatus();
        int __id12 = LastStatus != null ? __ID_LastStatus : 0;
        Date LastModified = entity.getLastModified();
        int __id13b = LastModified != null ? __ID_LastModified : 0;

        // MerchantTypeId is a nullable Integer, so it is unboxed only when present. The other
        // scalar values in these batches are written with their fixed IDs and no null check.
        Integer MerchantTypeId = entity.getMerchantTypeId();
        int __id1 = MerchantTypeId != null ? __ID_MerchantTypeId : 0;
        // Slot layout of this call: four string-like pairs, then three long pairs (LastStatus,
        // LastModified, MerchantId), three int pairs (MerchantTypeId, StatusId, IsListedMerchant),
        // one float pair left empty as 0, 0, and one double pair for ShippingFee.
        collect313311(cursor, 0, 0,
                __id13, impressionKey, 0, null, 0, null, 0, null,
                __id12, __id12 != 0 ? LastStatus.getTime() : 0, __id13b, __id13b != 0 ? LastModified.getTime() : 0, __ID_MerchantId, entity.getMerchantId(), __id1, __id1 != 0 ? MerchantTypeId.intValue() : 0,
                __ID_StatusId, entity.getStatusId(), __ID_IsListedMerchant, entity.getIsListedMerchant(), 0, 0, __ID_ShippingFee, entity.getShippingFee());
        // The remaining batches carry only scalar values. Their unused string slots and trailing
        // slots are padded with ID 0 so nothing is written there, and the record stays open
        // because the flags are 0.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_IsFeaturedMerchant, entity.getIsFeaturedMerchant(), __ID_IsRecommendedMerchant, entity.getIsRecommendedMerchant(), __ID_IsSearchableMerchant, entity.getIsSearchableMerchant(), __ID_GeoCountryId, entity.getGeoCountryId(), __ID_GeoIdProvince, entity.getGeoIdProvince(), __ID_GeoIdCity, entity.getGeoIdCity(),
                0, 0, 0, 0);
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_Count, entity.getCount(), __ID_FollowerCount, entity.getFollowerCount(), __ID_PositionX, entity.getPositionX(), __ID_PositionY, entity.getPositionY(), __ID_IsCrossBorder, entity.getIsCrossBorder(),
                __ID_FreeShippingThreshold, entity.getFreeShippingThreshold(), 0, 0, 0, 0);
        // The Priority and IsFeatured values are read straight from entity fields, not through
        // getters, so those fields must stay visible to this package.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_isFollowing, entity.getIsFollowing(), __ID_Priority, entity.Priority, __ID_PriorityRed, entity.PriorityRed, __ID_PriorityBlack, entity.PriorityBlack,
                __ID_IsFeaturedRed, entity.IsFeaturedRed, __ID_IsFeaturedBlack, entity.IsFeaturedBlack,
                0, 0, 0, 0);
        // The enum is stored as the converter's Integer; a null enum gets ID 0, the converter is
        // never called, and featureItemTypeValue stays 0.
        ListFooter.FooterType featureItemTypeEnum = entity.getFeatureItemType();
        int featureItemType = featureItemTypeEnum != null ? __ID_featureItemType : 0;
        int featureItemTypeValue = 0;
        if (featureItemType != 0) {
            Integer featureItemTypeIntegerValue = featureItemTypeConverter.convertToDatabaseValue(featureItemTypeEnum);
            featureItemTypeValue = featureItemTypeIntegerValue.intValue();
        }
        // The final batch passes entity.id and PUT_FLAG_COMPLETE, which finishes the record
        // started by the first batch. The returned ID is both assigned to entity.id and returned,
        // so the caller and the object hold the same stored ID.
        return entity.id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_IsNew, entity.getIsNew(), __ID_CouponCount, entity.getCouponCount(), __ID_NewStyleCount, entity.getNewStyleCount(), __ID_NewSaleCount, entity.getNewSaleCount(),
                featureItemType, featureItemTypeValue, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Creates a MerchantCursor for the given transaction, native handle and store whenever the
     * store asks this factory for one.
     */
    @Internal
    static final class Factory implements CursorFactory<Merchant> {
        @Override
        public Cursor<Merchant> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MerchantCursor(tx, cursor, boxStore);
        }
    }
}
