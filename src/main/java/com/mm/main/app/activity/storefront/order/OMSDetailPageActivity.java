/*
 * Loads one order each time the screen resumes, using the key in the launching intent. It reshapes
 * the order's shipments into display groups and hands the result to a RecyclerView adapter,
 * together with a click listener for each action. The load callback drops cancelled and
 * pending-shipment shipments from the server list. It gives each remaining shipment copies of the
 * matching order items, carrying that shipment's shipped quantity, then puts synthetic groups at
 * the front for items still to ship and for fully cancelled items. The listeners read the shared
 * order field, using view tags either as shipment positions or as OrderItem objects, to open the
 * confirmation, review, cancel/return, chat and tracking screens. onResume closes the screen
 * instead once the application-wide session flag is set, which onBackPressed does after a
 * submitted request.
 */
package com.mm.main.app.activity.storefront.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.foundation.Params;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.activity.storefront.product.ProductDetailPageActivity;
import com.mm.main.app.adapter.strorefront.order.OMSDetailsRvAdapter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.OrderSectionItem;
import com.mm.main.app.decoration.TransparentDividerDecoration;
import com.mm.main.app.fragment.MyOrdersFragment;
import com.mm.main.app.kuaidi100.Kuaidi100Manager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartToCSMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderCancel;
import com.mm.main.app.schema.OrderCancelItem;
import com.mm.main.app.schema.OrderItem;
import com.mm.main.app.schema.OrderReturn;
import com.mm.main.app.schema.OrderReturnItem;
import com.mm.main.app.schema.OrderShipment;
import com.mm.main.app.schema.OrderShipmentItem;
import com.mm.main.app.schema.OrderTransaction;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.schema.request.ShipmentConfirmRequest;
import com.mm.main.app.schema.response.SubmitOrderResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.OrderUtil;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

/**
 * Order detail screen. All listeners below are handed to the adapter only after a successful load,
 * so they assume order is non-null.
 */
public class OMSDetailPageActivity extends BaseActivity {
    /**
     * Replaced on every load response, including a null body, and null until the first response
     * arrives. The load callback mutates its shipment and transaction lists in place.
     */
    private Order order;
    /**
     * Read again from the intent on every onResume.
     */
    private String orderKey;

