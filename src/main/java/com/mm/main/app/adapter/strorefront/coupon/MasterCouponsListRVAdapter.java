/*
 * Coupon list adapter that keeps coupons as groups, one section per group. setCoupons always
 * leaves exactly one group. Each header is collapsed to zero size, so the list shows only coupon
 * rows. bindItem fills each row through bindCoupon, sets the claim button and its click listener,
 * and records an impression. The impression key is stored on the coupon and later read when a
 * claim is tracked. myCouponMode changes only the analytics strings.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.Track;
import com.mm.storefront.app.R;
import com.sina.weibo.sdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Master Coupon List rv Adapter.
 */

public class MasterCouponsListRVAdapter extends GeneralCouponRVAdapter {

    /**
     * Each inner list is one section, and the outer list is cleared and refilled, never replaced.
     */
    private final List<List<Coupon>> couponGroups;
    /**
     * Chooses the source, target and position labels sent with analytics records.
     */
    private boolean myCouponMode;

    public MasterCouponsListRVAdapter(Integer categoryId, OnCouponActionListener listener) {
        super();
        couponGroups = new ArrayList<>();
        this.myCouponMode = false;
        this.categoryId = categoryId;
        this.listener = listener;
    }

    /**
     * The given list is stored as is, not copied. onDataChanged then lets the sectioned base
     * refresh its positions.
     */
    public void setCoupons(List<Coupon> data) {
        this.couponGroups.clear();

        couponGroups.add(data);

        onDataChanged();
    }

    public void setMyCouponMode(boolean mode) {
        this.myCouponMode = mode;
    }

    @Override
    public int getSectionCount() {
        // Returns 1 after any setCoupons call and 0 before one.
        return couponGroups.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        return couponGroups.get(section).size();
    }

    @Override
    public int getItemViewType2(int section) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type -2 is a section header, -1 a coupon item
        int layoutId = R.layout.merchant_coupon_title_item;
        // Any type other than -1 inflates the title layout, but only -2 gets a holder; every other
        // type returns null.
        switch (viewType) {
            case -1:
                layoutId = R.layout.merchant_coupon_item;
                break;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        switch (viewType) {
            case -2:
                return new MerchantCouponHeaderViewHolder(view);
            case -1:
                return new MasterCouponViewHolder(view);
        }
        return null;
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int section) {
        MerchantCouponHeaderViewHolder headerViewHolder = (MerchantCouponHeaderViewHolder) holder;
        // Passing false makes every header GONE with zero size; the section number matters only
        // when a header is visible.
        headerViewHolder.updateLayout(false, section);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        MasterCouponViewHolder couponViewHolder = (MasterCouponViewHolder) holder;
        // relativePosition indexes within the section's own list, not the whole adapter.
        Coupon data = this.couponGroups.get(section).get(relativePosition);
        bindCoupon(holder, data);
        // The status image is always hidden in this list.
        couponViewHolder.imgStatus.setVisibility(View.GONE);
        couponViewHolder.setClaimState(data.isClaimed());
        // Claimed coupons get a MasterCouponMerchantClickListener and unclaimed ones a
        // MasterCouponActionClickListener. The listener is replaced on every bind, so the button
        // follows the current claim state.
        couponViewHolder.btnClaim.setOnClickListener(data.isClaimed() ?
                new MasterCouponMerchantClickListener(this, data) : new MasterCouponActionClickListener(this, data));

        // This runs on each bind, so a row that is bound again records another impression and
        // overwrites the coupon's key.
        recordCouponImpression(absolutePosition, data);
    }

    /**
     * Merchant id 0 sends HOME_PAGE_ACTION; any other id sends GO_MERCHANT_ACTION.
     */
    final void onMerchantClick(Coupon data, View view) {
        if (this.listener != null) {
            this.listener.onCouponAction(data.getMerchantId() == 0 ? CouponAction.HOME_PAGE_ACTION : CouponAction.GO_MERCHANT_ACTION, data);
        }
    }

    final void onClaimClick(Coupon data, View view) {
        // Tracking happens before the listener is called, so it uses the impression key stored at
        // bind time.
        this.recordClaimAction(data);
        if (this.listener != null) {
            this.listener.onCouponAction(CouponAction.CLAIM_ACTION, data);
        }
    }

    /**
     * Links the claim tap to the coupon's last impression key. In my-coupon mode the refs are
     * ClaimToMyCoupon with target Coupon; otherwise they are ClaimToMasterCoupon with a VIEW
     * target.
     */
    private void recordClaimAction(Coupon data) {
        this.recordAction((new Track(AnalyticsApi.Type.Action))
                .setViewKey(this.getViewKey())
                .setImpressionKey(data.getImpressionKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef(myCouponMode ? "ClaimToMyCoupon" : "ClaimToMasterCoupon")
                .setTargetType(myCouponMode ? "Coupon" : ActionElement.VIEW.toString())
                .setTargetRef(data.getCouponReference()));
    }

    private void recordCouponImpression(int couponIndex, Coupon data) {
        // Merchant id 0 gives MasterCouponList-MyMMCoupon whatever the mode. Other coupons get
        // Cart-MerchantCouponClaimList in my-coupon mode and MasterCoupon-MerchantCoupon
        // otherwise.
        String positionLocation = data.getMerchantId() == 0 ?
                "MasterCouponList" + "-" + "MyMMCoupon" :
                myCouponMode ? "Cart-MerchantCouponClaimList" : "MasterCoupon-MerchantCoupon";

        // The position index is one-based: absolutePosition 0 is recorded as "1".
        String promoKey = this.recordImpression((new Track(AnalyticsApi.Type.Impression)).setViewKey(this.getViewKey())
                .setImpressionType("Coupon")
                .setImpressionRef(data.getCouponReference())
                .setImpressionVariantRef("")
                .setImpressionDisplayName(data.getCouponName())
                .setPositionLocation(positionLocation)
                .setPositionComponent("Grid")
                .setPositionIndex(String.valueOf(couponIndex + 1))
                .setMerchantCode(String.valueOf(data.getMerchantId()))
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setImpressionType("Coupon"));
        // Stored so that recordClaimAction can tie a later claim to this impression.
        data.setImpressionKey(promoKey);
    }

    /**
     * Reuses every field and the claim-state logic of the base item holder.
     */
    static class MasterCouponViewHolder extends GeneralCouponItemViewHolder {

        MasterCouponViewHolder(final View v) {
            super(v);
            unbinder = ButterKnife.bind(this, v);
        }
    }

    static class MerchantCouponHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.viewParent) LinearLayout viewParent;
        @BindView(R.id.imgMerchant) ImageView imgMerchant;
        @BindView(R.id.txtMerchantName) TextView txtMerchantName;

        protected Unbinder unbinder;

        MerchantCouponHeaderViewHolder(final View v) {
            super(v);
            unbinder = ButterKnife.bind(this, v);
        }

        /**
         * When visible, the header wraps its content across the full width, with a 15dp top margin
         * for every section after the first. When hidden, it is GONE and 0 by 0, so it takes no
         * space.
         */
        public void updateLayout(boolean isVisible, int section) {
            //update layout
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
                if (section > 0) {
                    // dip2px turns 15dp into pixels for the current display density.
                    layoutParams.topMargin = UIUtils.dip2px(15, MyApplication.appContext);
                } else {
                    layoutParams.topMargin = 0;
                }
            } else {
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            // Setting the params again applies the changed size and margin.
            itemView.setLayoutParams(layoutParams);
        }
    }

}
