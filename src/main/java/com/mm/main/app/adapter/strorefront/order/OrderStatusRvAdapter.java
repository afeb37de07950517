/*
 * Feeds a RecyclerView of orders for one tab of the order list; the tab given at construction
 * fixes the data list, row layout and holder for every row. On the UNPAID tab, ParentOrder rows go
 * into UnPaidOrderHolder, whose Pay button counts down a payment window. On any other tab, Order
 * rows go into ShipmentHolder, whose status icon, label and bottom buttons follow the order's
 * merchant status, the tab and, on REFUND, the first return. Click listeners come in through
 * setters and are attached at bind time, with the position or the order as the view tag.
 * onItemsUpdated appends rows; setOrders and setParentOrders replace them.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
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

import com.mm.main.app.adapter.strorefront.core.KeyedRVAdapter;
import com.mm.main.app.fragment.MyOrdersFragment;
import com.mm.main.app.fragment.OrderListFragment;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.schema.ORDER_MERCHANT_STATUS;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderCancel;
import com.mm.main.app.schema.OrderReturn;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.OrderUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OrderStatusRvAdapter extends KeyedRVAdapter {

    /**
     * Used for colours, image loading, date formatting and the nested item adapters. Layout
     * inflation uses the parent's context instead.
     */
    private Context context;
    /**
     * Assigned only in the constructor, so onCreateViewHolder, onBindViewHolder and getItemCount
     * always take the same branch. That keeps the casts in the bind methods matching the holder
     * that was created.
     */
    private MyOrdersFragment.OrderPage orderTab;
    /**
     * Rows for every tab except UNPAID. This is a private copy, so later changes to the caller's
     * list do not reach the adapter.
     */
    private List<Order> orders;
    /**
     * Rows for the UNPAID tab, also a private copy.
     */
    private List<ParentOrder> parentOrders;

    /**
     * Listeners are only read while a row binds. A setter called after rows are on screen affects
     * only rows bound afterwards, and a listener never set is passed on as null.
     */
    private View.OnClickListener itemClickListener;
    private View.OnClickListener brandClickListener;
    private View.OnClickListener unpaidItemClickListener;
    private View.OnClickListener contactClickListener;
    private View.OnClickListener confirmShipmentClickListener;
    private View.OnClickListener viewShipmentClickListener;
    private View.OnClickListener reviewClickListener;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener payClickListener;

    /**
     * Copies both lists, so passing null for either throws NullPointerException from the ArrayList
     * copy constructor. Both lists are kept even though the tab uses only one.
     */
    public OrderStatusRvAdapter(Context context, List<Order> orders,
                                List<ParentOrder> parentOrders,
                                MyOrdersFragment.OrderPage orderTab) {
        this.orders = new ArrayList<>(orders);
        this.parentOrders = new ArrayList<>(parentOrders);
        this.context = context;
        this.orderTab = orderTab;
    }

    /**
     * viewType is not consulted: every row gets the holder for this adapter's tab. Inflating with
     * attachToRoot false leaves attaching the view to RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (orderTab == MyOrdersFragment.OrderPage.UNPAID) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_unpaid_order_status_view, parent, false);
            holder = new UnPaidOrderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_order_status_view, parent, false);
            holder = new ShipmentHolder(view);
        }

        return holder;
    }

    /**
     * The cast inside each bind method relies on the same orderTab test that chose the holder in
     * onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (orderTab == MyOrdersFragment.OrderPage.UNPAID) {
            bindUnpaidItem(holder, position);
        } else {
            bindShipmentItem(holder, position);
        }
    }

    /**
     * Example: with 3 parent orders and 10 orders, the UNPAID tab reports 3 rows and any other tab
     * reports 10.
     */
    @Override
    public int getItemCount() {
        if (orderTab == MyOrdersFragment.OrderPage.UNPAID) {
            return parentOrders == null ? 0 : parentOrders.size();
        } else {
            return orders == null ? 0 : orders.size();
        }
    }

    public static class ShipmentHolder extends RecyclerView.ViewHolder {
        // Header
        @BindView(R.id.rlHeaderBrand)
        RelativeLayout rlHeaderBrand;
        @BindView(R.id.ivBrandImageView)
        ImageView ivBrandImageView;
        @BindView(R.id.tvBrandName)
        TextView tvBrandName;
        @BindView(R.id.ivShippingStatus)
        ImageView ivShippingStatus;
        @BindView(R.id.tvShippingStatus)
        TextView tvShippingStatus;

        @BindView(R.id.tvOrderDate)
        TextView tvOrderDate;
        @BindView(R.id.rvItem)
        RecyclerView rvItem;
        @BindView(R.id.tvShippingCost)
        TextView tvShippingCost;
        @BindView(R.id.tvTotalCost)
        TextView tvTotalCost;
        @BindView(R.id.llConfirmShipment)
        LinearLayout llConfirmShipment;
        @BindView(R.id.imConfirmTriangle)
        ImageView imConfirmTriangle;
        @BindView(R.id.btnConfirmShipment)
        Button btnConfirmShipment;
        @BindView(R.id.llViewShipment)
        LinearLayout llViewShipment;
        @BindView(R.id.imViewTriangle)
        ImageView imViewTriangle;
        @BindView(R.id.btnViewShipment)
        Button btnViewShipment;
        @BindView(R.id.llContact)
        LinearLayout llContact;
        @BindView(R.id.imContactTriangle)
        ImageView imContactTriangle;
        @BindView(R.id.btnContact)
        Button btnContact;
        @BindView(R.id.llReview)
        LinearLayout llReview;
        @BindView(R.id.imReviewTriangle)
        ImageView imReviewTriangle;
        @BindView(R.id.btnReview)
        Button btnReview;
        @BindView(R.id.llBottom)
        LinearLayout llBottom;
        @BindView(R.id.crossBorderBtn)
        AppCompatButton crossBorderBtn;

        @BindView(R.id.rlShippingStatus)
        RelativeLayout rlShippingStatus;
        @BindView(R.id.rlShippingCost)
        RelativeLayout rlShippingCost;
        @BindView(R.id.divider1)
        View divider1;
        @BindView(R.id.divider2)
        View divider2;
        @BindView(R.id.divider3)
        View divider3;
        @BindView(R.id.llShipmentDate)
        LinearLayout llShipmentDate;

        /**
         * The field name and the id differ here: the id is imgShipmentArrow.
         */
        @BindView(R.id.imgShipmentArrow)
        ImageView imgArrow;
        @BindView(R.id.txvViewLogistics)
        TextView txvViewLogistics;

        @BindView(R.id.llLogistics)
        LinearLayout llLogistics;
        @BindView(R.id.btnCopy)
        Button btnCopy;
        @BindView(R.id.txvAddress)
        TextView txvAddress;
        @BindView(R.id.txvPhone)
        TextView txvPhone;
        @BindView(R.id.txvDeliveryNumber)
        TextView txvDeliveryNumber;

        @BindView(R.id.llRootView)
        LinearLayout llRootView;

        @BindView(R.id.txvTaxReceipt)
        TextView txvTaxReceipt;

        @BindView(R.id.llMainContainer)
        LinearLayout llMainContainer;


        /**
         * Returned by ButterKnife.bind. Its unbind nulls every field above and can be called only
         * once.
         */
        protected Unbinder unbinder;

        ShipmentHolder(View view) {
            super(view);
            this.unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * Row holder for the UNPAID tab that also runs a payment countdown. A java.util.Timer fires
     * one task per second on its own thread, and each task posts tickTask to handler. The handler
     * runs tickTask on the thread that built the holder, where it refreshes the Pay button through
     * updatePayButton. bindUnpaidItem sets the order, restarts the countdown and refreshes the
     * button once right away.
     */
    public static class UnPaidOrderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivShippingStatus)
        ImageView ivShippingStatus;
        @BindView(R.id.tvShippingStatus)
        TextView tvShippingStatus;

        @BindView(R.id.tvOrderDate)
        TextView tvOrderDate;
        @BindView(R.id.rvItem)
        RecyclerView rvItem;
        @BindView(R.id.llContact)
        LinearLayout llContact;
        @BindView(R.id.imContactTriangle)
        ImageView imContactTriangle;
        @BindView(R.id.btnContact)
        Button btnContact;
        @BindView(R.id.llCancel)
        LinearLayout llCancel;
        @BindView(R.id.imCancelTriangle)
        ImageView imCancelTriangle;
        /**
         * The field is spelled btnCanel while the id is btnCancel.
         */
        @BindView(R.id.btnCancel)
        Button btnCanel;
        @BindView(R.id.llPay)
        LinearLayout llPay;
        @BindView(R.id.imPayTriangle)
        ImageView imPayTriangle;
        @BindView(R.id.btnPay)
        Button btnPay;
        @BindView(R.id.llBottom)
        LinearLayout llBottom;
        @BindView(R.id.rlShippingStatus)
        RelativeLayout rlShippingStatus;
        @BindView(R.id.llShipmentDate)
        LinearLayout llShipmentDate;
        @BindView(R.id.imgShipmentArrow)
        ImageView imgArrow;
        @BindView(R.id.txvViewLogistics)
        TextView txvViewLogistics;
        @BindView(R.id.llRootView)
        LinearLayout llRootView;
        @BindView(R.id.txvTaxReceipt)
        TextView txvTaxReceipt;
        @BindView(R.id.llMainContainer)
        LinearLayout llMainContainer;

        protected Unbinder unbinder;

        /**
         * Counts down from countdownSeconds, one per tick, and gates tickTask. It does not feed
         * the displayed time, which is recomputed from the clock on every tick.
         */
        private int remainingSeconds;
        /**
         * Length of the payment window in seconds; the button shows at most 15:00.
         */
        private final int countdownSeconds = 900;

        /**
         * Handler() binds to the Looper of the constructing thread. Holders are made in
         * onCreateViewHolder on the main thread, so ticks posted here can safely touch views.
         */
        private Handler handler = new Handler();
        /**
         * A cancelled Timer cannot schedule again, which is why startCountdown replaces it with a
         * new one.
         */
        private Timer timer = new Timer();

        /**
         * Set by bindUnpaidItem before the countdown starts. updatePayButton returns early while
         * it is null.
         */
        private ParentOrder order;
        /**
         * True from startCountdown until stopCountdown.
         */
        private boolean counting = false;

        public void setOrder(ParentOrder order) {
            this.order = order;
        }

        public UnPaidOrderHolder(View view) {
            super(view);
            this.unbinder = ButterKnife.bind(this, view);
        }

        /**
         * Restarts from a clean state. Cancelling the old timer and removing queued ticks from
         * handler keeps a recycled holder from running two countdowns at once. It then schedules
         * countdownSeconds + 1 one-shot tasks at delays of 0, 1000, ..., 900000 ms. That gives 901
         * ticks: the first 900 take remainingSeconds from 900 to 0, and the last finds it at 0 and
         * does nothing.
         */
        private void startCountdown() {

            timer.cancel();
            handler.removeCallbacks(tickTask);
            timer = new Timer();
            counting = true;
            remainingSeconds = countdownSeconds;
            for (int i = 0; i <= countdownSeconds; i++) {
                if (counting == false)
                    break;

                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(tickTask);
                    }
                };
                // Each task only posts tickTask, so the Timer thread itself never touches views.
                timer.schedule(task, i * 1000);
            }
        }

        /**
         * Zeroing remainingSeconds turns every already posted tick into a no-op. The timer and its
         * remaining tasks are cancelled.
         */
        private void stopCountdown() {

            timer.cancel();
            counting = false;
            remainingSeconds = 0;

        }

        /**
         * Runs on the handler's thread. Once remainingSeconds reaches 0, either because the
         * countdown ran out or because stopCountdown zeroed it, later ticks do nothing.
         */
        private final Runnable tickTask = new Runnable() {

            public void run() {
                if (remainingSeconds != 0) {

                    remainingSeconds--;
                    updatePayButton();
                }
            }
        };

        /**
         * Computes the remaining payment time from the server-adjusted current time and the
         * order's creation time, so the label stays right however many ticks were delivered.
         * Nothing changes when no order is set or when lastCreated does not parse with the pattern
         * yyyy-MM-dd'T'HH:mm:ss.SSS.
         */
        public void updatePayButton() {

            if (order == null)
                return;

            Date dateNow = ServerTimeManager.getInstance().adjustDate(Calendar.getInstance().getTime());
            Date dateCreated = DateUtils.parseDate(this.order.getLastCreated(), "yyyy-MM-dd'T'HH:mm:ss.SSS");

            if (dateCreated == null)
                return;

            double secondsDiff = DateUtils.secondsBetween(dateNow, dateCreated);

            // Seconds left of the payment window since the order was created
            double timeLeft = countdownSeconds - secondsDiff;

            // The casts truncate toward zero. Example: secondsDiff 125 gives timeLeft 775, min 12
            // and sec 55, shown as 12:55. A timeLeft of 59.7 shows as 0:59.
            int min = (int) (timeLeft / 60);
            int sec = (int) (timeLeft % 60);

            // timeLeft below 0 means the window has passed; for example, secondsDiff 1000 gives
            // -100. Above countdownSeconds means the difference was negative. In both cases the
            // button shows 0, is disabled, and ticking stops. A timeLeft of exactly 0 still counts
            // as open and shows 0:00.
            if (timeLeft < 0 || timeLeft > countdownSeconds) {
                btnPay.setText(StringUtils2.getLocalizedString("LB_CA_UNPAID_ORDER_TO_PAY").replace("{0}", "0"));
                btnPay.setEnabled(false);

                stopCountdown();

            } else {

                // The localized label holds a {0} placeholder that receives the time. %s prints
                // minutes without padding and %02d pads seconds to two digits.
                btnPay.setText(StringUtils2.getLocalizedString("LB_CA_UNPAID_ORDER_TO_PAY").replace("{0}", String.format("%s:%02d", min, sec)));
                btnPay.setEnabled(true);

            }

        }
    }

    /**
     * Binds one shipment row. The visibility resets come first because a recycled holder keeps
     * whatever the previous order set. The steps run in this order: merchant-status switch, REFUND
     * override, header, items, totals, tags and listeners, then the cross-border badge.
     */
    private void bindShipmentItem(RecyclerView.ViewHolder holder, final int position) {

        ShipmentHolder shipmentHolder = (ShipmentHolder) holder;

        shipmentHolder.imgArrow.setVisibility(View.GONE);
        shipmentHolder.txvViewLogistics.setVisibility(View.GONE);
        shipmentHolder.llShipmentDate.setVisibility(View.VISIBLE);
        shipmentHolder.llLogistics.setVisibility(View.GONE);
        shipmentHolder.rlShippingCost.setVisibility(View.GONE);
        shipmentHolder.divider3.setVisibility(View.GONE);

        final Order order = orders.get(position);
        // getOrderStatusId is used as an ordinal index into ORDER_MERCHANT_STATUS. Ids must
        // therefore line up with the enum's declaration order, and an id outside its range throws
        // ArrayIndexOutOfBoundsException.
        ORDER_MERCHANT_STATUS merchantStatus = ORDER_MERCHANT_STATUS.values()[order.getOrderStatusId()];
        switch (merchantStatus) {
            case SHIPMENT_SHIPPED:

                shipmentHolder.ivShippingStatus.setImageResource(R.drawable.icon_order_shipped);
                shipmentHolder.tvShippingStatus.setText(R.string.LB_CA_OMS_ORDER_STATUS_SHIPPED);

                // The consolidation checks override the shipped label. When everything is shipped
                // or received to consolidation, the row shows the CC label; when everything is
                // still to ship there, it shows the pending label.
                if (OrderUtil.allShippedToConsolidation(order) || OrderUtil.allReceivedToConsolidation(order)) {
                    shipmentHolder.tvShippingStatus.setText(R.string.LB_CA_OMS_ORDER_STATUS_CC);
                } else if (OrderUtil.allToShipToConsolidation(order)) {
                    shipmentHolder.tvShippingStatus.setText(R.string.LB_PENDING_SHIP_TO_CC);
                }

                // removeAllViews detaches the rows the previous bind added; addView would throw
                // IllegalStateException for a row that still has a parent. The order of the
                // addView calls is the order of the rows in llBottom.
                shipmentHolder.llBottom.removeAllViews();
                // ALL tab -- Contact only
                if (orderTab == MyOrdersFragment.OrderPage.ALL) {

                    shipmentHolder.llBottom.addView(shipmentHolder.llContact);
                    shipmentHolder.imContactTriangle.setVisibility(View.VISIBLE);
                    shipmentHolder.btnContact.setTextColor(ContextCompat.getColor(context, R.color.background_gray));
                    //Shipped Toconsolidation & collection
                } else if (OrderUtil.allToShipToConsolidation(order)
                        || OrderUtil.allReceivedToConsolidation(order)
                        || OrderUtil.allPendingCollection(order)
                        || OrderUtil.allShippedToConsolidation(order)) {
                    shipmentHolder.llBottom.addView(shipmentHolder.llContact);
                    shipmentHolder.llBottom.addView(shipmentHolder.llViewShipment);
                    shipmentHolder.imContactTriangle.setVisibility(View.INVISIBLE);
                    shipmentHolder.btnContact.setTextColor(ContextCompat.getColor(context, R.color.background_gray));


                } else {

                    // A single shipment gets Contact, View Shipment and Confirm Shipment, with
                    // Confirm in red. Two or more shipments get only Contact.
                    if (order.getOrderShipments().size() == 1) {

                        shipmentHolder.llBottom.addView(shipmentHolder.llContact);
                        shipmentHolder.llBottom.addView(shipmentHolder.llViewShipment);
                        shipmentHolder.llBottom.addView(shipmentHolder.llConfirmShipment);
                        shipmentHolder.imConfirmTriangle.setVisibility(View.VISIBLE);
                        shipmentHolder.imViewTriangle.setVisibility(View.INVISIBLE);
                        shipmentHolder.imContactTriangle.setVisibility(View.INVISIBLE);
                        shipmentHolder.btnConfirmShipment.setTextColor(ContextCompat.getColor(context, R.color.mm_red));

                    } else {
                        shipmentHolder.llBottom.addView(shipmentHolder.llContact);
                        shipmentHolder.imContactTriangle.setVisibility(View.VISIBLE);
                        shipmentHolder.btnContact.setTextColor(ContextCompat.getColor(context, R.color.background_gray));
                    }
                }

                break;
            case SHIPMENT_PAID:
            case SHIPMENT_CONFIRMED:
                shipmentHolder.ivShippingStatus.setImageResource(R.drawable.icon_order_waiting_shipped);
                shipmentHolder.tvShippingStatus.setText(R.string.LB_CA_OMS_ORDER_STATUS_TO_BE_SHIPPED);

                shipmentHolder.llBottom.removeAllViews();
                shipmentHolder.llBottom.addView(shipmentHolder.llContact);
                shipmentHolder.imContactTriangle.setVisibility(View.VISIBLE);
                shipmentHolder.btnContact.setTextColor(ContextCompat.getColor(context, R.color.background_gray));
                break;
            case SHIPMENT_PARTIAL_SHIPPED:

                // On the RECEIVED tab, a partially shipped order is shown as received with a
                // review option. Other tabs show it as shipped.
                switch (orderTab) {
                    case RECEIVED:
                        shipmentHolder.ivShippingStatus.setImageResource(R.drawable.icon_order_confirmed);
                        shipmentHolder.tvShippingStatus.setText(R.string.LB_CA_OMS_ORDER_STATUS_RECEIVE);

                        shipmentHolder.llBottom.removeAllViews();
                        shipmentHolder.llBottom.addView(shipmentHolder.llContact);

                        shipmentHolder.btnReview.setTextColor(ContextCompat.getColor(context, R.color.mm_red));
                        // Only the first shipment's review flag is checked, so the order needs at
                        // least one shipment. A flag of 0 means no review has been submitted and
                        // adds the Review row.
                        if (order.getOrderShipments().get(0).getIsReviewSubmitted() == 0) {
                            shipmentHolder.llBottom.addView(shipmentHolder.llReview);
                            shipmentHolder.imContactTriangle.setVisibility(View.INVISIBLE);
                            shipmentHolder.imReviewTriangle.setVisibility(View.VISIBLE);
                            shipmentHolder.btnReview.setVisibility(View.VISIBLE);
                        } else {
                            shipmentHolder.imContactTriangle.setVisibility(View.VISIBLE);
                            shipmentHolder.imReviewTriangle.setVisibility(View.INVISIBLE);
                            shipmentHolder.btnReview.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        shipmentHolder.ivShippingStatus.setImageResource(R.drawable.icon_order_shipped);

                        // Unlike the SHIPMENT_SHIPPED case, everything still to ship to
                        // consolidation also shows the CC label here.
                        if (OrderUtil.allShippedToConsolidation(order) || OrderUtil.allReceivedToConsolidation(order) || OrderUtil.allToShipToConsolidation(order)) {
                            shipmentHolder.tvShippingStatus.setText(R.string.LB_CA_OMS_ORDER_STATUS_CC);
                        } else {
                            shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_STATUS_PARTIAL_SHIPPED"));
                        }
                        shipmentHolder.llBottom.removeAllViews();
                        shipmentHolder.llBottom.addView(shipmentHolder.llContact);
                        shipmentHolder.imContactTriangle.setVisibility(View.VISIBLE);
                        shipmentHolder.btnContact.setTextColor(ContextCompat.getColor(context, R.color.background_gray));
                        break;
                }
                break;
            case SHIPMENT_CLOSED:
                shipmentHolder.ivShippingStatus.setImageResource(R.drawable.icon_order_closed);
                shipmentHolder.tvShippingStatus.setText(R.string.LB_CA_OMS_ORDER_STATUS_CLOSED);

                shipmentHolder.llBottom.removeAllViews();
                shipmentHolder.llBottom.addView(shipmentHolder.llContact);
                shipmentHolder.imContactTriangle.setVisibility(View.VISIBLE);
                shipmentHolder.btnContact.setTextColor(ContextCompat.getColor(context, R.color.background_gray));
                break;
            case SHIPMENT_CANCELLED:
                shipmentHolder.ivShippingStatus.setImageResource(R.drawable.icon_order_cancel);
                shipmentHolder.tvShippingStatus.setText(R.string.LB_CA_OMS_ORDER_STATUS_CANCELLED);

                shipmentHolder.llBottom.removeAllViews();
                shipmentHolder.llBottom.addView(shipmentHolder.llContact);
                shipmentHolder.imContactTriangle.setVisibility(View.VISIBLE);
                shipmentHolder.btnContact.setTextColor(ContextCompat.getColor(context, R.color.background_gray));

                // When a cancel record exists, the first record's status replaces the cancelled
                // label.
                if (order.getOrderCancels().size() > 0) {
                    bindCancelStatus(shipmentHolder, order);
                }
                break;
            case SHIPMENT_RECEIVED:
                shipmentHolder.ivShippingStatus.setImageResource(R.drawable.icon_order_confirmed);
                shipmentHolder.tvShippingStatus.setText(R.string.LB_CA_OMS_ORDER_STATUS_RECEIVE);

                shipmentHolder.llBottom.removeAllViews();
                shipmentHolder.llBottom.addView(shipmentHolder.llContact);

                shipmentHolder.btnReview.setTextColor(ContextCompat.getColor(context, R.color.mm_red));
                // Same review rule as the partially shipped RECEIVED case: only the first
                // shipment's flag decides whether the Review row is added.
                if (order.getOrderShipments().get(0).getIsReviewSubmitted() == 0) {
                    shipmentHolder.llBottom.addView(shipmentHolder.llReview);
                    shipmentHolder.imContactTriangle.setVisibility(View.INVISIBLE);
                    shipmentHolder.imReviewTriangle.setVisibility(View.VISIBLE);
                    shipmentHolder.btnReview.setVisibility(View.VISIBLE);
                } else {
                    shipmentHolder.imContactTriangle.setVisibility(View.VISIBLE);
                    shipmentHolder.imReviewTriangle.setVisibility(View.INVISIBLE);
                    shipmentHolder.btnReview.setVisibility(View.GONE);
                }
                break;
            // Any other status sets no icon, label or bottom row, so those views keep what they
            // held before.
            default:
                break;
        }

        // On the REFUND tab, the first return replaces the icon, label and bottom row chosen
        // above. That is why this runs after the status switch.
        switch (orderTab) {
            case REFUND:
                if (order.getOrderReturns().size() > 0) {
                    bindReturnStatus(shipmentHolder, order);
                }
                break;
        }

        // Set order headers
        String headerLogoImageUrl = ImageUrlUtil.buildResizedImageUrl(order.getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
        // The logo URL asks for the small merchant-sized variant of the header image.
        ImageLoader.getInstance().loadImageWithContext(context, headerLogoImageUrl, shipmentHolder.ivBrandImageView);
        shipmentHolder.tvBrandName.setText(order.getMerchantName());
        shipmentHolder.tvOrderDate.setText(DateUtils.formatDate(context, order.getLastCreated()));

        // Order items
        OrderItemRvAdapter adapter = new OrderItemRvAdapter(context, null, order, null, orderTab);
        // The nested list gets a fresh OrderItemRvAdapter and layout manager on every bind, tagged
        // with OrderListFragment's simple name as its source.
        adapter.setSourceTag(OrderListFragment.class.getSimpleName());
        shipmentHolder.rvItem.setLayoutManager(new WrapContentLinearLayoutManager(context));
        shipmentHolder.rvItem.setAdapter(adapter);
        shipmentHolder.rvItem.setHasFixedSize(true);

        // The total is subtotal plus shipping; for example, subtotal 100 and shipping 20 show 120
        // and 20. The shipping row itself was hidden at the top of this method.
        shipmentHolder.tvTotalCost.setText(NumberFormatUtils.formatCurrency(order.getSubTotal() + order.getShippingTotal()));
        shipmentHolder.tvShippingCost.setText(NumberFormatUtils.formatCurrency(order.getShippingTotal()));

        // Action views carry the adapter position as their tag so the shared listeners can find
        // the row. The main container carries the Order object instead, and the nested adapter
        // receives the position through setParentPosition.
        shipmentHolder.rlHeaderBrand.setTag(position);
        shipmentHolder.rlHeaderBrand.setOnClickListener(brandClickListener);

        adapter.setParentPosition(position);
        adapter.setItemClickListener(itemClickListener);
        shipmentHolder.llMainContainer.setTag(order);
        shipmentHolder.llMainContainer.setOnClickListener(itemClickListener);

        shipmentHolder.btnConfirmShipment.setTag(position);
        shipmentHolder.btnConfirmShipment.setOnClickListener(confirmShipmentClickListener);

        shipmentHolder.btnContact.setTag(position);
        shipmentHolder.btnContact.setOnClickListener(contactClickListener);

        shipmentHolder.btnViewShipment.setTag(position);
        shipmentHolder.btnViewShipment.setOnClickListener(viewShipmentClickListener);

        shipmentHolder.btnReview.setTag(position);
        shipmentHolder.btnReview.setOnClickListener(reviewClickListener);
        // Cross-border badge
        shipmentHolder.crossBorderBtn.setVisibility(View.GONE);
        // The badge narrows the brand name: its max width is the screen width minus 220dp with the
        // badge, or minus 80dp without. Both branches set the width because the holder may be
        // recycled from the other case.
        if (order.isCrossBorder()) {
            shipmentHolder.crossBorderBtn.setVisibility(View.VISIBLE);
            shipmentHolder.tvBrandName.setMaxWidth(DensityUtils.getScreenWidth() - DensityUtils.dipToPx(220));
        } else {
            shipmentHolder.tvBrandName.setMaxWidth(DensityUtils.getScreenWidth() - DensityUtils.dipToPx(80));
        }
    }

    /**
     * Binds an unpaid row in these steps: reset views the previous bind may have changed, hand the
     * ParentOrder to the holder, and rebuild the bottom bar as Contact, Cancel and Pay. Then it
     * sets up the item list, wires the listeners and restarts the countdown.
     */
    private void bindUnpaidItem(RecyclerView.ViewHolder holder, int position) {
        UnPaidOrderHolder unPaidOrderHolder = (UnPaidOrderHolder) holder;

        unPaidOrderHolder.imgArrow.setVisibility(View.GONE);
        unPaidOrderHolder.txvViewLogistics.setVisibility(View.GONE);
        unPaidOrderHolder.llShipmentDate.setVisibility(View.VISIBLE);
        unPaidOrderHolder.imContactTriangle.setVisibility(View.GONE);
        unPaidOrderHolder.btnContact.setVisibility(View.GONE);
        unPaidOrderHolder.imCancelTriangle.setVisibility(View.GONE);
        unPaidOrderHolder.imPayTriangle.setVisibility(View.GONE);

        final ParentOrder order = parentOrders.get(position);
        // Must come before startCountdown and updatePayButton, which read this order.
        unPaidOrderHolder.setOrder(order);

        unPaidOrderHolder.ivShippingStatus.setImageResource(R.drawable.icon_order_timeline_created_active);
        unPaidOrderHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_CA_UNPAID_ORDER_PENDING_PAYMENT"));

        unPaidOrderHolder.llBottom.removeAllViews();
        unPaidOrderHolder.llBottom.addView(unPaidOrderHolder.llContact);
        unPaidOrderHolder.llBottom.addView(unPaidOrderHolder.llCancel);
        unPaidOrderHolder.llBottom.addView(unPaidOrderHolder.llPay);


        // Order date and items
        unPaidOrderHolder.tvOrderDate.setText(DateUtils.formatDate(context, order.getLastCreated()));

        // The nested adapter receives the ParentOrder itself, whereas the shipment rows pass an
        // Order.
        UnPaidOrderItemRvAdapter adapter = new UnPaidOrderItemRvAdapter(context, order, null, orderTab);
        unPaidOrderHolder.rvItem.setLayoutManager(new WrapContentLinearLayoutManager(context));
        unPaidOrderHolder.rvItem.addItemDecoration(new DividerDecoration(unPaidOrderHolder.itemView.getContext()));
        unPaidOrderHolder.rvItem.setAdapter(adapter);
        unPaidOrderHolder.rvItem.setHasFixedSize(true);

        adapter.setParentPosition(position);
        adapter.setItemClickListener(unpaidItemClickListener);

        // brandClickListener is reused for the item list's header clicks, since this layout has no
        // brand header of its own.
        adapter.setHeaderClickListener(brandClickListener);

        unPaidOrderHolder.btnContact.setTag(position);
        unPaidOrderHolder.btnContact.setOnClickListener(contactClickListener);

        unPaidOrderHolder.btnCanel.setTag(position);
        unPaidOrderHolder.btnCanel.setOnClickListener(cancelClickListener);

        unPaidOrderHolder.btnPay.setTag(position);
        unPaidOrderHolder.btnPay.setOnClickListener(payClickListener);

        // updatePayButton runs right away because the first tick, though scheduled at delay 0,
        // arrives later through the Timer thread and the handler.
        unPaidOrderHolder.startCountdown();
        unPaidOrderHolder.updatePayButton();

        // The row itself carries the ParentOrder as its tag, while the buttons above carry the
        // position.
        unPaidOrderHolder.itemView.setTag(order);
        unPaidOrderHolder.itemView.setOnClickListener(unpaidItemClickListener);
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setUnpaidItemClickListener(View.OnClickListener unpaidItemClickListener) {
        this.unpaidItemClickListener = unpaidItemClickListener;
    }


    public void setBrandClickListener(View.OnClickListener brandClickListener) {
        this.brandClickListener = brandClickListener;
    }


    public void setContactClickListener(View.OnClickListener contactClickListener) {
        this.contactClickListener = contactClickListener;
    }

    /**
     * The Confirm Shipment row is only added to the bottom bar for SHIPMENT_SHIPPED orders with a
     * single shipment, outside the ALL tab and the consolidation cases.
     */
    public void setConfirmShipmentClickListener(View.OnClickListener confirmShipmentClickListener) {
        this.confirmShipmentClickListener = confirmShipmentClickListener;
    }

    /**
     * The View Shipment row is only added for SHIPMENT_SHIPPED orders outside the ALL tab, in
     * either the consolidation cases or the single-shipment case.
     */
    public void setViewShipmentClickListener(View.OnClickListener viewShipmentClickListener) {
        this.viewShipmentClickListener = viewShipmentClickListener;
    }

    /**
     * The Review row is only added for received orders, or partially shipped orders on the
     * RECEIVED tab, whose first shipment has no review.
     */
    public void setReviewClickListener(View.OnClickListener reviewClickListener) {
        this.reviewClickListener = reviewClickListener;
    }

    /**
     * Attached only to UNPAID rows, whose Cancel button carries the position as its tag.
     */
    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * Attached only to UNPAID rows. The Pay button it sits on is disabled once the payment window
     * has passed.
     */
    public void setPayClickListener(View.OnClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    /**
     * Maps the first return's status id through OrderReturnStatus.getStatus to a label. Dispute
     * statuses go to bindDisputeStatus, which also swaps the return icon for the dispute icon.
     * Statuses without a case keep the label from the merchant-status switch. In every case, the
     * bottom bar ends up with Contact alone.
     */
    private void bindReturnStatus(ShipmentHolder shipmentHolder, Order order) {
        shipmentHolder.ivShippingStatus.setImageResource(R.drawable.icon_order_return);

        OrderReturn orderReturn = order.getOrderReturns().get(0);
        OrderReturn.OrderReturnStatus returnStatus = OrderReturn.OrderReturnStatus.getStatus(orderReturn.getOrderReturnStatusId());

        switch (returnStatus) {
            case REQUESTED:
                shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_STATUS_RTN_REQUESTED"));
                break;
            case ACCEPTED:
                shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_STATUS_RTN_ACCEPT"));
                break;
            case REJECTED:
                shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_RETURN_REJECT"));
                break;
            case CANCELLED:
                shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_RETURN_CANCELLED"));
                break;
            case DECLINED:
                shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_REJECT_REQUEST"));

                break;
            case AUTHORIZED:
                shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_STATUS_RTN_AUTH"));
                break;
            case DECLINED_CANNOT_DISPUTE:
                shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_CA_OMS_RETURN_REQUEST_DECLINED_CANNOT_DISPUTE"));
                break;
            case REJECTED_CANNOT_DISPUTE:
                shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_CA_OMS_RETURN_REJECTED_CANNOT_DISPUTE"));
                break;
            case REQUEST_DISPUTED:
            case REQUEST_DISPUTE_IN_PROGRESS:
            case RETURN_DISPUTED:
            case RETURN_DISPUTE_IN_PROGRESS:
            case DISPUTE_REJECTED:
            case DISPUTE_DECLINED:
                bindDisputeStatus(shipmentHolder, order);
                break;
            default:
                break;
        }

        shipmentHolder.llBottom.removeAllViews();
        shipmentHolder.llBottom.addView(shipmentHolder.llContact);
        shipmentHolder.imContactTriangle.setVisibility(View.VISIBLE);
        shipmentHolder.btnContact.setTextColor(ContextCompat.getColor(context, R.color.background_gray));
    }

    /**
     * Called only for the six dispute statuses. Request and return disputes share one label, both
     * in-progress states share another, and rejected or declined share the failed label.
     */
    private void bindDisputeStatus(ShipmentHolder shipmentHolder, Order order) {
        shipmentHolder.ivShippingStatus.setImageResource(R.drawable.icon_order_dispute);

        OrderReturn orderReturn = order.getOrderReturns().get(0);
        OrderReturn.OrderReturnStatus returnStatus = OrderReturn.OrderReturnStatus.getStatus(orderReturn.getOrderReturnStatusId());

        switch (returnStatus) {
            case REQUEST_DISPUTED:
                shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_STATUS_DISPUTE_REQ"));
                break;
            case REQUEST_DISPUTE_IN_PROGRESS:
                shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_STATUS_DISPUTE_PROCESS"));
                break;
            case RETURN_DISPUTED:
                shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_STATUS_DISPUTE_REQ"));
                break;
            case RETURN_DISPUTE_IN_PROGRESS:
                shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_STATUS_DISPUTE_PROCESS"));
                break;
            case DISPUTE_REJECTED:
            case DISPUTE_DECLINED:
                shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_STATUS_DISPUTE_FAIL"));
                break;
            default:
                break;
        }
    }

    /**
     * Uses the first cancel record. Only requested, accepted and rejected change the text; any
     * other status keeps the cancelled label set by the caller.
     */
    private void bindCancelStatus(ShipmentHolder shipmentHolder, Order order) {

        OrderCancel orderCancel = order.getOrderCancels().get(0);
        switch (orderCancel.getStatus()) {
            case REQUESTED:
                shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_CA_OMS_CANCEL_REQUESTED"));
                break;
            case ACCEPTED:
                shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_CA_OMS_CANCEL_ACCEPTED"));
                break;
            case REJECTED:
                shipmentHolder.tvShippingStatus.setText(StringUtils2.getLocalizedString("LB_CA_OMS_CANCEL_REJECTED"));
                break;
        }
    }

    /**
     * Appends rather than replaces. The type of the first element picks the list regardless of the
     * tab, so Order items arriving on the UNPAID tab are stored but not shown. The cast is
     * unchecked, so every element must share the first one's type. Null or empty input does
     * nothing and triggers no refresh.
     */
    @Override
    public void onItemsUpdated(List<?> items) {
        if (items != null && items.size() > 0) {
            if (items.get(0) instanceof Order) {
                this.orders.addAll((List<Order>) items);
            } else if (items.get(0) instanceof ParentOrder) {
                this.parentOrders.addAll((List<ParentOrder>) items);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the rows with a copy of the given list and redraws all of them.
     */
    public void setOrders(List<Order> orders) {
        this.orders = new ArrayList<>(orders);
        this.notifyDataSetChanged();
    }

    public void setParentOrders(List<ParentOrder> parentOrders) {
        this.parentOrders = new ArrayList<>(parentOrders);
        this.notifyDataSetChanged();
    }

    /**
     * Draws the line_divider drawable under the children of the unpaid row's nested item list.
     */
    public static class DividerDecoration extends RecyclerView.ItemDecoration {

        private Drawable divider;

        public DividerDecoration(Context context) {
            divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildCount() > 1) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        }
    }
}
