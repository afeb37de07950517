/*
 * Shows one section of merchant coupons in a RecyclerView, creating item or header rows by view
 * type and wiring each coupon row's button to either claim or navigate. setCoupons replaces the
 * list and signals the change, and the base adapter then asks for section counts and calls
 * bindItem or bindHeader. Binding a coupon row records an impression whose returned key is stored
 * on the coupon, and a later claim tap sends that same key with its action track. Taps become
 * CouponAction values passed to the listener given at construction, when that listener is not
 * null.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.Track;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class MerchantCouponsListRVAdapter extends GeneralCouponRVAdapter {

    /**
     * The adapter keeps its own list, which setCoupons refills, so later changes to the caller's
     * list do not reach the adapter.
     */
    private final List<Coupon> coupons = new ArrayList<>();

    public MerchantCouponsListRVAdapter(OnCouponActionListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing before adding replaces the list rather than appending to it; a null items list
     * makes addAll throw after the old coupons are already cleared.
     */
    public void setCoupons(List<Coupon> items) {
        coupons.clear();
        coupons.addAll(items);
        onDataChanged();
    }

    @Override
    public int getSectionItemCount(int section) {
        // There is only one section, so the section argument is ignored and every coupon belongs
        // to it.
        return coupons.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layout = R.layout.merchant_coupon_item;
        // Only view type -1 picks the item layout; any other type, including -2, inflates the
        // header layout.
        switch (viewType) {
            case -1:
                layout = R.layout.merchant_coupon_item;
                break;
            default:
                layout = R.layout.merchant_coupon_header;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        // -1: coupon item, -2: header
        switch (viewType) {
            case -1:
                return new CouponItemViewHolder(view);
            case -2:
                return new MerchantCouponHeaderViewHolder(view);
        }

        //shouldn't really reach here
        return null;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int section, int itemIndex, int position) {
        CouponItemViewHolder itemHolder = (CouponItemViewHolder) holder;
        // itemIndex is the coupon's index within the section, while position is the adapter
        // position that is used only for impression ordering.
        Coupon coupon = coupons.get(itemIndex);
        bindCoupon(holder, coupon);
        itemHolder.imgStatus.setVisibility(View.GONE);

        itemHolder.setClaimState(coupon.isClaimed());
        //click claim an event
        if (coupon.isClaimed()) {
            // A claimed coupon's button leads to the merchant or the home page, and an unclaimed
            // coupon's button starts the claim; rebinding a row replaces whichever listener it had
            // before.
            itemHolder.btnClaim.setOnClickListener(view -> onCouponItemClick(coupon, view));
        } else {
            itemHolder.btnClaim.setOnClickListener(view -> onClaimClick(coupon, view));
        }

        //impression
        trackImpression(position, coupon);
    }

    /**
     * Reads the impression key that trackImpression stored on this coupon when its row was bound,
     * so the tap is tied to that impression.
     */
    private void trackClaimAction(Coupon coupon) {
        this.recordAction(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setImpressionKey(coupon.getImpressionKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("ClaimToMyCoupon")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef(coupon.getCouponReference()));
    }

    private void trackImpression(int position, Coupon coupon) {
        // The position index is sent one-based: a row at adapter position 4 is reported as "5".
        String imp = recordImpression(new Track(AnalyticsApi.Type.Impression)
                .setImpressionType("Coupon")
                .setImpressionRef(coupon.getCouponReference())
                .setImpressionVariantRef("")
                .setImpressionDisplayName(coupon.getCouponName())
                .setPositionLocation("Cart-MerchantCouponClaimList")
                .setPositionComponent("Grid")
                .setPositionIndex(String.valueOf(position + 1))
                .setMerchantCode(String.valueOf(coupon.getMerchantId()))
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setImpressionType("Coupon"));

        // The key is kept on the Coupon object itself, and each bind records a new impression that
        // overwrites the previous key.
        coupon.setImpressionKey(imp);
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int position) {
        MerchantCouponHeaderViewHolder headerViewHolder = (MerchantCouponHeaderViewHolder) holder;
        // Hides the header's contents when it sits at adapter position 0 and shows them at any
        // other position.
        headerViewHolder.viewParent.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    final void onCouponItemClick(Coupon coupon, View view) {
        if (listener != null) {
            // A merchant id of 0 marks a coupon that has no merchant.
            if (coupon.getMerchantId() == 0) {
                //no merchant: direct to the home page
                listener.onCouponAction(CouponAction.HOME_PAGE_ACTION, coupon);
            }
            else {
                listener.onCouponAction(CouponAction.GO_MERCHANT_ACTION, coupon);
            }
        }
    }

    final void onClaimClick(Coupon coupon, View view) {
        // The claim tap is tracked even when no listener is set to act on it.
        trackClaimAction(coupon);
        if (listener != null) {
            listener.onCouponAction(CouponAction.CLAIM_ACTION, coupon);
        }
    }

    public static class CouponItemViewHolder extends GeneralCouponItemViewHolder {

        public CouponItemViewHolder(View itemView) {
            super(itemView);
            // The unbinder is stored in the field inherited from the general coupon item holder.
            unbinder = ButterKnife.bind(this, itemView);
        }

    }

    public static class MerchantCouponHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.viewParent)
        LinearLayout viewParent;

        protected Unbinder unbinder;

        public MerchantCouponHeaderViewHolder(View itemView) {
            super(itemView);
            // Keeping the unbinder lets the owner release the bound views later.
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
