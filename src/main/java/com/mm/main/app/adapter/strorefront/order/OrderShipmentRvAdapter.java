/*
 * Shows each shipment of one order as a card, reusing OrderStatusRvAdapter.ShipmentHolder. Every
 * bind first resets the card's optional sections. The shipment status then decides which sections,
 * action buttons and nested OrderItemRvAdapter appear. Click listeners are stored by setters and
 * attached during binding, with the shipment or the row position put in each view's tag so the
 * shared listeners can tell rows apart. The nested item adapter receives the header and detail
 * listeners and the row position.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.main.app.activity.storefront.order.OMSDetailPageActivity;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.schema.InventoryLocation;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderShipment;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is a shipment card whose products are listed by an inner RecyclerView.
 */
public class OrderShipmentRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * A separate list built from the order's shipments, so later changes to that list in the order
     * do not change this adapter's rows.
     */
    private List<OrderShipment> shipments;

    /**
     * Supplies the order key and is handed to every nested OrderItemRvAdapter.
     */
    private Order order;

    /**
     * Listeners are read only at bind time, so the setters below must be called before rows are
     * bound; rows bound earlier keep whatever listener was current then.
     */
    private View.OnClickListener headerClickListener;
    private View.OnClickListener contactClickListener;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener detailClickListener;
    private View.OnClickListener copyClickListener;
    private View.OnClickListener shippingStatusClickListener;
    private View.OnClickListener reviewClickListener;


    public OrderShipmentRvAdapter(Context context, Order order) {
        this.context = context;
        this.shipments = new ArrayList<>(order.getOrderShipments());

        this.order = order;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // There is one view type, so every row inflates the same shipment-status layout.
        RecyclerView.ViewHolder viewHolder = null;

        View itemView;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_status_view, parent, false);
        viewHolder = new OrderStatusRvAdapter.ShipmentHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast is valid because onCreateViewHolder only ever returns ShipmentHolder.
        OrderStatusRvAdapter.ShipmentHolder holder1 = (OrderStatusRvAdapter.ShipmentHolder) holder;
        // Holders are recycled, so this block hides or resets every optional section first; each
        // status case then turns on only what it needs, so a previous shipment's layout does not
        // carry over.
        holder1.rlHeaderBrand.setVisibility(View.GONE);
        holder1.rlShippingCost.setVisibility(View.GONE);
        holder1.itemView.findViewById(R.id.llTotalCost).setVisibility(View.GONE);
        holder1.rlShippingStatus.setVisibility(View.GONE);
        holder1.divider1.setVisibility(View.GONE);
        holder1.divider2.setVisibility(View.GONE);
        holder1.divider3.setVisibility(View.GONE);
        holder1.imgArrow.setVisibility(View.VISIBLE);
        holder1.llShipmentDate.setVisibility(View.GONE);
        holder1.txvViewLogistics.setVisibility(View.VISIBLE);
        holder1.llLogistics.setVisibility(View.GONE);
        // Adds 10dp of bottom padding to each card.
        holder1.llRootView.setPadding(0, 0, 0, DensityUtils.dipToPxRounded(10.0F));
        // The action bar is cleared so no buttons carry over from a recycled card; each case adds
        // its own.
        holder1.llBottom.removeAllViews();

        OrderShipment shipment = shipments.get(position);

        // With an invoice number and a name, the text reads "<label> : number(name)"; with only a
        // number, it reads "<label> : number"; with no number, the line is hidden even if a name
        // exists.
        if (shipment.getTaxInvoiceNumber() != null && shipment.getTaxInvoiceName() != null) {
            holder1.txvTaxReceipt.setVisibility(View.VISIBLE);
            holder1.txvTaxReceipt.setText(String.format("%s : %s(%s)", StringUtils2.getLocalizedString("LB_FAPIAO_NO"), shipment.getTaxInvoiceNumber(), shipment.getTaxInvoiceName()));
        } else if (shipment.getTaxInvoiceNumber() != null && shipment.getTaxInvoiceName() == null) {
            holder1.txvTaxReceipt.setVisibility(View.VISIBLE);
            holder1.txvTaxReceipt.setText(String.format("%s : %s", StringUtils2.getLocalizedString("LB_FAPIAO_NO"), shipment.getTaxInvoiceNumber()));
        } else {
            holder1.txvTaxReceipt.setVisibility(View.GONE);
        }


        // Stays null for any status not handled below; the inner list then gets a null adapter and
        // shows no products.
        OrderItemRvAdapter adapter = null;

        switch (shipment.getStatus()) {
            // The three consolidation-centre states share one layout: a tappable tracking row and
            // a contact button only.
            case TO_SHIP_TO_CONSOLIDATION_CENTRE:
            case SHIPPED_TO_CONSOLIDATION_CENTRE:
            case RECEIVED_TO_CONSOLIDATION_CENTRE:
                adapter = new OrderItemRvAdapter(this.context, shipment,
                        this.order, null, null);

                holder1.divider2.setVisibility(View.VISIBLE);
                holder1.rlShippingStatus.setVisibility(View.VISIBLE);
                holder1.rlShippingStatus.setOnClickListener(shippingStatusClickListener);
                // The shipping-status listener gets the shipment from this tag, while button
                // listeners get the row position.
                holder1.rlShippingStatus.setTag(shipment);
                holder1.ivShippingStatus.setImageResource(R.drawable.icon_order_shipped);
                holder1.tvShippingStatus.setText(shipment.getTrackState());

                holder1.llBottom.removeAllViews();
                holder1.llBottom.addView(holder1.llContact);
                holder1.imContactTriangle.setVisibility(View.VISIBLE);
                holder1.btnContact.setTextColor(ContextCompat.getColor(this.context, R.color.background_gray));
                holder1.btnContact.setOnClickListener(contactClickListener);
                holder1.btnContact.setTag(position);
                break;
            // A shipped card offers both contact and confirm-receipt buttons, with the confirm
            // pointer triangle shown and the others hidden.
            case SHIPPED:
                adapter = new OrderItemRvAdapter(this.context, shipment,
                        this.order, null, null);

                holder1.divider2.setVisibility(View.VISIBLE);
                holder1.rlShippingStatus.setVisibility(View.VISIBLE);
                holder1.rlShippingStatus.setOnClickListener(shippingStatusClickListener);
                holder1.rlShippingStatus.setTag(shipment);
                holder1.ivShippingStatus.setImageResource(R.drawable.icon_order_shipped);
                holder1.tvShippingStatus.setText(shipment.getTrackState());

                holder1.llBottom.removeAllViews();
                holder1.llBottom.addView(holder1.llContact);
                holder1.llBottom.addView(holder1.llConfirmShipment);
                holder1.imConfirmTriangle.setVisibility(View.VISIBLE);
                holder1.imViewTriangle.setVisibility(View.INVISIBLE);
                holder1.imContactTriangle.setVisibility(View.INVISIBLE);
                holder1.btnConfirmShipment.setTextColor(ContextCompat.getColor(this.context, R.color.mm_red));
                holder1.btnConfirmShipment.setOnClickListener(confirmClickListener);
                holder1.btnConfirmShipment.setTag(position);
                holder1.btnContact.setOnClickListener(contactClickListener);
                holder1.btnContact.setTag(position);
                break;
            // Collected or received shipments pass the LB_CA_OMS_REFUND_BEFORE_SHIP text to the
            // item adapter and show contact, plus a review button when no review has been
            // submitted.
            case COLLECTED:
            case RECEIVED:
                adapter = new OrderItemRvAdapter(this.context, shipment,
                        this.order, StringUtils2.getLocalizedString("LB_CA_OMS_REFUND_BEFORE_SHIP"), null);

                holder1.divider2.setVisibility(View.VISIBLE);
                holder1.rlShippingStatus.setVisibility(View.VISIBLE);
                holder1.rlShippingStatus.setOnClickListener(shippingStatusClickListener);
                holder1.rlShippingStatus.setTag(shipment);
                holder1.ivShippingStatus.setImageResource(R.drawable.icon_order_shipped);
                holder1.tvShippingStatus.setText(shipment.getTrackState());

                holder1.llBottom.removeAllViews();
                holder1.llBottom.addView(holder1.llContact);
                holder1.btnContact.setOnClickListener(contactClickListener);
                holder1.btnContact.setTag(position);

                // A value of 0 means no review yet, so a review button is added and the contact
                // triangle hidden; any other value leaves contact as the only action and shows its
                // triangle.
                if (shipment.getIsReviewSubmitted() == 0) {
                    holder1.llBottom.addView(holder1.llReview);
                    holder1.imReviewTriangle.setVisibility(View.VISIBLE);
                    holder1.btnReview.setTextColor(ContextCompat.getColor(this.context, R.color.mm_red));
                    holder1.btnReview.setOnClickListener(reviewClickListener);
                    holder1.btnReview.setTag(position);
                    holder1.imContactTriangle.setVisibility(View.INVISIBLE);
                } else {
                    holder1.imContactTriangle.setVisibility(View.VISIBLE);
                }
                break;
            // These states show no tracking row or buttons, and the tax receipt line is hidden
            // here even if an invoice number exists.
            case PENDING_SHIPMENT:
            case CANCELLED:
            case REJECTED:
                holder1.txvTaxReceipt.setVisibility(View.GONE);
                adapter = new OrderItemRvAdapter(this.context, shipment,
                        this.order, StringUtils2.getLocalizedString("LB_CA_OMS_REFUND_BEFORE_SHIP"), null);
                break;
            // Pickup layout: it replaces the logistics link with the pickup address, phone and
            // delivery number, and shows a copy button.
            case PENDING_COLLECTION:
                adapter = new OrderItemRvAdapter(this.context, shipment,
                        this.order, null, null);
                holder1.imgArrow.setVisibility(View.GONE);
                holder1.txvViewLogistics.setVisibility(View.GONE);
                holder1.llShipmentDate.setVisibility(View.VISIBLE);

                holder1.divider2.setVisibility(View.VISIBLE);

                holder1.llLogistics.setVisibility(View.VISIBLE);

                if (shipment.getInventoryLocation() != null) {
                    InventoryLocation inventoryLocation = shipment.getInventoryLocation();

                    holder1.txvAddress.setText(inventoryLocation.getFullAddress());
                } else {
                    // Set to empty rather than skipped, so a recycled card does not keep an
                    // address from another shipment.
                    holder1.txvAddress.setText("");
                }

                // Shown as code-number, for example code 852 and number 12345678 become
                // "852-12345678"; null parts print as "null".
                holder1.txvPhone.setText((String.format("%s-%s", shipment.getPhoneCode(), shipment.getPhoneNumber())));

                // The order key is used as the delivery number shown to the user.
                holder1.txvDeliveryNumber.setText(order.getOrderKey());

                holder1.btnCopy.setOnClickListener(copyClickListener);

                holder1.rlShippingStatus.setVisibility(View.VISIBLE);
                // Clears any listener left on a recycled card, because the tracking row is not
                // clickable for pickups.
                holder1.rlShippingStatus.setOnClickListener(null);
                holder1.ivShippingStatus.setImageResource(R.drawable.icon_order_collection);
                holder1.tvShippingStatus.setText(R.string.LB_CA_OMS_ORDER_STATUS_TOBECOLLECTED);
                holder1.tvOrderDate.setText(DateUtils.formatDate(context, shipment.getLastCreated()));
                holder1.tvOrderDate.setVisibility(View.VISIBLE);

                holder1.llBottom.removeAllViews();
                holder1.llBottom.addView(holder1.llContact);
                holder1.imContactTriangle.setVisibility(View.VISIBLE);
                holder1.btnContact.setTextColor(ContextCompat.getColor(this.context, R.color.background_gray));
                holder1.btnContact.setOnClickListener(contactClickListener);
                holder1.btnContact.setTag(position);

                break;
        }

        // The nested adapter reuses headerClickListener for item taps and detailClickListener for
        // cancel taps, and learns its row position so clicks can be traced back to this shipment.
        if (adapter != null) {
            adapter.setItemClickListener(headerClickListener);
            adapter.setCancelClickListener(detailClickListener);
            adapter.setSourceTag(OMSDetailPageActivity.class.getSimpleName());
            adapter.setParentPosition(position);
        }

        // A new layout manager is set on every bind because a RecyclerView's layout manager cannot
        // be shared, and each bind also replaces the adapter.
        holder1.rvItem.setLayoutManager(new WrapContentLinearLayoutManager(context));
        holder1.rvItem.setAdapter(adapter);
        holder1.rvItem.setHasFixedSize(true);
    }

    @Override
    public int getItemCount() {
        // Guards a null list, although the constructor always creates one.
        if (this.shipments == null) return 0;
        return this.shipments.size();
    }

    public void setHeaderClickListener(View.OnClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    void setContactClickListener(View.OnClickListener contactClickListener) {
        this.contactClickListener = contactClickListener;
    }

    void setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    void setDetailClickListener(View.OnClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    void setCopyClickListener(View.OnClickListener copyClickListener) {
        this.copyClickListener = copyClickListener;
    }

    void setShippingStatusClickListener(View.OnClickListener shippingStatusClickListener) {
        this.shippingStatusClickListener = shippingStatusClickListener;
    }

    void setReviewClickListener(View.OnClickListener reviewClickListener) {
        this.reviewClickListener = reviewClickListener;
    }
}
