/*
 * Turns a component's flat data list into banner sections. groupBanners walks the entries in
 * order, opening a BannerGroup at each BANNER entry and attaching the SKU entries that follow it.
 * createSections then places those groups into ProductBannerItem sections, either one per group or
 * all together, depending on orientation. Each SKU entry becomes a SkuItem whose Sku is rebuilt
 * from its raw object through a JSON round trip. The title field is only set and read through its
 * accessors here.
 */
package com.mm.main.app.channel.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.schema.ComponentTitle;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ComponentSection extends ChannelCell {

    private ComponentTitle title;
    private List<ComponentSection.BannerGroup> banners = new ArrayList<>();

    /**
     * Returns null for a null component or when no group survives validation, but an empty list
     * when the component has no data at all, so callers must handle both results.
     */
    public static List<ComponentSection> createSections(Component component) {
        if (component == null) {
            return null;
        }
        List<ComponentSection> sections = new ArrayList<>();
        List<ComponentData> data = component.getData();
        if (data != null && data.size() > 0) {
            List<BannerGroup> groups = groupBanners(data);
            if (groups == null) {
                return null;
            } else if (groups.size() == 0) {
                return null;
            }
            // Vertical layout (or a single group) gets one section per group,
            // otherwise all groups share one horizontal section.
            if ("vertical".equals(component.getOrientation()) || groups.size() == 1) {
                for (BannerGroup group : groups) {
                    ComponentSection item = new ProductBannerItem(component);
                    item.addBanner(group);
                    sections.add(item);
                }
            } else {
                // For example, three groups in a non-vertical component give one section holding
                // three banners, while the same groups in a vertical component give three sections
                // of one banner each.
                ComponentSection section = new ProductBannerItem(component);
                for (BannerGroup group : groups) {
                    section.addBanner(group);
                }
                sections.add(section);
            }
        }
        return sections;
    }

    // Each BANNER entry starts a new group; the SKU entries after it belong to that group.
    private static List<BannerGroup> groupBanners(List<ComponentData> data) {
        List<BannerGroup> groups = new ArrayList<>();
        BannerGroup group = null;
        for (ComponentData componentData : data) {
            if ("BANNER".equals(componentData.getDType())) {
                // A group is kept only when it has its BANNER data and at least one SKU. For
                // BANNER a, SKU x, BANNER b, BANNER c, SKU y the result is a[x] and c[y], and b is
                // dropped.
                if (group != null && group.isValid()) {
                    groups.add(group);
                }
                group = new BannerGroup();
                group.data = componentData;
            } else if ("SKU".equals(componentData.getDType())) {
                // SKU entries that come before the first BANNER have no group and are discarded.
                if (group != null) {
                    group.addSku(new SkuItem(componentData));
                }
            }
        }
        // The last open group is flushed here, because no later BANNER entry triggers it.
        if (group != null && group.isValid()) {
            groups.add(group);
        }
        return groups;
    }

    public ComponentSection(Component component) {
        super(component);
    }

    /**
     * Private, so banners only enter a section through createSections.
     */
    private void addBanner(BannerGroup group) {
        this.banners.add(group);
    }

    public List<BannerGroup> getBanners() {
        return banners;
    }

    public void setTitle(ComponentTitle title) {
        this.title = title;
    }

    public ComponentTitle getTitle() {
        return title;
    }

    @Override
    public int cellGridSpanSize() { return 0; }

    /**
     * One banner entry plus the SKU items that groupBanners placed under it.
     */
    public static class BannerGroup {
        private ComponentData data;
        private List<ComponentSection.SkuItem> skus = new ArrayList<>();

        private boolean isValid() {
            return data != null && skus.size() > 0;
        }

        private void addSku(ComponentSection.SkuItem skuItem) {
            skus.add(skuItem);
        }

        public ComponentData getData() {
            return data;
        }

        public List<ComponentSection.SkuItem> getSkus() {
            return skus;
        }
    }

    public static class SkuItem {
        private ComponentData data;
        private int id;
        private Sku sku;

        /**
         * Only an all-digit DId is parsed. Otherwise, or when the value overflows int and
         * NumberFormatException is thrown, id stays 0 and sku stays null, so getSku can return
         * null.
         */
        SkuItem(ComponentData data) {
            this.data = data;
            if (TextUtils.isDigitsOnly(data.getDId())) {
                try {
                    id = Integer.valueOf(data.getDId());
                } catch (NumberFormatException e) {
                    return;
                }
                // The raw DObj is serialised and parsed back as Sku, which converts its generic
                // shape into a Sku instance using the shared Gson from DateUtils.
                Gson gson = DateUtils.getInstance().getGson();
                sku = gson.fromJson(gson.toJson(data.getDObj()), Sku.class);
            }
        }

        public ComponentData getData() {
            return data;
        }

        public Sku getSku() {
            return sku;
        }
    }

    @Override
    public boolean isExclusiveLine() {
        return true;
    }

    @Override
    public String cellGroupID() {
        return null;
    }

    @Override
    public boolean isSectionHeader() { return false; }
}
