/*
 * Binds a feed item that wraps a brand into a cell showing an image, the brand name, a line of
 * new-style and new-sale counts and a coupon marker, and opens the brand's page on a debounced
 * click. onBind hands only FeedBrandItem items to bindFeedItem. bindFeedItem stores the item's
 * component data before calling bindBrand, which reads that stored data to choose the image.
 * ButterKnife fills the view fields in the constructor, so they are ready before the first bind.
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

import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.channel.data.FeedBrandItem;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.utils.DebouncedClickListener;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.RoundedCornersTransformation;
import com.mm.storefront.app.R;

public class ChannelFeedBrandCell extends ChannelCell {
    @BindView(R.id.post_feed_brand_img)
    ImageView imgPost;
    @BindView(R.id.post_feed_brand_video)
    ImageView videoIv;
    @BindView(R.id.post_feed_brand_name)
    TextView nameTv;
    @BindView(R.id.post_feed_brand_des)
    TextView desTv;
    @BindView(R.id.post_feed_brand_fee)
    TextView moneyOffTv;

    /**
     * Component data of the item being bound; bindFeedItem sets it before bindBrand reads it, so a
     * direct call to bindBrand uses whatever the last bound item left here.
     */
    private ComponentData componentData;

    public ChannelFeedBrandCell(final Context context, int id, final ViewGroup parent) {
        super(context, id, parent);
        bindViews();
    }

    private void bindViews() {
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void onBind(final UICollectView.Cell item, final int position, boolean isScrolling) {
        // Items of any other type are skipped, and the cell's views stay as they were.
        if (item instanceof FeedBrandItem) {
            bindFeedItem((FeedBrandItem) item, position);
        }
    }

    private void bindFeedItem(final FeedBrandItem brandItem, int position) {
        componentData = brandItem.getComponentData();
        bindBrand(brandItem.getBrand(), position);
        // Tags the whole cell with the component's vid, or with null when the item has no
        // component data.
        UITrackHelper.setMediaUrl(itemView, componentData != null ? componentData.getVid() : null);
    }

    public void bindBrand(final Brand brand, final int position) {
        // With no brand nothing is rebound, so a reused cell keeps its previous content.
        if (brand == null) {
            return;
        }

        String imageUrl = "";
        // The component image takes priority over the brand's large logo. Either one is resized to
        // the small brand size, and if neither is set the url stays empty.
        if (componentData != null && !TextUtils.isEmpty(componentData.getImageUrl())) {
            imageUrl = componentData.getImageUrl();
            imageUrl = ImageUrlUtil
                    .buildResizedImageUrl(imageUrl,
                            ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand);
        } else if (!TextUtils.isEmpty(brand.getLargeLogoImage())) {
            imageUrl = brand.getLargeLogoImage();
            imageUrl = ImageUrlUtil
                    .buildResizedImageUrl(imageUrl,
                            ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand);
        }

        ImageLoader.getInstance().loadBitmapWithTransformContext(
                getItemContext(), imageUrl, R.drawable.img_post_placeholder,
                new RoundedCornersTransformation(DensityUtils.dipToPxRounded(4.0f), 3), imgPost);
        nameTv.setText(brand.getBrandName());
        // Example: 3 new styles and 0 new sales show only the style text. When both counts are
        // positive, the sale text is appended right after the style text with no separator.
        if (brand.getNewStyleCount() > 0 || brand.getNewSaleCount() > 0) {
            desTv.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();

            if (brand.getNewStyleCount() > 0) {
                builder.append(
                        String.format(MyApplication.appContext.getString(R.string.string_new_style),
                                brand.getNewStyleCount() + ""));
            }
            if (brand.getNewSaleCount() > 0) {
                builder.append(
                        String.format(MyApplication.appContext.getString(R.string.string_new_sales),
                                brand.getNewSaleCount() + ""));
            }
            desTv.setText(builder.toString());
        } else {
            desTv.setVisibility(View.GONE);
        }

        // The coupon marker shows only for a positive coupon count and is hidden otherwise, so a
        // reused cell never keeps a stale marker.
        if (brand.getCouponCount() > 0) {
            moneyOffTv.setVisibility(View.VISIBLE);
        } else {
            moneyOffTv.setVisibility(View.GONE);
        }

        //Item click event
        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                // Builds the brand page address from the id of the brand captured at bind time.
                UrlRouter.getInstance().openUrl("https://m.shop.example/#/brand/" + brand.getBrandId());
            }
        });
    }
}
