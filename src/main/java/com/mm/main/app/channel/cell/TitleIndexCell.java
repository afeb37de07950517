/*
 * Shows a section title and, when the section carries index data, a current and total index. The
 * constructor looks up the four views once, and onBind fills them for each TitleSection.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.data.TitleSection;
import com.mm.storefront.app.R;

public class TitleIndexCell extends ChannelCell {

    private TextView titleView;
    private TextView currentIndexView;
    private TextView totalIndexView;
    private LinearLayout indexLayout;

    public TitleIndexCell(Context context, int screenId, ViewGroup parent) {
        super(context, screenId, parent);
        getClickListener();
    }

    /**
     * Only looks up views. Every id must exist in the layout, because bindTitleIndex uses these
     * views without null checks.
     */
    private void getClickListener() {
        titleView = (TextView) itemView.findViewById(R.id.title_tv);
        currentIndexView = (TextView) itemView.findViewById(R.id.current_index_tv);
        totalIndexView = (TextView) itemView.findViewById(R.id.total_index_tv);
        indexLayout = (LinearLayout) itemView.findViewById(R.id.index_Layout);
    }

    @Override
    protected void onBind(UICollectView.Cell cell, int position, boolean fullSpan) {
        if (cell instanceof TitleSection) {

            bindTitleIndex((TitleSection) cell, position);
        }

    }

    private void bindTitleIndex(TitleSection cell, int position) {
        // The title text always comes from the component, even when the index part is hidden.
        titleView.setText(cell.getComponent().getTitle());
        // The index row is shown only when the cell has title data. For example, a current index
        // of 2 and a total of 5 set the two views to "2" and "5".
        if (cell.getTitle() != null) {
            indexLayout.setVisibility(View.VISIBLE);
            currentIndexView.setText(String.valueOf(cell.getTitle().getCurrentIndex()));
            totalIndexView.setText(String.valueOf(cell.getTitle().getTotalCount()));
        } else {
            indexLayout.setVisibility(View.GONE);
        }

    }
}
