/*
 * Base sectioned RecyclerView adapter for coupon lists. The base itself reports no sections and no
 * items and creates no holders, so subclasses supply the data, the holders and the bind calls, and
 * reuse bindCoupon to fill a GeneralCouponItemViewHolder from one Coupon. bindCoupon sets the
 * merchant logo, the amount, the name, the validity range and status text, the spend threshold,
 * the remark expand state and the segment labels, and hides each view that has nothing to show.
 * User actions go out as CouponAction values to the listener, and the analytics view key is taken
 * from the activity in activityRef when one is present.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.core.foundation.AppContext;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.adapter.strorefront.sectioned.SectionedAdapter;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.manager.BrandCache;
import com.mm.main.app.manager.CategoryCache;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ValidationUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * Base coupon rv adapter.
 */

public class GeneralCouponRVAdapter extends SectionedAdapter<RecyclerView.ViewHolder> {

    /**
     * Receives coupon actions and is set by subclasses. onRemarkClick calls it with no null check,
     * so it must be set before a remark tap reaches that method.
     */
    protected OnCouponActionListener listener;
    protected Integer categoryId;
    /**
     * Weak, so holding it here does not keep the providing activity from being collected.
     * getViewKey falls back to the base key once the reference is empty.
     */
    protected WeakReference<ViewKeyProvider> activityRef;

    /**
     * Uses the activity's view key when activityRef still holds a provider; otherwise it uses the
     * SectionedAdapter default.
     */
    @Override
    public String getViewKey() {
        if (!ValidationUtil.isReferenceTextEmpty(this.activityRef))
            return this.activityRef.get().getViewKey();

        return super.getViewKey();
    }

    public void setActivityRef(WeakReference<ViewKeyProvider> activityRef) {
        this.activityRef = activityRef;
    }

    /**
     * REMARK_ACTION is sent by onRemarkClick. In MasterCouponsListRVAdapter, CLAIM_ACTION comes
     * from onClaimClick, and GO_MERCHANT_ACTION or HOME_PAGE_ACTION comes from onMerchantClick,
     * depending on the merchant id.
     */
    public enum CouponAction {
        CLAIM_ACTION,
        GO_MERCHANT_ACTION,
        REMARK_ACTION,
        HOME_PAGE_ACTION
    }

    /**
     * With zero sections the base adapter shows nothing; subclasses override this and
     * getSectionItemCount.
     */
    @Override
    public int getSectionCount() {
        return 0;
    }

    @Override
    public int getSectionItemCount(int section) {
        return 0;
    }

    /**
     * Subclasses override this; MasterCouponsListRVAdapter also returns 0.
     */
    public int getItemViewType2(int section) {
        return 0;
    }

    public interface OnCouponActionListener {
        void onCouponAction(CouponAction action, Coupon data);
    }

