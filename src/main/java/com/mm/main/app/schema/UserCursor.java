/*
 * Writes User entities into an ObjectBox store. put reads the entity's fields and sends them
 * through a fixed chain of native collect calls, each taking a set of property-ID/value pairs.
 * Only the last call carries the entity's key, and the stored ID it returns is written back into
 * the entity. Property IDs are copied once from the User_ metadata into static fields. A nullable
 * field is passed with ID 0, so its value is not stored. Factory builds a cursor for a
 * transaction, and getId reads an entity's ID through the User_ getter.
 */
package com.mm.main.app.schema;

import com.mm.main.app.checkout.ListFooter;
import com.mm.main.app.schema.converter.NewsFeedFeaturedItemConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link User}. Implemented by ObjectBox, fills in IDs after put operations.
 */
public final class UserCursor extends Cursor<User> {

    // Property IDs and getter to ID
    private final static User_.UserIdGetter ID_GETTER = User_.__ID_GETTER;
    /**
     * Each ID is read once when the class loads; put pairs it with the matching field value, or
     * replaces it with 0 when that field is null.
     */
    private final static int __ID_myMerchantId = User_.myMerchantId.id;
    private final static int __ID_FollowerCount = User_.FollowerCount.id;
    private final static int __ID_FriendCount = User_.FriendCount.id;
    private final static int __ID_FollowingUserCount = User_.FollowingUserCount.id;
    private final static int __ID_FollowingMerchantCount = User_.FollowingMerchantCount.id;
    private final static int __ID_FollowingBrandCount = User_.FollowingBrandCount.id;
    private final static int __ID_FollowingCuratorCount = User_.FollowingCuratorCount.id;
    private final static int __ID_WishlistCount = User_.WishlistCount.id;
    private final static int __ID_UserTypeId = User_.UserTypeId.id;
    private final static int __ID_MerchantId = User_.MerchantId.id;
    private final static int __ID_InventoryLocationId = User_.InventoryLocationId.id;
    private final static int __ID_FirstName = User_.FirstName.id;
    private final static int __ID_LastName = User_.LastName.id;
    private final static int __ID_MiddleName = User_.MiddleName.id;
    private final static int __ID_DisplayName = User_.DisplayName.id;
    private final static int __ID_Email = User_.Email.id;
    private final static int __ID_MobileCode = User_.MobileCode.id;
    private final static int __ID_MobileNumber = User_.MobileNumber.id;
    private final static int __ID_ProfileImage = User_.ProfileImage.id;
    private final static int __ID_CoverImage = User_.CoverImage.id;
    private final static int __ID_ProfileAlternateImage = User_.ProfileAlternateImage.id;
    private final static int __ID_CoverAlternateImage = User_.CoverAlternateImage.id;
    private final static int __ID_IsCurator = User_.IsCurator.id;
    private final static int __ID_StatusId = User_.StatusId.id;
    private final static int __ID_StatusNameInvariant = User_.StatusNameInvariant.id;
    private final static int __ID_TimeZoneId = User_.TimeZoneId.id;
    private final static int __ID_LanguageId = User_.LanguageId.id;
    private final static int __ID_LastLogin = User_.LastLogin.id;
    private final static int __ID_LastModified = User_.LastModified.id;
    private final static int __ID_LastCreated = User_.LastCreated.id;
    private final static int __ID_DateOfBirth = User_.DateOfBirth.id;
    private final static int __ID_Age = User_.Age.id;
    private final static int __ID_Password = User_.Password.id;
    private final static int __ID_PasswordOld = User_.PasswordOld.id;
    private final static int __ID_Gender = User_.Gender.id;
    private final static int __ID_GeoCountryId = User_.GeoCountryId.id;
    private final static int __ID_GeoProvinceId = User_.GeoProvinceId.id;
    private final static int __ID_GeoCityId = User_.GeoCityId.id;
    private final static int __ID_UserDescription = User_.UserDescription.id;
    private final static int __ID_PostLikeId = User_.PostLikeId.id;
    private final static int __ID_IsFollowing = User_.IsFollowing.id;
    private final static int __ID_WeChatId = User_.WeChatId.id;
    private final static int __ID_IsMm = User_.IsMm.id;
    private final static int __ID_ShippedOrderCount = User_.ShippedOrderCount.id;
    private final static int __ID_UserKey = User_.UserKey.id;
    private final static int __ID_UserName = User_.UserName.id;
    private final static int __ID_Count = User_.Count.id;
    private final static int __ID_IsMerchant = User_.IsMerchant.id;
    private final static int __ID_IsPass = User_.IsPass.id;
    private final static int __ID_myPostId = User_.myPostId.id;
    private final static int __ID_isGuest = User_.isGuest.id;
    private final static int __ID_PaymentTotal = User_.PaymentTotal.id;
    private final static int __ID_LoyaltyStatusId = User_.LoyaltyStatusId.id;
    private final static int __ID_impressionKey = User_.impressionKey.id;
    private final static int __ID_ReferralInviteCode = User_.ReferralInviteCode.id;
    private final static int __ID_UserReferralCount = User_.UserReferralCount.id;
    private final static int __ID_PostCount = User_.PostCount.id;
    private final static int __ID_featureItemType = User_.featureItemType.id;
    private final static int __ID_CorrelationKey = User_.CorrelationKey.id;
    private final static int __ID_PositionX = User_.PositionX.id;
    private final static int __ID_PositionY = User_.PositionY.id;

