/*
 * Lays out a component's shortcut entries as a sequence of row cells, each ShortcutBannerSection
 * holding one row's slice of the data. splitRows cuts the list into slices of colCount entries.
 * When the component has a border, it puts a DividerItem between consecutive rows.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.ShortCutCell;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.ComponentData;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class ShortcutBannerSection extends ChannelCell {

    private List<ComponentData> data = new ArrayList<>();
    private boolean pending = false;

    public ShortcutBannerSection(Component component) {
        super(component);
    }

    public List<ComponentData> getDataList() {
        return data;
    }

    @Override
    public String cellType() {
        return "shortcut_banner";
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String type) {
        return new ShortCutCell(context, R.layout.cell_channel_short_cut_banner, parent);
    }

    // Splits the component data into rows of colCount items, with a divider between rows when a border is set.
    public static List<ChannelCell> splitRows(Component component) {
        List<ChannelCell> sections = new ArrayList<>();
        // A column count of zero is treated as one, so the loop below always advances.
        int col = component.getColCount();
        if (col == 0) {
            col = 1;
        }
        int total = component.getData().size();
        int unitFrom = 0;
        while (unitFrom < total) {
            ShortcutBannerSection section = new ShortcutBannerSection(component);
            // The final row takes whatever is left. For 7 entries and 3 columns the slices are 0
            // to 3, 3 to 6 and 6 to 7.
            if (unitFrom + col <= total) {
                // addAll copies the slice's elements into the section's own list, so later changes
                // to that list do not reach the component's list.
                section.data.addAll(component.getData().subList(unitFrom, unitFrom + col));
            } else {
                section.data.addAll(component.getData().subList(unitFrom, total));
            }
            sections.add(section);
            if (component.getBorder() > 0) {
                sections.add(new DividerItem((int) component.getBorder(), -1));
            }
            unitFrom += col;
        }
        // Each row appends a divider, so the list ends with one. Dropping it leaves dividers only
        // between rows; for example, 7 entries, 3 columns and a border give row, divider, row,
        // divider, row. The isEmpty check covers a component with no data.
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
