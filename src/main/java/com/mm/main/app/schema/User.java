/*
 * Holds one person's profile as an ObjectBox entity that is also Serializable and can be shown as
 * a feed item or shared: counters, names, contact data, images, status, geography, security groups
 * and linked merchants. Fields marked @Transient stay out of the ObjectBox store but most still
 * carry @Expose for Gson. Display names are resolved against the current UserSession, which may
 * return an alias, and compareTo and sortListByDisplayName sort by that resolved name. The
 * merchant security-group map is turned lazily into a list by getUserMerchantSecurityGroupArrayIM,
 * which customerServiceMerchantList then matches against Merchants. The copy constructor gives the
 * copy its own arrays and containers rather than sharing the source's.
 */
package com.mm.main.app.schema;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.mm.main.app.activity.storefront.base.FeedItem;
import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedRvAdapter;
import com.mm.main.app.checkout.ListFooter;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.converter.NewsFeedFeaturedItemConverter;
import com.mm.main.app.schema.request.PostLike;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Entity
public final class User implements FeedItem, Sharable, Serializable, Comparable<User> {
    /**
     * Fixed so that Java serialization keeps accepting streams written before later field changes,
     * as long as this value stays the same.
     */
    private static final long serialVersionUID = 7526472295622776147L;

    /**
     * getGuestUser puts this in front of a random UUID to form each guest's UserKey.
     */
    public static final String GUEST_USER_PREFIX = "GUEST-";

    /**
     * ObjectBox primary key; a value of 0 marks an object not yet stored, and ObjectBox assigns
     * the key on put.
     */
    @Id
    long id;
    @Expose
    Integer FollowerCount = 0;
    @Expose
    Integer FriendCount = 0;
    @Expose
    Integer FollowingUserCount = 0;
    @Expose
    Integer FollowingMerchantCount = 0;
    @Expose
    Integer FollowingBrandCount = 0;
    @Expose
    Integer FollowingCuratorCount = 0;
    @Expose
    Integer WishlistCount = 0;
    @Expose
    Integer UserTypeId = 0;
    @Expose
    Integer MerchantId = 0;
    @Expose
    Integer InventoryLocationId = 0;
    @Expose
    String FirstName = "";
    @Expose
    String LastName = "";
    @Expose
    String MiddleName = "";
    @Expose
    String DisplayName = "";
    @Expose
    String Email = "";
    @Expose
    String MobileCode = "";
    @Expose
    String MobileNumber = "";
    @Expose
    String ProfileImage = "";
    @Expose
    String CoverImage = "";
    @Expose
    String ProfileAlternateImage = "";
    @Expose
    String CoverAlternateImage = "";
    @Expose
    Integer IsCurator = 0;
    @Expose
    Integer StatusId = 0;
    @Expose
    String StatusNameInvariant = "";
    @Expose
    String TimeZoneId = "";
    @Expose
    Integer LanguageId = 0;
    /**
     * These Date fields default to the moment the object was built, not to null.
     */
    @Expose
    Date LastLogin = new Date();
    @Expose
    Date LastModified = new Date();
    @Expose
    Date LastCreated = new Date();
    @Expose
    Date DateOfBirth = new Date();
    @Expose
    Integer Age = 0;
    /**
     * Starts as an empty array so readers can loop over it without a null check; the copy
     * constructor clones it.
     */
    @Expose
    @Transient
    Integer[] UserSecurityGroupArray = new Integer[0];
    @Expose
    @Transient
    Integer[] UserInventoryLocationArray = new Integer[0];
    /**
     * Maps a merchant id to that user's role ids at that merchant;
     * getUserMerchantSecurityGroupArrayIM turns it into a list.
     */
    @Expose
    @Transient
    Map<Integer, Integer[]> UserMerchantSecurityGroupArray = new ConcurrentHashMap<>();
    @Expose
    String Password = "";
    @Expose
    String PasswordOld = "";
    @Expose
    @Transient
    Merchant merchant = new Merchant();
    @Expose
    @Transient
    List<Merchant> Merchants = new ArrayList<>();
    @Expose
    String Gender = "";
    @Expose
    Integer GeoCountryId = 0;
    @Expose
    Integer GeoProvinceId = 0;
    @Expose
    Integer GeoCityId = 0;
    @Expose
    String UserDescription = "";
    @Expose
    Integer PostLikeId = 0;
    @Expose
    Integer IsFollowing = 0;
    @Expose
    Integer WeChatId = 0;
    @Expose
    @Transient
    List<UserSocialAccount> UserSocialAccounts = new ArrayList<>();
    @Expose
    Integer IsMm = 0;
    @Transient
    Post post;
    @Expose
    private String UserKey = "";
    @Expose
    private String UserName = "";
    @Expose
    private Integer Count = 0;
    @Expose
    private boolean isGuest = false;
    @Expose
    private int IsMerchant;
    /**
     * Stored in the database as an integer through NewsFeedFeaturedItemConverter and defaults to
     * TYPE_NORMAL.
     */
    @Convert(converter = NewsFeedFeaturedItemConverter.class, dbType = Integer.class)
    private ListFooter.FooterType featureItemType = ListFooter.FooterType.TYPE_NORMAL;
    /**
     * Each new instance draws a fresh random UUID, but the copy constructor overwrites it, so a
     * copy shares its source's key.
     */
    private String CorrelationKey = StringUtils2.randomUuid();
    private long myMerchantId;
    private long myPostId;
    private String impressionKey;
    /**
     * Lazy cache built from UserMerchantSecurityGroupArray on the first getter call; it stays null
     * while the map is null or empty.
     */
    @Transient
    List<UserMerchantSecurityGroup> UserMerchantSecurityGroupArrayIM;
    private String ReferralInviteCode;
    private int UserReferralCount;
    private int PostCount;
    int ShippedOrderCount;
    private Integer PositionX;
    private Integer PositionY;
    @Expose
    private Integer IsPass;
    @Expose
    private Double PaymentTotal;
    @Expose
    private Integer LoyaltyStatusId;

