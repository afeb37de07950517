/*
 * Lays out a merchant's about page as a single list: a description header at position 0, one image
 * row per URL, and a rating summary footer at the end. With three image URLs the count is 5:
 * header at 0, images at 1 to 3, footer at 4. The rating data arrives later through setSummary,
 * which refreshes only the footer row. The description, context and the header and image holders
 * are inherited from MerchantProfileDescriptionAdapter.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.response.MerchantSummaryResponse;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

public class MerchantDescriptionAdapter extends MerchantProfileDescriptionAdapter {
    /**
     * Null until setSummary is called; while it is null the footer binds without changing its
     * views.
     */
    MerchantSummaryResponse summary;

    /**
     * View types: 1 is the header, 2 is an image row, 3 is the footer.
     */
    private final static int footerType = 3;

    public MerchantDescriptionAdapter(Context context, ProfileDescription description) {
        super(context, description);
    }

    public void setSummary(MerchantSummaryResponse summary) {
        this.summary = summary;
        // The footer is always the last index, so only that row is rebound.
        notifyItemChanged(getItemCount()-1);
    }

    @Override
    public int getItemCount() {
        // The extra two rows are the header and the footer; a null description shows nothing at
        // all.
        return description != null ? this.description.imageUrls.size() + 2 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so with no images the count is 2: the header at 0 and the
        // footer at 1.
        if (position == 0) {
            return 1;
        } else if (position == getItemCount() - 1) {
            return footerType;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new DescriptionViewHolder(LayoutInflater.from(context).inflate(R.layout.about_merchant_description, parent, false));
            case 2:
                return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.merchant_image, parent, false));
            default:
                // Every type other than 1 and 2, including footerType, gets the rating footer.
                return new SummaryViewHolder(LayoutInflater.from(context).inflate(R.layout.merchant_score_rating, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            DescriptionViewHolder vh = (DescriptionViewHolder) holder;
            vh.summaryView.setText(description.getSummary());
            vh.nameView.setText(description.getName());
        } else if (getItemViewType(position) == 2) {
            ImageViewHolder vh = (ImageViewHolder) holder;
            // Offset by one because the header takes index 0, so position 1 shows imageUrls[0].
            ImageLoader.getInstance().loadImage(description.imageUrls.get(position - 1), vh.imageView);
        } else if (getItemViewType(position) == footerType) {
            SummaryViewHolder vh = (SummaryViewHolder) holder;
            if ( summary != null && vh != null) {
                Double productScore = summary.getRatingProductDescriptionAverage();
                // intValue truncates, so any average below 1.0 hides the line: 0.8 becomes 0 and
                // is hidden, while 4.25 shows the label followed by 4.3.
                if (productScore != null && productScore.intValue() != 0) {
                    vh.tvProductScore.setText(String.format("%s %.1f", StringUtils2.getLocalizedString("LB_CA_PROD_DESC"), productScore));
                    vh.tvProductScore.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the line's space in the layout, unlike GONE.
                    vh.tvProductScore.setVisibility(View.INVISIBLE);
                }

                Double customerServiceRating = summary.getRatingServiceAverage();
                if (customerServiceRating != null && customerServiceRating.intValue() != 0) {
                    vh.tvCustomerServiceScore.setText(String.format("%s %.1f", StringUtils2.getLocalizedString("LB_CA_CUST_SERVICE"), customerServiceRating));
                    vh.tvCustomerServiceScore.setVisibility(View.VISIBLE);
                } else {
                    vh.tvCustomerServiceScore.setVisibility(View.INVISIBLE);
                }

                Double shipmentRating = summary.getRatingLogisticsAverage();
                if (shipmentRating != null && shipmentRating.intValue() != 0) {
                    vh.tvShipmentRating.setText(String.format("%s %.1f", StringUtils2.getLocalizedString("LB_CA_SHIPMENT_RATING"), shipmentRating));
                    vh.tvShipmentRating.setVisibility(View.VISIBLE);
                } else {
                    vh.tvShipmentRating.setVisibility(View.INVISIBLE);
                }

                // When all three lines are hidden the whole footer collapses; the else branch
                // restores it because recycled views keep their last visibility.
                if (vh.tvShipmentRating.getVisibility() == View.INVISIBLE && vh.tvCustomerServiceScore.getVisibility() == View.INVISIBLE && vh.tvProductScore.getVisibility() == View.INVISIBLE){
                    vh.itemView.setVisibility(View.GONE);
                } else {
                    vh.itemView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Holds the footer's three rating lines, which ButterKnife binds in the constructor.
     */
    static class SummaryViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.tvProductScore) TextView tvProductScore;
        @BindView(R.id.tvCustomerServiceScore) TextView tvCustomerServiceScore;
        @BindView(R.id.tvShipmentRating) TextView tvShipmentRating;

        public SummaryViewHolder(View itemView) {
            super(itemView);

            this.unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
