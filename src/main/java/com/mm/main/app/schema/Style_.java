/*
 * Describes the Style entity's stored schema for ObjectBox: one Property per persisted field, the
 * array holding all of them, and the entity's names, model id, cursor factory and ID getter.
 * ObjectBox reads these through the EntityInfo methods at the bottom, each of which just returns
 * one of the static fields, so the statics are the single source of this metadata. Query code can
 * also use the public Property constants directly to name Style fields. Everything is built once
 * during class initialization and held in final fields.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "Style".
 */
public final class Style_ implements EntityInfo<Style> {

    /**
     * Declared first because each Property below passes it as the owning entity, and Java only
     * allows such an initializer to refer by simple name to a static field declared earlier.
     */
    public final static Style_ __INSTANCE = new Style_();

    /**
     * The arguments are owner, ordinal, model property id, Java type and name; the extra true and
     * "id" mark this as the ID property, with database name id. The ordinal equals the property's
     * index in __ALL_PROPERTIES, here 0.
     */
    public final static Property<Style> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinals run from 0 to 66 without gaps, in declaration order, while the third argument, the
     * model property id, is numbered separately and does not follow the ordinal.
     */
    public final static Property<Style> myBrandId = new Property<>(__INSTANCE, 1, 2, long.class, "myBrandId");

    public final static Property<Style> SkuSelectedId = new Property<>(__INSTANCE, 2, 3, long.class, "SkuSelectedId");

    public final static Property<Style> myMerchantId = new Property<>(__INSTANCE, 3, 4, long.class, "myMerchantId");

    /**
     * Model id 64 rather than 5 shows the two numberings diverge: VideoURL sits at ordinal 4, yet
     * LastCreated at ordinal 6 holds id 5.
     */
    public final static Property<Style> VideoURL = new Property<>(__INSTANCE, 4, 64, String.class, "VideoURL");

    public final static Property<Style> CoverURL = new Property<>(__INSTANCE, 5, 65, String.class, "CoverURL");

    /**
     * Typed as java.util.Date, which ObjectBox keeps as epoch milliseconds.
     */
    public final static Property<Style> LastCreated = new Property<>(__INSTANCE, 6, 5, Date.class, "LastCreated");

    /**
     * IsNew, IsSale and many fields below are declared with boxed Integer.class, while
     * IsCrossBorder further down uses primitive int.class; the class given here is the Java type
     * ObjectBox reports for the property.
     */
    public final static Property<Style> IsNew = new Property<>(__INSTANCE, 7, 6, Integer.class, "IsNew");

    public final static Property<Style> IsSale = new Property<>(__INSTANCE, 8, 7, Integer.class, "IsSale");

    public final static Property<Style> totalLocationCount = new Property<>(__INSTANCE, 9, 8, Integer.class, "totalLocationCount");

    public final static Property<Style> SkuSizeComment = new Property<>(__INSTANCE, 10, 9, String.class, "SkuSizeComment");

    public final static Property<Style> BadgeId = new Property<>(__INSTANCE, 11, 10, Integer.class, "BadgeId");

    public final static Property<Style> BadgeName = new Property<>(__INSTANCE, 12, 11, String.class, "BadgeName");

    public final static Property<Style> BadgeNameInvariant = new Property<>(__INSTANCE, 13, 12, String.class, "BadgeNameInvariant");

    public final static Property<Style> BadgeImage = new Property<>(__INSTANCE, 14, 13, String.class, "BadgeImage");

    public final static Property<Style> BadgeCode = new Property<>(__INSTANCE, 15, 14, String.class, "BadgeCode");

    public final static Property<Style> BrandNameInvariant = new Property<>(__INSTANCE, 16, 15, String.class, "BrandNameInvariant");

    public final static Property<Style> GeoCountryId = new Property<>(__INSTANCE, 17, 16, Integer.class, "GeoCountryId");

    public final static Property<Style> GeoCountryName = new Property<>(__INSTANCE, 18, 17, String.class, "GeoCountryName");

    public final static Property<Style> GeoCountryNameInvariant = new Property<>(__INSTANCE, 19, 18, String.class, "GeoCountryNameInvariant");

    public final static Property<Style> LaunchYear = new Property<>(__INSTANCE, 20, 19, Integer.class, "LaunchYear");

    public final static Property<Style> ManufacturerName = new Property<>(__INSTANCE, 21, 20, String.class, "ManufacturerName");

    public final static Property<Style> PrimarySkuId = new Property<>(__INSTANCE, 22, 21, Integer.class, "PrimarySkuId");

    public final static Property<Style> SeasonId = new Property<>(__INSTANCE, 23, 22, Integer.class, "SeasonId");

    public final static Property<Style> SeasonName = new Property<>(__INSTANCE, 24, 23, String.class, "SeasonName");

