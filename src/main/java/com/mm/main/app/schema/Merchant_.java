/*
 * Describes the Merchant entity to the ObjectBox store: its names, its numeric entity id, one
 * Property per persisted field, which property is the id, how to read an entity's id and which
 * cursor factory to use. All of this lives in static fields built once when the class loads. The
 * instance methods of the shared __INSTANCE only return those fields or the same literal values.
 * Queries and the store refer to fields through the Property constants, and the getters give every
 * caller the same arrays and objects.
 */
package com.mm.main.app.schema;

import com.mm.main.app.checkout.ListFooter;
import com.mm.main.app.schema.converter.NewsFeedFeaturedItemConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class Merchant_ implements EntityInfo<Merchant> {

    /**
     * __DB_NAME and __ENTITY_NAME both hold "Merchant", but getDbName and getEntityName return the
     * literal directly instead of reading these fields, so a rename has to touch all four places.
     */
    public static final String __DB_NAME = "Merchant";

    /**
     * Numeric id of this entity in the store model; getEntityId returns the literal 12 rather than
     * this constant, so the two must be changed together.
     */
    public static final int __ENTITY_ID = 12;

    public static final String __ENTITY_NAME = "Merchant";

    public static final Class<Merchant> __ENTITY_CLASS = Merchant.class;

// Properties

    public final static Merchant_ __INSTANCE = new Merchant_();

    /**
     * The arguments are the owning entity, the ordinal (the position in __ALL_PROPERTIES), the
     * property id in the store model, the Java type and the field name. For id, the extra true
     * marks it as the entity's id and "id" is its database name.
     */
    public static final Property<Merchant> id = new Property<>(__INSTANCE, 0, 2, long.class, "id", true, "id");
    public static final Property<Merchant> MerchantId = new Property<>(__INSTANCE, 1, 3, int.class, "MerchantId");
    /**
     * Declared as Integer rather than int, so unlike MerchantId and the other int properties this
     * field can hold null.
     */
    public static final Property<Merchant> MerchantTypeId = new Property<>(__INSTANCE, 2, 4, Integer.class, "MerchantTypeId");
    public static final Property<Merchant> MerchantCompanyName = new Property<>(__INSTANCE, 3, 5, String.class, "MerchantCompanyName");
    public static final Property<Merchant> MerchantNameInvariant = new Property<>(__INSTANCE, 4, 6, String.class, "MerchantNameInvariant");
    public static final Property<Merchant> BusinessRegistrationNo = new Property<>(__INSTANCE, 5, 7, String.class, "BusinessRegistrationNo");
    public static final Property<Merchant> MerchantSubdomain = new Property<>(__INSTANCE, 6, 8, String.class, "MerchantSubdomain");
    public static final Property<Merchant> MerchantDesc = new Property<>(__INSTANCE, 7, 9, String.class, "MerchantDesc");
    public static final Property<Merchant> MerchantDescInvariant = new Property<>(__INSTANCE, 8, 10, String.class, "MerchantDescInvariant");
    public static final Property<Merchant> LogoImage = new Property<>(__INSTANCE, 9, 11, String.class, "LogoImage");
    public static final Property<Merchant> SmallLogoImage = new Property<>(__INSTANCE, 10, 12, String.class, "SmallLogoImage");
    public static final Property<Merchant> HeaderLogoImage = new Property<>(__INSTANCE, 11, 13, String.class, "HeaderLogoImage");
    public static final Property<Merchant> LargeLogoImage = new Property<>(__INSTANCE, 12, 14, String.class, "LargeLogoImage");
    public static final Property<Merchant> ProfileBannerImage = new Property<>(__INSTANCE, 13, 15, String.class, "ProfileBannerImage");
    public static final Property<Merchant> BackgroundImage = new Property<>(__INSTANCE, 14, 16, String.class, "BackgroundImage");
    public static final Property<Merchant> ChatBackgroundImage = new Property<>(__INSTANCE, 15, 17, String.class, "ChatBackgroundImage");
    public static final Property<Merchant> GeoCountryName = new Property<>(__INSTANCE, 16, 18, String.class, "GeoCountryName");
    public static final Property<Merchant> MerchantTypeName = new Property<>(__INSTANCE, 17, 19, String.class, "MerchantTypeName");
    public static final Property<Merchant> StatusNameInvariant = new Property<>(__INSTANCE, 18, 20, String.class, "StatusNameInvariant");
    public static final Property<Merchant> District = new Property<>(__INSTANCE, 19, 21, String.class, "District");
    public static final Property<Merchant> PostalCode = new Property<>(__INSTANCE, 20, 22, String.class, "PostalCode");
    public static final Property<Merchant> Apartment = new Property<>(__INSTANCE, 21, 23, String.class, "Apartment");
    public static final Property<Merchant> Floor = new Property<>(__INSTANCE, 22, 24, String.class, "Floor");
    public static final Property<Merchant> BlockNo = new Property<>(__INSTANCE, 23, 25, String.class, "BlockNo");
    public static final Property<Merchant> Building = new Property<>(__INSTANCE, 24, 26, String.class, "Building");
    public static final Property<Merchant> StreetNo = new Property<>(__INSTANCE, 25, 27, String.class, "StreetNo");
    public static final Property<Merchant> Street = new Property<>(__INSTANCE, 26, 28, String.class, "Street");
    public static final Property<Merchant> StatusId = new Property<>(__INSTANCE, 27, 29, int.class, "StatusId");
    public static final Property<Merchant> IsListedMerchant = new Property<>(__INSTANCE, 28, 30, int.class, "IsListedMerchant");
    public static final Property<Merchant> IsFeaturedMerchant = new Property<>(__INSTANCE, 29, 31, int.class, "IsFeaturedMerchant");
    public static final Property<Merchant> IsRecommendedMerchant = new Property<>(__INSTANCE, 30, 32, int.class, "IsRecommendedMerchant");
    public static final Property<Merchant> IsSearchableMerchant = new Property<>(__INSTANCE, 31, 33, int.class, "IsSearchableMerchant");
    public static final Property<Merchant> GeoCountryId = new Property<>(__INSTANCE, 32, 34, int.class, "GeoCountryId");
    public static final Property<Merchant> GeoIdProvince = new Property<>(__INSTANCE, 33, 35, int.class, "GeoIdProvince");
    public static final Property<Merchant> GeoIdCity = new Property<>(__INSTANCE, 34, 36, int.class, "GeoIdCity");
    /**
     * LastStatus and LastModified are the only Date properties; every other field is a number or a
     * String.
     */
    public static final Property<Merchant> LastStatus = new Property<>(__INSTANCE, 35, 37, Date.class, "LastStatus");
    public static final Property<Merchant> LastModified = new Property<>(__INSTANCE, 36, 38, Date.class, "LastModified");
    public static final Property<Merchant> Count = new Property<>(__INSTANCE, 37, 39, int.class, "Count");
    public static final Property<Merchant> MerchantName = new Property<>(__INSTANCE, 38, 40, String.class, "MerchantName");
    public static final Property<Merchant> FollowerCount = new Property<>(__INSTANCE, 39, 41, int.class, "FollowerCount");
    public static final Property<Merchant> PositionX = new Property<>(__INSTANCE, 40, 42, int.class, "PositionX");
    public static final Property<Merchant> PositionY = new Property<>(__INSTANCE, 41, 43, int.class, "PositionY");
    public static final Property<Merchant> IsCrossBorder = new Property<>(__INSTANCE, 42, 44, int.class, "IsCrossBorder");
    public static final Property<Merchant> FreeShippingThreshold = new Property<>(__INSTANCE, 43, 45, int.class, "FreeShippingThreshold");
    public static final Property<Merchant> FreeShippingFrom = new Property<>(__INSTANCE, 44, 46, String.class, "FreeShippingFrom");
    public static final Property<Merchant> FreeShippingTo = new Property<>(__INSTANCE, 45, 47, String.class, "FreeShippingTo");
    public static final Property<Merchant> isFollowing = new Property<>(__INSTANCE, 46, 48, int.class, "isFollowing");
    /**
     * ShippingFee is the only double property, so it is the only place fractional amounts are
     * kept.
     */
    public static final Property<Merchant> ShippingFee = new Property<>(__INSTANCE, 47, 49, double.class, "ShippingFee");
    public static final Property<Merchant> MerchantCode = new Property<>(__INSTANCE, 48, 50, String.class, "MerchantCode");
    public static final Property<Merchant> Priority = new Property<>(__INSTANCE, 49, 51, int.class, "Priority");
    /**
     * From here on the property id no longer equals ordinal plus two. Ordinal 49 has id 51, but
     * ordinal 50 has id 55, and ordinals 58 and 59 have ids 54 and 52. Ids therefore cannot be
     * worked out from position, and each must be kept exactly as written.
     */
    public static final Property<Merchant> PriorityRed = new Property<>(__INSTANCE, 50, 55, int.class, "PriorityRed");
    public static final Property<Merchant> PriorityBlack = new Property<>(__INSTANCE, 51, 56, int.class, "PriorityBlack");
    public static final Property<Merchant> IsFeaturedRed = new Property<>(__INSTANCE, 52, 57, int.class, "IsFeaturedRed");
    public static final Property<Merchant> IsFeaturedBlack = new Property<>(__INSTANCE, 53, 58, int.class, "IsFeaturedBlack");
    public static final Property<Merchant> IsNew = new Property<>(__INSTANCE, 54, 59, int.class, "IsNew");
    public static final Property<Merchant> CouponCount = new Property<>(__INSTANCE, 55, 60, int.class, "CouponCount");
    public static final Property<Merchant> NewStyleCount = new Property<>(__INSTANCE, 56, 61, int.class, "NewStyleCount");
    public static final Property<Merchant> NewSaleCount = new Property<>(__INSTANCE, 57, 62, int.class, "NewSaleCount");
    /**
     * The entity field has type ListFooter.FooterType but is stored as an int, and
     * NewsFeedFeaturedItemConverter translates between the two on write and on read. The false and
     * the repeated name are the isId flag and the database name that this longer constructor
     * requires.
     */
    public static final Property<Merchant> featureItemType = new Property<>(__INSTANCE, 58, 54, int.class, "featureItemType", false, "featureItemType", NewsFeedFeaturedItemConverter.class, ListFooter.FooterType.class);
    public static final Property<Merchant> impressionKey = new Property<>(__INSTANCE, 59, 52, String.class, "impressionKey");

    /**
     * Array order must match each property's ordinal, from id at index 0 to impressionKey at index
     * 59. The array must also be declared after the properties it lists, or its slots would hold
     * null during class initialization.
     */
    public static final Property[] __ALL_PROPERTIES = {
            id,
            MerchantId,
            MerchantTypeId,
            MerchantCompanyName,
            MerchantNameInvariant,
            BusinessRegistrationNo,
            MerchantSubdomain,
            MerchantDesc,
            MerchantDescInvariant,
            LogoImage,
            SmallLogoImage,
            HeaderLogoImage,
            LargeLogoImage,
            ProfileBannerImage,
            BackgroundImage,
            ChatBackgroundImage,
            GeoCountryName,
            MerchantTypeName,
            StatusNameInvariant,
            District,
            PostalCode,
            Apartment,
            Floor,
            BlockNo,
            Building,
            StreetNo,
            Street,
            StatusId,
            IsListedMerchant,
            IsFeaturedMerchant,
            IsRecommendedMerchant,
            IsSearchableMerchant,
            GeoCountryId,
            GeoIdProvince,
            GeoIdCity,
            LastStatus,
            LastModified,
            Count,
            MerchantName,
            FollowerCount,
            PositionX,
            PositionY,
            IsCrossBorder,
            FreeShippingThreshold,
            FreeShippingFrom,
            FreeShippingTo,
            isFollowing,
            ShippingFee,
            MerchantCode,
            Priority,
            PriorityRed,
            PriorityBlack,
            IsFeaturedRed,
            IsFeaturedBlack,
            IsNew,
            CouponCount,
            NewStyleCount,
            NewSaleCount,
            featureItemType,
            impressionKey
    };

    /**
     * This is the same object as id, so it must be declared after id, or it would be captured as
     * null.
     */
    public static final Property<Merchant> __ID_PROPERTY = id;


    @Override
    public String getEntityName() {
        return "Merchant";
    }

    @Override
    public Class<Merchant> getEntityClass() {
        return Merchant.class;
    }

    @Override
    public String getDbName() {
        return "Merchant";
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * __ID_GETTER is declared further down, but this method reads it only when called, so the
     * field's position does not matter once class initialization has finished.
     */
    @Override
    public IdGetter<Merchant> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Merchant> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return 12;
    }

    /**
     * Returns the entity's id by reading the id field directly rather than through an accessor;
     * passing a null object throws NullPointerException.
     */
    @Internal
    final static class MerchantIdGetter implements IdGetter<Merchant> {

        @Override
        public long getId(Merchant object) {
            return object.id;
        }
    }

    @Internal
    final static MerchantIdGetter __ID_GETTER = new MerchantIdGetter();

    /**
     * Returned by getCursorFactory; the store uses it to create cursors that read and write
     * Merchant objects.
     */
    public static final CursorFactory<Merchant> __CURSOR_FACTORY = new MerchantCursor.Factory();

}
