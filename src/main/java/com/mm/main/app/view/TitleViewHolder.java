/*
 * A RecyclerView view holder that binds one title TextView from the item view with ButterKnife and
 * lets callers set its text.
 */
package com.mm.main.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.storefront.app.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvTitle) TextView tvTitle;

    public TitleViewHolder(View itemView) {
        super(itemView);
        // Fills tvTitle, which setTitle depends on.
        ButterKnife.bind(this, itemView);
    }

    public void setTitle(String title) {
        this.tvTitle.setText(title);
    }
}
