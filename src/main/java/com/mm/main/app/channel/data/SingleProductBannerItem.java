/*
 * A single-product banner section that shares ComponentSection behaviour with ProductBannerItem
 * but reports type product_banner_single and is rendered by a ProductPagerItemCell.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.ProductPagerItemCell;
import com.mm.main.app.schema.Component;

public class SingleProductBannerItem extends ComponentSection {

    public SingleProductBannerItem(Component component) {
        super(component);
    }

    @Override
    public String cellType() {
        return "product_banner_single";
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String cellType) {
        return new ProductPagerItemCell(context, parent);
    }
}
