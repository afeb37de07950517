/*
 * Shows an order's history entries as RecyclerView rows. Each row has a date, a type title, a
 * multi-line details text, an id line and a strip of return images. onBindViewHolder chooses the
 * content first by the entry's entity type id and then by its type code or status, building every
 * text in one reused StringBuilder from localized string keys. Images go into views named
 * productImage1, productImage2 and so on, which are found by resource name. Bound positions are
 * stored in integerCounts under each entry's hash code, so onIntegerUpdated can refresh a single
 * row. updateItems, addItem and updateItemAt each change the adapter's own copy of the list and
 * then rebind every row.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.adapter.strorefront.core.KeyedRVAdapter;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.InventoryLocation;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderHistory;
import com.mm.main.app.schema.OrderItem;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.OrderUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OMSHistoryRvAdapter extends KeyedRVAdapter {
    /**
     * Set through setListener. onImageClick calls it directly, so it must be set before any image
     * can be clicked.
     */
    private ItemChildClickListener listener;
    /**
     * Read only in the ORDER_RETURN_AUTHORIZED branch, where the return address comes from this
     * order's first return and not from the history entry.
     */
    private Order order;

    /**
     * Holds one row's views. ButterKnife.bind fills the annotated fields through
     * OMSHistoryRvAdapter$HistoryHolder_ViewBinding, which also sets them back to null on unbind.
     */
    static class HistoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llMainContainer)
        LinearLayout llMainContainer;
        @BindView(R.id.tvHistoryDate)
        TextView tvHistoryDate;
        @BindView(R.id.tvHistoryType)
        TextView tvHistoryType;
        @BindView(R.id.tvHistoryDetails)
        TextView tvHistoryDetails;
        @BindView(R.id.tvHistoryId)
        TextView tvHistoryId;
        @BindView(R.id.llProductImages)
        LinearLayout llProductImages;

        /**
         * Calling unbind() on this nulls every view field, and after that the holder can no longer
         * be bound.
         */
        protected Unbinder unbinder;

        HistoryHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Held weakly so the adapter does not keep the context alive. Once the context has been
     * collected, the image methods do nothing.
     */
    private WeakReference<Context> contextRef;

    /**
     * The adapter's own list, copied from the caller's. Later changes to the caller's list are not
     * seen here, but the entries themselves are shared.
     */
    private List<OrderHistory> items;
    /**
     * Padding in pixels, converted from 10dp. It is applied on all four sides of every row.
     */
    private int itemPadding;
    /**
     * Bottom padding in pixels, converted from 100dp. Only the last row gets it.
     */
    private int largeSpacing;

    /**
     * The context is used directly here for display metrics and is held only weakly afterwards. A
     * null list makes the ArrayList copy throw.
     */
    public OMSHistoryRvAdapter(final Context context, List<OrderHistory> items, Order o) {
        this.items = new ArrayList<>(items);
        this.contextRef = new WeakReference<Context>(context);
        this.order = o;

        // applyDimension multiplies dp by the screen density, and the cast then drops the
        // fraction. For example, at density 2.0, 10dp becomes 20px and 100dp becomes 200px.
        this.itemPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        this.largeSpacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets the parent's layout params, and false leaves
        // attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_return_history, parent, false);
        HistoryHolder holder = new HistoryHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {
        final int pos = p;
        OrderHistory node = items.get(pos);
        HistoryHolder holder = (HistoryHolder) h;
        StringBuilder strBuilder = new StringBuilder();

        // Records where this entry is shown, keyed by its hashCode, for onIntegerUpdated. Entries
        // with equal hash codes share one key, so the position bound last wins. Nothing is
        // recorded while the map is null.
        if (integerCounts != null)
            integerCounts.put(node.hashCode(), pos);

        // Holders are recycled, so anything an earlier bind changed is reset first: the active
        // background, hidden details, shown images and a collapsed, hidden row.
        holder.llMainContainer.setBackgroundResource(R.drawable.background_history_item);
        holder.tvHistoryDetails.setVisibility(View.VISIBLE);
        holder.llProductImages.setVisibility(View.GONE);
        // These params are changed in place on the row's existing layout params object.
        ViewGroup.LayoutParams params = h.itemView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        h.itemView.setVisibility(View.VISIBLE);

        // Ids 0, 2 and 4 are handled. Any other id sets no text and gets only the reset above and
        // the padding at the end.
        switch (node.getEntityTypeId()) {
            case 0: // order dispute history
                holder.tvHistoryDate.setText(DateUtils.formatDate(node.getLastCreated()));
                // A string switch needs a non-null type code. A code not listed here leaves the
                // texts unset.
                switch (node.getOrderHistoryTypeCode()) {
                    case "ORDER_DISPUTE_OPEN":
                        holder.tvHistoryType.setText(StringUtils2.getLocalizedString("LB_CAPP_DISPUTE_REQUEST"));
                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_11"));
                        // Adds the order key in brackets after the intro line, for example "(Order
                        // No:K1)" when the localized label is "Order No" and the key is "K1".
                        strBuilder.append("(").append(StringUtils2.getLocalizedString("LB_ORDER_NO")).append(":").append(node.getOrderKey()).append(")").append("\n");
                        // Adds one block per item: name, returned quantity and amount, with a
                        // blank line after each block.
                        for (OrderItem item : node.getOrderItem()) {
                            strBuilder.append(StringUtils2.getLocalizedString("LB_PRODUCT_NAME")).append(": ").append(item.getSkuName()).append("\n");
                            strBuilder.append(StringUtils2.getLocalizedString("LB_QTY")).append(": ").append(item.getQtyReturned()).append("\n");
                            // The amount is the unit price times the returned quantity. For
                            // example, a unit price of 25.5 and a quantity of 2 give 51 before
                            // formatting, followed by the currency label.
                            strBuilder.append(StringUtils2.getLocalizedString("LB_AMOUNT")).append(": ").append(NumberFormatUtils.formatDecimal(OrderUtil.unitPriceOf(item) * item.getQtyReturned())).append(StringUtils2.getLocalizedString("LB_YUAN")).append("\n\n");
                        }
                        // The entry must carry a return history for this line to run.
                        strBuilder.append(StringUtils2.getLocalizedString("LB_DISPUTE_REASON")).append(": ").append(node.getOrderReturnHistory().getOrderDisputeReason()).append("\n");
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_DISPUTE_REQUEST_TEXT"));
                        // The blank line and the description are added only when a description is
                        // present.
                        if (node.getDescription() != null)
                            strBuilder.append("\n\n").append(node.getDescription());
                        holder.tvHistoryDetails.setText(strBuilder.toString());

                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_RMA_NO")).append(": ").append(node.getEntityId());
                        holder.tvHistoryId.setText(strBuilder.toString());
                        // The active background is used only for opening events: this one,
                        // ORDER_CANCEL_SUBMITTED and ORDER_RETURN_CREATED.
                        holder.llMainContainer.setBackgroundResource(R.drawable.background_active_history_item);
                        break;
                    case "ORDER_DISPUTE_IN_PROGRESS":
                        holder.tvHistoryType.setText(StringUtils2.getLocalizedString("LB_CA_DISPUTE_INPROGRESS"));
                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_DISPUTE_INPROGRESS_TEXT"));
                        holder.tvHistoryDetails.setText(strBuilder.toString());

                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_RMA_NO")).append(": ").append(node.getEntityId());
                        holder.tvHistoryId.setText(strBuilder.toString());
                        break;
                    case "ORDER_DISPUTE_REJECTED":
                        holder.tvHistoryType.setText(StringUtils2.getLocalizedString("LB_CAPP_DISPUTE_CANCEL"));
                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_RMA_TEXT_2"));
                        holder.tvHistoryDetails.setText(strBuilder.toString());

                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_RMA_NO")).append(": ").append(node.getEntityId());
                        holder.tvHistoryId.setText(strBuilder.toString());
                        break;
                    case "ORDER_DISPUTE_DECLINED":
                        holder.tvHistoryType.setText(StringUtils2.getLocalizedString("LB_CAPP_DISPUTE_CONSUMER_FAIL"));
                        strBuilder.setLength(0);
                        // The details text begins with two line breaks before the declined
                        // message.
                        strBuilder.append("\n\n");
                        strBuilder.append(StringUtils2.getLocalizedString("LB_MM_DISPUTE_RESPONSE_DELINED"));
                        holder.tvHistoryDetails.setText(strBuilder.toString());

                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_RMA_NO")).append(": ").append(node.getEntityId());
                        holder.tvHistoryId.setText(strBuilder.toString());
                        break;
                    default:
                        break;
                }
                // Shows one image per URL and then hides the leftover slots. With no images the
                // whole strip stays hidden, whatever its slots showed before.
                if (node.getOrderReturnImages() != null && node.getOrderReturnImages().size() > 0) {
                    holder.llProductImages.setVisibility(View.VISIBLE);
                    for (int i = 0; i < node.getOrderReturnImages().size(); i++)
                        bindProductImage(pos, node, holder, i);
                    hideUnusedProductImages(holder, node.getOrderReturnImages().size());
                }
                else {
                    holder.llProductImages.setVisibility(View.GONE);
                }

                break;
            case 2: // order cancel history
                holder.tvHistoryDate.setText(DateUtils.formatDate(node.getLastCreated()));
                // An enum switch needs a non-null status. A status not listed here leaves the
                // texts unset.
                switch (node.getStatus()) {
                    case ORDER_CANCEL_SUBMITTED:
                        strBuilder.setLength(0);
                        holder.tvHistoryType.setText(StringUtils2.getLocalizedString("LB_CANCEL_REQUESTED"));
                        strBuilder.append(StringUtils2.getLocalizedString("MSG_CANCEL_CREATED")).append("\n\n");
                        for (OrderItem item : node.getOrderItem()) {
                            strBuilder.append(StringUtils2.getLocalizedString("LB_PRODUCT_NAME")).append(": ").append(item.getSkuName()).append("\n");
                            // The colour line is skipped when the name is null, equals "---" in
                            // any letter case, or the colour id is 1. The size line below follows
                            // the same rule.
                            if (item.getColorName() != null && !item.getColorName().equalsIgnoreCase("---") && item.getColorId() != 1) {
                                strBuilder.append(StringUtils2.getLocalizedString("LB_CA_COLOUR")).append(": ").append(item.getColorName()).append("\n");
                            }
                            if (item.getSizeName() != null && !item.getSizeName().equalsIgnoreCase("---") && item.getSizeId() != 1) {
                                strBuilder.append(StringUtils2.getLocalizedString("LB_CA_SIZE")).append(": ").append(item.getSizeName()).append("\n");
                            }
                            // Uses the cancelled quantity, not the returned one, and leaves a
                            // blank line between item blocks.
                            strBuilder.append(StringUtils2.getLocalizedString("LB_QTY")).append(": ").append(item.getQtyCancelled()).append("\n\n");
                        }
                        // The entry must carry a cancel history for this line to run.
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CANCEL_REASON")).append(": ").append(node.getOrderCancelHistory().getOrderCancelReason());
                        if (node.getDescription() != null)
                            strBuilder.append("\n\n").append(node.getDescription());
                        holder.tvHistoryDetails.setText(strBuilder.toString());

                        strBuilder.setLength(0);
                        // The "{Order Number}" placeholder in the localized text is replaced by
                        // the entry's order key. The order key must be non-null for replace to
                        // accept it.
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_ORDER_PUSH").replace("{Order Number}", node.getOrderKey()));
                        holder.tvHistoryId.setText(strBuilder.toString());
                        holder.llMainContainer.setBackgroundResource(R.drawable.background_active_history_item);
                        break;
                    // Gives the same title and text as ORDER_CANCEL_SUBMITTED_AUTO_ACCEPT below.
                    case ORDER_CANCEL_ACCEPTED:
                        strBuilder.setLength(0);
                        holder.tvHistoryType.setText(StringUtils2.getLocalizedString("LB_CA_CANCEL_ACCEPTED"));
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_1")).append(StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_13")).append("\n\n");
                        for (OrderItem item : node.getOrderItem()) {
                            strBuilder.append(StringUtils2.getLocalizedString("LB_PRODUCT_NAME")).append(": ").append(item.getSkuName()).append("\n");
                            if (item.getColorName() != null && !item.getColorName().equalsIgnoreCase("---") && item.getColorId() != 1) {
                                strBuilder.append(StringUtils2.getLocalizedString("LB_CA_COLOUR")).append(": ").append(item.getColorName()).append("\n");
                            }
                            if (item.getSizeName() != null && !item.getSizeName().equalsIgnoreCase("---") && item.getSizeId() != 1) {
                                strBuilder.append(StringUtils2.getLocalizedString("LB_CA_SIZE")).append(": ").append(item.getSizeName()).append("\n");
                            }
                            strBuilder.append(StringUtils2.getLocalizedString("LB_QTY")).append(": ").append(item.getQtyCancelled()).append("\n\n");
                        }
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CANCEL_ORDER_TEXT"));
                        if (node.getDescription() != null)
                            strBuilder.append("\n\n").append(node.getDescription());
                        holder.tvHistoryDetails.setText(strBuilder.toString());

                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_ORDER_PUSH").replace("{Order Number}", node.getOrderKey()));
                        holder.tvHistoryId.setText(strBuilder.toString());
                        break;
                    case ORDER_CANCEL_REJECTED:
                        strBuilder.setLength(0);
                        holder.tvHistoryType.setText(StringUtils2.getLocalizedString("LB_CA_CANCEL_REJECTED"));
                        // Joins the two intro strings directly, with no separator, and the closing
                        // line reuses the title key.
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_1")).append(StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_12")).append("\n\n");
                        for (OrderItem item : node.getOrderItem()) {
                            strBuilder.append(StringUtils2.getLocalizedString("LB_PRODUCT_NAME")).append(": ").append(item.getSkuName()).append("\n");
                            if (item.getColorName() != null && !item.getColorName().equalsIgnoreCase("---") && item.getColorId() != 1) {
                                strBuilder.append(StringUtils2.getLocalizedString("LB_CA_COLOUR")).append(": ").append(item.getColorName()).append("\n");
                            }
                            if (item.getSizeName() != null && !item.getSizeName().equalsIgnoreCase("---") && item.getSizeId() != 1) {
                                strBuilder.append(StringUtils2.getLocalizedString("LB_CA_SIZE")).append(": ").append(item.getSizeName()).append("\n");
                            }
                            strBuilder.append(StringUtils2.getLocalizedString("LB_QTY")).append(": ").append(item.getQtyCancelled()).append("\n\n");
                        }
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_CANCEL_REJECTED"));
                        if (node.getDescription() != null)
                            strBuilder.append("\n\n").append(node.getDescription());
                        holder.tvHistoryDetails.setText(strBuilder.toString());

                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_ORDER_PUSH").replace("{Order Number}", node.getOrderKey()));
                        holder.tvHistoryId.setText(strBuilder.toString());
                        break;
                    // Shown exactly like ORDER_CANCEL_ACCEPTED.
                    case ORDER_CANCEL_SUBMITTED_AUTO_ACCEPT:
                        strBuilder.setLength(0);
                        holder.tvHistoryType.setText(StringUtils2.getLocalizedString("LB_CA_CANCEL_ACCEPTED"));
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_1")).append(StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_13")).append("\n\n");
                        for (OrderItem item : node.getOrderItem()) {
                            strBuilder.append(StringUtils2.getLocalizedString("LB_PRODUCT_NAME")).append(": ").append(item.getSkuName()).append("\n");
                            if (item.getColorName() != null && !item.getColorName().equalsIgnoreCase("---") && item.getColorId() != 1) {
                                strBuilder.append(StringUtils2.getLocalizedString("LB_CA_COLOUR")).append(": ").append(item.getColorName()).append("\n");
                            }
                            if (item.getSizeName() != null && !item.getSizeName().equalsIgnoreCase("---") && item.getSizeId() != 1) {
                                strBuilder.append(StringUtils2.getLocalizedString("LB_CA_SIZE")).append(": ").append(item.getSizeName()).append("\n");
                            }
                            strBuilder.append(StringUtils2.getLocalizedString("LB_QTY")).append(": ").append(item.getQtyCancelled()).append("\n\n");
                        }
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CANCEL_ORDER_TEXT"));
                        if (node.getDescription() != null)
                            strBuilder.append("\n\n").append(node.getDescription());
                        holder.tvHistoryDetails.setText(strBuilder.toString());

                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_ORDER_PUSH").replace("{Order Number}", node.getOrderKey()));
                        holder.tvHistoryId.setText(strBuilder.toString());
                        break;
                    default:
                        break;
                }
                break;
            case 4: // order return history
                holder.tvHistoryDate.setText(DateUtils.formatDate(node.getLastCreated()));
                switch (node.getOrderHistoryTypeCode()) {
                    case "ORDER_RETURN_CREATED":
                        holder.tvHistoryType.setText(StringUtils2.getLocalizedString("LB_CAPP_RETURN_REQUEST"));
                        strBuilder.setLength(0);
                        // Each item block below adds colour and size under the same skip rule as
                        // the cancel blocks, plus the returned quantity and amount.
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_RMA_TEXT_1")).append("\n\n");
                        for (OrderItem item : node.getOrderItem()) {
                            strBuilder.append(StringUtils2.getLocalizedString("LB_PRODUCT_NAME")).append(": ").append(item.getSkuName()).append("\n");
                            if (item.getColorName() != null && !item.getColorName().equalsIgnoreCase("---") && item.getColorId() != 1) {
                                strBuilder.append(StringUtils2.getLocalizedString("LB_CA_COLOUR")).append(": ").append(item.getColorName()).append("\n");
                            }
                            if (item.getSizeName() != null && !item.getSizeName().equalsIgnoreCase("---") && item.getSizeId() != 1) {
                                strBuilder.append(StringUtils2.getLocalizedString("LB_CA_SIZE")).append(": ").append(item.getSizeName()).append("\n");
                            }
                            strBuilder.append(StringUtils2.getLocalizedString("LB_QTY")).append(": ").append(item.getQtyReturned()).append("\n");
                            strBuilder.append(StringUtils2.getLocalizedString("LB_AMOUNT")).append(": ").append(NumberFormatUtils.formatDecimal(OrderUtil.unitPriceOf(item) * item.getQtyReturned())).append(StringUtils2.getLocalizedString("LB_YUAN")).append("\n\n");
                        }
                        // The entry must carry a return history for this line to run.
                        strBuilder.append(StringUtils2.getLocalizedString("LB_RETURN_REASON")).append(": ").append(node.getOrderReturnHistory().getOrderReturnReason()).append("\n");
                        // Here the blank line is added before the description check, so the text
                        // ends with it even when there is no description.
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_RETURN_REQUEST_TEXT")).append("\n\n");
                        if (node.getDescription() != null)
                            strBuilder.append(node.getDescription());
                        holder.tvHistoryDetails.setText(strBuilder.toString());

                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_RMA_NO")).append(": ").append(node.getEntityId());
                        holder.tvHistoryId.setText(strBuilder.toString());
                        holder.llMainContainer.setBackgroundResource(R.drawable.background_active_history_item);
                        break;
                    case "ORDER_RETURN_AUTHORIZED":
                        holder.tvHistoryType.setText(StringUtils2.getLocalizedString("LB_CA_RETURN_AUTHORISED"));
                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_RMA_TEXT_2")).append("\n\n");
                        // Reads the order's first return, so the order must have at least one
                        // return. When its location is null, the address block is skipped and only
                        // the two messages remain.
                        if (order.getOrderReturns().get(0).getInventoryLocation() != null) {
                            InventoryLocation inventoryLocation = order.getOrderReturns().get(0).getInventoryLocation();
                            strBuilder.append(StringUtils2.getLocalizedString("LB_RTN_ADDR")).append(": ").append(inventoryLocation.getFullAddress()).append("\n");
                            // TextUtils.isEmpty is true for null and for "", so either one leaves
                            // out the recipient line.
                            if (!TextUtils.isEmpty(inventoryLocation.getRecipientName())) {
                                strBuilder.append(StringUtils2.getLocalizedString("LB_RECEIPIENT")).append(": ").append(inventoryLocation.getRecipientName());
                            }
                            // The contact line needs both the phone code and the number. They are
                            // joined with no separator between them.
                            if (!TextUtils.isEmpty(inventoryLocation.getPhoneCode()) && !TextUtils.isEmpty(inventoryLocation.getPhoneNumber())) {
                                strBuilder.append("\n").append(StringUtils2.getLocalizedString("LB_CONTACT")).append(": ").append(String.format("%s%s", inventoryLocation.getPhoneCode(), inventoryLocation.getPhoneNumber()));
                            }
                            strBuilder.append("\n\n");
                        }
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_RETURN_AUTHORISED_TEXT"));
                        holder.tvHistoryDetails.setText(strBuilder.toString());

                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_RMA_NO")).append(": ").append(node.getEntityId());
                        holder.tvHistoryId.setText(strBuilder.toString());
                        break;
                    // Shows the same details text as ORDER_RETURN_DECLINED; only the titles
                    // differ.
                    case "ORDER_RETURN_REJECTED":
                        holder.tvHistoryType.setText(StringUtils2.getLocalizedString("LB_RETURN_REJECT"));
                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_RETURN_REJECTED_TEXT"));
                        holder.tvHistoryDetails.setText(strBuilder.toString());

                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_RMA_NO")).append(": ").append(node.getEntityId());
                        holder.tvHistoryId.setText(strBuilder.toString());
                        break;
                    case "ORDER_RETURN_DECLINED":
                        holder.tvHistoryType.setText(StringUtils2.getLocalizedString("LB_CA_RETURN_REJECTED"));
                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_CA_RETURN_REJECTED_TEXT"));
                        holder.tvHistoryDetails.setText(strBuilder.toString());

                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_RMA_NO")).append(": ").append(node.getEntityId());
                        holder.tvHistoryId.setText(strBuilder.toString());
                        break;
                    case "ORDER_RETURN_ACCEPTED":
                        holder.tvHistoryType.setText(StringUtils2.getLocalizedString("LB_RETURN_ACCEPT"));
                        strBuilder.setLength(0);
                        // The details text is emptied and then hidden with GONE, so it takes no
                        // space. The reset on the next bind shows it again.
                        holder.tvHistoryDetails.setText(strBuilder.toString());
                        holder.tvHistoryDetails.setVisibility(View.GONE);

                        strBuilder.setLength(0);
                        strBuilder.append(StringUtils2.getLocalizedString("LB_RMA_NO")).append(": ").append(node.getEntityId());
                        holder.tvHistoryId.setText(strBuilder.toString());
                        break;
                    case "ORDER_DECLINED_CANNOT_DISPUTE":
                    case "ORDER_REJECTED_CANNOT_DISPUTE":
                        // These codes produce no visible row. The item is set to GONE with zero
                        // width, and its height is set to zero.
                        params = h.itemView.getLayoutParams();
                        params.width = 0;
                        params.height = 0;
                        // The reset at the top of the next bind of this holder makes the row
                        // visible again, with match-parent width and wrap-content height.
                        h.itemView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                // The image block still runs for rows hidden above, but its views stay invisible
                // inside the collapsed row.
                if (node.getOrderReturnImages() != null && node.getOrderReturnImages().size() > 0) {
                    holder.llProductImages.setVisibility(View.VISIBLE);
                    for (int i = 0; i < node.getOrderReturnImages().size(); i++)
                        bindProductImage(pos, node, holder, i);
                    hideUnusedProductImages(holder, node.getOrderReturnImages().size());
                }
                else {
                    holder.llProductImages.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }

        // Padding is set on every bind because a recycled holder can move between the last
        // position and any other. For example, with 5 items only position 4 gets largeSpacing at
        // the bottom.
        if (pos == items.size() - 1)
            h.itemView.setPadding(itemPadding, itemPadding, itemPadding, largeSpacing);
        else
            h.itemView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
    }

    /**
     * Puts image imgIndex of the entry into slot productImage(imgIndex + 1). It relies on the row
     * layout having a view of that name for each image index.
     */
    private void bindProductImage(final int pos, OrderHistory node, HistoryHolder holder, int imgIndex) {
        if (contextRef != null && contextRef.get() != null) {
            // The slot id is found by resource name at run time. For example, imgIndex 0 looks up
            // "productImage1" in this app's package.
            int imgViewId = contextRef.get().getResources().getIdentifier("productImage" + (imgIndex + 1), "id", contextRef.get().getPackageName());
            final ImageView imgProduct = (ImageView)holder.itemView.findViewById(imgViewId);
            imgProduct.setVisibility(View.VISIBLE);
            // The click listener is given this adapter, the row position and the image view, and
            // it replaces any listener left on the slot by an earlier bind.
            imgProduct.setOnClickListener(new HistoryClickListener(this, pos, imgProduct));
            // Loads the small-size URL built for an order-return image and draws it cropped into
            // the slot.
            ImageLoader.getInstance().loadCroppedImage(contextRef.get(), ImageUrlUtil.buildResizedImageUrl(node.getOrderReturnImages().get(imgIndex), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.OrderReturn), imgProduct);
        }
    }

    /**
     * Hides the image slots from fromIndex onward, until a slot id is not found in the row.
     */
    private void hideUnusedProductImages(HistoryHolder holder, int fromIndex) {
        if (contextRef != null && contextRef.get() != null) {
            Context context = contextRef.get();
            // The loop has no fixed end and stops at the first slot name that does not resolve to
            // a view. For example, with 2 images it starts at productImage3 and hides slots until
            // one is missing.
            for (int i = fromIndex; ; i++) {
                int imgViewId = context.getResources().getIdentifier("productImage" + (i + 1), "id", context.getPackageName());
                // getIdentifier returns 0 for an unknown name, so the lookup is skipped and the
                // loop ends.
                View imgProduct = imgViewId == 0 ? null : holder.itemView.findViewById(imgViewId);
                if (imgProduct == null)
                    break;
                // The listener is removed so a hidden slot does not keep the position of an entry
                // it showed before.
                imgProduct.setOnClickListener(null);
                imgProduct.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the row position and the clicked image's view id to the listener. The id tells which
     * slot was clicked.
     */
    final void onImageClick(int position, ImageView imgProduct, View view) {
        listener.onItemChildClick(position, imgProduct.getId());
    }

    @Override
    public int getItemCount() {
        // Gives an empty list when no items are held.
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    public void setListener(ItemChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onIntegerUpdated(Integer value) {
        // Check for null pointers
        if (value == null || integerCounts == null) {
            return;
        }

        if (integerCounts.containsKey(value)) {
            notifyItemChanged(integerCounts.get(value));
        }
    }

    /**
     * Keeps a copy of the given list, like the constructor does, and rebinds every row.
     */
    public void updateItems(List<OrderHistory> items) {
        this.items = new ArrayList<>(items);
        this.notifyDataSetChanged();
    }

    /**
     * Adds the item to the end of the adapter's copy and rebinds every row, not just the new one.
     */
    public void addItem(OrderHistory item) {
        this.items.add(item);
        this.notifyDataSetChanged();
    }

    /**
     * List.set throws IndexOutOfBoundsException unless pos is between 0 and size - 1. Every row is
     * rebound after the change.
     */
    public void updateItemAt(int pos, OrderHistory item) {
        items.set(pos, item);
        notifyDataSetChanged();
    }

    /**
     * viewId is the id of the productImage slot that was clicked, so the receiver can tell which
     * image it was.
     */
    public interface ItemChildClickListener {
        void onItemChildClick(int position, int viewId);
    }
}
