/*
 * Holds one product review and any merchant reply as a Serializable bean of plain fields with
 * getters and setters. Most accessors pass values through unchanged, but a few reshape what they
 * return. The two description getters turn null into an empty string, and getLastModified passes
 * the stored text through DateUtils.formatDate. isCurator and isMerchant reduce nullable integer
 * flags to booleans, and the setters store values as given with no checks.
 */
package com.mm.main.app.schema;

import com.mm.main.app.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

public class SkuReview implements Serializable {
    /**
     * Fields are boxed or object types, so any of them can be null when the value was never set.
     */
    private Integer SkuId;
    private String SkuName;
    private String Description;
    private String UserKey;
    private String UserName;
    private String DisplayName;
    private Integer Rating;
    private Integer MerchantId;
    private String StyleCode;
    private Integer StatusId;
    private String Image1;
    private String Image2;
    private String Image3;
    private String LastCreated;
    private String LastModified;
    private String ReplyUserId;
    private Integer ReplyMerchantId;
    private String ReplyDescription;
    private String ReplyCreated;
    /**
     * images is kept apart from Image1 to Image3; nothing here copies values between them, so each
     * must be set on its own.
     */
    private List<String> images;
    private Integer SkuReviewId;
    private String CorrelationKey;
    private Integer Total;
    private String ProfileImage;

    private String ColorName;
    private String SizeName;
    private String ProductImage;
    /**
     * Integer flags read through isCurator and isMerchant rather than plain getters; any positive
     * value counts as true.
     */
    private Integer IsCurator;
    private Integer IsMerchant;
    private String SkuReviewKey;

    public String getUserKey() {
        return UserKey;
    }

    public Integer getSkuId() {
        return SkuId;
    }

    public void setSkuId(Integer skuId) {
        SkuId = skuId;
    }

    public String getSkuName() {
        return SkuName;
    }

    public void setSkuName(String skuName) {
        SkuName = skuName;
    }

    public String getDescription() {
        // Null becomes an empty string so callers can show or measure the text without a null
        // check; the field itself stays null.
        return Description == null ? "" : Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Integer getRating() {
        return Rating;
    }

    public void setRating(Integer rating) {
        Rating = rating;
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        MerchantId = merchantId;
    }

    public String getStyleCode() {
        return StyleCode;
    }

    public void setStyleCode(String styleCode) {
        StyleCode = styleCode;
    }

    public Integer getStatusId() {
        return StatusId;
    }

    public void setStatusId(Integer statusId) {
        StatusId = statusId;
    }

    public String getImage1() {
        return Image1;
    }

    public void setImage1(String image1) {
        Image1 = image1;
    }

    public String getImage2() {
        return Image2;
    }

    public void setImage2(String image2) {
        Image2 = image2;
    }

    public String getImage3() {
        return Image3;
    }

    public void setImage3(String image3) {
        Image3 = image3;
    }

    public String getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(String lastCreated) {
        LastCreated = lastCreated;
    }

    public String getLastModified() {
        // Formats on every read while the setter stores raw text, so this getter does not return
        // what setLastModified was given, and passing its result to another review's setter passes
        // the formatted text, not the original.
        return DateUtils.formatDate(LastModified);
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }

    public String getReplyUserId() {
        return ReplyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        ReplyUserId = replyUserId;
    }

    public Integer getReplyMerchantId() {
        return ReplyMerchantId;
    }

    public void setReplyMerchantId(Integer replyMerchantId) {
        ReplyMerchantId = replyMerchantId;
    }

    public String getReplyDescription() {
        // Same null-to-empty rule as getDescription.
        return ReplyDescription == null ? "" : ReplyDescription;
    }

    public void setReplyDescription(String replyDescription) {
        ReplyDescription = replyDescription;
    }

    public String getReplyCreated() {
        return ReplyCreated;
    }

    public void setReplyCreated(String replyCreated) {
        ReplyCreated = replyCreated;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show through
        // getImages.
        this.images = images;
    }

    public Integer getSkuReviewId() {
        return SkuReviewId;
    }

    public void setSkuReviewId(Integer skuReviewId) {
        SkuReviewId = skuReviewId;
    }

    public String getCorrelationKey() {
        return CorrelationKey;
    }

    public void setCorrelationKey(String correlationKey) {
        CorrelationKey = correlationKey;
    }

    public Integer getTotal() {
        return Total;
    }

    public void setTotal(Integer total) {
        Total = total;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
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

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getColorName() {
        return ColorName;
    }

    public void setColorName(String colorName) {
        ColorName = colorName;
    }

    public String getSizeName() {
        return SizeName;
    }

    public void setSizeName(String sizeName) {
        SizeName = sizeName;
    }

    public String getProductImage() {
        return ProductImage;
    }

    public void setProductImage(String productImage) {
        ProductImage = productImage;
    }

    public String getSkuReviewKey() {
        return SkuReviewKey;
    }

    public void setSkuReviewKey(String skuReviewKey) {
        SkuReviewKey = skuReviewKey;
    }

    public boolean isCurator() {
        // False both when the flag is null and when it is zero or negative; e.g. IsCurator = 1
        // gives true, while null or 0 gives false.
        return this.IsCurator != null && this.IsCurator > 0;
    }

    public boolean isMerchant() {
        // Same rule as isCurator, applied to IsMerchant.
        return this.IsMerchant != null && this.IsMerchant > 0;
    }
}