    /**
     * Leaves every field at its declared default, including a new CorrelationKey.
     */
    public User() {

    }

    /**
     * Sets only the key; the key is stored as given, and getDisplayName and hasAlias later call
     * methods on it, so it should not be null.
     */
    public User(String userKey) {
        this.UserKey = userKey;
    }

    /**
     * Takes just key, profile image, display name and curator flag from a like record; a null
     * argument leaves every field at its default.
     */
    public User(ProductLikeItem productLikeItem) {
        if (productLikeItem != null) {
            setUserKey(productLikeItem.getUserKey());
            setProfileImage(productLikeItem.getProfileImage());
            setDisplayName(productLikeItem.getDisplayName());
            setIsCurator(productLikeItem.getIsCurator());
        }
    }

    /**
     * Same four fields as the ProductLikeItem constructor, taken from a post like; null yields a
     * default User.
     */
    public User(PostLike postLike) {
        if (postLike != null) {
            setUserKey(postLike.getUserKey());
            setProfileImage(postLike.getProfileImage());
            setDisplayName(postLike.getDisplayName());
            setIsCurator(postLike.getIsCurator());
        }
    }

    /**
     * Copies field by field; fields not assigned here, such as id, myMerchantId, myPostId, post,
     * IsPass, PaymentTotal and LoyaltyStatusId, keep their defaults in the copy. A null source
     * gives a default User.
     */
    public User(User user) {
        if (user != null) {
            this.FollowerCount = user.getFollowerCount();
            this.FriendCount = user.getFriendCount();
            this.FollowingUserCount = user.getFollowingUserCount();
            this.FollowingMerchantCount = user.getFollowingMerchantCount();
            this.FollowingBrandCount = user.getFollowingBrandCount();
            this.FollowingCuratorCount = user.getFollowingCuratorCount();
            this.WishlistCount = user.getWishlistCount();
            this.UserTypeId = user.getUserTypeId();
            this.MerchantId = user.getMerchantId();
            this.InventoryLocationId = user.getInventoryLocationId();
            this.FirstName = user.getFirstName();
            this.LastName = user.getLastName();
            this.MiddleName = user.getMiddleName();
            // getDisplayName may return the session's alias for the source user, so the copy can
            // store that alias as its own DisplayName instead of the source's raw name.
            this.DisplayName = user.getDisplayName();
            this.Email = user.getEmail();
            this.MobileCode = user.getMobileCode();
            this.MobileNumber = user.getMobileNumber();
            this.ProfileImage = user.getProfileImage();
            this.CoverImage = user.getCoverImage();
            this.ProfileAlternateImage = user.getProfileAlternateImage();
            this.CoverAlternateImage = user.getCoverAlternateImage();
            this.IsCurator = user.getIsCurator();
            this.StatusId = user.getStatusId();
            this.StatusNameInvariant = user.getStatusNameInvariant();
            this.TimeZoneId = user.getTimeZoneId();
            this.LanguageId = user.getLanguageId();
            this.LastLogin = user.getLastLogin();
            this.LastModified = user.getLastModified();
            this.LastCreated = user.getLastCreated();
            this.DateOfBirth = user.getDateOfBirth();
            this.Age = user.getAge();
            // clone gives the copy its own array, so changing an element slot on one object does
            // not show up on the other; the Integer elements themselves are shared.
            if (user.getUserSecurityGroupArray() != null)
                this.UserSecurityGroupArray = user.getUserSecurityGroupArray().clone();
            if (user.getUserInventoryLocationArray() != null)
                this.UserInventoryLocationArray = user.getUserInventoryLocationArray().clone();
            // The new map holds the same Integer[] values as the source. ConcurrentHashMap rejects
            // null keys and values, so a source map containing either makes this throw
            // NullPointerException.
            if (user.getUserMerchantSecurityGroupArray() != null)
                this.UserMerchantSecurityGroupArray = new ConcurrentHashMap<>(user.getUserMerchantSecurityGroupArray());
            // Calling this getter may build and cache the list on the source from its map, so the
            // copy gets the converted entries and the source is changed as a side effect.
            if (user.getUserMerchantSecurityGroupArrayIM() != null)
                this.UserMerchantSecurityGroupArrayIM = new ArrayList<>(user.getUserMerchantSecurityGroupArrayIM());
            this.Password = user.getPassword();
            this.PasswordOld = user.getPasswordOld();
            // Goes through Merchant's own constructor that takes a Merchant, so the copy does not
            // hold the source's Merchant reference.
            if (user.getMerchant() != null)
                this.merchant = new Merchant(user.getMerchant());
            // getMerchantList and getMerchants both return the same field, so the check and the
            // copy read the same list.
            if (user.getMerchantList() != null)
                this.Merchants = new ArrayList<>(user.getMerchants());
            this.UserKey = user.getUserKey();
            this.UserName = user.getUserName();
            this.Count = user.getCount();
            this.Gender = user.getGender();
            this.GeoCountryId = user.getGeoCountryId();
            this.GeoProvinceId = user.getGeoProvinceId();
            this.GeoCityId = user.getGeoCityId();
            this.UserDescription = user.getUserDescription();
            this.PostLikeId = user.getPostLikeId();
            this.IsFollowing = user.getIsFollowing();
            this.WeChatId = user.getWeChatId();
            if (user.getUserSocialAccounts() != null)
                this.UserSocialAccounts = new ArrayList<>(user.getUserSocialAccounts());
            this.IsMm = user.getIsMm();
            this.IsMerchant = user.getIsMerchant();
            this.impressionKey = user.getImpressionKey();
            this.ReferralInviteCode = user.getReferralInviteCode();
            this.UserReferralCount = user.getUserReferralCount();
            this.PostCount = user.getPostCount();
            this.ShippedOrderCount = user.getShippedOrderCount();
            this.featureItemType = user.getFeatureItemType();
            this.CorrelationKey = user.getCorrelationKey();
            this.PositionX = user.getPositionX();
            this.PositionY = user.getPositionY();
            // Source containers that are null are skipped above, so the copy keeps its own empty
            // default there instead of taking the null.
            this.isGuest = user.isGuest();
        }

    }

