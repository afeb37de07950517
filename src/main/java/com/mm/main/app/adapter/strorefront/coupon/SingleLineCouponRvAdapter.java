/*
 * Shows coupons one per row as cards whose background, texts and enabled state depend on whether
 * the coupon belongs to a merchant and whether it is claimed. The activity and the click listener
 * are held weakly and read at bind and attach time, so either may be gone, giving a null context
 * or taps that do nothing. Click handlers are attached in onViewAttachedToWindow and removed in
 * onViewDetachedFromWindow, while each bind records an impression and each handled tap records an
 * action through AnalyticsManager.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DebouncedClickListener;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SingleLineCouponRvAdapter extends RecyclerView.Adapter {

    /**
     * Each read sees a consistent snapshot, but setCoupons clears and then refills the list, so a
     * read in between can see it empty.
     */
    private final List<Coupon> coupons = new CopyOnWriteArrayList<>();
    /**
     * Held weakly so the adapter does not keep the activity alive; bind receives null once it has
     * been collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Held weakly as well; once the listener is collected, rows attached afterwards get null and
     * ignore taps.
     */
    private WeakReference<SingleLineCouponRvAdapter.OnCouponClickListener> listenerRef;
    /**
     * Handed to each holder at creation and used there as the analytics position location and
     * click target type.
     */
    private String positionLocation = "";
    private String viewKey;
    private SourcePage pageType;

    /**
     * Listener and coupons go through the same setters used later, so null coupons leave the list
     * empty.
     */
    public SingleLineCouponRvAdapter(List<Coupon> coupons, OnCouponClickListener listener, Activity activity, String viewKey, SourcePage pageType) {
        this.activityRef = new WeakReference<>(activity);
        this.viewKey = viewKey;
        this.pageType = pageType;
        setListener(listener);
        setCoupons(coupons);
    }

    /**
     * Null clears the reference entirely instead of wrapping null.
     */
    public void setListener(OnCouponClickListener listener) {
        if (listener == null) {
            listenerRef = null;
        } else {
            listenerRef = new WeakReference<>(listener);
        }
    }

    /**
     * Null is ignored and keeps the current coupons; otherwise the contents are replaced by the
     * elements of the given list. No notify call is made here, so a RecyclerView already showing
     * this adapter needs one to refresh.
     */
    public void setCoupons(List<Coupon> coupons) {
        if (coupons == null)
            return;
        this.coupons.clear();
        this.coupons.addAll(coupons);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored, so every row uses item_rv_single_line_coupon.
     */
    public CouponViewHolder createCouponViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_single_line_coupon, parent, false), positionLocation, viewKey);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCouponViewHolder((CouponViewHolder) holder, position);
    }

    /**
     * activity is null once activityRef has been collected, and it is still passed on as the
     * Context for drawable lookups.
     */
    public void bindCouponViewHolder(CouponViewHolder holder, int position) {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        holder.bind(activity, coupons.get(position));
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        releaseCouponViewHolder((CouponViewHolder) holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachCouponViewHolder((CouponViewHolder) holder);
    }

    public void releaseCouponViewHolder(CouponViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Dropping the handler releases its references to the listener and the coupon while the
        // row is off screen.
        holder.clearClickListener();
    }

    public void attachCouponViewHolder(CouponViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Coupon coupon = null;
        // The coupon is looked up again by adapter position, which is -1 when the holder is not in
        // the adapter and may lie past the end after the list shrank; in both cases coupon stays
        // null and taps do nothing. Example: position 4 with 3 coupons gives null.
        if (holder.getAdapterPosition() >= 0 && coupons.size() > holder.getAdapterPosition()) {
            coupon = coupons.get(holder.getAdapterPosition());
        }
        OnCouponClickListener listener = null;
        if (listenerRef != null) {
            listener = listenerRef.get();
        }
        // The listener is read from the weak reference at attach time, not at tap time.
        holder.setClickListener(listener, coupon);
    }

    public interface OnCouponClickListener {
        void onCouponClick(Coupon coupon);
    }

    public enum SourcePage {
        BLP,
        MLP,
        PDP
    }

    /**
     * Inner and non-static, so each holder keeps a reference to its adapter.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCouponSegment)
        TextView tvCouponSegment;
        @BindView(R.id.tvCouponPrice)
        TextView tvCouponPrice;
        @BindView(R.id.tvCouponContent)
        TextView tvCouponContent;
        @BindView(R.id.mainView)
        LinearLayout mainView;
        @BindView(R.id.tvMoneyUnit)
        TextView tvMoneyUnit;
        private String positionLocation = "";
        private String viewKey = "";

        /**
         * The third parameter is stored as positionLocation; both strings stay fixed for the
         * holder's life.
         */
        public CouponViewHolder(View itemView, String pageType, String viewKey) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.positionLocation = pageType;
            this.viewKey = viewKey;
        }

        /**
         * A null coupon hides the row and skips tracking. The background is the MM card when
         * merchantId is 0 and the merchant card otherwise, grey when claimed and red when not; the
         * segment text uses the PORTION key for segmented coupons, else the MM or merchant ALL
         * key.
         */
        public void bind(final Context context, final Coupon coupon) {
            if (coupon == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            // Visibility is restored because a recycled holder may have been hidden for a null
            // coupon.
            itemView.setVisibility(View.VISIBLE);
            setClaimedState(coupon.isClaimed());
            StringBuilder segmentStr = new StringBuilder();
            if (coupon.getMerchantId() == 0) {
                mainView.setBackground(coupon.isClaimed() ? ContextCompat.getDrawable(context, R.drawable.coupon_mm_grey) : ContextCompat.getDrawable(context, R.drawable.coupon_mm_red));
                if (!coupon.isSegmented()) {
                    segmentStr.append(StringUtils2.getLocalizedString("LB_CA_COUPON_QUICK_CLAIM_MM_ALL"));
                } else {
                    segmentStr.append(StringUtils2.getLocalizedString("LB_CA_COUPON_QUICK_CLAIM_PORTION"));
                }
            } else {
                mainView.setBackground(coupon.isClaimed() ? ContextCompat.getDrawable(context, R.drawable.coupon_merchant_grey) : ContextCompat.getDrawable(context, R.drawable.coupon_merchant_red));

                if (!coupon.isSegmented()) {
                    segmentStr.append(StringUtils2.getLocalizedString("LB_CA_COUPON_QUICK_CLAIM_MERCHANT_ALL"));
                } else {
                    segmentStr.append(StringUtils2.getLocalizedString("LB_CA_COUPON_QUICK_CLAIM_PORTION"));
                }

            }
            tvCouponSegment.setText(segmentStr.toString());
            tvCouponPrice.setText(PriceFormatUtil.formatNumberShort(coupon.getCouponAmount()));
            // The {0} placeholder in the localized threshold text is replaced by the
            // short-formatted minimum spend.
            tvCouponContent.setText(StringUtils2.getLocalizedString("LB_CA_COUPON_DISCOUNT_FIXED_THRESHOLD_AMOUNT").replace("{0}", PriceFormatUtil.formatNumberShort(coupon.getMinimumSpendAmount())));
            // Runs on every bind, so each rebind records another impression.
            trackImpression(coupon);
        }

        public void setClickListener(final OnCouponClickListener listener, final Coupon coupon) {
            // The handler checks listener and coupon when the tap is handled and does nothing if
            // either is null.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null && coupon != null) {
                        trackClick(coupon);
                        listener.onCouponClick(coupon);
                    }
                }
            });
        }

        /**
         * The impression key is whatever was last stored on the coupon, since trackImpression in
         * this holder does not set one.
         */
        private void trackClick(Coupon coupon) {
            if (coupon == null) {
                return;
            }
            Track action = new Track(AnalyticsApi.Type.Action)
                    .setViewKey(viewKey)
                    .setImpressionKey(coupon.getImpressionKey())
                    .setActionTrigger(ActionTriggerType.TAP)
                    .setSourceType("Coupon")
                    .setSourceRef(coupon.getCouponReference())
                    .setTargetType(positionLocation)
                    .setTargetRef(coupon.getCouponName());
            AnalyticsManager.getInstance().record(action);
        }

        public void clearClickListener() {
            itemView.setOnClickListener(null);
        }

        /**
         * Claimed coupons disable all four texts; unclaimed ones enable them again, which matters
         * when a holder is reused.
         */
        public void setClaimedState(boolean claimed) {
            tvCouponContent.setEnabled(!claimed);
            tvCouponPrice.setEnabled(!claimed);
            tvMoneyUnit.setEnabled(!claimed);
            tvCouponSegment.setEnabled(!claimed);
        }

        /**
         * No impression is recorded when MerchantRepository has no merchant for the coupon's
         * merchantId. Position index is getAdapterPosition plus 1: position 0 gives "1", and -1,
         * for a holder no longer in the adapter, gives "0".
         */
        private void trackImpression(final Coupon coupon) {
            if (coupon == null) {
                return;
            }
            Merchant merchant = MerchantRepository.getInstance().findMerchant(coupon.getMerchantId());
            if (merchant == null) {
                return;
            }
            Track impression = new Track(AnalyticsApi.Type.Impression)
                    .setViewKey(viewKey)
                    .setImpressionType("Coupon")
                    .setImpressionRef(coupon.getCouponReference())
                    .setImpressionVariantRef(String.valueOf(merchant.getMerchantId()))
                    .setImpressionDisplayName(coupon.getCouponName())
                    .setPositionLocation(positionLocation)
                    .setPositionComponent("CouponListing")
                    .setPositionIndex(String.valueOf(getAdapterPosition() + 1))
                    .setMerchantCode(merchant.getMerchantCode())
                    .setBrandCode("")
                    .setParentType("")
                    .setParentRef("")
                    .setAuthorType(AuthorType.None)
                    .setAuthorRef("")
                    .setReferrerType("")
                    .setReferrerRef("");
            AnalyticsManager.getInstance().record(impression);
        }
    }
}
