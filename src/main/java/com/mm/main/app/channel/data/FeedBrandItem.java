/*
 * A feed cell for a brand entry, rendered by a ChannelFeedBrandCell. The constructor converts the
 * entry's data object into a Brand and logs how long that took. No component is set, so the
 * inherited aspect ratio is 1.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.ChannelFeedBrandCell;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.storage.AppLogger;
import com.mm.storefront.app.R;

public class FeedBrandItem extends FeedItem {

    private ComponentData componentData;
    private Brand brand;

    public FeedBrandItem(ComponentData componentData) {
        this.componentData = componentData;
        // The timing covers only the fastjson round trip below, and the elapsed milliseconds are
        // logged under the performance tag.
        long s = System.currentTimeMillis();
        String json = JSON.toJSONString(componentData.getDObj());
        brand = JSON.parseObject(json, Brand.class);
        long e = System.currentTimeMillis();
        AppLogger.info("performance", "brand==" + (e - s));
    }

    public ComponentData getComponentData() {
        return componentData;
    }

    public Brand getBrand() {
        return brand;
    }


    @Override
    public String cellType() {
        return "FeedBrand";
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String cellType) {
        return new ChannelFeedBrandCell(context, R.layout.cell_channel_feed_brand, parent);
    }

}
