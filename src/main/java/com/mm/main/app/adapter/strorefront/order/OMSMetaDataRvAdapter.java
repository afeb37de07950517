/*
 * Lists order metadata as title and content rows from a list of DetailRow. It uses a single row
 * type. Each row shows its title, and its content or a dash placeholder when the content is null
 * or empty.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.checkout.DetailRow;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class OMSMetaDataRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DetailRow> items;

    public OMSMetaDataRvAdapter(Context context, List<DetailRow> items) {
        // Copies the list, so later changes to the caller's list do not change what is shown. A
        // null argument throws here.
        this.items = new ArrayList<>(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every holder is an ItemHolder; the casts in onBindViewHolder
        // rely on this.
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.oms_detail_meta_data_sub_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).txvSubItemTitle.setText(items.get(position).getTitle());
        // Both null and empty content fall to the placeholder; for example, content "" shows "- -
        // -".
        if (items.get(position).getContent() != null && !items.get(position).getContent().isEmpty()) {
            ((ItemHolder) holder).txvSubItemContent.setText(items.get(position).getContent());
        } else {
            // Placeholder for rows without content
            ((ItemHolder) holder).txvSubItemContent.setText("- - -");
        }

    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txvSubItemTitle)
        TextView txvSubItemTitle;

        @BindView(R.id.txvSubItemContent)
        TextView txvSubItemContent;
        protected Unbinder unbinder;

        ItemHolder(final View view) {
            super(view);

            this.unbinder = ButterKnife.bind(this, view);
        }

    }

}
