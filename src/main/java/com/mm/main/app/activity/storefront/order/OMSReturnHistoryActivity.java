/*
 * Shows the timeline of one order's return, dispute or cancellation and lets the user cancel,
 * update or dispute it. onCreate reads the serialized Order from the intent, settles entityTypeId
 * and requests the order history. The history callback fills histories: for cancels it keeps the
 * server entries matching a cancel key; for returns it rebuilds entries from the return's status
 * records. attach*Details then adds per-item quantities and starts the chained reason lookups, and
 * the last lookup picks which bottom buttons show. The fields order, histories and entityTypeId
 * are shared by all these callbacks and by the click handlers.
 */
package com.mm.main.app.activity.storefront.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.product.PhotosViewerActivity;
import com.mm.main.app.adapter.strorefront.order.OMSHistoryRvAdapter;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.schema.InventoryLocation;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderCancel;
import com.mm.main.app.schema.OrderCancelHistory;
import com.mm.main.app.schema.OrderCancelItem;
import com.mm.main.app.schema.OrderCancelReasonItem;
import com.mm.main.app.schema.OrderDispute;
import com.mm.main.app.schema.OrderDisputeReasonItem;
import com.mm.main.app.schema.OrderHistory;
import com.mm.main.app.schema.OrderItem;
import com.mm.main.app.schema.OrderReturn;
import com.mm.main.app.schema.OrderReturnHistory;
import com.mm.main.app.schema.OrderReturnHistoryItem;
import com.mm.main.app.schema.OrderReturnItem;
import com.mm.main.app.schema.OrderReturnReasonItem;
import com.mm.main.app.schema.request.CancelOrderReturnRequest;
import com.mm.main.app.schema.response.OrderHistoryResponse;
import com.mm.main.app.schema.response.SubmitReturnResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class OMSReturnHistoryActivity extends BaseActivity {

    /**
     * Holds -1 until onCreate resolves it. 4 marks a return, 2 a cancellation and 0 a dispute, as
     * set below. The return branch of the history callback overwrites it for every status record,
     * so the last record processed decides which branch the button handlers take.
     */
    int entityTypeId = -1;
    @BindView(R.id.rvHistory)
    RecyclerView rvHistory;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.btnReturnCancel)
    Button btnReturnCancel;
    @BindView(R.id.btnReturnUpdate)
    Button btnReturnUpdate;
    @BindView(R.id.btnReturnDispute)
    Button btnReturnDispute;
    OMSHistoryRvAdapter adapter;
    Order order;
    /**
     * Reason lists filled asynchronously by the load* methods. returnReasons must be present
     * before loadDisputeReasons reads it, which is why that load is chained from
     * loadReturnReasons.
     */
    List<OrderReturnReasonItem> returnReasons;
    List<OrderDisputeReasonItem> disputeReasons;
    List<OrderCancelReasonItem> cancelReasons;
    /**
     * Rows given to the adapter, kept in step with it through addItem and updateItemAt. It is
     * created only after onCreate resolves an entity type.
     */
    private List<OrderHistory> histories;
    /**
     * Cancel key read from the launching intent; only history entries whose entity id equals it,
     * ignoring case, are shown for a cancellation.
     */
    private String cancelOrderKey;
    /**
     * Opens the full-screen photo viewer for the return images of the tapped history row, starting
     * at the tapped thumbnail.
     */
    OMSHistoryRvAdapter.ItemChildClickListener photoClickListener = new OMSHistoryRvAdapter.ItemChildClickListener() {
        @Override
        public void onItemChildClick(int position, int childViewId) {
            int selectedPos = 0;

            OrderHistory history = histories.get(position);
            List<ImageData> imageListCollection = new ArrayList<>();
            // Maps the tapped thumbnail to the viewer's start index; any other child id leaves the
            // index at 0.
            switch (childViewId) {
                case R.id.productImage1:
                    selectedPos = 0;
                    break;
                case R.id.productImage2:
                    selectedPos = 1;
                    break;
                case R.id.productImage3:
                    selectedPos = 2;
                    break;
            }

            // Each stored image key becomes an ImageData with no colour key, in the order the
            // entry holds them (image1 to image3 with nulls skipped).
            for (String imageKey : history.getOrderReturnImages()) {
                ImageData imageData = new ImageData();
                imageData.setColorKey(null);
                imageData.setImageKey(imageKey);
                imageListCollection.add(imageData);
            }

            Intent intent = new Intent(OMSReturnHistoryActivity.this, PhotosViewerActivity.class);
            // The list is an ArrayList, which is Serializable, so the cast lets it travel as an
            // intent extra.
            intent.putExtra("IMAGE_DATA_KEY", (Serializable) imageListCollection);
            intent.putExtra("CURRENT_POS_KEY", selectedPos);
            intent.putExtra("CIRCULATION_KEY", false);
            // The image type extra is added only for entity types 4 and 0, the return and dispute
            // entries; any other type leaves the viewer's own default.
            switch (history.getEntityTypeId()) {
                case 4:
                    intent.putExtra("IMAGE_TYPE_KEY", 5);
                    break;
                case 0:
                    intent.putExtra("IMAGE_TYPE_KEY", 5);
                    break;
                default:
                    break;
            }

            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    };

    /**
     * Precondition: the intent must carry the Order under ORDER_MERCHANT_DATA_KEY. The order's own
     * entity type wins unless it is -1. Next, a non-empty return list gives 4, then a non-empty
     * cancel list gives 2.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oms_return_history);
        setUnbinder(ButterKnife.bind(this));

        order = (Order) getIntent().getSerializableExtra("ORDER_MERCHANT_DATA_KEY");

        if (order.getEntityTypeId() != -1) {
            entityTypeId = order.getEntityTypeId();
        } else if (order.getOrderReturns() != null && !order.getOrderReturns().isEmpty()) {
            entityTypeId = 4;
        } else if (order.getOrderCancels() != null && !order.getOrderCancels().isEmpty()) {
            entityTypeId = 2;
        }

        // With no resolvable type, the screen stays empty and no history request is made;
        // histories and adapter stay unset.
        if (entityTypeId == -1) {
            return;
        }

        histories = new ArrayList<>();

        // The adapter receives the same histories list and the order, so later changes here and
        // the adapter's notifications must stay paired.
        adapter = new OMSHistoryRvAdapter(this, histories, order);
        adapter.setListener(photoClickListener);
        rvHistory.setAdapter(adapter);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));

        // Requests the history for this order key, entity type and current user;
        // createHistoryCallback handles the reply.
        ServiceProvider.getInstance().getOrderService().viewOrderHistory(order.getOrderKey(), entityTypeId, UserSession.getInstance().getUserKey()).
                enqueue(createHistoryCallback(ServiceProvider.getInstance().getOrderService().viewOrderHistory(order.getOrderKey(), entityTypeId, UserSession.getInstance().getUserKey())));
    }

    /**
     * Acts only when some history is shown and the type is return (4) or dispute (0); a
     * cancellation (2) has nothing to cancel. The flag tells the confirm step whether this is a
     * dispute.
     */
    @OnClick(R.id.btnReturnCancel)
    void onBtnReturnCancelClick() {
        if (histories.size() > 0) {
            switch (entityTypeId) {
                case 4:
                    break;
                case 0:
                    break;
                default:
                    return;
            }

            showCancelConfirm(entityTypeId == 0);
        }
    }

    /**
     * Shows a localized confirmation dialog; ReturnHistoryDialogClickListener receives this
     * activity and the dispute flag to act on the answer.
     */
    private void showCancelConfirm(final boolean disputeOrder) {
        String text = StringUtils2.getLocalizedString("LB_CA_CONFIRM_CANCEL");
        ErrorDialogUtils.showMessageDialog(this, text, new ReturnHistoryDialogClickListener(this, disputeOrder));
    }

    /**
     * Sends a cancel request for the first return of the order, so the order must hold at least
     * one return. On a successful reply the screen finishes, and if a request had been submitted
     * it first reopens the order detail page.
     */
    final void confirmCancelReturn(final boolean disputeOrder, DialogInterface dialog, int which) {
        LoadingDialogManager.getInstance().showLoading(this);


        CancelOrderReturnRequest request = new CancelOrderReturnRequest(UserSession.getInstance().getUserKey(), order.getOrderReturns().get(0).getOrderReturnKey());
        ServiceProvider.getInstance().getReturnService().cancelReturn(request).enqueue(new ApiCallback<SubmitReturnResponse>(OMSReturnHistoryActivity.this) {
            @Override
            public void onSuccess(Response<SubmitReturnResponse> response) {
                SubmitReturnResponse result = response.body();
                // A reply flagged unsuccessful keeps this screen open and skips navigation.
                if (!result.isSuccess()) {
                    return;
                }

                // When no request was marked submitted, nothing is opened and the activity just
                // finishes below.
                if (!order.isRequestSubmitted()) {
                } else {
                    if (!disputeOrder) {
                        //Reload Order detail
                        order.setOrderReturns(new ArrayList<OrderReturn>());
                        order.setRequestSubmitted(false);

                        Intent intent = new Intent(OMSReturnHistoryActivity.this, OMSDetailPageActivity.class);
                        intent.putExtra("ORDER_KEY", order.getOrderKey());
                        // CLEAR_TOP brings an existing detail activity forward and closes the
                        // activities above it, this one included.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // For a dispute, the entity id from the cancel reply goes to the detail
                        // page as return_request_key.
                        Intent intent = new Intent(OMSReturnHistoryActivity.this, OMSDetailPageActivity.class);
                        intent.putExtra("ORDER_KEY", order.getOrderKey());
                        intent.putExtra("return_request_key", result.getEntityId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }

                finish();
            }
        });
    }

    /**
     * Opens OMSCancelActivity to edit the request and finishes. Extras depend on entityTypeId: a
     * cancellation (2) adds none. A return (4) passes the order, its first return key and the
     * return submit count. A dispute (0) also passes the first dispute key, the dispute flag and
     * the dispute count. With no history shown the screen opens with no extras.
     */
    @OnClick(R.id.btnReturnUpdate)
    void onBtnReturnUpdateClick() {
        Intent intent = new Intent(this, OMSCancelActivity.class);

        // Both lists are read only in the return and dispute branches, where they must be
        // non-null.
        List<OrderReturn> returns = order.getOrderReturns();
        List<OrderDispute> disputes = order.getOrderDisputes();
        if (histories.size() > 0) {
            switch (entityTypeId) {
                case 2:
                    break;
                case 4:
                    intent.putExtra("order_merchant_extra", order);
                    if (returns.size() > 0) {
                        intent.putExtra("return_request_key", returns.get(0).getOrderReturnKey());
                    }
                    // This count includes one added per AUTHORIZED status record during the
                    // history load.
                    intent.putExtra("EXTRA_RETURN_COUNT_KEY", order.getNumberofReturnSubmit());
                    break;
                case 0:
                    intent.putExtra("order_merchant_extra", order);
                    if (returns.size() > 0) {
                        intent.putExtra("return_request_key", returns.get(0).getOrderReturnKey());
                    }
                    if (disputes.size() > 0) {
                        intent.putExtra("dispute_request_key", disputes.get(0).getOrderDisputeKey());
                    }
                    intent.putExtra("dispute_order", true);
                    intent.putExtra("EXTRA_DISPUTE_COUNT_KEY", order.getNumberOfDisputeSubmit());
                    break;
                default:
                    break;
            }
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * On each successful reply, histories is emptied and rebuilt according to entityTypeId; a null
     * body changes nothing.
     */
    private ApiCallback<OrderHistoryResponse> createHistoryCallback(Call<OrderHistoryResponse> call) {
        return new ApiCallback<OrderHistoryResponse>(this) {
            @Override
            public void onSuccess(Response<OrderHistoryResponse> response) {
                OrderHistoryResponse result = response.body();
                if (result == null) return;

                // Clearing first means a repeated reply replaces the rows instead of appending
                // duplicates.
                histories.clear();
                adapter.updateItems(histories);
                adapter.notifyDataSetChanged();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                switch (entityTypeId) {
                    case 2:
                        AppLogger.debug("CHAT", "Cancel");
                        // Cancellation branch: an order without cancels shows no entries.
                        if (order.getOrderCancels().isEmpty()) return;

                        // The key comes from the HISTOTY_CANCEL_ORDER_KEY extra; if it is absent,
                        // nothing matches, histories stays empty and the branch ends at the size
                        // check.
                        cancelOrderKey = getIntent().getStringExtra("HISTOTY_CANCEL_ORDER_KEY");

                        for (OrderHistory history : result.getOrderHistory()) {
                            if (history.getEntityId() == null ||
                                    cancelOrderKey == null ||
                                    !history.getEntityId().equalsIgnoreCase(cancelOrderKey))
                                continue;
                            // Server entries are stamped with the local order key before display.
                            history.setOrderKey(order.getOrderKey());
                            histories.add(history);
                            adapter.addItem(history);
                            adapter.notifyDataSetChanged();
                        }
                        if (histories.size() == 0) return;

                        // Copies the description of the matching cancel onto the first entry; if
                        // several cancels match, the last one wins.
                        for (OrderCancel orderCancel : order.getOrderCancels()) {
                            if (orderCancel.getOrderCancelKey() == null ||
                                    cancelOrderKey == null ||
                                    !orderCancel.getOrderCancelKey().equalsIgnoreCase(cancelOrderKey))
                                continue;
                            histories.get(0).setDescription(orderCancel.getDescription());
                        }

                        // Item and cancel details come from the order in the reply, not from the
                        // intent's order.
                        attachCancelDetails(result.getOrder());
                        break;
                    case 4:
                        AppLogger.debug("CHAT", "Return");
                        // Return branch: only runs when the local order holds a return.
                        if (order.getOrderReturns().isEmpty()) return;

                        // Only the reply's return whose key equals the local first return's key,
                        // ignoring case, is turned into history rows.
                        for (OrderReturn orderReturn : result.getOrder().getOrderReturns()) {
                            if (!orderReturn.getOrderReturnKey().equalsIgnoreCase(order.getOrderReturns().get(0).getOrderReturnKey()))
                                continue;

                            // The location lookup is asynchronous. When it returns, it stores the
                            // location on the local first return and refreshes the first
                            // ORDER_RETURN_AUTHORIZED row, which by then is normally already in
                            // histories.
                            if (null != orderReturn.getLocationExternalCode()) {
                                // Get Return Location
                                ServiceProvider.getInstance().getInventoryApi().getInventoryLocation(order.getMerchantId(), orderReturn.getLocationExternalCode()).
                                        enqueue(new ApiCallback<InventoryLocation>(OMSReturnHistoryActivity.this) {
                                            @Override
                                            public void onSuccess(Response<InventoryLocation> result) {
                                                InventoryLocation location = result.body();
                                                order.getOrderReturns().get(0).setInventoryLocation(location);
                                                if (adapter != null) {
                                                    for (OrderHistory history : histories) {
                                                        if ("ORDER_RETURN_AUTHORIZED".equals(history.getOrderHistoryTypeCode())) {
                                                            adapter.onIntegerUpdated(history.hashCode());
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        });
                            }


                            // Each status record becomes one row with a type code and entity type,
                            // and entityTypeId follows each record. Example: REQUESTED,
                            // AUTHORIZED, RETURN_DISPUTED give ORDER_RETURN_CREATED (4),
                            // ORDER_RETURN_AUTHORIZED (4) and ORDER_DISPUTE_OPEN (0). entityTypeId
                            // ends at 0, and each submit count goes up by one.
                            for (OrderReturnHistoryItem returnHistoryItem : orderReturn.getOrderReturnHistories()) {
                                OrderHistory history = new OrderHistory();
                                history.setOrderKey(order.getOrderKey());
                                history.setEntityId(orderReturn.getOrderReturnKey());
                                boolean isAddNewHistory = true;
                                switch (OrderReturn.OrderReturnStatus.getStatus(returnHistoryItem.getOrderReturnStatusId())) {
                                    case REQUESTED:
                                        history.setOrderHistoryTypeCode("ORDER_RETURN_CREATED");
                                        history.setEntityTypeId(4);
                                        entityTypeId = 4;
                                        break;
                                    case AUTHORIZED:
                                        history.setOrderHistoryTypeCode("ORDER_RETURN_AUTHORIZED");
                                        history.setEntityTypeId(4);
                                        entityTypeId = 4;

                                        // Counted once per AUTHORIZED record on the shared order
                                        // object; the update handler passes this count on.
                                        int numberofReturnSubmit = order.getNumberofReturnSubmit();
                                        numberofReturnSubmit++;
                                        order.setNumberofReturnSubmit(numberofReturnSubmit);
                                        break;
                                    case DECLINED:
                                        history.setOrderHistoryTypeCode("ORDER_RETURN_DECLINED");
                                        history.setEntityTypeId(4);
                                        entityTypeId = 4;
                                        break;
                                    case ACCEPTED:
                                        history.setOrderHistoryTypeCode("ORDER_RETURN_ACCEPTED");
                                        history.setEntityTypeId(4);
                                        entityTypeId = 4;
                                        break;
                                    case REJECTED:
                                        history.setOrderHistoryTypeCode("ORDER_RETURN_REJECTED");
                                        history.setEntityTypeId(4);
                                        entityTypeId = 4;
                                        break;
                                    case REQUEST_DISPUTED:
                                        history.setOrderHistoryTypeCode("ORDER_DISPUTE_OPEN");
                                        history.setEntityTypeId(0);
                                        entityTypeId = 0;
                                        break;
                                    case REQUEST_DISPUTE_IN_PROGRESS:
                                        history.setOrderHistoryTypeCode("ORDER_DISPUTE_IN_PROGRESS");
                                        history.setEntityTypeId(0);
                                        entityTypeId = 0;
                                        break;
                                    case RETURN_DISPUTED:
                                        history.setOrderHistoryTypeCode("ORDER_DISPUTE_OPEN");
                                        history.setEntityTypeId(0);
                                        entityTypeId = 0;

                                        // Counted once per RETURN_DISPUTED record; three or more
                                        // affects the button setup in loadDisputeReasons.
                                        int numberOfDisputeSubmit = order.getNumberOfDisputeSubmit();
                                        ++numberOfDisputeSubmit;
                                        order.setNumberOfDisputeSubmit(numberOfDisputeSubmit);
                                        break;
                                    case RETURN_DISPUTE_IN_PROGRESS:
                                        history.setOrderHistoryTypeCode("ORDER_DISPUTE_IN_PROGRESS");
                                        history.setEntityTypeId(0);
                                        entityTypeId = 0;
                                        break;
                                    case DISPUTE_DECLINED:
                                        history.setOrderHistoryTypeCode("ORDER_DISPUTE_DECLINED");
                                        history.setEntityTypeId(0);
                                        entityTypeId = 0;
                                        break;
                                    case DISPUTE_REJECTED:
                                        history.setOrderHistoryTypeCode("ORDER_DISPUTE_REJECTED");
                                        history.setEntityTypeId(0);
                                        entityTypeId = 0;
                                        break;
                                    case DECLINED_CANNOT_DISPUTE:
                                        history.setOrderHistoryTypeCode("ORDER_DECLINED_CANNOT_DISPUTE");
                                        history.setEntityTypeId(4);
                                        entityTypeId = 4;
                                        break;
                                    case REJECTED_CANNOT_DISPUTE:
                                        history.setOrderHistoryTypeCode("ORDER_REJECTED_CANNOT_DISPUTE");
                                        history.setEntityTypeId(4);
                                        entityTypeId = 4;
                                        break;
                                    // An unmapped status leaves the type code and entity type
                                    // unset; such a row is still added, since the duplicate check
                                    // below needs a non-null code.
                                    default:
                                        break;
                                }

                                // Images are compacted in order image1 to image3 with nulls
                                // dropped, so viewer positions index this shorter list.
                                List<String> imgs = new ArrayList<>();
                                if (null != returnHistoryItem.getImage1()) {
                                    imgs.add(returnHistoryItem.getImage1());
                                }
                                if (null != returnHistoryItem.getImage2()) {
                                    imgs.add(returnHistoryItem.getImage2());
                                }
                                if (null != returnHistoryItem.getImage3()) {
                                    imgs.add(returnHistoryItem.getImage3());
                                }

                                history.setOrderReturnImages(imgs);
                                history.setDescription(returnHistoryItem.getDescription());
                                history.setLastCreated(returnHistoryItem.getLastCreated());
                                history.setOrderReturnHistoryItem(returnHistoryItem);

                                // A repeated ORDER_RETURN_AUTHORIZED replaces the earlier row at
                                // the same index in both histories and the adapter; any other
                                // repeated code is appended. Example: AUTHORIZED, DECLINED,
                                // AUTHORIZED gives two rows, the latest AUTHORIZED followed by
                                // DECLINED.
                                for (OrderHistory hist : histories) {
                                    if (history.getOrderHistoryTypeCode() != null &&
                                            hist.getOrderHistoryTypeCode() != null &&
                                            history.getOrderHistoryTypeCode().equalsIgnoreCase(hist.getOrderHistoryTypeCode())) {
                                        if (history.getOrderHistoryTypeCode().equalsIgnoreCase("ORDER_RETURN_AUTHORIZED")) {
                                            int index = histories.indexOf(hist);
                                            histories.set(index, history);
                                            adapter.updateItemAt(index, history);
                                            adapter.notifyDataSetChanged();
                                            isAddNewHistory = false;
                                            break;
                                        }
                                    }
                                }
                                if (isAddNewHistory) {
                                    histories.add(history);
                                    adapter.addItem(history);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // With no rows built, item details and reason loads are skipped and the
                        // bottom bar is left as it is.
                        if (histories.size() == 0) return;

                        attachReturnDetails(result.getOrder());
                        break;
                    // Starting as a dispute builds no rows here.
                    case 0:
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Runs on the order from the reply. For each row, it links the cancel whose key matches the
     * row's entity id (reason id plus cancelled items), then gathers the order items whose SKU was
     * cancelled and sets their cancelled quantity. Rows with no matching items keep their previous
     * item list. The reason lookup starts afterwards.
     */
    private void attachCancelDetails(Order order) {
        List<OrderItem> orderItems;
        for (OrderHistory orderHistory : histories) {

            orderItems = new ArrayList<>();
            for (OrderCancel orderCancel : order.getOrderCancels()) {
                // Rows here come only from entries with a non-null entity id, so the comparison
                // has a receiver.
                if (!orderHistory.getEntityId().equalsIgnoreCase(orderCancel.getOrderCancelKey()))
                    continue;

                OrderCancelHistory orderCancelHistory = new OrderCancelHistory();
                orderCancelHistory.setOrderCancelReasonId(orderCancel.getOrderCancelReasonId());
                orderCancelHistory.setOrderCancelItem(orderCancel.getOrderCancelItems());

                orderHistory.setOrderCancelHistory(orderCancelHistory);

            }
            for (OrderItem orderItem : order.getOrderItems()) {
                if (orderHistory.getOrderCancelHistory() == null) continue;

                // The reply's OrderItem objects are updated in place, and one is added once for
                // each cancel item with its SKU.
                for (OrderCancelItem orderCancelItem : orderHistory.getOrderCancelHistory().getOrderCancelItem()) {
                    if (!orderCancelItem.getSkuId().equals(orderItem.getSkuId())) continue;
                    orderItem.setQtyCancelled(orderCancelItem.getQtyCancelled());
                    orderItems.add(orderItem);
                }
            }
            if (orderItems.isEmpty()) continue;
            orderHistory.setOrderItem(orderItems);
        }

        loadCancelReasons();
    }

    /**
     * Same as attachCancelDetails for returns. Every row built in the return branch carries the
     * same return key as entity id, so each row gets the same reason id and returned items. A
     * matching return with no items leaves the row without return details.
     */
    private void attachReturnDetails(Order order) {
        List<OrderItem> orderItems;
        for (OrderHistory orderHistory : histories) {

            orderItems = new ArrayList<>();
            for (OrderReturn orderReturn : order.getOrderReturns()) {
                if (!orderHistory.getEntityId().equalsIgnoreCase(orderReturn.getOrderReturnKey()))
                    continue;
                if (orderReturn.getOrderReturnItems().isEmpty()) {
                    continue;
                }

                OrderReturnHistory orderReturnHistory = new OrderReturnHistory();
                orderReturnHistory.setOrderReturnReasonId(orderReturn.getOrderReturnReasonId());
                orderReturnHistory.setOrderReturnItem(orderReturn.getOrderReturnItems());

                orderHistory.setOrderReturnHistory(orderReturnHistory);
            }

            for (OrderItem orderItem : order.getOrderItems()) {
                if (orderHistory.getOrderReturnHistory() == null) continue;

                // Sets the returned quantity on the reply's OrderItem and collects it once for
                // each return item with the same SKU.
                for (OrderReturnItem orderReturnItem : orderHistory.getOrderReturnHistory().getOrderReturnItem()) {
                    if (!orderReturnItem.getSkuId().equals(orderItem.getSkuId())) continue;
                    orderItem.setQtyReturned(orderReturnItem.getQtyReturned());
                    orderItems.add(orderItem);
                }
            }
            if (orderItems.isEmpty()) continue;
            orderHistory.setOrderItem(orderItems);
        }

        loadReturnReasons();
    }

    /**
     * Fetches the cancel reasons and writes the matching reason name into each row's cancel
     * details, then refreshes the row. It relies on each row having received an OrderCancelHistory
     * in attachCancelDetails. The bottom bar is hidden afterwards, since a cancellation offers no
     * actions here.
     */
    private void loadCancelReasons() {
        ServiceProvider.getInstance().getOrderCancelApi().getCancelReasons().
                enqueue(new ApiCallback<List<OrderCancelReasonItem>>(OMSReturnHistoryActivity.this) {
                    @Override
                    public void onSuccess(Response<List<OrderCancelReasonItem>> response) {
                        if (response != null) {
                            cancelReasons = response.body();

                            for (OrderHistory history : histories) {
                                for (OrderCancelReasonItem cancelReason : cancelReasons) {
                                    // The reason id is unboxed with intValue so the comparison is
                                    // by number.
                                    if (history.getOrderCancelHistory().getOrderCancelReasonId() == cancelReason.getOrderCancelReasonId().intValue()) {
                                        history.getOrderCancelHistory().setOrderCancelReason(cancelReason.getOrderCancelReasonName());
                                    }
                                }

                                if (adapter != null) {
                                    adapter.onIntegerUpdated(history.hashCode());
                                }
                            }

                            DensityUtils.setVisibility(llBottom, View.GONE);
                        }
                    }
                });
    }

    /**
     * Stores the return reasons and only then starts the dispute reason load, so both lists exist
     * when rows are matched.
     */
    private void loadReturnReasons() {
        ServiceProvider.getInstance().getReturnService().getReturnReasonList().
                enqueue(new ApiCallback<List<OrderReturnReasonItem>>(OMSReturnHistoryActivity.this) {
                    @Override
                    public void onSuccess(Response<List<OrderReturnReasonItem>> response) {
                        if (response != null) {
                            returnReasons = response.body();
                            loadDisputeReasons();
                        }
                    }
                });
    }

    /**
     * For each row, it fills the return reason name for type 4 or the dispute reason name for type
     * 0 from that row's status record, then refreshes it. Afterwards it shows the bottom bar and
     * configures the buttons from the last row.
     */
    private void loadDisputeReasons() {
        ServiceProvider.getInstance().getReturnService().getDisputeReasonList().
                enqueue(new ApiCallback<List<OrderDisputeReasonItem>>(OMSReturnHistoryActivity.this) {
                    @Override
                    public void onSuccess(Response<List<OrderDisputeReasonItem>> response) {
                        if (response != null) {
                            disputeReasons = response.body();

                            for (OrderHistory history : histories) {
                                if (history.getEntityTypeId() != null) {
                                    switch (history.getEntityTypeId()) {
                                        case 2:
                                            break;
                                        case 4:
                                            for (OrderReturnReasonItem returnReason : returnReasons) {
                                                if (history.getOrderReturnHistoryItem().getOrderReturnReasonId() == returnReason.getOrderReturnReasonId()) {
                                                    history.getOrderReturnHistory().setOrderReturnReason(returnReason.getOrderReturnReasonName());
                                                }
                                            }
                                            break;
                                        case 0:
                                            for (OrderDisputeReasonItem disputeReason : disputeReasons) {
                                                // Dispute reason ids are compared with equals, so
                                                // the status record's dispute reason id must be
                                                // non-null for type 0 rows.
                                                if (history.getOrderReturnHistoryItem().getOrderDisputeReasonId().equals(disputeReason.getOrderDisputeReasonId())) {
                                                    history.getOrderReturnHistory().setOrderDisputeReason(disputeReason.getOrderDisputeReasonName());
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                if (adapter != null) {
                                    adapter.onIntegerUpdated(history.hashCode());
                                }
                            }

                            // The bar is shown first; several configurations below hide it again.
                            DensityUtils.setVisibility(llBottom, View.VISIBLE);

                            //setup btns visibility
                            OrderHistory history = histories.get(histories.size() - 1);
                            String orderType = history.getOrderHistoryTypeCode();
                            // Local table from type code to button layout; a null or unknown code
                            // stays at -1, which leaves the bar visible with the buttons
                            // unchanged.
                            int configId = -1;
                            switch (orderType != null ? orderType : "") {
                                case "ORDER_RETURN_CREATED":
                                    configId = 0;
                                    break;
                                case "ORDER_RETURN_AUTHORIZED":
                                    configId = 1;
                                    break;
                                case "ORDER_RETURN_ACCEPTED":
                                    configId = 2;
                                    break;
                                case "ORDER_DISPUTE_IN_PROGRESS":
                                    configId = 3;
                                    break;
                                case "ORDER_DISPUTE_REJECTED":
                                    configId = 4;
                                    break;
                                case "ORDER_DISPUTE_DECLINED":
                                    configId = 5;
                                    break;
                                case "ORDER_DECLINED_CANNOT_DISPUTE":
                                    configId = 6;
                                    break;
                                case "ORDER_REJECTED_CANNOT_DISPUTE":
                                    configId = 7;
                                    break;
                                case "ORDER_RETURN_DECLINED":
                                    configId = 8;
                                    break;
                                case "ORDER_RETURN_REJECTED":
                                    configId = 9;
                                    break;
                                case "ORDER_RETURN_CANCELLED":
                                    configId = 10;
                                    break;
                                case "ORDER_DISPUTE_OPEN":
                                    configId = 11;
                                    break;
                            }

                            // The layouts are: 0 shows only cancel; 1 to 7 hide the whole bar; 8
                            // and 9 show only dispute, for three days; 10 shows only dispute; 11
                            // shows only cancel.
                            switch (configId) {
                                case 0:
                                    DensityUtils.setVisibility(btnReturnUpdate, View.GONE);
                                    DensityUtils.setVisibility(btnReturnCancel, View.VISIBLE);
                                    DensityUtils.setVisibility(btnReturnDispute, View.GONE);
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                    DensityUtils.setVisibility(llBottom, View.GONE);
                                    break;
                                case 8:
                                case 9:
                                    DensityUtils.setVisibility(btnReturnUpdate, View.GONE);
                                    DensityUtils.setVisibility(btnReturnCancel, View.GONE);
                                    DensityUtils.setVisibility(btnReturnDispute, View.VISIBLE);

                                    // The window is measured from the row's last-modified time, or
                                    // from its creation time when that is null.
                                    long lastModified = DateUtils.parseToMillis(history.getLastModified() != null ? history.getLastModified() : history.getLastCreated());
                                    // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which fits in int
                                    // arithmetic. A decline 2 days old (172,800,000 ms) returns
                                    // here with the dispute button showing; one 4 days old hides
                                    // the bar.
                                    long timeFor3Days = 3 * 24 * 60 * 60 * 1000;
                                    long timeForOrder = System.currentTimeMillis() - lastModified;

                                    if (timeForOrder < timeFor3Days) return;
                                    DensityUtils.setVisibility(llBottom, View.GONE);

                                    break;

                                case 10:
                                    DensityUtils.setVisibility(llBottom, View.VISIBLE);
                                    DensityUtils.setVisibility(btnReturnUpdate, View.GONE);
                                    DensityUtils.setVisibility(btnReturnCancel, View.GONE);
                                    DensityUtils.setVisibility(btnReturnDispute, View.VISIBLE);

                                    break;

                                case 11:

                                    DensityUtils.setVisibility(btnReturnUpdate, View.GONE);
                                    DensityUtils.setVisibility(btnReturnCancel, View.VISIBLE);
                                    DensityUtils.setVisibility(btnReturnDispute, View.GONE);


                                    // Three or more dispute submissions, as counted from
                                    // RETURN_DISPUTED records, keep the update button hidden.
                                    if (order.getNumberOfDisputeSubmit() >= 3) {
                                        DensityUtils.setVisibility(btnReturnUpdate, View.GONE);

                                    }

                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Opens OMSCancelActivity in dispute mode, marked as started from history, and finishes;
     * unlike the update button, no CLEAR_TOP flag is set.
     */
    @OnClick(R.id.btnReturnDispute)
    public void onReturnDisputeClick() {
        Intent intent = new Intent(this, OMSCancelActivity.class);
        intent.putExtra("order_merchant_extra", order);
        intent.putExtra("dispute_order", true);
        intent.putExtra("EXTRA_DISPUTE_FROM_HISTORY", true);
        startActivity(intent);
        finish();
    }
}
