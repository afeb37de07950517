/*
 * Lays out a row of banner images from a BrandBannerItem side by side, with equal widths, directly
 * inside the cell's own view. bindImages sizes an array to the item count, works out the side
 * margins, the gap between images and one aspect ratio taken from the first item. It then either
 * rebuilds the children when their count differs or reuses the existing RatioImageView children.
 * Each image loads its resized URL and gets a listener that opens its own item's link. Views and
 * items are matched by index.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.data.BrandBannerItem;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.RoundedBorderTransformation;
import com.mm.main.app.view.RatioImageView;
import com.mm.storefront.app.R;

public class MultiImageCell extends ChannelCell {

    private ViewGroup container;
    private RatioImageView[] imageViews;
    /**
     * Taken from the first item and applied to every image in the row.
     */
    private float ratio = 1;

    public MultiImageCell(Context context, int type, ViewGroup group) {
        super(context, type, group);

        // The item view must be a ViewGroup, or this cast throws. It is the direct parent of the
        // image views.
        container = (ViewGroup) itemView;
        getClickListener();
    }

    @Override
    protected void onBind(final UICollectView.Cell item, int position, boolean refresh) {
        if (item instanceof BrandBannerItem) {
            bindImages((BrandBannerItem) item, position);
        }
    }

    private void getClickListener(){}

    private void bindImages(final BrandBannerItem brand, int position) {

        // The list must hold at least one item, since get(0) is read below.
        imageViews = new RatioImageView[brand.getItems().size()];

        // A zero width with weight 1 gives each image an equal share of the row.
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        mainParams.weight = 1.0f;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A padding of -1 means unset and falls back to 15 dp. The cast truncates, so a padding of
        // 12.7 becomes 12 before the dp-to-pixel conversion.
        int margin = (int) brand.getComponent().getPadding() != -1 ? (int) brand.getComponent().getPadding() : 15;
        margin = DensityUtils.dipToPxRounded(margin);
        params.setMargins(margin, 0, margin, 0);
        itemView.setLayoutParams(params);
        // A ratio of zero or less is treated as missing, and the ratio becomes 1.
        if (brand.getItems().get(0).getRatio() > 0) {
            ratio = brand.getItems().get(0).getRatio();
        } else {
            ratio = 1;
        }

        // The border width becomes the gap. Every image but the last gets it as a right margin,
        // and rows after the first also get it as a top margin to separate rows. For example,
        // three images give two right gaps and a flush right edge.
        int spacing = DensityUtils.dipToPxRounded(brand.getComponent().getBorder());
        if(brand.isFirstRow()) {
            mainParams.setMargins(0, 0, spacing, 0);
        } else {
            mainParams.setMargins(0, spacing, spacing, 0);
        }

        // The last image has no right margin, so the row ends flush with the side margin.
        LinearLayout.LayoutParams lastImageParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lastImageParams.weight = 1.0f;
        if(brand.isFirstRow()) {
            lastImageParams.setMargins(0, 0, 0, 0);
        } else {
            lastImageParams.setMargins(0, spacing, 0, 0);
        }

        if (container == null) return;

        // With an equal child count the children are reused and only rebound. They must then all
        // be RatioImageView, since they are cast below.
        if (container.getChildCount() != imageViews.length) {//skip add new views to exist again
            container.removeAllViews();
            for (int i = 0, count = imageViews.length; i < count; i++) {

                // New views take the ratio in the constructor, while reused views get it through
                // setmRatio.
                imageViews[i] = new RatioImageView(getItemContext(), ratio);
                if (i == count-1){
                    imageViews[i].setLayoutParams(lastImageParams);
                }
                else {
                    imageViews[i].setLayoutParams(mainParams);
                }

                imageViews[i].setOnClickListener(new ImageLinkClickListener(brand, i));
                if (container != null) {
                    container.addView(imageViews[i]);
                }

                String imageUrl = ImageUrlUtil.buildResizedImageUrl(brand.getItems().get(i).getImageUrl(),
                        ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Banner);
                ImageLoader.getInstance().loadBitmapWithTransformContext(getItemContext(),
                        imageUrl,
                        R.drawable.channel_placeholder,
                        new RoundedBorderTransformation(DensityUtils.dipToPxRounded(4), ""),
                        imageViews[i]);
                UITrackHelper.setMediaUrl(imageViews[i], brand.getItems().get(i).getVid());
            }
        } else {
            for (int i = 0, count = imageViews.length; i < count; i++) {
                imageViews[i] = (RatioImageView) container.getChildAt(i);
                // The ratio is set again because this item's first image may have a different
                // ratio than the one the view was built with.
                imageViews[i].setmRatio(ratio);

                if (i == count-1){
                    imageViews[i].setLayoutParams(lastImageParams);
                }
                else {
                    imageViews[i].setLayoutParams(mainParams);
                }

                // The listener is replaced on every bind so it points at the current item, not the
                // one bound when the view was created.
                imageViews[i].setOnClickListener(new ImageTapClickListener(brand, i));

                String imageUrl = ImageUrlUtil.buildResizedImageUrl(brand.getItems().get(i).getImageUrl(),
                        ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Banner);
                ImageLoader.getInstance().loadBitmapWithTransformContext(getItemContext(),
                        imageUrl,
                        R.drawable.channel_placeholder,
                        new RoundedBorderTransformation(DensityUtils.dipToPxRounded(4), ""),
                        imageViews[i]);
                UITrackHelper.setMediaUrl(imageViews[i], brand.getItems().get(i).getVid());
            }
        }
    }

    /*
    Image link click listener
     */
     static final void openImageLink(final BrandBannerItem brand, int index, View view) {
       // The index must be within the item list that the listener captured.
       UrlRouter.getInstance().openUrl(brand.getItems().get(index).getLink());

    }

    /*
    Image tap click listener
     */
     static final void openTappedImageLink(final BrandBannerItem brand, int index, View view) {
            UrlRouter.getInstance().openUrl(brand.getItems().get(index).getLink());
    }
}
