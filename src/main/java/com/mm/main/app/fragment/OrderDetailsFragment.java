/*
 * Shows one order's details in a RecyclerView. onResume fetches the order by the ORDER_KEY
 * argument, and the callback regroups its shipments before setupRecyclerView builds the sections
 * and gives the adapter its click listeners. Cancelled and pending shipments from the server are
 * dropped from the list. Up to two synthetic groups go at the front instead: one for items still
 * to ship and one for cancelled items. Each remaining shipment gets its own copies of the matching
 * order items. Most listeners read the shared order field, which is set only after a successful
 * fetch. Listeners open the review, cancel, shipment-status and chat screens, and review results
 * with request code 2007 show a success alert and flag the order list for refresh.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.activity.storefront.order.OMSCancelActivity;
import com.mm.main.app.activity.storefront.order.OMSShipmentStatusViewActivity;
import com.mm.main.app.activity.storefront.order.OrderReviewActivity;
import com.mm.main.app.adapter.strorefront.order.OMSDetailsRvAdapter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.OrderSectionItem;
import com.mm.main.app.decoration.TransparentDividerDecoration;
import com.mm.main.app.kuaidi100.Kuaidi100Manager;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.OrderRepository;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartToCSMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.InventoryLocation;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderCancel;
import com.mm.main.app.schema.OrderCancelItem;
import com.mm.main.app.schema.OrderItem;
import com.mm.main.app.schema.OrderReturn;
import com.mm.main.app.schema.OrderReturnItem;
import com.mm.main.app.schema.OrderShipment;
import com.mm.main.app.schema.OrderShipmentItem;
import com.mm.main.app.schema.OrderTransaction;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.schema.request.ShipmentConfirmRequest;
import com.mm.main.app.schema.response.SubmitOrderResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.OrderUtil;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Relies on BaseFragment for replaceWithFragment, getCompatActivity and setUnbinder.
 */
public class OrderDetailsFragment extends BaseFragment {


    /**
     * A new instance is created on each onResume and passed to OrderUtil.trackShipments, whose
     * callback refreshes the product section.
     */
    private Kuaidi100Manager kuaidi100Manager;

    @BindView(R.id.oms_detail_cod_price_tv)
    TextView omsDetailCodPriceTv;

    @BindView(R.id.holo_tracking_oms_detail_recyclerview)
    RecyclerView omsRecyclerView;

    @BindView(R.id.oms_detail_cod_status_tv)
    TextView omsDetailCodStatusTv;
    @BindView(R.id.oms_detail_cod_prof_pic)
    CircleImageView profileIv;

    /**
     * Made visible only by showCodInfo, so orders that are not cash on delivery leave it as the
     * layout defines it.
     */
    @BindView(R.id.fragment_order_detail_cod_LL)
    LinearLayout omsTobeShippedCodLL;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Captured in onCreate. It must hold the string ORDER_KEY for onResume, and
     * customerSupportClickListener reads the serializable ORDER_PAGE_KEY from it.
     */
    private Bundle arguments;
    /**
     * Null until the first successful fetch and replaced on every resume. The load callback
     * changes its shipment and transaction lists in place, so its contents differ from the raw
     * server response.
     */
    private Order order;
    /**
     * Null until setupRecyclerView runs. The asynchronous tracking and inventory callbacks check
     * it before asking for a refresh.
     */
    private OMSDetailsRvAdapter adapter;

    private final View.OnClickListener sectionClickListener = view -> openProductDetails(view);

    /**
     * The view's tag must be an OrderItem. Its style code and merchant id open the product page,
     * and a new random UUID is generated on each tap.
     */
    final void openProductDetails(View view) {
        OrderItem orderItem = (OrderItem) view.getTag();
        replaceWithFragment(ProductDetailsPageFragment.newInstance(orderItem.getStyleCode(), 0, false, null,
                orderItem.getMerchantId(), UUID.randomUUID()));
    }

