/*
 * Shows a user's coupons in up to two sections: usable ones first, then expired or unusable ones
 * under a visible header. setCoupons splits the input, and the overridden section callbacks read
 * couponGroups by section index. bindItem styles each row by its section, attaching claim
 * listeners only to valid coupons and greying invalid ones with one cached colour filter, then
 * records an impression whose key is stored on the coupon and reused by the go-merchant action
 * track. Taps come back through onHomePageClick and onGoMerchantClick to the
 * OnCouponActionListener.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DateUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCouponsListRVAdapter extends GeneralCouponRVAdapter {

    /**
     * Ordinals double as section indices: VALID_COUPON is 0 and INVALID_COUPON is 1, matching the
     * order in which setCoupons adds the groups.
     */
    enum CouponStatus {
        VALID_COUPON,
        INVALID_COUPON,
    }

    /**
     * One inner list per section; index 0 is always the valid group once setCoupons has run, and
     * index 1 exists only when some coupon is invalid.
     */
    private final List<List<Coupon>> couponGroups = new ArrayList<>();

    public MyCouponsListRVAdapter(OnCouponActionListener listener) {
        this.listener = listener;
    }

    /**
     * Built the first time an invalid row is bound, then shared by every invalid row.
     */
    private ColorMatrixColorFilter colorFilter;

    /**
     * Precondition: coupons is non-null. A coupon is invalid when it is expired, has no merchant,
     * or its merchant is inactive. Example: three coupons with one expired give sections of 2
     * valid and 1 invalid; an empty input still yields one empty valid section.
     */
    public void setCoupons(List<Coupon> coupons) {
        final List<List<Coupon>> couponSets = new ArrayList<>();
        final List<Coupon> validCoupons = new ArrayList<>();
        final List<Coupon> inValidCoupons = new ArrayList<>();
        for (final Coupon coupon : coupons) {
            if (coupon.getIsExpired()
                    || coupon.getMerchant() == null
                    || !coupon.getMerchant().isActive()) {
                inValidCoupons.add(coupon);
            } else {
                validCoupons.add(coupon);
            }
        }
        // The valid group is added even when empty, so section 0 keeps meaning valid coupons.
        couponSets.add(new ArrayList<>(validCoupons));
        if (inValidCoupons.size() > 0) {
            couponSets.add(new ArrayList<>(inValidCoupons));
        }
        // The groups are built in full before couponGroups is replaced, and onDataChanged runs
        // once afterwards.
        couponGroups.clear();
        couponGroups.addAll(couponSets);
        onDataChanged();
    }

    @Override
    public int getSectionCount() {
        return couponGroups.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        return couponGroups.get(section).size();
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int section) {
        MerchantCouponHeaderViewHolder merchantCouponHeaderViewHolder = (MerchantCouponHeaderViewHolder) holder;
        // The valid section's header is hidden, so only the invalid group shows a header row.
        if (CouponStatus.VALID_COUPON.ordinal() == section) {
            merchantCouponHeaderViewHolder.viewParent.setVisibility(View.GONE);
        } else {
            merchantCouponHeaderViewHolder.viewParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {

        MyCouponItemViewHolder myHolder = (MyCouponItemViewHolder) holder;
        Coupon coupon = couponGroups.get(section).get(relativePosition);
        bindCoupon(holder, coupon);

        if (CouponStatus.VALID_COUPON.ordinal() == section) {
            myHolder.setClaimState(true);
            // Rows are recycled, so a holder last used for an invalid coupon must have its grey
            // filter removed here.
            myHolder.ivMerchant.setColorFilter(null);
            // merchantId 0 picks MyCouponClickListener, any other merchant picks
            // MyCouponActionClickListener; a new listener is built on each bind so it carries this
            // row's coupon.
            if (coupon.getMerchantId() == 0) {
                myHolder.btnClaim.setOnClickListener(new MyCouponClickListener(this, coupon));
            } else {
                myHolder.btnClaim.setOnClickListener(new MyCouponActionClickListener(this, coupon));
            }
            // The new label shows only when lastCreated is set and DateUtils.daysBetween(now,
            // lastCreated) is at most 1; otherwise it is hidden so a recycled row does not keep
            // it.
            if (coupon.getLastCreated() != null && DateUtils.daysBetween(new Date(), coupon.getLastCreated()) <= 1) {
                myHolder.imgStatus.setVisibility(View.VISIBLE);
                myHolder.imgStatus.setImageResource(R.drawable.label_coupon_new);
            } else {
                myHolder.imgStatus.setVisibility(View.GONE);
            }

            myHolder.txtAmount.setEnabled(true);
            myHolder.txtThreshold.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.color_999999));
            myHolder.txtRemain.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.mm_red));
        } else {
            if (colorFilter == null) {
                // Greyed-out, semi-transparent filter for invalid coupons
                ColorMatrix matrix = new ColorMatrix();
                ColorMatrix saturationMatrix = new ColorMatrix();
                ColorMatrix cmultiply = new ColorMatrix();
                float s = 0.0f;
                matrix.setSaturation(s);
                saturationMatrix.setScale(1f, 1f, 1f, 0.4f);
                // Saturation 0 removes colour from the merchant image and the scale multiplies
                // alpha by 0.4, so an opaque pixel's alpha of 255 becomes 102.
                cmultiply.setConcat(matrix, saturationMatrix);
                colorFilter = new ColorMatrixColorFilter(cmultiply);
            }
            myHolder.ivMerchant.setColorFilter(colorFilter);
            // The claim button is hidden and no click listener is set in this branch.
            myHolder.hideClaimButton();
            myHolder.imgStatus.setVisibility(View.GONE);
            myHolder.txtAmount.setEnabled(false);
            myHolder.txtThreshold.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.mm_input_gray));
            myHolder.txtRemain.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.mm_input_gray));
        }
        // Runs on every bind, so a row scrolled back into view records another impression.
        trackImpression(absolutePosition, coupon);
    }

    /**
     * Does nothing when no listener is set; the view argument is not used.
     */
    final void onHomePageClick(Coupon coupon, View view) {
        if (listener == null) {
            return;
        }
        listener.onCouponAction(CouponAction.HOME_PAGE_ACTION, coupon);
    }

    /**
     * The action is tracked before the listener check, so it is recorded even when no listener
     * handles it.
     */
    final void onGoMerchantClick(Coupon coupon, View view) {
        trackGoMerchantAction(coupon);
        if (listener == null) {
            return;
        }
        listener.onCouponAction(CouponAction.GO_MERCHANT_ACTION, coupon);
    }

    private void trackGoMerchantAction(final Coupon coupon) {
        // The impression key ties this tap to the impression that trackImpression recorded for the
        // same coupon.
        Track action = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setImpressionKey(coupon.getImpressionKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType("Coupon")
                .setSourceRef(coupon.getCouponReference())
                .setTargetType("View")
                .setTargetRef("MLP");
        recordAction(action);
    }

    /**
     * Position index is 1-based, so absolutePosition 0 becomes "1"; the position location depends
     * on whether merchantId is 0.
     */
    private void trackImpression(int absolutePosition, final Coupon coupon) {
        Track impression = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(getViewKey())
                .setImpressionType("Coupon")
                .setImpressionRef(coupon.getCouponReference())
                .setImpressionVariantRef("")
                .setImpressionDisplayName(coupon.getCouponName())
                .setPositionLocation(coupon.getMerchantId() == 0 ? "MyCouponList-MyMMCoupon" : "MyCoupon-MerchantCouponList")
                .setPositionComponent("Grid")
                .setPositionIndex(String.valueOf(absolutePosition + 1))
                .setMerchantCode(String.valueOf(coupon.getMerchantId()))
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setImpressionType("Coupon");
        // The key returned by recordImpression is stored on the coupon so trackGoMerchantAction
        // can reference it later.
        coupon.setImpressionKey(recordImpression(impression));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final int layout;

        // -1: coupon item, -2: section header
        switch (viewType) {
            case -1:
                layout = R.layout.merchant_coupon_item;
                break;
            default:
                layout = R.layout.merchant_coupon_header;
                break;
        }
        final View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(layout, parent, false);

        // Layout and holder choice must stay in step: -1 pairs merchant_coupon_item with
        // MyCouponItemViewHolder, and -2 pairs merchant_coupon_header with
        // MerchantCouponHeaderViewHolder.
        switch (viewType) {
            case -2:
                return new MerchantCouponHeaderViewHolder(itemView);
            case -1:
                return new MyCouponItemViewHolder(itemView);
        }

        return null;
    }

    @Override
    public int getSubViewType(int section, int relativePosition, int absolutePosition) {
        return super.getSubViewType(section, relativePosition, absolutePosition);
    }

    @Override
    public int getItemViewType2(int section) {
        return 0;
    }

    /**
     * Reuses the general item holder and binds its views with ButterKnife, keeping the Unbinder in
     * the inherited unbinder field.
     */
    static class MyCouponItemViewHolder extends GeneralCouponRVAdapter.GeneralCouponItemViewHolder {
        MyCouponItemViewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds only the header container whose visibility bindHeader sets per section.
     */
    static class MerchantCouponHeaderViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;
        @BindView(R.id.viewParent)
        LinearLayout viewParent;

        MerchantCouponHeaderViewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }
    }
}
