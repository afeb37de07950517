/*
 * Builds full-width channel rows, each holding a slice of a component's data entries and rendered
 * by a MultiImageCell. splitIntoRows cuts the data into consecutive slices of getColCount entries
 * and makes one item per slice. All items share the same component, and only the first is marked
 * as the first row.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.MultiImageCell;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.ComponentData;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class BrandBannerItem extends ChannelCell {

    /**
     * Filled only by splitIntoRows; addAll copies the entries, so the list is not a view onto the
     * component's data.
     */
    private List<ComponentData> items = new ArrayList<>();
    private boolean firstRow = false;

    public BrandBannerItem(Component component) {
        super(component);
    }

    public List<ComponentData> getItems() {
        return items;
    }

    public boolean isFirstRow() {
        return firstRow;
    }

    public void setFirstRow(boolean firstRow) {
        this.firstRow = firstRow;
    }

    @Override
    public String cellType() {
        return "brand_list_banner";
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String cellType) {
        return new MultiImageCell(context, R.layout.cell_channel_empty_linearlayout, parent);
    }


    @Override
    public boolean isExclusiveLine() {
        return true;
    }

    @Override
    public int cellGridSpanSize() {
        return 0;
    }

    @Override
    public String cellGroupID() {
        return null;
    }

    @Override
    public boolean isSectionHeader() {
        return false;
    }

    static public List<BrandBannerItem> splitIntoRows(Component component) {
        List<BrandBannerItem> brandBannerItemList = new ArrayList<>();
        // A column count of 0 would keep startPos from advancing, so it is treated as one entry
        // per row.
        int colCount = component.getColCount() == 0 ? 1 : component.getColCount();
        int dataSize = component.getData().size();
        int startPos = 0;
        int endPos;
        // Empty data gives an empty list, because the loop body never runs.
        while (startPos < dataSize) {
            BrandBannerItem item = new BrandBannerItem(component);
            if (startPos == 0) {
                item.setFirstRow(true);
            } else {
                item.setFirstRow(false);
            }
            endPos = startPos + colCount;
            // The last slice may be short: with 7 entries and colCount 3 the rows hold entries
            // 0-2, 3-5 and 6.
            if (endPos <= dataSize) {
                item.items.addAll(component.getData().subList(startPos, endPos));
            } else {
                item.items.addAll(component.getData().subList(startPos, dataSize));
            }
            brandBannerItemList.add(item);
            startPos += colCount;
        }
        return brandBannerItemList;
    }

}
