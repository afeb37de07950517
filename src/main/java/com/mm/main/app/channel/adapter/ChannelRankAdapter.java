/*
 * Shows ranking banners in a RecyclerView, one cell per banner, each with a banner image, a title,
 * a more link and five ranked product slots. inflateRankCell sizes each cell from the screen width
 * and the aspect ratio given at construction. bindRankCell then fills the banner part and calls
 * bindProduct once for each of the first five skus. Clicks go through RankClickListener and
 * ProductClickListener, which call back into openRankLink and openProductLink to open the banner's
 * or the product's link through UrlRouter. The item list is kept as passed in and read on every
 * bind and count, so changes to it must be announced to the adapter.
 */
package com.mm.main.app.channel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.main.app.channel.data.RankingBannerSection;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.storefront.app.R;

import java.util.List;

public class ChannelRankAdapter extends RecyclerView.Adapter<ChannelRankAdapter.RankViewHolder> {

    private Context context;
    /**
     * Ranking banners, one per cell; each must hold at least five skus that are RankingSkuItem
     * instances, because bindRankCell reads indexes 0 to 4 and casts them.
     */
    private List<RankingBannerSection.RankingBanner> items;
    /**
     * Width-to-height ratio that inflateRankCell divides the cell width by to get the cell height.
     */
    private float aspectRatio;