    /**
     * One converter per cursor instance, used by put to turn the featureItemType FooterType into
     * the value handed to the store.
     */
    private final NewsFeedFeaturedItemConverter featureItemTypeConverter = new NewsFeedFeaturedItemConverter();

    /**
     * Binds the native cursor handle and transaction to the User entity metadata; Factory calls
     * this when a cursor is needed.
     */
    public UserCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, User_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(User entity) {
        // Delegates to the User_ ID getter; put later overwrites this ID with the one the store
        // returns.
        return ID_GETTER.getId(entity);
    }

    /**
     * Makes twelve collect calls in a fixed order: five collect400000, five collect313311 and two
     * collect004000. The first carries PUT_FLAG_FIRST, the middle ones pass flag 0 with key 0 and
     * discard their results, and only the last passes entity.id and yields the stored ID. A field
     * can only be moved to another call that still has a free pair of the same value kind.
     */
    @Override
    public final long put(User entity) {
        String FirstName = entity.FirstName;
        // The pattern repeats for every nullable field: the real property ID when the value is
        // present, otherwise 0 so the collect call skips that pair.
        int __id11 = FirstName != null ? __ID_FirstName : 0;
        String LastName = entity.LastName;
        int __id1 = LastName != null ? __ID_LastName : 0;
        String MiddleName = entity.MiddleName;
        int __id12 = MiddleName != null ? __ID_MiddleName : 0;
        String DisplayName = entity.DisplayName;
        int __id2 = DisplayName != null ? __ID_DisplayName : 0;
        // Opens the put sequence with key 0 and four string pairs.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id11, FirstName, __id1, LastName, __id12, MiddleName, __id2, DisplayName);

        String Email = entity.Email;
        int __id3 = Email != null ? __ID_Email : 0;
        String MobileCode = entity.MobileCode;
        int __id4 = MobileCode != null ? __ID_MobileCode : 0;
        String MobileNumber = entity.MobileNumber;
        int __id5 = MobileNumber != null ? __ID_MobileNumber : 0;
        String ProfileImage = entity.ProfileImage;
        int __id6 = ProfileImage != null ? __ID_ProfileImage : 0;
        // Continuation calls use flag 0 and key 0, and their return values are ignored.
        collect400000(cursor, 0, 0, __id3, Email, __id4, MobileCode, __id5, MobileNumber, __id6, ProfileImage);

        String CoverImage = entity.CoverImage;
        int __id7 = CoverImage != null ? __ID_CoverImage : 0;
        String ProfileAlternateImage = entity.ProfileAlternateImage;
        int __id8 = ProfileAlternateImage != null ? __ID_ProfileAlternateImage : 0;
        String CoverAlternateImage = entity.CoverAlternateImage;
        int __id13 = CoverAlternateImage != null ? __ID_CoverAlternateImage : 0;
        String StatusNameInvariant = entity.StatusNameInvariant;
        int __id14 = StatusNameInvariant != null ? __ID_StatusNameInvariant : 0;
        collect400000(cursor, 0, 0, __id7, CoverImage, __id8, ProfileAlternateImage, __id13, CoverAlternateImage, __id14, StatusNameInvariant);

        String TimeZoneId = entity.TimeZoneId;
        int __id15 = TimeZoneId != null ? __ID_TimeZoneId : 0;
        String Password = entity.Password;
        int __id9 = Password != null ? __ID_Password : 0;
        String PasswordOld = entity.PasswordOld;
        int __id16 = PasswordOld != null ? __ID_PasswordOld : 0;
        String Gender = entity.Gender;
        int __id17 = Gender != null ? __ID_Gender : 0;
        collect400000(cursor, 0, 0, __id15, TimeZoneId, __id9, Password, __id16, PasswordOld, __id17, Gender);

        String UserDescription = entity.UserDescription;
        int __id18 = UserDescription != null ? __ID_UserDescription : 0;
        String UserKey = entity.getUserKey();
        int __id22 = UserKey != null ? __ID_UserKey : 0;
        String UserName = entity.getUserName();
        int __id23 = UserName != null ? __ID_UserName : 0;
        String impressionKey = entity.getImpressionKey();
        int __id25 = impressionKey != null ? __ID_impressionKey : 0;
        collect400000(cursor, 0, 0, __id18, UserDescription, __id22, UserKey, __id23, UserName, __id25, impressionKey);
        // ReferralInviteCode and CorrelationKey are read here but sent in the next call, which has
        // spare string pairs.
        String referralInviteCode = entity.getReferralInviteCode();
        int referralInviteCodeId = referralInviteCode != null ? __ID_ReferralInviteCode : 0;
        String correlationKey = entity.getCorrelationKey();
        int correlationKeyId = correlationKey != null ? __ID_CorrelationKey : 0;

        java.util.Date LastLogin = entity.LastLogin;
        int __id10 = LastLogin != null ? __ID_LastLogin : 0;
        Integer FollowerCount = entity.FollowerCount;
        int __id19 = FollowerCount != null ? __ID_FollowerCount : 0;
        Integer FriendCount = entity.FriendCount;
        int __id20 = FriendCount != null ? __ID_FriendCount : 0;
        Integer FollowingUserCount = entity.FollowingUserCount;
        int __id21 = FollowingUserCount != null ? __ID_FollowingUserCount : 0;
        Double PaymentTotal = entity.getPaymentTotal();
        int paumentTotalId = PaymentTotal != null ? __ID_PaymentTotal: 0;
        // Sends several value kinds at once: the two leftover strings and two empty
        // string/byte-array pairs, then myMerchantId and myPostId with fixed IDs. LastLogin goes
        // in as epoch milliseconds, so a Date 1500 ms after the epoch is stored as 1500.
        // FollowerCount, FriendCount and FollowingUserCount follow, with PaymentTotal in the final
        // pair. An Integer is unboxed only when its ID is non-zero, so a null FollowerCount takes
        // the literal 0 and never throws.
        collect313311(cursor, 0, 0, referralInviteCodeId, referralInviteCode, correlationKeyId, correlationKey,
                0, null, 0, null,
                __ID_myMerchantId, entity.getMyMerchantId(), __ID_myPostId, entity.getMyPostId(),
                __id10, __id10 != 0 ? LastLogin.getTime() : 0, __id19, __id19 != 0 ? FollowerCount : 0, __id20, __id20 != 0 ? FriendCount : 0, __id21, __id21 != 0 ? FollowingUserCount : 0, 0, 0, paumentTotalId,paumentTotalId!=0? PaymentTotal:0);

        // getTime() is only called when the ID is non-zero, so a null Date is skipped rather than
        // dereferenced.
        java.util.Date LastModified = entity.LastModified;
        int __id24 = LastModified != null ? __ID_LastModified : 0;
        java.util.Date LastCreated = entity.LastCreated;
        int __id26 = LastCreated != null ? __ID_LastCreated : 0;
        java.util.Date DateOfBirth = entity.DateOfBirth;
        int __id27 = DateOfBirth != null ? __ID_DateOfBirth : 0;
        Integer FollowingMerchantCount = entity.FollowingMerchantCount;
        int __id28 = FollowingMerchantCount != null ? __ID_FollowingMerchantCount : 0;
        Integer FollowingBrandCount = entity.FollowingBrandCount;
        int __id29 = FollowingBrandCount != null ? __ID_FollowingBrandCount : 0;
        Integer FollowingCuratorCount = entity.FollowingCuratorCount;
        int __id30 = FollowingCuratorCount != null ? __ID_FollowingCuratorCount : 0;
        // Only the long and int pairs are used here; the string, byte-array and trailing pairs are
        // padded with 0 or null.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __id24, __id24 != 0 ? LastModified.getTime() : 0, __id26, __id26 != 0 ? LastCreated.getTime() : 0, __id27, __id27 != 0 ? DateOfBirth.getTime() : 0, __id28, __id28 != 0 ? FollowingMerchantCount : 0, __id29, __id29 != 0 ? FollowingBrandCount : 0, __id30, __id30 != 0 ? FollowingCuratorCount : 0, 0, 0, 0, 0);

        Integer WishlistCount = entity.WishlistCount;
        int __id = WishlistCount != null ? __ID_WishlistCount : 0;
        Integer UserTypeId = entity.UserTypeId;
        int __id31 = UserTypeId != null ? __ID_UserTypeId : 0;
        Integer MerchantId = entity.MerchantId;
        int __id32 = MerchantId != null ? __ID_MerchantId : 0;
        Integer InventoryLocationId = entity.InventoryLocationId;
        int __id33 = InventoryLocationId != null ? __ID_InventoryLocationId : 0;
        Integer IsCurator = entity.IsCurator;
        int __id34 = IsCurator != null ? __ID_IsCurator : 0;
        Integer StatusId = entity.StatusId;
        int __id35 = StatusId != null ? __ID_StatusId : 0;
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __id, __id != 0 ? WishlistCount : 0, __id31, __id31 != 0 ? UserTypeId : 0, __id32, __id32 != 0 ? MerchantId : 0, __id33, __id33 != 0 ? InventoryLocationId : 0, __id34, __id34 != 0 ? IsCurator : 0, __id35, __id35 != 0 ? StatusId : 0, 0,0,0,0);

