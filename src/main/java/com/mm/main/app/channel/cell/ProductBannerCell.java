/*
 * Shows a section's banner groups as a finite ViewPager of product pages, each rendered by a
 * ProductPagerItemCell. One ProductBannerAdapter is created with the cell and gets new items on
 * each bind. A different list makes every page rebuild, while removed page views are pooled and
 * reused. Page margins depend on whether there is one banner or several, and the title counter
 * follows the selected page. A page selection while active arms autoplay, and the adapter's
 * setPrimaryItem records the new page's impression and moves playback to its video.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.mm.core.uikit.tracking.TrackViewProvider;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.data.ComponentSection;
import com.mm.main.app.utils.VideoManager;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.ChannelVideoView;
import com.mm.main.app.view.ChildViewWatcher;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProductBannerCell extends ChannelCell implements ChildViewWatcher.ChildViewCallback {
    /**
     * Pixel sizes computed once when the class loads: 15dp for the page gap and default margin,
     * 20dp for the right margin with several banners.
     */
    private static final int pageMargin = DensityUtils.dipToPxRounded(15.0F);
    private static final int defaultMargin = pageMargin;
    private static final int rightMargin = DensityUtils.dipToPxRounded(20.0F);

    private ViewPager pager;
    private boolean visible;

    private ProductBannerAdapter pagerAdapter;
    private ComponentSection cellData;


    public ProductBannerCell(Context context, ViewGroup parent) {
        super(context, R.layout.cell_channel_product_banner, parent);
        this.bindClick();
    }

    private void bindClick() {
        pager = itemView.findViewById(R.id.view_pager);

        pager.setPageMargin(pageMargin);

        pager.setOffscreenPageLimit(3);
        // Created once per cell and kept across binds; the context must be set before the first
        // instantiateItem, which builds pages with it.
        pagerAdapter = new ProductBannerAdapter();
        pagerAdapter.context = getItemContext();
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                if (pagerAdapter != null && visible) {
                    pagerAdapter.armAutoPlay();
                }
                if (cellData != null && cellData.getTitle() != null && cellData.getTitle().getListener() != null) {
                    // No modulo here, since the count equals the banner count: position 0 shows
                    // counter 1.
                    cellData.getTitle().setCurrentIndex(position + 1);
                    cellData.getTitle().getListener().onTitleChange();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    protected void onBind(UICollectView.Cell cell, int position, boolean force) {
        // A forced bind returns at once and leaves pages and margins as they are.
        if (force) {
            return;
        }

        if (cell instanceof ComponentSection) {
            cellData = (ComponentSection) cell;
            // setItems compares lists by reference; a new list resets the primary page and makes
            // notifyDataSetChanged rebuild every page.
            pagerAdapter.setItems(cellData.getBanners());
            pagerAdapter.notifyDataSetChanged();

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) pager.getLayoutParams();
            // Component padding in dp when set, meaning not -1; otherwise the 15dp default.
            int margin = cellData.getComponent() != null && cellData.getComponent().getPadding() != -1.0F ? DensityUtils.dipToPxRounded(cellData.getComponent().getPadding()) : defaultMargin;
            // One banner gets that margin on both sides, so padding 0 gives 0 and 0; several
            // banners always use 15dp left and 20dp right.
            if (pagerAdapter.getCount() == 1) {
                lp.setMargins(margin, 0, margin, 0);
            } else {
                lp.setMargins(defaultMargin, 0, rightMargin, 0);
            }

            // Reassigning the params makes the new margins take effect.
            pager.setLayoutParams(lp);

            // The counter starts at 1 of the banner count, and the listener is called 500 ms
            // later.
            if (cellData.getTitle() != null && cellData.getTitle().getListener() != null) {
                cellData.getTitle().setTotalCount(cellData.getBanners().size());
                cellData.getTitle().setCurrentIndex(1);
                itemView.postDelayed(() -> ((ComponentSection) cell).getTitle().getListener().onTitleChange(), 500);
            }
        }

    }

    @Override
    public void onActiveChanged(boolean active) {
        visible = active;
        // Becoming active hands the primary page's visible video, if any, to playIfWifi;
        // onInactive stops it.
        if (pagerAdapter != null && active) {
            VideoManager.getInstance().playIfWifi(pagerAdapter.currentVideo());
        }
    }

    @Override
    public void onInactive() {
        visible = false;
        if (pagerAdapter != null) {
            VideoManager.getInstance().stop(pagerAdapter.currentVideo());
        }
    }

    /**
     * Pages are ProductPagerItemCell views tagged with their cell; up to five removed views are
     * pooled for reuse, and getView exposes the primary page for tracking.
     */
    private static class ProductBannerAdapter extends PagerAdapter implements TrackViewProvider {

        private View primaryView;
        private ProductPagerItemCell primaryHolder;

        private List<View> recycledViews = new ArrayList<>();

        private List<ComponentSection.BannerGroup> items;
        private Context context;

        private boolean pendingPlay = false;
        /**
         * Stays true after a new list until a later setItems with the same list, so every
         * getItemPosition call in between reports POSITION_NONE.
         */
        private boolean itemsChanged;

        private int currentPosition = -1;

        private void armAutoPlay() {
            pendingPlay = true;
        }

        private void setItems(List<ComponentSection.BannerGroup> items) {
            // The same instance counts as unchanged even if its contents were edited; a new one
            // clears currentPosition so the next setPrimaryItem treats its page as new.
            itemsChanged = items != this.items;
            if (itemsChanged) {
                this.items = items;
                currentPosition = -1;
                primaryView = null;
                primaryHolder = null;
            }
        }


        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Acts only when the position differs from the last call; the old holder is kept for
            // the hand-over.
            if (object instanceof View && currentPosition != position) {
                // Update current view
                ProductPagerItemCell previous = primaryHolder;
                currentPosition = position;
                primaryView = (View) object;
                if (primaryView.getTag() != null) {
                    primaryHolder = (ProductPagerItemCell) primaryView.getTag();
                }

                // If the adapter is ready to play
                // and the container is currently in a displaying window
                if (pendingPlay && container.isAttachedToWindow()) {
                    pendingPlay = false;
                    UITrackHelper.getInstance().trackViewImpression(primaryView);

                    // previous.bindClick() gives that page's visible video or null; with one,
                    // switchView moves from it to the new page's video, else any new video goes to
                    // playIfWifi.
                    if (previous != null && previous.bindClick() != null) {
                        VideoManager.getInstance().switchView(previous.bindClick(), currentVideo());
                    } else if (currentVideo() != null) {
                        VideoManager.getInstance().playIfWifi(currentVideo());
                    }
                }
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager destroy and rebuild each page, sending the old
            // views through destroyItem into the pool.
            return itemsChanged ? POSITION_NONE : super.getItemPosition(object);
        }

        private ChannelVideoView currentVideo() {
            return primaryHolder != null ? primaryHolder.bindClick() : null;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A pooled view already carries its cell as tag; otherwise a new cell is made and
            // tagged. Either way bindItem replaces all of its content.
            View view = obtainRecycledView();
            ProductPagerItemCell cell;
            if (view == null) {
                cell = new ProductPagerItemCell(context, container);
                view = cell.itemView;
                view.setTag(cell);
            } else {
                cell = (ProductPagerItemCell) view.getTag();
            }

            cell.bindItem(items.get(position));

            container.addView(view);
            return view;
        }

        private View obtainRecycledView() {
            // Takes the oldest pooled view, or null when the pool is empty.
            return recycledViews.size() >= 1 ? recycledViews.remove(0) : null;
        }

        private void recycleView(View view) {
            // Views beyond the five-view cap are dropped.
            if (recycledViews.size() < 5) {
                recycledViews.add(view);
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                View view = (View) object;
                container.removeView(view);
                recycleView(view);
            }
        }

        @Override
        public View getView() {
            return primaryView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
