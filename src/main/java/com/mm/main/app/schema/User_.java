/*
 * Tells the ObjectBox store how the User entity is laid out: entity id 35 and the name "User", the
 * factory that builds UserCursor instances, an id getter, and 62 Property descriptors. The
 * descriptors cover counts, names, contact and image fields, dates, flags and one converted
 * FooterType value. Every descriptor and constant is static, and the EntityInfo overrides only
 * return them, so queries built from fields such as User_.FirstName share objects with the store.
 * Static initializers run in source order: the instance is built before the properties that
 * reference it, and the properties before __ALL_PROPERTIES and __ID_PROPERTY.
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

public final class User_ implements EntityInfo<User> {


    /**
     * The database name and the entity name are both "User", yet getDbName and getEntityName
     * return separate constants.
     */
    public static final String __DB_NAME = "User";


    public static final int __ENTITY_ID = 35;


    public static final String __ENTITY_NAME = "User";


    public static final Class<User> __ENTITY_CLASS = User.class;


    /**
     * The store uses this factory to create the UserCursor instances that read and write User
     * objects.
     */
    public static final CursorFactory<User> __CURSOR_FACTORY = new UserCursor.Factory();

    @Internal
    static final UserIdGetter __ID_GETTER = new UserIdGetter();


    /**
     * Must be initialized ahead of the Property fields, which each pass it as their owning entity.
     * Moved below them, those properties would capture null.
     */
    public final static User_ __INSTANCE = new User_();

    /**
     * The arguments are the owning entity, the ordinal (its index in __ALL_PROPERTIES), the
     * property id, the stored type, the name, the id flag and the database name. This is the only
     * property flagged as the key, and __ID_PROPERTY refers to it.
     */
    public final static Property<User> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * A primitive long, so it always holds a number and reads 0 when unset. The boxed Integer
     * counts that follow may be null instead.
     */
    public final static Property<User> myMerchantId = new Property<>(__INSTANCE, 1, 2, long.class, "myMerchantId");

    public final static Property<User> FollowerCount = new Property<>(__INSTANCE, 2, 3, Integer.class, "FollowerCount");

    public final static Property<User> FriendCount = new Property<>(__INSTANCE, 3, 4, Integer.class, "FriendCount");

    public final static Property<User> FollowingUserCount = new Property<>(__INSTANCE, 4, 5, Integer.class, "FollowingUserCount");

    public final static Property<User> FollowingMerchantCount = new Property<>(__INSTANCE, 5, 6, Integer.class, "FollowingMerchantCount");

    public final static Property<User> FollowingBrandCount = new Property<>(__INSTANCE, 6, 7, Integer.class, "FollowingBrandCount");

    public final static Property<User> FollowingCuratorCount = new Property<>(__INSTANCE, 7, 8, Integer.class, "FollowingCuratorCount");

    public final static Property<User> WishlistCount = new Property<>(__INSTANCE, 8, 9, Integer.class, "WishlistCount");

    public final static Property<User> UserTypeId = new Property<>(__INSTANCE, 9, 10, Integer.class, "UserTypeId");

    public final static Property<User> MerchantId = new Property<>(__INSTANCE, 10, 11, Integer.class, "MerchantId");

    public final static Property<User> InventoryLocationId = new Property<>(__INSTANCE, 11, 12, Integer.class, "InventoryLocationId");

    public final static Property<User> FirstName = new Property<>(__INSTANCE, 12, 13, String.class, "FirstName");

    public final static Property<User> LastName = new Property<>(__INSTANCE, 13, 14, String.class, "LastName");

    public final static Property<User> MiddleName = new Property<>(__INSTANCE, 14, 15, String.class, "MiddleName");

    public final static Property<User> DisplayName = new Property<>(__INSTANCE, 15, 16, String.class, "DisplayName");

    public final static Property<User> Email = new Property<>(__INSTANCE, 16, 17, String.class, "Email");

    public final static Property<User> MobileCode = new Property<>(__INSTANCE, 17, 18, String.class, "MobileCode");

    public final static Property<User> MobileNumber = new Property<>(__INSTANCE, 18, 19, String.class, "MobileNumber");

    public final static Property<User> ProfileImage = new Property<>(__INSTANCE, 19, 20, String.class, "ProfileImage");

    public final static Property<User> CoverImage = new Property<>(__INSTANCE, 20, 21, String.class, "CoverImage");

    public final static Property<User> ProfileAlternateImage = new Property<>(__INSTANCE, 21, 22, String.class, "ProfileAlternateImage");

    public final static Property<User> CoverAlternateImage = new Property<>(__INSTANCE, 22, 23, String.class, "CoverAlternateImage");

    public final static Property<User> IsCurator = new Property<>(__INSTANCE, 23, 24, Integer.class, "IsCurator");

    public final static Property<User> StatusId = new Property<>(__INSTANCE, 24, 25, Integer.class, "StatusId");

    public final static Property<User> StatusNameInvariant = new Property<>(__INSTANCE, 25, 26, String.class, "StatusNameInvariant");

    public final static Property<User> TimeZoneId = new Property<>(__INSTANCE, 26, 27, String.class, "TimeZoneId");

    public final static Property<User> LanguageId = new Property<>(__INSTANCE, 27, 28, Integer.class, "LanguageId");

    /**
     * The Date properties from here through DateOfBirth are nullable, and ObjectBox stores them as
     * millisecond timestamps.
     */
    public final static Property<User> LastLogin = new Property<>(__INSTANCE, 28, 29, Date.class, "LastLogin");

    public final static Property<User> LastModified = new Property<>(__INSTANCE, 29, 30, Date.class, "LastModified");

    public final static Property<User> LastCreated = new Property<>(__INSTANCE, 30, 31, Date.class, "LastCreated");

    public final static Property<User> DateOfBirth = new Property<>(__INSTANCE, 31, 32, Date.class, "DateOfBirth");

    public final static Property<User> Age = new Property<>(__INSTANCE, 32, 33, Integer.class, "Age");

    public final static Property<User> Password = new Property<>(__INSTANCE, 33, 34, String.class, "Password");

    public final static Property<User> PasswordOld = new Property<>(__INSTANCE, 34, 35, String.class, "PasswordOld");

    public final static Property<User> Gender = new Property<>(__INSTANCE, 35, 36, String.class, "Gender");

    public final static Property<User> GeoCountryId = new Property<>(__INSTANCE, 36, 37, Integer.class, "GeoCountryId");

    public final static Property<User> GeoProvinceId = new Property<>(__INSTANCE, 37, 38, Integer.class, "GeoProvinceId");

    public final static Property<User> GeoCityId = new Property<>(__INSTANCE, 38, 39, Integer.class, "GeoCityId");

    public final static Property<User> UserDescription = new Property<>(__INSTANCE, 39, 40, String.class, "UserDescription");

    public final static Property<User> PostLikeId = new Property<>(__INSTANCE, 40, 41, Integer.class, "PostLikeId");

    public final static Property<User> IsFollowing = new Property<>(__INSTANCE, 41, 42, Integer.class, "IsFollowing");

    public final static Property<User> WeChatId = new Property<>(__INSTANCE, 42, 43, Integer.class, "WeChatId");

    public final static Property<User> IsMm = new Property<>(__INSTANCE, 43, 44, Integer.class, "IsMm");

    /**
     * A primitive int, like IsMerchant, UserReferralCount and PostCount. These never hold null, so
     * a missing value becomes 0.
     */
    public final static Property<User> ShippedOrderCount = new Property<>(__INSTANCE, 44, 45, int.class, "ShippedOrderCount");

    public final static Property<User> UserKey = new Property<>(__INSTANCE, 45, 46, String.class, "UserKey");

    public final static Property<User> UserName = new Property<>(__INSTANCE, 46, 47, String.class, "UserName");

    public final static Property<User> Count = new Property<>(__INSTANCE, 47, 48, Integer.class, "Count");

    public final static Property<User> IsMerchant = new Property<>(__INSTANCE, 48, 49, int.class, "IsMerchant");

    public final static Property<User> IsPass = new Property<>(__INSTANCE, 49, 50, Integer.class, "IsPass");

    public final static Property<User> myPostId = new Property<>(__INSTANCE, 50, 51, long.class, "myPostId");

    /**
     * A primitive boolean, so an unset flag reads false.
     */
    public final static Property<User> isGuest = new Property<>(__INSTANCE, 51, 52, boolean.class, "isGuest");

    /**
     * The only floating-point property, and it is a nullable Double.
     */
    public final static Property<User> PaymentTotal = new Property<>(__INSTANCE, 52, 53, Double.class, "PaymentTotal");

    public final static Property<User> LoyaltyStatusId = new Property<>(__INSTANCE, 53, 54, Integer.class, "LoyaltyStatusId");

    public final static Property<User> impressionKey = new Property<>(__INSTANCE, 54, 55, String.class, "impressionKey");

    public final static Property<User> ReferralInviteCode = new Property<>(__INSTANCE, 55, 56, String.class, "ReferralInviteCode");

    public final static Property<User> UserReferralCount = new Property<>(__INSTANCE, 56, 57, int.class, "UserReferralCount");

    public final static Property<User> PostCount = new Property<>(__INSTANCE, 57, 58, int.class, "PostCount");

    /**
     * A converted property. The store keeps an int, and NewsFeedFeaturedItemConverter maps it to
     * and from ListFooter.FooterType on the entity. Its ordinal 58 places it before CorrelationKey
     * in the array, while its property id is 62, after PositionY's 61. Ordinal and id are
     * independent: the ordinal must track the array index, and the id must stay as stored.
     */
    public final static Property<User> featureItemType = new Property<>(__INSTANCE, 58, 62, int.class, "featureItemType", false, "featureItemType", NewsFeedFeaturedItemConverter.class, ListFooter.FooterType.class);

    /**
     * These three take ids 59 to 61 even though featureItemType comes before them in the list.
     * Each id from 1 to 62 is used once.
     */
    public final static Property<User> CorrelationKey = new Property<>(__INSTANCE, 59, 59, String.class, "CorrelationKey");

    public final static Property<User> PositionX = new Property<>(__INSTANCE, 60, 60, Integer.class, "PositionX");

    public final static Property<User> PositionY = new Property<>(__INSTANCE, 61, 61, Integer.class, "PositionY");

    /**
     * Listed in ordinal order: index 0 is id and index 61 is PositionY, so the entry at index n
     * has ordinal n, 62 entries in all.
     */
    @SuppressWarnings("unchecked")
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            myMerchantId,
            FollowerCount,
            FriendCount,
            FollowingUserCount,
            FollowingMerchantCount,
            FollowingBrandCount,
            FollowingCuratorCount,
            WishlistCount,
            UserTypeId,
            MerchantId,
            InventoryLocationId,
            FirstName,
            LastName,
            MiddleName,
            DisplayName,
            Email,
            MobileCode,
            MobileNumber,
            ProfileImage,
            CoverImage,
            ProfileAlternateImage,
            CoverAlternateImage,
            IsCurator,
            StatusId,
            StatusNameInvariant,
            TimeZoneId,
            LanguageId,
            LastLogin,
            LastModified,
            LastCreated,
            DateOfBirth,
            Age,
            Password,
            PasswordOld,
            Gender,
            GeoCountryId,
            GeoProvinceId,
            GeoCityId,
            UserDescription,
            PostLikeId,
            IsFollowing,
            WeChatId,
            IsMm,
            ShippedOrderCount,
            UserKey,
            UserName,
            Count,
            IsMerchant,
            IsPass,
            myPostId,
            isGuest,
            PaymentTotal,
            LoyaltyStatusId,
            impressionKey,
            ReferralInviteCode,
            UserReferralCount,
            PostCount,
            featureItemType, CorrelationKey, PositionX, PositionY
    };

    /**
     * The same object as id, so the key can be found either way.
     */
    public final static Property<User> __ID_PROPERTY = id;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<User> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        // Returns the shared static array itself, so every caller sees the same 62 entries.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<User> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<User> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // Returns the literal 35, equal to __ENTITY_ID, so the two must change together.
        return 35;
    }


    /**
     * Reads the id field directly from the same package, with no getter call.
     */
    @Internal
    static final class UserIdGetter implements IdGetter<User> {

        @Override
        public long getId(User object) {
            return object.id;
        }

    }

}
