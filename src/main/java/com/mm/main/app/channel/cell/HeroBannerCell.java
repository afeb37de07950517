/*
 * Shows a channel's hero banners as an effectively endless ViewPager of scaled cards, each either
 * a still image or a video with a cover. Each bind copies the component's data into items, sizes
 * the cell from aspectRatio and installs a fresh HeroPagerAdapter parked far from position zero;
 * pages map back to data by position modulo the list size. The page listener keeps the title
 * counter in step and, while the cell is active, arms autoplay. The adapter's setPrimaryItem
 * consumes that flag to record an impression and hand playback from the previous page's video to
 * the new one. onActiveChanged and onInactive pass the current page's video to VideoManager to
 * play or stop.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.data.HeroBannerItem;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.VideoManager;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.ChannelVideoView;
import com.mm.main.app.view.ChildViewWatcher;
import com.mm.main.app.view.galleryview.ScalePageTransformer;
import com.mm.main.app.view.video.VideoViewBase;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class HeroBannerCell extends ChannelCell implements ChildViewWatcher.ChildViewCallback {

    private ViewPager pager;
    /**
     * True while the cell is active; page selections arm autoplay only then.
     */
    private boolean visible;
    /**
     * Divisor for the height of both the cell and each card; replaced by the item's own ratio when
     * the component gives both a width and a height.
     */
    private float aspectRatio = 0.6630435F;

    private HeroPagerAdapter pagerAdapter;
    /**
     * Read by the adapter by index; it is emptied and refilled on each bind rather than replaced.
     */
    private List<ComponentData> items = new ArrayList<>();
    /**
     * Last bound item, read by the page listener to update its title counter.
     */
    private HeroBannerItem cellData;

    public HeroBannerCell(Context context, int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
        this.bindClick();
    }

    private void bindClick() {
        pager = itemView.findViewById(R.id.view_pager);

        // Keeps up to three pages on each side alive, so neighbouring cards and their videos are
        // not rebuilt on short swipes.
        pager.setOffscreenPageLimit(3);
        pager.setPageTransformer(false, new ScalePageTransformer());
        pager.setPageMargin(getItemContext().getResources().getDimensionPixelSize(R.dimen.dp_10));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions run far past the item count, so the 1-based counter is taken modulo
                // the count: with 3 items, position 299 shows counter 3.
                if (cellData != null && cellData.getTitle() != null && cellData.getTitle().getListener() != null) {
                    cellData.getTitle().setCurrentIndex((position % items.size()) + 1);
                    cellData.getTitle().getListener().onTitleChange();
                }

                // This only sets a flag; playback changes at the adapter's next setPrimaryItem
                // with a new position.
                if (pagerAdapter != null && visible) {
                    pagerAdapter.armAutoPlay();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    protected void onBind(UICollectView.Cell cell, int posInSection, boolean forceBind) {
        // A forced bind leaves the pager and adapter untouched; only a normal bind of a
        // HeroBannerItem rebuilds them, and other cell types are ignored.
        if (forceBind) {
            return;
        }

        if (cell instanceof HeroBannerItem) {
            bindCell((HeroBannerItem) cell, posInSection);

        }

    }

    private void bindCell(HeroBannerItem item, int posInSection) {
        items.clear();
        items.addAll(item.getComponent().getData());
        cellData = item;

        // The counter starts at 1 of the item count, and the listener is told after a 500 ms delay
        // rather than at once.
        if (item.getTitle() != null && item.getTitle().getListener() != null) {
            item.getTitle().setTotalCount(items.size());
            item.getTitle().setCurrentIndex(1);
            itemView.postDelayed(() -> item.getTitle().getListener().onTitleChange(), 500);
        }

        // -1 in either dimension means no size was given, so the previous or default ratio stays.
        if (item.getComponent().getH() != -1.0F &&
                item.getComponent().getW() != -1.0F) {
            aspectRatio = item.getAspectRatio();
        }

        // Card width is the screen width less 80dp, and the cell is as tall as one card: on a
        // 1080px screen at 3x density, (1080 - 240) / 0.6630435 gives 1266.9, stored as 1266.
        itemView.getLayoutParams().height =
                (int) ((DensityUtils.getScreenWidth() - DensityUtils.dipToPxRounded(80.0F)) / aspectRatio);

        // A new adapter per bind drops the previous page position, holder and pending autoplay.
        pagerAdapter = new HeroPagerAdapter();
        pager.setAdapter(pagerAdapter);
        // With 4 items this is page 400, and 400 % 4 = 0 shows the first item while leaving room
        // to swipe backwards; with no items it is page 0 of an empty pager.
        pager.setCurrentItem(items.size() * 100, false);
        pagerAdapter.notifyDataSetChanged();

    }

    @Override
    public void onActiveChanged(boolean active) {
        // Visibility is recorded first so later selections arm autoplay; becoming active hands the
        // current page's visible video, null for an image page, to playIfWifi.
        visible = active;
        if (pagerAdapter != null && active) {
            VideoManager.getInstance().playIfWifi(pagerAdapter.currentVideo());
        }
    }

    @Override
    public void onInactive() {
        // Clearing visible also stops later page selections from arming autoplay.
        visible = false;
        if (pagerAdapter != null) {
            VideoManager.getInstance().stop(pagerAdapter.currentVideo());
        }
    }

    /**
     * Builds a new page view per position and tracks the primary page, so its video can be played,
     * stopped or handed over.
     */
    class HeroPagerAdapter extends PagerAdapter {

        private View currentView;
        private HeroCardHolder currentHolder;
        /**
         * -1 makes the first setPrimaryItem call always count as a change.
         */
        private int currentPosition = -1;

        private boolean pendingPlay = false;

        private void armAutoPlay() {
            pendingPlay = true;
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE once there is data; 0 when empty, so no page is built and
            // instantiateItem never takes a modulo by zero.
            return items == null || items.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Tell whoever cares about view switching
            if (object instanceof View && currentPosition != position) {
                // ViewPager calls this repeatedly for the same page, so work happens only on a new
                // position; the old holder is captured before it is replaced.
                HeroCardHolder previous = currentHolder;
                currentPosition = position;
                currentView = (View) object;
                // Each page from instantiateItem carries its holder as tag; without one the
                // previous holder would stay current.
                if (currentView.getTag() != null) {
                    currentHolder = (HeroCardHolder) currentView.getTag();
                }

                // The flag is cleared first, so the impression and video hand-over happen once per
                // armed selection, and only while the pager is in a window.
                if (pendingPlay && container.isAttachedToWindow()) {
                    pendingPlay = false;
                    UITrackHelper.getInstance().trackViewImpression(currentView);

                    // When the previous page showed a video, switchView gets it and the new page's
                    // video, which may be null; otherwise any new video goes to playIfWifi.
                    if (previous != null && previous.getVisibleVideo() != null) {
                        VideoManager.getInstance().switchView(previous.getVisibleVideo(), currentVideo());
                    } else if (currentVideo() != null) {
                        VideoManager.getInstance().playIfWifi(currentVideo());
                    }
                }
            }
        }

        final class HeroCardHolder {
            ImageView image;
            ViewStub videoStub;
            ChannelVideoView video;
            View moreButton;

            /**
             * Counts the video only while VISIBLE, so an image page reports none even if a video
             * view exists.
             */
            ChannelVideoView getVisibleVideo() {
                if (video != null && video.getVisibility() == View.VISIBLE) {
                    return video;
                }

                return null;
            }

        }

        private ChannelVideoView currentVideo() {
            return currentHolder != null ? currentHolder.getVisibleVideo() : null;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, int position) {
            // A fresh view and holder per call; nothing is reused between positions.
            View view = LayoutInflater.from(getItemContext()).inflate(R.layout.item_channel_hero_card, container, false);
            final HeroCardHolder holder = new HeroCardHolder();
            holder.image = (ImageView) view.findViewById(R.id.imageView);
            holder.videoStub = (ViewStub) view.findViewById(R.id.view_stub_video);
            holder.moreButton = view.findViewById(R.id.view_more);
            // Same size as the cell: screen width less 80dp, and that width divided by aspectRatio
            // for the height.
            view.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.getScreenWidth() - DensityUtils.dipToPxRounded(80.0F), (int) ((DensityUtils.getScreenWidth() - DensityUtils.dipToPxRounded(80.0F)) / aspectRatio)));

            view.setTag(holder);

            final ComponentData data = items.get(position % items.size());

            String url = ImageUrlUtil.buildResizedImageUrl(data.getImageUrl(),
                    ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Banner);
            View.OnClickListener l = new HeroCardClickListener(data);

            if (!TextUtils.isEmpty(data.getVideoUrl())) {
                // INVISIBLE rather than GONE keeps the image holding its space under the video.
                holder.image.setVisibility(View.INVISIBLE);
                holder.moreButton.setVisibility(View.VISIBLE);
                if (holder.video == null) {
                    holder.video = (ChannelVideoView) holder.videoStub.inflate();
                    holder.video.setShowCoverWhilePause(true);
                }

                // The returned state is stored on the data item and passed back when a page for
                // that item is built again, so a recreated page resumes from it.
                ChannelVideoView.SavedState savedState = holder.video.play(url, data.getVideoUrl(), data.getVideoState(), data.getVid());
                data.setVideoState(savedState);
                // A tap on the video reaches the same listener with a null view.
                holder.video.setVideoClickListener(() -> l.onClick(null));
                // The more button shows only while the video is not playing.
                holder.video.setVideoCallback(new VideoViewBase.VideoCallback() {
                    @Override
                    public void onVideoPlay() {
                        holder.moreButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onVideoStop() {
                        holder.moreButton.setVisibility(View.VISIBLE);
                    }
                });
                holder.moreButton.setOnClickListener(l);

            } else {
                // Hidden rather than removed, so getVisibleVideo treats this page as having no
                // video.
                if (holder.video != null) {
                    holder.video.setVisibility(View.INVISIBLE);
                }
                holder.moreButton.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(url, holder.image);
                holder.image.setOnClickListener(l);
            }

            // The tracking id goes on the image view in both branches, even when the video is what
            // is shown.
            UITrackHelper.setViewData(holder.image, data.getVid());
            container.addView(view);

            return view;
        }

        final static void openLink(ComponentData data, View v) {
            UrlRouter.getInstance().openUrl(data.getLink());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed pages are dropped, not pooled.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
