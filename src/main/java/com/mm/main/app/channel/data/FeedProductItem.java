/*
 * A feed cell for a SKU entry, rendered by a ProductStyleCell. The constructor converts the
 * entry's data object into a Style and logs how long the conversion took.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.ProductStyleCell;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.schema.Style;
import com.mm.main.app.storage.AppLogger;
import com.mm.storefront.app.R;

public class FeedProductItem extends FeedItem {

    private ComponentData componentData;
    private Style style;

    public FeedProductItem(ComponentData componentData) {
        this.componentData = componentData;
        long s = System.currentTimeMillis();
        String json = JSON.toJSONString(componentData.getDObj());
        // buildFeedItems reads this Style through getStyle and adds it to the shared
        // FeedItem.styles list.
        style = JSON.parseObject(json, Style.class);
        long e = System.currentTimeMillis();
        AppLogger.info("performance","product=="+(e-s));
    }

    public ComponentData getComponentData() {
        return componentData;
    }

    public Style getStyle() {
        return style;
    }

    @Override
    public String cellType() {
        return "FeedProduct";
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String cellType) {
        return new ProductStyleCell(context, R.layout.cell_channel_feed_product, parent);
    }

}
