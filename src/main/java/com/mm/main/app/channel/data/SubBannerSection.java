/*
 * Splits a component's sub-banner entries into row cells, each SubBannerSection carrying one row's
 * slice of the data for a ShortCutListCell. splitRows cuts the list into slices of colCount
 * entries. When the component has a border, it separates consecutive rows with a DividerItem built
 * from the border value.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.ShortCutListCell;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.ComponentData;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class SubBannerSection extends ChannelCell {

    private List<ComponentData> data = new ArrayList<>();
    private boolean pending = false;

    public SubBannerSection(Component component) {
        super(component);
    }

    public List<ComponentData> getDataList() {
        return data;
    }

    @Override
    public String cellType() {
        return "sub_banner";
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String type) {
        return new ShortCutListCell(context, R.layout.cell_channel_empty_linearlayout, parent);
    }

    // Splits the component data into rows of colCount items, with a divider between rows when a border is set.
    public static List<ChannelCell> splitRows(Component component) {
        List<ChannelCell> sections = new ArrayList<>();
        // Zero columns falls back to one entry per row, which keeps unitFrom growing.
        int col = component.getColCount();
        if (col == 0) {
            col = 1;
        }
        int total = component.getData().size();
        int unitFrom = 0;
        while (unitFrom < total) {
            SubBannerSection section = new SubBannerSection(component);
            // The last slice may be short; with 5 entries and 2 columns the rows hold 2, 2 and 1
            // entries.
            if (unitFrom + col <= total) {
                section.data.addAll(component.getData().subList(unitFrom, unitFrom + col));
            } else {
                section.data.addAll(component.getData().subList(unitFrom, total));
            }
            sections.add(section);
            if (component.getBorder() > 0) {
                // The border is cast to int before it is passed to DividerItem.
                sections.add(new DividerItem((int) component.getBorder(), -1));
            }
            unitFrom += col;
        }
        // Every row is followed by a divider, so the trailing one is removed to leave dividers
        // only between rows. With 5 entries, 2 columns and a border, there are three rows and two
        // dividers. An empty data list yields an empty result.
        if (component.getBorder() > 0 && !sections.isEmpty()) {
            sections.remove(sections.size() - 1);
        }
        return sections;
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
}
