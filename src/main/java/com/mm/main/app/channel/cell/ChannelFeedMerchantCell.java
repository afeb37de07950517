/*
 * Binds a feed item that wraps a merchant into a cell showing an image, the merchant name, a line
 * of new-style and new-sale counts, and markers for new store, cross-border and coupons; a
 * debounced click opens the merchant's page. onBind hands only FeedMerchantItem items to
 * bindFeedItem. bindFeedItem stores the item's component data before calling bindMerchant, which
 * reads that stored data to choose the image. ButterKnife fills the view fields in the
 * constructor.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.channel.data.FeedMerchantItem;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.utils.DebouncedClickListener;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.RoundedCornersTransformation;
import com.mm.storefront.app.R;

public class ChannelFeedMerchantCell extends ChannelCell {
    @BindView(R.id.post_feed_merchant_img)
    ImageView imgPost;
    @BindView(R.id.post_feed_merchant_video)
    ImageView videoIv;
    @BindView(R.id.post_feed_merchant_name)
    TextView nameTv;
    @BindView(R.id.post_feed_merchant_des)
    TextView desTv;
    @BindView(R.id.post_feed_merchant_overseas)
    TextView overSeasTv;
    @BindView(R.id.post_feed_merchant_new_store)
    TextView newTv;
    @BindView(R.id.post_feed_merchant_fee)
    TextView moneyOffTv;

    /**
     * Component data of the item being bound; bindFeedItem sets it before bindMerchant reads it,
     * so a direct call to bindMerchant uses whatever the last bound item left here.
     */
    private ComponentData componentData;

    public ChannelFeedMerchantCell(final Context context, int id, final ViewGroup parent) {
        super(context, id, parent);
        bindViews();
    }

    private void bindViews() {
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void onBind(final UICollectView.Cell item, final int position, boolean isScrolling) {
        // Items of any other type are skipped, and the cell's views stay as they were.
        if (item instanceof FeedMerchantItem) {
            bindFeedItem((FeedMerchantItem) item, position);
        }
    }

    private void bindFeedItem(final FeedMerchantItem merchantItem, int position) {
        componentData = merchantItem.getComponentData();
        bindMerchant(merchantItem.getMerchant(), position);
        // Tags the whole cell with the component's vid, or with null when the item has no
        // component data.
        UITrackHelper.setMediaUrl(itemView, componentData != null ? componentData.getVid() : null);
    }

    public void bindMerchant(final Merchant merchant, final int position) {
        // With no merchant nothing is rebound, so a reused cell keeps its previous content.
        if (merchant == null) {
            return;
        }

        String imageUrl = "";
        // The component image takes priority over the merchant's large logo, and either one is
        // resized with the small post size. If neither is set, the url stays empty.
        if (componentData != null && !TextUtils.isEmpty(componentData.getImageUrl())) {
            imageUrl = componentData.getImageUrl();
            imageUrl = ImageUrlUtil
                    .buildResizedImageUrl(imageUrl,
                            ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Post);
        } else if (!TextUtils.isEmpty(merchant.getLargeLogoImage())) {
            imageUrl = merchant.getLargeLogoImage();
            imageUrl = ImageUrlUtil
                    .buildResizedImageUrl(imageUrl,
                            ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Post);
        }

        ImageLoader.getInstance().loadBitmapWithTransformContext(
                getItemContext(), imageUrl, R.drawable.img_post_placeholder,
                new RoundedCornersTransformation(DensityUtils.dipToPxRounded(4.0f), 3), imgPost);
        nameTv.setText(merchant.getMerchantName());
        // Example: 0 new styles and 5 new sales show only the sale text. When both counts are
        // positive, the sale text follows the style text with no separator.
        if (merchant.getNewStyleCount() > 0 || merchant.getNewSaleCount() > 0) {
            desTv.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();

            if (merchant.getNewStyleCount() > 0) {
                builder.append(
                        String.format(MyApplication.appContext.getString(R.string.string_new_style),
                                merchant.getNewStyleCount() + ""));
            }
            if (merchant.getNewSaleCount() > 0) {
                builder.append(
                        String.format(MyApplication.appContext.getString(R.string.string_new_sales),
                                merchant.getNewSaleCount() + ""));
            }
            desTv.setText(builder.toString());
        } else {
            desTv.setVisibility(View.GONE);
        }

        // The flag must equal exactly 1 for the marker to show; any other value hides it.
        if (merchant.getIsNew() == 1) {
            newTv.setVisibility(View.VISIBLE);
        } else {
            newTv.setVisibility(View.GONE);
        }

        // Same rule as the new-store flag: only a value of 1 shows the cross-border marker.
        if (merchant.getIsCrossBorder() == 1) {
            overSeasTv.setVisibility(View.VISIBLE);
        } else {
            overSeasTv.setVisibility(View.GONE);
        }

        // Each marker is set in both branches, so a reused cell never keeps a marker from a
        // previous merchant.
        if (merchant.getCouponCount() > 0) {
            moneyOffTv.setVisibility(View.VISIBLE);
        } else {
            moneyOffTv.setVisibility(View.GONE);
        }

        //Item click event
        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                // Builds the merchant page address from the id of the merchant captured at bind
                // time.
                UrlRouter.getInstance().openUrl("https://m.shop.example/#/merchant/" + merchant.getMerchantId());
            }
        });
    }
}
