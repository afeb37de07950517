/*
 * Model for one product cell that wraps a Style. Tracking data is set only in ofStyles, which
 * builds one item per style with a ComponentVid holding the style's sku id and its list position.
 * Items built directly through the constructor keep a null cellData. Each item renders through a
 * ProductListCell.
 */
package com.mm.main.app.channel.syte.item;

import android.content.Context;
import android.view.ViewGroup;

import com.mm.core.uikit.tracking.ComponentVid;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.syte.holder.ProductListCell;
import com.mm.main.app.schema.Style;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProductListItem implements UICollectView.Cell {
    private Style style;
    private ComponentVid cellData;
    public ProductListItem(Style style) {
        this.style = style;
    }

    public Style getStyle(){
        return style;
    }

    public ComponentVid getCellData() {
        return cellData;
    }

    @Override
    public String cellType() {
        return "product_list";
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
    public boolean isExclusiveLine() {
        // Returning false lets products share a line, unlike the brand row, which takes a whole
        // one.
        return false;
    }

    @Override
    public boolean isSectionHeader() {
        return false;
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String viewType) {
        return new ProductListCell(context, R.layout.cell_channel_product_list, parent);
    }
    public static List<ProductListItem> ofStyles(List<Style> styles) {
        List<ProductListItem> items = new ArrayList<>();
        // The size is read once. An empty list gives an empty result, and positions run from 0 to
        // N-1 in input order.
        final int N = styles.size();
        for (int i = 0; i < N; i++) {
            ProductListItem item = new ProductListItem(styles.get(i));
            //设计埋点
            item.cellData = new ComponentVid("related","plp", 0,"SKU", item.style.getSkuId(), i);
            // The result keeps the input order, so each item's position matches its index here.
            items.add(item);
        }
        return items;
    }

}
