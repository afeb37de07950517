/*
 * Represents the top banner of a channel as a single cell built by create, which decides from the
 * component's entries whether the banner should auto play.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.BannerCell;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.ComponentData;
import com.mm.storefront.app.R;

public class TopBannerSection extends ChannelCell {

    /**
     * Defaults to true; only create or setAutoPlay turns it off.
     */
    private boolean autoPlay = true;

    public TopBannerSection(Component component) {
        super(component);
    }

    @Override
    public String cellType() {
        return "top_banner";
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String type) {
        return new BannerCell(context, R.layout.cell_channel_top_banner, parent);
    }

    // Any entry with a video turns auto play off.
    public static TopBannerSection create(Component component) {
        TopBannerSection section = new TopBannerSection(component);
        // Stops at the first entry with a non-empty video URL. Entries with a null or empty URL
        // leave auto play on, so a component with no videos keeps the default. The component's
        // data list must be non-null.
        for (ComponentData data : component.getData()) {
            if (data.getVideoUrl() != null && !data.getVideoUrl().isEmpty()) {
                section.setAutoPlay(false);
                break;
            }
        }
        return section;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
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
