/*
 * Builds a single ranking cell from a component whose data is a flat sequence of BANNER and SKU
 * entries. parse walks the entries in order, opening a RankingBanner at each BANNER and attaching
 * the SKU entries that follow it as RankingSkuItems. Each of those gets a Sku parsed from its DObj
 * through fastjson. The title is held only for the cell and is set from outside.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.ChannelRankingCell;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.schema.ComponentTitle;
import com.mm.main.app.schema.Sku;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class RankingBannerSection extends ChannelCell {

    private ComponentTitle title;
    private List<RankingBanner> banners;

    public RankingBannerSection(Component component) {
        super(component);
    }

    @Override
    public String cellType() {
        return "ranking_banner";
    }

    public ComponentTitle getTitle() {
        return title;
    }

    public void setTitle(ComponentTitle title) {
        this.title = title;
    }

    public List<RankingBanner> getBanners() {
        return banners;
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String type) {
        return new ChannelRankingCell(context, R.layout.cell_channel_ranking_item, parent);
    }

    /**
     * Always returns a section with a non-null banners list, which is empty when the component has
     * no data.
     */
    public static RankingBannerSection parse(Component component) {
        RankingBannerSection section = new RankingBannerSection(component);
        section.banners = new ArrayList<>();
        if (component.getData() != null && component.getData().size() > 0) {
            RankingBanner banner = null;
            for (ComponentData data : component.getData()) {
                // Null entries are skipped without closing the current banner.
                if (data == null) {
                    continue;
                }
                if ("BANNER".equals(data.getDType())) {
                    // Unlike ComponentSection's grouping, a banner is kept even when no SKU
                    // follows it. For BANNER a, BANNER b, SKU x the result is a[] and b[x].
                    if (banner != null) {
                        section.getBanners().add(banner);
                    }
                    banner = new RankingBanner();
                    banner.setData(data);
                } else if ("SKU".equals(data.getDType())) {
                    // SKU entries before the first BANNER are dropped.
                    if (banner != null) {
                        RankingSkuItem skuItem = new RankingSkuItem();
                        skuItem.setData(data);
                        // A SKU entry without a DObj is still added, with a null Sku, so readers
                        // of getSku must allow null.
                        if (data.getDObj() != null) {
                            skuItem.setSku(JSON.parseObject(JSON.toJSONString(data.getDObj()),Sku.class));
                        }
                        banner.getSkus().add(skuItem);
                    }
                }
            }
            // Flushes the last banner, which no later BANNER entry would add.
            if (banner != null) {
                section.getBanners().add(banner);
            }
        }
        return section;
    }

    @Override
    public int cellGridSpanSize() { return 0; }

    @Override
    public boolean isExclusiveLine() {
        return true;
    }

    @Override
    public String cellGroupID() {
        return null;
    }

    @Override
    public boolean isSectionHeader() {
        return false;
    }

    /**
     * The list returned by getSkus is live and mutable; parse fills it directly.
     */
    public static class RankingBanner {
        ComponentData data;
        List<RankingSkuItem> skus = new ArrayList<>();

        public RankingBanner() {
        }

        public ComponentData getData() {
            return data;
        }

        public void setData(ComponentData data) {
            this.data = data;
        }

        public List<RankingSkuItem> getSkus() {
            return skus;
        }
    }

    public static class RankingSkuItem {
        ComponentData data;
        Sku sku;

        public RankingSkuItem() {
        }

        public ComponentData getData() {
            return data;
        }

        public void setData(ComponentData data) {
            this.data = data;
        }

        public Sku getSku() {
            return sku;
        }

        public void setSku(Sku sku) {
            this.sku = sku;
        }
    }
}
