/*
 * Shows the line items of one order or shipment as RecyclerView rows, each with image, name,
 * price, colour, size and quantity, plus an optional action button whose label depends on shipment
 * status, cancel requests and return counts. A constructor fixes the item list from the shipment
 * or the order. onCreateViewHolder inflates a row and applies padding or a fixed height, and
 * onBindViewHolder fills the row and works out the action text. Callers pass row and action click
 * listeners, a source tag and a parent position through setters, and read the tapped OrderItem
 * back from the view tag. Cancel-progress buttons open the return history screen directly.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.mm.main.app.activity.storefront.im.ChatRvAdapter;
import com.mm.main.app.activity.storefront.order.OMSDetailPageActivity;
import com.mm.main.app.activity.storefront.order.OMSReturnHistoryActivity;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.fragment.MyOrdersFragment;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.ORDER_MERCHANT_STATUS;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderCancel;
import com.mm.main.app.schema.OrderCancelItem;
import com.mm.main.app.schema.OrderItem;
import com.mm.main.app.schema.OrderShipment;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.OrderUtil;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class OrderItemRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are dp values, used only when showPadding is set by the second constructor.
     */
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private boolean showPadding = false;

    private View.OnClickListener itemClickListener;
    private View.OnClickListener cancelClickListener;
    private int parentPosition;
    private Context context;
    private List<OrderItem> items;
    private Order order;
    private OrderShipment shipment;
    /**
     * Recomputed from scratch on every bind, so it holds the label of the row bound most recently.
     */
    private String actionText;
    private String sourceTag;
    /**
     * Null under the second constructor, which skips both the unpaid-height rule and the tab-based
     * quantity branch.
     */
    private MyOrdersFragment.OrderPage tabFilter;

    public OrderItemRvAdapter(Context context, OrderShipment orderShipment, Order order, String actionText, MyOrdersFragment.OrderPage tabFilter) {
        this.context = context;
        this.actionText = actionText;
        this.order = order;
        this.shipment = orderShipment;
        // Items come from the shipment when there is one, otherwise from the whole order, and are
        // copied into a new list so later adds or removes on the source list do not change the row
        // count.
        this.items = this.shipment == null ? new ArrayList<>(this.order.getOrderItems()) : new ArrayList<>(this.shipment.getOrderItems());
        this.tabFilter = tabFilter;
    }

    public OrderItemRvAdapter(Context context, OrderShipment orderShipment, Order order, boolean showPadding, int paddingTop, int paddingBottom) {
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.context = context;
        this.showPadding = showPadding;
        this.order = order;
        this.shipment = orderShipment;
        // This form needs a non-null shipment, because it reads the items from the shipment's own
        // order rather than from the order argument.
        this.items = new ArrayList<>(this.shipment.getOrder().getOrderItems());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_item_view, parent, false);


        final RecyclerView.ViewHolder holder = new ItemHolder(view);
        // dipToPx turns the dp values into pixels; only top and bottom padding are set, and left
        // and right are forced to zero.
        if (showPadding && holder instanceof ItemHolder) {
            ((ItemHolder) holder).rootView.setPadding(0, DensityUtils.dipToPx(paddingTop), 0, DensityUtils.dipToPx(paddingBottom));
        }

        // Rows on the unpaid tab get a fixed height from the item_pending_order_height dimension
        // instead of wrapping their content.
        if (tabFilter == MyOrdersFragment.OrderPage.UNPAID) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = (int) MyApplication.appContext.getResources().getDimension(R.dimen.item_pending_order_height);
            view.setLayoutParams(params);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        OrderItem entity = items.get(position);
        // Each bound item carries the adapter's current parent position, so code that reads the
        // item back from a view tag also gets the value given to setParentPosition.
        entity.setParentPosition(this.parentPosition);


        ItemHolder itemHolder = (ItemHolder) holder;
        String url = ImageUrlUtil.buildResizedImageUrl(entity.getProductImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Product);

        ImageLoader.getInstance().loadImage(url, itemHolder.productImageView);

        itemHolder.tvProductName.setText(entity.getSkuName());

        // These resets undo what an earlier bind of a recycled view may have set: the plain
        // quantity shows as X plus the ordered count, for example "X2", and the cancel-progress
        // list is hidden.
        itemHolder.tvQuantity.setVisibility(View.VISIBLE);
        itemHolder.tvQuantity.setText(String.format("X%s", entity.getQtyOrdered()));
        itemHolder.llCancelProgressLayout.setVisibility(View.GONE);

        // An empty label at the end of this method hides the action button.
        this.actionText = "";
        if (shipment != null) {
            // Unshipped and cancelled shipments show cancel progress and may offer Cancel. Shipped
            // or in-transit ones show only shipped counts. Received or collected ones may offer
            // Returns. Any other status keeps the plain quantity and no action.
            switch (shipment.getStatus()) {
                case PENDING_SHIPMENT:
                case TO_SHIP_TO_CONSOLIDATION_CENTRE:
                case CANCELLED:
                    itemHolder.tvQuantity.setVisibility(View.GONE);
                    itemHolder.tvQuantityProcessing.setVisibility(View.VISIBLE);

                    // On the detail page the processing label shows the quantity still to ship
                    // with a not-shipped label; elsewhere it repeats the X-count.
                    if (OMSDetailPageActivity.class.getSimpleName().equals(sourceTag)) {
                        itemHolder.tvQuantityProcessing.setText(String.format("%s %s", entity.getQtyToShip(), StringUtils2.getLocalizedString("LB_CA_OMS_NUM_SKU_QUANTITY_NOT_SHIPPED")));
                    } else {
                        itemHolder.tvQuantityProcessing.setText(String.format("X%s", entity.getQtyOrdered()));
                    }

                    // When cancel requests exist, one progress row is added for each cancel item
                    // that matches this SKU, and Cancel is offered only while requested cancels
                    // leave some quantity to ship. With no requests, Cancel is always offered.
                    if (order.getOrderCancels().size() > 0) {
                        itemHolder.llCancelProgressLayout.setVisibility(View.VISIBLE);
                        // Clearing first keeps a recycled row from piling up progress rows from
                        // earlier binds.
                        itemHolder.llCancelProgressLayout.removeAllViews();
                        int cancelledQuantity = 0;

                        for (OrderCancel cancelRequest : order.getOrderCancels()) {
                            String quantityDesc = "";
                            // Any other cancel status leaves the label text empty, but the
                            // progress row is still added with only the quantity.
                            switch (cancelRequest.getStatus()) {
                                case ACCEPTED:
                                    quantityDesc = StringUtils2.getLocalizedString("LB_CA_OMS_NUM_CANCEL_SKU_QUANTITY_SUCCEED");
                                    break;
                                case REJECTED:
                                    quantityDesc = StringUtils2.getLocalizedString("LB_CA_OMS_NUM_CANCEL_SKU_QUANTITY_FAILED");
                                    break;
                                case REQUESTED:
                                    quantityDesc = StringUtils2.getLocalizedString("LB_CA_OMS_NUM_CANCEL_SKU_QUANTITY");
                                    break;
                            }

                            for (OrderCancelItem cancelItem : cancelRequest.getOrderCancelItems()) {
                                // Matching compares the SKU ids numerically through intValue, so
                                // both ids must be non-null.
                                if (cancelItem.getSkuId().intValue() == entity.getSkuId().intValue()) {
                                    if (cancelRequest.getStatus() == OrderCancel.OrderCancelStatus.REQUESTED) {
                                        // Only pending requests count against the quantity to
                                        // ship; accepted and rejected ones are shown but not added
                                        // up.
                                        cancelledQuantity += cancelItem.getQtyCancelled();
                                    }
                                    addCancelProgressView(itemHolder.llCancelProgressLayout, String.format("%s %s", cancelItem.getQtyCancelled(), quantityDesc), cancelRequest.getOrderCancelKey(), 2);
                                }
                            }
                        }

                        // Example: qtyToShip 3 and one REQUESTED cancel of 2 gives 2 < 3, so
                        // Cancel shows. A second REQUESTED cancel of 1 brings the sum to 3, and
                        // the button is hidden.
                        if (cancelledQuantity < entity.getQtyToShip().intValue()) {
                            actionText = StringUtils2.getLocalizedString("LB_CANCEL");
                        }

                    } else {
                        actionText = StringUtils2.getLocalizedString("LB_CANCEL");
                    }

                    break;
                case SHIPPED:
                case SHIPPED_TO_CONSOLIDATION_CENTRE:
                case PENDING_COLLECTION:
                case RECEIVED_TO_CONSOLIDATION_CENTRE:
                    itemHolder.tvQuantity.setVisibility(View.GONE);
                    itemHolder.tvQuantityProcessing.setVisibility(View.VISIBLE);

                    // From the chat list the label stays as the X-count; elsewhere it shows the
                    // shipped quantity.
                    if (ChatRvAdapter.class.getSimpleName().equals(sourceTag)) {
                        itemHolder.tvQuantityProcessing.setText(String.format("X%s", entity.getQtyOrdered()));
                    } else {
                        itemHolder.tvQuantityProcessing.setText(String.format("%s %s", entity.getQtyShipped(), StringUtils2.getLocalizedString("LB_CA_OMS_NUM_SKU_QUANTITY_SHIPPED")));
                    }
                    break;
                case RECEIVED:
                case COLLECTED:
                    itemHolder.tvQuantity.setVisibility(View.GONE);
                    itemHolder.tvQuantityProcessing.setVisibility(View.VISIBLE);
                    if (ChatRvAdapter.class.getSimpleName().equals(sourceTag)) {
                        itemHolder.tvQuantityProcessing.setText(String.format("X%s", entity.getQtyOrdered()));
                    } else {
                        itemHolder.tvQuantityProcessing.setText(String.format("%s %s", entity.getQtyShipped(), StringUtils2.getLocalizedString("LB_CA_OMS_NUM_SKU_QUANTITY_SHIPPED")));
                    }

                    actionText = StringUtils2.getLocalizedString("LB_RETURNS");

                    // Returns is withdrawn in three cases: the row comes from chat and the
                    // shipment is RECEIVED, requested returns already cover the ordered quantity,
                    // or returned units do. For example, 2 ordered and 2 return-requested hides
                    // the button. A null requested-return count skips only that one test.
                    if ((ChatRvAdapter.class.getSimpleName().equals(sourceTag) && (shipment.getStatus().equals(OrderShipment.ShipmentStatus.RECEIVED)))
                            || (entity.getQtyReturnRequested() != null && entity.getQtyReturnRequested() >= entity.getQtyOrdered())
                            || (entity.getQtyReturned() >= entity.getQtyOrdered())) {
                        actionText = "";
                    }
                    break;
                default:
                    break;
            }


            // A closed order overrides every shipment status and removes the action.
            if (order.getStatus() == ORDER_MERCHANT_STATUS.SHIPMENT_CLOSED) {
                actionText = "";
            }
        } else if (tabFilter != null) {
            // Without a shipment the tab decides. On the listed tabs the shipped count appears for
            // the listed order statuses, the refund tab hides the processing label, and other tabs
            // leave it as it was.
            switch (tabFilter) {
                case ALL:
                case BE_SHIPPED:
                case RECEIVED:
                case WAITING_SHIPPED:
                    switch (order.getStatus()) {
                        case SHIPMENT_CANCELLED:
                        case SHIPMENT_CLOSED:
                        case SHIPMENT_PAID:
                        case SHIPMENT_PARTIAL_SHIPPED:
                        case SHIPMENT_RECEIVED:
                        case SHIPMENT_CONFIRMED:
                        case SHIPMENT_SHIPPED:
                            itemHolder.tvQuantityProcessing.setVisibility(View.VISIBLE);
                            itemHolder.tvQuantityProcessing.setText(String.format("%s %s",
                                    entity.getQtyShipped(), StringUtils2.getLocalizedString("LB_CA_OMS_NUM_SKU_QUANTITY_SHIPPED")));
                            break;
                    }
                    break;
                case REFUND:
                    itemHolder.tvQuantityProcessing.setVisibility(View.GONE);
                    break;
            }
        }

        // A colour id of 1 hides the colour label and any other non-null id shows it; a null id
        // leaves the visibility unchanged.
        if (entity.getColorId() != null && entity.getColorId() == 1) {
            itemHolder.tvColor.setVisibility(View.GONE);
        } else if (entity.getColorId() != null) {
            itemHolder.tvColor.setVisibility(View.VISIBLE);
        }

        // Size follows the same rule: id 1 hides the label, another non-null id shows it, and null
        // leaves it unchanged.
        if (entity.getSizeId() != null && entity.getSizeId() == 1) {
            itemHolder.tvSize.setVisibility(View.GONE);
        } else if (entity.getSizeId() != null) {
            itemHolder.tvSize.setVisibility(View.VISIBLE);
        }

        // The labels are filled even when hidden, in the form "<Colour> : <name>".
        itemHolder.tvColor.setText(String.format("%s : %s", context.getString(R.string.LB_CA_COLOUR), entity.getColorName()));
        itemHolder.tvSize.setText(String.format("%s : %s", context.getString(R.string.LB_CA_SIZE), entity.getSizeName()));
        // The price is the unit price that OrderUtil.unitPriceOf gives for this item, formatted as
        // currency.
        itemHolder.tvPrice.setText(NumberFormatUtils.formatCurrency(OrderUtil.unitPriceOf(entity).doubleValue()));

        // The OrderItem is set as the tag on the row, and on the action button when shown, so the
        // listeners from the setters can recover which item was tapped.
        itemHolder.itemView.setTag(entity);
        itemHolder.itemView.setOnClickListener(itemClickListener);

        if (!TextUtils.isEmpty(actionText)) {
            itemHolder.btnCancel.setVisibility(View.VISIBLE);
            itemHolder.btnCancel.setText(actionText);
            itemHolder.btnCancel.setTag(entity);
            itemHolder.btnCancel.setOnClickListener(cancelClickListener);
        } else {
            itemHolder.btnCancel.setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife.bind looks up the row views once per holder and keeps the unbinder. The fields
     * are package-visible so the binding class can assign them.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;
        @BindView(R.id.productImageView)
        ImageView productImageView;
        @BindView(R.id.tvProductName)
        TextView tvProductName;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvColor)
        TextView tvColor;
        @BindView(R.id.tvSize)
        TextView tvSize;
        @BindView(R.id.tvQuantity)
        TextView tvQuantity;
        @BindView(R.id.btnCancel)
        Button btnCancel;
        @BindView(R.id.rootView)
        RelativeLayout rootView;
        @BindView(R.id.tvQuantityProcessing)
        TextView tvQuantityProcessing;
        @BindView(R.id.llCancelProgressLayout)
        LinearLayout llCancelProgressLayout;

        ItemHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    // actionType 2 shows the cancel progress label, 4 the return/exchange progress label
    private void addCancelProgressView(ViewGroup layout, String text, String cancelKey, int actionType) {
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.oms_details_progress_item_view, layout, false);
        TextView txvProgressingQuantity = (TextView) inflatedView.findViewById(R.id.txvProgressingQuantity);
        txvProgressingQuantity.setText(text);

        // The cancel key travels as the button tag, and cancelProgressClickListener reads it back
        // as a String to pass on.
        Button btnCancelProgress = (Button) inflatedView.findViewById(R.id.btnCancelProgress);
        btnCancelProgress.setOnClickListener(cancelProgressClickListener);
        btnCancelProgress.setTag(cancelKey);

        // Other actionType values leave the button's layout text in place.
        switch (actionType) {
            case 2:
                btnCancelProgress.setText(R.string.LB_CA_OMS_CANCEL_PROGRESS);
                break;
            case 4:
                btnCancelProgress.setText("退换进度");
                break;
            default:
                break;
        }

        // Rows are appended, so the caller clears the layout first.
        layout.addView(inflatedView);
    }

    /**
     * Takes effect only for rows bound after the call, since the value is copied onto items in
     * onBindViewHolder.
     */
    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    /**
     * Opens the return history screen for the whole order, passing the order and the tapped cancel
     * key. Setting the entity type id to 2 first changes the adapter's shared Order object itself.
     */
    private View.OnClickListener cancelProgressClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Both agents receive the click before navigation starts.
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onClick(v);
            order.setEntityTypeId(2);
            Intent intent = new Intent(context, OMSReturnHistoryActivity.class);
            intent.putExtra("ORDER_MERCHANT_DATA_KEY", order);
            intent.putExtra("HISTOTY_CANCEL_ORDER_KEY", (String) v.getTag());
            context.startActivity(intent);
        }
    };

    /**
     * One listener serves every row and gets the OrderItem from the view tag; rows already bound
     * keep the listener they were given.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Fires for both the Cancel and the Returns label; the button's text and its tagged OrderItem
     * tell the cases apart.
     */
    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * Compared with the simple class names of OMSDetailPageActivity and ChatRvAdapter to pick the
     * quantity wording; any other value gets the default wording.
     */
    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }
}
