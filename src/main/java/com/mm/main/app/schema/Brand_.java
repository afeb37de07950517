/*
 * Describes the Brand entity to ObjectBox as entity 1, with thirty-two Property objects, a cursor
 * factory and an id getter, all held in static constants that the interface methods return
 * unchanged. Each Property pairs its ordinal, which is its index in __ALL_PROPERTIES, with a
 * property id. The ids have gaps and are out of order, so neither number can be derived from the
 * other. Boxed Integer properties and primitive int ones are kept apart by the class object each
 * is declared with.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Brand_ implements EntityInfo<Brand> {

    public static final String __DB_NAME = "Brand";
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "Brand";
    public static final Class<Brand> __ENTITY_CLASS = Brand.class;
    /**
     * Built from BrandCursor's nested Factory and returned by getCursorFactory.
     */
    public static final io.objectbox.internal.CursorFactory<Brand> __CURSOR_FACTORY = new BrandCursor.Factory();

    @Internal
    static final BrandIdGetter __ID_GETTER = new BrandIdGetter();

    @Internal
    static final class BrandIdGetter implements IdGetter<Brand> {
        public long getId(Brand object) {
            // Reads the field directly, so Brand.id must not be private.
            return object.id;
        }
    }

    /**
     * Must precede the Property fields: static fields initialize top to bottom, and each Property
     * below is constructed with this instance.
     */
    public final static Brand_ __INSTANCE = new Brand_();

    /**
     * Ordinal 0, property id 1, and the true flag marking it as the id; __ID_PROPERTY points at
     * this same object.
     */
    public final static Property<Brand> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Property id 3 at ordinal 1: no Brand property uses id 2, so the ids do not form a dense
     * range.
     */
    public final static Property<Brand> BrandId = new Property<>(__INSTANCE, 1, 3, Integer.class, "BrandId");
    public final static Property<Brand> BrandNameInvariant = new Property<>(__INSTANCE, 2, 4, String.class, "BrandNameInvariant");
    public final static Property<Brand> BrandCode = new Property<>(__INSTANCE, 3, 5, String.class, "BrandCode");
    public final static Property<Brand> BrandSubdomain = new Property<>(__INSTANCE, 4, 6, String.class, "BrandSubdomain");
    public final static Property<Brand> IsListedBrand = new Property<>(__INSTANCE, 5, 7, Integer.class, "IsListedBrand");
    public final static Property<Brand> IsFeaturedBrand = new Property<>(__INSTANCE, 6, 8, Integer.class, "IsFeaturedBrand");
    public final static Property<Brand> IsRecommendedBrand = new Property<>(__INSTANCE, 7, 9, Integer.class, "IsRecommendedBrand");
    public final static Property<Brand> IsSearchableBrand = new Property<>(__INSTANCE, 8, 10, Integer.class, "IsSearchableBrand");
    public final static Property<Brand> HeaderLogoImage = new Property<>(__INSTANCE, 9, 11, String.class, "HeaderLogoImage");
    public final static Property<Brand> SmallLogoImage = new Property<>(__INSTANCE, 10, 12, String.class, "SmallLogoImage");
    public final static Property<Brand> LargeLogoImage = new Property<>(__INSTANCE, 11, 13, String.class, "LargeLogoImage");
    public final static Property<Brand> ProfileBannerImage = new Property<>(__INSTANCE, 12, 14, String.class, "ProfileBannerImage");
    public final static Property<Brand> BrandDescInvariant = new Property<>(__INSTANCE, 13, 15, String.class, "BrandDescInvariant");
    public final static Property<Brand> BrandCultureId = new Property<>(__INSTANCE, 14, 16, Integer.class, "BrandCultureId");
    public final static Property<Brand> StatusId = new Property<>(__INSTANCE, 15, 17, Integer.class, "StatusId");
    /**
     * The id jumps from 17 to 20 here; no Brand property uses 18 or 19.
     */
    public final static Property<Brand> CultureCode = new Property<>(__INSTANCE, 16, 20, String.class, "CultureCode");
    public final static Property<Brand> BrandName = new Property<>(__INSTANCE, 17, 21, String.class, "BrandName");
    public final static Property<Brand> PositionX = new Property<>(__INSTANCE, 18, 22, Integer.class, "PositionX");
    public final static Property<Brand> PositionY = new Property<>(__INSTANCE, 19, 23, Integer.class, "PositionY");
    public final static Property<Brand> BrandDesc = new Property<>(__INSTANCE, 20, 24, String.class, "BrandDesc");
    public final static Property<Brand> IsBlack = new Property<>(__INSTANCE, 21, 25, Integer.class, "IsBlack");
    public final static Property<Brand> IsRed = new Property<>(__INSTANCE, 22, 26, Integer.class, "IsRed");
    public final static Property<Brand> Place = new Property<>(__INSTANCE, 23, 27, Integer.class, "Place");
    /**
     * FollowerCount has id 35 although its ordinal is 24, while the following properties continue
     * at 28. A lookup by ordinal and one by id give different properties for the same number. For
     * example, 28 is NewStyleCount as an ordinal but createPostFramePosition as an id.
     */
    public final static Property<Brand> FollowerCount = new Property<>(__INSTANCE, 24, 35, Integer.class, "FollowerCount");
    /**
     * From here the numeric properties use int.class instead of Integer.class; a boxed Integer can
     * hold null, while an int cannot.
     */
    public final static Property<Brand> createPostFramePosition = new Property<>(__INSTANCE, 25, 28, int.class, "createPostFramePosition");
    public final static Property<Brand> createPostPhotoFrameId = new Property<>(__INSTANCE, 26, 29, String.class, "createPostPhotoFrameId");
    public final static Property<Brand> CouponCount = new Property<>(__INSTANCE, 27, 30, int.class, "CouponCount");
    public final static Property<Brand> NewStyleCount = new Property<>(__INSTANCE, 28, 31, int.class, "NewStyleCount");
    public final static Property<Brand> NewSaleCount = new Property<>(__INSTANCE, 29, 32, int.class, "NewSaleCount");
    public final static Property<Brand> pageNo = new Property<>(__INSTANCE, 30, 33, int.class, "pageNo");
    public final static Property<Brand> isFollowing = new Property<>(__INSTANCE, 31, 34, int.class, "isFollowing");

    /**
     * The order must match the ordinals 0 to 31, since a property's ordinal is its index in this
     * array.
     */
    public final static Property[] __ALL_PROPERTIES = {
            id,
            BrandId,
            BrandNameInvariant,
            BrandCode,
            BrandSubdomain,
            IsListedBrand,
            IsFeaturedBrand,
            IsRecommendedBrand,
            IsSearchableBrand,
            HeaderLogoImage,
            SmallLogoImage,
            LargeLogoImage,
            ProfileBannerImage,
            BrandDescInvariant,
            BrandCultureId,
            StatusId,
            CultureCode,
            BrandName,
            PositionX,
            PositionY,
            BrandDesc,
            IsBlack,
            IsRed,
            Place,
            FollowerCount,
            createPostFramePosition,
            createPostPhotoFrameId,
            CouponCount,
            NewStyleCount,
            NewSaleCount,
            pageNo,
            isFollowing
    };

    public final static Property<Brand> __ID_PROPERTY = id;


    @SuppressWarnings("unchecked")
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Class<Brand> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public CursorFactory<Brand> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Brand> getIdGetter() {
        return __ID_GETTER;
    }
}
