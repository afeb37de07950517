/*
 * Shows one tab of a DailyRecommendSection. The title, product style and product list picked by
 * section.getIndex() fill a three-column vertical grid. Tapping a product opens that product's
 * link, and the "more" text opens the tab's link through RecommendMoreClickListener and
 * onMoreClick. The layout manager and adapter are rebuilt on every bind, while the spacing
 * decoration is added once per holder.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.adapter.ChannelRecommendProductAdapter;
import com.mm.main.app.channel.data.DailyRecommendSection;
import com.mm.main.app.decoration.GridSpacingDecoration;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

public class ChannelRecommendCell extends ChannelCell {

    private RecyclerView productRecyclerView;
    private TextView titleView, moreView;
    private float itemScale = 1f;
    private GridSpacingDecoration itemDecoration;

    public ChannelRecommendCell(Context context, @LayoutRes int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
        initViews();
    }

    private void initViews() {
        productRecyclerView = this.itemView.findViewById(R.id.product_rv);
        titleView = this.itemView.findViewById(R.id.title_tv);
        moreView = this.itemView.findViewById(R.id.more_tv);
    }

    @Override
    protected void onBind(UICollectView.Cell cell, int position, boolean isPreLoad) {
        if (cell instanceof DailyRecommendSection) {
            bindSection((DailyRecommendSection) cell, position);
        }
    }

    private void bindSection(DailyRecommendSection section, int position) {
        // getIndex() selects the same entry from the data array, styles and data lists, so all of
        // them need at least index plus one entries.
        titleView.setText(section.getComponent().getDataArray().get(section.getIndex()).getTitle());
        GridLayoutManager layoutManager = new GridLayoutManager(getItemContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        if (section.getComponent().getH() != -1 && section.getComponent().getW() != -1) {
            itemScale = section.getAspectRatio();
        }
        ChannelRecommendProductAdapter mListAdapter = new ChannelRecommendProductAdapter(getItemContext(), section.getStyles().get(section.getIndex()));
        mListAdapter.setItems(section.getDataLists().get(section.getIndex()));
        productRecyclerView.setLayoutManager(layoutManager);
        productRecyclerView.setAdapter(mListAdapter);
        // position1 is the tapped product's position, and the link is looked up from the
        // component's raw data array rather than from the adapter items.
        mListAdapter.setOnProductClickListener((position1, product) -> {
            UrlRouter.getInstance().openUrl(section.getComponent().getDataArray().get(section.getIndex()).getData().get(position1).getLink());
        });

        // The holder is reused across binds, and adding a decoration every time would stack the
        // 6dp spacing. This check keeps it to one.
        if (itemDecoration == null) {
            itemDecoration = new GridSpacingDecoration(3, DensityUtils.dipToPxRounded(6));
            productRecyclerView.addItemDecoration(itemDecoration);
        }

        moreView.setOnClickListener(new RecommendMoreClickListener(section));
    }

    /**
     * Takes the link from the component's data list at the current index, not from the data array
     * that the title and products use.
     */
    final static void onMoreClick(DailyRecommendSection section, View view) {
        UrlRouter.getInstance().openUrl(section.getComponent().getData().get(section.getIndex()).getLink());
    }
}
