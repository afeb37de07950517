/*
 * Drives a RecyclerView that shows one order's detail screen as a stack of sections such as status
 * header, timeline, address, merchant, shipments, costs, details, actions and payment records.
 * Each item in the list names its section. getItemViewType turns that section into its ordinal,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder back and fills it from the single Order. Bind steps that need a context go through a
 * weakly held activity and are skipped once it is gone. Click listeners are stored by setters and
 * read at bind time. A section-to-position map, filled in getItemViewType, lets onEnumUpdated
 * refresh just one row.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.core.foundation.AppContext;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.adapter.strorefront.core.KeyedRVAdapter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.DetailRow;
import com.mm.main.app.checkout.OrderSectionItem;
import com.mm.main.app.decoration.GrayDividerDecoration;
import com.mm.main.app.fragment.OrderListFragment;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderShipment;
import com.mm.main.app.schema.OrderTransaction;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.OrderUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A section list plus one shared Order: every bind method reads order directly, so all rows
 * describe the same order, and nothing in this class replaces it after construction.
 */
public class OMSDetailsRvAdapter extends KeyedRVAdapter {
    /**
     * WeakReference does not keep the activity alive. Each use of activityRef checks get() first
     * and skips that work when the activity has been collected.
     */
    private WeakReference<StorefrontActivity> activityRef;
    private List<OrderSectionItem> items;
    private Order order;

    /**
     * Listeners are only stored here and are read when rows bind: merchant in bindMerchant and the
     * other seven in bindProduct. A setter called after binding therefore affects a row only when
     * that row binds again.
     */
    private View.OnClickListener merchantClickListener;
    private View.OnClickListener headerClickListener;
    private View.OnClickListener contactClickListener;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener copyClickListener;
    private View.OnClickListener shippingStatusClickListener;
    private View.OnClickListener reviewClickListener;
    private View.OnClickListener detailClickListener;

    /**
     * Pixel paddings for the last row only, computed once in the constructor.
     */
    private int sidePadding;
    private int bottomPadding;

