/*
 * Writes Brand objects into an ObjectBox store within a transaction, turning each field into a
 * property id and value pair. The nested Factory builds one cursor per transaction handle. The
 * static ids are read once from Brand_ metadata. put sends the fields in several batches through
 * the Cursor base class. Only the first batch is marked PUT_FLAG_FIRST, and only the last carries
 * the object id and PUT_FLAG_COMPLETE, so the batches must run in this order within one call.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "Brand".
 */
public final class BrandCursor extends Cursor<Brand> {

    /**
     * Lets the store open a BrandCursor for a given transaction and native cursor handle.
     */
    @Internal
    static final class Factory implements CursorFactory<Brand> {
        @Override
        public Cursor<Brand> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BrandCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Shared id getter from Brand_ that getId delegates to.
     */
    private static final Brand_.BrandIdGetter ID_GETTER = Brand_.__ID_GETTER;

    /**
     * Property ids are looked up once from Brand_; put passes them to say which property each
     * value fills.
     */
    private final static int __ID_BrandId = Brand_.BrandId.id;
    private final static int __ID_BrandNameInvariant = Brand_.BrandNameInvariant.id;
    private final static int __ID_BrandCode = Brand_.BrandCode.id;
    private final static int __ID_BrandSubdomain = Brand_.BrandSubdomain.id;
    private final static int __ID_IsListedBrand = Brand_.IsListedBrand.id;
    private final static int __ID_IsFeaturedBrand = Brand_.IsFeaturedBrand.id;
    private final static int __ID_IsRecommendedBrand = Brand_.IsRecommendedBrand.id;
    private final static int __ID_IsSearchableBrand = Brand_.IsSearchableBrand.id;
    private final static int __ID_HeaderLogoImage = Brand_.HeaderLogoImage.id;
    private final static int __ID_SmallLogoImage = Brand_.SmallLogoImage.id;
    private final static int __ID_LargeLogoImage = Brand_.LargeLogoImage.id;
    private final static int __ID_ProfileBannerImage = Brand_.ProfileBannerImage.id;
    private final static int __ID_BrandDescInvariant = Brand_.BrandDescInvariant.id;
    private final static int __ID_BrandCultureId = Brand_.BrandCultureId.id;
    private final static int __ID_StatusId = Brand_.StatusId.id;
    private final static int __ID_CultureCode = Brand_.CultureCode.id;
    private final static int __ID_BrandName = Brand_.BrandName.id;
    private final static int __ID_PositionX = Brand_.PositionX.id;
    private final static int __ID_PositionY = Brand_.PositionY.id;
    private final static int __ID_BrandDesc = Brand_.BrandDesc.id;
    private final static int __ID_IsBlack = Brand_.IsBlack.id;
    private final static int __ID_IsRed = Brand_.IsRed.id;
    private final static int __ID_Place = Brand_.Place.id;
    private final static int __ID_FollowerCount = Brand_.FollowerCount.id;
    private final static int __ID_createPostFramePosition = Brand_.createPostFramePosition.id;
    private final static int __ID_createPostPhotoFrameId = Brand_.createPostPhotoFrameId.id;
    private final static int __ID_CouponCount = Brand_.CouponCount.id;
    private final static int __ID_NewStyleCount = Brand_.NewStyleCount.id;
    private final static int __ID_NewSaleCount = Brand_.NewSaleCount.id;
    private final static int __ID_pageNo = Brand_.pageNo.id;
    private final static int __ID_isFollowing = Brand_.isFollowing.id;