    /**
     * The sort runs in place and is stable, so users whose names compare equal keep their input
     * order; it uses the alias-aware, lower-cased names from compareTo.
     */
    public static void sortListByDisplayName(List<User> list) {
        // compareTo gives that order, with null names first.
        Collections.sort(list);
    }

    /**
     * Each call makes a new guest with a new random key and all other fields at their defaults;
     * the object is not stored anywhere.
     */
    public static User getGuestUser() {
        User user = new User();
        user.isGuest = true;
        user.UserKey = GUEST_USER_PREFIX + StringUtils2.randomUuid();
        return user;
    }

    /**
     * Returns the live list, not a copy; getMerchantList returns the same object.
     */
    public List<Merchant> getMerchants() {
        return Merchants;
    }

    public void setMerchants(List<Merchant> merchants) {
        Merchants = merchants;
    }

    public ListFooter.FooterType getFeatureItemType() {
        return featureItemType;
    }

    public void setFeatureItemType(ListFooter.FooterType featureItemType) {
        this.featureItemType = featureItemType;
    }

    public String getUserDescription() {
        return UserDescription;
    }

    public void setUserDescription(String userDescription) {
        UserDescription = userDescription;
    }

    public String getCorrelationKey() {
        return CorrelationKey;
    }

    public void setCorrelationKey(String correlationKey) {
        CorrelationKey = correlationKey;
    }

