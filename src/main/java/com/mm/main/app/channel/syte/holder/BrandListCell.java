/*
 * Renders a brand row as a horizontal RecyclerView. The constructor finds the list and creates one
 * spacing decoration. Each bind builds a new horizontal LinearLayoutManager and a new BrandAdapter
 * from the BrandListItem's brands and tracking entries, then puts both on the list.
 */
package com.mm.main.app.channel.syte.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.ChannelCell;
import com.mm.main.app.channel.syte.BrandAdapter;
import com.mm.main.app.channel.syte.item.BrandListItem;
import com.mm.main.app.decoration.HorizontalEdgeDecoration;
import com.mm.storefront.app.R;

public class BrandListCell extends ChannelCell {
    private RecyclerView brandList;
    private HorizontalEdgeDecoration spacingDecoration;
    private View container;

    public BrandListCell(Context context, int resId, ViewGroup parent) {
        super(context, resId, parent);
        // This must run after super so that itemView is already inflated. It finds the
        // RecyclerView and creates the decoration that every later bind reuses.
        getClickListener();
    }

    private void getClickListener() {
        container = itemView;
        brandList = (RecyclerView) itemView.findViewById(R.id.brand_rv);
        spacingDecoration = new HorizontalEdgeDecoration();
    }

    @Override
    protected void onBind(UICollectView.Cell cell, int position, boolean shouldExpose) {
        // Any other cell type is ignored, and the list keeps whatever it was bound to before.
        if (cell instanceof BrandListItem) {
            bindBrands((BrandListItem) cell, position);
        }
    }

    private void bindBrands(BrandListItem cell, int position) {
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getItemContext(), LinearLayoutManager.HORIZONTAL, false);
        BrandAdapter brandAdapter = new BrandAdapter(getItemContext(), cell.getBrands());
        brandAdapter.setCells(cell.getCellItems());
        brandList.setLayoutManager(horizontalLayoutManager);
        // The same decoration is removed before it is added, so rebinding a recycled holder does
        // not stack a second copy and double the spacing.
        brandList.removeItemDecoration(spacingDecoration);
        brandList.addItemDecoration(spacingDecoration);
        brandList.setAdapter(brandAdapter);
    }

}