    public ChannelRankAdapter(Context context, List<RankingBannerSection.RankingBanner> items,
                              float aspectRatio) {
        this.context = context;
        this.items = items;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        return inflateRankCell(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RankViewHolder holder, final int position) {
        bindRankCell(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows a place in the list rather than a
        // particular banner.
        return position;
    }

    public RankViewHolder inflateRankCell(final ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the view layout params from the parent,
        // which the next two lines then resize.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel_cell_rank, parent, false);
        // Integer arithmetic: on a screen 1080 pixels wide, 1080 * 7 / 8 gives 945.
        v.getLayoutParams().width = DensityUtils.getScreenWidth() * 7 / 8;
        // Height follows the ratio, for example 945 / 1.5 gives 630 pixels; the int cast drops any
        // fraction.
        v.getLayoutParams().height = (int) (v.getLayoutParams().width / aspectRatio);
        return new RankViewHolder(v);
    }

    /**
     * Fills one cell: it loads the large banner image and sets the title, wires and tags the more
     * link, tags the cell, and then binds the five product slots in rank order.
     */
    public void bindRankCell(RankViewHolder holder, final int position) {
        String url = ImageUrlUtil
                .buildResizedImageUrl(items.get(position).getData().getImageUrl(),
                        ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Banner);
        ImageLoader.getInstance().loadImage(url, holder.bannerImage);
        holder.titleText.setText(items.get(position).getData().getBannerName());

        // The listener keeps the position from this bind, so the more link opens the banner that
        // was at that position.
        holder.moreText
                .setOnClickListener(new RankClickListener(this, position));
        UITrackHelper.setDataTag(holder.moreText, items.get(position).getData().getDId(),
                items.get(position).getData().getDType());
        UITrackHelper.setMediaUrl(holder.itemView, items.get(position).getData().getVid());

        // Slot n takes the sku at index n - 1; fewer than five skus throws
        // IndexOutOfBoundsException, and an element of another type throws ClassCastException.
        bindProduct(holder.rank1Layout, (RankingBannerSection.RankingSkuItem) items.get(position).getSkus().get(0));
        bindProduct(holder.rank2Layout, (RankingBannerSection.RankingSkuItem) items.get(position).getSkus().get(1));
        bindProduct(holder.rank3Layout, (RankingBannerSection.RankingSkuItem) items.get(position).getSkus().get(2));
        bindProduct(holder.rank4Layout, (RankingBannerSection.RankingSkuItem) items.get(position).getSkus().get(3));
        bindProduct(holder.rank5Layout, (RankingBannerSection.RankingSkuItem) items.get(position).getSkus().get(4));
    }

    final void openRankLink(int position, View view) {
        // Called by RankClickListener; the view argument is not read.
        UrlRouter.getInstance().openUrl(items.get(position).getData().getLink());
    }

    /**
     * Fills one ranked slot, looking up its child views by id on every call, then sets tracking,
     * the small product icon, the name and the price.
     */
    private void bindProduct(RelativeLayout rankLayout, RankingBannerSection.RankingSkuItem product) {
        ImageView ivIcon = (ImageView) rankLayout.findViewById(R.id.icon_img);
        ImageView ivCart = (ImageView) rankLayout.findViewById(R.id.cart_icon);
        TextView tvTitle = (TextView) rankLayout.findViewById(R.id.name_tv);
        TextView tvSalePrice = (TextView) rankLayout.findViewById(R.id.sales_price);
        TextView tvCost = (TextView) rankLayout.findViewById(R.id.original_price);

        UITrackHelper.setMediaUrl(rankLayout, product.getData().getVid());

        String iconImageUrl = ImageUrlUtil.buildResizedImageUrl(product.getData().getImageUrl(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Product);
        final ImageLoader imageLoader = ImageLoader.getInstance();
        // The icon loads before the sku check, so a slot with no sku still shows its image.
        imageLoader.loadImageWithContext(context, iconImageUrl,
                ivIcon);
        // Without a sku there is no name or price to show, so this call clears the slot's name,
        // price and click listener and stops here.
        if (product.getSku() == null) {
            rankLayout.setOnClickListener(null);
            tvTitle.setText("");
            tvSalePrice.setVisibility(View.GONE);
            tvCost.setVisibility(View.GONE);
            return;
        }
        // The listener holds the product itself, so a click opens that product's link whatever the
        // slot shows later.
        rankLayout.setOnClickListener(new ProductClickListener(product));
        Sku sku = product.getSku();
        tvTitle.setText(product.getSku().getSkuName());

        //Set price
        if (sku.getPriceSale() == null || sku.getPriceSale() <= 0 ||
                !(ServerTimeManager.getInstance()
                        .isWithinPeriod(sku.getSaleFrom(), sku.getSaleTo(), true))) {
            // Reached when the sale price is missing, zero or less, or the server time is outside
            // the sale window; only the retail price shows. Both branches set visibility, because
            // a reused slot may have been hidden by the no-sku branch.
            tvSalePrice.setVisibility(View.VISIBLE);
            tvCost.setVisibility(View.GONE);
            tvSalePrice.setText(PriceFormatUtil.formatCurrency(product.getSku().getPriceRetail()));
        } else {
            // Sale case: for example, a sale price of 80 and a retail price of 100 inside the
            // window show 80 as the sale price and 100 struck through as the original price.
            tvSalePrice.setVisibility(View.VISIBLE);
            tvCost.setVisibility(View.VISIBLE);

            tvSalePrice.setText(
                    PriceFormatUtil.formatCurrency((product.getSku().getPriceSale())));
            tvCost.setText(PriceFormatUtil.formatCurrency(product.getSku().getPriceRetail()));
            DensityUtils.setStrikeThrough(tvCost);
        }
    }

    /**
     * Static, so ProductClickListener can call it with only the product it holds.
     */
    final static void openProductLink(RankingBannerSection.RankingSkuItem product, View view) {
        UrlRouter.getInstance().openUrl(product.getData().getLink());
    }

    /**
     * Looks up the banner views and the five slot layouts once per inflated cell; bindProduct then
     * searches only inside each slot.
     */
    public class RankViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;
        public TextView titleText;
        TextView moreText;

        RelativeLayout rank1Layout;
        RelativeLayout rank2Layout;
        RelativeLayout rank3Layout;
        RelativeLayout rank4Layout;
        RelativeLayout rank5Layout;

        public RankViewHolder(View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.image_view);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            moreText = (TextView) itemView.findViewById(R.id.more_tv);

            rank1Layout = (RelativeLayout) itemView.findViewById(R.id.layout_rank1);
            rank2Layout = (RelativeLayout) itemView.findViewById(R.id.layout_rank2);
            rank3Layout = (RelativeLayout) itemView.findViewById(R.id.layout_rank3);
            rank4Layout = (RelativeLayout) itemView.findViewById(R.id.layout_rank4);
            rank5Layout = (RelativeLayout) itemView.findViewById(R.id.layout_rank5);
        }
    }

}