    /**
     * Precondition: holder must be a GeneralCouponItemViewHolder, or the cast throws
     * ClassCastException. Most views get an explicit visibility on both branches, so a recycled
     * holder does not keep the previous coupon's state. imgStatus and btnClaim are left for
     * callers to set.
     */
    protected void bindCoupon(RecyclerView.ViewHolder holder, Coupon data) {
        GeneralCouponItemViewHolder genericHolder = ((GeneralCouponItemViewHolder) holder);

        // A merchant id of 0 selects the built-in icon_mm_coupon drawable, and further down it
        // selects the LB_CA_CHECKOUT_MM_COUPON name. A nonzero id with no Merchant object attached
        // also falls back to the icon.
        if (data.getMerchantId() == 0) {
            genericHolder.ivMerchant.setImageResource(R.drawable.icon_mm_coupon);
        } else {
            Merchant merchant = data.getMerchant();
            if (merchant != null) {

                // The merchant's small logo is turned into a resized small-image URL and handed to
                // ImageLoader for the circular view.
                String merchantProfilePictureUrl = ImageUrlUtil.buildResizedImageUrl(merchant.getSmallLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
                ImageLoader.getInstance().loadImage(merchantProfilePictureUrl, ((GeneralCouponItemViewHolder) holder).ivMerchant);
            } else {
                genericHolder.ivMerchant.setImageResource(R.drawable.icon_mm_coupon);
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(PriceFormatUtil.formatCurrency(data.getCouponAmount()));
        // Only the first character of the formatted amount is drawn at 70% size. For a string like
        // "$50", only the "$" shrinks.
        builder.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        genericHolder.txtAmount.setText(builder);

        // The name row collapses with GONE, not INVISIBLE, when the coupon has no name, so it
        // takes no space.
        if (!TextUtils.isEmpty(data.getCouponName())) {
            genericHolder.txtName.setVisibility(View.VISIBLE);
            genericHolder.txtName.setText(data.getCouponName());
        } else {
            genericHolder.txtName.setVisibility(View.GONE);
        }

        // Collects validity text first and quota text after it; if it is still empty at the end,
        // txtRemain is hidden.
        String statusStr = "";

        // The date range and the countdown both need both bounds.
        if (data.getAvailableFrom() != null && data.getAvailableTo() != null) {
            genericHolder.txtDate.setVisibility(View.VISIBLE);
            genericHolder.txtDate.setText(DateUtils.formatDate(data.getAvailableFrom())+ " - "+ DateUtils.formatDate(data.getAvailableTo()));
            Date now = new Date();
            // Before the start date, the not-yet-available label replaces any countdown.
            if (now.before(data.getAvailableFrom())){
                statusStr = StringUtils2.getLocalizedString("LB_CA_COUPON_YET_AVAIL");
            } else{
                // Worked values: daysLeft 3.6 is floored to 3 and replaces "{date}"; 0.4 gives the
                // one-day label; 5 or more, or 0 or less, gives no text.
                double daysLeft = DateUtils.getDaysBetween(data.getAvailableTo(),now);
                if (daysLeft> 0 && daysLeft<5){
                    if (daysLeft<1){
                        statusStr = StringUtils2.getLocalizedString("LB_CA_COUPON_SOON_EXPIRED_1DAY");
                    }else{
                        statusStr = StringUtils2.getLocalizedString("LB_CA_COUPON_SOON_EXPIRED").replace("{date}",+(int)(Math.floor(daysLeft))+"");
                    }
                }else{
                    statusStr = "";
                }
            }
        } else {
            // When either bound is missing, the range is hidden. Only a missing end date gives the
            // forever label; a start date missing alongside a present end date leaves the status
            // empty.
            genericHolder.txtDate.setVisibility(View.GONE);
            if (data.getAvailableTo() == null) {
                statusStr = AppContext.getString(R.string.LB_CA_COUPON_PERIOD_FOREVER);
            }
        }

        String merchantName = null;
        if (data.getMerchantId() == 0) {
            merchantName = AppContext.getResources().getString(R.string.LB_CA_CHECKOUT_MM_COUPON);
        } else {
            Merchant merchant = data.getMerchant();
            if (merchant != null) {
                merchantName = merchant.getMerchantName();
            }
        }
        // The merchant name row is hidden when the merchant is absent or its name is empty.
        if (!TextUtils.isEmpty(merchantName)) {
            genericHolder.txtMerchantName.setVisibility(View.VISIBLE);
            genericHolder.txtMerchantName.setText(merchantName);
        } else {
            genericHolder.txtMerchantName.setVisibility(View.GONE);
        }

        // Quota text is appended straight onto any validity text, with no separator. Unlimited is
        // checked first and wins. A per-user maximum of 1 or less adds nothing; a higher maximum
        // shows the remaining count, for example "{NoofQuotaLeft}" replaced by "2".
        if (data.isMaxRedeem()) {
            statusStr+= StringUtils2.getLocalizedString("LB_CA_COUPON_QUOTA_UNLIMITED");
        } else if (data.getMaximumUserRedemptionsCount() > 1) {
            statusStr+= StringUtils2.getLocalizedString("LB_CA_COUPON_QUOTA").replace("{NoofQuotaLeft}",data.getRemainingRedemptionCount()+"");
        }

        if (TextUtils.isEmpty(statusStr)) {
            genericHolder.txtRemain.setVisibility(View.GONE);
        } else {
            genericHolder.txtRemain.setVisibility(View.VISIBLE);
            genericHolder.txtRemain.setText(statusStr);
        }

        // The threshold is always shown; "{0}" becomes the short-formatted minimum spend.
        String thresholdString = StringUtils2.getLocalizedString("LB_CA_COUPON_DISCOUNT_FIXED_THRESHOLD_AMOUNT").replace("{0}", PriceFormatUtil.formatNumberShort(data.getMinimumSpendAmount()));
        genericHolder.txtThreshold.setText(thresholdString);

        // For non-segmented coupons both listeners are set to null, so a recycled row cannot act
        // for a previously bound coupon.
        if (!data.isSegmented()) {
            ((GeneralCouponItemViewHolder) holder).txtRemark.setVisibility(View.GONE);
            ((GeneralCouponItemViewHolder) holder).viewRemark.setVisibility(View.GONE);
            ((GeneralCouponItemViewHolder) holder).txtRemark.setOnClickListener(null);
            ((GeneralCouponItemViewHolder) holder).viewParent.setOnClickListener(null);
        } else {
            ((GeneralCouponItemViewHolder) holder).txtRemark.setVisibility(View.VISIBLE);
            // The expand flag is read from the coupon, so the open or closed state survives
            // rebinding. Closed shows a grey triangle and hides viewRemark; open shows a red
            // triangle and shows it.
            if (!data.isExpandRemark()) {
                ((GeneralCouponItemViewHolder) holder).txtRemark.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangle_grey, 0);
                ((GeneralCouponItemViewHolder) holder).viewRemark.setVisibility(View.GONE);
            } else {
                ((GeneralCouponItemViewHolder) holder).txtRemark.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangle_red, 0);
                ((GeneralCouponItemViewHolder) holder).viewRemark.setVisibility(View.VISIBLE);
            }

            // One listener, tied to this adapter and this coupon, is shared by the remark text and
            // the whole item.
            GeneralCouponClickListener listener = new GeneralCouponClickListener(this, data);
            ((GeneralCouponItemViewHolder) holder).txtRemark.setOnClickListener(listener);
            ((GeneralCouponItemViewHolder) holder).viewParent.setOnClickListener(listener);
        }

        // The segment merchant label is shown only for coupons whose own merchant id is 0 and
        // whose segment merchant id is nonzero; the name comes from MerchantRepository.
        if (data.getSegmentMerchantId() == 0 || data.getMerchantId() != 0) {
            genericHolder.txtSegmentMerchant.setVisibility(View.GONE);
        } else {
            Merchant merchant = MerchantRepository.getInstance().findMerchant(data.getSegmentMerchantId());
            if (merchant != null && !merchant.getMerchantName().isEmpty()) {
                genericHolder.txtSegmentMerchant.setVisibility(View.VISIBLE);
                String segMerchantName = StringUtils2.getLocalizedString("LB_CA_COUPON_SEGMENT_MERC").replace("{0}", merchant.getMerchantName());
                genericHolder.txtSegmentMerchant.setText(segMerchantName);
            } else {
                genericHolder.txtSegmentMerchant.setVisibility(View.GONE);
            }
        }

        // A brand id of 0 means no brand segment. Otherwise the name comes from BrandCache, and
        // the label is hidden if the brand is unknown or its name is empty.
        if (data.getSegmentBrandId() == 0) {
            genericHolder.txtSegmentBrand.setVisibility(View.GONE);
        } else {
            Brand brand = BrandCache.getInstance().findBrandById(data.getSegmentBrandId());
            if (brand != null && !brand.getBrandName().isEmpty()) {
                genericHolder.txtSegmentBrand.setVisibility(View.VISIBLE);
                String segBrandName = StringUtils2.getLocalizedString("LB_CA_COUPON_SEGMENT_BRAND").replace("{0}", brand.getBrandName());
                genericHolder.txtSegmentBrand.setText(segBrandName);
            } else {
                genericHolder.txtSegmentBrand.setVisibility(View.GONE);
            }
        }

        // A category id of 0 means no category segment. Otherwise the name comes from
        // CategoryCache, and an empty or null name hides the label.
        if (data.getSegmentCategoryId() == 0) {
            genericHolder.txtSegmentCategory.setVisibility(View.GONE);
        } else {
            CategoryCache categoryCache = CategoryCache.getInstance();
            String categoryName = categoryCache.getCategoryName(data.getSegmentCategoryId());
            if (!TextUtils.isEmpty(categoryName)) {
                genericHolder.txtSegmentCategory.setVisibility(View.VISIBLE);
                String segCategoryName = StringUtils2.getLocalizedString("LB_CA_COUPON_SEGMENT_CAT").replace("{0}", categoryName);
                genericHolder.txtSegmentCategory.setText(segCategoryName);
            } else {
                genericHolder.txtSegmentCategory.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forwards the tapped coupon as REMARK_ACTION; the view argument is not used.
     */
    final void onRemarkClick(Coupon data, View view) {
        this.listener.onCouponAction(CouponAction.REMARK_ACTION, data);
    }

    /**
     * The base has no item binding; subclasses override this.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {

    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int section) {

    }

    /**
     * The base creates no holders, so a subclass must override this before the adapter can show
     * rows.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Item holder shared by the coupon adapters; its fields are bound in the constructor, and
     * unbinder is kept so they can be released.
     */
    static class GeneralCouponItemViewHolder extends AnalysableRecyclerViewViewHolder {

        @BindView(R.id.iv_merchant) CircleImageView ivMerchant;
        @BindView(R.id.txtAmount) TextView txtAmount;
        @BindView(R.id.txtMerchantName) TextView txtMerchantName;
        @BindView(R.id.txtName) TextView txtName;
        @BindView(R.id.txtDate) TextView txtDate;
        @BindView(R.id.txtRemain) TextView txtRemain;
        @BindView(R.id.txtThreshold) TextView txtThreshold;
        @BindView(R.id.txtRemark) TextView txtRemark;
        @BindView(R.id.viewRemark) LinearLayout viewRemark;
        @BindView(R.id.viewParent) View viewParent;
        @BindView(R.id.imgStatus) ImageView imgStatus;
        @BindView(R.id.txtSegmentMerchant) TextView txtSegmentMerchant;
        @BindView(R.id.txtSegmentBrand) TextView txtSegmentBrand;
        @BindView(R.id.txtSegmentCategory) TextView txtSegmentCategory;
        @BindView(R.id.btnClaim) TextView btnClaim;

        protected Unbinder unbinder;

        GeneralCouponItemViewHolder(final View v) {
            super(v);
            unbinder = ButterKnife.bind(this, v);
        }

        /**
         * Callers use this where a coupon row has no claim button.
         */
        void hideClaimButton() {
            btnClaim.setVisibility(View.GONE);
        }

        /**
         * A claimed coupon shows the use-coupon text in red on the claimed background; an
         * unclaimed one shows the claim text in white on the claim background. The button is made
         * visible in both cases.
         */
        void setClaimState(boolean isClaimed) {
            btnClaim.setVisibility(View.VISIBLE);
            if (isClaimed) {
                btnClaim.setText(R.string.str_use_coupon);
                btnClaim.setTextColor(AppContext.getColor(R.color.mm_red));
                btnClaim.setBackgroundResource(R.drawable.button_coupon_claimed);
            } else {
                btnClaim.setText(R.string.LB_CA_INCENTIVE_REF_REFERRER_CLAIM);
                btnClaim.setTextColor(AppContext.getColor(R.color.white));
                btnClaim.setBackgroundResource(R.drawable.button_coupon_claim);
            }
        }
    }
}
