/*
 * Holds one brand as it moves between JSON, the ObjectBox store and the app's filter, share and
 * search code. Fields marked @Expose carry the brand data exchanged through Gson.
 * createPostFramePosition, createPostPhotoFrameId, pageNo and isFollowing hold app-side state, and
 * BrandCursor still writes them to the database. BrandImageList is kept out of the database by
 * @Transient. Equality and hashing both rest on BrandId alone, so two instances with the same
 * BrandId collapse into one entry in hash-based sets and maps.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;
import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.backpress.FilterOptions;
import com.mm.main.app.checkout.FilterOption;
import com.mm.main.app.manager.ImSocketManager.MsgDataType;
import com.mm.main.app.service.SearchRequests.Identifiable;
import com.mm.main.app.utils.ImageUrlUtil;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity
public final class Brand implements Serializable, FilterOptions, Sharable, Identifiable {

    private static final long serialVersionUID = 1360826667806852921L;
    /**
     * Database key that BrandCursor.put writes back after each put; it is separate from BrandId,
     * which comes with the brand data.
     */
    @Id
    long id;
    /**
     * Defaults to 0 rather than null, so equals, getIdentifier and isAllItem work on a brand built
     * with the no-argument constructor; setBrandId(null) removes that guarantee.
     */
    @Expose
    private Integer BrandId = 0;
    @Expose
    private String BrandNameInvariant;
    @Expose
    private String BrandCode;
    @Expose
    private String BrandSubdomain;
    /**
     * The Is* flags are Integer values rather than booleans, each starting at 0; if a setter
     * stores null, BrandCursor skips that property when the brand is stored.
     */
    @Expose
    private Integer IsListedBrand = 0;
    @Expose
    private Integer IsFeaturedBrand = 0;
    @Expose
    private Integer IsRecommendedBrand = 0;
    @Expose
    private Integer IsSearchableBrand = 0;
    @Expose
    private String HeaderLogoImage;
    @Expose
    private String SmallLogoImage;
    @Expose
    private String LargeLogoImage;
    @Expose
    private String ProfileBannerImage;
    @Expose
    private String BrandDescInvariant;
    @Expose
    private Integer BrandCultureId = 0;
    @Expose
    private Integer StatusId = 0;
    @Expose
    private String CultureCode;
    @Expose
    private String BrandName;
    @Expose
    private Integer PositionX = 0;
    @Expose
    private Integer PositionY = 0;
    @Expose
    private String BrandDesc;
    @Expose
    private Integer IsBlack = 0;
    @Expose
    private Integer IsRed = 0;
    /**
     * Place is the only Integer here that starts at 1 instead of 0.
     */
    @Expose
    private Integer Place = 1;
    @Expose
    private Integer FollowerCount = 0;
    @Expose
    @Transient
    List<BrandImage> BrandImageList = new ArrayList<>();

    @Expose
    private int CouponCount;
    @Expose
    private int NewStyleCount;
    @Expose
    private int NewSaleCount;

    //indicating position of which the brand holds to a particular photo frame
    private int createPostFramePosition = -1;

    //create photo frame id of the specific brand held.
    private String createPostPhotoFrameId;

    //pageNo specifies which page to start
    private int pageNo = 0;

    private int isFollowing;


    /**
     * String form of BrandId for the Identifiable interface; concatenation turns a null BrandId
     * into the text null instead of throwing.
     */
    @Override
    public String getIdentifier() {

        return getBrandId() + "";
    }

    /**
     * A brand carries no message type, so callers get null whether sending is true or false.
     */
    @Override
    public MessageType getMsgType(boolean sending) {
        return null;
    }

    @Override
    public MsgDataType getMessageDataType() {
        return null;
    }

    /**
     * The share image is the header logo resized to the large brand size, not SmallLogoImage or
     * LargeLogoImage.
     */
    @Override
    public String getShareBitmapUrl() {
        return ImageUrlUtil.buildResizedImageUrl(getHeaderLogoImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Brand);
    }

    /**
     * No share key is provided for a brand; callers receive null.
     */
    @Override
    public String getShareKey() {
        return null;
    }

    public enum BRAND_STATUS {
        DELETED, ACTIVE, INACTIVE, PENDING
    }

    /**
     * As a filter option, a brand adds only itself to sBrandList and leaves every other list
     * untouched, so the item's own class picks the target list.
     */
    @Override
    public void add(List<Category> sCatList, List<Brand> sBrandList,
                    List<Color> sColorList, List<Size> sSizeList, List<Badge> sBadgeList, List<Merchant> sMerchantList, List<FilterOption> options) {

        sBrandList.add(this);
    }

    public Brand() {
    }

    /**
     * Sets only BrandId and BrandName; all other fields keep their defaults, such as 0 for the
     * flags and 1 for Place.
     */
    public Brand(Integer brandId, String brandName) {

        BrandId = brandId;
        BrandName = brandName;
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

    public List<BrandImage> getBrandImageList() {
        return BrandImageList;
    }

    /**
     * Takes an ArrayList although the field and getter use List; the list is stored as given.
     */
    public void setBrandImageList(ArrayList<BrandImage> brandImageList) {
        BrandImageList = brandImageList;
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

    public Integer getBrandId() {
        return BrandId;
    }

    public void setBrandId(Integer brandId) {
        BrandId = brandId;
    }

    public String getBrandNameInvariant() {
        return BrandNameInvariant;
    }

    public void setBrandNameInvariant(String brandNameInvariant) {
        BrandNameInvariant = brandNameInvariant;
    }

    public String getBrandCode() {
        return BrandCode;
    }

    public void setBrandCode(String brandCode) {
        BrandCode = brandCode;
    }

    public Integer getBrandCultureId() {
        return BrandCultureId;
    }

    public void setBrandCultureId(Integer brandCultureId) {
        BrandCultureId = brandCultureId;
    }

    public String getCultureCode() {
        return CultureCode;
    }

    public void setCultureCode(String cultureCode) {
        CultureCode = cultureCode;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getBrandSubdomain() {
        return BrandSubdomain;
    }

    public void setBrandSubdomain(String brandSubdomain) {
        BrandSubdomain = brandSubdomain;
    }

    public Integer getIsListedBrand() {
        return IsListedBrand;
    }

    public void setIsListedBrand(Integer isListedBrand) {
        IsListedBrand = isListedBrand;
    }

    public Integer getIsFeaturedBrand() {
        return IsFeaturedBrand;
    }

    public void setIsFeaturedBrand(Integer isFeaturedBrand) {
        IsFeaturedBrand = isFeaturedBrand;
    }

    public Integer getIsRecommendedBrand() {
        return IsRecommendedBrand;
    }

    public void setIsRecommendedBrand(Integer isRecommendedBrand) {
        IsRecommendedBrand = isRecommendedBrand;
    }

    public Integer getIsSearchableBrand() {
        return IsSearchableBrand;
    }

    public void setIsSearchableBrand(Integer isSearchableBrand) {
        IsSearchableBrand = isSearchableBrand;
    }

    public String getHeaderLogoImage() {
        return HeaderLogoImage;
    }

    public void setHeaderLogoImage(String headerLogoImage) {
        HeaderLogoImage = headerLogoImage;
    }

    public String getSmallLogoImage() {
        return SmallLogoImage;
    }

    public void setSmallLogoImage(String smallLogoImage) {
        SmallLogoImage = smallLogoImage;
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

    public String getBrandDescInvariant() {
        return BrandDescInvariant;
    }

    public void setBrandDescInvariant(String brandDescInvariant) {
        BrandDescInvariant = brandDescInvariant;
    }

    public Integer getStatusId() {
        return StatusId;
    }

    public void setStatusId(Integer statusId) {
        StatusId = statusId;
    }

    public String getBrandDesc() {
        return BrandDesc;
    }

    public void setBrandDesc(String brandDesc) {
        BrandDesc = brandDesc;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getIsBlack() {
        return IsBlack;
    }

    public void setIsBlack(Integer isBlack) {
        IsBlack = isBlack;
    }

    public Integer getIsRed() {
        return IsRed;
    }

    public void setIsRed(Integer isRed) {
        IsRed = isRed;
    }

    public Integer getPlace() {
        return Place;
    }

    public void setPlace(Integer place) {
        Place = place;
    }

    public int getCreatePostFramePosition() {
        return createPostFramePosition;
    }

    public void setCreatePostFramePosition(int createPostFramePosition) {
        this.createPostFramePosition = createPostFramePosition;
    }

    public String getCreatePostPhotoFrameId() {
        return createPostPhotoFrameId;
    }

    public void setCreatePostPhotoFrameId(String createPostPhotoFrameId) {
        this.createPostPhotoFrameId = createPostPhotoFrameId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Returns BrandName for FilterOptions, which is null when only BrandId has been set.
     */
    @Override
    public String obtainPickupName() {
        return getBrandName();
    }

    /**
     * True only when BrandId is -200; the comparison unboxes BrandId, so a null BrandId throws
     * NullPointerException.
     */
    @Override
    public boolean isAllItem() {
        return this.getBrandId() == -200;
    }

    public int getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(int isFollowing) {
        this.isFollowing = isFollowing;
    }

    public Integer getFollowerCount() {
        return FollowerCount;
    }

    public void setFollowerCount(Integer followerCount) {
        FollowerCount = followerCount;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses BrandId alone, so any other field may differ. A non-Brand argument gives
        // false, and a null BrandId on this brand throws NullPointerException.
        if (!(obj instanceof Brand)) {
            return false;
        }
        Brand s = (Brand) obj;

        return s != null && this.getBrandId().equals(s.getBrandId());
    }

    /**
     * Agrees with equals by hashing BrandId alone; a null BrandId hashes to 0 instead of throwing.
     */
    @Override
    public int hashCode() {
        Integer brandId = getBrandId();
        return brandId != null ? brandId.hashCode() : 0;
    }
}
