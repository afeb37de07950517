/*
 * Coupon record that ObjectBox stores as an entity and that can travel as a shareable chat
 * message, whose @Expose fields carry the server data. Eligibility is derived from three checks: a
 * status that is unset or active, an end date not yet passed, and a maximum redemption count above
 * the paid count. Redemption counts also drive remaining-count and pending-payment answers. The
 * owning Merchant is looked up lazily and cached, and equality and hash codes depend only on
 * CouponId.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;
import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.manager.ImSocketManager.MsgDataType;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.schema.request.Request;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.Date;

@Entity
public final class Coupon extends Request implements Sharable, Serializable {

    /**
     * Each constant's id equals its declaration position (0 to 5), so reordering constants would
     * make ordinal() and id disagree.
     */
    public enum CouponType {
        MMClaiming(0),
        MMInput(1),
        MMDesignated(2),
        MerchantClaiming(3),
        MerchantInput(4),
        MerchantDesignated(5);

        public final int id;

        CouponType(int id) {
            this.id = id;
        }
    }

    /**
     * isMaxRedeem is true only when the maximum count equals exactly this value.
     */
    private static final int MAX_QUOTA = 999999999;

    private static final long serialVersionUID = 7526472295622780005L;

    @Expose
    private Date AvailableFrom;
    @Expose
    private Date AvailableTo;
    @Expose
    private Integer CouponId;
    @Expose
    private Integer MerchantId;
    @Expose
    private Date LastCreated;
    @Expose
    private int IsSegmented;
    @Expose
    private int SegmentedId;
    @Expose
    private int SegmentMerchantId;
    @Expose
    private int SegmentBrandId;
    @Expose
    private int SegmentCategoryId;
    @Expose
    private int MaximumUserRedemptionsCount;
    @Expose
    private int CurrentUserRedemptionsCount;
    @Expose
    private int StatusId;
    @Expose
    private String CouponReference;
    @Expose
    private String CouponName;
    @Expose
    private double CouponAmount;
    @Expose
    private double MinimumSpendAmount;
    @Expose
    @Transient
    private Integer IsPending;
    @Expose
    private int CurrentUserPaidCount;
    private boolean IsValid;
    private boolean IsExpandRemark;
    private boolean isClaimed;
    private String impressionKey;
    private String MerchantImageKey;
    private String BrandImageKey;

    /**
     * Local ObjectBox key, separate from the server CouponId that equals and hashCode use.
     */
    @Id
    long id;
    long myParentOrder;
    long myMerchantId;

    /**
     * Cache filled by getMerchant; not stored by ObjectBox.
     */
    @Transient
    private Merchant merchant;
    @Transient
    private boolean isInputCoupon;

    public Coupon() {
        isClaimed = false;
        IsValid = false;
        IsExpandRemark = false;
    }

    /**
     * The int amount is widened into the double field.
     */
    public Coupon(int CouponAmount, String CouponName) {
        this();
        this.CouponAmount = CouponAmount;
        this.CouponName = CouponName;
    }

    public Coupon(int CouponAmount, String CouponName, String CouponReference) {
        this();
        this.CouponAmount = CouponAmount;
        this.CouponName = CouponName;
        this.CouponReference = CouponReference;
    }

    public Coupon(String CouponReference) {
        this();
        this.CouponReference = CouponReference;
    }


    public String getCouponReference() {
        return CouponReference;
    }

    public String getCouponName() {
        return CouponName;
    }

    public double getCouponAmount() {
        return CouponAmount;
    }

    public double getMinimumSpendAmount() {
        return MinimumSpendAmount;
    }

    /**
     * A null CouponId reads as 0, so equals and hashCode never dereference null, and any two
     * coupons without an id compare equal.
     */
    public Integer getCouponId() {
        return CouponId != null ? CouponId : 0;
    }

    @Override
    public MessageType getMsgType(boolean isOutgoing) {
        // The message direction picks between the outgoing and incoming coupon message types.
        return isOutgoing ? MessageType.OUTGOING_COUPON : MessageType.INCOMING_COUPON;
    }

    @Override
    public String getShareKey() {
        // The coupon reference doubles as the share key.
        return getCouponReference();
    }

    @Override
    public MsgDataType getMessageDataType() {
        return MsgDataType.Coupon;
    }

    public boolean isValid() {
        return IsValid;
    }

    public void setValid(boolean valid) {
        IsValid = valid;
    }

    public Date getAvailableFrom() {
        return AvailableFrom;
    }

    public Date getAvailableTo() {
        return AvailableTo;
    }

    public boolean isMaxRedeem() {
        return MaximumUserRedemptionsCount == MAX_QUOTA;
    }

    public int getMaximumUserRedemptionsCount() {
        return MaximumUserRedemptionsCount;
    }

    public int getCurrentUserRedemptionsCount() {
        return CurrentUserRedemptionsCount;
    }

    public boolean isClaimed() {
        return isClaimed;
    }

    public void setClaimed(boolean claimed) {
        isClaimed = claimed;
    }

    /**
     * Clamped at zero: maximum 3 with 1 used gives 2, while maximum 3 with 5 used gives -2,
     * returned as 0.
     */
    public int getRemainingRedemptionCount() {
        int remainingCount = getMaximumUserRedemptionsCount() - getCurrentUserRedemptionsCount();
        return  remainingCount >= 0 ? remainingCount : 0;
    }

    /**
     * All three checks must pass; for example StatusId 0, no AvailableTo, maximum 2 and paid 1
     * gives true.
     */
    public boolean eligible() {
        return getIsAvailable() && !getIsExpired() && getIsRedeemable();
    }

    public String getImpressionKey() { return impressionKey; }

    public void setImpressionKey(String impressionKey) { this.impressionKey = impressionKey; }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCouponId(Integer couponId) {
        CouponId = couponId;
    }

    public void setCouponReference(String couponReference) {
        CouponReference = couponReference;
    }

    public void setCouponName(String couponName) {
        CouponName = couponName;
    }

    public void setCouponAmount(double couponAmount) {
        CouponAmount = couponAmount;
    }

    public void setMinimumSpendAmount(double minimumSpendAmount) {
        MinimumSpendAmount = minimumSpendAmount;
    }

    public void setAvailableFrom(Date availableFrom) {
        AvailableFrom = availableFrom;
    }

    public void setAvailableTo(Date availableTo) {
        AvailableTo = availableTo;
    }

    public void setMaximumUserRedemptionsCount(int maximumUserRedemptionsCount) {
        MaximumUserRedemptionsCount = maximumUserRedemptionsCount;
    }

    public void setCurrentUserRedemptionsCount(int currentUserRedemptionsCount) {
        CurrentUserRedemptionsCount = currentUserRedemptionsCount;
    }

    /**
     * Reads and writes the same flag as isClaimed and setClaimed.
     */
    public boolean getIsClaimed() {
        return isClaimed;
    }

    public void setIsClaimed(boolean claimed) {
        isClaimed = claimed;
    }

    /**
     * Reads and writes the same flag as isValid and setValid.
     */
    public boolean getIsValid() {
        return IsValid;
    }

    public void setIsValid(boolean valid) {
        IsValid = valid;
    }

    public boolean isExpandRemark() {
        return IsExpandRemark;
    }

    public void setExpandRemark(boolean expandRemark) {
        IsExpandRemark = expandRemark;
    }

    public boolean getIsExpandRemark() { return IsExpandRemark; }

    public void setIsExpandRemark(boolean isExpandRemark) { IsExpandRemark = isExpandRemark; }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int statusId) {
        StatusId = statusId;
    }

    public void setMerchantId(Integer merchantId) {
        MerchantId = merchantId;
    }

    public int getIsSegmented() {
        return IsSegmented;
    }
    /**
     * Only the value 1 counts; any other number, including 2, reads as not segmented.
     */
    public boolean isSegmented() {
        return IsSegmented == 1;
    }

    public void setIsSegmented(int isSegmented) {
        IsSegmented = isSegmented;
    }

    public int getSegmentedId() {
        return SegmentedId;
    }

    public void setSegmentedId(int segmentedId) {
        SegmentedId = segmentedId;
    }

    public int getSegmentMerchantId() {
        return SegmentMerchantId;
    }

    public void setSegmentMerchantId(int segmentMerchantId) {
        SegmentMerchantId = segmentMerchantId;
    }

    public int getSegmentBrandId() {
        return SegmentBrandId;
    }

    public void setSegmentBrandId(int segmentBrandId) {
        SegmentBrandId = segmentBrandId;
    }

    public int getSegmentCategoryId() {
        return SegmentCategoryId;
    }

    public void setSegmentCategoryId(int segmentCategoryId) {
        SegmentCategoryId = segmentCategoryId;
    }

    public Date getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(Date lastCreated) {
        LastCreated = lastCreated;
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public int getCurrentUserPaidCount() {
        return CurrentUserPaidCount;
    }

    public void setCurrentUserPaidCount(int currentUserPaidCount) {
        CurrentUserPaidCount = currentUserPaidCount;
    }


    /**
     * MerchantId must be set before calling, since intValue() is called on it; a null lookup
     * result is not cached, so the repository is asked again on the next call.
     */
    public Merchant getMerchant() {
        if (merchant == null) {
            merchant = MerchantRepository.getInstance().findMerchant(MerchantId.intValue());
        }

        return merchant;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    /**
     * StatusId 0 counts as available alongside the active status value.
     */
    public boolean getIsAvailable() {
        return  StatusId == 0 ||
                StatusId == UrlConfig.AccountStatus.Active.value;

    }

    public String getMerchantImageKey() {
        return MerchantImageKey;
    }

    public void setMerchantImageKey(String merchantImageKey) {
        MerchantImageKey = merchantImageKey;
    }

    public String getBrandImageKey() {
        return BrandImageKey;
    }

    public void setBrandImageKey(String brandImageKey) {
        BrandImageKey = brandImageKey;
    }

    @Override
    public String getShareBitmapUrl() {
        // Coupons share no picture, so no bitmap URL is given.
        return null;
    }

    public boolean getIsRedeemable() {
        // Compares the maximum with the paid count, not the redemption count used by
        // getRemainingRedemptionCount: maximum 1 and paid 1 gives false.
        return MaximumUserRedemptionsCount - CurrentUserPaidCount > 0;
    }

    public boolean getIsExpired() {
        // A missing end date never expires; the comparison uses the current time on each call.
        return AvailableTo != null && AvailableTo.before(new Date());
    }

    public Integer getIsPending() {
        return IsPending;
    }

    public void setIsPending(Integer isPending) {
        IsPending = isPending;
    }

    public boolean isInputCoupon() {
        return isInputCoupon;
    }

    public void setInputCoupon(boolean inputCoupon) {
        isInputCoupon = inputCoupon;
    }

    public boolean isPendingPayment() {
        // True when every redemption is used and some are not yet paid: maximum 2, redeemed 2,
        // paid 1 gives true.
        return MaximumUserRedemptionsCount == CurrentUserRedemptionsCount &&
                CurrentUserRedemptionsCount > CurrentUserPaidCount;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Coupon) {
            Coupon coupon = (Coupon) obj;
            // Only CouponId decides equality; the local id and all other fields are ignored,
            // matching hashCode below.
            return  this.getCouponId().equals(coupon.getCouponId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getCouponId().hashCode();
    }
}
