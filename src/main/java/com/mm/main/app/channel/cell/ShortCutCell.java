/*
 * Lays out a ShortcutBannerSection as one row of equal-width tiles and opens a tile's link when it
 * is clicked. Each tile shows an image, a GIF or an inline video. bindShortCuts sizes the row,
 * then either rebuilds every tile or, when the child count already matches the data size, reuses
 * the ShortCutHolder stored as each child's tag. The first tile left with a visible video becomes
 * videoView. onActiveChanged plays that video on Wi-Fi and onInactive stops it. Clicks go through
 * ShortCutClickListener or ShortCutLinkClickListener, and both call the static link openers here.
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
import com.mm.main.app.channel.data.ShortcutBannerSection;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.VideoManager;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.ChannelVideoView;
import com.mm.main.app.view.ChildViewWatcher;
import com.mm.main.app.view.RatioRelativeLayout;
import com.mm.storefront.app.R;

public class ShortCutCell extends ChannelCell implements ChildViewWatcher.ChildViewCallback {

    /**
     * One holder per data item, reallocated on every bind.
     */
    private ShortCutHolder[] holders;
    /**
     * The first tile whose video is visible after the last bind. It is null when no tile shows
     * video.
     */
    private ChannelVideoView videoView;
    /**
     * Taken from the first data item, or -1 when that item has no positive ratio. The same value
     * is applied to every tile.
     */
    private float ratio = 1.0f;

    /**
     * The item view itself, so the tiles are its direct children.
     */
    private ViewGroup container;

    public ShortCutCell(Context c, int screenId, ViewGroup parent) {
        super(c, screenId, parent);
        this.container = (ViewGroup) itemView;
        bindClick();
    }

    @Override
    protected void onBind(UICollectView.Cell cell, final int position, boolean fullSpan) {

        if (cell instanceof ShortcutBannerSection) {
            bindShortCuts((ShortcutBannerSection) cell, position);
        }

    }

    private void bindShortCuts(ShortcutBannerSection cell, final int position) {
        // Cleared so a video from earlier data cannot remain the one that plays and stops.
        videoView = null;
        this.holders = new ShortCutHolder[cell.getDataList().size()];
        ShortcutBannerSection section = cell;

        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // A padding of -1 means 15 dp. Any other value is truncated to an int first, so 12.7
        // becomes 12 dp. The result is the row's left and right margin.
        int padding = DensityUtils.dipToPxRounded((int) section.getComponent().getPadding() == -1 ? 15f : (int) section.getComponent().getPadding());
        parentParams.setMargins(padding, 0, padding, 0);
        itemView.setLayoutParams(parentParams);
        // Each tile except the last has width 0, weight 1 and a right margin equal to the
        // component's border. The tiles therefore split the width equally, with gaps between them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        params.gravity = Gravity.CENTER;
        params.weight = 1f;
        params.setMargins(0, 0, DensityUtils.dipToPxRounded(section.getComponent().getBorder()), 0);

        // The last tile has no right margin, so the row ends without a gap.
        LinearLayout.LayoutParams lastLayoutParam = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        lastLayoutParam.gravity = Gravity.CENTER;
        lastLayoutParam.weight = 1f;
        lastLayoutParam.setMargins(0, 0, 0, 0);

        if (container != null) {
            // The data list must not be empty, because item 0 is read here.
            if (section.getDataList().get(0).getRatio() > 0) {
                ratio = section.getDataList().get(0).getRatio();
            } else {
                ratio = -1.0f;
            }
            // With 4 tiles the scale is 0.25. Each video uses it as its button scale.
            float scale = 1f / holders.length;
            // A different count rebuilds every tile. An equal count reuses the existing children
            // and their tagged holders.
            if (container.getChildCount() != holders.length) {
                container.removeAllViews();
                for (int i = 0, size = holders.length; i < size; i++) {

                    holders[i] = new ShortCutHolder(getItemContext(), container);
                    holders[i].itemLayout.setmRatio(ratio);
                    if (i == size - 1) {
                        holders[i].itemLayout.setLayoutParams(lastLayoutParam);
                    } else {
                        holders[i].itemLayout.setLayoutParams(params);
                    }
                    holders[i].itemLayout.setOnClickListener(new ShortCutClickListener(section, i));
                    if (container != null) {
                        container.addView(holders[i].itemLayout);
                    }
                    holders[i].bind(section.getDataList().get(i), scale);

                    // Only the first tile with a visible video is kept. Later video tiles are not
                    // played or stopped by onActiveChanged or onInactive.
                    if (videoView == null) {
                        videoView = holders[i].getPlayingVideoView();
                    }
                    // Tags each tile with its item's vid for UITrackHelper.
                    UITrackHelper.setMediaUrl(holders[i].itemLayout, section.getDataList().get(i).getVid());
                }
            } else {
                // same number of items: reuse the holders stored as view tags
                for (int i = 0, size = holders.length; i < size; i++) {
                    // Child i holds the holder its ShortCutHolder constructor stored as its tag,
                    // so children and data are matched by index.
                    holders[i] = (ShortCutHolder) container.getChildAt(i).getTag();
                    holders[i].itemLayout.setmRatio(ratio);
                    if (i == size - 1) {
                        holders[i].itemLayout.setLayoutParams(lastLayoutParam);
                    } else {
                        holders[i].itemLayout.setLayoutParams(params);
                    }
                    // Reused tiles get a new listener for the new section, so a click opens the
                    // current data's link.
                    holders[i].itemLayout.setOnClickListener(new ShortCutLinkClickListener(section, i));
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
     * Routes the link of the data item at position through UrlRouter. position must be a valid
     * index into the section's list.
     */
    final static void openLink(final ShortcutBannerSection section, final int position, View v) {
        UrlRouter.getInstance().openUrl(section.getDataList().get(position).getLink());
    }

    /**
     * Routes the same link as openLink. This method is called from ShortCutLinkClickListener.
     */
    final static void openLinkAt(final ShortcutBannerSection section, final int position, View v) {
        UrlRouter.getInstance().openUrl(section.getDataList().get(position).getLink());
    }


    @Override
    public void onActiveChanged(boolean visible) {
        // Starts playback only when the cell becomes visible. playIfWifi then decides based on the
        // connection.
        if (videoView != null && visible) {
            VideoManager.getInstance().playIfWifi(videoView);
        }
    }

    @Override
    public void onInactive() {
        // Stops the tracked video when the cell becomes inactive.
        if (videoView != null)
            VideoManager.getInstance().stop(videoView);
    }

    /**
     * Holds one tile's views and its lazily inflated video view. The cell stores it as the tile's
     * tag so later binds can reuse it.
     */
    private static class ShortCutHolder {


        Context context;
        RatioRelativeLayout itemLayout;
        ImageView icon;
        ViewStub videoStub;
        ChannelVideoView videoView;

        private ShortCutHolder(Context context, ViewGroup parent) {
            this.context = context;
            // The parent supplies layout params but the view is not attached here. bindShortCuts
            // adds it to the container.
            itemLayout = (RatioRelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_short_cut, parent, false);
            icon = (ImageView) itemLayout.findViewById(R.id.iv_image);
            videoStub = (ViewStub) itemLayout.findViewById(R.id.view_stub_video);
            // The reuse branch of bindShortCuts reads this tag back.
            itemLayout.setTag(this);
        }

        void bind(final ComponentData data, float scale) {
            // This resized image URL is also passed to play as the video's image.
            String url = ImageUrlUtil.buildResizedImageUrl(data.getImageUrl(), ImageUrlUtil.ImageSize.Medium,
                    ImageUrlUtil.ImageType.Banner);

            // A non-empty video URL selects the video branch. Anything else shows the image.
            if (!TextUtils.isEmpty(data.getVideoUrl())) {
                icon.setVisibility(View.INVISIBLE);
                // A ViewStub can be inflated only once, so the video view is created on the first
                // video bind and reused after that.
                if (videoView == null) {
                    videoView = (ChannelVideoView) videoStub.inflate();
                    videoView.setBtnScale(scale);
                    videoView.setFullScreenEnable(false);
                }

                videoView.setVideoClickListener(() -> UrlRouter.getInstance().openUrl(data.getLink()));

                videoView.setVisibility(View.VISIBLE);
                // The state saved in data is passed in, and the returned state is stored back, so
                // a later bind of the same data starts from it.
                ChannelVideoView.SavedState videoState = videoView.play(url, data.getVideoUrl(), data.getVideoState(), data.getVid());
                data.setVideoState(videoState);
            } else {
                // Hides a video left over from an earlier bind of this tile.
                if (videoView != null)
                    videoView.setVisibility(View.INVISIBLE);
                icon.setVisibility(View.VISIBLE);
                // GIFs load from the URL without a size rather than from the resized medium URL.
                if (data.getImageMimeType() != null && data.getImageMimeType().equals("image/gif")) {
                    String gifUrl = ImageUrlUtil.buildUrlWithoutSize(data.getImageUrl(), ImageUrlUtil.ImageType.Banner);
                    // A positive ratio asks for a resize to the item's W and H, truncated to ints.
                    // Otherwise the GIF loads with no target size.
                    if (data.getRatio() > 0) {
                        ImageLoader.getInstance().loadImageDiskCachedResized(context, gifUrl, R.drawable.channel_placeholder, icon, (int) data.getW(), (int) data.getH());
                    } else {
                        ImageLoader.getInstance().loadImageDiskCached(context, gifUrl, R.drawable.channel_placeholder, icon);
                    }

                } else {
                    url = ImageUrlUtil.buildResizedImageUrl(data.getImageUrl(), ImageUrlUtil.ImageSize.Medium,
                            ImageUrlUtil.ImageType.Banner);
                    // Same choice as the GIF branch: resize to W and H only when the ratio is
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
         * Returns the video only while it is visible. A tile that last showed an image returns
         * null, even if it inflated a video earlier.
         */
        ChannelVideoView getPlayingVideoView() {
            return videoView != null && videoView.getVisibility() == View.VISIBLE ? videoView : null;
        }
    }


    private void bindClick() {
    }
}
