/*
 * Renders a horizontally scrolling row of coupons for a channel item. The constructor looks up the
 * recycler and gives it a horizontal LinearLayoutManager once. Each full bind then builds a fresh
 * ChannelItemAdapter over the item's coupons and re-attaches one shared spacing decoration. For
 * logged-in users, it then asks CouponManager for the user's coupons and refreshes the row when
 * they arrive.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.adapter.ChannelItemAdapter;
import com.mm.main.app.channel.data.CouponItem;
import com.mm.main.app.decoration.HorizontalEdgeSpacingDecoration;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.uicomponent.HorizontalRecyclerView;
import com.mm.storefront.app.R;

public class CouponListCell extends ChannelCell {

    /**
     * One decoration instance is reused for every bind, so removing it and then adding it again
     * leaves exactly one copy attached.
     */
    private HorizontalEdgeSpacingDecoration itemDecoration;
    private HorizontalRecyclerView recyclerView;
    private ChannelItemAdapter couponAdapter;


    public CouponListCell(Context context, int type, ViewGroup group) {
        super(context, type, group);
        getClickListener();
    }

    /**
     * Must run in the constructor, because bindCoupons reads recyclerView without checking it.
     */
    private void getClickListener(){

        recyclerView = (HorizontalRecyclerView) itemView.findViewById(R.id.coupon_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getItemContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        itemDecoration = new HorizontalEdgeSpacingDecoration();
    }

    @Override
    protected void onBind(UICollectView.Cell item, int position, boolean refresh) {
        // Refresh binds change nothing, so the adapter and claimed flags from the last full bind
        // stay on screen.
        if (refresh) return;
        if (item instanceof CouponItem) {
            bindCoupons((CouponItem) item, position);
        }
    }


    private void bindCoupons(final CouponItem coupons, int position) {

        couponAdapter = new ChannelItemAdapter(getItemContext(), coupons.getCoupons(), coupons.getComponent());
        // RecyclerView keeps decorations in a list, so without this removal a recycled cell would
        // stack the same spacing once per bind.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(couponAdapter);

        // Only logged-in users load their coupons. Each shown coupon found in the returned list is
        // marked claimed, using Coupon equality.
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            CouponManager.getInstance().loadCoupons(walletCoupons -> {
                // A null list leaves every claimed flag untouched and skips the redraw.
                if (walletCoupons == null) return;
                for (final Coupon coupon : coupons.getCoupons()) {
                    if (walletCoupons.contains(coupon)) {
                        coupon.setClaimed(true);
                    }
                }
                // Redraws every coupon so the claimed flags set above become visible.
                couponAdapter.notifyDataSetChanged();
            });
        }
    }
}