    public OMSDetailsRvAdapter(StorefrontActivity mContext, List<OrderSectionItem> mItems, Order mOrder) {
        super();
        this.activityRef = new WeakReference<>(mContext);
        // The list is copied into a new one, so later changes to the caller's list do not reach
        // the adapter or shift its positions.
        this.items = new ArrayList<>(mItems);
        this.order = mOrder;
        DisplayMetrics displayMetrics= MyApplication.appContext.getResources().getDisplayMetrics();
        // 10 dp and 70 dp are converted to pixels; at a density of 2.0 they become 20 px and 140
        // px. The conversion uses the application's display metrics, not the passed activity's.
        sidePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
        bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,70.0f,displayMetrics);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the section ordinal returned by getItemViewType, so values()[viewType]
        // recovers the section. Each case inflates its layout with parent for layout params but
        // unattached, since RecyclerView adds the view itself.
        switch(OrderSectionItem.OrderSection.values()[viewType]) {
            case HEADER_STATUS:
                return new HeaderStatusHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.oms_detail_title_item_view, parent, false));
            case TIMELINE:
                return new TimeLineHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.oms_timeline_status_layout, parent, false));
            case LOCATION:
                return new LocationHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.oms_detail_location_item_view, parent, false));
            case MERCHANT:
                return new MerchantHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.oms_detail_merchant_item_view, parent, false));
            case PRODUCT:
                return new ProductHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.oms_detail_product_item_view, parent, false));
            case COSTS:
                return new CostHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.oms_detail_cost_item_view, parent, false));
            case TRANSACTION_DETAILS:
                return new TransactionDetailsHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.oms_detail_transaction_details_item_view, parent, false));
            case BOTTOM_BUTTONS:
                return new BottomButtonsHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.oms_detail_action_item_view, parent, false));
            case TRANSACTION_RECORD:
                return new TransactionRecordHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.oms_detail_transaction_record_item_view, parent, false));
        }
        // Reached only for a section that none of the nine cases above handles.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from position and holder is cast to the class onCreateViewHolder
        // built for it. The casts hold as long as both switches map each section to the same
        // holder class.
        switch (OrderSectionItem.OrderSection.values()[getItemViewType(position)]) {
            case HEADER_STATUS:
                bindHeaderStatus((HeaderStatusHolder) holder);
                break;
            case TIMELINE:
                bindTimeLine((TimeLineHolder) holder);
                break;
            case LOCATION:
                bindLocation((LocationHolder) holder);
                break;
            case MERCHANT:
                bindMerchant((MerchantHolder) holder);
                break;
            case PRODUCT:
                bindProduct((ProductHolder) holder, position);
                break;
            case COSTS:
                bindCost((CostHolder) holder);
                break;
            case TRANSACTION_DETAILS:
                bindTransactionDetails((TransactionDetailsHolder) holder);
                break;
            case BOTTOM_BUTTONS:
                bindBottomButtons((BottomButtonsHolder) holder, position);
                break;
            case TRANSACTION_RECORD:
                bindTransactionRecords((TransactionRecordHolder)holder,position);
                break;
        }
        // Only the final position gets the side and bottom padding; other positions leave the
        // holder's padding as it already is.
        if (position == items.size()-1) {
            holder.itemView.setPadding(sidePadding, 0, sidePadding, bottomPadding);
        }
    }

    @Override
    public int getItemCount() {
        if(items == null){
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Records the latest position seen for each section in the inherited enumCounts map, which
        // onEnumUpdated reads. With two rows of the same section, the position asked for last
        // wins, and nothing is recorded while the map is null.
        if (enumCounts != null) {
            enumCounts.put(items.get(position).getSection(), position);
        }

        return items.get(position).getSection().ordinal();
    }

    private void bindHeaderStatus(HeaderStatusHolder holder){
        // The order status decides both header texts; a status with no case here leaves both texts
        // unchanged.
        switch (order.getStatus()){
            case SHIPMENT_PAID:
            case SHIPMENT_CONFIRMED:
                holder.omsDayEsTv.setText(AppContext.getString(R.string.LB_CA_ORDER_SHIPPING_DAY_ESTIMATE));
                // The line is built by appending. With shippingDays at 3, for example, it reads
                // the estimate label, then "3", then the to-ship label. setText on the line above
                // clears whatever an earlier bind appended.
                holder.omsDayEsTv.append(String.valueOf(OrderListFragment.shippingDays));
                holder.omsDayEsTv.append(AppContext.getString(R.string.LB_CA_ORDER_SHIPPING_DAY_TO_SHIP));

                holder.omsDetailTitleTv.setText(AppContext.getString(R.string.LB_CA_ORDER_SHIPPING_DAY_EXCETPION));
                break;

            case SHIPMENT_SHIPPED:
                String statusTitle, daysEstimate;
                // Shipped orders show a fixed range, 7-14 days for cross-border and 7 days
                // otherwise. Each range sits between the estimate label and a suffix label that
                // differs by route.
                if (order.isCrossBorder()) {
                    daysEstimate = AppContext.getString(R.string.LB_CA_ORDER_SHIPPING_DAY_ESTIMATE) + "7-14" + AppContext.getString(R.string.LB_CA_ORDER_SHIPPING_DAY_TO_BE_SHIPPED);
                    statusTitle = AppContext.getString(R.string.LB_CA_ORDER_SHIPPING_DAY_DEPENDENCE_XBORDER);
                } else {
                    daysEstimate = AppContext.getString(R.string.LB_CA_ORDER_SHIPPING_DAY_ESTIMATE) + "7" + AppContext.getString(R.string.LB_CA_ORDER_SHIPPING_DAY_TO_BE_SHIPPED_DOMESTIC);
                    statusTitle = AppContext.getString(R.string.LB_CA_ORDER_SHIPPING_DAY_DEPENDENCE_DOMESTIC);
                }
                holder.omsDayEsTv.setText(daysEstimate);
                holder.omsDetailTitleTv.setText(statusTitle);
                break;
            case SHIPMENT_RECEIVED:
                // The received label is the default, and the collection checks below may replace
                // it. Pending collection is tested first, so an order passing both checks shows
                // the pending text.
                holder.omsDayEsTv.setText(StringUtils2.getLocalizedString("LB_CA_OMS_RECEIVED"));
                holder.omsDetailTitleTv.setText("---");

                if (OrderUtil.allPendingCollection(order)) {
                    holder.omsDayEsTv.setText(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_STATUS_TOBECOLLECTED"));
                    holder.omsDetailTitleTv.setText("---");
                } else if (OrderUtil.allCollected(order)) {
                    holder.omsDayEsTv.setText(StringUtils2.getLocalizedString("LB_CA_OMS_COLLECTED"));
                    holder.omsDetailTitleTv.setText("---");
                }
                break;

            case SHIPMENT_CANCELLED:
                holder.omsDayEsTv.setText(StringUtils2.getLocalizedString("LB_CA_OMS_CANCELLED"));
                holder.omsDetailTitleTv.setText("---");
                break;

            case SHIPMENT_CLOSED:
                holder.omsDayEsTv.setText(StringUtils2.getLocalizedString("LB_CA_OMS_RECEIVED"));
                holder.omsDetailTitleTv.setText("---");
                break;

            case SHIPMENT_PARTIAL_SHIPPED:
                holder.omsDayEsTv.setText(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_STATUS_PARTIAL_SHIPPED"));
                holder.omsDetailTitleTv.setText("---");

                // Same precedence as for received orders, plus a third branch: when neither
                // collection check holds but allReceived does, the received label replaces the
                // partial-shipped one.
                if (OrderUtil.allPendingCollection(order)) {
                    holder.omsDayEsTv.setText(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_STATUS_TOBECOLLECTED"));
                    holder.omsDetailTitleTv.setText("---");
                } else if (OrderUtil.allCollected(order)) {
                    holder.omsDayEsTv.setText(StringUtils2.getLocalizedString("LB_CA_OMS_COLLECTED"));
                    holder.omsDetailTitleTv.setText("---");
                } else if (OrderUtil.allReceived(order)) {
                    holder.omsDayEsTv.setText(StringUtils2.getLocalizedString("LB_CA_OMS_RECEIVED"));
                    holder.omsDetailTitleTv.setText("---");
                }
                break;
        }
    }

    /**
     * Resets the holder to the inactive look before marking any step, because a recycled holder
     * keeps the colours and visibilities of its last bind. It then maps the order status to a step
     * count and hands it to bindTimeLineStatus.
     */
    private void bindTimeLine(TimeLineHolder holder){
        // Received orders whose shipments are not all reviewed stay at step 4
        int shipStatus = 4;

        if (activityRef != null && activityRef.get() != null) {
            int defaultColor = ContextCompat.getColor(activityRef.get(), R.color.secondary2);
            holder.omsPaidStatusTv.setTextColor(defaultColor);
            holder.omsWaitingShippedStatusTv.setTextColor(defaultColor);
            holder.omsTobeShippedStatusTv.setTextColor(defaultColor);
            holder.omsOrderReceivedStatusTv.setTextColor(defaultColor);
            holder.omsOrderCommentedStatusTv.setTextColor(defaultColor);
        }

        // INVISIBLE keeps each date's space in the layout; a step that is reached later switches
        // its date to VISIBLE or GONE.
        holder.omsOrderCommentedDateStatusTv.setVisibility(View.INVISIBLE);
        holder.omsOrderReceivedDateStatusTv.setVisibility(View.INVISIBLE);
        holder.omsTobeShippedDateStatusTv.setVisibility(View.INVISIBLE);
        holder.omsPaidStatusDateTv.setVisibility(View.INVISIBLE);
        holder.omsWaitingShippedDateStatusTv.setVisibility(View.INVISIBLE);

        holder.timeLineOrderReceivedInactiveLine.setVisibility(View.VISIBLE);
        holder.timeLineOrderReceivedLine.setVisibility(View.GONE);

        holder.timelineOrderTobeShippedInactiveLine.setVisibility(View.VISIBLE);
        holder.timelineOrderTobeShippedLine.setVisibility(View.GONE);

        holder.timeLineOrderWaitingShippedLine.setVisibility(View.GONE);
        holder.timeLineWaitingShippedInactiveLine.setVisibility(View.VISIBLE);

        holder.timeLineOrderUnCreatedLine.setVisibility(View.VISIBLE);
        holder.timelineOrderCreatedLine.setVisibility(View.GONE);

        holder.llNormal.setVisibility(View.VISIBLE);
        holder.llReturnDispute.setVisibility(View.GONE);

        // The status is mapped to how many steps are done: paid, confirmed and cancelled give 2,
        // shipped and partial shipped give 3, and received and closed give 4 or 5. Any other
        // status gives 0, which bindTimeLineStatus draws as nothing beyond the reset above.
        switch (order.getStatus()) {
            case SHIPMENT_PAID:
            case SHIPMENT_CONFIRMED:
            case SHIPMENT_CANCELLED:
                shipStatus = 2;
                break;
            case SHIPMENT_PARTIAL_SHIPPED:
            case SHIPMENT_SHIPPED:
                shipStatus = 3;
                break;
            case SHIPMENT_RECEIVED:
            case SHIPMENT_CLOSED:
                boolean allOrderReview = true;
                // The loop needs a non-null shipment list. Any shipment whose review flag is null
                // or 0 keeps the order at step 4, while an empty list leaves allOrderReview true
                // and yields step 5.
                for (OrderShipment orderShipment : order.getOrderShipments()) {
                    if (orderShipment.getIsReviewSubmitted() == null || orderShipment.getIsReviewSubmitted() == 0) {
                        allOrderReview = false;
                    }
                }

                if (allOrderReview) {
                    shipStatus = 5;
                }

                break;
            default:
                shipStatus = 0;
                break;
        }

        bindTimeLineStatus(holder, shipStatus);
    }

    /**
     * Marks steps from shipStatus down to 1. For example, shipStatus 3 enters at case 3 and falls
     * through cases 2 and 1, so to-be-shipped, waiting-shipped and paid are highlighted while
     * received and commented keep the reset look. Nothing changes without a live activity.
     */
    private void bindTimeLineStatus(TimeLineHolder holder, int shipStatus) {
        if (activityRef != null && activityRef.get() != null) {

            int colorId = ContextCompat.getColor(activityRef.get(), R.color.primary1);

            // Each step falls through so that all earlier steps are marked too
            switch (shipStatus) {
                // Values outside 1 to 5, including the 0 from bindTimeLine, return before any view
                // is touched.
                default:
                    return;
                case 5:
                    // Each reached step shows its date only when formatting returns non-null, and
                    // otherwise removes the date with GONE. The commented step uses the order's
                    // last modified time.
                    String orderReceiveDate = DateUtils.formatDate(activityRef.get(), order.getLastModified());

                    holder.omsOrderCommentedStatusIv.setSelected(true);

                    // Each step also switches on the line pair of the step before it; here that is
                    // the received pair.
                    holder.timeLineOrderReceivedInactiveLine.setVisibility(View.GONE);
                    holder.timeLineOrderReceivedLine.setVisibility(View.VISIBLE);

                    holder.omsOrderCommentedStatusTv.setTextColor(colorId);
                    holder.omsOrderCommentedDateStatusTv.setTextColor(colorId);
                    holder.omsOrderCommentedDateStatusTv.setText(orderReceiveDate);

                    if (orderReceiveDate == null) {
                        holder.omsOrderCommentedDateStatusTv.setVisibility(View.GONE);
                    } else {
                        holder.omsOrderCommentedDateStatusTv.setVisibility(View.VISIBLE);
                    }
                case 4:
                    // Reuses orderReceiveDate, which is declared in case 5. Java scopes it to the
                    // whole switch block, and it is assigned here before any read, so entering the
                    // switch directly at case 4 is legal.
                    orderReceiveDate = DateUtils.formatDate(activityRef.get(), order.getLastReceived());

                    holder.omsOrderReceivedStatusIv.setSelected(true);

                    holder.timelineOrderTobeShippedInactiveLine.setVisibility(View.GONE);
                    holder.timelineOrderTobeShippedLine.setVisibility(View.VISIBLE);

                    holder.omsOrderReceivedStatusTv.setTextColor(colorId);
                    holder.omsOrderReceivedDateStatusTv.setTextColor(colorId);
                    holder.omsOrderReceivedDateStatusTv.setText(orderReceiveDate);

                    if (orderReceiveDate == null) {
                        holder.omsOrderReceivedDateStatusTv.setVisibility(View.GONE);
                    } else {
                        holder.omsOrderReceivedDateStatusTv.setVisibility(View.VISIBLE);
                    }
                case 3:
                    String tobeShippedDate = DateUtils.formatDate(activityRef.get(), order.getLastShipped());

                    holder.omsTobeShippedStatusIv.setSelected(true);

                    holder.timeLineOrderWaitingShippedLine.setVisibility(View.VISIBLE);
                    holder.timeLineWaitingShippedInactiveLine.setVisibility(View.GONE);

                    holder.omsTobeShippedStatusTv.setTextColor(colorId);
                    holder.omsTobeShippedDateStatusTv.setTextColor(colorId);
                    holder.omsTobeShippedDateStatusTv.setText(tobeShippedDate);

                    if (tobeShippedDate == null) {
                        holder.omsTobeShippedDateStatusTv.setVisibility(View.GONE);
                    } else {
                        holder.omsTobeShippedDateStatusTv.setVisibility(View.VISIBLE);
                    }
                case 2:
                    String waitingShippedDate = DateUtils.formatDate(activityRef.get(), order.getLastConfirmed());

                    holder.omsWaitingShippedStatusIv.setSelected(true);

                    holder.timeLineOrderUnCreatedLine.setVisibility(View.GONE);
                    holder.timelineOrderCreatedLine.setVisibility(View.VISIBLE);

                    holder.omsWaitingShippedStatusTv.setTextColor(colorId);
                    holder.omsWaitingShippedDateStatusTv.setTextColor(colorId);
                    holder.omsWaitingShippedDateStatusTv.setText(waitingShippedDate);

                    if (waitingShippedDate == null) {
                        holder.omsWaitingShippedDateStatusTv.setVisibility(View.GONE);
                    } else {
                        holder.omsWaitingShippedDateStatusTv.setVisibility(View.VISIBLE);
                    }
                case 1:
                    // Step 1 is reached only by fall-through, since bindTimeLine never produces 1;
                    // it dates payment from the last created time.
                    String paidDate = DateUtils.formatDate(activityRef.get(), order.getLastCreated());

                    holder.omsPaymentStatusIv.setSelected(true);

                    holder.omsPaidStatusTv.setTextColor(colorId);
                    holder.omsPaidStatusDateTv.setTextColor(colorId);
                    holder.omsPaidStatusDateTv.setText(paidDate);

                    if (paidDate == null) {
                        holder.omsPaidStatusDateTv.setVisibility(View.GONE);
                    } else {
                        holder.omsPaidStatusDateTv.setVisibility(View.VISIBLE);
                    }

            }
        }
    }

    /**
     * Builds the address line in two passes. First it writes country, province, city, address and
     * the country again, since countryName holds the same getCountry value. Then, for phone code
     * +852 matched ignoring case, it overwrites that line without the trailing country. For
     * example, country C, province P, city T and address A give "C, P, T, A, C", or "C, P, T, A"
     * for +852. A null part prints as "null".
     */
    private void bindLocation(LocationHolder holder){
        String countryName = order.getCountry();
        holder.txvCountry.setText(String.format("%s, %s, %s, %s, %s",order.getCountry(),order.getProvince(),order.getCity(), order.getAddress(), countryName));
        if (order.getPhoneCode() != null && order.getPhoneCode().equalsIgnoreCase("+852")) {
            holder.txvCountry.setText(String.format("%s, %s, %s, %s",order.getCountry(),order.getProvince(),order.getCity(), order.getAddress()));
        }

        // The second line is the recipient name, a tab padded with spaces, then the phone code and
        // number separated by a space.
        holder.txvAddress.setText(String.format("%s \t   %s", order.getRecipientName(), String.format("%s %s", order.getPhoneCode(), order.getPhoneNumber())));
    }

    /**
     * The listener is set on every bind, so the value from the latest setter call reaches this row
     * when it rebinds.
     */
    private void bindMerchant(MerchantHolder holder){
        holder.itemView.setOnClickListener(merchantClickListener);
        holder.txvBrandName.setText(order.getMerchantName());

        // The name gets a narrower maximum width when the cross-border button is visible: screen
        // width minus dipToPx(220) rather than minus dipToPx(80). For instance, if dipToPx(220)
        // returns 660 on a 1080 px wide screen, the cap is 420 px.
        if(order.isCrossBorder()){
            holder.crossBorderBtn.setVisibility(View.VISIBLE);
            holder.txvBrandName.setMaxWidth(DensityUtils.getScreenWidth() - DensityUtils.dipToPx(220));
        }else{
            holder.crossBorderBtn.setVisibility(View.GONE);
            holder.txvBrandName.setMaxWidth(DensityUtils.getScreenWidth() - DensityUtils.dipToPx(80));
        }
        if(activityRef != null && activityRef.get() != null) {

            // The logo is requested as a small merchant-sized image and loaded through the
            // activity context, only while the activity is alive.
            String imgUrl = ImageUrlUtil.buildResizedImageUrl(order.getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
            ImageLoader.getInstance().loadImageWithContext((Context) activityRef.get(), imgUrl, holder.imgBrandImageView);
        }
    }

    /**
     * Creates a new OrderShipmentRvAdapter on each bind and hands it the seven stored listeners as
     * they are at this moment. A listener set later reaches the nested list only after this row
     * binds again. Without a live activity, the nested list keeps whatever adapter it already had.
     */
    private void bindProduct(ProductHolder holder, int position) {
        if(activityRef != null && activityRef.get() != null) {
            OrderShipmentRvAdapter orderShipmentRvAdapter = new OrderShipmentRvAdapter(activityRef.get(), order);
            orderShipmentRvAdapter.setHeaderClickListener(headerClickListener);
            orderShipmentRvAdapter.setConfirmClickListener(confirmClickListener);
            orderShipmentRvAdapter.setContactClickListener(contactClickListener);
            orderShipmentRvAdapter.setCopyClickListener(copyClickListener);
            orderShipmentRvAdapter.setShippingStatusClickListener(shippingStatusClickListener);
            orderShipmentRvAdapter.setReviewClickListener(reviewClickListener);
            orderShipmentRvAdapter.setDetailClickListener(detailClickListener);
            holder.rvProduct.setLayoutManager(new LinearLayoutManager(activityRef.get()));
            holder.rvProduct.setHasFixedSize(true);
            holder.rvProduct.setAdapter(orderShipmentRvAdapter);
        }
    }

    /**
     * Shipping and grand totals are always written and need non-null values. The four optional
     * rows, coupon, MM coupon, order discount and additional charge, each show only for a
     * non-null, non-zero amount and are hidden otherwise, so a reused holder keeps no stale row.
     * Discounts get a leading minus, so a coupon of 15.5 shows "-" before its formatted value; the
     * additional charge does not.
     */
    private void bindCost(CostHolder holder){
        holder.txvShipmentCost.setText(String.valueOf(NumberFormatUtils.formatDecimal(order.getShippingTotal().doubleValue())));

        if(order.getCouponAmount() != null && order.getCouponAmount().doubleValue() != 0.0){
            holder.rlOrderDiscount.setVisibility(View.VISIBLE);
            holder.txvMerchantDiscount.setText(String.format("-%s", String.valueOf(NumberFormatUtils.formatDecimal(order.getCouponAmount().doubleValue()))));
        }else{
            holder.rlOrderDiscount.setVisibility(View.GONE);
        }

        if(order.getMMCouponAmount() != null && order.getMMCouponAmount().doubleValue() != 0.0){
            holder.rlMyMMDiscount.setVisibility(View.VISIBLE);
            holder.txvMyMMDiscount.setText(String.format("-%s", String.valueOf(NumberFormatUtils.formatDecimal(order.getMMCouponAmount().doubleValue()))));
        }else{
            holder.rlMyMMDiscount.setVisibility(View.GONE);
        }

        if(order.getOrderDiscount() != null && order.getOrderDiscount().doubleValue() != 0.0){
            holder.rlDiscount.setVisibility(View.VISIBLE);
            holder.txvDiscount.setText(String.format("-%s", String.valueOf(NumberFormatUtils.formatDecimal(order.getOrderDiscount().doubleValue()))));
        }else{
            holder.rlDiscount.setVisibility(View.GONE);
        }

        if(order.getAdditionalCharge() != null && order.getAdditionalCharge().doubleValue() != 0.0){
            holder.rlAdditionalCharge.setVisibility(View.VISIBLE);
            holder.txvAdditionalCharge.setText(String.valueOf(NumberFormatUtils.formatDecimal(order.getAdditionalCharge().doubleValue())));
        }else{
            holder.rlAdditionalCharge.setVisibility(View.GONE);
        }

        holder.txvTotalCost.setText(String.valueOf(NumberFormatUtils.formatDecimal(order.getGrandTotal().doubleValue())));
    }

    private void bindTransactionDetails(TransactionDetailsHolder holder){
        // Builds four label-value rows in fixed order: order key, created time as a short date,
        // invoice name and comments. A fresh OMSMetaDataRvAdapter replaces the previous one on
        // each bind, but only while the activity is alive.
        List<DetailRow> data = new ArrayList<>();
        data.add(new DetailRow(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_DETAIL_MERCH_ORDER_NUM"), order.getOrderKey()));
        data.add(new DetailRow(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_DETAIL_TX_TIME"), DateUtils.formatShortDate(order.getLastCreated())));
        data.add(new DetailRow(StringUtils2.getLocalizedString("LB_CA_FAPIAO_TITLE"), order.getTaxInvoiceName()));
        data.add(new DetailRow(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_DETAIL_NOTE"), order.getComments()));

        if(activityRef != null && activityRef.get() != null) {
            OMSMetaDataRvAdapter omsMetaDataRvAdapter = new OMSMetaDataRvAdapter(activityRef.get(), data);
            holder.rvTransactionDetails.setLayoutManager(new LinearLayoutManager(activityRef.get()));
            holder.rvTransactionDetails.setHasFixedSize(true);
            holder.rvTransactionDetails.setAdapter(omsMetaDataRvAdapter);
        }
    }

    private void bindBottomButtons(BottomButtonsHolder holder, int position){
        // Only the support button gets a listener, and emptyClickHandler has an empty body, so a
        // tap runs no action; the other two buttons were hidden when the holder was built.
        holder.btnCustomerSupport.setOnClickListener(OMSDetailsRvAdapter::emptyClickHandler);
    }

    /**
     * Inflates one row per transaction into the container, but only when the container is empty. A
     * holder that already has rows returns at once, so rows are built once per holder; a rebind
     * neither duplicates them nor updates them for changed transactions.
     */
    private void bindTransactionRecords(TransactionRecordHolder holder, int position){
        if(holder.llTransactionRecord.getChildCount() != 0) return;
        for(OrderTransaction transaction: order.getOrderTransactions()){
            // The row is inflated with the container as parent but not attached, so its layout
            // params come from the container, and addView below appends it at the end.
            View v = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.oms_detail_transaction_record_row_view, holder.llTransactionRecord, false);
            ImageView imageView = (ImageView) v.findViewById(R.id.imgTransaction);
            TextView txvName = (TextView) v.findViewById(R.id.txvName);
            TextView txvDate = (TextView) v.findViewById(R.id.txvDate);
            TextView txvNumber = (TextView) v.findViewById(R.id.txvNumber);
            TextView txvAmount = (TextView) v.findViewById(R.id.txvAmount);

            // Stays 0 for unknown providers or types, which keep the layout's text colour
            int colorId = 0;
            // The reference number view is removed entirely when there is no number.
            if(transaction.getReferenceNo() != null){
                txvNumber.setVisibility(View.VISIBLE);
                txvNumber.setText(transaction.getReferenceNo());
            }else{
                txvNumber.setVisibility(View.GONE);
            }

            // A null short date falls back to DateUtils.getDefaultDate.
            String date = DateUtils.formatShortDate(transaction.getLastCompleted());
            if(date == null){
                date = DateUtils.getDefaultDate();
            }

            txvDate.setText(date);

            // Providers 1 and 3 set their icon whatever the type, while provider 2 picks its icon
            // by type. Type 1 is a payment, shown plainly in black; type 2 is a refund, shown with
            // a leading minus in red. For example, a type 2 amount prints as "-" followed by the
            // formatted currency. Both known types need a non-null amount, and any other provider
            // sets no icon, name or amount.
            switch(transaction.getTransactionProviderId()){
                case 1:
                    imageView.setImageResource(R.drawable.icon_transaction_alipay);
                    switch(transaction.getTransactionTypeId()){
                        case 1:
                            txvName.setText(StringUtils2.getLocalizedString("LB_CA_ALIPAY_PAYMENT"));
                            txvAmount.setText(String.format("%s", PriceFormatUtil.formatCurrency(transaction.getAmount().doubleValue())));
                            colorId = R.color.black;
                            break;
                        case 2:
                            txvName.setText(StringUtils2.getLocalizedString("LB_CA_ALIPAY_REFUND"));
                            txvAmount.setText(String.format("-%s", PriceFormatUtil.formatCurrency(transaction.getAmount().doubleValue())));
                            colorId = R.color.mm_red;
                            break;
                    }

                    break;
                case 2:
                    switch(transaction.getTransactionTypeId()){
                        case 1:
                            imageView.setImageResource(R.drawable.icon_transaction_extra_paid);

                            txvName.setText(StringUtils2.getLocalizedString("LB_CA_EXTRA_PAYMENT"));
                            txvAmount.setText(String.format("%s", PriceFormatUtil.formatCurrency(transaction.getAmount().doubleValue())));
                            colorId = R.color.black;
                            break;
                        case 2:
                            imageView.setImageResource(R.drawable.icon_transaction_refund);

                            txvName.setText(StringUtils2.getLocalizedString("LB_CA_EXTRA_REFUND"));
                            txvAmount.setText(String.format("-%s", PriceFormatUtil.formatCurrency(transaction.getAmount().doubleValue())));
                            colorId = R.color.mm_red;
                            break;
                    }
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.icon_transaction_wechat);

                    switch(transaction.getTransactionTypeId()){
                        case 1:
                            txvName.setText(StringUtils2.getLocalizedString("LB_CA_PAYMENT_WECHAT"));
                            txvAmount.setText(String.format("%s", PriceFormatUtil.formatCurrency(transaction.getAmount().doubleValue())));
                            colorId = R.color.black;
                            break;
                        case 2:
                            txvName.setText(StringUtils2.getLocalizedString("LB_CA_REFUND_WECHAT"));
                            txvAmount.setText(String.format("-%s", PriceFormatUtil.formatCurrency(transaction.getAmount().doubleValue())));
                            colorId = R.color.mm_red;
                            break;
                    }

                    break;
            }

            if (colorId != 0) {
                txvAmount.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), colorId));
            }

            // Rows are appended in the order returned by getOrderTransactions.
            holder.llTransactionRecord.addView(v);
        }
    }

    /**
     * Takes effect for the merchant row at its next bind.
     */
    public void setMerchantClickListener(View.OnClickListener listener){
        this.merchantClickListener = listener;
    }

    /**
     * This setter and the ones below feed bindProduct, which copies them into each new nested
     * adapter. Call them before the product row binds, or rebind that row afterwards.
     */
    public void setHeaderClickListener(View.OnClickListener listener) {
        this.headerClickListener = listener;
    }

    public void setContactClickListener(View.OnClickListener listener) {
        this.contactClickListener = listener;
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        this.confirmClickListener = listener;
    }

    public void setCopyClickListener(View.OnClickListener listener) {
        this.copyClickListener = listener;
    }

    public void setShippingStatusClickListener(View.OnClickListener listener) {
        this.shippingStatusClickListener = listener;
    }

    public void setReviewClickListener(View.OnClickListener listener) {
        this.reviewClickListener = listener;
    }

    public void setDetailClickListener(View.OnClickListener listener) { this.detailClickListener = listener;}

    /**
     * Refreshes the single row last recorded for the section key. A null key, a missing map or a
     * key not yet seen by getItemViewType does nothing, and a stored -1 is skipped.
     */
    @Override
    public void onEnumUpdated(Enum key) {
        if (key != null && enumCounts != null && enumCounts.containsKey(key)) {
            int position = enumCounts.get(key);
            if (position != -1) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * ButterKnife.bind finds OMSDetailsRvAdapter$HeaderStatusHolder_ViewBinding for this class and
     * fills both fields from the item view.
     */
    static class HeaderStatusHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.omsDayEsTv) TextView omsDayEsTv;
        @BindView(R.id.omsDetailTitleTv) TextView omsDetailTitleTv;

        /**
         * The Unbinder returned by bind; calling its unbind twice throws IllegalStateException
         * from the binding class.
         */
        protected Unbinder unbinder;

        HeaderStatusHolder(View item) {
            super(item);;
            unbinder = ButterKnife.bind(this, item);
        }
    }

    /**
     * The fields are filled by the matching binding class during ButterKnife.bind in the
     * constructor, so they are non-null from construction until unbinder.unbind() clears them.
     */
    static class TimeLineHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.oms_payment_status) ImageButton omsPaymentStatusIv;
        @BindView(R.id.oms_paid_status_txt) TextView omsPaidStatusTv;
        @BindView(R.id.oms_paid_status_date_txt) TextView omsPaidStatusDateTv;
        @BindView(R.id.timeline_order_created_line) View timelineOrderCreatedLine;
        @BindView(R.id.timeline_order_uncreated_line) View timeLineOrderUnCreatedLine;
        @BindView(R.id.oms_waiting_shipped_status) ImageButton omsWaitingShippedStatusIv;
        @BindView(R.id.oms_waiting_shipped_status_txt) TextView omsWaitingShippedStatusTv;
        @BindView(R.id.oms_waiting_shipped_date_status_txt) TextView omsWaitingShippedDateStatusTv;
        @BindView(R.id.timeline_order_waiting_shipped_line) View timeLineOrderWaitingShippedLine;
        @BindView(R.id.timeline_order_waiting_shipped_inactive_line) View timeLineWaitingShippedInactiveLine;
        @BindView(R.id.oms_tobe_shipped_status) ImageButton omsTobeShippedStatusIv;
        @BindView(R.id.oms_tobe_shipped_status_txt) TextView omsTobeShippedStatusTv;
        @BindView(R.id.oms_tobe_shipped_date_status_txt) TextView omsTobeShippedDateStatusTv;
        @BindView(R.id.timeline_order_tobe_shipped_line) View timelineOrderTobeShippedLine;
        @BindView(R.id.timeline_order_tobe_shipped_inactive_line) View timelineOrderTobeShippedInactiveLine;
        @BindView(R.id.oms_order_received_status) ImageButton omsOrderReceivedStatusIv;
        @BindView(R.id.oms_order_received_status_txt) TextView omsOrderReceivedStatusTv;
        @BindView(R.id.oms_order_received_date_status_txt) TextView omsOrderReceivedDateStatusTv;
        @BindView(R.id.timeline_order_received_line) View timeLineOrderReceivedLine;
        @BindView(R.id.timeline_order_received_inactive_line) View timeLineOrderReceivedInactiveLine;
        @BindView(R.id.oms_order_commented_status) ImageButton omsOrderCommentedStatusIv;
        @BindView(R.id.oms_order_commented_status_txt) TextView omsOrderCommentedStatusTv;
        @BindView(R.id.oms_order_commented_date_status_txt) TextView omsOrderCommentedDateStatusTv;
        @BindView(R.id.llNormal) LinearLayout llNormal;
        @BindView(R.id.llReturnDispute) LinearLayout llReturnDispute;
        @BindView(R.id.omsReturnRequestStatus) ImageView omsReturnRequestStatus;
        @BindView(R.id.omsReturnRequestStatusTxt) TextView omsReturnRequestStatusTxt;
        @BindView(R.id.omsReturnRequestDateStatusTxt) TextView omsReturnRequestDateStatusTxt;
        @BindView(R.id.timelineOrderReturnRequestLine) View timelineOrderReturnRequestLine;
        @BindView(R.id.timelineOrderReturnRequestInactiveLine) View timelineOrderReturnRequestInactiveLine;
        @BindView(R.id.omsReturnAuthorisedStatus) ImageView omsReturnAuthorisedStatus;
        @BindView(R.id.omsReturnAuthorisedStatusTxt) TextView omsReturnAuthorisedStatusTxt;
        @BindView(R.id.omsReturnAuthorisedDateStatusTxt) TextView omsReturnAuthorisedDateStatusTxt;
        @BindView(R.id.timelineReturnAuthorisedLine) View timelineReturnAuthorisedLine;
        @BindView(R.id.timelineReturnAuthorisedInactiveLine) View timelineReturnAuthorisedInactiveLine;
        @BindView(R.id.omsReturnCompletedStatus) ImageView omsReturnCompletedStatus;
        @BindView(R.id.omsReturnCompletedStatusTxt) TextView omsReturnCompletedStatusTxt;
        @BindView(R.id.omsReturnCompletedDateStatusTxt) TextView omsReturnCompletedDateStatusTxt;

        protected Unbinder unbinder;

        TimeLineHolder(View item) {
            super(item);
            unbinder = ButterKnife.bind(this, item);
        }
    }

    static class LocationHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.txvPhone)TextView txvPhone;
        @BindView(R.id.txvAddress)TextView txvAddress;
        @BindView(R.id.txvCountry)TextView txvCountry;


        protected Unbinder unbinder;

        LocationHolder(View item) {
            super(item);;
            unbinder = ButterKnife.bind(this, item);
        }
    }

    static class MerchantHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.imgBrandImageView)ImageView imgBrandImageView;
        @BindView(R.id.txvBrandName)TextView txvBrandName;
        @BindView(R.id.crossBorderBtn)Button crossBorderBtn;

        protected Unbinder unbinder;

        MerchantHolder(View item) {
            super(item);;
            unbinder = ButterKnife.bind(this, item);
        }
    }

    static class ProductHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.rvProduct)RecyclerView rvProduct;

        protected Unbinder unbinder;

        ProductHolder(View item) {
            super(item);;
            unbinder = ButterKnife.bind(this, item);
        }
    }

    static class CostHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.txvShipmentCost) TextView txvShipmentCost;
        @BindView(R.id.txvMerchantDiscount) TextView txvMerchantDiscount;
        @BindView(R.id.txvMyMMDiscount) TextView txvMyMMDiscount;
        @BindView(R.id.txvTotalCost)TextView txvTotalCost;
        @BindView(R.id.txvAdditionalCharge)TextView txvAdditionalCharge;
        @BindView(R.id.txvDiscount)TextView txvDiscount;
        @BindView(R.id.rlOrderDiscount)RelativeLayout rlOrderDiscount;
        @BindView(R.id.rlMyMMDiscount)RelativeLayout rlMyMMDiscount;
        @BindView(R.id.rlAdditionalCharge)RelativeLayout rlAdditionalCharge;
        @BindView(R.id.rlDiscount)RelativeLayout rlDiscount;

        protected Unbinder unbinder;

        CostHolder(View item) {
            super(item);;
            unbinder = ButterKnife.bind(this, item);
        }
    }

    static class TransactionDetailsHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.rvTransactionDetails)RecyclerView rvTransactionDetails;

        protected Unbinder unbinder;

        TransactionDetailsHolder(View item) {
            super(item);;
            unbinder = ButterKnife.bind(this, item);

            // The divider is added here, once per holder, rather than in bindTransactionDetails,
            // where every rebind would stack another decoration.
            rvTransactionDetails.addItemDecoration(new GrayDividerDecoration(item.getContext()));
        }
    }

    static class BottomButtonsHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.oms_detail_action_btn3)Button btnCustomerSupport;
        @BindView(R.id.oms_detail_action_btn2)Button btnTrackShipment;
        @BindView(R.id.oms_detail_action_btn1)Button btnConfirmShipment;

        protected Unbinder unbinder;

        // Only the customer support button is shown
        BottomButtonsHolder(View item) {
            super(item);;
            unbinder = ButterKnife.bind(this, item);
            btnConfirmShipment.setVisibility(View.GONE);
            btnTrackShipment.setVisibility(View.GONE);
        }
    }

    static class TransactionRecordHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.llTransactionRecord)LinearLayout llTransactionRecord;

        protected Unbinder unbinder;

        /**
         * llTransactionRecord keeps its inflated rows for the holder's life, which the early
         * return in bindTransactionRecords relies on.
         */
        TransactionRecordHolder(View item) {
            super(item);;
            unbinder = ButterKnife.bind(this, item);
        }
    }


    /**
     * The click handler used through the method reference OMSDetailsRvAdapter::emptyClickHandler
     * for the support button; its body is empty.
     */
    static final void emptyClickHandler(View view) {
    }
}