    public final static Property<Style> SeasonNameInvariant = new Property<>(__INSTANCE, 25, 24, String.class, "SeasonNameInvariant");

    public final static Property<Style> SkuDescInvariant = new Property<>(__INSTANCE, 26, 25, String.class, "SkuDescInvariant");

    public final static Property<Style> SkuFeature = new Property<>(__INSTANCE, 27, 26, String.class, "SkuFeature");

    public final static Property<Style> SkuFeatureInvariant = new Property<>(__INSTANCE, 28, 27, String.class, "SkuFeatureInvariant");

    public final static Property<Style> SkuNameInvariant = new Property<>(__INSTANCE, 29, 28, String.class, "SkuNameInvariant");

    public final static Property<Style> StatusNameInvariant = new Property<>(__INSTANCE, 30, 29, String.class, "StatusNameInvariant");

    public final static Property<Style> AvailableFrom = new Property<>(__INSTANCE, 31, 30, String.class, "AvailableFrom");

    public final static Property<Style> AvailableTo = new Property<>(__INSTANCE, 32, 31, String.class, "AvailableTo");

    /**
     * BrandCode has model id 63 although its ordinal is 33 and its neighbours BrandId and
     * BrandName hold ids 32 and 33.
     */
    public final static Property<Style> BrandCode = new Property<>(__INSTANCE, 33, 63, String.class, "BrandCode");

    public final static Property<Style> BrandId = new Property<>(__INSTANCE, 34, 32, Integer.class, "BrandId");

    public final static Property<Style> BrandName = new Property<>(__INSTANCE, 35, 33, String.class, "BrandName");

    public final static Property<Style> BrandImage = new Property<>(__INSTANCE, 36, 34, String.class, "BrandImage");

    public final static Property<Style> BrandHeaderLogoImage = new Property<>(__INSTANCE, 37, 35, String.class, "BrandHeaderLogoImage");

    public final static Property<Style> BrandSmallLogoImage = new Property<>(__INSTANCE, 38, 36, String.class, "BrandSmallLogoImage");

    public final static Property<Style> ImageDefault = new Property<>(__INSTANCE, 39, 37, String.class, "ImageDefault");

    public final static Property<Style> MerchantId = new Property<>(__INSTANCE, 40, 38, Integer.class, "MerchantId");

    /**
     * MerchantName is model id 66, placed between MerchantId (38) and PriceRetail (39); the
     * highest id in this class is CouponCount's 67.
     */
    public final static Property<Style> MerchantName = new Property<>(__INSTANCE, 41, 66, String.class, "MerchantName");

    /**
     * Both prices are boxed Double, whereas ShippingFee below is primitive double.
     */
    public final static Property<Style> PriceRetail = new Property<>(__INSTANCE, 42, 39, Double.class, "PriceRetail");

    public final static Property<Style> PriceSale = new Property<>(__INSTANCE, 43, 40, Double.class, "PriceSale");

    public final static Property<Style> PrimaryCategoryId = new Property<>(__INSTANCE, 44, 41, Integer.class, "PrimaryCategoryId");

    public final static Property<Style> SaleFrom = new Property<>(__INSTANCE, 45, 42, String.class, "SaleFrom");

    public final static Property<Style> SaleTo = new Property<>(__INSTANCE, 46, 43, String.class, "SaleTo");

    public final static Property<Style> SkuName = new Property<>(__INSTANCE, 47, 44, String.class, "SkuName");

    public final static Property<Style> SkuDesc = new Property<>(__INSTANCE, 48, 45, String.class, "SkuDesc");

    public final static Property<Style> StatusId = new Property<>(__INSTANCE, 49, 46, Integer.class, "StatusId");

    public final static Property<Style> StatusName = new Property<>(__INSTANCE, 50, 47, String.class, "StatusName");

    public final static Property<Style> StyleCode = new Property<>(__INSTANCE, 51, 48, String.class, "StyleCode");

    public final static Property<Style> merchantIsCrossBorder = new Property<>(__INSTANCE, 52, 49, Integer.class, "merchantIsCrossBorder");

    public final static Property<Style> merchantFreeShippingThreshold = new Property<>(__INSTANCE, 53, 50, Integer.class, "merchantFreeShippingThreshold");

    public final static Property<Style> fabiao = new Property<>(__INSTANCE, 54, 51, String.class, "fabiao");

    public final static Property<Style> FreeShippingFrom = new Property<>(__INSTANCE, 55, 52, String.class, "FreeShippingFrom");

    public final static Property<Style> FreeShippingTo = new Property<>(__INSTANCE, 56, 53, String.class, "FreeShippingTo");

    /**
     * IsCrossBorder (primitive int, id 54) and merchantIsCrossBorder (boxed Integer, id 49) are
     * separate properties.
     */
    public final static Property<Style> IsCrossBorder = new Property<>(__INSTANCE, 57, 54, int.class, "IsCrossBorder");

