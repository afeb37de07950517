/*
 * A full-width spacer row rendered by a DividerCell that carries a spacing and a color. It has no
 * component, so the inherited aspect ratio is 1 and hasSize is false.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.DividerCell;
import com.mm.storefront.app.R;

public class DividerItem extends ChannelCell {

    private int color = 0;
    /**
     * With the no-argument constructor, spacing stays 10 and color stays 0.
     */
    private int spacing = 10;

    public DividerItem() {

    }

    public DividerItem(int spacing, int color) {
        // Zero or negative spacing falls back to 10, so DividerItem(-5, c) and DividerItem(0, c)
        // both get spacing 10; the color is kept as given.
        if (spacing > 0)
            this.spacing = spacing;
        else
            this.spacing = 10; // default spacing
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public int getSpacing() {
        return spacing;
    }

    @Override
    public String cellType() {
        return "divider";
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String cellType) {
        return new DividerCell(context, R.layout.cell_channel_divider, parent);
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

}