    @BindView(R.id.omsRecyclerView)
    RecyclerView omsRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.oms_detail_tobe_shipped_cod_rl)
    LinearLayout omsTobeShippedCodLL;

    @BindView(R.id.ivProfilePic)
    CircleImageView profileIv;
    @BindView(R.id.oms_detail_cod_price_tv)
    TextView omsDetailCodPriceTv;
    @BindView(R.id.oms_detail_cod_status_tv)
    TextView omsDetailCodStatusTv;

    /**
     * Merchant-row taps go to clearUserState, which only queries the login manager's user status
     * and opens no screen.
     */
    private View.OnClickListener defaultClickListener = OMSDetailPageActivity::clearUserState;
    /**
     * Product taps expect the tapped view's tag to be an OrderItem carrying a style code.
     */
    private View.OnClickListener productClickListener = this::openProductDetail;
    /**
     * The tag is an index into order.getOrderShipments() after reshaping. The two synthetic groups
     * are at its front, so the adapter must tag views with positions in that same list.
     */
    private View.OnClickListener confirmShipmentClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(final View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onViewClick(v);
            // Unboxing the tag throws if it is null or not an Integer.
            final int position = (int)v.getTag();
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(new ContextThemeWrapper(OMSDetailPageActivity.this, android.R.style.Theme_Holo_Light_Dialog));

            builder.setTitle(R.string.LB_CA_OMS_PROMPT_CONFIRM_SHIPMENT);
            builder.setMessage(R.string.LB_CA_OMS_SHIPMENT_RATING);
            builder.setPositiveButton(R.string.LB_CA_CONFIRM, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    CodeInjectPluginAgent.onDialogClick(this, dialog, which);
                    ShipmentConfirmRequest confirmRequest = new ShipmentConfirmRequest();
                    confirmRequest.setUserKey(UserSession.getInstance().getUserKey());
                    confirmRequest.setOrderShipmentKey(order.getOrderShipments().get(position).getOrderShipmentKey());

                    // The loading dialog is shown before the request is queued so the user sees
                    // progress while the confirmation call runs.
                    LoadingDialogManager.getInstance().showLoading(OMSDetailPageActivity.this);
                    ServiceProvider.getInstance().getShipmentApi()
                            .confirmShipment(confirmRequest)
                            .enqueue(new ApiCallback<SubmitOrderResponse>(OMSDetailPageActivity.this) {
                                @Override
                                public void onSuccess(Response<SubmitOrderResponse> response) {
                                    SubmitOrderResponse body = response.body();
                                    // Only a successful confirmation moves on to the review
                                    // screen. Request code 2007 is what makes onActivityResult
                                    // show the review success alert afterwards.
                                    if (body.isSuccess()) {
                                        Intent confirmIntent = new Intent(OMSDetailPageActivity.this, OrderReviewActivity.class);
                                        confirmIntent.putExtra("EXTRA_ORDER_MERCHANT_KEY", order);
                                        // The shipment is looked up by the same position again
                                        // when the response arrives, not when the button was
                                        // pressed.
                                        confirmIntent.putExtra("EXTRA_SHIPMENT_KEY", (Serializable) order.getOrderShipments().get(position));
                                        startActivityForResult(confirmIntent, 2007);
                                    }
                                }
                            });
                }
            });
            builder.setNegativeButton(R.string.LB_CA_CANCEL, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    CodeInjectPluginAgent.onDialogClick(this, dialog, which);
                    dialog.dismiss();
                }
            });

            // Kept in a field so onBackPressed can close it. Because it is not cancelable, a tap
            // outside it does not close it; only its two buttons or a back press do.
            confirmDialog = builder.create();
            confirmDialog.setCancelable(false);
            DialogUtils.showDialog(OMSDetailPageActivity.this, confirmDialog);
        }
    };

    /**
     * Starts a post-sales customer-service conversation for this order's merchant and shares an
     * order copy reduced to the tapped shipment.
     */
    private View.OnClickListener chatClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onViewClick(v);
            final int position = (int)v.getTag();
            // The copy is given its own one-element shipment list, so the shared order's list
            // reference is left in place.
            final Order tempOrder = new Order(order);
            List<OrderShipment> tempList = new ArrayList<>();
            tempList.add(order.getOrderShipments().get(position));
            tempOrder.setOrderShipments(tempList);

            List<UserRole> tempUserRoleList = new ArrayList<>();
            tempUserRoleList.add(new UserRole(UserSession.getInstance().getUserKey(), null));
            ConvStartToCSMessage convStartToCSMessage = new ConvStartToCSMessage(tempUserRoleList, QueueStatistics.QueueType.Postsales, null, order.getMerchantId());
            ImSocketManager.getInstance().sendWithFallback(convStartToCSMessage, OMSDetailPageActivity.this, new ImSocketManager.AckCallback() {
                @Override
                public void onAck(AckMessage<? extends SystemMessage> ack) {
                    String convKey = ack.getData();
                    // With no conversation key in the ack, nothing is opened and no message is
                    // shown.
                    if (convKey != null) {
                        Intent i = new Intent(OMSDetailPageActivity.this, UserChatActivity.class);
                        i.putExtra("extraDataKey", ShareManager.ShareType.ORDER);
                        i.putExtra("extraData", tempOrder);
                        i.putExtra("ConversationObject", new Conv(convKey));
                        startActivity(i);
                    }
                }
            });
        }
    };

    /**
     * Copies the order's address to the clipboard as plain text, then shows an OK alert whose
     * dismiss callback does nothing.
     */
    private View.OnClickListener copyAddressClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onViewClick(v);
            ClipboardManager clipboard = (ClipboardManager) OMSDetailPageActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", order.getAddress());
            clipboard.setPrimaryClip(clip);

            StatusAlertUtil.showStatusAlertWithCallback(OMSDetailPageActivity.this, StatusAlertUtil.AlertType.StatusAlertType_OK, StringUtils2.getLocalizedString("LB_CS_SHARE_COPY_INFO"), new StatusAlertUtil.DismissCallback() {
                @Override
                public void onDismiss() {

                }
            });
        }
    };

    /**
     * The tracking screen receives the whole reshaped order, including the synthetic pending and
     * cancelled groups.
     */
    private View.OnClickListener shipmentStatusClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onViewClick(v);
            Intent statusIntent = new Intent(OMSDetailPageActivity.this, OMSShipmentStatusViewActivity.class);
            statusIntent.putExtra("ORDER_MERCHANT_DATA_KEY", order);
            startActivity(statusIntent);
        }
    };

    /**
     * Opens the same review screen as a successful confirmation, but without a server call. The
     * position tag works the same way as in the confirm listener.
     */
    private View.OnClickListener reviewClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onViewClick(v);
            final int position = (int)v.getTag();

            Intent confirmIntent = new Intent(OMSDetailPageActivity.this, OrderReviewActivity.class);
            confirmIntent.putExtra("EXTRA_ORDER_MERCHANT_KEY", order);
            confirmIntent.putExtra("EXTRA_SHIPMENT_KEY", (Serializable) order.getOrderShipments().get(position));
            startActivityForResult(confirmIntent, 2007);
        }
    };

    /**
     * The tag is the OrderItem shown in the row. Its qtyOrdered is overwritten in place with the
     * quantity still open to cancellation or return, and a copy of the order holding only that
     * item goes to the cancel screen.
     */
    private View.OnClickListener cancelItemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onViewClick(v);
            OrderItem orderItem = (OrderItem) v.getTag();
            Intent intent = new Intent(OMSDetailPageActivity.this, OMSCancelActivity.class);
            // Order statuses other than the three handled here leave qtyOrdered as the server sent
            // it.
            switch (order.getStatus()) {
                case SHIPMENT_CONFIRMED:
                {
                    // Only REQUESTED cancels for the same SKU are counted. Example: qtyToShip 3
                    // and one requested cancel of 1 gives qtyOrdered 3 - 1 = 2.
                    int totalCancelled = 0;
                    for (OrderCancel orderCancel : order.getOrderCancels()) {
                        if (orderCancel.getStatus() == OrderCancel.OrderCancelStatus.REQUESTED) {
                            for (OrderCancelItem orderCancelItem : orderCancel.getOrderCancelItems()) {
                                if (orderCancelItem.getSkuId().intValue() == orderItem.getSkuId().intValue()) {
                                    totalCancelled += orderCancelItem.getQtyCancelled();
                                }
                            }
                        }
                    }

                    // The result can go negative if the counted cancels exceed qtyToShip.
                    orderItem.setQtyOrdered(orderItem.getQtyToShip() - totalCancelled);
                    break;
                }
                case SHIPMENT_PARTIAL_SHIPPED:
                {
                    // parentPosition indexes the reshaped shipment list. The same index is passed
                    // on so the cancel screen knows which shipment the item belongs to.
                    int position = orderItem.getParentPosition();
                    OrderShipment orderShipment = order.getOrderShipments().get(position);
                    intent.putExtra("EXTRA_SHIPMENT_POSITION", position);
                    int totalCancelled = 0;
                    switch (orderShipment.getStatus()) {
                        // Here every cancel except REJECTED is counted, which is wider than the
                        // SHIPMENT_CONFIRMED case. Example: qtyToShip 4 with one requested cancel
                        // of 1 and one rejected cancel of 2 gives 4 - 1 = 3.
                        case PENDING_SHIPMENT:
                            for (OrderCancel orderCancel : order.getOrderCancels()) {
                                if (orderCancel.getStatus() != OrderCancel.OrderCancelStatus.REJECTED) {
                                    for (OrderCancelItem orderCancelItem : orderCancel.getOrderCancelItems()) {
                                        if (orderCancelItem.getSkuId().intValue() == orderItem.getSkuId().intValue()) {
                                            totalCancelled += orderCancelItem.getQtyCancelled();
                                        }
                                    }
                                }
                            }

                            orderItem.setQtyOrdered(orderItem.getQtyToShip() - totalCancelled);
                            break;
                        // For received or collected shipments, returns count against qtyShipped,
                        // skipping rejected, cancelled and declined returns. Example: qtyShipped 2
                        // and one active return of 1 gives 1. Other shipment statuses leave
                        // qtyOrdered unchanged.
                        case RECEIVED:
                        case COLLECTED:
                            for (OrderReturn orderReturn : order.getOrderReturns()) {
                                if (orderReturn.getStatus() != OrderReturn.OrderReturnStatus.REJECTED &&
                                        orderReturn.getStatus() != OrderReturn.OrderReturnStatus.CANCELLED &&
                                        orderReturn.getStatus() != OrderReturn.OrderReturnStatus.DECLINED) {
                                    for (OrderReturnItem orderReturnItem : orderReturn.getOrderReturnItems()) {
                                        if (orderReturnItem.getSkuId().intValue() == orderItem.getSkuId().intValue()) {
                                            totalCancelled += orderReturnItem.getQtyReturned();
                                        }
                                    }
                                }
                            }

                            orderItem.setQtyOrdered(orderItem.getQtyShipped() - totalCancelled);
                            break;
                    }
                    break;
                }
                // Applies the same return arithmetic as the received-shipment case, across all of
                // the order's returns for this SKU.
                case SHIPMENT_RECEIVED:
                {
                    int totalCancelled = 0;
                    for (OrderReturn orderReturn : order.getOrderReturns()) {
                        if (orderReturn.getStatus() != OrderReturn.OrderReturnStatus.REJECTED &&
                                orderReturn.getStatus() != OrderReturn.OrderReturnStatus.CANCELLED &&
                                orderReturn.getStatus() != OrderReturn.OrderReturnStatus.DECLINED) {
                            for (OrderReturnItem orderReturnItem : orderReturn.getOrderReturnItems()) {
                                if (orderReturnItem.getSkuId().intValue() == orderItem.getSkuId().intValue()) {
                                    totalCancelled += orderReturnItem.getQtyReturned();
                                }
                            }
                        }
                    }

                    orderItem.setQtyOrdered(orderItem.getQtyShipped() - totalCancelled);
                    break;
                }
            }
            // The copy holds just the adjusted item, which is why selected_position is always 0.
            List<OrderItem> filtered = new ArrayList<>();
            filtered.add(orderItem);
            Order tempOrder = new Order(order);
            tempOrder.setOrderItems(filtered);

            intent.putExtra("order_merchant_extra", tempOrder);
            intent.putExtra("selected_position", 0);
            // Request code 101 has no case in onActivityResult. The list still refreshes on return
            // because onResume loads the order again.
            startActivityForResult(intent, 101);
        }
    };

    /**
     * Null until the first confirm tap. It holds the most recent confirmation dialog.
     */
    private AlertDialog confirmDialog;

    private MyOrdersFragment.OrderPage pageKey;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oms_item_detail_layout);
        setUnbinder(ButterKnife.bind(this));
        omsRecyclerView.addItemDecoration(new TransparentDividerDecoration(this));
    }

    static final void clearUserState(View view) {
        LoginManager.getInstance().getUserStatus();
        UserStatus validUser = UserStatus.VALID_USER;
    }

    /**
     * Expects an OrderItem tag. A view with any other tag makes the cast throw.
     */
    final void openProductDetail(View view) {
        OrderItem orderItem = (OrderItem) view.getTag();

        Intent i = new Intent(this, ProductDetailPageActivity.class);
        i.putExtra("STYLE_CODE_DATA", orderItem.getStyleCode());
        startActivity(i);
    }

    /**
     * Cash on delivery counts only when the order is flagged COD and was not paid by AliPay.
     */
    private boolean isCodOrder(){
        return order.getIsCOD() && !order.getIsAliPay();
    }

    /**
     * Shows the amount due on delivery as subtotal plus shipping, e.g. 199.00 + 10.00 = 209.00,
     * then fetches the current user to fill the profile picture. It runs on every load, so the
     * user request repeats on each resume.
     */
    private void showCodPrice() {
        omsTobeShippedCodLL.setVisibility(View.VISIBLE);
        double codPrice = (order.getSubTotal().doubleValue() + order.getShippingTotal().doubleValue());
        omsDetailCodPriceTv.setText(NumberFormatUtils.formatCurrency(codPrice));

        ServiceProvider.getInstance().getUserApi().getUser(UserSession.getInstance().getUserKey()).enqueue(new ApiCallback<User>(OMSDetailPageActivity.this, true, true) {
            @Override
            public void onSuccess(Response<User> response) {
                if (response.isSuccessful()){
                    User selfInfo = response.body();
                    // Stays null when the response body is empty, and is handed to the loader as
                    // is, together with the placeholder.
                    String profileImageKey = null;
                    if (selfInfo != null) {
                        profileImageKey = ImageUrlUtil.buildResizedImageUrl(selfInfo.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
                    }
                    //show profile picture.
                    ImageLoader.getInstance().loadImageWithPlaceholder(profileImageKey, R.drawable.default_profile_icon, profileIv);
                }
            }
        });
    }

    /**
     * A first back press only closes an open confirmation dialog. Otherwise, a submitted request
     * on the loaded order raises the application-wide session flag that onResume checks before the
     * screen closes.
     */
    @Override
    public void onBackPressed() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        else {
            if (order != null && order.isRequestSubmitted()) {
                ((MyApplication) getApplication()).setSessionFlag(true);
            }
            super.onBackPressed();
        }
    }

    /**
     * A new callback is made per request, and its response becomes the shared order. A null body
     * still overwrites order, and the list is then not rebuilt.
     */
    private ApiCallback<Order> orderLoadCallback() {
        return new ApiCallback<Order>(this) {
            @Override
            public void onSuccess(Response<Order> response) {
                order = response.body();

                if (order != null) {
                    if (isCodOrder()){
                        showCodPrice();
                    }

                    // filter shipments
                    Iterator<OrderShipment> shipmentIterator = order.getOrderShipments().iterator();
                    while (shipmentIterator.hasNext()) {
                        OrderShipment currentShipment = shipmentIterator.next();
                        if (currentShipment.getStatus() == OrderShipment.ShipmentStatus.CANCELLED || currentShipment.getStatus() == OrderShipment.ShipmentStatus.PENDING_SHIPMENT) {
                            shipmentIterator.remove();
                        }
                        else {
                            // Each kept shipment gets copies of the order items whose SKU matches
                            // one of its shipment items, with qtyShipped taken from that shipment
                            // item. An order item matching twice is copied twice.
                            List<OrderItem> list = new ArrayList<>();
                            for (OrderShipmentItem orderShipmentItem : currentShipment.getOrderShipmentItems()) {
                                for (OrderItem orderItem : order.getOrderItems()) {
                                    // SKU ids are compared with equals here, while the cancel
                                    // listener compares their int values.
                                    if (orderShipmentItem.getSkuId().equals(orderItem.getSkuId())) {
                                        OrderItem newOrderItem = new OrderItem(orderItem);
                                        newOrderItem.setQtyShipped(orderShipmentItem.getQtyShipped());
                                        list.add(newOrderItem);
                                    }
                                }
                            }
                            currentShipment.setOrderItems(list);
                        }
                    }

                    // Items still to ship go into the pending group with qtyShipped set to 0.
                    // Items with nothing left to ship go into the cancelled group only if some quantity was cancelled.
                    // Example: qtyToShip 0 and qtyCancelled 1 is listed; qtyToShip 0 and
                    // qtyCancelled 0 is left out.
                    List<OrderItem> pendingList = new ArrayList<>();
                    List<OrderItem> excludeList = new ArrayList<>();
                    for (OrderItem orderItem : order.getOrderItems()) {
                        // Sorting uses only qtyToShip and qtyCancelled. Example: qtyToShip 2 goes
                        // to pending whatever was cancelled, while qtyToShip 0 with qtyCancelled 0
                        // appears in neither group.
                        if (orderItem.getQtyToShip() == 0) {
                            if (orderItem.getQtyCancelled() > 0) {
                                OrderItem newOrderItem = new OrderItem(orderItem);
                                newOrderItem.setQtyShipped(0);
                                excludeList.add(newOrderItem);
                            }
                        }
                        else {
                            OrderItem newOrderItem = new OrderItem(orderItem);
                            newOrderItem.setQtyShipped(0);
                            pendingList.add(newOrderItem);
                        }
                    }

                    // The cancelled group is inserted at index 0 first, and the pending group
                    // after it, also at 0. The final order is pending, cancelled, then the real
                    // shipments, so every real shipment's index rises by one per group present.
                    if (excludeList.size() > 0) {
                        OrderShipment orderShipment = new OrderShipment();
                        // The status is stored as the enum's ordinal, so it depends on the
                        // declaration order of ShipmentStatus.
                        orderShipment.setOrderShipmentStatusId(OrderShipment.ShipmentStatus.CANCELLED.ordinal());
                        orderShipment.setOrderItems(excludeList);
                        order.getOrderShipments().add(0, orderShipment);
                    }

                    // to be shipped
                    if (pendingList.size() > 0) {
                        OrderShipment orderShipment = new OrderShipment();
                        orderShipment.setOrderShipmentStatusId(OrderShipment.ShipmentStatus.PENDING_SHIPMENT.ordinal());
                        orderShipment.setOrderItems(pendingList);
                        order.getOrderShipments().add(0, orderShipment);
                    }

                    // Runs only after the reshaping above, because the adapter and the view tags
                    // use the reshaped positions.
                    populateDetails();
                }
            }
        };
    }

    /**
     * The session-flag check comes first, so a screen that is closing sends no request.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (((MyApplication) getApplication()).isSessionFlag()) {
            this.finish();
            return;
        }

        Intent intent = getIntent();
        // pageKey and orderKey are read from the launching intent on every resume, which makes the
        // fetch below use the same key each time.
        pageKey = (MyOrdersFragment.OrderPage) intent.getSerializableExtra("ORDER_PAGE_KEY");
        orderKey = Params.getStringExtra(intent, "ORDER_KEY");
        ServiceProvider.getInstance().getOrderService()
                .viewOrder(UserSession.getInstance().getUserKey(), orderKey)
                .enqueue(this.orderLoadCallback());
    }

    /**
     * Builds the fixed section sequence and a new adapter on every load. TRANSACTION_RECORD is
     * added only when at least one transaction survives the filter.
     */
    private void populateDetails() {
        List<OrderSectionItem> items = new ArrayList<>();
        items.add(new OrderSectionItem(OrderSectionItem.OrderSection.HEADER_STATUS));
        items.add(new OrderSectionItem(OrderSectionItem.OrderSection.TIMELINE));
        items.add(new OrderSectionItem(OrderSectionItem.OrderSection.LOCATION));
        items.add(new OrderSectionItem(OrderSectionItem.OrderSection.MERCHANT));
        items.add(new OrderSectionItem(OrderSectionItem.OrderSection.PRODUCT));
        items.add(new OrderSectionItem(OrderSectionItem.OrderSection.COSTS));
        items.add(new OrderSectionItem(OrderSectionItem.OrderSection.TRANSACTION_DETAILS));

        if (order.getOrderTransactions().size() > 0) {
            Iterator<OrderTransaction> transactionIterator = order.getOrderTransactions().iterator();
            while (transactionIterator.hasNext()) {
                OrderTransaction currentTransaction = transactionIterator.next();
                // Only transactions with status id 2 or 6 are kept. The removal changes order's
                // own list, so the adapter and later screens that receive order see the filtered
                // list.
                if (currentTransaction.getTransactionStatusId() != 2 && currentTransaction.getTransactionStatusId() != 6) {
                    transactionIterator.remove();
                }
            }
            if (order.getOrderTransactions().size() > 0) {
                items.add(new OrderSectionItem(OrderSectionItem.OrderSection.TRANSACTION_RECORD));
            }
        }

        // Every action listener is attached to this adapter. The click handlers rely on the
        // adapter tagging views with shipment positions or OrderItem objects.
        OMSDetailsRvAdapter adapter = new OMSDetailsRvAdapter(this, items, order);
        adapter.setHeaderClickListener(productClickListener);
        adapter.setMerchantClickListener(defaultClickListener);
        adapter.setConfirmClickListener(confirmShipmentClickListener);
        adapter.setContactClickListener(chatClickListener);
        adapter.setCopyClickListener(copyAddressClickListener);
        adapter.setShippingStatusClickListener(shipmentStatusClickListener);
        adapter.setReviewClickListener(reviewClickListener);
        adapter.setDetailClickListener(cancelItemClickListener);

        // The binding's unbind sets omsRecyclerView to null, so a response arriving after that
        // skips the list.
        if (omsRecyclerView != null) {
            omsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            omsRecyclerView.setHasFixedSize(true);
            omsRecyclerView.setAdapter(adapter);
        }

        // Each shipment's tracking row shows the courier's state, as the order detail reads it.
        OrderUtil.trackShipments(new Kuaidi100Manager(), order.getOrderShipments(), () -> adapter.onEnumUpdated(OrderSectionItem.OrderSection.PRODUCT));
    }

    /**
     * Works like the per-shipment chat listener but shares the whole order. A tap before any load
     * succeeds fails on order.getMerchantId(); the catch below only prints that exception.
     */
    @OnClick(R.id.btnCustomerSupport)
    void customerSupportClickListener() {
        try {
            List<UserRole> tempUserRoleList = new ArrayList<>();
            tempUserRoleList.add(new UserRole(UserSession.getInstance().getUserKey(), null));
            ConvStartToCSMessage convStartToCSMessage = new ConvStartToCSMessage(tempUserRoleList, QueueStatistics.QueueType.Postsales, null, order.getMerchantId());
            ImSocketManager.getInstance().sendWithFallback(convStartToCSMessage, this, new ImSocketManager.AckCallback() {
                @Override
                public void onAck(AckMessage<? extends SystemMessage> ack) {
                    String convKey = ack.getData();
                    if (convKey != null) {
                        Intent i = new Intent(OMSDetailPageActivity.this, UserChatActivity.class);
                        i.putExtra("extraDataKey", ShareManager.ShareType.ORDER);
                        i.putExtra("extraData", order);
                        i.putExtra("ConversationObject", new Conv(convKey));
                        startActivity(i);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only request 2007 with RESULT_OK does anything here, showing the review success alert.
     * Request 101 and any other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2007:
                    StatusAlertUtil.showStatusAlertWithCallback(OMSDetailPageActivity.this, StatusAlertUtil.AlertType.StatusAlertType_OK, StringUtils2.getLocalizedString("MSG_SUC_CA_OMS_REVIEW"), null);
                    break;
            }
        }
    }
}
