/*
 * Shows coupons as RecyclerView rows of a single kind. Each row is bound from the coupon at its
 * position, and its tracking data comes from the component's data entry at the same position. Row
 * clicks go through CouponClickListener to handleClick: a claimed coupon opens its merchant or
 * brand page, and an unclaimed one either sends the user to login or is claimed, after which every
 * row is rebound on success.
 */
package com.mm.main.app.channel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.core.foundation.AppContext;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.tracking.ComponentVid;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.ImageUrlUtil.ImageSize;
import com.mm.main.app.utils.ImageUrlUtil.ImageType;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChannelItemAdapter extends RecyclerView.Adapter {

    private Component component;
    private List<Coupon> coupons;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is a CouponViewHolder, since onCreateViewHolder ignores viewType.
        bindCouponViewHolder((CouponViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent, viewType);
    }

    public ChannelItemAdapter(Context context, List<Coupon> couponList, Component component) {
        this.context = context;

        this.coupons = couponList;

        this.component = component;
    }

    public CouponViewHolder createCouponViewHolder(ViewGroup parent, int viewType) {
        View couponView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_cell, parent, false);

        return new CouponViewHolder(couponView);
    }

    public void bindCouponViewHolder(final CouponViewHolder holder, final int position) {
        holder.bindCoupon(context, coupons.get(position), position);

        if (component != null) {
            if (component.getData() != null) {
                // Component data is indexed by the coupon's position, so it needs at least as many
                // entries as there are coupons; a shorter list makes get throw.
                ComponentData componentData = component.getData().get(position);
                if (componentData != null) {
                    ComponentVid vid = componentData.getVid();
                    UITrackHelper.setViewData(holder.itemView, vid);
                }
            }
        }
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.use_tv)
        TextView tvUse;

        @BindView(R.id.tvCouponPrice)
        TextView tvCouponPrice;

        @BindView(R.id.tvCouponContent)
        TextView tvCouponContent;

        @BindView(R.id.tvMoneyUnit)
        TextView tvMoneyUnit;

        @BindView(R.id.tv_claimed)
        ImageView tvClaimed;

        @BindView(R.id.logo_img)
        CircleImageView logoImg;

        public CouponViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        public void bindCoupon(Context context, final Coupon coupon, int position) {
            // A null coupon hides its row but keeps the row's place in the list.
            if (coupon == null) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                setClaimed(coupon.isClaimed());

                itemView.setOnClickListener(new CouponClickListener(this, coupon, context));

                // Claimed coupons show the claimed badge and a label with a right arrow; unclaimed
                // ones hide the badge and show the claim label with no drawable.
                if (coupon.isClaimed()) {
                    tvClaimed.setVisibility(View.VISIBLE);
                    tvUse.setText(StringUtils2.getLocalizedString("立即使用"));
                    tvUse.setCompoundDrawablesWithIntrinsicBounds(null, null, AppContext.getDrawable(R.drawable.ic_red_right_arrow, context), null);
                } else {
                    tvClaimed.setVisibility(View.GONE);
                    tvUse.setText(StringUtils2.getLocalizedString("LB_CA_INCENTIVE_REF_REFERRER_CLAIM"));
                    tvUse.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                // The content description copies the button label, which depends on the claimed
                // state.
                itemView.setContentDescription(tvUse.getText());

                // The logo falls back from the brand image key to the merchant image key to the
                // default coupon icon, skipping null or empty keys.
                if (coupon.getBrandImageKey() != null && !coupon.getBrandImageKey().isEmpty()) {
                    ImageLoader.getInstance().loadImageWithContextPlaceholder(context,
                            ImageUrlUtil.buildResizedImageUrl(coupon.getBrandImageKey(), ImageSize.Small, ImageType.Brand), R.drawable.icon_mm_coupon, logoImg);
                } else {
                    if (coupon.getMerchantImageKey() != null && !coupon.getMerchantImageKey().isEmpty()) {
                        ImageLoader.getInstance().loadImageWithContextPlaceholder(context,
                                ImageUrlUtil.buildResizedImageUrl(coupon.getMerchantImageKey(), ImageSize.Small, ImageType.Merchant), R.drawable.icon_mm_coupon, logoImg);
                    } else {
                        logoImg.setImageResource(R.drawable.icon_mm_coupon);
                    }
                }


                tvCouponPrice.setText(PriceFormatUtil.formatNumberShort(coupon.getCouponAmount()));
                String localizedString = StringUtils2.getLocalizedString("LB_CA_COUPON_DISCOUNT_FIXED_THRESHOLD_AMOUNT");
                // The template's {0} is replaced with the short-formatted minimum spend.
                localizedString = localizedString.replace("{0}", PriceFormatUtil.formatNumberShort(coupon.getMinimumSpendAmount()));
                tvCouponContent.setText(localizedString);
            }
        }

        final void handleClick(Coupon coupon, Context context, View view) {
            // For a claimed coupon, a non-zero segment merchant id opens the merchant page;
            // otherwise a non-zero segment brand id opens the brand page; with both zero nothing
            // happens.
            if (coupon.isClaimed()) {
                if (coupon.getSegmentMerchantId() == 0) {
                    if (coupon.getSegmentBrandId() == 0) {
                        return;
                    }
                    UrlRouter.getInstance().openUrl("https://m.shop.example/#/brand/" + coupon.getSegmentBrandId());
                } else {
                    UrlRouter.getInstance().openUrl("https://m.shop.example/#/merchant/" + coupon.getSegmentMerchantId());
                }
            } else {
                // Claiming needs a valid user, and anyone else is sent to login with a LoginAction
                // built from the click's context.
                if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
                    LoginManager.getInstance().launchLogin(new LoginAction(context, 859));
                } else {
                    // The claim uses the adapter's context. Success rebinds all rows through
                    // notifyDataSetChanged, and an error changes nothing here.
                    CouponManager.getInstance().claimCoupon(coupon, ChannelItemAdapter.this.context, new CouponManager.ClaimCallback() {
                        @Override
                        public void onClaimSuccess(String msg) {
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onClaimError(String errMessage) {
                        }
                    });
                }
            }
        }

        public void setClaimed(boolean isClaimed) {
            // Called on every bind, so a row reused for an unclaimed coupon gets these text views
            // enabled again.
            tvCouponContent.setEnabled(!isClaimed);
            tvCouponPrice.setEnabled(!isClaimed);
            tvMoneyUnit.setEnabled(!isClaimed);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        if (coupons == null)
            return 0;
        return coupons.size();
    }

}