    public final static Property<Style> ShippingFee = new Property<>(__INSTANCE, 58, 55, double.class, "ShippingFee");

    /**
     * isOutOfStock and isActive are the only boolean properties of Style.
     */
    public final static Property<Style> isOutOfStock = new Property<>(__INSTANCE, 59, 56, boolean.class, "isOutOfStock");

    public final static Property<Style> isActive = new Property<>(__INSTANCE, 60, 57, boolean.class, "isActive");

    public final static Property<Style> userKeyReferrer = new Property<>(__INSTANCE, 61, 58, String.class, "userKeyReferrer");

    public final static Property<Style> CouponCount = new Property<>(__INSTANCE, 62, 67, Integer.class, "CouponCount");

    public final static Property<Style> BrandStatusId = new Property<>(__INSTANCE, 63, 59, Integer.class, "BrandStatusId");

    public final static Property<Style> MerchantStatusId = new Property<>(__INSTANCE, 64, 60, Integer.class, "MerchantStatusId");

    /**
     * StyleId is a String, separate from the long id key at ordinal 0.
     */
    public final static Property<Style> StyleId = new Property<>(__INSTANCE, 65, 61, String.class, "StyleId");

    public final static Property<Style> impressionKey = new Property<>(__INSTANCE, 66, 62, String.class, "impressionKey");

    /**
     * Lists every property in ordinal order, so index n holds the property with ordinal n: 67
     * entries, from id to impressionKey. It must stay below the declarations it names, since Java
     * rejects a simple-name reference to a static field declared later.
     */
    @SuppressWarnings("unchecked")
    public final static Property[] __ALL_PROPERTIES = new Property[]{
        id,
        myBrandId,
        SkuSelectedId,
        myMerchantId,
        VideoURL,
        CoverURL,
        LastCreated,
        IsNew,
        IsSale,
        totalLocationCount,
        SkuSizeComment,
        BadgeId,
        BadgeName,
        BadgeNameInvariant,
        BadgeImage,
        BadgeCode,
        BrandNameInvariant,
        GeoCountryId,
        GeoCountryName,
        GeoCountryNameInvariant,
        LaunchYear,
        ManufacturerName,
        PrimarySkuId,
        SeasonId,
        SeasonName,
        SeasonNameInvariant,
        SkuDescInvariant,
        SkuFeature,
        SkuFeatureInvariant,
        SkuNameInvariant,
        StatusNameInvariant,
        AvailableFrom,
        AvailableTo,
        BrandCode,
        BrandId,
        BrandName,
        BrandImage,
        BrandHeaderLogoImage,
        BrandSmallLogoImage,
        ImageDefault,
        MerchantId,
        MerchantName,
        PriceRetail,
        PriceSale,
        PrimaryCategoryId,
        SaleFrom,
        SaleTo,
        SkuName,
        SkuDesc,
        StatusId,
        StatusName,
        StyleCode,
        merchantIsCrossBorder,
        merchantFreeShippingThreshold,
        fabiao,
        FreeShippingFrom,
        FreeShippingTo,
        IsCrossBorder,
        ShippingFee,
        isOutOfStock,
        isActive,
        userKeyReferrer,
        CouponCount,
        BrandStatusId,
        MerchantStatusId,
        StyleId,
        impressionKey
    };

    /**
     * Aliases id, so getIdProperty returns the same object as Style_.id.
     */
    public final static Property<Style> __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")

    public final static int __ENTITY_ID = 34;

    public final static String __ENTITY_NAME = "Style";

    public final static Class<Style> __ENTITY_CLASS = Style.class;

    public final static String __DB_NAME = "Style";

    /**
     * Factory ObjectBox uses to open cursors that read and write Style objects; it is nested in
     * StyleCursor, just as TagCursor.Factory is for Tag.
     */
    public final static CursorFactory<Style> __CURSOR_FACTORY = new StyleCursor.Factory();

    /**
     * One instance with no state, shared by every caller of getIdGetter.
     */
    @Internal
    final static StyleIdGetter __ID_GETTER = new StyleIdGetter();

    /**
     * These overrides only return the static fields, so each call yields the same object and
     * nothing is computed.
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Style> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Returned in ordinal order, matching each Property's second constructor argument.
     */
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Style> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Style> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Returns model entity id 34, the number under which ObjectBox knows Style in the store's
     * model.
     */
    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class StyleIdGetter implements IdGetter<Style> {
        @Override
        public long getId(Style object) {
            // Reads the id field directly, so Style must keep id visible within this package; a
            // Style not yet stored still holds 0, which ObjectBox treats as new, and a null
            // argument throws NullPointerException.
            return object.id;
        }
    }

}
