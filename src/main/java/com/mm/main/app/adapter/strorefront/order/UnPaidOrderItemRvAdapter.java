/*
 * Lists the merchant orders of one unpaid parent order, one row per Order, and each row has a
 * merchant header and a nested OrderItemRvAdapter for that order's items. parentPosition and the
 * two click listeners are stored by setters and copied onto each row as it binds, so they should
 * be set before rows appear. The header gets parentPosition as its tag, and the main container
 * gets the Order itself. Merchant details are looked up in MerchantRepository by merchant id on
 * every bind.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.fragment.MyOrdersFragment;
import com.mm.main.app.fragment.OrderListFragment;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class UnPaidOrderItemRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ParentOrder parentOrder;
    /**
     * A copy of parentOrder.getOrders() made at construction; later changes to the parent order's
     * list are not shown.
     */
    private List<Order> orders;

    private int parentPosition;
    private MyOrdersFragment.OrderPage ordersListener;
    // Click listener that only reports the click to the analytics instrumentation
    private View.OnClickListener trackingClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.trackClick(v);
        }
    };

    private View.OnClickListener itemClickListener;
    private View.OnClickListener headerClickListener;

    /**
     * parentOrder and its order list must both be non-null, because the list is copied here.
     */
    public UnPaidOrderItemRvAdapter(Context context, ParentOrder parentOrder, String source, MyOrdersFragment.OrderPage ordersListener) {
        this.context = context;
        this.parentOrder = parentOrder;
        this.orders = new ArrayList<>(this.parentOrder.getOrders());
        this.ordersListener = ordersListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unpaid_merchant_orders_view, parent, false);
        return new UnPaidMerchantOrdersHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final Order order = orders.get(position);
        // Each bound Order is stamped with the current parentPosition, so a later
        // setParentPosition reaches only the orders bound after that call.
        order.setParentPosition(parentPosition);
        UnPaidMerchantOrdersHolder holder = (UnPaidMerchantOrdersHolder) viewHolder;
        // The lookup can return null for a merchant that is not in the repository; the else branch
        // then resets the header, so a recycled row shows no earlier merchant.
        Merchant merchantObj = MerchantRepository.getInstance().findMerchant(order.getMerchantId());
        if (merchantObj != null) {
            String imageUrl = ImageUrlUtil.buildResizedImageUrl(merchantObj.getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
            ImageLoader.getInstance().loadImage(imageUrl, holder.ivBrandImageView);
            holder.tvBrandName.setText(merchantObj.getMerchantName());
            // The name is capped at the screen width less 180 dp converted to pixels, which leaves
            // room for the rest of the header.
            holder.tvBrandName.setMaxWidth(DensityUtils.getScreenWidth() - DensityUtils.dipToPx(180));
            // The badge shows only when getIsCrossBorder() is exactly 1. A merchant that is not in
            // the repository hides the badge, and the logo and name are cleared in that case.
            holder.crossBorderBtn.setVisibility((merchantObj.getIsCrossBorder() == 1) ? View.VISIBLE : View.GONE);
        }else {
            holder.crossBorderBtn.setVisibility(View.GONE);
            holder.ivBrandImageView.setImageDrawable(null);
            holder.tvBrandName.setText("");
        }

        // The nested list is rebuilt on every bind and always gets OrderListFragment's simple
        // class name as its source tag.
        OrderItemRvAdapter orderItemRvAdapter = new OrderItemRvAdapter(context, null,  order, null, ordersListener);
        orderItemRvAdapter.setSourceTag(OrderListFragment.class.getSimpleName());
        holder.rvItem.setLayoutManager(new WrapContentLinearLayoutManager(context));
        holder.rvItem.setAdapter(orderItemRvAdapter);
        holder.rvItem.setHasFixedSize(true);


        // The header's tag is the parent order's position, not this row's position, so every
        // merchant header in this list gives the listener the same value.
        holder.rlHeaderBrand.setTag(parentPosition);
        holder.rlHeaderBrand.setOnClickListener(headerClickListener);

        orderItemRvAdapter.setParentPosition(parentPosition);
        // The nested adapter gets the same listener as the container below, so item clicks and
        // container clicks both reach itemClickListener.
        orderItemRvAdapter.setItemClickListener(itemClickListener);

        // When the container is clicked, the listener can read the Order object from this tag.
        holder.llMainContainer.setTag(order);
        holder.llMainContainer.setOnClickListener(itemClickListener);


    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    /**
     * This value is read on each onBindViewHolder, so it reaches only rows that bind after this
     * call.
     */
    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHeaderClickListener(View.OnClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public static class UnPaidMerchantOrdersHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlHeaderBrand) RelativeLayout rlHeaderBrand;
        @BindView(R.id.ivBrandImageView) ImageView ivBrandImageView;
        @BindView(R.id.tvBrandName) TextView tvBrandName;
        @BindView(R.id.crossBorderBtn) AppCompatButton crossBorderBtn;
        @BindView(R.id.rvItem) RecyclerView rvItem;
        @BindView(R.id.divider1) View divider1;
        @BindView(R.id.llRootView) LinearLayout llRootView;
        @BindView(R.id.llMainContainer) LinearLayout llMainContainer;
        protected Unbinder unbinder;

        public UnPaidMerchantOrdersHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
