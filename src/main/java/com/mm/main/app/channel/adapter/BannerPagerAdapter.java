/*
 * Feeds a ViewPager with banner pages built from component data, looping them by reporting a huge
 * page count and mapping each raw page index back onto the list. Each page is an inflated layout
 * that shows either a video view or a plain image, and the page's tag holds its video view.
 * setPrimaryItem follows the pager's current page and, once scheduleVideoPlay has been called,
 * hands playback to VideoManager on the next page change. Clicks from the image, the video view or
 * the overlay text all end in openLink, which launches the item's link from the clicked view.
 */
package com.mm.main.app.channel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.core.uikit.tracking.ComponentVid;
import com.mm.core.uikit.tracking.TrackViewProvider;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.ImageUrlUtil.ImageSize;
import com.mm.main.app.utils.ImageUrlUtil.ImageType;
import com.mm.main.app.utils.ProductVideoLauncher;
import com.mm.main.app.utils.VideoManager;
import com.mm.main.app.view.ChannelVideoView;
import com.mm.main.app.view.video.VideoViewBase;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter implements TrackViewProvider {

    protected Context context;
    /**
     * Private copy of the caller's list, filled in the constructor; every real position used by
     * pages and click listeners indexes into it.
     */
    final List<ComponentData> items = new ArrayList<>();
    private int bannerHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int bannerType;

    /**
     * Raw pager position of the current page. Starting at -1 lets the first setPrimaryItem call
     * count as a change, and because the index is raw, swiping onto another lap of the same item
     * also counts.
     */
    private int currentPosition = -1;
    private View currentView;

    /**
     * Set by scheduleVideoPlay and consumed by the next setPrimaryItem call that sees a new page
     * while the pager is attached to a window.
     */
    private boolean pendingVideoPlay = false;
    private ChannelVideoView currentVideoView;

    public ChannelVideoView getCurrentVideoView() {
        return currentVideoView;
    }

    /**
     * Asks the next page change to start video playback, or hand it over; setPrimaryItem does the
     * work.
     */
    public void scheduleVideoPlay() {
        pendingVideoPlay = true;
    }

    public BannerPagerAdapter(Context context, List<ComponentData> items, int bannerType) {
        this.context = context;
        this.items.clear();
        if (items != null)
            this.items.addAll(items);

        this.bannerType = bannerType;
    }

    // more than one banner pages endlessly so it can loop
    @Override
    public int getCount() {
        // An empty list also reports one page, and instantiateItem returns null for it.
        return items.size() <= 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // need a signal from viewpager to find out page is changed
        if (object instanceof View && currentPosition != position) {
            // Kept so playback can be handed from the page being left to the new one.
            ChannelVideoView oldCurrentVideoView = currentVideoView;
            currentPosition = position;
            currentView = (View) object;

            // The tag is the video view stored by instantiateItem. It counts as current only while
            // visible, so a page that shows an image leaves currentVideoView null.
            if (currentView.getTag() != null) {
                currentVideoView = (ChannelVideoView) currentView.getTag();

                if (currentVideoView.getVisibility() != View.VISIBLE) {
                    currentVideoView = null;
                }
            }

            // Playback starts at most once per scheduleVideoPlay call, and only while the pager is
            // attached; otherwise the request waits for a later page change.
            if (pendingVideoPlay && container.isAttachedToWindow()) {
                pendingVideoPlay = false;

                UITrackHelper.getInstance().trackViewImpression(currentView);

                if (oldCurrentVideoView != null) {
                    // Moving between pages hands playback from the old video view to the new one,
                    // which is null when the new page shows an image.
                    VideoManager.getInstance().switchView(oldCurrentVideoView, currentVideoView);
                } else {
                    // With no earlier video view, the new page's video view, which may be null,
                    // goes to playIfWifi.
                    VideoManager.getInstance().playIfWifi(currentVideoView);
                }
            }
        }
    }

    @Override
    public View getView() {
        return currentView;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int rawPosition) {
        // With no context or an empty list, no page is built or added and null is returned.
        if (context == null || items == null || items.size() == 0) {
            return null;
        }

        // action on real position
        int position = rawPosition % items.size();
        // The raw position was reduced to a real index just above. For example, raw 7 with 3 items
        // gives 7 % 3 = 1, so pages repeat the list in order.
        View bannerView = LayoutInflater.from(context).inflate(R.layout.layout_top_banner_item, container, false);
        ImageView icView = (ImageView) bannerView.findViewById(R.id.banner_img);
        ChannelVideoView channelVideoView = (ChannelVideoView) bannerView.findViewById(R.id.view_video);
        final TextView moreTextView = (TextView) bannerView.findViewById(R.id.more_tv);
        moreTextView.setVisibility(View.GONE);
        String imageKey = ImageUrlUtil.buildResizedImageUrl(items.get(position).getImageUrl(), ImageSize.Large, ImageType.Banner);

        // A non-empty video URL selects the video layout; a null or empty one selects the
        // clickable image layout.
        if (items.get(position).getVideoUrl() != null && !items.get(position).getVideoUrl().isEmpty()) {

            ComponentData componentData = items.get(position);

            // don't show ic view here.
            channelVideoView.setVisibility(View.VISIBLE);
            icView.setVisibility(View.GONE);

            // The overlay text, the video view's click and the play/stop callback are wired only
            // when the item has a non-empty link. The text is hidden while the video plays and
            // shown again when it stops.
            if (items.get(position).getLink() != null && !items.get(position).getLink().isEmpty()) {
                moreTextView.setVisibility(View.VISIBLE);
                moreTextView.setOnClickListener(new BannerVideoClickListener(this, position, channelVideoView));
                channelVideoView.setVideoClickListener(() -> openLink(items.get(position), channelVideoView));
                channelVideoView.setVideoCallback(new VideoViewBase.VideoCallback() {
                    @Override
                    public void onVideoPlay() {
                        moreTextView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onVideoStop() {
                        moreTextView.setVisibility(View.VISIBLE);
                    }
                });
            }

            // play receives the stored video state, and its result is written back onto the item.
            // The next page built for the same item therefore passes that state in again.
            componentData.setVideoState(channelVideoView.play(imageKey, items.get(position).getVideoUrl(), componentData.getVideoState(), componentData.getVid()));
        } else {
            icView.setVisibility(View.VISIBLE);
            channelVideoView.setVisibility(View.GONE);
            icView.setOnClickListener(new BannerImageClickListener(this, position));
        }

        // The height comes from setBannerHeight and defaults to WRAP_CONTENT. The image view gets
        // it even on video pages, where it stays hidden.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        icView.setLayoutParams(params);
        icView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageLoader.getInstance().loadCroppedImageWithPlaceholder(context, imageKey, R.drawable.img_post_placeholder, icView);
        icView.setContentDescription(String.format("ivBanner-%s", items.get(position).getContent()));
        container.addView(bannerView);

        // setPrimaryItem reads this tag as the page's video view, so every page carries one,
        // visible or not.
        bannerView.setTag(channelVideoView);

        ComponentData item = items.get(position);
        ComponentVid vid = item.getVid();
        UITrackHelper.setViewData(bannerView, vid);
        return bannerView;
    }

    final void openBannerLink(int position, ChannelVideoView channelVideoView, View moreTv) {
        openLink(items.get(position), channelVideoView);
    }

    final void openImageLink(int position, View imageView) {
        openLink(items.get(position), imageView);
    }

    /**
     * Nothing happens for a null item. A video view launches the link from the video, and an image
     * view launches it with the resized banner URL as the image key; any other view type is
     * ignored.
     */
    private void openLink(ComponentData data, View view) {
        if (data == null) {
            return;
        }

        if (view instanceof ChannelVideoView) {
            ProductVideoLauncher.launchVideoFromChannel(data.getLink(), (ChannelVideoView) view);
        } else if (view instanceof ImageView){
            String imageKey = ImageUrlUtil.buildResizedImageUrl(data.getImageUrl(), ImageSize.Large, ImageType.Banner);
            ProductVideoLauncher.launchVideoFromImage(data.getLink(), (ImageView) view, imageKey, false);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if (object instanceof ImageView) {
            ImageView imageView = (ImageView) object;

            imageView.setOnClickListener(null);
            imageView.setImageDrawable(null);
        }
        container.removeView((View) object);
    }

    /**
     * The height is read in instantiateItem, so it applies to pages built from then on; the pager
     * is notified after the value is stored.
     */
    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
        notifyDataSetChanged();
    }

    /**
     * Number of distinct banners, unlike getCount, which returns Integer.MAX_VALUE for two or
     * more.
     */
    public int getRealCount() {
        return items.size();
    }
}
