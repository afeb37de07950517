/*
 * A full-width hero banner row tied to a component and rendered by a HeroBannerCell, with an
 * optional title that callers set separately.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.HeroBannerCell;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.ComponentTitle;
import com.mm.storefront.app.R;

public class HeroBannerItem extends ChannelCell {

    /**
     * Null unless setTitle is called; neither the constructor nor create fills it from the
     * component.
     */
    private ComponentTitle title;

    public HeroBannerItem(Component component) {
        super(component);
    }

    @Override
    public String cellType() {
        return "hero_banner";
    }


    public ComponentTitle getTitle() {
        return title;
    }

    public void setTitle(ComponentTitle title) {
        this.title = title;
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String cellType) {
        return  new HeroBannerCell(context, R.layout.cell_channel_hero_item, parent);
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

    /**
     * Works like the constructor and copies nothing from the component, so a caller that needs a
     * title must call setTitle afterwards.
     */
    static public HeroBannerItem create(Component component) {
        HeroBannerItem cell = new HeroBannerItem(component);
        return cell;
    }

}
