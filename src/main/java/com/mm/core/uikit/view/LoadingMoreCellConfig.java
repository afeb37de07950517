/*
 * Cell data for a table's load-more row: it hides the arrow and separator, sets a 50 minimum
 * height, creates UITableViewLoadingMoreCell and holds an integer state.
 */
package com.mm.core.uikit.view;

import android.content.Context;

/**
 * UITableView的LoadingMore item配置类
 */

public class LoadingMoreCellConfig extends UITableViewCell.CellData {
    /**
     * Defaults to 0; only stored here and exposed through getState and setState.
     */
    private int state = 0;

    public LoadingMoreCellConfig() {
        super();
        this.arrowHidden = true;
        this.separateLineHidden = true;
        this.minHeight = 50;
    }

    @Override
    protected UITableViewCell createCell(Context context) {
        return new UITableViewLoadingMoreCell(context);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
