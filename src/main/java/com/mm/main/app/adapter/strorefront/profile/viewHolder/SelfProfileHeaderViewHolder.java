/*
 * Header holder for the self-profile list: it binds the cart, order, coupon and collection
 * entries, the two dot views and the cart item count text, makes the row span every column of a
 * staggered grid, and keeps the action listener given by its creator.
 */
package com.mm.main.app.adapter.strorefront.profile.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class SelfProfileHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rlCart)
    public RelativeLayout rlCart;

    @BindView(R.id.rlMyOrder)
    public RelativeLayout rlMyOrder;

    @BindView(R.id.rlMyCoupon)
    public RelativeLayout rlMyCoupon;

    @BindView(R.id.viewDotCoupon)
    public View viewDotCoupon;

    @BindView(R.id.rlCollection)
    public RelativeLayout rlCollection;

    @BindView(R.id.viewDotCollection)
    public View viewDotCollection;

    @BindView(R.id.tvNumberItemsInCart)
    public TextView tvNumberItemsInCart;

    @BindView(R.id.mainlayout)
    public LinearLayout mainLayout;

    protected Unbinder unbinder;

    public SelfProfileActionListener listener;

    public SelfProfileHeaderViewHolder(View itemView, SelfProfileActionListener acListener) {
        super(itemView);
        // The item view must already carry StaggeredGridLayoutManager params; any other params
        // type throws ClassCastException here. Full span puts the header across every column
        // instead of one cell.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        layoutParams.setFullSpan(true);

        unbinder = ButterKnife.bind(this, itemView);
        listener = acListener;
    }

    public interface SelfProfileActionListener
    {
        void onCartClick();
        void onCouponClick();
        void onCollectionClick();
        void onOrderClick();
    }
}
