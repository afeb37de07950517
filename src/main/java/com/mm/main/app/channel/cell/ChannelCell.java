/*
 * Common base for the channel cell holders below. Its constructor passes the context, layout
 * resource and parent straight to UICollectView.CellHolder.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.mm.core.uikit.view.UICollectView;

public class ChannelCell extends UICollectView.CellHolder {

    public ChannelCell(Context context, @LayoutRes int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
    }
}