    public Integer getPositionX() {
        return PositionX;
    }

    public void setPositionX(Integer positionX) {
        PositionX = positionX;
    }

    public Integer getPositionY() {
        return PositionY;
    }

    public void setPositionY(Integer positionY) {
        PositionY = positionY;
    }

    public Integer getWishlistCount() {
        return WishlistCount;
    }

    public void setWishlistCount(Integer wishlistCount) {
        WishlistCount = wishlistCount;
    }

    public Integer getFollowingCuratorCount() {
        return FollowingCuratorCount;
    }

    public void setFollowingCuratorCount(Integer followingCuratorCount) {
        FollowingCuratorCount = followingCuratorCount;
    }

    public Integer getUserTypeId() {
        return UserTypeId;
    }

    public void setUserTypeId(Integer userTypeId) {
        UserTypeId = userTypeId;
    }

    public List<Merchant> getMerchantList() {
        return Merchants;
    }

    public void setMerchantList(List<Merchant> merchants) {
        Merchants = merchants;
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        MerchantId = merchantId;
    }

    public Integer getInventoryLocationId() {
        return InventoryLocationId;
    }

    public void setInventoryLocationId(Integer inventoryLocationId) {
        InventoryLocationId = inventoryLocationId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    /**
     * For anyone but the signed-in user, a non-empty alias from the session wins over the stored
     * name. For example, key "A" with alias "Bob" returns "Bob", while the session user's own
     * record always returns DisplayName. UserKey must not be null, because equals is called on it.
     */
    public String getDisplayName() {
        if (!UserKey.equals(UserSession.getInstance().getUserKey())) {
            String alias = UserSession.getInstance().getAlias(UserKey);
            if (!TextUtils.isEmpty(alias)) {
                return alias;
            }
        }
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    /**
     * True only when the session holds a non-empty alias that differs from the stored name. Unlike
     * getDisplayName, this does not exclude the signed-in user.
     */
    public boolean hasAlias() {
        String alias = UserSession.getInstance().getAlias(UserKey);
        if (!TextUtils.isEmpty(alias) && !alias.equals(DisplayName)) {
            return true;
        }
        return false;
    }

    /**
     * Raw stored name, bypassing the alias lookup in getDisplayName.
     */
    public String getOrgDisplayName() {
        return DisplayName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobileCode() {
        return MobileCode;
    }

    public void setMobileCode(String mobileCode) {
        MobileCode = mobileCode;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public String getCoverImage() {
        return CoverImage;
    }

    public void setCoverImage(String coverImage) {
        CoverImage = coverImage;
    }

    public String getProfileAlternateImage() {
        return ProfileAlternateImage;
    }

    public void setProfileAlternateImage(String profileAlternateImage) {
        ProfileAlternateImage = profileAlternateImage;
    }

    /**
     * Writes the same field as setProfileAlternateImage.
     */
    public void setProfileAlternateImagee(String profileAlternateImage) {
        ProfileAlternateImage = profileAlternateImage;
    }

    /**
     * Falls back to the profile image when the alternate image is null or empty, so it returns the
     * alternate image only when one is present.
     */
    public String getCuratorImage() {
        if (getProfileAlternateImage() == null || getProfileAlternateImage().equals("")) {
            return getProfileImage();
        } else {
            return getProfileAlternateImage();
        }
    }

    public String getCoverAlternateImage() {
        return CoverAlternateImage;
    }

    public void setCoverAlternateImage(String coverAlternateImage) {
        CoverAlternateImage = coverAlternateImage;
    }

    public Integer getIsCurator() {
        return IsCurator;
    }

    public void setIsCurator(Integer isCurator) {
        IsCurator = isCurator;
    }

    /**
     * Any positive value counts as curator; null, 0 and negative values do not, so 2 gives true.
     */
    public boolean isCurator() {
        if (IsCurator == null || IsCurator <= 0)
            return false;
        else
            return true;
    }

    public Integer getStatusId() {
        return StatusId;
    }

    public void setStatusId(Integer statusId) {
        StatusId = statusId;
    }

    public String getStatusNameInvariant() {
        return StatusNameInvariant;
    }

    public void setStatusNameInvariant(String statusNameInvariant) {
        StatusNameInvariant = statusNameInvariant;
    }

    public String getTimeZoneId() {
        return TimeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        TimeZoneId = timeZoneId;
    }

    public Integer getLanguageId() {
        return LanguageId;
    }

    public void setLanguageId(Integer languageId) {
        LanguageId = languageId;
    }

    public Date getLastLogin() {
        return LastLogin;
    }

    public void setLastLogin(Date lastLogin) {
        LastLogin = lastLogin;
    }

    public Date getLastModified() {
        return LastModified;
    }

    public void setLastModified(Date lastModified) {
        LastModified = lastModified;
    }

    public Integer[] getUserSecurityGroupArray() {
        return UserSecurityGroupArray;
    }

    public void setUserSecurityGroupArray(Integer[] userSecurityGroupArray) {
        UserSecurityGroupArray = userSecurityGroupArray;
    }

    public Map<Integer, Integer[]> getUserMerchantSecurityGroupArray() {
        return UserMerchantSecurityGroupArray;
    }

    public void setUserMerchantSecurityGroupArray(Map<Integer, Integer[]> userMerchantSecurityGroupArray) {
        UserMerchantSecurityGroupArray = userMerchantSecurityGroupArray;
    }

    public Integer[] getUserInventoryLocationArray() {
        return UserInventoryLocationArray;
    }

    public void setUserInventoryLocationArray(Integer[] userInventoryLocationArray) {
        UserInventoryLocationArray = userInventoryLocationArray;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getPasswordOld() {
        return PasswordOld;
    }

    public void setPasswordOld(String passwordOld) {
        PasswordOld = passwordOld;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public Integer getCount() {
        return Count;
    }

    public void setCount(Integer count) {
        Count = count;
    }

    public Integer getFollowerCount() {
        return FollowerCount;
    }

    public void setFollowerCount(Integer followerCount) {
        FollowerCount = followerCount;
    }

    public Integer getFriendCount() {
        return FriendCount;
    }

    public void setFriendCount(Integer friendCount) {
        FriendCount = friendCount;
    }

    public Integer getFollowingUserCount() {
        return FollowingUserCount;
    }

    public void setFollowingUserCount(Integer followingUserCount) {
        FollowingUserCount = followingUserCount;
    }

    public Integer getFollowingMerchantCount() {
        return FollowingMerchantCount;
    }

    public void setFollowingMerchantCount(Integer followingMerchantCount) {
        FollowingMerchantCount = followingMerchantCount;
    }

    public Integer getFollowingBrandCount() {
        return FollowingBrandCount;
    }

    public void setFollowingBrandCount(Integer followingBrandCount) {
        FollowingBrandCount = followingBrandCount;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public Integer getGeoCountryId() {
        return GeoCountryId;
    }

    public void setGeoCountryId(Integer geoCountryId) {
        GeoCountryId = geoCountryId;
    }

    public Integer getGeoProvinceId() {
        return GeoProvinceId;
    }

    public void setGeoProvinceId(Integer geoProvinceId) {
        GeoProvinceId = geoProvinceId;
    }

    public Integer getGeoCityId() {
        return GeoCityId;
    }

    public void setGeoCityId(Integer geoCityId) {
        GeoCityId = geoCityId;
    }

    public Date getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(Date dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public Integer getPostLikeId() {
        return PostLikeId;
    }

    public void setPostLikeId(Integer postLikeId) {
        PostLikeId = postLikeId;
    }

    public Integer getIsFollowing() {
        return IsFollowing;
    }

    public void setIsFollowing(Integer isFollowing) {
        IsFollowing = isFollowing;
    }

    public Integer getWeChatId() {
        return WeChatId;
    }

    public void setWeChatId(Integer weChatId) {
        WeChatId = weChatId;
    }

    public List<UserSocialAccount> getUserSocialAccounts() {
        return UserSocialAccounts;
    }

    public void setUserSocialAccounts(List<UserSocialAccount> userSocialAccounts) {
        UserSocialAccounts = userSocialAccounts;
    }

    public Integer getIsMm() {
        return IsMm;
    }

    public void setIsMm(Integer isMm) {
        IsMm = isMm;
    }

    /**
     * Unlike isCurator, only the exact value 1 counts; null, 0 or 2 all give false.
     */
    public boolean isMM() {
        if (IsMm == null || IsMm != 1)
            return false;
        else
            return true;
    }

    public String getReferralInviteCode() {
        return ReferralInviteCode;
    }

    public void setReferralInviteCode(String referralInviteCode) {
        ReferralInviteCode = referralInviteCode;
    }

    public int getUserReferralCount() {
        return UserReferralCount;
    }

    public void setUserReferralCount(int userReferralCount) {
        UserReferralCount = userReferralCount;
    }

    public int getPostCount() {
        return PostCount;
    }

    public void setPostCount(int postCount) {
        PostCount = postCount;
    }

    public int getShippedOrderCount() {
        return ShippedOrderCount;
    }

    public void setShippedOrderCount(int shippedOrderCount) {
        ShippedOrderCount = shippedOrderCount;
    }

    public Integer getAge() {
        return Age;
    }

    public void setAge(Integer age) {
        Age = age;
    }

    public Date getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(Date lastCreated) {
        LastCreated = lastCreated;
    }

    public int getIsMerchant() {
        return IsMerchant;
    }

    public void setIsMerchant(int isMerchant) {
        IsMerchant = isMerchant;
    }

    public String getImpressionKey() {
        return impressionKey;
    }

    public void setImpressionKey(String impressionKey) {
        this.impressionKey = impressionKey;
    }

    /**
     * Builds the list once; later edits to UserMerchantSecurityGroupArray are not picked up unless
     * the list is reset to null through the setter. ConcurrentHashMap gives no defined iteration
     * order, so the list order is arbitrary. With a null or empty map this returns null.
     */
    public List<UserMerchantSecurityGroup> getUserMerchantSecurityGroupArrayIM() {
        if (UserMerchantSecurityGroupArrayIM == null) {
            if (UserMerchantSecurityGroupArray != null && UserMerchantSecurityGroupArray.size() != 0) {
                UserMerchantSecurityGroupArrayIM = new ArrayList<>();
                for (Map.Entry<Integer, Integer[]> entry : UserMerchantSecurityGroupArray.entrySet()) {
                    Integer key = entry.getKey();
                    Integer[] value = entry.getValue();

                    // Wraps each merchant id and its role array as one UserMerchantSecurityGroup
                    // entry.
                    UserMerchantSecurityGroup userMerchantSecurityGroup = new UserMerchantSecurityGroup(key, value);

                    UserMerchantSecurityGroupArrayIM.add(userMerchantSecurityGroup);
                }
            }
        }
        return this.UserMerchantSecurityGroupArrayIM;
    }

    public void setUserMerchantSecurityGroupArrayIM(List<UserMerchantSecurityGroup> userMerchantSecurityGroupArrayIM) {
        UserMerchantSecurityGroupArrayIM = userMerchantSecurityGroupArrayIM;
    }

    public Integer getIsPass() {
        return IsPass;
    }

    public void setIsPass(Integer isPass) {
        IsPass = isPass;
    }

    public Double getPaymentTotal() {
        return PaymentTotal;
    }

    public void setPaymentTotal(Double paymentTotal) {
        PaymentTotal = paymentTotal;
    }

    public Integer getLoyaltyStatusId() {
        return LoyaltyStatusId;
    }

    public void setLoyaltyStatusId(Integer loyaltyStatusId) {
        LoyaltyStatusId = loyaltyStatusId;
    }

    /**
     * Builds the merchants this user can serve through customer service. When the session user
     * belongs to a security group, the merchant from Merchant.MM() comes first. After that come
     * entries from Merchants whose id has role 0 or 10, in group order. For example, groups
     * {5:[3,10], 7:[2]} with Merchants holding 5 and 7 add only merchant 5.
     */
    public List<Merchant> customerServiceMerchantList() {
        List<Merchant> customerServiceMerchantList = new ArrayList<>();

        List<Integer> merchantIds = new ArrayList<>();

        if (UserSession.getInstance().isSecurityGroupUser()) {
            Merchant MM = Merchant.MM();
            customerServiceMerchantList.add(0, MM);
        }

        // Called only for its side effect of filling the lazy list; the field is read directly
        // after this.
        getUserMerchantSecurityGroupArrayIM();
        if (this.UserMerchantSecurityGroupArrayIM != null) {
            // collect merchants where the user holds role 0 or 10
            for (UserMerchantSecurityGroup userMerchantSecurityGroup : UserMerchantSecurityGroupArrayIM) {
                // Each roles array must be non-null, and each element is unboxed in the
                // comparison, so a null role throws NullPointerException.
                Integer[] translationRoles = userMerchantSecurityGroup.getRoles();
                for (Integer translationRole : translationRoles) {
                    if (translationRole == 0 || translationRole == 10) {
                        int merchantId = userMerchantSecurityGroup.getMerchantId();
                        // Merchant id 0 is skipped even when the role matches.
                        if (merchantId != 0)
                            merchantIds.add(merchantId);
                        // One matching role is enough, so each group adds its merchant id at most
                        // once.
                        break;
                    }
                }
            }
            for (int merchantId : merchantIds) {
                // Merchants must be non-null here. For each id, only the first merchant with that
                // id is added, and ids with no matching merchant are dropped silently.
                for (Merchant merchant : Merchants) {
                    if (merchant.getMerchantId() == merchantId) {
                        customerServiceMerchantList.add(merchant);
                        break;
                    }
                }
            }
        }
        return customerServiceMerchantList;
    }

    @Override
    public int compareTo(@NonNull User another) {
        String displayName1 = getDisplayName();
        String displayName2 = another.getDisplayName();
        if (displayName1 == null || displayName2 == null) {
            return displayName1 == displayName2 ? 0 : (displayName1 == null ? -1 : 1);
        }
        return displayName1.toLowerCase().compareTo(displayName2.toLowerCase());
    }

    @Override
    public ImSocketManager.MsgDataType getMessageDataType() {
        return null;
    }

    @Override
    public MessageType getMsgType(boolean me) {
        return null;
    }

    /**
     * isGuest and getIsGuest read the same flag, and setGuest and setIsGuest both write it.
     */
    public boolean isGuest() {
        return isGuest;
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean getIsGuest() {
        return this.isGuest;
    }

    public void setIsGuest(boolean isGuest) {
        this.isGuest = isGuest;
    }

    public long getMyMerchantId() {
        return myMerchantId;
    }

    /**
     * Stored by ObjectBox alongside myPostId; neither value is set by the copy constructor or the
     * guest factory.
     */
    public void setMyMerchantId(long myMerchantId) {
        this.myMerchantId = myMerchantId;
    }

    public long getMyPostId() {
        return myPostId;
    }

    public void setMyPostId(long myPostId) {
        this.myPostId = myPostId;
    }

    @Override
    public String getShareBitmapUrl() {
        return ImageUrlUtil.buildResizedImageUrl(getProfileImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.User);
    }

    @Override
    public String getShareKey() {
        return null;
    }

    @Override
    public void follow(NewsFeedRvAdapter adapter) {
        if (adapter != null && adapter.getItemCount() > adapter.getExtraItemCount()) {
            adapter.notifyItemChanged(adapter.getExtraItemCount());
        }
    }
}
