/*
 * Wraps a component's title as a stand-alone title cell drawn by TitleIndexCell with the
 * cell_channel_title layout. The title is not read from the component here; it is assigned through
 * setTitle.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.TitleIndexCell;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.ComponentTitle;
import com.mm.storefront.app.R;

public class TitleSection extends ChannelCell {

    /**
     * Null until setTitle is called, so a cell bound before that sees no title.
     */
    private ComponentTitle title;

    public TitleSection(Component component) {
        super(component);
    }

    public ComponentTitle getTitle() {
        return title;
    }

    public void setTitle(ComponentTitle title) {
        this.title = title;
    }

    @Override
    public String cellType() {
        return "title";
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String type) {
        return new TitleIndexCell(context, R.layout.cell_channel_title, parent);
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
