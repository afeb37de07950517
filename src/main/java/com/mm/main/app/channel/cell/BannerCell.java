/*
 * Binds a top-banner section into a paging banner view and ties video playback to the cell's
 * visibility. The constructor looks up the banner and indicator views and adds a page listener.
 * onBind passes TopBannerSection data to bindBanner, which builds a new BannerPagerAdapter, sizes
 * the views, wires the indicator, optionally starts auto play and jumps to a random start page.
 * The autoScroll flag is set by onActiveChanged and cleared by onInactive, and the page listener
 * reads it, so a page change schedules video play only while the cell is visible.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.adapter.BannerPagerAdapter;
import com.mm.main.app.channel.data.TopBannerSection;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.uicomponent.banner.BannerView;
import com.mm.main.app.utils.VideoManager;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.ChildViewWatcher;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.storefront.app.R;

public class BannerCell extends ChannelCell implements ChildViewWatcher.ChildViewCallback {

    /**
     * Replaced on every bind and null until the first TopBannerSection is bound, so each user
     * checks it first.
     */
    private BannerPagerAdapter pagerAdapter;
    private BannerView bannerView;
    private CirclePageIndicator indicator;

    public BannerCell(Context context, int screenId, ViewGroup parent) {
        super(context, screenId, parent);
        unbindClick();
    }

    private void unbindClick() {
        // Both views must exist in the layout held by itemView. The listener reads pagerAdapter
        // and autoScroll when a page is selected, so it keeps working after later binds replace
        // the adapter.
        bannerView = (BannerView) itemView.findViewById(R.id.bannerView);
        indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
        bannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page selected while the cell is inactive schedules nothing.
                if (pagerAdapter != null && autoScroll) {
                    pagerAdapter.scheduleVideoPlay();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    protected void onBind(UICollectView.Cell cell, final int position, boolean fullSpan) {
        // A full-span bind leaves the current banner as it is.
        if (fullSpan) {
            return;
        }

        if (cell instanceof TopBannerSection) {
            bindBanner((TopBannerSection) cell, position);
        }
    }

    public void bindClick() {
        // Does nothing before the first bind has created an adapter.
        if (bannerView != null && pagerAdapter != null) {
            // start on a random page of the looping banner
            bannerView.setCurrentIndex((int) (Math.random() * (pagerAdapter.getRealCount()) * 100 + 1));
            AppLogger.info("topbanner", "childImpressed==random");
        }
    }

    private void bindBanner(TopBannerSection cell, int position) {

        pagerAdapter = new BannerPagerAdapter(getItemContext(), cell.getComponent().getData(), position);

        ViewGroup.LayoutParams params = itemView.getLayoutParams();

        // Any ratio other than exactly 1.0 sizes from the component's W and H. For example, a 1080
        // px screen with W 750 and H 422 gives a banner height of about 607, and the item view
        // becomes 1080 wide and about 607 high.
        if (cell.getAspectRatio() != 1.0f) {
            pagerAdapter.setBannerHeight((int) (DensityUtils.getScreenWidth() * cell.getComponent().getH() / cell.getComponent().getW()));
            params.width = DensityUtils.getScreenWidth();
            params.height = (int) (params.width / cell.getComponent().getW() * cell.getComponent().getH());
            itemView.setLayoutParams(params);
        } else {
            // default banner height to width ratio
            pagerAdapter.setBannerHeight((int) (DensityUtils.getScreenWidth() * 0.56266665f));
        }

        // The banner view's own height always uses this default ratio, whichever branch ran above.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.scale(DensityUtils.getScreenWidth(), 0.56266665f));
        bannerView.setLayoutParams(layoutParams);

        bannerView.requestLayout();

        // The second request runs only when the view is attached and not already in a layout pass.
        if (bannerView.isAttachedToWindow() && !bannerView.isInLayout()) {
            bannerView.requestLayout();
        }


        // With one item or none there is nothing to page between, so the indicator is hidden.
        if (cell.getComponent().getData().size() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
        bannerView.setAdapterAndIndicator(pagerAdapter, indicator);
        if (cell.getAutoPlay()) {
            bannerView.startAutoPlay();
        }

        // Runs last, so the random index applies to the adapter just set.
        bindClick();
    }

    /**
     * True only while the cell is visible. It is cleared in onInactive.
     */
    private boolean autoScroll = false;

    @Override
    public void onActiveChanged(boolean visible) {
        // Stored first, so the page listener sees the new state.
        autoScroll = visible;
        if (pagerAdapter != null && visible) {
            // Starts the current page's video through playIfWifi only when the cell becomes
            // visible. Stopping is left to onInactive.
            VideoManager.getInstance().playIfWifi(pagerAdapter.getCurrentVideoView());
        }
    }

    @Override
    public void onInactive() {
        autoScroll = false;
        if (pagerAdapter != null)
            VideoManager.getInstance().stop(pagerAdapter.getCurrentVideoView());
    }
}
