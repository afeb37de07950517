/*
 * Describes the recommended-user row to the collection view: its type key, the holder it creates
 * and its layout flags.
 */
package com.mm.main.app.channel.recommand.model;

import android.content.Context;
import android.view.ViewGroup;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.data.ChannelCell;
import com.mm.main.app.channel.recommand.cell.RecommendUserCell;
import com.mm.storefront.app.R;

public class RecommendUserModel extends ChannelCell {

    @Override
    public String cellType() {
        return "recommend_user";
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String cellType) {
        // Each call builds a new RecommendUserCell with the cell_recommend_user layout, and the
        // cellType argument is not consulted.
        return new RecommendUserCell(context, R.layout.cell_recommend_user, parent);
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
    public boolean isExclusiveLine() {
        return true;
    }

    @Override
    public boolean isSectionHeader() {
        return false;
    }
}
