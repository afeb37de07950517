/*
 * Draws a plain divider whose height and colour come from a DividerItem. The divider view is found
 * once in the constructor, and every bind only resizes and recolours it.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.data.DividerItem;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

public class DividerCell extends ChannelCell {

    private View divider;

    public DividerCell(Context context, int type, ViewGroup group) {
        super(context, type, group);
        getClickListener();
    }

    private void getClickListener(){

        divider = itemView.findViewById(R.id.divider_view);

    }

    @Override
    protected void onBind(UICollectView.Cell item, final int position, boolean refresh) {
        if (item instanceof DividerItem) {
            bindDivider((DividerItem) item, position);
        }
    }

    private void bindDivider(final DividerItem dividerItem, int position) {

        ViewGroup.LayoutParams params = divider.getLayoutParams();
        // The item's spacing goes through DensityUtils.dipToPxRounded before it becomes the pixel
        // height.
        params.height = DensityUtils.dipToPxRounded(dividerItem.getSpacing());
        // The params are set again so the view is laid out with the new height.
        divider.setLayoutParams(params);
        divider.setBackgroundColor(dividerItem.getColor());
    }
}
