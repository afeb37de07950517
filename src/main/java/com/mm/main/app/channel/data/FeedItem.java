/*
 * Base for feed cells that share a line instead of taking a full row, plus a factory that turns a
 * component's data entries into feed cells. buildFeedItems dispatches on each entry's type string
 * to the post, brand, page, SKU or merchant subclass and skips unknown types. It also refills the
 * shared static styles list with the Style of each SKU entry, in data order.
 */
package com.mm.main.app.channel.data;

import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.schema.Style;

import java.util.ArrayList;
import java.util.List;

public abstract class FeedItem extends ChannelCell {

    /**
     * Shared by all callers; each buildFeedItems call clears and refills it, so it only reflects
     * the component built most recently.
     */
    public static List<Style> styles = new ArrayList<>();

    private List<ComponentData> dataList = new ArrayList<>();

    @Override
    public String cellType() {
        return "Newsfeed";
    }

    @Override
    public boolean isExclusiveLine() {
        return false;
    }

    @Override
    public int cellGridSpanSize() {
        return 0;
    }

    @Override
    public String cellGroupID() {
        return null;
    }


    static public List<ChannelCell> buildFeedItems(Component component) {

        // Cleared before the loop, so styles from an earlier component do not mix with the new
        // ones.
        styles.clear();

        List<ChannelCell> result = new ArrayList<>();
        int dataSize = component.getData().size();
        for (int i = 0; i < dataSize; i++) {

            FeedItem cell = null;

            // Matching is exact and case-sensitive, so "sku" falls to default and is dropped; a
            // null type makes the string switch throw NullPointerException.
            switch (component.getData().get(i).getDType()) {
                case "POST": {
                    cell = new FeedPostItem(component.getData().get(i));
                }
                break;

                case "BRAND": {
                    cell = new FeedBrandItem(component.getData().get(i));
                }
                break;

                case "PAGE": {
                    cell = new FeedLandingItem(component.getData().get(i));
                }
                break;

                case "SKU": {
                    cell = new FeedProductItem(component.getData().get(i));
                    // Both lists are filled in data order, so for data [POST, SKU, SKU] styles
                    // holds the two SKU styles in the order they appear in the result.
                    styles.add(((FeedProductItem) cell).getStyle());
                }
                break;

                case "MERCHANT": {
                    cell = new FeedMerchantItem(component.getData().get(i));
                }
                break;

                default:
                    break;
            }

            if (cell != null)
                result.add(cell);

        }
        return result;
    }

    @Override
    public boolean isSectionHeader() {
        return false;
    }
}
