/*
 * A feed cell for a merchant entry, rendered by a ChannelFeedMerchantCell. The constructor
 * converts the entry's data object into a Merchant and logs how long the conversion took.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.ChannelFeedMerchantCell;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.storage.AppLogger;
import com.mm.storefront.app.R;

public class FeedMerchantItem extends FeedItem {

    private ComponentData componentData;
    private Merchant merchant;

    public FeedMerchantItem(ComponentData componentData) {
        this.componentData = componentData;
        long s = System.currentTimeMillis();
        // Round-trips the data object through fastjson text so its fields map onto Merchant; the
        // elapsed milliseconds from s to e are logged under the performance tag.
        String json = JSON.toJSONString(componentData.getDObj());
        merchant = JSON.parseObject(json, Merchant.class);
        long e = System.currentTimeMillis();
        AppLogger.info("performance", "Merchant==" + (e - s));
    }

    public ComponentData getComponentData() {
        return componentData;
    }

    public Merchant getMerchant() {
        return merchant;
    }


    @Override
    public String cellType() {
        return "FeedMerchant";
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String cellType) {
        return new ChannelFeedMerchantCell(context, R.layout.cell_channel_feed_merchant, parent);
    }

}
