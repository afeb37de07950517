/*
 * Runs a single-screen cancel, return or dispute form for one order item as a RecyclerView adapter
 * with merchant, product and action rows. Rows are filled in onViewAttachedToWindow, and the state
 * they edit (quantity, sku id, description, chosen reason, reason lists, cancelMode and
 * refundMode) lives here, shared with ProductViewHolder, whose constructor sets the mode flags and
 * starts loading reasons. The action row calls submit, which validates and opens a confirmation
 * dialog; confirmListener then picks a cancel, return or dispute call from order and shipment
 * status, and its callbacks open the return history screen and finish the activity.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mm.main.app.adapter.strorefront.core.BitmapViewHolder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.order.OMSCancelActivity;
import com.mm.main.app.activity.storefront.order.OMSReturnHistoryActivity;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.ItemType;
import com.mm.main.app.checkout.TypedItem;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.ORDER_MERCHANT_STATUS;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderCancel;
import com.mm.main.app.schema.OrderCancelReasonItem;
import com.mm.main.app.schema.OrderDisputeReasonItem;
import com.mm.main.app.schema.OrderItem;
import com.mm.main.app.schema.OrderReturn;
import com.mm.main.app.schema.OrderReturnReasonItem;
import com.mm.main.app.schema.OrderShipment;
import com.mm.main.app.schema.OrderSku;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.request.OrderCancelRequest;
import com.mm.main.app.schema.request.OrderReturnRequest;
import com.mm.main.app.schema.response.SubmitReturnResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.OrderUtil;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class OMSCancelRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held weakly so queued network callbacks and view holders do not keep a closed activity
     * alive; most uses check get() for null first, and several casts assume the host is an
     * OMSCancelActivity.
     */
    private WeakReference<StorefrontActivity> activityRef;
    private List<TypedItem> items;
    private Order order;
    /**
     * Bitmaps picked on this screen and not yet uploaded; the photo strip lists them after
     * photoUrls, and the submit paths merge them into the activity's return image list before
     * uploading.
     */
    private List<Bitmap> bitmaps;
    /**
     * Keys of photos already stored on the server; when an existing return is being edited the
     * constructor replaces this list with that return's image list, and buildReturnRequest passes
     * it back in the request.
     */
    private List<String> photoUrls;
    /**
     * Quantity to cancel or return. A value of 0 means the product row has not been attached yet,
     * and the first attach sets it; the stepper then keeps it between 1 and the item's ordered
     * quantity, and updatePrice reads it to cap the amount.
     */
    private int quantity;
    private int skuId;
    private String refundDescription;
    /**
     * cancelMode covers statuses before shipping and refundMode shipped or received ones.
     * ProductViewHolder sets them first for labels and reason loading, and confirmListener clears
     * and sets them again from the status before sending, so onSubmitReturnSuccess sees the branch
     * actually taken.
     */
    private boolean refundMode;
    private boolean cancelMode;
    /**
     * Submission counts passed in by the caller; showConfirmDialog shows 3 minus the matching
     * count as the attempts left, so a count of 1 displays 2.
     */
    private int returnSubmitCount;
    private int disputeSubmitCount;

    // Reason fields
    private int selectedReasonIndex = -1;
    /**
     * Names shown in the reason picker, filled in the same order as whichever reason item list the
     * current mode loaded, so selectedReasonIndex (-1 until a reason is chosen) indexes both the
     * names and the matching item list.
     */
    private List<String> reasonNames;
    private List<OrderReturnReasonItem> returnReasonItems;
    private List<OrderDisputeReasonItem> disputeReasonItems;
    private List<OrderCancelReasonItem> cancelReasonItems;

    /**
     * Position of the handled item in order.getOrderItems(); the success callbacks copy that item
     * into the order they pass to the history screen.
     */
    private int itemIndex;
    /**
     * Index into order.getOrderShipments(); it picks the shipment whose status decides the mode
     * for partially shipped orders and whose courier id goes into return and dispute requests.
     */
    private int shipmentIndex;

    /**
     * True when the order's first return is being edited or disputed; many paths then read
     * order.getOrderReturns().get(0), so the order must hold at least one return.
     */
    private boolean hasExistingReturn;
    /**
     * True when raising a dispute; it swaps the labels, loads dispute reasons instead of return
     * reasons, locks the quantity and routes submission through the dispute branches.
     */
    private boolean isDispute;

    /**
     * Copies the item list so later changes to the caller's list do not alter the rows. The photo
     * and bitmap lists start empty, then photoUrls is replaced by the first return's image list
     * when an existing return is edited.
     */
    public OMSCancelRVAdapter(StorefrontActivity activity, List<TypedItem> typedItemList, Order order, int itemIndex, boolean hasExistingReturn, boolean isDispute, int returnSubmitCount, int disputeSubmitCount, int shipmentIndex) {
        this.activityRef = new WeakReference<>(activity);
        this.items = new ArrayList<>(typedItemList);
        this.order = order;
        this.bitmaps = new ArrayList<>();
        this.photoUrls = new ArrayList<>();
        this.itemIndex = itemIndex;
        this.hasExistingReturn = hasExistingReturn;
        this.isDispute = isDispute;
        this.returnSubmitCount = returnSubmitCount;
        this.disputeSubmitCount = disputeSubmitCount;
        this.shipmentIndex = shipmentIndex;

        if (hasExistingReturn) {
            OrderReturn orderReturn = (order.getOrderReturns().get(0));
            photoUrls = orderReturn.getOrderReturnImages();
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, the same list the photo strip is built
     * on, so changes made through it reach the strip.
     */
    public List<String> getPhotoUrls() {
        return photoUrls;
    }


    public List<Bitmap> getBitmaps() {
        return this.bitmaps;
    }

    /**
     * Uses the ItemType ordinal as the view type; onCreateViewHolder maps it back with
     * ItemType.values(), so both sides agree as long as they use the same enum.
     */
    @Override
    public int getItemViewType(int position) {
        TypedItem item = items.get(position);
        ItemType itemType = item.getITemType();
        return itemType.ordinal();
    }

    /**
     * Inflates one layout per row kind; only the product holder receives this adapter, because its
     * constructor writes the adapter's mode and reason state.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemType itemType = ItemType.values()[viewType];
        RecyclerView.ViewHolder holder = null;

        switch (itemType) {
            case PRODUCT:
                View productView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.oms_cancel_item_view, parent, false);
                holder = new ProductViewHolder(productView, this);
                break;
            case ACTION:
                View actionView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.oms_cancel_action_item_view, parent, false);
                holder = new ActionViewHolder(actionView);
                break;

            case MERCHANT:

                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.oms_cancel_brand_item_view, parent, false);
                holder = new MerchantViewHolder(v);
                break;
        }

        return holder;
    }


    /**
     * Fills each row every time it comes on screen instead of in onBindViewHolder. Listeners and
     * the description watcher added here are removed in onViewDetachedFromWindow, so a row
     * attached several times does not stack listeners.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        TypedItem item = items.get(holder.getAdapterPosition());
        ItemType itemType = item.getITemType();

        switch (itemType) {
            case PRODUCT:
                // Recreates the bitmap list if it was nulled, because the photo count and strip
                // below read it.
                if (getBitmaps() == null) {
                    bitmaps = new ArrayList<>();
                }
                ProductViewHolder vh = (ProductViewHolder) holder;
                OrderItem orderItem = (OrderItem) item;

                // Only the first attach sets a default; later attaches keep whatever the stepper
                // set. With an existing return the default is the quantity returned on that
                // return's first item.
                if (quantity == 0) {
                    quantity = hasExistingReturn ? order.getOrderReturns().get(0).getOrderReturnItems().get(0).getQtyReturned() : 1; // default to cancel 1
                }

                // skuId is captured here and read by both request builders, so a request carries
                // the right sku only after the product row has been shown.
                skuId = orderItem.getSkuId();
                vh.productNameTv.setText(orderItem.getSkuName());
                // A colour id or size id of 1 hides the matching row; any other id shows it.
                if (orderItem.getColorId() == 1) {
                    vh.llColor.setVisibility(View.GONE);
                } else {
                    vh.llColor.setVisibility(View.VISIBLE);
                }

                if (orderItem.getSizeId() == 1) {
                    vh.llSize.setVisibility(View.GONE);
                } else {
                    vh.llSize.setVisibility(View.VISIBLE);
                }

                vh.productColorTv.setText(orderItem.getColorName());
                vh.productSizeTv.setText(orderItem.getSizeName());

                // The product picture uses the item's image at medium size, and the small brand
                // badge uses the order's header logo.
                ImageLoader.getInstance().loadImageWithContext(activityRef.get(),
                        ImageUrlUtil.buildResizedImageUrl(
                                orderItem.getProductImage(),
                                ImageUrlUtil.ImageSize.Medium,
                                ImageUrlUtil.ImageType.Product), vh.productImage);

                ImageLoader.getInstance().loadImageWithContext(activityRef.get(),
                        ImageUrlUtil.buildResizedImageUrl(
                                order.getHeaderLogoImage(),
                                ImageUrlUtil.ImageSize.Small,
                                ImageUrlUtil.ImageType.Brand), vh.productBrandImage);

                // unitPrice must be set before updatePrice, which caps the shown amount at
                // quantity times unitPrice; with a unit price of 50 and quantity 2 the default
                // shown is 100.
                vh.unitPrice = OrderUtil.unitPriceOf(orderItem);

                // Default price
                vh.updatePrice(OrderUtil.unitPriceOf(orderItem) * quantity);

                // In dispute mode the stepper buttons lose their listeners and turn INVISIBLE,
                // which keeps their space in the layout.
                if (isDispute) {
                    // Disputes are not allowed to modify quantity
                    quantity = orderItem.getQtyReturned();
                    vh.quantityEt.setEnabled(false);
                    vh.decreaseTv.setVisibility(View.INVISIBLE);
                    vh.decreaseTv.setOnClickListener(null);
                    vh.increaseTv.setVisibility(View.INVISIBLE);
                    vh.increaseTv.setOnClickListener(null);
                } else {
                    // Outside disputes the stepper calls back into the adapter with this holder
                    // and item, so quantity and price change together.
                    vh.quantityEt.setEnabled(true);
                    vh.decreaseTv.setVisibility(View.VISIBLE);
                    vh.decreaseTv.setOnClickListener(v -> onDecreaseClick(vh, orderItem, v));
                    vh.increaseTv.setVisibility(View.VISIBLE);
                    vh.increaseTv.setOnClickListener(v -> onIncreaseClick(orderItem, vh, v));
                }
                // The holder constructor hides the photo section in cancel states, so photos are
                // handled only for return and dispute rows. At most 3 photos are offered in total:
                // with 1 new bitmap and 2 stored keys the add button turns INVISIBLE, while with 2
                // in total it stays visible.
                if (vh.omsCancelPhotoLL != null && vh.omsCancelPhotoLL.getVisibility() == View.VISIBLE) {
                    if ((bitmaps.size() + photoUrls.size()) >= 3) {
                        vh.photoLL.setVisibility(View.INVISIBLE);
                    } else {
                        vh.photoLL.setVisibility(View.VISIBLE);
                    }
                    // The add-photo button asks the host OMSCancelActivity to open its image
                    // picker.
                    vh.btnPhoto.setOnClickListener(v -> onCloseClick(v));
                    if (activityRef != null && activityRef.get() != null) {
                        // A new strip adapter is made on each attach over this adapter's bitmaps
                        // and photoUrls lists, and detach sets the strip's adapter back to null.
                        RefundPhotoAdapter photoAdapter = new RefundPhotoAdapter(activityRef.get(), bitmaps, photoUrls, isDispute);
                        vh.rvPhoto.setLayoutManager(new LinearLayoutManager(activityRef.get(), LinearLayoutManager.HORIZONTAL, false));
                        vh.rvPhoto.setHasFixedSize(true);
                        vh.rvPhoto.setAdapter(photoAdapter);
                    }
                }
                // Copies every change of the description into refundDescription, which submit
                // checks in refund mode and every request builder sends. The watcher is stored on
                // the holder so detach can remove exactly this instance.
                vh.descWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        refundDescription = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                // The watcher is added before the setText calls below, so text filled in from an
                // existing return also reaches refundDescription.
                vh.refundDesEt.addTextChangedListener(vh.descWatcher);

                vh.quantityEt.setText(String.valueOf(quantity));
                // The quantity field is shown but not focusable, so only the stepper changes it.
                vh.quantityEt.setFocusable(false);
                vh.quantityEt.setBackgroundResource(R.drawable.border_text_box);
                vh.productPriceTv.setFocusable(true);

                // When editing an existing return, text typed earlier wins; otherwise the field
                // starts from the return's stored comments.
                if (hasExistingReturn) {
                    if (!TextUtils.isEmpty(refundDescription)) {
                        vh.refundDesEt.setText(refundDescription);
                    } else {
                        vh.refundDesEt.setText(order.getOrderReturns().get(0).getComments());
                    }
                    // A dispute sets quantity from the item's qtyReturned above, which may be 0;
                    // in that case the existing return's returned quantity is used instead.
                    if (quantity == 0) {
                        quantity = order.getOrderReturns().get(0).getOrderReturnItems().get(0).getQtyReturned();
                    }
                    vh.quantityEt.setText(String.valueOf(quantity));
                }

                // Re-reads and caps the typed amount whenever the price field loses focus.
                vh.productPriceTv.setOnFocusChangeListener((v, hasFocus) -> onPriceFocusChanged(vh, v, hasFocus));

                break;
            case ACTION:
                ActionViewHolder av = (ActionViewHolder) holder;
                String action;
                // The button label follows refundMode, which the product holder constructor set
                // from the order status.
                if (refundMode) {
                    action = StringUtils2.getLocalizedString("LB_CA_REFUND");
                } else {
                    action = StringUtils2.getLocalizedString("LB_CA_REFUND_APPLICATION");
                }
                av.omsCancelBtn.setText(action);
                // Each tap goes through submit, which validates before anything is sent.
                av.omsCancelBtn.setOnClickListener(v -> onSubmitClick(v));
                break;
            case MERCHANT:
                MerchantViewHolder mv = (MerchantViewHolder) holder;
                // Merchant name and logo come from the order; the logo is loaded only while the
                // activity can still be reached.
                mv.textViewDesc.setText(order.getMerchantName());
                if (activityRef != null && activityRef.get() != null) {
                    ImageLoader.getInstance().loadImageWithContext(activityRef.get(), ImageUrlUtil.buildResizedImageUrl(order.getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant), mv.imageView);
                }
                // The whole order is kept as the row's tag.
                mv.itemView.setTag(order);
                if (order.isCrossBorder()) {
                    mv.crossBorderBtn.setVisibility(View.VISIBLE);
                } else {
                    mv.crossBorderBtn.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Lowers quantity by one with a floor of 1 and recomputes the price: from 2 it goes to 1 with
     * a price of one unit, and at 1 the tap does nothing.
     */
    final void onDecreaseClick(ProductViewHolder vh, OrderItem orderItem, View v) {
        if (quantity > 1) {
            quantity -= 1;
            vh.quantityEt.setText(String.valueOf(quantity));
            vh.updatePrice(OrderUtil.unitPriceOf(orderItem) * quantity);
        }
    }

    /**
     * Raises quantity by one up to the item's ordered quantity; with 3 ordered, a tap at 3 is
     * ignored.
     */
    final void onIncreaseClick(OrderItem orderItem, ProductViewHolder vh, View v) {
        if (quantity < orderItem.getQtyOrdered()) {
            quantity += 1;
            vh.quantityEt.setText(String.valueOf(quantity));
            vh.updatePrice(OrderUtil.unitPriceOf(orderItem) * quantity);
        }
    }

    /**
     * Opens the host's image picker only when the activity is still alive and is an
     * OMSCancelActivity.
     */
    final void onCloseClick(View v) {
        if (activityRef != null && activityRef.get() != null && activityRef.get() instanceof OMSCancelActivity) {
            ((OMSCancelActivity) activityRef.get()).showImagePicker();
        }
    }

    final static void onPriceFocusChanged(ProductViewHolder vh, View v, boolean hasFocus) {
        if (!hasFocus) {
            String text = vh.productPriceTv.getText().toString().replace(",", "").trim();
            StringBuilder sb = new StringBuilder();
            for (char c : text.toCharArray()) {
                if (c != '\uffe5' && c != ' ' && c != (char) 160) {
                    sb.append(c);
                }
            }
            vh.updatePrice(sb.toString().trim().length() > 0 ? Double.parseDouble(sb.toString().trim()) : 0d);
        }
    }

    /**
     * Click entry point of the action button.
     */
    final void onSubmitClick(View v) {
        this.submit();
    }

    /**
     * Left empty: every row is filled in onViewAttachedToWindow.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Undoes what attach added: the photo strip adapter, the price focus listener, the description
     * watcher and the action button listener, so a detached holder keeps no callbacks into this
     * adapter.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder vh = (ProductViewHolder) holder;
            vh.rvPhoto.setAdapter(null);
            vh.productPriceTv.setOnFocusChangeListener(null);
            vh.refundDesEt.removeTextChangedListener(vh.descWatcher);
        }
        if (holder instanceof ActionViewHolder) {
            ((ActionViewHolder) holder).omsCancelBtn.setOnClickListener(null);
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Checks run in order: a reason must be chosen, otherwise an error is shown; then the reason
     * list for the current mode must be loaded and non-empty, otherwise it returns silently. Only
     * then is the confirmation shown, whose positive button runs confirmListener.
     */
    private void showConfirmDialog() {
        // show an error when no reason has been selected
        if (selectedReasonIndex < 0) {
            if (activityRef != null && activityRef.get() != null) {
                ((OMSCancelActivity) activityRef.get()).showError(StringUtils2.getLocalizedString("MSG_ERR_REASON"));
            }
            return;
        }
        if (cancelMode) {
            if (this.cancelReasonItems == null) {
                return;
            }
            if (this.cancelReasonItems.size() == 0) {
                return;
            }
        }

        if (refundMode) {
            if (isDispute) {
                if (this.disputeReasonItems == null) {
                    return;
                }
                if (this.disputeReasonItems.size() == 0) {
                    return;
                }
            } else {
                if (this.returnReasonItems == null) {
                    return;
                }
                if (this.returnReasonItems.size() == 0) {
                    return;
                }
            }
        }

        String alertMsg;
        // Editing an existing return shows the attempts left as 3 minus the matching submit count,
        // so a dispute count of 2 fills in 1; a new cancel shows the cancel note and a new return
        // shows no message.
        if (hasExistingReturn) {
            if (isDispute) {
                alertMsg = StringUtils2.getLocalizedString("MSG_RMA_RESUBMIT_ALERT").replace("{0}", String.valueOf(3 - disputeSubmitCount));
            } else {
                alertMsg = StringUtils2.getLocalizedString("MSG_RMA_RESUBMIT_ALERT").replace("{0}", String.valueOf(3 - returnSubmitCount));
            }
        } else {
            if (cancelMode) {
                alertMsg = StringUtils2.getLocalizedString("LB_CA_OMS_CANCEL_NOTE");
            } else {
                alertMsg = "";
            }
        }
        if (activityRef != null && activityRef.get() != null) {
            ErrorDialogUtils.showConfirmDialog(activityRef.get(), StringUtils2.getLocalizedString("LB_CA_OMS_CONFIRM_APPLICATION"), alertMsg, confirmListener);
        }
    }

    /**
     * Adds this adapter's bitmaps to the activity's image list when it has one, uploads through
     * submitOrderReturnAlt with the accepted flag, and stores the request on the activity.
     */
    private void submitRefundRequest(boolean accepted, OrderReturnRequest request, ApiCallback<SubmitReturnResponse> callback) {
        if (activityRef != null && activityRef.get() != null) {
            List<Bitmap> bitmaps = ((OMSCancelActivity) activityRef.get()).getReturnImages();
            if (bitmaps != null) {
                bitmaps.addAll(getBitmaps());
            }
            PhotoUtil.submitOrderReturnAlt(bitmaps, request, accepted, callback);
            ((OMSCancelActivity) activityRef.get()).setReturnRequest(request);
        }
    }

    /**
     * Used for disputes when hasExistingReturn is false; the order's first return must still
     * exist, since its status picks the call. DECLINED uses requestDispute, or the image upload
     * with accepted true; REJECTED uses returnDispute, or the upload with accepted false; any
     * other status sends nothing. Both use the return callback, which dismisses the loading
     * dialog.
     */
    private void submitByStatus() {
        if (activityRef != null && activityRef.get() != null) {
            List<Bitmap> bitmaps = ((OMSCancelActivity) activityRef.get()).getReturnImages();
            // Images count when either this adapter or the activity holds any bitmap.
            boolean hasImage = (getBitmaps().size() > 0) || (bitmaps.size() > 0);
            OrderReturn.OrderReturnStatus status = OrderReturn.OrderReturnStatus.getStatus(order.getOrderReturns().get(0).getOrderReturnStatusId());
            OrderReturnRequest request = buildDisputeRequest();

            ApiCallback<SubmitReturnResponse> callback;
            Call<SubmitReturnResponse> call;
            switch (status) {
                case DECLINED:
                    callback = createReturnCallback();
                    if (hasImage) {
                        submitRefundRequest(true, request, callback);
                        return;
                    } else {
                        call = ServiceProvider.getInstance().getReturnService().requestDispute(request);
                    }
                    break;

                case REJECTED:
                    callback = createReturnCallback();
                    if (hasImage) {
                        submitRefundRequest(false, request, callback);
                        return;
                    } else {
                        // The loading dialog is shown only on this path, right before the call.
                        if (activityRef != null) {
                            LoadingDialogManager.getInstance().showLoading(activityRef.get());
                        }
                        call = ServiceProvider.getInstance().getReturnService().returnDispute(request);
                    }
                    break;

                default:
                    return;
            }

            call.enqueue(callback);
        }

    }

    /**
     * Dispute on a return being edited: with no bitmaps anywhere it updates the return directly,
     * otherwise it goes through the image upload. It uses the dispute callback, which does not
     * touch the loading dialog.
     */
    private void submitReturnFlow() {
        ApiCallback<SubmitReturnResponse> callback = createDisputeCallback();

        if (activityRef != null && activityRef.get() != null) {
            List<Bitmap> bitmaps = ((OMSCancelActivity) activityRef.get()).getReturnImages();
            if ((bitmaps.size() <= 0) && (getBitmaps().size() <= 0)) {
                Call<SubmitReturnResponse> call = ServiceProvider.getInstance().getReturnService().updateReturn(buildReturnRequest(OrderReturnRequest.RequestType.RETURN));
                call.enqueue(callback);
            } else {
                submitReturnRequest(callback);
            }
        }
    }

    /**
     * Resets the activity's image list, when it has one, to exactly this adapter's bitmaps, then
     * uploads them with a RETURN request and stores that request on the activity.
     */
    private void submitReturnRequest(ApiCallback<SubmitReturnResponse> callback) {
        OrderReturnRequest request = buildReturnRequest(OrderReturnRequest.RequestType.RETURN);

        if (activityRef != null && activityRef.get() != null) {
            List<Bitmap> bitmaps = ((OMSCancelActivity) activityRef.get()).getReturnImages();
            if (bitmaps != null) {
                bitmaps.clear();
                notifyDataSetChanged();
                bitmaps.addAll(getBitmaps());
            }
            PhotoUtil.submitOrderReturn(bitmaps, request, callback);
            ((OMSCancelActivity) activityRef.get()).setReturnRequest(request);
        }
    }

    /**
     * Plain return: with no bitmaps anywhere it updates the existing return or creates a new one,
     * and with bitmaps it uploads through submitReturnRequest. Editing uses the dispute callback
     * and a new return uses the return callback.
     */
    private void submitRefundFlow() {
        if (activityRef != null && activityRef.get() != null) {
            List<Bitmap> bitmaps = ((OMSCancelActivity) activityRef.get()).getReturnImages();
            ApiCallback<SubmitReturnResponse> callback = hasExistingReturn ? createDisputeCallback() : createReturnCallback();
            if ((bitmaps.size() <= 0) && (getBitmaps().size() <= 0)) {
                if (hasExistingReturn) {
                    Call<SubmitReturnResponse> call = ServiceProvider.getInstance().getReturnService().updateReturn(buildReturnRequest(OrderReturnRequest.RequestType.RETURN));
                    call.enqueue(callback);
                } else {
                    Call<SubmitReturnResponse> call = ServiceProvider.getInstance().getReturnService().createReturn(buildReturnRequest(OrderReturnRequest.RequestType.RETURN));
                    call.enqueue(callback);
                }
            } else {
                submitReturnRequest(callback);
            }
        }

    }

    /**
     * On success, builds a copy of the order describing the cancellation, opens the return history
     * screen with it and finishes the current activity. Any exception on the way is logged with
     * the order key and the screen stays open.
     */
    private ApiCallback<OrderCancel> createCancelCallback() {
        Context context = (activityRef != null && activityRef.get() != null) ? activityRef.get() : null;
        return new ApiCallback<OrderCancel>(context) {
            @Override
            public void onSuccess(Response<OrderCancel> response) {
                try {
                    List<OrderCancel> orderCancels = new ArrayList<>();
                    // Works on a copy so the adapter's own order is not changed.
                    Order newOrder = new Order(order);
                    OrderCancel orc = response.body();
                    newOrder.setRequestSubmitted(true);
                    orderCancels.add(orc);
                    // The copy is marked submitted, given SHIPMENT_CANCELLED as its status and the
                    // response as its only cancel record.
                    newOrder.setOrderStatusId(ORDER_MERCHANT_STATUS.SHIPMENT_CANCELLED.ordinal());
                    newOrder.setOrderCancels(orderCancels);

                    List<OrderItem> orderItems = new ArrayList<>();
                    // Only the handled item is kept, with ordered and cancelled quantity both set
                    // to the chosen quantity and the subtotal set to 0.
                    OrderItem orderItem = new OrderItem(order.getOrderItems().get(itemIndex));
                    orderItem.setQtyOrdered(quantity);
                    orderItem.setQtyCancelled(quantity);
                    newOrder.setSubTotal(0.0);
                    orderItems.add(orderItem);
                    newOrder.setOrderItems(orderItems);

                    // set EntityItemMasterTypeId
                    newOrder.setEntityTypeId(2);
                    if (activityRef != null && activityRef.get() != null) {
                        Intent i = new Intent(activityRef.get(), OMSReturnHistoryActivity.class);
                        i.putExtra("ORDER_MERCHANT_DATA_KEY", newOrder);
                        // The cancel key is passed only when the response carried a body.
                        if (orc != null) {
                            i.putExtra("HISTOTY_CANCEL_ORDER_KEY", orc.getOrderCancelKey());
                        }
                        activityRef.get().startActivity(i);
                        activityRef.get().finish();
                    }
                } catch (Exception ex) {
                    AppLogger.reportException(this.toString(), ex, ex.getMessage(), "orderKey[" + order.getOrderKey() + "]");
                }
            }
        };
    }

    /**
     * Acts only on a successful result and only in refundMode. It builds an order copy holding the
     * handled item with the chosen quantity, a single return keyed by the result's entity id, and
     * entity type 4, then opens the return history screen and finishes the activity.
     */
    private void onSubmitReturnSuccess(SubmitReturnResponse result) {
        if (result.isSuccess()) {
            List<OrderReturn> orderReturns;
            Order newOrder = new Order(order);

            if (refundMode) {
                OrderReturn or = new OrderReturn();
                or.setOrderReturnKey(result.getEntityId());
                newOrder.setRequestSubmitted(true);
                OrderItem orderItem = new OrderItem(order.getOrderItems().get(itemIndex));
                List<OrderItem> orderItems = new ArrayList<>();
                orderItem.setQtyOrdered(quantity);
                orderItem.setQtyCancelled(quantity);
                newOrder.setSubTotal(0.0);
                orderItems.add(orderItem);

                newOrder.setOrderItems(orderItems);
                orderReturns = new ArrayList<>();
                orderReturns.add(or);
                newOrder.setOrderReturns(orderReturns);
                // set EntityItemMasterTypeId
                newOrder.setEntityTypeId(4);

                if (activityRef != null && activityRef.get() != null) {
                    Intent i = new Intent(activityRef.get(), OMSReturnHistoryActivity.class);
                    i.putExtra("ORDER_MERCHANT_DATA_KEY", newOrder);
                    activityRef.get().startActivity(i);
                    activityRef.get().finish();
                }
            }
        }
    }

    /**
     * Callback for new returns and status-based disputes: it dismisses the loading dialog on both
     * success and error, and on error offers the activity's retry dialog with this same callback
     * when the activity has an image list.
     */
    private ApiCallback<SubmitReturnResponse> createReturnCallback() {
        Context context = (activityRef != null && activityRef.get() != null) ? activityRef.get() : null;
        return new ApiCallback<SubmitReturnResponse>(context) {
            @Override
            public void onSuccess(Response<SubmitReturnResponse> response) {
                LoadingDialogManager.getInstance().dismissLoading();
                SubmitReturnResponse result = response.body();
                onSubmitReturnSuccess(result);
            }

            @Override
            public void onErrorResponse(Response<SubmitReturnResponse> response) {
                super.onErrorResponse(response);
                LoadingDialogManager.getInstance().dismissLoading();
                if (activityRef != null && activityRef.get() != null) {
                    if (((OMSCancelActivity) activityRef.get()).getReturnImages() != null) {
                        ((OMSCancelActivity) activityRef.get()).showRetryDialog(this);
                    }
                }
            }
        };
    }

    /**
     * Callback for edits of an existing return: it hands on the body only when present and marked
     * successful, and on error offers the same retry dialog; it never dismisses the loading
     * dialog.
     */
    private ApiCallback<SubmitReturnResponse> createDisputeCallback() {
        Context context = (activityRef != null && activityRef.get() != null) ? activityRef.get() : null;
        return new ApiCallback<SubmitReturnResponse>(context) {
            @Override
            public void onSuccess(Response<SubmitReturnResponse> response) {
                SubmitReturnResponse result = response.body();
                if (result != null ? result.isSuccess() : false) {
                    onSubmitReturnSuccess(result);
                }
            }

            @Override
            public void onErrorResponse(Response<SubmitReturnResponse> response) {
                super.onErrorResponse(response);
                if (activityRef != null && activityRef.get() != null) {
                    if (((OMSCancelActivity) activityRef.get()).getReturnImages() != null) {
                        ((OMSCancelActivity) activityRef.get()).showRetryDialog(this);
                    }
                }
            }
        };
    }

    /**
     * Builds the return or dispute request from adapter state, with later steps overriding earlier
     * ones: an existing return supplies its key and photoUrls, and a dispute supplies the first
     * return's key, the chosen dispute reason and the return's original reason.
     * selectedReasonIndex must point into the list for the mode, which showConfirmDialog checks is
     * loaded.
     */
    private OrderReturnRequest buildReturnRequest(OrderReturnRequest.RequestType requestType) {
        OrderReturnRequest request = new OrderReturnRequest();

        request.setOrderKey(order.getOrderKey());
        request.setUserKey(UserSession.getInstance().getUserKey());
        request.setMerchantId(order.getMerchantId());
        request.setSkuId(skuId);
        request.setDescription(refundDescription);
        request.setQtyReturned(quantity);
        OrderShipment orderShipment = null;
        // The shipment is looked up only when the order has shipments, and its courier id is sent
        // only when present.
        if (order.getOrderShipments() != null && order.getOrderShipments().size() > 0) {
            orderShipment = order.getOrderShipments().get(shipmentIndex);
        }
        if (orderShipment != null && orderShipment.getCourierId() != null) {
            request.setCourierId(orderShipment.getCourierId());
        }

        // Outside disputes the chosen return reason is sent; disputes set their reasons further
        // down instead.
        if (!isDispute) {
            request.setOrderReturnReasonId(returnReasonItems.get(selectedReasonIndex).getOrderReturnReasonId());
        }

        // Fixed values for a new return; the return key is overwritten below when a return already
        // exists.
        request.setOrderReturnKey("");
        request.setLocationExternalCode(null);
        request.setOrderReturnResponseId(null);
        request.setOrderReturnConditionId(null);
        request.setIsTaxInvoiceBack(1);

        if (hasExistingReturn) {
            request.setOrderReturnKey(order.getOrderReturns().get(0).getOrderReturnKey());
            request.setOrderReturnImages(photoUrls);
        }
        if (isDispute) {
            OrderReturn or = order.getOrderReturns().get(0);
            request.setOrderReturnKey(or.getOrderReturnKey());
            request.setOrderDisputeReasonId(disputeReasonItems.get(selectedReasonIndex).getOrderDisputeReasonId());
            request.setOrderReturnReasonId(or.getOrderReturnReasonId());
        }

        return request;
    }

    /**
     * Cancel request for the handled sku only: the chosen cancel reason plus a single OrderSku
     * carrying the current quantity.
     */
    private OrderCancelRequest buildCancelRequest() {
        OrderCancelRequest request = new OrderCancelRequest();

        request.setOrderKey(order.getOrderKey());
        request.setUserKey(UserSession.getInstance().getUserKey());
        request.setDescription(refundDescription);
        request.setOrderCancelReasonId(cancelReasonItems.get(selectedReasonIndex).getOrderCancelReasonId());

        OrderSku oSku = new OrderSku();
        oSku.setSkuId(skuId);
        oSku.setQty(quantity);
        List<OrderSku> orderSkus = new ArrayList<>();
        orderSkus.add(oSku);
        request.setSkus(orderSkus);
        return request;
    }

    /**
     * Dispute request against the order's first return, reusing its key and original return reason
     * and adding the chosen dispute reason. Unlike buildReturnRequest it copies the courier id
     * even when that id is null.
     */
    private OrderReturnRequest buildDisputeRequest() {
        OrderReturnRequest request = new OrderReturnRequest();

        // the existing return request
        OrderReturn orderReturn = order.getOrderReturns().get(0);

        request.setOrderKey(order.getOrderKey());
        request.setUserKey(UserSession.getInstance().getUserKey());
        request.setMerchantId(order.getMerchantId());
        request.setSkuId(skuId);
        request.setDescription(refundDescription);
        request.setQtyReturned(quantity);
        OrderShipment orderShipment = null;
        if (order.getOrderShipments() != null && order.getOrderShipments().size() > 0) {
            orderShipment = order.getOrderShipments().get(shipmentIndex);
        }
        if (orderShipment != null) {
            request.setCourierId(orderShipment.getCourierId());
        }

        request.setOrderDisputeReasonId(disputeReasonItems.get(selectedReasonIndex).getOrderDisputeReasonId());
        request.setOrderReturnReasonId(orderReturn.getOrderReturnReasonId());
        request.setOrderReturnKey(orderReturn.getOrderReturnKey());

        request.setLocationExternalCode(null);
        request.setOrderReturnResponseId(null);
        request.setOrderReturnConditionId(null);
        request.setIsTaxInvoiceBack(1);

        return request;
    }

    /**
     * Refund mode needs a description and shows an error when it is empty; cancel mode goes
     * straight to the confirmation checks.
     */
    public void submit() {
        if (refundMode && TextUtils.isEmpty(refundDescription)) {
            if (activityRef != null && activityRef.get() != null) {
                ((OMSCancelActivity) activityRef.get()).showError(StringUtils2.getLocalizedString("MSG_ERR_RETURN_TEXT_BLANK"));
            }
        } else {
            this.showConfirmDialog();
        }
    }

    /**
     * Runs after the user confirms. Both mode flags are cleared and set again from the order
     * status: paid or confirmed orders, and partially shipped orders whose shipment is still
     * pending, send a cancel; shipped or received ones send a return or dispute. A status not
     * listed sends nothing.
     */
    private final DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            refundMode = false;
            cancelMode = false;

            switch (order.getStatus()) {

                case SHIPMENT_PAID:    // cancel all
                case SHIPMENT_CONFIRMED:
                    cancelMode = true;
                    Call<OrderCancel> callCancel = ServiceProvider.getInstance().getOrderCancelApi().createOrderCancel(buildCancelRequest());
                    callCancel.enqueue(createCancelCallback());
                    break;
                case SHIPMENT_SHIPPED:
                case SHIPMENT_RECEIVED:
                    // go refund - refund back, dispute
                    refundMode = true;
                    if (isDispute) {
                        // existing dispute - check for existing return
                        if (hasExistingReturn) {
                            OMSCancelRVAdapter.this.submitReturnFlow();
                        } else {
                            OMSCancelRVAdapter.this.submitByStatus();
                        }
                    } else {
                        OMSCancelRVAdapter.this.submitRefundFlow();
                    }
                    break;
                case SHIPMENT_PARTIAL_SHIPPED:
                    // Partially shipped orders are judged by the chosen shipment's own status
                    // rather than the order's.
                    OrderShipment orderShipment = order.getOrderShipments().get(shipmentIndex);
                    switch (orderShipment.getStatus()) {

                        case PENDING_SHIPMENT:
                        case PENDING_COLLECTION:
                            // cancel for the specific shipment
                            cancelMode = true;
                            Call<OrderCancel> callCancel1 = ServiceProvider.getInstance().getOrderCancelApi().createOrderCancel(buildCancelRequest());
                            callCancel1.enqueue(createCancelCallback());
                            break;

                        case SHIPPED:
                        case RECEIVED:
                        case RECEIVED_TO_CONSOLIDATION_CENTRE:
                            // go refund
                            // refund back, dispute
                            refundMode = true;
                            if (isDispute) {
                                // existing dispute
                                if (hasExistingReturn) {
                                    OMSCancelRVAdapter.this.submitReturnFlow();
                                } else {
                                    // check order return status to call API
                                    OMSCancelRVAdapter.this.submitByStatus();
                                }
                            } else {
                                OMSCancelRVAdapter.this.submitRefundFlow();
                            }
                            break;
                    }
                    break;
            }
        }
    };


    /**
     * Product row holder. Besides binding views, its constructor decides the adapter's mode from
     * the order status, sets the labels and placeholder for that mode and starts the matching
     * reason download; the reason picker and the price cap also live here and write into the
     * adapter.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.omsCancelPhotoLL)
        LinearLayout omsCancelPhotoLL;
        @BindView(R.id.photoLL)
        LinearLayout photoLL;
        @BindView(R.id.buttonPhoto)
        ImageView btnPhoto;
        @BindView(R.id.shopping_cart_image)
        ImageView productImage;
        @BindView(R.id.product_brand_image)
        ImageView productBrandImage;
        @BindView(R.id.shopping_cart_product_name)
        TextView productNameTv;
        @BindView(R.id.shopping_cart_color)
        TextView productColorTv;
        @BindView(R.id.shopping_cart_size)
        TextView productSizeTv;
        @BindView(R.id.reasonTxt)
        TextView reasonTxt;
        @BindView(R.id.btnDecrease)
        TextView decreaseTv;
        @BindView(R.id.editTextQuantity)
        EditText quantityEt;
        @BindView(R.id.btnIncrease)
        TextView increaseTv;
        @BindView(R.id.price)
        EditText productPriceTv;
        @BindView(R.id.refundDesEt)
        EditText refundDesEt;
        @BindView(R.id.rvPhoto)
        RecyclerView rvPhoto;
        @BindView(R.id.cancelReasonLable)
        TextView reasonLabelTxt;
        @BindView(R.id.priceLable)
        TextView priceLabelTxt;
        @BindView(R.id.rlPriceLayout)
        RelativeLayout rlPriceLayout;
        @BindView(R.id.llColor)
        LinearLayout llColor;
        @BindView(R.id.llSize)
        LinearLayout llSize;
        protected Unbinder unbinder;

        /**
         * Weak link to the owning adapter, whose state this holder reads and writes; the network
         * callbacks check it before use.
         */
        private WeakReference<OMSCancelRVAdapter> adapterRef;
        /**
         * Per-unit price of the item, set by the adapter on attach and used by updatePrice as the
         * cap factor.
         */
        private double unitPrice;
        /**
         * Last amount after capping, as shown in the price field.
         */
        private double enteredPrice;
        /**
         * First return of the order, set only when editing an existing return; the reason loaders
         * match against it to preselect a reason.
         */
        private OrderReturn orderReturn;
        /**
         * Description watcher added on attach and removed on detach.
         */
        private TextWatcher descWatcher;

        /**
         * Creating a product row changes adapter state: any return on the order turns refundMode
         * on, reasonNames is replaced by a new empty list, and the status switch sets cancelMode
         * or refundMode and starts one reason download. SHIPMENT_CANCELLED is handled like a
         * cancel, and a status not listed loads no reasons.
         */
        public ProductViewHolder(View itemView, OMSCancelRVAdapter adapter) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            adapterRef = new WeakReference<>(adapter);

            if (adapterRef.get().hasExistingReturn) {
                if (adapterRef.get().order.getOrderReturns().size() > 0) {
                    orderReturn = adapterRef.get().order.getOrderReturns().get(0);
                }
            }
            String defaultReasonLabel = StringUtils2.getLocalizedString("LB_CA_SELECT_CANCEL_REASON");

            // Any return forces refundMode even for cancel statuses, where cancelMode also becomes
            // true; the label chain below checks refundMode before cancelMode, so return labels
            // win.
            if (adapterRef.get().order.getOrderReturns().size() > 0) {
                adapterRef.get().refundMode = true;
            }
            adapterRef.get().reasonNames = new ArrayList<>();

            switch (adapterRef.get().order.getStatus()) {
                case SHIPMENT_PAID:    // cancel all
                case SHIPMENT_CONFIRMED:
                    // cancel all
                    omsCancelPhotoLL.setVisibility(View.GONE);
                    adapterRef.get().cancelMode = true;
                    loadCancelReasons();
                    break;
                case SHIPMENT_SHIPPED:
                    // go refund
                    // refund back, dispute
                    adapterRef.get().refundMode = true;
                    if (adapterRef.get().isDispute) {
                        loadDisputeReasons();
                    } else {
                        loadReturnReasons();
                    }
                    break;
                case SHIPMENT_RECEIVED:
                    // go refund
                    // refund back, dispute
                    adapterRef.get().refundMode = true;
                    if (adapterRef.get().isDispute) {
                        loadDisputeReasons();
                    } else {
                        loadReturnReasons();
                    }
                    break;
                case SHIPMENT_PARTIAL_SHIPPED:
                    switch (adapterRef.get().order.getOrderShipments().get(adapterRef.get().shipmentIndex).getStatus()) {
                        case PENDING_SHIPMENT:
                        case PENDING_COLLECTION:
                            // cancel for the specific shipment
                            omsCancelPhotoLL.setVisibility(View.GONE);
                            adapterRef.get().cancelMode = true;
                            loadCancelReasons();
                            break;

                        case SHIPPED:
                        case RECEIVED:
                        case RECEIVED_TO_CONSOLIDATION_CENTRE:
                            // go refund
                            // refund back, dispute
                            adapterRef.get().refundMode = true;
                            if (adapterRef.get().isDispute) {
                                loadDisputeReasons();
                            } else {
                                loadReturnReasons();
                            }
                            break;
                    }
                    break;
                case SHIPMENT_CANCELLED:
                    omsCancelPhotoLL.setVisibility(View.GONE);
                    adapterRef.get().cancelMode = true;
                    loadCancelReasons();
                    break;
            }

            // the price section is hidden by default
            rlPriceLayout.setVisibility(View.GONE);
            // Labels and placeholder follow isDispute first, then refundMode, then cancelMode.
            if (adapterRef.get().isDispute) {
                reasonLabelTxt.setText(StringUtils2.getLocalizedString("LB_DISPUTE_REASON"));
                priceLabelTxt.setText(StringUtils2.getLocalizedString("LB_DISPUTE_AMOUNT"));
                refundDesEt.setHint(StringUtils2.getLocalizedString("LB_DISPUTE_DESC"));
                defaultReasonLabel = StringUtils2.getLocalizedString("LB_CA_SELECT_DISPUTE_REASON");
            } else if (adapterRef.get().refundMode) {
                reasonLabelTxt.setText(StringUtils2.getLocalizedString("LB_CA_RETURN_REASON"));
                priceLabelTxt.setText(StringUtils2.getLocalizedString("LB_REFUND_AMOUNT"));
                refundDesEt.setHint(StringUtils2.getLocalizedString("LB_REFUND_DESC"));
                defaultReasonLabel = StringUtils2.getLocalizedString("LB_CA_SELECT_RETURN_REASON");
            } else if (adapterRef.get().cancelMode) {
                reasonLabelTxt.setText(StringUtils2.getLocalizedString("LB_CA_REFUND_REASON"));
                priceLabelTxt.setText(StringUtils2.getLocalizedString("LB_REFUND_AMOUNT"));
                refundDesEt.setHint(StringUtils2.getLocalizedString("LB_REFUND_DESC"));
                defaultReasonLabel = StringUtils2.getLocalizedString("LB_CA_SELECT_CANCEL_REASON");
                rlPriceLayout.setVisibility(View.GONE);
            }

            // The reason text starts with the placeholder in the secondary3 colour;
            // showSelectedReason switches it to secondary2 once a reason is shown.
            if (adapterRef.get().activityRef != null && adapterRef.get().activityRef.get() != null) {
                reasonTxt.setTextColor(ContextCompat.getColor(adapterRef.get().activityRef.get(), R.color.secondary3));
                reasonTxt.setText(defaultReasonLabel);
            }
        }

        /**
         * Downloads dispute reasons with the application context, so the callback does not hold
         * the activity. On success it replaces the dispute list and fills the names in the same
         * order; when editing a return it picks and shows the index whose id matches the return's
         * dispute reason. With several matches the last wins, and with none the index stays as it
         * was.
         */
        private void loadDisputeReasons() {
            Call<List<OrderDisputeReasonItem>> reasons = ServiceProvider.getInstance().getReturnService().getDisputeReasonList();
            reasons.enqueue(new ApiCallback<List<OrderDisputeReasonItem>>(MyApplication.appContext) {
                @Override
                public void onSuccess(Response<List<OrderDisputeReasonItem>> response) {
                    if (response != null && adapterRef != null && adapterRef.get() != null) {
                        adapterRef.get().reasonNames.clear();
                        adapterRef.get().notifyDataSetChanged();
                        adapterRef.get().disputeReasonItems = new ArrayList<>();
                        for (OrderDisputeReasonItem reasonItem : response.body()) {
                            adapterRef.get().disputeReasonItems.add(reasonItem);
                        }
                        for (int i = 0; i < adapterRef.get().disputeReasonItems.size(); i++) {
                            OrderDisputeReasonItem orderReturnReasonItem = adapterRef.get().disputeReasonItems.get(i);
                            adapterRef.get().reasonNames.add(orderReturnReasonItem.getOrderDisputeReasonName());
                            // look for existing return
                            if (adapterRef.get().hasExistingReturn) {
                                if (orderReturn.getOrderDisputeReasonId().intValue() == orderReturnReasonItem.getOrderDisputeReasonId().intValue()) {
                                    adapterRef.get().selectedReasonIndex = i;
                                }
                            }
                        }

                        if (adapterRef.get().hasExistingReturn) {
                            showSelectedReason(adapterRef.get().selectedReasonIndex);
                        }
                    }
                }
            });
        }

        /**
         * Same flow as loadDisputeReasons but for return reasons, matched against the existing
         * return's return reason id.
         */
        private void loadReturnReasons() {
            Call<List<OrderReturnReasonItem>> reasons = ServiceProvider.getInstance().getReturnService().getReturnReasonList();
            reasons.enqueue(new ApiCallback<List<OrderReturnReasonItem>>(MyApplication.appContext) {
                @Override
                public void onSuccess(Response<List<OrderReturnReasonItem>> response) {
                    if (response != null && adapterRef != null && adapterRef.get() != null) {
                        adapterRef.get().reasonNames.clear();
                        adapterRef.get().notifyDataSetChanged();
                        adapterRef.get().returnReasonItems = new ArrayList<>();
                        for (OrderReturnReasonItem reasonItem : response.body()) {
                            adapterRef.get().returnReasonItems.add(reasonItem);
                        }
                        for (int i = 0; i < adapterRef.get().returnReasonItems.size(); i++) {
                            OrderReturnReasonItem orderReturnReasonItem = adapterRef.get().returnReasonItems.get(i);
                            adapterRef.get().reasonNames.add(orderReturnReasonItem.getOrderReturnReasonName());
                            // look for existing return
                            if (adapterRef.get().hasExistingReturn) {
                                if (orderReturn.getOrderReturnReasonId().intValue() == orderReturnReasonItem.getOrderReturnReasonId().intValue()) {
                                    adapterRef.get().selectedReasonIndex = i;
                                }
                            }
                        }
                        if (adapterRef.get().hasExistingReturn) {
                            showSelectedReason(adapterRef.get().selectedReasonIndex);
                        }
                    }
                }
            });
        }

        /**
         * Loads cancel reasons and appends their names to reasonNames without clearing it first
         * and without preselecting one.
         */
        private void loadCancelReasons() {
            Call<List<OrderCancelReasonItem>> reasons = ServiceProvider.getInstance().getOrderCancelApi().getCancelReasons();
            reasons.enqueue(new ApiCallback<List<OrderCancelReasonItem>>(MyApplication.appContext) {
                @Override
                public void onSuccess(Response<List<OrderCancelReasonItem>> response) {
                    if (response != null && adapterRef != null && adapterRef.get() != null) {
                        adapterRef.get().cancelReasonItems = new ArrayList<>();
                        adapterRef.get().cancelReasonItems.addAll(response.body());

                        for (OrderCancelReasonItem itm : adapterRef.get().cancelReasonItems) {
                            adapterRef.get().reasonNames.add(itm.getOrderCancelReasonName());
                        }
                    }
                }
            });
        }

        /**
         * Both the reason text and its dropdown icon open the picker over the current names.
         */
        @OnClick({R.id.reasonTxt, R.id.cancelReasonDropdownIcon})
        void setReasonTxtClick() {
            if (adapterRef != null && adapterRef.get() != null) {
                showReasonDialog(adapterRef.get().reasonNames);
            }
        }

        /**
         * Shows a single-column picker over the reason names. An unset index becomes 0 first, so
         * the wheel starts at the first reason; a null or empty list shows nothing. Save and
         * cancelling the dialog both store the wheel's value and show it, so closing the dialog
         * also counts as a choice.
         */
        void showReasonDialog(List<String> list) {
            if (adapterRef != null && adapterRef.get() != null) {
                if (adapterRef.get().selectedReasonIndex == -1) {
                    adapterRef.get().selectedReasonIndex = 0;
                }
                if (list != null) {
                    if (list.size() == 0) {
                        return;
                    }
                    final String[] arr = new String[list.size()];
                    list.toArray(arr);
                    if (adapterRef.get().activityRef != null && adapterRef.get().activityRef.get() != null) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapterRef.get().activityRef.get());
                        LayoutInflater inflater = adapterRef.get().activityRef.get().getLayoutInflater();
                        View dView = inflater.inflate(R.layout.select_single_alert, null);
                        dialogBuilder.setView(dView);
                        final AlertDialog alertDialog = dialogBuilder.create();
                        final NumberPicker picker = dView.findViewById(R.id.picker);
                        picker.setMinValue(0);
                        // Values run from 0 to size minus 1, one per name; with 4 reasons that is
                        // 0 to 3.
                        picker.setMaxValue(arr.length - 1);
                        picker.setWrapSelectorWheel(false);
                        picker.setDisplayedValues(arr);
                        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                        // Starts the wheel on the current selection, so reopening shows the last
                        // pick.
                        picker.setValue(adapterRef.get().selectedReasonIndex);
                        setDividerColor(picker, ContextCompat.getColor(adapterRef.get().activityRef.get(), R.color.background_gray));
                        Button pickerSaveBtn = dView.findViewById(R.id.btnSave);
                        pickerSaveBtn.setOnClickListener(v -> onPickerSave(picker, alertDialog, v));
                        alertDialog.setOnCancelListener(dialog -> {
                            adapterRef.get().selectedReasonIndex = picker.getValue();
                            showSelectedReason(adapterRef.get().selectedReasonIndex);
                            alertDialog.dismiss();
                        });
                        alertDialog.show();
                    }
                }
            }
        }

        /**
         * Stores the picked index in the adapter, shows its name and closes the dialog.
         */
        final void onPickerSave(NumberPicker picker, AlertDialog alertDialog, View view) {
            adapterRef.get().selectedReasonIndex = picker.getValue();
            showSelectedReason(adapterRef.get().selectedReasonIndex);
            alertDialog.dismiss();
        }

        /**
         * Shows the name at the given index in the active colour; a negative index, meaning
         * nothing chosen, is ignored.
         */
        private void showSelectedReason(int selectedReasonIndex) {
            if (adapterRef != null && adapterRef.get() != null && selectedReasonIndex >= 0) {

                String reason;

                reason = adapterRef.get().reasonNames.get(selectedReasonIndex);
                if (adapterRef.get().activityRef != null && adapterRef.get().activityRef.get() != null) {
                    reasonTxt.setText(reason);
                    reasonTxt.setTextColor(ContextCompat.getColor(adapterRef.get().activityRef.get(), R.color.secondary2));
                }
            }
        }

        /**
         * Recolours the picker's divider by setting NumberPicker's private field mSelectionDivider
         * through reflection to a ColorDrawable. If no field with that name exists nothing
         * changes, and a failed set is only logged.
         */
        private void setDividerColor(NumberPicker picker, int color) {
            java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (java.lang.reflect.Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(color));
                    } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                        AppLogger.debug(this.toString(), e.getMessage());
                    }
                    break;
                }
            }
        }

        /**
         * Caps the amount at the adapter's current quantity times unitPrice and shows it as
         * currency. With quantity 3 and unit price 20, an entry of 75 shows 60 and an entry of 45
         * shows 45.
         */
        private void updatePrice(double price) {
            if (adapterRef != null && adapterRef.get() != null) {
                enteredPrice = price;
                double limitPrice = adapterRef.get().quantity * unitPrice;
                if (enteredPrice > limitPrice) {
                    enteredPrice = limitPrice;
                }
                String displayText = NumberFormatUtils.formatCurrency(enteredPrice);
                productPriceTv.setText(displayText);
            }
        }
    }


    /**
     * Merchant header holder; it only binds its three views, which the adapter fills on attach.
     */
    public static class MerchantViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.oms_detail_brand_image)
        public ImageView imageView;
        @BindView(R.id.textViewDesc)
        public TextView textViewDesc;
        @BindView(R.id.crossBorderBtn)
        public Button crossBorderBtn;
        protected Unbinder unbinder;

        public MerchantViewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * Action row holder; the adapter sets the button's text and click listener on attach and
     * clears the listener on detach.
     */
    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_cancel_order)
        Button omsCancelBtn;
        protected Unbinder unbinder;

        public ActionViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Horizontal photo strip that lists stored photo keys first and local bitmaps after them. It
     * keeps the lists it is given rather than copies, so it sees changes to the parent adapter's
     * lists.
     */
    public static class RefundPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private WeakReference<StorefrontActivity> activityRef;
        private List<String> imageKeys;
        private List<Bitmap> bitmaps;
        boolean isDispute;

        public RefundPhotoAdapter(StorefrontActivity activity, List<Bitmap> bitmaps, List<String> keys, boolean isDispute) {
            this.activityRef = new WeakReference<>(activity);
            this.bitmaps = bitmaps;
            this.imageKeys = keys;
            this.isDispute = isDispute;
        }

        @Override
        public int getItemCount() {
            // One cell per key and per bitmap; with 2 keys and 1 bitmap there are 3 cells.
            return bitmaps.size() + imageKeys.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.oms_refund_photo_page_item, parent, false);
            RecyclerView.ViewHolder holder = new PhotoViewHolder(v);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            Bitmap image = null;
            String imageKey = "";

            // Positions below the key count show stored photos by key; the rest map into bitmaps,
            // so with 2 keys position 2 shows bitmaps[0]. A stored photo passes a null bitmap,
            // which makes the cell load it by key.
            if (position >= imageKeys.size()) {
                image = bitmaps.get(position - imageKeys.size());
            } else {
                imageKey = imageKeys.get(position);
            }
            PhotoViewHolder vh = (PhotoViewHolder) viewHolder;
            vh.bind(image, imageKey, position, isDispute, activityRef);
        }
    }

    /**
     * Page showing one refund photo, built from its arguments. A photo without a bitmap is loaded
     * from its key and, once loaded, reported to the OMSCancelActivity with replaceImage for the
     * same position; the remove icon asks the activity to drop the photo at that position and key.
     */
    public static class OMSRefundPageFragment extends BaseFragment {
        @BindView(R.id.omsRefundImage)
        ImageView refundImage;
        @BindView(R.id.removeRefundImage)
        ImageView removeRefundImage;

        int position;
        boolean isDispute;
        Bitmap image;
        String imageKey;

        @OnClick(R.id.removeRefundImage)
        public void onRemoveRefundImage() {
            ((OMSCancelActivity) OMSRefundPageFragment.this.getCompatActivity()).removeImage(position, imageKey);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.oms_refund_photo_page_item, container, false);

            // All four values come from the fragment arguments, which must be set before the view
            // is created.
            image = getArguments().getParcelable("EXTRA_IMAGE");
            position = getArguments().getInt("EXTRA_POS");
            imageKey = getArguments().getString("EXTRA_IMAGE_KEY");
            isDispute = getArguments().getBoolean("EXTRA_IS_DISPUTE");

            setUnbinder(ButterKnife.bind(this, v));

            if (image == null) {
                ImageLoader.getInstance().loadImageIntoTarget(OMSRefundPageFragment.this.getCompatActivity(), ImageUrlUtil.buildResizedImageUrl(imageKey,
                        ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.OrderReturn), new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        refundImage.setImageBitmap(resource);
                        // The activity is checked again because the load can finish after the
                        // fragment has left it.
                        if (getCompatActivity() != null) {
                            ((OMSCancelActivity) OMSRefundPageFragment.this.getCompatActivity()).replaceImage(position, resource);
                        }
                    }
                });
            } else {
                refundImage.setImageBitmap(image);
            }

            return v;
        }

        @Override
        public Track getTrack() {
            return null;
        }
    }

    /**
     * Cell of the photo strip. bind stores the values used by the remove tap and the image load; a
     * stored photo is fetched by key into a bitmap target kept on the holder, and the loaded
     * bitmap is handed to the activity for the same position.
     */
    public static class PhotoViewHolder extends BitmapViewHolder {
        @BindView(R.id.omsRefundImage)
        ImageView refundImage;
        @BindView(R.id.removeRefundImage)
        ImageView removeRefundImage;
        protected Unbinder unbinder;
        private int position;
        private Bitmap image;
        private String imageKey;
        private WeakReference<StorefrontActivity> activityRef;
        private boolean isDispute;


        public PhotoViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }

        /**
         * Asks the activity to remove the photo at this cell's position and key; activityRef is
         * set only by bind, so bind must run before any tap.
         */
        @OnClick(R.id.removeRefundImage)
        public void onRemoveRefundImage() {
            if (activityRef.get() != null) {
                ((OMSCancelActivity) activityRef.get()).removeImage(position, imageKey);
            }
        }

        public void bind(Bitmap image, String imageKey, int position, boolean isDispute, WeakReference<StorefrontActivity> activityRef) {
            this.image = image;
            this.imageKey = imageKey;
            this.position = position;
            this.isDispute = isDispute;
            this.activityRef = activityRef;
            loadImage();
        }

        private void loadImage() {
            if (image == null) {
                String url = ImageUrlUtil.buildResizedImageUrl(imageKey, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.OrderReturn);
                // The first load creates the target and stores it on the holder, and later binds
                // reuse it. Its callback reads this holder's fields when it fires, so it uses the
                // position and image view of the latest bind.
                if (this.getBitmapTarget() == null) {
                    this.setBitmapTarget(ImageLoader.getInstance().loadImageIntoTarget(activityRef.get(), url, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            refundImage.setImageBitmap(resource);
                            if (activityRef.get() != null) {
                                ((OMSCancelActivity) activityRef.get()).replaceImage(position, resource);
                            }
                        }
                    }));
                } else {
                    ImageLoader.getInstance().loadImageIntoTarget(activityRef.get(), url, this.getBitmapTarget());
                }
            } else {
                // A local bitmap is shown directly without loading.
                refundImage.setImageBitmap(image);
            }
        }
    }
}
