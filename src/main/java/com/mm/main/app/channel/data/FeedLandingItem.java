/*
 * A feed cell for a page entry, rendered by a MagazineCell. The constructor converts the entry's
 * data object into a ChannelPage and logs how long the conversion took.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.MagazineCell;
import com.mm.main.app.schema.ChannelPage;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.storage.AppLogger;
import com.mm.storefront.app.R;

public class FeedLandingItem extends FeedItem {

    private ComponentData componentData;
    private ChannelPage channelPage;

    public FeedLandingItem(ComponentData componentData) {
        this.componentData = componentData;
        long s = System.currentTimeMillis();
        // Round-trips the data object through fastjson text so its fields map onto ChannelPage;
        // the elapsed milliseconds from s to e are logged under the performance tag.
        String json = JSON.toJSONString(componentData.getDObj());
        channelPage = JSON.parseObject(json, ChannelPage.class);
        long e = System.currentTimeMillis();
        AppLogger.info("performance","page=="+(e-s));
    }

    public ChannelPage getChannelPage() {
        return channelPage;
    }

    public ComponentData getComponentData() {
        return componentData;
    }

    @Override
    public String cellType() {
        return "FeedLanding";
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String cellType) {
        return new MagazineCell(context, R.layout.cell_channel_feed_landing_page, parent);
    }

}
