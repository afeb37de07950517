/*
 * Lays out a SubBannerSection as one row of equal-width tiles and opens a tile's link when it is
 * clicked. Each tile shows an image, a GIF or an inline video. bindShortCuts sets the row margins,
 * then either rebuilds all tiles or, when the child count already equals the data size, reuses the
 * ShortCutListHolder kept as each child's tag. The first tile with a visible video becomes
 * videoView. onActiveChanged plays it on Wi-Fi and onInactive stops it. Clicks reach the static
 * link openers through ShortCutListClickListener or ShortCutListLinkClickListener.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.data.SubBannerSection;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.VideoManager;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.ChannelVideoView;
import com.mm.main.app.view.ChildViewWatcher;
import com.mm.main.app.view.RatioRelativeLayout;
import com.mm.storefront.app.R;

public class ShortCutListCell extends ChannelCell implements ChildViewWatcher.ChildViewCallback {

    /**
     * One holder per data item, rebuilt as an array on every bind.
     */
    private ShortCutListHolder[] holders;
    /**
     * The video that visibility changes drive. It is null when no tile ended its bind with a
     * visible video.
     */
    private ChannelVideoView videoView;
    /**
     * Either the first item's positive ratio or -1, and shared by all tiles.
     */
    private float ratio = 1.0f;

    /**
     * The item view, which directly holds the tiles.
     */
    private ViewGroup container;

    public ShortCutListCell(Context c, int screenId, ViewGroup parent) {
        super(c, screenId, parent);
        this.container = (ViewGroup) itemView;
        bindClick();
    }

    @Override
    protected void onBind(UICollectView.Cell cell, final int position, boolean fullSpan) {

        if (cell instanceof SubBannerSection) {
            bindShortCuts((SubBannerSection) cell, position);
        }

    }

    private void bindShortCuts(SubBannerSection cell, final int position) {
        // Reset so only a video from the current data can be tracked.
        videoView = null;
        this.holders = new ShortCutListHolder[cell.getDataList().size()];
        SubBannerSection section = cell;

        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // A padding of -1 falls back to 15 dp. Other values are cast to int first, so 8.9 becomes
        // 8 dp. The result is used as both side margins of the row.
        int padding = DensityUtils.dipToPxRounded((int) section.getComponent().getPadding() == -1 ? 15f : (int) section.getComponent().getPadding());
        parentParams.setMargins(padding, 0, padding, 0);
        itemView.setLayoutParams(parentParams);
        // Tiles before the last split the width by weight 1 at width 0 and keep a right gap equal
        // to the component's border.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        params.setMargins(0, 0, DensityUtils.dipToPxRounded(section.getComponent().getBorder()), 0);
        params.gravity = Gravity.CENTER;
        params.weight = 1f;

        // The last tile has a zero margin, so no gap follows it.
        LinearLayout.LayoutParams lastLayoutParam = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        lastLayoutParam.gravity = Gravity.CENTER;
        lastLayoutParam.weight = 1f;
        lastLayoutParam.setMargins(0, 0, 0, 0);

        if (container != null) {
            // Reading item 0 requires at least one data item.
            if (section.getDataList().get(0).getRatio() > 0) {
                ratio = section.getDataList().get(0).getRatio();
            } else {
                ratio = -1.0f;
            }
            // With 3 tiles each video button gets a scale of 1/3, about 0.333.
            float scale = 1f / holders.length;
            // A count mismatch clears and rebuilds all tiles. A match reuses the children in
            // place.
            if (container.getChildCount() != holders.length) {
                container.removeAllViews();
                for (int i = 0, size = holders.length; i < size; i++) {

                    holders[i] = new ShortCutListHolder(getItemContext(), container);
                    holders[i].itemLayout.setmRatio(ratio);
                    if (i == size - 1) {
                        holders[i].itemLayout.setLayoutParams(lastLayoutParam);
                    } else {
                        holders[i].itemLayout.setLayoutParams(params);
                    }
                    holders[i].itemLayout.setOnClickListener(new ShortCutListClickListener(section, i));
                    if (container != null) {
                        container.addView(holders[i].itemLayout);
                    }
                    holders[i].bind(section.getDataList().get(i), scale);

                    // Keeps the first tile with a visible video. Other video tiles are ignored by
                    // onActiveChanged and onInactive.
                    if (videoView == null) {
                        videoView = holders[i].getPlayingVideoView();
                    }
                    // Records the item's vid on the tile through UITrackHelper.
                    UITrackHelper.setMediaUrl(holders[i].itemLayout, section.getDataList().get(i).getVid());
                }
            } else {
                // same number of items: reuse the holders stored as view tags
                for (int i = 0, size = holders.length; i < size; i++) {
                    // The holder comes back from the tag set in ShortCutListHolder's constructor.
                    // Children are matched to data by index.
                    holders[i] = (ShortCutListHolder) container.getChildAt(i).getTag();
                    holders[i].itemLayout.setmRatio(ratio);
                    if (i == size - 1) {
                        holders[i].itemLayout.setLayoutParams(lastLayoutParam);
                    } else {
                        holders[i].itemLayout.setLayoutParams(params);
                    }
                    // A new listener bound to the current section replaces the one from the
                    // previous bind.
                    holders[i].itemLayout.setOnClickListener(new ShortCutListLinkClickListener(section, i));
                    holders[i].bind(section.getDataList().get(i), scale);
                    if (videoView == null) {
                        videoView = holders[i].getPlayingVideoView();
                    }
                    UITrackHelper.setMediaUrl(holders[i].itemLayout, section.getDataList().get(i).getVid());
                }
            }
        }
    }

    /**
     * Opens, through UrlRouter, the link of the item at position. position must be within the
     * section's data list.
     */
    final static void openLink(final SubBannerSection section, final int position, View v) {
        UrlRouter.getInstance().openUrl(section.getDataList().get(position).getLink());
    }

    /**
     * Routes the same link as openLink. ShortCutListLinkClickListener calls this one.
     */
    final static void openLinkAt(final SubBannerSection section, final int position, View v) {
        UrlRouter.getInstance().openUrl(section.getDataList().get(position).getLink());
    }


    @Override
    public void onActiveChanged(boolean visible) {
        // Starts playback only on becoming visible. Whether it plays depends on playIfWifi.
        if (videoView != null && visible) {
            VideoManager.getInstance().playIfWifi(videoView);
        }
    }

    @Override
    public void onInactive() {
        // Stops the tracked video once the cell is inactive.
        if (videoView != null)
            VideoManager.getInstance().stop(videoView);
    }

    /**
     * Holds one tile's views and its lazily created video view. It is stored as the tile's tag so
     * a later bind with the same item count can reuse it.
     */
    private static class ShortCutListHolder {


        Context context;
        RatioRelativeLayout itemLayout;
        ImageView icon;
        ViewStub videoStub;
        ChannelVideoView videoView;

        private ShortCutListHolder(Context context, ViewGroup parent) {
            this.context = context;
            // Inflated against the parent for its layout params but not attached. The cell adds it
            // to the container itself.
            itemLayout = (RatioRelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_short_cut, parent, false);
            icon = (ImageView) itemLayout.findViewById(R.id.iv_image);
            videoStub = (ViewStub) itemLayout.findViewById(R.id.view_stub_video);
            // bindShortCuts reads this tag when it reuses tiles.
            itemLayout.setTag(this);
        }

        void bind(final ComponentData data, float scale) {
            // Also passed to play as the image shown with the video.
            String url = ImageUrlUtil.buildResizedImageUrl(data.getImageUrl(), ImageUrlUtil.ImageSize.Medium,
                    ImageUrlUtil.ImageType.Banner);

            // A non-empty video URL shows the video. An empty or null one shows the image.
            if (!TextUtils.isEmpty(data.getVideoUrl())) {
                icon.setVisibility(View.INVISIBLE);
                // Because a ViewStub inflates only once, the video view is created on the first
                // video bind and kept.
                if (videoView == null) {
                    videoView = (ChannelVideoView) videoStub.inflate();
                    videoView.setBtnScale(scale);
                    videoView.setFullScreenEnable(false);
                }

                videoView.setVideoClickListener(() -> UrlRouter.getInstance().openUrl(data.getLink()));

                videoView.setVisibility(View.VISIBLE);
                // The previous state is passed in and the new one saved on the data, so the next
                // bind of this item continues from it.
                ChannelVideoView.SavedState videoState = videoView.play(url, data.getVideoUrl(), data.getVideoState(), data.getVid());
                data.setVideoState(videoState);
            } else {
                // Hides any video from an earlier bind of this tile.
                if (videoView != null)
                    videoView.setVisibility(View.INVISIBLE);
                icon.setVisibility(View.VISIBLE);
                // GIFs use the URL without a size instead of the resized medium URL.
                if (data.getImageMimeType() != null && data.getImageMimeType().equals("image/gif")) {
                    String gifUrl = ImageUrlUtil.buildUrlWithoutSize(data.getImageUrl(), ImageUrlUtil.ImageType.Banner);
                    // A positive ratio resizes to the item's W and H, cast to ints. Otherwise no
                    // size is requested.
                    if (data.getRatio() > 0) {
                        ImageLoader.getInstance().loadImageDiskCachedResized(context, gifUrl, R.drawable.channel_placeholder, icon, (int) data.getW(), (int) data.getH());
                    } else {
                        ImageLoader.getInstance().loadImageDiskCached(context, gifUrl, R.drawable.channel_placeholder, icon);
                    }

                } else {
                    url = ImageUrlUtil.buildResizedImageUrl(data.getImageUrl(), ImageUrlUtil.ImageSize.Medium,
                            ImageUrlUtil.ImageType.Banner);
                    // As in the GIF case, the item's W and H are used only when its ratio is
                    // positive.
                    if (data.getRatio() > 0) {
                        ImageLoader.getInstance().loadImageDiskCachedResized(context, url, R.drawable.channel_placeholder, icon, (int) data.getW(), (int) data.getH());
                    } else {
                        ImageLoader.getInstance().loadImageWithContextPlaceholder(context, url, R.drawable.channel_placeholder, icon);
                    }
                }
            }

        }

        /**
         * Null unless the video view exists and is visible, so a tile now showing an image is
         * never returned.
         */
        ChannelVideoView getPlayingVideoView() {
            return videoView != null && videoView.getVisibility() == View.VISIBLE ? videoView : null;
        }
    }


    private void bindClick() {
    }
}
