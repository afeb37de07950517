/*
 * Merchant record that the app stores through ObjectBox and reads from JSON through Gson's exposed
 * fields. One instance can stand in as a feed item, a filter option, a share source and a
 * searchable entry. Identity is the server-side MerchantId: equals, hashCode, getIdentifier, isMM
 * and isAllItem all read it, while the ObjectBox key id is kept apart. MerchantName is one field
 * behind both the plain and the display name accessors. The two list fields are excluded from the
 * store and are copied into fresh lists by the copy constructor.
 */
package com.mm.main.app.schema;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.mm.main.app.activity.storefront.base.FeedItem;
import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedRvAdapter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.FilterOptions;
import com.mm.main.app.checkout.FilterOption;
import com.mm.main.app.checkout.ListFooter;
import com.mm.main.app.manager.ConfigManager;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.converter.NewsFeedFeaturedItemConverter;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Entity
public final class Merchant implements FeedItem, FilterOptions, Sharable, SearchRequests.Identifiable, Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after fields are added or
     * removed, as long as the changes stay compatible.
     */
    private static final long serialVersionUID = 7526472295622776148L;

    /**
     * ObjectBox primary key, set by the store and kept apart from MerchantId; it plays no part in
     * equals or hashCode.
     */
    @Id
    long id;

    /**
     * Server identifier that equality, hashing and getIdentifier rest on; the default 0 is the
     * value isMM tests for, so a Merchant built without an id counts as MM.
     */
    @Expose
    private int MerchantId = 0;
    @Expose
    private Integer MerchantTypeId = 0;
    @Expose
    private String MerchantCompanyName;
    @Expose
    private String MerchantNameInvariant;
    @Expose
    private String BusinessRegistrationNo;
    @Expose
    private String MerchantSubdomain;
    @Expose
    private String MerchantDesc;
    @Expose
    private String MerchantDescInvariant;
    @Expose
    private String LogoImage;
    @Expose
    private String SmallLogoImage;
    @Expose
    private String HeaderLogoImage;
    @Expose
    private String LargeLogoImage;
    @Expose
    private String ProfileBannerImage;
    @Expose
    private String BackgroundImage;
    @Expose
    private String ChatBackgroundImage;
    @Expose
    private String GeoCountryName;
    @Expose
    private String MerchantTypeName;
    @Expose
    private String StatusNameInvariant;
    @Expose
    private int StatusId;
    /**
     * Both dates start at construction time, so they stay non-null unless a setter, JSON or a
     * copied null replaces them.
     */
    @Expose
    private Date LastStatus = new Date();
    @Expose
    private Date LastModified = new Date();
    @Expose
    private int Count = 0;
    /**
     * Backs getMerchantName, getMerchantDisplayName and their setters alike; it starts as ""
     * rather than null.
     */
    @Expose
    private String MerchantName = "";
    @Expose
    private int FollowerCount = 0;
    /**
     * Left out of ObjectBox storage but still exposed to Gson. A CopyOnWriteArrayList can be
     * iterated while another thread adds to it without ConcurrentModificationException; copies
     * made by the copy constructor use a plain ArrayList instead.
     */
    @Expose
    @Transient
    List<MerchantImage> MerchantImageList = new CopyOnWriteArrayList<>();
    @Expose
    private int PositionX = 0;
    @Expose
    private int PositionY = 0;
    /**
     * Same storage rule as MerchantImageList: exposed to JSON, not saved in the box, and replaced
     * by an ArrayList in copies.
     */
    @Expose
    @Transient
    List<User> Users = new CopyOnWriteArrayList<>();
    /**
     * These flags are ints, not booleans; isListedMerchant and isFeatureMerchant treat only the
     * value 1 as true.
     */
    @Expose
    private int IsListedMerchant;
    @Expose
    private int IsFeaturedMerchant;
    @Expose
    private int IsRecommendedMerchant;
    @Expose
    private int IsSearchableMerchant;
    @Expose
    private int IsCrossBorder = 0;
    @Expose
    private int GeoCountryId;
    @Expose
    private int GeoIdProvince;
    @Expose
    private int GeoIdCity;
    /**
     * Read by isFreeShippingEnabled, which compares it against 99999999; the default 0 passes that
     * test.
     */
    @Expose
    private int FreeShippingThreshold = 0;
    @Expose
    private String FreeShippingFrom;
    @Expose
    private String FreeShippingTo;
    private int isFollowing;
    @Expose
    private double ShippingFee = 0;
    @Expose
    private String MerchantCode;
    @Expose
    private String District;
    @Expose
    private String PostalCode;
    @Expose
    private String Apartment;
    @Expose
    private String Floor;
    @Expose
    private String BlockNo;
    @Expose
    private String Building;
    @Expose
    private String StreetNo;
    @Expose
    private String Street;
    /**
     * These five priority and featured fields are package-private and are not carried over by the
     * copy constructor.
     */
    @Expose
    int Priority = 0;
    @Expose
    int PriorityRed = 0;
    @Expose
    int PriorityBlack = 0;
    @Expose
    int IsFeaturedRed = 0;
    @Expose
    int IsFeaturedBlack = 0;
    @Expose
    private int IsNew;
    @Expose
    private int CouponCount;
    @Expose
    private int NewStyleCount;
    @Expose
    private int NewSaleCount;

    /**
     * Not exposed to JSON; it is set locally and copied by the copy constructor.
     */
    private String impressionKey;

    /**
     * The converter stores the enum in an Integer column; new instances start at TYPE_NORMAL.
     */
    @Convert(converter = NewsFeedFeaturedItemConverter.class, dbType = Integer.class)
    private ListFooter.FooterType featureItemType = ListFooter.FooterType.TYPE_NORMAL;


    /**
     * Gson and ObjectBox can build instances through this constructor, so the field initializers
     * above (zero counts, empty name, current dates, empty lists) apply before any parsed or
     * stored values overwrite them.
     */
    public Merchant() {

    }

    /**
     * Fills only the id and name; every other field keeps its initializer, so for example isActive
     * is false because StatusId is 0.
     */
    public Merchant(int id, String name) {
        MerchantId = id;
        MerchantName = name;
    }

    /**
     * Copies most fields from profile, but not the ObjectBox id, IsNew, CouponCount,
     * NewStyleCount, NewSaleCount or the Priority and featured Red/Black fields; these stay at
     * their defaults. profile and both of its lists must be non-null, because new
     * ArrayList<>(null) throws NullPointerException.
     */
    public Merchant(Merchant profile) {
        MerchantId = profile.getMerchantId();
        MerchantTypeId = profile.getMerchantTypeId();
        MerchantCompanyName = profile.getMerchantCompanyName();
        MerchantNameInvariant = profile.getMerchantNameInvariant();
        BusinessRegistrationNo = profile.getBusinessRegistrationNo();
        MerchantSubdomain = profile.getMerchantSubdomain();
        MerchantDesc = profile.getMerchantDesc();

        MerchantDescInvariant = profile.getMerchantDescInvariant();
        LogoImage = profile.getLogoImage();
        SmallLogoImage = profile.getSmallLogoImage();
        HeaderLogoImage = profile.getHeaderLogoImage();
        LargeLogoImage = profile.getLargeLogoImage();
        ProfileBannerImage = profile.getProfileBannerImage();
        BackgroundImage = profile.getBackgroundImage();
        ChatBackgroundImage = profile.getChatBackgroundImage();
        GeoCountryName = profile.getGeoCountryName();
        MerchantTypeName = profile.getMerchantTypeName();
        StatusNameInvariant = profile.getStatusNameInvariant();

        District = profile.getDistrict();
        PostalCode = profile.getPostalCode();
        Apartment = profile.getApartment();
        Floor = profile.getFloor();
        BlockNo = profile.getBlockNo();
        Building = profile.getBuilding();
        StreetNo = profile.getStreetNo();
        Street = profile.getStreet();

        StatusId = profile.getStatusId();
        IsListedMerchant = profile.getIsListedMerchant();
        IsFeaturedMerchant = profile.getIsFeaturedMerchant();
        IsRecommendedMerchant = profile.getIsRecommendedMerchant();
        IsSearchableMerchant = profile.getIsSearchableMerchant();
        GeoCountryId = profile.getGeoCountryId();
        GeoIdProvince = profile.getGeoIdProvince();
        GeoIdCity = profile.getGeoIdCity();
        LastStatus = profile.getLastStatus();
        LastModified = profile.getLastModified();
        Count = profile.getCount();
        MerchantName = profile.getMerchantName();
        FollowerCount = profile.getFollowerCount();

        // The lists are new ArrayLists, so adding to or removing from the copy leaves the source
        // list alone, but both lists still hold the same MerchantImage and User objects.
        MerchantImageList = new ArrayList<>(profile.getMerchantImageList());
        PositionX = profile.getPositionX();
        PositionY = profile.getPositionY();
        Users = new ArrayList<>(profile.getUsers());
        IsCrossBorder = profile.getIsCrossBorder();

        FreeShippingThreshold = profile.getFreeShippingThreshold();
        FreeShippingFrom = profile.getFreeShippingFrom();
        FreeShippingTo = profile.getFreeShippingTo();

        isFollowing = profile.getIsFollowing();
        ShippingFee = profile.getShippingFee();
        MerchantCode = profile.getMerchantCode();

        featureItemType = profile.getFeatureItemType();

        impressionKey = profile.getImpressionKey();
    }

    public void setSmallLogoImage(String smallLogoImage) {
        SmallLogoImage = smallLogoImage;
    }



    public ListFooter.FooterType getFeatureItemType() {
        return featureItemType;
    }

    public void setFeatureItemType(ListFooter.FooterType featureItemType) {
        this.featureItemType = featureItemType;
    }

    public String getImpressionKey() {
        return impressionKey;
    }

    public void setImpressionKey(String impressionKey) {
        this.impressionKey = impressionKey;
    }

    /**
     * Display label used as a pickup name; it returns MerchantName unchanged, which may be the ""
     * default.
     */
    @Override
    public String obtainPickupName() {
        return getMerchantName();
    }

    public int getPositionY() {
        return PositionY;
    }

    public void setPositionY(int positionY) {
        PositionY = positionY;
    }

    public int getPositionX() {
        return PositionX;
    }

    public void setPositionX(int positionX) {
        PositionX = positionX;
    }

    public List<MerchantImage> getMerchantImageList() {
        return MerchantImageList;
    }

    public void setMerchantImageList(List<MerchantImage> merchantImageList) {
        MerchantImageList = merchantImageList;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

    /**
     * Calls the no-arg constructor so all defaults apply, then unboxes the id; a null merchantId
     * throws NullPointerException on unboxing.
     */
    public Merchant(Integer merchantId) {
        this();
        MerchantId = merchantId;
    }

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int isNew) {
        IsNew = isNew;
    }

    public int getCouponCount() {
        return CouponCount;
    }

    public void setCouponCount(int couponCount) {
        CouponCount = couponCount;
    }

    public int getNewStyleCount() {
        return NewStyleCount;
    }

    public void setNewStyleCount(int newStyleCount) {
        NewStyleCount = newStyleCount;
    }

    public int getNewSaleCount() {
        return NewSaleCount;
    }

    public void setNewSaleCount(int newSaleCount) {
        NewSaleCount = newSaleCount;
    }

    public int getMerchantId() {
        return MerchantId;
    }

    public Integer getMerchantTypeId() {
        return MerchantTypeId;
    }

    public void setMerchantTypeId(Integer merchantTypeId) {
        MerchantTypeId = merchantTypeId;
    }

    /**
     * Reads the same field as getMerchantName; setMerchantDisplayName writes it too, so the two
     * names can never differ.
     */
    public String getMerchantDisplayName() {
        return MerchantName;
    }

    /**
     * Maps both null and "" to "", so callers can concatenate or display the result without
     * checking; for example, a JSON value of null for MerchantName comes back as "".
     */
    public String getMerchantDisplayNameOrEmpty() {
        if (TextUtils.isEmpty(MerchantName)) {
            return "";
        } else {
            return MerchantName;
        }
    }

    public void setMerchantDisplayName(String merchantDisplayName) {
        MerchantName = merchantDisplayName;
    }

    public String getMerchantCompanyName() {
        return MerchantCompanyName;
    }

    public void setMerchantCompanyName(String merchantCompanyName) {
        MerchantCompanyName = merchantCompanyName;
    }

    public String getBusinessRegistrationNo() {
        return BusinessRegistrationNo;
    }

    public void setBusinessRegistrationNo(String businessRegistrationNo) {
        BusinessRegistrationNo = businessRegistrationNo;
    }

    public String getMerchantSubdomain() {
        return MerchantSubdomain;
    }

    public void setMerchantSubdomain(String merchantSubdomain) {
        MerchantSubdomain = merchantSubdomain;
    }

    public String getMerchantDesc() {
        return MerchantDesc;
    }

    public void setMerchantDesc(String merchantDesc) {
        MerchantDesc = merchantDesc;
    }

    public String getLogoImage() {
        return LogoImage;
    }

    public void setLogoImage(String logoImage) {
        LogoImage = logoImage;
    }

    public String getBackgroundImage() {
        return BackgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        BackgroundImage = backgroundImage;
    }

    public String getGeoCountryName() {
        return GeoCountryName;
    }

    public void setGeoCountryName(String geoCountryName) {
        GeoCountryName = geoCountryName;
    }

    public String getMerchantTypeName() {
        return MerchantTypeName;
    }

    public void setMerchantTypeName(String merchantTypeName) {
        MerchantTypeName = merchantTypeName;
    }

    public String getStatusNameInvariant() {
        return StatusNameInvariant;
    }

    public void setStatusNameInvariant(String statusNameInvariant) {
        StatusNameInvariant = statusNameInvariant;
    }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int statusId) {
        StatusId = statusId;
    }

    public Date getLastStatus() {
        return LastStatus;
    }

    public void setLastStatus(Date lastStatus) {
        LastStatus = lastStatus;
    }

    public Date getLastModified() {
        return LastModified;
    }

    public void setLastModified(Date lastModified) {
        LastModified = lastModified;
    }

    public String getMerchantNameInvariant() {
        return MerchantNameInvariant;
    }

    public void setMerchantNameInvariant(String merchantNameInvariant) {
        MerchantNameInvariant = merchantNameInvariant;
    }

    public String getMerchantDescInvariant() {
        return MerchantDescInvariant;
    }

    public void setMerchantDescInvariant(String merchantDescInvariant) {
        MerchantDescInvariant = merchantDescInvariant;
    }

    public String getHeaderLogoImage() {
        return HeaderLogoImage;
    }

    public void setHeaderLogoImage(String headerLogoImage) {
        HeaderLogoImage = headerLogoImage;
    }

    public String getLargeLogoImage() {
        return LargeLogoImage;
    }

    public void setLargeLogoImage(String largeLogoImage) {
        LargeLogoImage = largeLogoImage;
    }

    public String getProfileBannerImage() {
        return ProfileBannerImage;
    }

    public void setProfileBannerImage(String profileBannerImage) {
        ProfileBannerImage = profileBannerImage;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public String getApartment() {
        return Apartment;
    }

    public void setApartment(String apartment) {
        Apartment = apartment;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    public String getBlockNo() {
        return BlockNo;
    }

    public void setBlockNo(String blockNo) {
        BlockNo = blockNo;
    }

    public String getBuilding() {
        return Building;
    }

    public void setBuilding(String building) {
        Building = building;
    }

    public String getStreetNo() {
        return StreetNo;
    }

    public void setStreetNo(String streetNo) {
        StreetNo = streetNo;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public int getIsListedMerchant() {
        return IsListedMerchant;
    }

    public void setIsListedMerchant(int isListedMerchant) {
        IsListedMerchant = isListedMerchant;
    }

    public int getIsFeaturedMerchant() {
        return IsFeaturedMerchant;
    }

    public void setIsFeaturedMerchant(int isFeaturedMerchant) {
        IsFeaturedMerchant = isFeaturedMerchant;
    }

    public String getChatBackgroundImage() {
        return ChatBackgroundImage;
    }

    public void setChatBackgroundImage(String chatBackgroundImage) {
        ChatBackgroundImage = chatBackgroundImage;
    }

    public int getIsRecommendedMerchant() {
        return IsRecommendedMerchant;
    }

    public void setIsRecommendedMerchant(int isRecommendedMerchant) {
        IsRecommendedMerchant = isRecommendedMerchant;
    }

    public int getIsSearchableMerchant() {
        return IsSearchableMerchant;
    }

    public void setIsSearchableMerchant(int isSearchableMerchant) {
        IsSearchableMerchant = isSearchableMerchant;
    }

    public int getGeoCountryId() {
        return GeoCountryId;
    }

    public void setGeoCountryId(int geoCountryId) {
        GeoCountryId = geoCountryId;
    }

    public int getGeoIdProvince() {
        return GeoIdProvince;
    }

    public void setGeoIdProvince(int geoIdProvince) {
        GeoIdProvince = geoIdProvince;
    }

    public int getGeoIdCity() {
        return GeoIdCity;
    }

    public void setGeoIdCity(int geoIdCity) {
        GeoIdCity = geoIdCity;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getFollowerCount() {
        return FollowerCount;
    }

    public void setFollowerCount(int followerCount) {
        FollowerCount = followerCount;
    }

    public List<User> getUsers() {
        return Users;
    }

    public String getSmallLogoImage() {
        return SmallLogoImage;
    }

    public void setUsers(List<User> users) {
        Users = users;
    }

    /**
     * True only when MerchantId is 0; since 0 is also the default, any instance built without an
     * id reports true.
     */
    public boolean isMM() {
        return getMerchantId() == 0;
    }

    public int getIsCrossBorder() {
        return IsCrossBorder;
    }

    public void setIsCrossBorder(int isCrossBorder) {
        IsCrossBorder = isCrossBorder;
    }

    /**
     * Status codes are mapped through ordinal() + 1: DELETED is 1, ACTIVE is 2, PENDING is 3,
     * INACTIVE is 4. Reordering or inserting constants changes which StatusId isActive accepts.
     */
    public enum MERCHANT_STATUS {
        DELETED,
        ACTIVE,
        PENDING,
        INACTIVE
    }

    /**
     * Builds the id-0 merchant that isMM recognises and gives it StatusId 2, so isActive returns
     * true. The name and display-name setters write the same field, so the second call only
     * rewrites the localized value with itself.
     */
    public static Merchant MM() {
        Merchant mm = new Merchant();
        mm.setMerchantId(0);
        mm.setMerchantName(StringUtils2.getLocalizedString("LB_MYMM"));
        mm.setMerchantCompanyName(StringUtils2.getLocalizedString("LB_MYMM"));
        mm.setMerchantDisplayName(StringUtils2.getLocalizedString("LB_MYMM"));
        mm.setStatusId(MERCHANT_STATUS.ACTIVE.ordinal() + 1);
        return mm;
    }

    /**
     * True only for the MerchantId -200; no other field is consulted.
     */
    @Override
    public boolean isAllItem() {
        return getMerchantId() == -200;
    }

    /**
     * Looks up MerchantId, autoboxed, in the configured merchant color map. When the map has no
     * entry it falls back to the mm_red resource resolved through MyApplication.appContext, which
     * must already be set. The result is a packed ARGB int either way.
     */
    public int getColor() {
        Integer color = ConfigManager.getInstance().getConfig().getMerchantColors().get(MerchantId);
        if (color == null) {
            return ContextCompat.getColor(MyApplication.appContext, R.color.mm_red);
        }
        return color;
    }

    public int getFreeShippingThreshold() {
        return FreeShippingThreshold;
    }

    public void setFreeShippingThreshold(int freeShippingThreshold) {
        FreeShippingThreshold = freeShippingThreshold;
    }

    /**
     * Strict less-than: a threshold of 0 or 500 gives true, while 99999999 or more gives false.
     */
    public boolean isFreeShippingEnabled() {
        return FreeShippingThreshold < 99999999;
    }

    public String getFreeShippingFrom() {
        return FreeShippingFrom;
    }

    public void setFreeShippingFrom(String freeShippingFrom) {
        FreeShippingFrom = freeShippingFrom;
    }

    public String getFreeShippingTo() {
        return FreeShippingTo;
    }

    public void setFreeShippingTo(String freeShippingTo) {
        FreeShippingTo = freeShippingTo;
    }

    public int getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(int isFollowing) {
        this.isFollowing = isFollowing;
    }

    /**
     * String form of the merchant id, so a MerchantId of 42 gives "42" and the MM merchant gives
     * "0".
     */
    @Override
    public String getIdentifier() {
        return "" + getMerchantId();
    }

    /**
     * A null adapter, or one whose item count does not exceed its footer count, leads to no call.
     * Otherwise it notifies a range that starts at the header count and spans getFooterCount()
     * items; the merchant's own fields are not touched.
     */
    @Override
    public void follow(NewsFeedRvAdapter adapter) {
        if (adapter != null)
            if (adapter.getItemCount() > adapter.getFooterCount())
                adapter.notifyItemRangeChanged(adapter.getHeaderCount(), adapter.getFooterCount());
    }

    /**
     * A merchant carries no chat message type, so callers of either message hook must handle null.
     */
    @Override
    public MessageType getMsgType(boolean sentByMe) {
        return null;
    }

    @Override
    public ImSocketManager.MsgDataType getMessageDataType() {
        return null;
    }

    /**
     * The share image comes from the header logo code, resized to Large with the Merchant image
     * type; the other logo fields are not used here.
     */
    @Override
    public String getShareBitmapUrl() {
        String code = getHeaderLogoImage();
        return ImageUrlUtil.buildResizedImageUrl(code, ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Merchant);
    }

    /**
     * No share key exists for a merchant, so this always returns null.
     */
    @Override
    public String getShareKey() {
        return null;
    }

    /**
     * Filter dispatch: a merchant adds itself only to merchantList, which must be non-null, and
     * leaves the other lists untouched. List.add does not check equals, so adding the same
     * merchant twice leaves two entries.
     */
    @Override
    public void add(List<Category> list, List<Brand> brandList, List<Color> colorList, List<Size>
            sizeList, List<Badge> badgeList, List<Merchant> merchantList, List<FilterOption> filterOptionList) {
        merchantList.add(this);
    }

    public double getShippingFee() {
        return ShippingFee;
    }

    public void setShippingFee(double shippingFee) {
        ShippingFee = shippingFee;
    }

    public String getMerchantCode() {
        return MerchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        MerchantCode = merchantCode;
    }

    /**
     * Exactly 1 counts as featured; any other value, including 2 or -1, gives false.
     */
    public boolean isFeatureMerchant() {
        return IsFeaturedMerchant == 1;
    }

    public boolean isListedMerchant() {
        return IsListedMerchant == 1;
    }

    /**
     * True only when StatusId is 2, the ACTIVE ordinal 1 plus one; the StatusNameInvariant text is
     * ignored.
     */
    public boolean isActive() {
        return getStatusId() == MERCHANT_STATUS.ACTIVE.ordinal() + 1;
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    /**
     * Two merchants are equal when their MerchantIds match, whatever their names or other fields
     * hold; a null argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        Merchant entry = (Merchant) obj;
        return entry != null && getMerchantId() == entry.getMerchantId();
    }

    /**
     * Returns the id itself, so it matches equals: hash sets and maps drop or merge merchants that
     * share an id.
     */
    @Override
    public int hashCode() {
        return getMerchantId();
    }

    /**
     * ObjectBox row key, separate from getMerchantId; the copy constructor leaves it at 0.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Changing the id changes equals and hashCode, so a merchant already placed in a hash-based
     * set or map can no longer be found there after this call.
     */
    public void setMerchantId(int merchantId) {
        MerchantId = merchantId;
    }

    public int getPriorityRed() {
        return PriorityRed;
    }

    public void setPriorityRed(int priorityRed) {
        PriorityRed = priorityRed;
    }

    public int getPriorityBlack() {
        return PriorityBlack;
    }

    public void setPriorityBlack(int priorityBlack) {
        PriorityBlack = priorityBlack;
    }

    /**
     * The Red and Black featured flags are plain ints with no boolean helper, unlike
     * IsFeaturedMerchant; callers must compare the values themselves.
     */
    public int getIsFeaturedRed() {
        return IsFeaturedRed;
    }

    public void setIsFeaturedRed(int isFeaturedRed) {
        IsFeaturedRed = isFeaturedRed;
    }

    public int getIsFeaturedBlack() {
        return IsFeaturedBlack;
    }

    public void setIsFeaturedBlack(int isFeaturedBlack) {
        IsFeaturedBlack = isFeaturedBlack;
    }
}
