/*
 * Collects a review for one order shipment: an NPS score, a rating, comment and photos for each
 * shipped product, and description, delivery and service ratings for the order. onCreateView
 * builds reviewItems from the arguments and hands the same list to OrderReviewRvAdapter, whose
 * rating, NPS and photo listeners write back into it by positions held in view tags. Adding a
 * photo passes through camera or gallery, then a crop screen, via onActivityResult, and
 * currentItemPosition remembers the target item. onBtnReviewClick fills in defaults and builds the
 * request, and submitReview sends it.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.outfit.ImageCropActivity;
import com.mm.main.app.adapter.strorefront.order.OrderReviewRvAdapter;
import com.mm.main.app.checkout.FeedbackItem;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderItem;
import com.mm.main.app.schema.OrderShipment;
import com.mm.main.app.schema.OrderShipmentItem;
import com.mm.main.app.schema.SkuReview;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.request.CreateReviewRequest;
import com.mm.main.app.schema.response.CreateReviewResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.uicomponent.CustomRatingBar;
import com.mm.main.app.uicomponent.NumberRatingBar;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.CameraUtil;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageCache;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class OrderReviewFragment extends BaseFragment {

    @BindView(R.id.rvReview)
    RecyclerView rvReview;

    /**
     * Feedback rows in display order: NPS first, then one row for each shipped product, then the
     * order review. The adapter shows this same list, so indices taken from view tags point into
     * it.
     */
    private List<FeedbackItem> reviewItems;

    private OrderShipment orderShipment;

    private OrderReviewRvAdapter adapter;

    /**
     * Position in reviewItems of the product whose camera button was last tapped. It is set in
     * addPhotoClickListener and read when the cropped image returns.
     */
    private int currentItemPosition;

    /**
     * Becomes true during onBtnReviewClick when any product rating is 4 or more, and is returned
     * to the calling activity as the "needShare" extra.
     */
    private boolean needShare = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_order_review, container, false);
        setUnbinder(ButterKnife.bind(this, layout));

        Bundle bundle = getArguments();

        reviewItems = new ArrayList<>();

        Order order = (Order) bundle.getSerializable("EXTRA_ORDER_MERCHANT_KEY");
        orderShipment = (OrderShipment) bundle.getSerializable("EXTRA_SHIPMENT_KEY");

        // Without an order or its items, no rows are built and no adapter is attached, so
        // reviewItems stays empty.
        if (order != null && order.getOrderItems() != null) {

            //Add reviewItem for nps
            FeedbackItem npsItem = new FeedbackItem(FeedbackItem.FeedbackType.NPS);
            reviewItems.add(npsItem);

            //Add reviewItem for each purchased product
            for (OrderItem oi : order.getOrderItems())
                for (OrderShipmentItem itemOs : orderShipment.getOrderShipmentItems()) {
                    // The SKUs are compared through intValue() so boxed numbers match by value,
                    // not by identity. Only order items found in this shipment get a PRODUCT row.
                    // An order item whose SKU appears in two shipment items gets two rows.
                    if (itemOs.getSkuId().intValue() == oi.getSkuId().intValue()) {
                        FeedbackItem productItem = new FeedbackItem(FeedbackItem.FeedbackType.PRODUCT);
                        productItem.setOrderItem(oi);
                        // The mutable empty list is needed because adding and removing photos
                        // change it in place.
                        productItem.setImages(new ArrayList<>());
                        reviewItems.add(productItem);
                    }
                }

            //Add reviewItem for order review
            FeedbackItem reviewItem = new FeedbackItem(FeedbackItem.FeedbackType.REVIEW);
            reviewItem.setHeaderLogoImage(order.getHeaderLogoImage());
            reviewItems.add(reviewItem);

            adapter = new OrderReviewRvAdapter(getContext(), reviewItems);
            adapter.setImageClickListener(removePhotoClickListener);
            adapter.setCameraClickListener(addPhotoClickListener);
            adapter.setRatingChangeListener(ratingChangeListener);
            adapter.setNpsChangeListener(npsChangeListener);
            rvReview.setLayoutManager(new LinearLayoutManager(getContext()));
            rvReview.setAdapter(adapter);
            rvReview.addItemDecoration(new DividerDecoration(getContext()));
        }

        return layout;
    }


    @OnClick(R.id.btnReview)
    public void onBtnReviewClick() {

        // A new random correlation key is made on every tap, so each submit carries a different
        // one.
        CreateReviewRequest request = new CreateReviewRequest();
        request.setOrderShipmentKey(orderShipment.getOrderShipmentKey());
        request.setUserKey(UserSession.getInstance().getUserKey());
        request.setCorrelationKey(StringUtils2.randomUuid());
        request.setSkus(new ArrayList<>());

        needShare = false;
        boolean hasPhoto = false;
        for (FeedbackItem item : reviewItems) {
            switch (item.getType()) {
                case NPS:
                    // A value below 0 means no NPS choice (0 is a score). The request's NPS then stays
                    // null, which brings up the confirmation dialog below.
                    if (item.getNpsScore() >= 0)
                        request.setNpsRating(item.getNpsScore());
                    break;
                case REVIEW:
                    //Set default selection
                    item.setDescriptionRating(item.getDescriptionRating() == 0 ? 5 : item.getDescriptionRating());
                    item.setDeliveryRating(item.getDeliveryRating() == 0 ? 5 : item.getDeliveryRating());
                    item.setServiceRating(item.getServiceRating() == 0 ? 5 : item.getServiceRating());

                    request.setProductDescriptionRating(item.getDescriptionRating());
                    request.setLogisticsRating(item.getDeliveryRating());
                    request.setServiceRating(item.getServiceRating());
                    break;
                case PRODUCT:
                    SkuReview review = new SkuReview();
                    // An empty or null comment is replaced by the localized default review text.
                    review.setDescription(item.getComment() == null || item.getComment().isEmpty() ? StringUtils2.getLocalizedString("LB_CA_PROD_REVIEW_CONTENT_DEFAULT") : item.getComment());
                    review.setSkuId(item.getOrderItem().getSkuId());
                    // An untouched product rating counts as 5, so it also sets needShare.
                    // needShare is cleared at the start of each submit.
                    review.setRating(item.getRating() == 0 ? 5 : item.getRating());
                    
                    if (review.getRating() >= 4) {
                        needShare = true;
                    }

                    request.getSkus().add(review);
                    // A single image on any product row sends the whole review down the photo
                    // path.
                    if (item.getImages() != null && !item.getImages().isEmpty()) {
                        hasPhoto = true;
                    }

                    //Set default selection
                    item.setRating(item.getRating() == 0 ? 5 : item.getRating());
                    item.setComment(item.getComment() == null || item.getComment().isEmpty() ? StringUtils2.getLocalizedString("LB_CA_PROD_REVIEW_CONTENT_DEFAULT") : item.getComment());
                    break;
            }
        }

        // The lambda below cannot capture hasPhoto because the loop reassigns it, so this copy,
        // which is never reassigned, is used instead.
        final boolean withPhoto = hasPhoto;
        // With no NPS score the user must confirm first. Confirming submits anyway, and cancelling
        // only closes the dialog.
        if (request == null || request.getNpsRating() == null) {
            ErrorDialogUtils.showTwoButtonDialog(getActivity(),
                    getString(R.string.LB_CA_REVIEW_NPS_POPUP_TITLE),
                    null,
                    getString(R.string.LB_CA_CONFIRM),
                    getString(R.string.LB_CA_CANCEL),
                    (dialog, which) -> OrderReviewFragment.this.submitReview(request, withPhoto),
                    (dialog, which) -> dialog.dismiss());
        } else {
            submitReview(request, hasPhoto);
        }

    }

    private void submitReview(CreateReviewRequest request, boolean hasPhoto){
        // The screen closes only when the body is present and reports success. It then returns
        // RESULT_OK with the needShare flag. A null body or success false leaves the screen open.
        ApiCallback<CreateReviewResponse> callback = new ApiCallback<CreateReviewResponse>(getCompatActivity()) {
            @Override
            public void onSuccess(Response<CreateReviewResponse> response) {
                CreateReviewResponse result = response.body();
                if (result != null) {
                    if (result.getSuccess()) {
                        Intent data = new Intent();
                        data.putExtra("needShare", needShare);
                        getCompatActivity().setResult(Activity.RESULT_OK, data);
                        getCompatActivity().finish();
                    }
                }
            }
        };

        // Both paths show the loading dialog first. With photos, PhotoUtil submits using the items
        // and the shipment key. Otherwise the built request goes to the review API.
        if (hasPhoto) {
            LoadingDialogManager.getInstance().showLoading(getCompatActivity());
            PhotoUtil.submitProductReview(reviewItems, orderShipment.getOrderShipmentKey(), callback);
        } else {
            LoadingDialogManager.getInstance().showLoading(getCompatActivity());
            ServiceProvider.getInstance().getReviewApi().createReview(request).enqueue(callback);
        }
    }

    View.OnClickListener addPhotoClickListener = v -> {

        // The camera button's tag holds the row's position in reviewItems.
        currentItemPosition = (Integer) v.getTag();

        CharSequence[] chooseAvatarDialogButtons = {getString(R.string.LB_TAKE_PHOTO), getString(R.string.LB_PHOTO_LIBRARY)};

        // Choice 0 starts the camera with request code 9872 and choice 1 the gallery with 9873.
        // Both results return to onActivityResult.
        DialogUtils.showItemsDialog(getCompatActivity(), null, chooseAvatarDialogButtons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // Take an new photo
                        launchCamera();
                        break;
                    case 1: // choose from photo library
                        openGallery();
                        break;
                    default:
                        dialog.dismiss();
                }
            }
        });
    };

    View.OnClickListener removePhotoClickListener = v -> {
        // The tag is a pair: [0] is the row's position in reviewItems and [1] is the photo's index
        // in that row's list. For example, {2, 0} removes the first photo of the row at position
        // 2, since remove(int) removes by index.
        int[] indexs = (int[]) v.getTag();
        reviewItems.get(indexs[0]).getImages().remove(indexs[1]);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    };

    CustomRatingBar.OnRatingValueChangeListener ratingChangeListener = new CustomRatingBar.OnRatingValueChangeListener() {
        @Override
        public void onValueChanged(View v, int value) {
            // The tag holds the row's position and the view id chooses which rating to set. Ids
            // not listed here are ignored.
            int itemIndex = (int) v.getTag();
            switch (v.getId()) {
                case R.id.rbProductRating:
                    reviewItems.get(itemIndex).setRating(value);
                    break;
                case R.id.rbProDesc:
                    reviewItems.get(itemIndex).setDescriptionRating(value);
                    break;
                case R.id.rbShipment:
                    reviewItems.get(itemIndex).setDeliveryRating(value);
                    break;
                case R.id.rbCustomerService:
                    reviewItems.get(itemIndex).setServiceRating(value);
                    break;
            }
        }
    };

    NumberRatingBar.NumberRatingBarListener npsChangeListener = (rb, score) -> {
        // The tag holds the NPS row's position in reviewItems.
        int itemIndex = (int) rb.getTag();
        reviewItems.get(itemIndex).setNpsScore(score);
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK, such as a cancelled pick or crop, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9872:
                case 9873:
                    // The URI saved in CameraUtil.cameraImageUri is used unless the result carries
                    // its own URI, as a gallery pick does.
                    Uri uri = CameraUtil.cameraImageUri;

                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    }

                    try {

                        BitmapCallback bitmapCallback = new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                if (bitmap != null) {

                                    Intent intent = new Intent(getContext(), ImageCropActivity.class);

                                    // The loaded bitmap goes into ImageCache under "2" before the
                                    // crop screen starts, and its result returns with code 9874. A
                                    // null bitmap ends the flow without cropping.
                                    ImageCache.getInstance().put("2", bitmap);

                                    startActivityForResult(intent, 9874);
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        };

                        PhotoUtil.loadPhotoFromUri(getCompatActivity(), uri, bitmapCallback);
                    } catch (Exception e) {
                        // A load failure is only logged, and no photo is added.
                        AppLogger.error(OrderReviewFragment.class.getSimpleName(), e.getMessage());
                    }
                    break;
                case 9874:

                    // The cropped image is read from ImageCache under "CROPPED_IMG_KEY" and
                    // appended to the row chosen when its camera button was tapped.
                    Bitmap bitmap = ImageCache.getInstance().get("CROPPED_IMG_KEY");

                    if (bitmap != null) {
                        reviewItems.get(currentItemPosition).getImages().add(bitmap);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void launchCamera() {
        CameraUtil.takePhotoFromFragment(this, 9872);
    }

    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.LB_PHOTO_LIBRARY)), 9873);
    }

    /**
     * Draws the divider drawable under every visible row, across the list's width inside its left
     * and right padding, on top of the row content.
     */
    public class DividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;

        public DividerDecoration(Context context) {
            divider = ContextCompat.getDrawable(context, R.drawable.line_divider_big);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts below the row's bottom margin and is the drawable's own height
                // tall. For example, bottom 300, margin 8 and intrinsic height 2 give bounds 308
                // to 310.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Permission results are passed to CameraUtil along with the camera request code 9872.
        CameraUtil.onPermissionResult(this, requestCode, permissions, grantResults, 9872);
    }

    @Override
    public Track getTrack() {
        // This screen supplies no tracking data.
        return null;
    }
}