    /**
     * Binds the cursor to the Brand_ metadata instance so the base class knows the entity's
     * properties.
     */
    public BrandCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Brand_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Brand entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and manages its ID.
     *
     * @return The ID of the object within its database table.
     */
    @Override
    public final long put(Brand entity) {
        // A null string gets property id 0, which marks that slot as skipped; for example, a brand
        // with no BrandCode sends __id2 = 0, and nothing is written for that property.
        String BrandNameInvariant = entity.getBrandNameInvariant();
        int __id1 = BrandNameInvariant != null ? __ID_BrandNameInvariant : 0;
        String BrandCode = entity.getBrandCode();
        int __id2 = BrandCode != null ? __ID_BrandCode : 0;
        String BrandSubdomain = entity.getBrandSubdomain();
        int __id3 = BrandSubdomain != null ? __ID_BrandSubdomain : 0;
        String HeaderLogoImage = entity.getHeaderLogoImage();
        int __id4 = HeaderLogoImage != null ? __ID_HeaderLogoImage : 0;
        long id;
        // The first batch uses id 0 and PUT_FLAG_FIRST to begin the put; the four string
        // properties travel as id and value pairs.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, BrandNameInvariant, __id2, BrandCode, __id3, BrandSubdomain, __id4, HeaderLogoImage);

        String SmallLogoImage = entity.getSmallLogoImage();
        int __id5 = SmallLogoImage != null ? __ID_SmallLogoImage : 0;
        String LargeLogoImage = entity.getLargeLogoImage();
        int __id6 = LargeLogoImage != null ? __ID_LargeLogoImage : 0;
        String ProfileBannerImage = entity.getProfileBannerImage();
        int __id7 = ProfileBannerImage != null ? __ID_ProfileBannerImage : 0;
        String BrandDescInvariant = entity.getBrandDescInvariant();
        int __id8 = BrandDescInvariant != null ? __ID_BrandDescInvariant : 0;
        // Middle batches pass id 0 and no flag, adding properties to the put already begun.
        collect400000(cursor, 0, 0,
                __id5, SmallLogoImage, __id6, LargeLogoImage, __id7, ProfileBannerImage, __id8, BrandDescInvariant);

        String CultureCode = entity.getCultureCode();
        int __id9 = CultureCode != null ? __ID_CultureCode : 0;
        String BrandName = entity.getBrandName();
        int __id10 = BrandName != null ? __ID_BrandName : 0;
        String BrandDesc = entity.getBrandDesc();
        int __id11 = BrandDesc != null ? __ID_BrandDesc : 0;
        String CreatePostPhotoFrameId = entity.getCreatePostPhotoFrameId();
        int __id12 = CreatePostPhotoFrameId != null ? __ID_createPostPhotoFrameId : 0;
        collect400000(cursor, 0, 0,
                __id9, CultureCode, __id10, BrandName, __id11, BrandDesc, __id12, CreatePostPhotoFrameId);

        // Integer fields can become null through their setters, so each is checked the same way as
        // the strings.
        Integer __value1 = entity.getBrandId();
        int __id13 = __value1 != null ? __ID_BrandId : 0;
        Integer __value2 = entity.getIsListedBrand();
        int __id14 = __value2 != null ? __ID_IsListedBrand : 0;
        Integer __value3 = entity.getIsFeaturedBrand();
        int __id15 = __value3 != null ? __ID_IsFeaturedBrand : 0;
        Integer __value4 = entity.getIsRecommendedBrand();
        int __id16 = __value4 != null ? __ID_IsRecommendedBrand : 0;
        Integer __value5 = entity.getIsSearchableBrand();
        int __id17 = __value5 != null ? __ID_IsSearchableBrand : 0;
        Integer __value6 = entity.getBrandCultureId();
        int __id18 = __value6 != null ? __ID_BrandCultureId : 0;
        // Each value is passed as __idN != 0 ? value : 0; the ternary unboxes the Integer only on
        // the non-null branch, so a null field sends 0 with id 0 instead of throwing. Unused
        // string and numeric slots are filled with id 0 and null or 0.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __id13, __id13 != 0 ? __value1 : 0, __id14, __id14 != 0 ? __value2 : 0, __id15, __id15 != 0 ? __value3 : 0, __id16, __id16 != 0 ? __value4 : 0,
                __id17, __id17 != 0 ? __value5 : 0, __id18, __id18 != 0 ? __value6 : 0, 0, 0, 0, 0);

        Integer __value7 = entity.getStatusId();
        int __id19 = __value7 != null ? __ID_StatusId : 0;
        Integer __value8 = entity.getPositionX();
        int __id20 = __value8 != null ? __ID_PositionX : 0;
        Integer __value9 = entity.getPositionY();
        int __id21 = __value9 != null ? __ID_PositionY : 0;
        Integer __value10 = entity.getIsBlack();
        int __id22 = __value10 != null ? __ID_IsBlack : 0;
        Integer __value11 = entity.getIsRed();
        int __id23 = __value11 != null ? __ID_IsRed : 0;
        Integer __value12 = entity.getPlace();
        int __id24 = __value12 != null ? __ID_Place : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __id19, __id19 != 0 ? __value7 : 0, __id20, __id20 != 0 ? __value8 : 0, __id21, __id21 != 0 ? __value9 : 0, __id22, __id22 != 0 ? __value10 : 0,
                __id23, __id23 != 0 ? __value11 : 0, __id24, __id24 != 0 ? __value12 : 0, 0, 0, 0, 0);

        Integer __value13 = entity.getFollowerCount();
        int __id25 = __value13 != null ? __ID_FollowerCount : 0;
        // FollowerCount is the last nullable field; the primitive int fields after it cannot be
        // null, so their property ids are passed unconditionally.
        collect004000(cursor, 0, 0,
                __id25, __id25 != 0 ? __value13 : 0, __ID_createPostFramePosition, entity.getCreatePostFramePosition(), __ID_CouponCount, entity.getCouponCount(),
                __ID_NewStyleCount, entity.getNewStyleCount());

        // The last batch carries entity.id and PUT_FLAG_COMPLETE, ends the put and returns the id
        // the store assigned or kept.
        id = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_NewSaleCount, entity.getNewSaleCount(), __ID_pageNo, entity.getPageNo(), __ID_isFollowing, entity.getIsFollowing(), 0, 0);

        // Writing the id back lets a later put of the same instance update that object rather than
        // insert a new one.
        entity.id = id;
        return id;
    }
}
