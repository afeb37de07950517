/*
 * Holder exposing one bound ViewGroup, vTitle, for title rows.
 */
package com.mm.main.app.adapter.strorefront.profile.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.storefront.app.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.vTitle)
    public ViewGroup vTitle;

    public TitleViewHolder(View itemView) {
        super(itemView);
        // The Unbinder returned here is not kept, so this holder offers no way to clear the
        // binding.
        ButterKnife.bind(this, itemView);
    }
}
