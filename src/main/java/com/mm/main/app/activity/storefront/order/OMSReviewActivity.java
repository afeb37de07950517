/*
 * Review-writing screen for one order. onCreate reads the order from the intent extras and builds
 * a flat item list: one product row per order item, a merchant row, product, service and shipment
 * rating rows, and a divider, all rendered by the adapter. A product row asks for a photo through
 * showImageSourceDialog, which records the row's position. The camera or gallery result then
 * decodes a bitmap and appends it to that row. removeImage deletes photos from a row, and the
 * submit button leaves submission to the adapter.
 */
package com.mm.main.app.activity.storefront.order;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.order.OMSReviewRVAdapter;
import com.mm.main.app.checkout.DividerItem;
import com.mm.main.app.checkout.MerchantItem;
import com.mm.main.app.checkout.ProductItem;
import com.mm.main.app.checkout.ReviewItem;
import com.mm.main.app.checkout.TypedItem;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderItem;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.CameraUtil;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to prompt users to write review
 */

public class OMSReviewActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar                 toolbar;
    @BindView(R.id.recyclerOMSCancel)
    RecyclerView            recyclerView;
    @BindView(R.id.btn_cancel_order)
    Button                  reviewBtn;
    @BindView(R.id.textViewHeader)
    TextView                titleTv;
    @BindView(R.id.oms_cancel_error_txt)
    TextView                errorTxt;
    Handler                 handler;
    OMSReviewRVAdapter      adapter;
    private Order           order;
    /**
     * List indexes match adapter positions, so selectedPosition indexes straight into this list;
     * for example, with two order items, positions 0 and 1 are product rows and 2 is the merchant
     * row.
     */
    List<TypedItem>         items;
    /**
     * Set by showImageSourceDialog and read when the photo result arrives, so it must be set
     * before the camera or gallery is launched.
     */
    private int             selectedPosition;
    private Dialog          dialog;
    public OMSReviewActivity(){
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_oms_review);
        setUnbinder(ButterKnife.bind(this));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // If the extras hold no order under this key, setupItems fails when it reads the order
        // items.
        order = (Order) getIntent().getExtras().getSerializable("ORDER_MERCHANT_DATA_KEY");
        setupItems();
    }

    private void setupItems(){
        titleTv.setText(StringUtils2.getLocalizedString("LB_CA_OMS_REVIEW_WRITE"));
        reviewBtn.setText(StringUtils2.getLocalizedString("LB_CA_OMS_REVIEW_POST"));
        // Insertion order fixes the row positions that the adapter and the photo handlers rely on.
        items = new ArrayList<>();
        for (OrderItem orderItem : order.getOrderItems()) {
            ProductItem item = new ProductItem(orderItem);
            items.add(item);
        }
        MerchantItem merchantItem = new MerchantItem();
        items.add(merchantItem);
        ReviewItem productIt = new ReviewItem(ReviewItem.ReviewType.TYPE_PRODUCT);
        ReviewItem serviceIt = new ReviewItem(ReviewItem.ReviewType.TYPE_SERVICE);
        ReviewItem shipmentIt = new ReviewItem(ReviewItem.ReviewType.TYPE_SHIPMENT);
        items.add(productIt);
        items.add(serviceIt);
        items.add(shipmentIt);
        DividerItem dividerItem = new DividerItem();
        items.add(dividerItem);
        adapter = new OMSReviewRVAdapter(this, items, order);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick leaves the rows unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // camera capture and gallery pick
                case 9872:
                case 9873:
                    // A camera capture writes to the shared camera URI and may return no data, so
                    // that URI is the default; a gallery pick replaces it with the returned
                    // content URI.
                    Uri dest = CameraUtil.cameraImageUri;
                    if (data != null && data.getData() != null)
                        dest = data.getData();
                    try {
                        PhotoUtil.loadPhotoFromUri(this, dest, new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                // A null bitmap, or a saved position that is not a product row,
                                // adds nothing.
                                if(bitmap != null){
                                    TypedItem typedItem = items.get(selectedPosition);
                                    if(typedItem instanceof ProductItem){
                                        ProductItem productItem = (ProductItem) typedItem;
                                        productItem.getBitmaps().add(bitmap);//NEW BITMAP TO REVIEW
                                        if(adapter != null)
                                            adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            @Override
                            public void onComplete() {
                            }
                        });
                    } catch (Exception e) {
                        // Load errors are only logged, and the row keeps its existing photos.
                        AppLogger.error(getClass().getSimpleName().toString(), e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void showImageSourceDialog(int position) {
        this.selectedPosition = position;
        // The item order fixes the meaning of the index: 0 is take photo and 1 is photo library.
        DialogUtils.showItemsDialog(this, null, new CharSequence[] { getString(R.string.LB_TAKE_PHOTO),
                        getString(R.string.LB_PHOTO_LIBRARY) }, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
                        switch (which) {
                            case 0:
                                openCamera();
                                break;
                            case 1:
                                openGallery();
                                break;
                            // Any other index only closes the dialog.
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                }
        );
    }

    private void openCamera() {
         // Request code 9872 must match the capture case in onActivityResult and the code passed
         // to the permission handler.
         CameraUtil.takePhotoFromActivity(this, 9872);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Request code 9873 sends the pick to the same branch as a capture in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.LB_PHOTO_LIBRARY)), 9873);
    }

    /**
     * position indexes the row's bitmap list and selectedPosition the item list; an empty url
     * marks a newly added photo, otherwise url names an already reviewed image whose entry is also
     * removed from the row's url list.
     */
    public void removeImage(int position, String url, int selectedPosition){
        if(TextUtils.isEmpty(url)){//REMOVE NEW IMAGE TO REVIEW
            TypedItem typedItem = items.get(selectedPosition);
            if(typedItem instanceof ProductItem){
                ProductItem productItem = (ProductItem) typedItem;
                productItem.getBitmaps().remove(position);
                if(adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }else{//REMOVE EXISTING IMAGE REVIEWED
            TypedItem typedItem = items.get(selectedPosition);
            if(typedItem instanceof ProductItem){
                ProductItem productItem = (ProductItem) typedItem;
                productItem.getBitmaps().remove(position);
            }
            ProductItem productItem = (ProductItem) typedItem;
            List<String> urls = productItem.getImageUrls();
            int urlPosition = -1;
            // With no break, duplicates resolve to the last case-insensitive match: for urls [a,
            // B, b] and url b, index 2 is removed.
            for(int i=0; i < urls.size(); i++){
                if(urls.get(i).equalsIgnoreCase(url)){
                    urlPosition = i;
                }
            }
            // Skips removal when nothing matched and urlPosition is still -1.
            if(urlPosition > -1 && urlPosition < urls.size()){
                productItem.getImageUrls().remove(urlPosition);
            }
        }
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    @OnClick
    public void onSubmitReviewClick(){
        // Submission is handled entirely by the adapter's requestCancel.
        adapter.requestCancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any dialog held in the field and forgets it when the screen is left.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to CameraUtil together with the capture request code 9872.
        CameraUtil.onPermissionResult(this, requestCode, permissions, grantResults, 9872);
    }
}
