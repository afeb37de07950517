/*
 * Row model for a horizontal list of brands. It holds the brand list and, for each brand, a
 * ComponentVid tracking entry that carries the brand id and its position. It always takes a full
 * line and creates a BrandListCell to render itself.
 */
package com.mm.main.app.channel.syte.item;

import android.content.Context;
import android.view.ViewGroup;

import com.mm.core.uikit.tracking.ComponentVid;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.syte.holder.BrandListCell;
import com.mm.main.app.schema.Brand;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class BrandListItem implements UICollectView.Cell {
    private List<Brand> brands;
    private List<ComponentVid> cellItems;

    public BrandListItem(List<Brand> brandList) {
        this.brands = brandList;
        // A null list leaves both brands and cellItems null, and the adapter in BrandListCell then
        // receives null for both.
        if (brands != null) {
            cellItems = new ArrayList<>();
            for (int i = 0; i < brandList.size(); i++) {
                Brand brand = brandList.get(i);
                // The position is the last argument. For example, the third brand gets index 2 and
                // its brand id as a string.
                cellItems.add(new ComponentVid("related","plp", 0, "BRAND", String.valueOf(brand.getBrandId()), i));
            }
        }
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public List<ComponentVid> getCellItems() {
        return cellItems;
    }

    @Override
    public String cellType() {
        return "horizontal_brand";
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
        // Returning true makes the horizontal row take a whole line instead of one grid column.
        return true;
    }

    @Override
    public boolean isSectionHeader() {
        return false;
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String viewType) {
        return new BrandListCell(context, R.layout.cell_horizontal_brand_list, parent);
    }

    /**
     * Static factory that does the same as the constructor.
     */
    public static BrandListItem ofBrands(List<Brand> brands) {
        return new BrandListItem(brands);
    }

}
