/*
 * Renders one product page: a banner that is an image or a video with a cover, above a row of
 * sub-product slots with image, brand name and prices. It is filled either through onBind, which
 * applies section padding and shows the first banner group, or directly through bindItem when
 * ProductBannerAdapter reuses it as a pager page. Clicks on the banner, more button and video all
 * reach onChildClick through one ProductItemClickListener, while each sub-product slot opens its
 * own link. bindClick returns the video only while it is visible, and onActiveChanged, onInactive
 * and the adapter use it to drive playback.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.core.foundation.AppContext;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.tracking.ComponentVid;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.data.ComponentSection;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.ProductVideoLauncher;
import com.mm.main.app.utils.RoundedBorderTransformation;
import com.mm.main.app.utils.VideoManager;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.ChannelVideoView;
import com.mm.main.app.view.ChildViewWatcher;
import com.mm.main.app.view.video.VideoViewBase;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProductPagerItemCell extends ChannelCell implements ChildViewWatcher.ChildViewCallback {
    private static final int horizontalPadding = DensityUtils.dipToPxRounded(15.0F);
    /**
     * Chooses the 4dp rounded-corner load or a plain load for the banner image; only onBind
     * changes it, so pages bound only through bindItem keep true.
     */
    private boolean roundCorners = true;

    private ChannelVideoView video;
    /**
     * Banner data from the last bindItem; while it is null, onChildClick does nothing.
     */
    private ComponentData currentData;
    private RoundedBorderTransformation cornerTransform;
    final private View.OnClickListener itemClickListener;

    private View bannerLayout;
    private ImageView bannerImage;
    private ViewStub videoStub;
    private View moreButton;

    private ViewGroup subProductsLayout;
    /**
     * One holder per ViewGroup child of the sub-product layout, found once in the constructor;
     * other children get no holder.
     */
    private List<SubProductHolder> subHolders = new ArrayList<>();

    public ProductPagerItemCell(Context context, ViewGroup parent) {
        super(context, R.layout.item_channel_product_pager, parent);
        itemClickListener = new ProductItemClickListener(this);
        cornerTransform = new RoundedBorderTransformation(DensityUtils.dipToPxRounded(4.0F), "");
        this.bannerLayout = itemView.findViewById(R.id.layout_banner);
        this.bannerImage = itemView.findViewById(R.id.iv_banner);

        this.videoStub = itemView.findViewById(R.id.view_stub_video);
        this.moreButton = itemView.findViewById(R.id.view_more);
        this.subProductsLayout = itemView.findViewById(R.id.layout_sub_product);

        int subCount = subProductsLayout.getChildCount();
        for (int i = 0; i < subCount; i++) {
            View child = subProductsLayout.getChildAt(i);
            if (child instanceof ViewGroup) {
                subHolders.add(new SubProductHolder(child));
            }
        }

        // Both views share one listener; onChildClick tells them apart by identity and type.
        bannerImage.setOnClickListener(itemClickListener);
        moreButton.setOnClickListener(itemClickListener);

    }

    final void onChildClick(View child) {
        if (currentData == null) {
            return;
        }

        // The more button is checked first; it and the video open through launchVideoFromChannel,
        // while the banner image goes through launchVideoFromImage with the same resized URL it
        // was loaded from.
        if (child == moreButton || child instanceof ChannelVideoView) {
            ProductVideoLauncher.launchVideoFromChannel(currentData.getLink(), video);

        } else if (child instanceof ImageView) {
            String url = ImageUrlUtil.buildResizedImageUrl(currentData.getImageUrl(),
                    ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Banner);
            ProductVideoLauncher.launchVideoFromImage(currentData.getLink(), bannerImage, url, true);
        }
    }

    @Override
    public void onActiveChanged(boolean active) {
        // Only a visible video is played when the cell becomes active; an image banner does
        // nothing.
        if (bindClick() != null && active) {
            VideoManager.getInstance().playIfWifi(bindClick());
        }
    }

    @Override
    public void onInactive() {
        if (bindClick() != null) {
            VideoManager.getInstance().stop(bindClick());
        }
    }

    @Override
    protected void onBind(UICollectView.Cell cell, int position, boolean forceUpdate) {
        // Forced or null binds, and sections without banners, leave the previous content in place.
        if (forceUpdate || cell == null) {
            return;
        }

        // The cast assumes any non-null cell bound here is a ComponentSection.
        ComponentSection section = (ComponentSection) cell;
        if (section.getBanners() == null || section.getBanners().size() == 0) {
            return;
        }

        // Sub-products always get 15dp side padding; the banner takes the component padding in dp
        // when set, else 15dp.
        subProductsLayout.setPadding(horizontalPadding, subProductsLayout.getPaddingTop(), horizontalPadding, subProductsLayout.getPaddingBottom());

        Component component = section.getComponent();
        if (component != null && component.getPadding() != -1.0F) {
            int pad = DensityUtils.dipToPxRounded(component.getPadding());
            bannerLayout.setPadding(pad, bannerLayout.getPaddingTop(), pad, bannerLayout.getPaddingBottom());
            // Only positive padding rounds the corners: padding 0 gives an edge-to-edge banner
            // with square corners, and unset padding counts as rounded.
            roundCorners = component.getPadding() > 0;
        } else {
            roundCorners = true;
            bannerLayout.setPadding(horizontalPadding, bannerLayout.getPaddingTop(), horizontalPadding, bannerLayout.getPaddingBottom());
        }

        // Only the first banner group is shown when bound as a standalone cell.
        bindItem(section.getBanners().get(0));
    }

    void bindItem(ComponentSection.BannerGroup item) {
        this.currentData = item.getData();
        if (this.currentData != null) {
            // Tags the banner image with the item's tracking id; the no-data branch clears it.
            UITrackHelper.setViewData(bannerImage, currentData.getVid());
            String url = ImageUrlUtil.buildResizedImageUrl(currentData.getImageUrl(),
                    ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Banner);

            if (!TextUtils.isEmpty(currentData.getVideoUrl())) {
                moreButton.setVisibility(View.VISIBLE);
                bannerImage.setVisibility(View.INVISIBLE);

                // The stub inflates once per cell; the callbacks set here use the cell's fields,
                // so they stay valid when a reused page is rebound to other data.
                if (video == null) {
                    video = (ChannelVideoView) videoStub.inflate();
                    video.setVideoClickListener(() -> itemClickListener.onClick(video));
                    video.setVideoCallback(new VideoViewBase.VideoCallback() {
                        @Override
                        public void onVideoPlay() {
                            moreButton.setVisibility(View.GONE);
                        }

                        @Override
                        public void onVideoStop() {
                            moreButton.setVisibility(View.VISIBLE);
                        }
                    });
                }

                // Made visible again in case an earlier image bind hid it; bindClick depends on
                // this visibility.
                video.setVisibility(View.VISIBLE);
                ChannelVideoView.SavedState savedState = video.play(url, currentData.getVideoUrl(), currentData.getVideoState(), currentData.getVid());
                // Storing the returned state on the data item lets the next bind of the same item
                // resume from it.
                currentData.setVideoState(savedState);

            } else {
                // hide no matter inited or not
                if (video != null) {
                    // Stopped before hiding, so a reused page that showed a video does not keep
                    // playing under the image.
                    VideoManager.getInstance().stop(video);
                    video.setVisibility(View.INVISIBLE);
                }

                moreButton.setVisibility(View.GONE);

                bannerImage.setVisibility(View.VISIBLE);
                if (roundCorners) {
                    ImageLoader.getInstance().loadBitmapWithTransformContext(getItemContext(),
                            url, R.drawable.img_post_placeholder, cornerTransform, bannerImage);
                } else {
                    ImageLoader.getInstance().loadImageWithContextPlaceholder(getItemContext(),
                            url, R.drawable.img_post_placeholder, bannerImage);
                }

            }

        } else {
            // With no data the tracking id is cleared, any video is stopped and hidden, and the
            // placeholder is shown.
            UITrackHelper.setViewData(bannerImage, (ComponentVid) null);

            if (video != null) {
                VideoManager.getInstance().stop(video);
                video.setVisibility(View.INVISIBLE);
            }

            moreButton.setVisibility(View.GONE);

            bannerImage.setVisibility(View.VISIBLE);

            bannerImage.setImageResource(R.drawable.img_post_placeholder);
        }

        List<ComponentSection.SkuItem> skus = item.getSkus();
        int length = skus != null ? skus.size() : 0;
        // Loops over slots, not SKUs: with 3 slots and 2 SKUs the third slot is cleared with null,
        // and SKUs past the slot count are not shown.
        for (int i = 0; i < subHolders.size(); i++) {
            ComponentSection.SkuItem subItem = skus != null && i < length ? skus.get(i) : null;
            SubProductHolder holder = subHolders.get(i);
            holder.bindSubItem(subItem);
        }
    }

    /**
     * Returns the video only while VISIBLE, else null; it is the current video for playback
     * decisions here and in ProductBannerAdapter.
     */
    public ChannelVideoView bindClick() {
        if (video != null && video.getVisibility() == View.VISIBLE) {
            return video;
        } else {
            return null;
        }
    }

    static class SubProductHolder {
        View itemView;
        ImageView image;
        TextView nameText;
        TextView salePriceText;
        TextView retailPriceText;

        private ComponentSection.SkuItem subItem;


        private SubProductHolder(View root) {
            this.itemView = root;
            this.image = root.findViewById(R.id.iv_sub_image);
            this.nameText = root.findViewById(R.id.tv_sub_product_name);
            this.salePriceText = root.findViewById(R.id.tv_sub_price_sale);
            this.retailPriceText = root.findViewById(R.id.tv_sub_price_retail);
            // Strikes through whatever the retail price text shows, since it only appears next to
            // a sale price.
            this.retailPriceText.setPaintFlags(retailPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Each slot's root carries its own listener, which calls onItemClick.
            root.setOnClickListener(new SubProductClickListener(this));
        }

        final void onItemClick(View child) {
            // A slot without an SKU item or its data opens nothing.
            if (subItem != null && subItem.getData() != null) {
                UrlRouter.getInstance().openUrl(subItem.getData().getLink());
            }
        }

        private void bindSubItem(ComponentSection.SkuItem subItem) {
            // Kept so a click after a rebind opens the new item's link.
            this.subItem = subItem;

            ComponentData data = subItem != null ? subItem.getData() : null;
            Sku sku = subItem != null ? subItem.getSku() : null;

            if (data != null) {
                UITrackHelper.setViewData(itemView, data.getVid());
            } else {
                UITrackHelper.setViewData(itemView, (ComponentVid) null);
            }

            String url = data != null ? ImageUrlUtil.buildResizedImageUrl(data.getImageUrl(),
                            ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Product)
                    : null;
            // Without data the image is hidden but keeps its space.
            if (url != null) {
                image.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImageWithPlaceholder(url, R.drawable.img_post_placeholder_small, image);

            } else {
                image.setVisibility(View.INVISIBLE);
            }

            if (sku != null) {
                nameText.setText(sku.getBrandName());
                // The sale price wins only when positive and ServerTimeManager reports the time
                // within the sale window; it then shows in red with the struck retail price beside
                // it. Otherwise the retail price shows in the secondary colour and the second text
                // is gone.
                if (sku.getPriceSale() > 0 && ServerTimeManager.getInstance().isWithinPeriod(sku.getSaleFrom(), sku.getSaleTo(), true)) {
                    salePriceText.setText(PriceFormatUtil.formatCurrency(sku.getPriceSale().doubleValue()));
                    salePriceText.setTextColor(AppContext.getColor(R.color.mm_red));

                    retailPriceText.setVisibility(View.VISIBLE);
                    retailPriceText.setText(PriceFormatUtil.formatCurrency(sku.getPriceRetail().doubleValue()));

                } else {
                    salePriceText.setTextColor(AppContext.getColor(R.color.secondary2));
                    salePriceText.setText(PriceFormatUtil.formatCurrency(sku.getPriceRetail().doubleValue()));
                    retailPriceText.setVisibility(View.GONE);
                }
            } else {
                nameText.setText("");
                salePriceText.setText("");
                retailPriceText.setText("");
            }
        }
    }

}
