/*
 * Shows one merchant-order item for a cancel, return or dispute request, or the details of a
 * return already filed. onCreate reads the order, the item and shipment positions, flags, keys and
 * counts from the intent extras. A non-empty return request key leads to loadReturnDetails, which
 * fetches the return and then draws in submitted mode; an empty key draws the editable form at
 * once. updateViews sets titles from the order and shipment status and builds a new
 * OMSCancelRVAdapter, which holds the photos and performs the submit. Photos arrive through
 * onActivityResult, and a failed upload can be retried from a dialog.
 */
package com.mm.main.app.activity.storefront.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.order.OMSCancelRVAdapter;
import com.mm.main.app.checkout.MerchantItem;
import com.mm.main.app.checkout.TypedItem;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.ORDER_MERCHANT_STATUS;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderItem;
import com.mm.main.app.schema.OrderReturn;
import com.mm.main.app.schema.OrderReturnItem;
import com.mm.main.app.schema.OrderShipment;
import com.mm.main.app.schema.request.OrderReturnRequest;
import com.mm.main.app.schema.response.OrderReturnResponse;
import com.mm.main.app.schema.response.SubmitReturnResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.CameraUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@SuppressWarnings("unchecked")
public class OMSCancelActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerOMSCancel)
    RecyclerView recyclerView;

    @BindView(R.id.btn_cancel_order)
    Button cancelBtn;

    @BindView(R.id.textViewHeader)
    TextView titleTv;

    @BindView(R.id.oms_cancel_error_txt)
     TextView errorTxt;

    /**
     * submitted mirrors the last updateViews argument and is read by onBackPressed; disputeOrder
     * comes from the extras but loadReturnDetails can switch it on from the return's status.
     */
    private boolean  submitted, disputeOrder, disputeFromHistory;

    /**
     * Index into order.getOrderItems(); loadReturnDetails may move it when it shrinks that list.
     */
    private int selectedPosition;
    /**
     * Index into order.getOrderShipments(); updateViews reads it for partially shipped orders, so
     * it must stay in range.
     */
    private int shipmentPosition;
    private int returnCount, disputeCount;

    /**
     * A non-empty returnRequestKey selects the server-loading path in onCreate; both keys default
     * to an empty string when the extra is absent.
     */
    private  String returnRequestKey;
    private  String disputeRequestKey;

    /**
     * Built once and reused while non-null, so its confirm button keeps the callback given when it
     * was built; onPause drops it so the next showRetryDialog builds a fresh one.
     */
    private Dialog dialog;

    private Order order;
    /**
     * Both are replaced on each updateViews call, so anything held by the previous adapter is
     * discarded.
     */
    List<TypedItem> adapterItems;
    OMSCancelRVAdapter adapter;
    private OrderReturnRequest returnRequest;

    /**
     * Reset to an empty list by updateViews(true); replaceImage appends to it and removeImage
     * takes from it.
     */
    private List<Bitmap> returnImages;

    /**
     * Created with the activity, so it posts to the main thread; hideErrorTask keeps the pending
     * auto-hide so showError can cancel it.
     */
    Handler handler = new Handler();
    Runnable hideErrorTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oms_cancel_activity);
        setUnbinder(ButterKnife.bind(this));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        Bundle bundle = getIntent().getExtras();
        order = (Order) bundle.getSerializable("order_merchant_extra");
        // selectedPosition, the counts and shipmentPosition fall back to 0 when their extras are
        // missing.
        selectedPosition = bundle.getInt("selected_position", 0);
        disputeOrder = bundle.getBoolean("dispute_order", false);
        disputeRequestKey = bundle.getString("dispute_request_key", "");
        returnRequestKey = bundle.getString("return_request_key", "");
        returnCount = bundle.getInt("EXTRA_RETURN_COUNT_KEY");
        disputeCount = bundle.getInt("EXTRA_DISPUTE_COUNT_KEY");
        disputeFromHistory = bundle.getBoolean("EXTRA_DISPUTE_FROM_HISTORY", false);

        returnImages = new ArrayList<>();

        shipmentPosition = bundle.getInt("EXTRA_SHIPMENT_POSITION");

        // A return that already exists is shown in submitted mode only after the server reply;
        // otherwise the form is drawn straight away.
        if(!TextUtils.isEmpty(returnRequestKey)){
            loadReturnDetails();
        } else {
            updateViews(false);
        }
    }

    /**
     * Replaces order with the server's copy but keeps only the local shipment at shipmentPosition. Returns are
     * narrowed to the requested key. If the server order has no returns, one is rebuilt from the
     * response fields and the items are cut down to the returned SKUs.
     */
    private void loadReturnDetails(){
        // Only a non-null body changes anything; with a null body the order, positions and views
        // stay as they were.
        ServiceProvider.getInstance().getReturnService().getReturn(returnRequestKey, UserSession.getInstance().getUserKey()).enqueue(new ApiCallback<OrderReturnResponse>(OMSCancelActivity.this) {
            @Override
            public void onSuccess(Response<OrderReturnResponse> response) {
                if (response.body() != null) {
                    OrderReturnResponse orderReturnResponse = response.body();
                    OrderShipment orderShipment = null;

                    // Copy the order's shipment at shipmentPosition.
                    if (order.getOrderShipments().size() > shipmentPosition){
                        // The copy is taken before order is replaced, because afterwards only the
                        // server's shipments are reachable; if shipmentPosition is out of range,
                        // the server's shipments are kept and the position is left unchanged.
                        orderShipment = new OrderShipment(order.getOrderShipments().get(shipmentPosition));
                    }

                    // Remove all information here and replace with OrderReturn data.
                    order = response.body().getOrder();
                    if(orderShipment != null){
                        // The shipment list now holds just the copied shipment, so its index
                        // becomes 0.
                        shipmentPosition = 0;
                        order.getOrderShipments().clear();

                        if(adapter!=null){
                            // Tells the adapter still attached to the list that data changed,
                            // before updateViews replaces it.
                            adapter.notifyDataSetChanged();
                        }
                        order.getOrderShipments().add(orderShipment);
                    }


                    List<OrderReturn> returnList = new ArrayList<>();
                    if(order.getOrderReturns() != null && order.getOrderReturns().size() > 0) {
                        // Keeps copies of only the returns whose key matches the requested one,
                        // ignoring case; if none match, the list stays empty.
                        for (OrderReturn or : order.getOrderReturns()) {
                            if (or.getOrderReturnKey().equalsIgnoreCase(returnRequestKey)) {
                                returnList.add(new OrderReturn(or));
                            }
                        }
                    } else {
                        OrderReturn orderReturn = new OrderReturn();
                        if(orderReturnResponse != null) {
                            orderReturn.setComments(orderReturnResponse.getComments());
                        }
                        orderReturn.setLastCreated(orderReturnResponse.getLastCreated());
                        orderReturn.setLastModified(orderReturnResponse.getLastModified());
                        orderReturn.setOrderReturnKey(orderReturnResponse.getOrderReturnKey());
                        orderReturn.setOrderReturnReasonId(orderReturnResponse.getOrderReturnReasonId());
                        orderReturn.setOrderDisputeReasonId(orderReturnResponse.getOrderDisputeReasonId());

                        List<OrderReturnItem> orderReturnItems = orderReturnResponse.getOrderReturnItems();
                        List<OrderItem> orderItems = new ArrayList<>();

                        if(orderReturnItems != null) {
                            // For each returned item, every order item with the same SKU id is
                            // added, so the new list follows the return's order: return SKUs [7,
                            // 3] against order SKUs [3, 5, 7] give [item 7, item 3].
                            for (OrderReturnItem ori : orderReturnItems) {
                                for (OrderItem orderItem : order.getOrderItems()) {
                                    if (ori.getSkuId().intValue() == orderItem.getSkuId().intValue()) {
                                        orderItems.add(orderItem);
                                    }
                                }
                            }
                        }

                        orderReturn.setOrderReturnItems(orderReturnItems);
                        // Order items are now only the returned ones, so selectedPosition is moved
                        // to the selected item's place in this reduced list for updateViews.
                        selectedPosition = Math.max(orderItems.indexOf(order.getOrderItems().get(selectedPosition)), 0);
                        order.setOrderItems(orderItems);

                        // Up to three image URLs are kept in the order image1, image2, image3;
                        // null or empty ones are skipped.
                        List<String> orderReturnImages = new ArrayList<>();
                        if(!TextUtils.isEmpty(orderReturnResponse.getImage1())){
                            orderReturnImages.add(orderReturnResponse.getImage1());
                        }
                        if(!TextUtils.isEmpty(orderReturnResponse.getImage2())){
                            orderReturnImages.add(orderReturnResponse.getImage2());
                        }
                        if(!TextUtils.isEmpty(orderReturnResponse.getImage3())){
                            orderReturnImages.add(orderReturnResponse.getImage3());
                        }

                        orderReturn.setOrderReturnImages(orderReturnImages);
                        orderReturn.setOrderReturnStatusId(orderReturnResponse.getOrderReturnStatusId());
                        orderReturn.setOrderReturnStatusCode(orderReturnResponse.getOrderReturnStatusCode());
                        orderReturn.setDescription(orderReturnResponse.getDescription());
                        returnList.add(orderReturn);

                        // The status id is used as an index into the enum's values, so ids must
                        // follow the enum's declaration order starting at 0.
                        OrderReturn.OrderReturnStatus status = OrderReturn.OrderReturnStatus.values()[orderReturn.getOrderReturnStatusId()];
                        switch (status) {
                            case REQUEST_DISPUTED:
                            case REQUEST_DISPUTE_IN_PROGRESS:
                            case RETURN_DISPUTED:
                            case RETURN_DISPUTE_IN_PROGRESS:
                                // A disputed return puts the screen into dispute mode even when
                                // the extra said otherwise, which changes the titles in
                                // updateViews.
                                disputeOrder = true;
                                break;
                            default:
                                break;
                        }
                    }

                    order.setOrderReturns(returnList);
                    // true draws the screen as already submitted.
                    updateViews(true);
                }
            }
        });
    }

    private void updateViews(boolean submitted){
        this.submitted = submitted;

        if(submitted){
            // A submitted view starts with no picked photos.
            returnImages = new ArrayList<>();
        }

        ORDER_MERCHANT_STATUS orderStatus = ORDER_MERCHANT_STATUS.getORDER_MERCHANT_STATUS(order.getOrderStatusId());

        // Paid, confirmed and cancelled orders get refund wording; shipped and received orders get
        // return wording; a partially shipped order takes its wording from the shipment at
        // shipmentPosition; any other status leaves the text the layout had.
        switch (orderStatus) {
            case SHIPMENT_PAID:
            case SHIPMENT_CONFIRMED:
            case SHIPMENT_CANCELLED:
                cancelBtn.setText(R.string.LB_CANCEL_ITEMS);
                titleTv.setText(R.string.LB_CA_OMS_TAB_REFUND);
                break;
            case SHIPMENT_SHIPPED:
            case SHIPMENT_RECEIVED:
                cancelBtn.setText(R.string.LB_CA_Return_Requested);
                titleTv.setText(R.string.LB_CA_OMS_TAB_RETURN);
                break;

            case SHIPMENT_PARTIAL_SHIPPED:
                OrderShipment orderShipment = order.getOrderShipments().get(shipmentPosition);
                switch (orderShipment.getStatus()) {
                    case PENDING_COLLECTION:
                    case PENDING_SHIPMENT:
                        cancelBtn.setText(R.string.LB_CANCEL_ITEMS);
                        titleTv.setText(R.string.LB_CA_OMS_TAB_REFUND);
                        break;
                    case SHIPPED:
                    case RECEIVED:
                        cancelBtn.setText(R.string.LB_CA_Return_Requested);
                        titleTv.setText(R.string.LB_CA_OMS_TAB_RETURN);
                        break;
                }
                break;

            default:
                break;
        }

        // Dispute mode overrides the wording chosen above, and a submitted dispute shows the
        // update label on the button instead of the application label.
        if(disputeOrder) {
            titleTv.setText(StringUtils2.getLocalizedString("LB_CA_OMS_TAB_DISPUTE"));
            cancelBtn.setText(StringUtils2.getLocalizedString("LB_CA_RETURN_APPLICATION"));

            if(submitted) {
                cancelBtn.setText(StringUtils2.getLocalizedString("LB_CA_RETURN_UPDATE"));
            }
        }

        // Rows are a merchant header followed by the one selected order item.
        adapterItems = new ArrayList<>();
        MerchantItem merchantItem = new MerchantItem();
        adapterItems.add(merchantItem);
        OrderItem orderItem = order.getOrderItems().get(selectedPosition);
        adapterItems.add(orderItem);
        adapter = new OMSCancelRVAdapter(this, adapterItems, order, selectedPosition, submitted, disputeOrder, returnCount, disputeCount, shipmentPosition);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) { // Take Photo, Gallery
                // 9872 is the camera request (also used for the permission result) and 9873 the
                // gallery chooser.
                case 9872:
                case 9873:
                    // The camera result may carry no data, so the URI from CameraUtil is the
                    // default; a gallery pick replaces it with the returned URI.
                    Uri photoUri = CameraUtil.cameraImageUri;
                    if (data != null && data.getData() != null) {
                        photoUri = data.getData();
                    }
                    try {
                        PhotoUtil.loadPhotoFromUri(this, photoUri, new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                if (bitmap != null && adapter != null) {
                                    // Loaded photos go into the adapter's bitmap list, which is
                                    // what submitReturn uploads; a null bitmap or a missing
                                    // adapter is ignored.
                                    adapter.getBitmaps().add(bitmap);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    } catch (Exception e) {
                        // A failed load is only logged; the user sees no message.
                        AppLogger.error(getClass().getSimpleName(), e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void showImagePicker() {
        DialogUtils.showItemsDialog(this, null, new CharSequence[] { getString(R.string.LB_TAKE_PHOTO),
                        getString(R.string.LB_PHOTO_LIBRARY) }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which matches the order of the two labels above: 0 is camera, 1 is gallery.
                switch (which) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openGallery();
                        break;

                    default:
                        dialog.dismiss();
                        break;
                }
            }

        });
    }

    private void openCamera() {
        CameraUtil.takePhotoFromActivity(this, 9872);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.LB_PHOTO_LIBRARY)),
                9873);
    }

    public void removeImage(int position, String url){
        // An empty or null url marks a locally picked bitmap, removed from the adapter by
        // position; otherwise the photo is an uploaded URL.
        if (TextUtils.isEmpty(url)) {
            List<Bitmap> bitmaps = adapter.getBitmaps();
            bitmaps.remove(position);
        } else {
            List<String> urls = adapter.getPhotoUrls();
            int index = -1;
            // Matching ignores case, and the loop keeps the last matching index.
            for (int i = 0; i < urls.size(); i++) {
                String u = urls.get(i);
                if (u.equalsIgnoreCase(url)) {
                    index = i;
                }
            }

            if (index > -1 && index < urls.size()) {
                adapter.getPhotoUrls().remove(index);
            }

            // returnImages is trimmed by the same position only when that position is in range.
            if (returnImages != null && position < returnImages.size()) {
                returnImages.remove(position);
            }
        }

        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public void replaceImage(int position, Bitmap bitmap){
        if(returnImages == null){
            returnImages = new ArrayList<>();
        }
        // The old bitmap at position is removed and the new one is appended, so it moves to the
        // end: [a, b, c] with replaceImage(0, d) gives [b, c, d]; a position past the end only
        // appends.
        if(position < returnImages.size()){
            returnImages.remove(position);
        }
        returnImages.add(bitmap);
    }

    @OnClick(R.id.btn_cancel_order)
    public void onCancelOrderClick() {
      // Without an adapter, which exists only after updateViews has run, the click does nothing.
      if (adapter != null) {
          adapter.submit();
      }
    }

    public void showError(final String message){
        errorTxt.setText(message);
        // The expand and the 5-second auto-hide start only when the error is hidden; if it is
        // already showing, only the text changes and the earlier timer still hides it.
        if(errorTxt != null && errorTxt.getVisibility() == View.INVISIBLE) {
            runOnUiThread(() -> ViewAnimator.expand(errorTxt, 15, 1, DensityUtils.dipToPx(35), null));
            if (hideErrorTask != null) {
                handler.removeCallbacks(hideErrorTask);
            }
            hideErrorTask = () -> hideError();
            handler.postDelayed(hideErrorTask, 5000L);
        }
    }

    private void hideError() {
        if(errorTxt != null && errorTxt.getVisibility() == View.VISIBLE) {
            ViewAnimator.collapse(errorTxt, 15, null);
            // Set to INVISIBLE, not GONE, so the next showError passes its visibility check.
            errorTxt.setVisibility(View.INVISIBLE);
        }
    }

    public void setReturnRequest(OrderReturnRequest request){
        // Kept for submitReturn, so a retry resends whatever request was set last.
        this.returnRequest = request;
    }

    public void showRetryDialog(ApiCallback<SubmitReturnResponse> callback){
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    android.R.style.Theme_Holo_Light_Dialog));
            builder.setTitle(StringUtils2.getLocalizedString("MSG_ERR_UPLOAD_IMG_FAIL"));
            builder.setMessage(StringUtils2.getLocalizedString("MSG_INF_UPLOAD_IMG_RETRY"));
            builder.setPositiveButton(R.string.LB_CA_CONFIRM, new CancelDialogClickListener(this, callback));
            builder.setNegativeButton(R.string.LB_CA_CANCEL, CancelDialogSingletonListener.INSTANCE);
            dialog = builder.create();
            // Not cancelable, so the user must press confirm or cancel to close it.
            dialog.setCancelable(false);
        }
        DialogUtils.showDialog(this, dialog);
    }

    final void onRetryConfirmed(ApiCallback callback, DialogInterface dialogInterface, int which){
        // Dismissed before resubmitting with the same callback, so a new failure can show the
        // dialog again.
        dialogInterface.dismiss();
        submitReturn(callback);
    }

    // Negative button of the retry dialog.
    static final void onRetryCancelled(DialogInterface dialogInterface, int which){
        dialogInterface.dismiss();
    }

    private void submitReturn(ApiCallback<SubmitReturnResponse> callback){
        // Uploads the adapter's bitmaps rather than returnImages, so it needs an adapter and a
        // request set by setReturnRequest.
        PhotoUtil.submitOrderReturn(adapter.getBitmaps(), returnRequest, callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dismissing and dropping the dialog keeps a paused activity from holding a showing window
        // and forces a rebuild on the next retry.
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }

    @Override
    public void onBackPressed() {
        // After a submit, or when opened from the dispute history, back first opens the return
        // history with the current order (the server copy if it was loaded), then closes this
        // screen as usual.
        if(submitted || disputeFromHistory) {
            Intent intent = new Intent(this, OMSReturnHistoryActivity.class);
            intent.putExtra("ORDER_MERCHANT_DATA_KEY", order);
            startActivity(intent);
        }

        super.onBackPressed();
    }

    public List<Bitmap> getReturnImages() {
        // Returns the live list, which updateViews(true) replaces with a new one.
        return returnImages;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // The permission result is handled with the camera request code, so a granted permission
        // can continue to the camera.
        CameraUtil.onPermissionResult(this, requestCode, permissions, grantResults, 9872);
    }

    @Override
    protected void onDestroy() {
        // Guarded because unbind() nulls this field; detaching drops the list's reference to the
        // adapter, which was built with this activity.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        super.onDestroy();
    }
}
