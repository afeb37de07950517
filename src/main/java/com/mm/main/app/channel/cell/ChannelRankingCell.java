/*
 * Shows a RankingBannerSection as a horizontally paged, scaled gallery of banners and keeps an
 * optional title's current/total counter in step. Each bind that is not a preload builds a new
 * ScaleLayoutManager and GalleryPagerHelper, plus a ChannelRankAdapter over a copy of the banners
 * and the item aspect ratio, and attaches them to the recycler. Page changes move the title's
 * current index and notify its listener.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.adapter.ChannelRankAdapter;
import com.mm.main.app.channel.data.RankingBannerSection;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.uicomponent.HorizontalRecyclerView;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.galleryview.GalleryPagerHelper;
import com.mm.main.app.view.galleryview.ScaleLayoutManager;
import com.mm.main.app.view.galleryview.ViewPagerLayoutManager;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelRankingCell extends ChannelCell{
    private HorizontalRecyclerView rankingRecyclerView;
    /**
     * Default item aspect ratio. It is replaced when the component has both h and w, and it is
     * restored to the default on later binds that lack a size.
     */
    private float itemScale = 0.65800864F;

    public ChannelRankingCell(Context context, @LayoutRes int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
        initViews();
    }


    private void initViews() {
        rankingRecyclerView = this.itemView.findViewById(R.id.ranking_recyclerview);
    }

    @Override
    protected void onBind(UICollectView.Cell cell, int position, boolean isPreLoad) {
        // Preload binds do no work, so the gallery is built only on a real bind.
        if (isPreLoad){
            return;
        }
        if (cell instanceof RankingBannerSection) {
            bindRanking((RankingBannerSection)cell, position);
        }

    }

    private void bindRanking(RankingBannerSection rankingBannerSection, int position) {

        // A new layout manager is made on each bind, so the listener and loop settings of the
        // previous section do not carry over.
        ScaleLayoutManager layoutManager = new ScaleLayoutManager(getItemContext(), DensityUtils.dipToPxRounded(0));
        GalleryPagerHelper helper = new GalleryPagerHelper();
        layoutManager.setAutoMeasureEnabled(true);
        //设置预加载
        layoutManager.setItemPrefetchEnabled(true);
        // Asks RecyclerView to prefetch three items ahead, matching the three visible items set
        // below.
        layoutManager.setInitialPrefetchItemCount(3);
        //设置缩小倍率
        layoutManager.setMinScale(0.9f);
        //设置水平方向
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setVisibleItemCount(3);
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int ind) {
                // The page index is zero-based but the title counts from 1, so page 0 shows as 1.
                // Nothing happens without both a title and a listener.
                if (rankingBannerSection.getTitle() != null && rankingBannerSection.getTitle().getListener() != null) {
                    rankingBannerSection.getTitle().setCurrentIndex(ind + 1);
                    rankingBannerSection.getTitle().getListener().onTitleChange();
                }
            }

            @Override
            public void onPageScrolled(int postion) {

            }

        });

        // The adapter works on this copy of the banners, not on the section's own list.
        List<RankingBannerSection.RankingBanner> banners = new ArrayList<>(rankingBannerSection.getBanners());

        // Looping is only enabled with two or more banners; a single banner does not wrap around.
        if (banners.size() > 1) {
            layoutManager.setLoopEnabled(true);
        } else {
            layoutManager.setLoopEnabled(false);
        }

        if (rankingBannerSection.getTitle() != null && rankingBannerSection.getTitle().getListener() != null) {
            rankingBannerSection.getTitle().setTotalCount(banners.size());
            // The counter starts at 1 of the banner count, for example "1/4" for four banners.
            rankingBannerSection.getTitle().setCurrentIndex(1);
            // The first title update is posted 500 ms later, not made at once.
            itemView.postDelayed(()->{
                rankingBannerSection.getTitle().getListener().onTitleChange();
            },500);
        }

        // The default is restored before the size check, so a section without h and w does not
        // inherit the previous section's ratio.
        itemScale = 0.65800864F;
        if (rankingBannerSection.getComponent().getH() != -1 && rankingBannerSection.getComponent().getW() != -1) {
            itemScale = rankingBannerSection.getAspectRatio();
        }

        ChannelRankAdapter rankAdapter = new ChannelRankAdapter(getItemContext(), banners,itemScale);
        rankingRecyclerView.setLayoutManager(layoutManager);
        rankingRecyclerView.setAdapter(rankAdapter);

        // The helper is attached after the layout manager and adapter are set on the recycler.
        helper.attachToRecyclerView(rankingRecyclerView);
    }


}