        // Six more nullable Integers follow the same 0-ID-for-null rule and fill this call's long
        // and int pairs.
        Integer LanguageId = entity.LanguageId;
        int __id36 = LanguageId != null ? __ID_LanguageId : 0;
        Integer Age = entity.Age;
        int __id37 = Age != null ? __ID_Age : 0;
        Integer GeoCountryId = entity.GeoCountryId;
        int __id38 = GeoCountryId != null ? __ID_GeoCountryId : 0;
        Integer GeoProvinceId = entity.GeoProvinceId;
        int __id39 = GeoProvinceId != null ? __ID_GeoProvinceId : 0;
        Integer GeoCityId = entity.GeoCityId;
        int __id40 = GeoCityId != null ? __ID_GeoCityId : 0;
        Integer PostLikeId = entity.PostLikeId;
        int __id41 = PostLikeId != null ? __ID_PostLikeId : 0;
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __id36, __id36 != 0 ? LanguageId : 0, __id37, __id37 != 0 ? Age : 0, __id38, __id38 != 0 ? GeoCountryId : 0, __id39, __id39 != 0 ? GeoProvinceId : 0, __id40, __id40 != 0 ? GeoCityId : 0, __id41, __id41 != 0 ? PostLikeId : 0, 0,0,0,0);

        Integer IsFollowing = entity.IsFollowing;
        int __id42 = IsFollowing != null ? __ID_IsFollowing : 0;
        Integer WeChatId = entity.WeChatId;
        int __id43 = WeChatId != null ? __ID_WeChatId : 0;
        Integer IsMm = entity.IsMm;
        int __id44 = IsMm != null ? __ID_IsMm : 0;
        // setUserKey holds getCount() and is written under __ID_Count.
        Integer setUserKey = entity.getCount();
        int __id45 = setUserKey != null ? __ID_Count : 0;
        // ShippedOrderCount and getIsMerchant() are passed with their fixed property IDs, so they
        // are stored even when 0.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __id42, __id42 != 0 ? IsFollowing : 0, __id43, __id43 != 0 ? WeChatId : 0, __id44, __id44 != 0 ? IsMm : 0, __ID_ShippedOrderCount, entity.ShippedOrderCount, __id45, __id45 != 0 ? setUserKey : 0, __ID_IsMerchant, entity.getIsMerchant(), 0,0,0,0);
        Integer setIsPass = entity.getIsPass();
        int __id46 = setIsPass != null ? __ID_IsPass : 0;
        Integer setLoyaltyStatusId = entity.getLoyaltyStatusId();
        int __id47 = setLoyaltyStatusId != null ? __ID_LoyaltyStatusId : 0;
        // Four pairs: IsPass and LoyaltyStatusId are nullable and skipped when null, while
        // UserReferralCount and PostCount are always written.
        collect004000(cursor, 0, 0,
                __id46, __id46 != 0 ? setIsPass : 0,
                __id47, __id47 != 0 ? setLoyaltyStatusId : 0,
                __ID_UserReferralCount, entity.getUserReferralCount(),
                __ID_PostCount, entity.getPostCount()
                );
        // The converter runs only for a non-null featureItemType; a null type sends ID 0 and value
        // 0.
        ListFooter.FooterType setFeatureItemType = entity.getFeatureItemType();
        int __id48 = setFeatureItemType != null ? __ID_featureItemType : 0;
        Integer X = entity.getPositionX();
        int convertToDatabaseValue = X != null ? __ID_PositionX : 0;
        Integer Y = entity.getPositionY();
        int convertToDatabaseValueB = Y != null ? __ID_PositionY : 0;
        // Closing call: it is the only one given entity.id and the only one, besides the first,
        // with a non-zero flag. Its return value is the ID under which the full field set is
        // stored. isGuest is sent as 1 for true and 0 for false.
        long __insertedId2 = collect004000(cursor, entity.id, 2,
                __id48, __id48 != 0 ? featureItemTypeConverter.convertToDatabaseValue(setFeatureItemType) : 0,
                convertToDatabaseValue, convertToDatabaseValue != 0 ? X:0,
                convertToDatabaseValueB, convertToDatabaseValueB != 0 ? Y:0,
                __ID_isGuest, entity.isGuest() ? 1 : 0);
        // Writing the ID back means a new entity whose id was 0 carries its assigned ID after put,
        // and getId then returns it.
        entity.id = __insertedId2;
        return __insertedId2;
    }

    /**
     * Implements CursorFactory so a UserCursor can be created from a transaction, a native cursor
     * handle and the BoxStore.
     */
    @Internal
    static final class Factory implements CursorFactory<User> {
        @Override
        public Cursor<User> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserCursor(tx, cursor, boxStore);
        }
    }
}