    /**
     * The view tag is an index into order.getOrderShipments() after loading, so it counts the
     * synthetic pending and cancelled groups at the front. After the user confirms, the shipment
     * is confirmed on the server, and on success the review screen opens with request code 2007,
     * which onActivityResult handles.
     */
    private final View.OnClickListener confirmShipmentListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.trackView(v);
            final int position = (int) v.getTag();

            String message = StringUtils2.getLocalizedString("LB_CA_OMS_PROMPT_CONFIRM_SHIPMENT");
            String sendToShip = StringUtils2.getLocalizedString("LB_CA_OMS_SHIPMENT_RATING");
            ErrorDialogUtils.showConfirmDialog(getContext(), message, sendToShip, (DialogInterface dialog, int which) -> {
                ShipmentConfirmRequest shipmentConfirmRequest = new ShipmentConfirmRequest();
                shipmentConfirmRequest.setUserKey(UserSession.getInstance().getUserKey());

                // The shipment key is read when the dialog is confirmed, not when tapped, so it
                // uses whatever order holds at that moment.
                shipmentConfirmRequest.setOrderShipmentKey(order.getOrderShipments().get(position).getOrderShipmentKey());
                LoadingDialogManager.getInstance().showLoading(getCompatActivity());

                Call<SubmitOrderResponse> call = ServiceProvider.getInstance().getShipmentApi().confirmShipment(shipmentConfirmRequest);

                call.enqueue(new ApiCallback<SubmitOrderResponse>(getCompatActivity()) {
                    @Override
                    public void onSuccess(Response<SubmitOrderResponse> response) {
                        // The review screen opens only when the body reports success. Otherwise no
                        // screen is opened from here.
                        if (response.body().isSuccess()) {
                            Intent intent = new Intent(getCompatActivity(), OrderReviewActivity.class);
                            intent.putExtra("EXTRA_ORDER_MERCHANT_KEY", order);
                            intent.putExtra("EXTRA_SHIPMENT_KEY", order.getOrderShipments().get(position));
                            startActivityForResult(intent, 2007);
                        }
                    }
                });
            });
        }

    };


    /**
     * Opens a post-sales chat with the merchant, sharing the order narrowed to the tapped
     * shipment, whose index comes from the view tag.
     */
    private final View.OnClickListener chatListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.trackView(v);
            final int position = (int) v.getTag();
            // The one-shipment list is set on the new Order object, so order itself keeps its full
            // shipment list for the other listeners.
            Order sharedOrder = new Order(order);
            final List<OrderShipment> orderShipmentList = new ArrayList<>();
            orderShipmentList.add(order.getOrderShipments().get(position));
            sharedOrder.setOrderShipments(orderShipmentList);


            List<UserRole> userRoleList = new ArrayList<>();
            userRoleList.add(new UserRole(UserSession.getInstance().getUserKey(), null));

            ConvStartToCSMessage convStartToCSMessage = new ConvStartToCSMessage(userRoleList, QueueStatistics.QueueType.Postsales, null, order.getMerchantId());

            // The chat opens only when the acknowledgement carries data. That data becomes the
            // Conv passed to UserChatActivity, along with the shipment key so the chat knows which
            // shipment is meant.
            ImSocketManager.getInstance().startConversationToCS(convStartToCSMessage, getCompatActivity(), ackMessage -> {
                String response = ackMessage.getData();
                if (response != null) {
                    Intent intent = new Intent(getCompatActivity(), UserChatActivity.class);
                    intent.putExtra("extraDataKey", ShareManager.ShareType.ORDER);
                    intent.putExtra("extraData", sharedOrder);
                    intent.putExtra("EXTRA_ORDER_SHIPMENT_KEY", order.getOrderShipments().get(position).getOrderShipmentKey());
                    intent.putExtra("ConversationObject", new Conv(response));
                    startActivity(intent);
                }
            });
        }
    };

    /**
     * Copies the order address as plain text. The confirmation alert is shown even when the
     * clipboard service is null and nothing was copied.
     */
    private final View.OnClickListener copyAddressListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.trackView(v);
            ClipboardManager clipboard = (ClipboardManager) getCompatActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", order.getAddress());
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
            StatusAlertUtil.showStatusAlertWithCallback(getCompatActivity(),
                    StatusAlertUtil.AlertType.StatusAlertType_OK,
                    StringUtils2.getLocalizedString("LB_CS_SHARE_COPY_INFO"),
                    () -> {
                    });
        }
    };

    private final View.OnClickListener shipmentStatusListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.trackView(v);
            Intent intent = new Intent(getCompatActivity(), OMSShipmentStatusViewActivity.class);
            intent.putExtra("ORDER_MERCHANT_DATA_KEY", order);
            // Unlike the other shipment listeners, the tag here is the OrderShipment object
            // itself, not an index.
            intent.putExtra("ORDER_SHIPMENT_MERCHANT_DATA_KEY", (OrderShipment) v.getTag());
            startActivity(intent);
        }
    };

    /**
     * Opens the same review screen as a successful shipment confirmation, also with request code
     * 2007, but without confirming first.
     */
    private final View.OnClickListener reviewListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.trackView(v);
            final int position = (int) v.getTag();
            Intent intent = new Intent(getCompatActivity(), OrderReviewActivity.class);
            intent.putExtra("EXTRA_ORDER_MERCHANT_KEY", order);
            intent.putExtra("EXTRA_SHIPMENT_KEY", order.getOrderShipments().get(position));
            startActivityForResult(intent, 2007);
        }
    };
    /**
     * Works out how many units of the tapped item can still be cancelled or returned and writes
     * that into the item's qtyOrdered. The tagged OrderItem is changed in place. It then sends
     * OMSCancelActivity a copy of the order holding only that item, with request code 101.
     */
    private final View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.trackView(v);
            final OrderItem orderItem = (OrderItem) v.getTag();

            // Sums the matching cancel or return quantities for this SKU across all qualifying
            // requests. SKU ids are compared by int value, so two boxed ids with the same number
            // match.
            int cancelledQty = 0;
            Intent intent = new Intent(getCompatActivity(), OMSCancelActivity.class);
            // The ordered quantity is only adjusted for the statuses handled below
            switch (order.getStatus()) {
                // Only REQUESTED cancels are subtracted from qtyToShip. Example: qtyToShip 5 and
                // one requested cancel of 2 for the same SKU gives qtyOrdered 3.
                case SHIPMENT_CONFIRMED:

                    for (OrderCancel orderCancel : order.getOrderCancels()) {
                        if (orderCancel.getStatus() == OrderCancel.OrderCancelStatus.REQUESTED) {

                            for (OrderCancelItem orderCancelItem : orderCancel.getOrderCancelItems()) {
                                if (orderCancelItem.getSkuId().intValue() == orderItem.getSkuId().intValue()) {
                                    cancelledQty += orderCancelItem.getQtyCancelled();
                                }
                            }

                        }
                    }
                    orderItem.setQtyOrdered(orderItem.getQtyToShip() - cancelledQty);

                    break;
                // Returns count unless they are REJECTED, CANCELLED or DECLINED, and they are
                // subtracted from qtyShipped. Example: shipped 4, an open return of 1 and a
                // rejected return of 2 gives qtyOrdered 3.
                case SHIPMENT_RECEIVED:

                    for (OrderReturn orderReturn : order.getOrderReturns()) {
                        if (orderReturn.getStatus() != OrderReturn.OrderReturnStatus.REJECTED &&
                                orderReturn.getStatus() != OrderReturn.OrderReturnStatus.CANCELLED &&
                                orderReturn.getStatus() != OrderReturn.OrderReturnStatus.DECLINED) {

                            for (OrderReturnItem orderReturnItem : orderReturn.getOrderReturnItems()) {
                                if (orderReturnItem.getSkuId().intValue() == orderItem.getSkuId().intValue()) {
                                    cancelledQty += orderReturnItem.getQtyReturned();
                                }
                            }

                        }
                    }
                    orderItem.setQtyOrdered(orderItem.getQtyShipped() - cancelledQty);

                    break;
                case SHIPMENT_PARTIAL_SHIPPED:

                    // The item's parent position indexes the regrouped shipment list, which
                    // includes the synthetic groups. It is also sent on so the cancel screen knows
                    // the shipment.
                    int shipmentPosition = orderItem.getParentPosition();
                    final OrderShipment orderShipment = order.getOrderShipments().get(shipmentPosition);
                    intent.putExtra("EXTRA_SHIPMENT_POSITION", shipmentPosition);
                    switch (orderShipment.getStatus()) {
                        // For a pending shipment, every cancel that is not REJECTED is subtracted,
                        // which is a wider set than the REQUESTED-only rule used for
                        // SHIPMENT_CONFIRMED.
                        case PENDING_SHIPMENT:
                            for (OrderCancel orderCancel : order.getOrderCancels()) {
                                if (orderCancel.getStatus() != OrderCancel.OrderCancelStatus.REJECTED) {

                                    for (OrderCancelItem orderCancelItem : orderCancel.getOrderCancelItems()) {
                                        if (orderCancelItem.getSkuId().intValue() == orderItem.getSkuId().intValue()) {
                                            cancelledQty += orderCancelItem.getQtyCancelled();
                                        }
                                    }

                                }
                            }
                            orderItem.setQtyOrdered(orderItem.getQtyToShip() - cancelledQty);

                            break;
                        // Received and collected shipments use the same return rule as
                        // SHIPMENT_RECEIVED. Other shipment statuses leave qtyOrdered as it was.
                        case RECEIVED:
                        case COLLECTED:
                            for (OrderReturn orderReturn : order.getOrderReturns()) {
                                if (orderReturn.getStatus() != OrderReturn.OrderReturnStatus.REJECTED &&
                                        orderReturn.getStatus() != OrderReturn.OrderReturnStatus.CANCELLED &&
                                        orderReturn.getStatus() != OrderReturn.OrderReturnStatus.DECLINED) {

                                    for (OrderReturnItem orderReturnItem : orderReturn.getOrderReturnItems()) {
                                        if (orderReturnItem.getSkuId().intValue() == orderItem.getSkuId().intValue()) {
                                            cancelledQty += orderReturnItem.getQtyReturned();
                                        }
                                    }

                                }
                            }
                            orderItem.setQtyOrdered(orderItem.getQtyShipped() - cancelledQty);
                            break;
                    }
                    break;
            }


            // The order copy carries just this one item, so the selected position passed next is
            // always 0.
            List<OrderItem> orderItems = new ArrayList<>();
            orderItems.add(orderItem);

            Order orderPack = new Order(order);
            orderPack.setOrderItems(orderItems);
            intent.putExtra("order_merchant_extra", orderPack);
            intent.putExtra("selected_position", 0);
            startActivityForResult(intent, 101);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so onResume and the customer support handler can read the keys later.
        arguments = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_details, container, false);
        // The ButterKnife binder is handed to BaseFragment through setUnbinder.
        setUnbinder(ButterKnife.bind(this, view));
        // Added on each view creation, since every new view brings a new RecyclerView.
        omsRecyclerView.addItemDecoration(new TransparentDividerDecoration(getCompatActivity()));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs on every resume, so coming back from the review, cancel or chat screens reloads the
     * order and rebuilds the list.
     */
    @Override
    public void onResume() {
        super.onResume();

        String orderKey = arguments.getString("ORDER_KEY");
        kuaidi100Manager = new Kuaidi100Manager();

        Call<Order> orderCall = ServiceProvider.getInstance().getOrderService().viewOrder(UserSession.getInstance().getUserKey(), orderKey);

        orderCall.enqueue(createOrderCallback(orderCall));
    }

    private ApiCallback<Order> createOrderCallback(Call<Order> orderCall) {
        return new ApiCallback<Order>(getCompatActivity()) {
            @Override
            public void onSuccess(Response<Order> response) {
                // The field is overwritten even when the body is null. In that case nothing else
                // happens and the old list stays on screen.
                order = response.body();

                if (order != null) {
                    if (isCodOrder()) {
                        showCodInfo();
                    }

                    //Iterate over shipments and offset over orderItems, create individual list for each shipment
                    for (Iterator<OrderShipment> iterator = order.getOrderShipments().iterator(); iterator.hasNext(); ) {
                        OrderShipment orderShipment = iterator.next();
                        // Server shipments that are cancelled or pending are removed through the
                        // iterator. Their items reappear in the synthetic groups below, based on
                        // each item's quantities.
                        if (orderShipment.getStatus() == OrderShipment.ShipmentStatus.CANCELLED ||
                                orderShipment.getStatus() == OrderShipment.ShipmentStatus.PENDING_SHIPMENT) {
                            iterator.remove();
                            continue;
                        }

                        List<OrderItem> orderItems = new ArrayList<>();
                        // Every shipment item is matched to every order item with the same SKU via
                        // equals. Each match adds a copy with that shipment's qtyShipped. Example:
                        // a shipment listing SKU A with qtyShipped 2 gets a copy of order item A
                        // showing 2 shipped. If two order items share a SKU, both are copied.
                        for (OrderShipmentItem orderShipmentItem : orderShipment.getOrderShipmentItems()) {
                            for (OrderItem orderItem : order.getOrderItems()) {
                                if (orderShipmentItem.getSkuId().equals(orderItem.getSkuId())) {
                                    OrderItem orderShipmentOrderItem = new OrderItem(orderItem);
                                    orderShipmentOrderItem.setQtyShipped(orderShipmentItem.getQtyShipped());
                                    orderItems.add(orderShipmentOrderItem);
                                }
                            }
                        }
                        orderShipment.setOrderItems(orderItems);
                    }

                    //Group pendingShipment/canceled items
                    List<OrderItem> pendingShipmentItems = new ArrayList<>();
                    List<OrderItem> cancelledShipmentItems = new ArrayList<>();
                    // An item goes into the synthetic pending group if it still has qtyToShip
                    // above 0. It goes into the cancelled group if it has nothing left to ship but
                    // some quantity cancelled. Items with qtyToShip 0 and nothing cancelled are
                    // left out. Every copy has qtyShipped reset to 0 so it does not show a shipped
                    // amount.
                    for (OrderItem orderItem : order.getOrderItems()) {
                        if (orderItem.getQtyToShip() == 0) {
                            if (orderItem.getQtyCancelled() > 0) {
                                OrderItem item = new OrderItem(orderItem);
                                item.setQtyShipped(0);
                                cancelledShipmentItems.add(item);
                            }
                        } else {
                            OrderItem item = new OrderItem(orderItem);
                            item.setQtyShipped(0);
                            pendingShipmentItems.add(item);
                        }
                    }
                    // The cancelled group is inserted at index 0 first and the pending group after
                    // it, also at 0. The final order is therefore pending, cancelled, then the
                    // real shipments, and the listener indexes depend on that. Status is stored as
                    // the enum ordinal, so it follows the enum's declaration order.
                    if (cancelledShipmentItems.size() > 0) {
                        OrderShipment pendingShipment = new OrderShipment();
                        pendingShipment.setOrderShipmentStatusId(OrderShipment.ShipmentStatus.CANCELLED.ordinal());
                        pendingShipment.setOrderItems(cancelledShipmentItems);
                        order.getOrderShipments().add(0, pendingShipment);
                    }
                    if (pendingShipmentItems.size() > 0) {
                        OrderShipment pendingShipment = new OrderShipment();
                        pendingShipment.setOrderShipmentStatusId(OrderShipment.ShipmentStatus.PENDING_SHIPMENT.ordinal());
                        pendingShipment.setOrderItems(pendingShipmentItems);
                        order.getOrderShipments().add(0, pendingShipment);
                    }

                    // Tracking is requested for every shipment, including the synthetic ones.
                    OrderUtil.trackShipments(kuaidi100Manager, order.getOrderShipments(), () -> {
                        if (adapter != null) {
                            adapter.onEnumUpdated(OrderSectionItem.OrderSection.PRODUCT);
                        }
                    });

                    // Runs after tracking starts, so a tracking callback that arrives before the
                    // adapter exists is skipped by its null check.
                    setupRecyclerView();
                }
            }
        };
    }

    private boolean isCodOrder() {
        // True only when getIsCOD is true and getIsAliPay is false.
        return order.getIsCOD() && !order.getIsAliPay();
    }

    private void showCodInfo() {
        omsTobeShippedCodLL.setVisibility(View.VISIBLE);
        // The amount shown is subtotal plus shipping. Example: subtotal 100 and shipping 10
        // displays 110 in currency format.
        omsDetailCodPriceTv.setText(NumberFormatUtils.formatCurrency(order.getSubTotal() + order.getShippingTotal()));

        Call<User> call = ServiceProvider.getInstance().getUserApi().getUser
                (UserSession.getInstance().getUserKey());
        call.enqueue(new ApiCallback<User>(getCompatActivity(), true, true) {
            @Override
            public void onSuccess(Response<User> response) {
                if (response.isSuccessful()) {
                    String imgUrl = null;
                    User user = response.body();
                    if (user != null) {
                        // imgUrl stays null when the body is null, and it is still passed to the
                        // loader along with the default profile placeholder.
                        imgUrl = ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
                    }
                    ImageLoader.getInstance().loadImageWithPlaceholder(imgUrl, R.drawable.default_profile_icon, profileIv);
                }
            }
        });

    }

    @Override
    public boolean isTabRoot() {

        // Before delegating to the base class, the application session flag is set when the loaded
        // order reports a submitted request.
        if (order != null && order.isRequestSubmitted()) {
            ((MyApplication) getCompatActivity().getApplication()).setSessionFlag(true);
        }
        return super.isTabRoot();
    }

    @Override
    public Track getPageTrack() {
        // No page tracking object is supplied for this screen.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the review screen (2007) is acted on here. Results from the cancel
        // screen (101) are not handled, though the reload in onResume fetches fresh data anyway.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2007:
                    StatusAlertUtil.showStatusAlertWithCallback(getCompatActivity(),
                            StatusAlertUtil.AlertType.StatusAlertType_OK,
                            StringUtils2.getLocalizedString("MSG_SUC_CA_OMS_REVIEW"), null
                    );
                    OrderRepository.getInstance().setOrderListRefresh(true);
                    break;

            }
        }
    }

    /**
     * Builds seven fixed sections in display order, adds an optional transaction record section,
     * creates the adapter over the regrouped order and wires every listener. It then starts
     * location lookups for collect-later shipments.
     */
    private void setupRecyclerView() {


        List<OrderSectionItem> orderSectionItems = new ArrayList<>();

        orderSectionItems.add(new OrderSectionItem(OrderSectionItem.OrderSection.HEADER_STATUS));
        orderSectionItems.add(new OrderSectionItem(OrderSectionItem.OrderSection.TIMELINE));
        orderSectionItems.add(new OrderSectionItem(OrderSectionItem.OrderSection.LOCATION));
        orderSectionItems.add(new OrderSectionItem(OrderSectionItem.OrderSection.MERCHANT));
        orderSectionItems.add(new OrderSectionItem(OrderSectionItem.OrderSection.PRODUCT));
        orderSectionItems.add(new OrderSectionItem(OrderSectionItem.OrderSection.COSTS));
        orderSectionItems.add(new OrderSectionItem(OrderSectionItem.OrderSection.TRANSACTION_DETAILS));

        // The transaction list is filtered in place so only status ids 2 and 6 remain. The record
        // section is added only if at least one survives, so an order whose transactions all have
        // other ids shows no record section.
        if(order.getOrderTransactions().size()>0){
            for (Iterator<OrderTransaction> iterator = order.getOrderTransactions().iterator(); iterator.hasNext(); ) {
                OrderTransaction orderTransaction = iterator.next();
                if (orderTransaction.getTransactionStatusId().intValue() != 2 && orderTransaction.getTransactionStatusId().intValue() != 6) {
                    iterator.remove();
                }
            }
            if (order.getOrderTransactions().size() > 0) {
                orderSectionItems.add(new OrderSectionItem(OrderSectionItem.OrderSection.TRANSACTION_RECORD));
            }
        }



        adapter = new OMSDetailsRvAdapter(getCompatActivity(), orderSectionItems, order);
        adapter.setHeaderClickListener(sectionClickListener);
        adapter.setMerchantClickListener(merchantListener);
        adapter.setConfirmClickListener(confirmShipmentListener);
        adapter.setContactClickListener(chatListener);
        adapter.setCopyClickListener(copyAddressListener);
        adapter.setShippingStatusClickListener(shipmentStatusListener);
        adapter.setReviewClickListener(reviewListener);
        adapter.setDetailClickListener(cancelListener);

        // The view may be gone by the time the order callback runs. In that case the adapter is
        // still built but not attached.
        if (omsRecyclerView != null) {
            omsRecyclerView.setLayoutManager(new LinearLayoutManager(getCompatActivity()));
            omsRecyclerView.setHasFixedSize(true);
            omsRecyclerView.setAdapter(adapter);
        }


        //Get and show collection address for collect later shipment
        for (final OrderShipment orderShipment : order.getOrderShipments()) {
            // Only PENDING_COLLECTION and COLLECTED shipments trigger a lookup, one request per
            // shipment, using the merchant id and that shipment's location code.
            final boolean isCollectLater = orderShipment.getStatus() == OrderShipment.ShipmentStatus.PENDING_COLLECTION ||
                    orderShipment.getStatus() == OrderShipment.ShipmentStatus.COLLECTED;
            if (isCollectLater) {
                ServiceProvider.getInstance().getInventoryApi().getInventoryLocation(order.getMerchantId(),
                        orderShipment.getLocationExternalCode()).enqueue(new ApiCallback<InventoryLocation>(getContext()) {
                    @Override
                    public void onSuccess(Response<InventoryLocation> response) {
                        InventoryLocation result = response.body();
                        // Each response is matched to every shipment by location code, ignoring
                        // case. Two shipments with the same code both get the location from
                        // whichever response arrives, and shipments without a code are skipped.
                        for (OrderShipment orderShipment : order.getOrderShipments()) {
                            if (result != null
                                    && orderShipment.getLocationExternalCode() != null
                                    && orderShipment.getLocationExternalCode().equalsIgnoreCase(result.getLocationExternalCode())) {
                                orderShipment.setInventoryLocation(response.body());
                            }
                        }

                        if (adapter != null) {
                            adapter.onEnumUpdated(OrderSectionItem.OrderSection.PRODUCT);
                        }
                    }
                });
            }

        }

    }

    /**
     * Only a VALID_USER status opens the merchant page, routed with DISCOVER_PAGE_TYPE 0 and the
     * order's merchant id. Other statuses do nothing on tap.
     */
    private View.OnClickListener merchantListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.trackView(v);
            if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                Bundle args = new Bundle();
                args.putInt("DISCOVER_PAGE_TYPE", 0);
                UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/#/merchant/" + order.getMerchantId(), args);
            }
        }
    };

    /**
     * Starts a post-sales chat like chatListener, but it shares the whole order plus the
     * ORDER_PAGE_KEY argument and no shipment key. Exceptions thrown while building or sending the
     * request, such as when order is still null, are printed and not rethrown.
     */
    @OnClick
    void customerSupportClickListener() {
        try {
            List<UserRole> userRoleList = new ArrayList<>();
            userRoleList.add(new UserRole(UserSession.getInstance().getUserKey(), null));

            ConvStartToCSMessage convStartToCSMessage = new ConvStartToCSMessage(userRoleList, QueueStatistics.QueueType.Postsales, null, order.getMerchantId());
            ImSocketManager.getInstance().startConversationToCS(convStartToCSMessage, getCompatActivity(), ackMessage -> {

                String csKey = ackMessage.getData();
                // The acknowledgement data is both the condition for opening the chat and the key
                // wrapped into the Conv.
                if (csKey != null) {
                    Intent intent = new Intent(getCompatActivity(), UserChatActivity.class);
                    intent.putExtra("extraDataKey", ShareManager.ShareType.ORDER);
                    intent.putExtra("extraShareFullOrder", arguments.getSerializable("ORDER_PAGE_KEY"));

                    intent.putExtra("extraData", order);
                    intent.putExtra("ConversationObject", new Conv(csKey));
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
