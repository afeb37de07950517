/*
 * Shows an order review screen as a RecyclerView list of typed items: a merchant header, product
 * rows with rating, remark editor and photo strip, rating rows for product, service and shipment,
 * a refund button, and dividers. getItemViewType turns each item's ItemType into its ordinal,
 * onCreateViewHolder maps that back to a layout and holder, and onBindViewHolder fills the holder
 * from the item and the shared Order. Product rows write remark edits back into their ProductItem
 * and page photos through PhotoPagerAdapter and OMSRefundPageFragment; adding and removing photos
 * is handed to the host, which must be an OMSReviewActivity.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.order.OMSReviewActivity;
import com.mm.main.app.checkout.ItemType;
import com.mm.main.app.checkout.ProductItem;
import com.mm.main.app.checkout.ReviewItem;
import com.mm.main.app.checkout.TypedItem;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderItem;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class OMSReviewRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the merchant header row's views; ButterKnife fills the annotated fields at
     * construction and the returned unbinder is kept on the holder.
     */
    public static class MerchantViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.oms_review_brand_image)
        public ImageView imageView;

        @BindView(R.id.review_brand_title)
        TextView reviewBrandTitle;

        @BindView(R.id.review_brand_text)
        TextView reviewBrandTxt;

        protected Unbinder unbinder;

        public MerchantViewHolder(View view) {
            super(view);
            this.unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * Serves one page per attached photo for a product row's pager, URLs first and bitmaps after
     * them. It holds the item's lists by reference, so getCount reflects their sizes at the moment
     * it is called.
     */
    public static class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        private final StorefrontActivity activity;
        List<Bitmap> bitmaps;
        List<String> urls;
        private int itemPosition;

        public PhotoPagerAdapter(StorefrontActivity activity, List<Bitmap> bitmaps, List<String> urls, int itemPosition) {
            // Pages are added to the activity's fragment manager, which every product row's pager
            // shares.
            super(activity.getSupportFragmentManager());
            this.activity = activity;
            this.bitmaps = bitmaps;
            this.urls = urls;
            this.itemPosition = itemPosition;
        }

        /**
         * Returning null means the pager keeps no saved fragment state, so pages are rebuilt from
         * the lists rather than restored.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Each page takes 0.3 of the pager's width, so roughly three pages show side by side.
         */
        @Override
        public float getPageWidth(int position) {
            return (float) 0.3;
        }

        /**
         * Maps a combined position onto the two lists: with 2 URLs and 1 bitmap, positions 0 and 1
         * use urls.get(0) and urls.get(1), and position 2 uses bitmaps.get(2 - 2). The combined
         * position becomes the page's photoIndex, and itemPosition names the product row.
         */
        @Override
        public Fragment getItem(int position) {
            if (position >= urls.size()) {
                return OMSRefundPageFragment.newInstance(bitmaps.get(position - urls.size()), position, itemPosition);
            } else {
                return OMSRefundPageFragment.newInstance(urls.get(position), position, itemPosition);
            }
        }

        @Override
        public int getCount() {

            return bitmaps.size() + urls.size();
        }
    }

    /**
     * Shows a single photo in a product row's pager with a button that asks the host activity to
     * remove it. The image source, the photo's index and the owning row's position are plain
     * fields set by configure.
     */
    public static class OMSRefundPageFragment extends BaseFragment {

        Bitmap bitmap;
        int photoIndex;
        String url;
        int itemPosition;
        @BindView(R.id.omsRefundImage)
        ImageView refundImage;

        @BindView(R.id.removeRefundImage)
        ImageView removeRefundImage;

        public OMSRefundPageFragment() {
            super();
        }

        /**
         * URL page: bitmap stays null, so onCreateView loads the URL instead.
         */
        public static OMSRefundPageFragment newInstance (String url, int photoIndex, int itemPosition) {
            OMSRefundPageFragment f = new OMSRefundPageFragment();
            f.configure(null, photoIndex, url, itemPosition);
            return f;
        }

        /**
         * Bitmap page: url is set to an empty string, and onCreateView shows the bitmap directly.
         */
        public static OMSRefundPageFragment newInstance (Bitmap bitmap, int photoIndex, int itemPosition) {
            OMSRefundPageFragment f = new OMSRefundPageFragment();
            f.configure(bitmap, photoIndex, "", itemPosition);
            return f;
        }

        /**
         * Only assigns fields; it must run before the view is created, because onCreateView reads
         * them.
         */
        public void configure(Bitmap bitmap, int photoIndex, String url, int itemPosition) {
            this.bitmap = bitmap;
            this.photoIndex = photoIndex;
            this.url = url;
            this.itemPosition = itemPosition;
        }

        /**
         * Hands the page's index, URL and row position to the host's removeImage; the host must be
         * an OMSReviewActivity or the cast throws ClassCastException.
         */
        @OnClick(R.id.removeRefundImage)
        public void onRemoveRefundImage() {
            OMSReviewActivity activity = (OMSReviewActivity) getCompatActivity();
            activity.removeImage(photoIndex, url, itemPosition);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater,
                @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {

            // Binding must come first because refundImage is filled by ButterKnife; the returned
            // unbinder is handed to setUnbinder.
            View v = inflater.inflate(R.layout.oms_refund_photo_page_item, container, false);
            setUnbinder(ButterKnife.bind(this, v));
            // A bitmap wins over a URL; with neither, the image view is left as the layout defines
            // it.
            if (bitmap != null) {
                refundImage.setImageBitmap(bitmap);
            } else if (url != null && !url.isEmpty()) {
                ImageLoader.getInstance().loadImageWithContext((StorefrontActivity) getCompatActivity(), url, refundImage);
            }

            return v;
        }

        /**
         * No tracking object is supplied for this page.
         */
        @Override
        public Track getTrack() {
            return null;
        }
    }

    /**
     * Holds one product row's views; its binding needs all ten annotated views to be present in
     * the row layout.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.shopping_cart_image)
        ImageView productImage;

        @BindView(R.id.shopping_cart_product_name)
        TextView productNameTv;

        @BindView(R.id.shopping_cart_color)
        TextView productColorTv;

        @BindView(R.id.product_price_txt)
        TextView productPriceTv;

        @BindView(R.id.reviewRatingBar)
        RatingBar ratingBar;

        @BindView(R.id.reviewDesEt)
        EditText reviewDesEt;

        @BindView(R.id.photoPage)
        ViewPager photoPager;

        @BindView(R.id.buttonPhoto)
        ImageView btnPhoto;
        @BindView(R.id.photoLL)
        LinearLayout photoLL;
        @BindView(R.id.omsReviewPhotoLL)
        LinearLayout omsReviewPhotoLL;


        public ProductViewHolder(View view) {
            super(view);
            this.unbinder = ButterKnife.bind(this, view);
            // Pages are added to the view with the pager's id, so each row's pager needs its own.
            photoPager.setId(View.generateViewId());
        }
    }

    /**
     * Holds a rating row's icon, label and rating bar, shared by the product, service and shipment
     * review types.
     */
    static class MerchantReviewViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rating_item_icon)
        ImageView merchantIcon;

        @BindView(R.id.rating_item_txt)
        TextView ratingItemTxt;

        @BindView(R.id.reviewItemRatingBar)
        RatingBar ratingBar;

        protected Unbinder unbinder;

        MerchantReviewViewHolder(View view) {
            super(view);
            this.unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the single refund button row.
     */
    static class ActionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_cancel_order)
        Button omsCancelBtn;

        protected Unbinder unbinder;

        ActionViewHolder(View view) {
            super(view);
            this.unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * Divider rows carry no views to bind, and onBindViewHolder has no case for them.
     */
    public static class DividerViewHolder extends RecyclerView.ViewHolder {
        DividerViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Host activity; photo actions and the cancel dialog depend on it, and the photo actions cast
     * it to OMSReviewActivity.
     */
    private StorefrontActivity activity;
    private List<TypedItem> items;
    Order order;
    private List<Bitmap> bitmaps;

    /**
     * Copies items into a new list, so later changes to the caller's list do not change what the
     * adapter shows; order supplies the merchant logo and is tagged on the header row.
     */
    public OMSReviewRVAdapter(StorefrontActivity activity, List<TypedItem> items, Order order) {
        this.activity = activity;
        this.items = new ArrayList<>(items);
        this.order = order;
        this.bitmaps = new ArrayList<Bitmap>();
    }

    /**
     * Returns the ItemType ordinal; onCreateViewHolder turns it back into the enum by indexing
     * values().
     */
    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).getITemType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // An ItemType without a case below makes the method return null.
        ItemType itemType = ItemType.values()[viewType];
        switch (itemType) {
            case MERCHANT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.review_brand_title, parent, false);
                return new MerchantViewHolder(view);
            case PRODUCT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.oms_reivew_item, parent, false);
                return new ProductViewHolder(view);
            case ACTION:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.oms_cancel_action_item_view, parent, false);
                return new ActionViewHolder(view);
            case REVIEW:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.review_merchant_item, parent, false);
                return new MerchantReviewViewHolder(view);
            case DIVIDER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.separator_light, parent, false);
                return new DividerViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypedItem typedItem = items.get(position);
        if (holder == null) {
            return;
        }

        switch (typedItem.getITemType()) {
            case MERCHANT:
                MerchantViewHolder merchantViewHolder = (MerchantViewHolder) holder;
                // The merchant logo comes from the shared Order, resized to the small merchant
                // size, not from the item itself.
                ImageLoader.getInstance().loadImageWithContext(activity,
                        ImageUrlUtil.buildResizedImageUrl(order.getSmallLogoImage(), ImageUrlUtil.ImageSize.Small,
                                ImageUrlUtil.ImageType.Merchant), merchantViewHolder.imageView);

                // The Order is stored as the row's tag so the static onBrandClick can read it back
                // from the clicked view.
                merchantViewHolder.itemView.setTag(order);
                merchantViewHolder.itemView.setOnClickListener(OMSReviewRVAdapter::onBrandClick);
                merchantViewHolder.reviewBrandTitle.setText(StringUtils2.getLocalizedString("LB_CA_OMS_MERC_RATE"));
                merchantViewHolder.reviewBrandTxt.setText(StringUtils2.getLocalizedString("LB_AC_OMS_MERC_RATE_NOTE"));
                break;
            case PRODUCT:
                ProductViewHolder productViewHolder = (ProductViewHolder)holder;

                final ProductItem item = (ProductItem) typedItem;
                OrderItem orderItem = item.getOrderItem();
                productViewHolder.productNameTv.setText(orderItem.getSkuName());
                productViewHolder.productColorTv.setText(orderItem.getColorName());
                ImageLoader.getInstance().loadImageWithContext(activity,
                        ImageUrlUtil.buildResizedImageUrl(orderItem.getProductImage(), ImageUrlUtil.ImageSize.Medium,
                                ImageUrlUtil.ImageType.Product), productViewHolder.productImage);
                // Unit price is the sale price when it is above zero, otherwise the retail price,
                // then multiplied by quantity: sale 0, retail 120 and quantity 2 give 240 before
                // formatting.
                double price = (orderItem.getPriceSale().doubleValue() > 0 ? orderItem.getPriceSale() : orderItem.getPriceRetail()).doubleValue();
                productViewHolder.productPriceTv.setText( NumberFormatUtils.formatCurrency(price * orderItem.getQtyOrdered().intValue() )) ;

                // The photo controls are set up only while the photo section is visible; otherwise
                // the pager keeps whatever adapter it already had.
                if (productViewHolder.omsReviewPhotoLL != null &&
                        productViewHolder.omsReviewPhotoLL.getVisibility() == View.VISIBLE) {
                    // Hide the photo row once three or more photos are attached
                    int total = item.getBitmaps().size() + item.getImageUrls().size();
                    productViewHolder.photoLL.setVisibility(total >= 3 ? View.INVISIBLE : View.VISIBLE);

                    // The click passes the position from this bind to onPhotoButtonClick, which
                    // asks the host to show its image source dialog for that row.
                    productViewHolder.btnPhoto.setOnClickListener(v -> onPhotoButtonClick(position, v));
                    // A fresh adapter on each bind makes the pager read the item's current URL and
                    // bitmap lists; position is passed so each page can name its row when removing
                    // a photo.
                    PhotoPagerAdapter photoAdapter = new PhotoPagerAdapter(activity, item.getBitmaps(), item.getImageUrls(), position);
                    productViewHolder.photoPager.setAdapter(photoAdapter);
                    productViewHolder.photoPager.setPageMargin(5);
                }
                // The previous watcher is kept in the EditText's tag; removing it before setText
                // stops a recycled row from writing this item's text into the item it showed
                // before.
                Object oldWatcher = productViewHolder.reviewDesEt.getTag();
                if (oldWatcher instanceof TextWatcher) {
                    productViewHolder.reviewDesEt.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                productViewHolder.reviewDesEt.setText("" + item.getRemark());
                // Every edit is copied into the item's remark at once, so the remark stays current
                // even after the row scrolls away and is recycled.
                TextWatcher remarkWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        item.setRemark(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                productViewHolder.reviewDesEt.addTextChangedListener(remarkWatcher);
                // Storing the watcher as the tag lets the next bind of this holder find and remove
                // it.
                productViewHolder.reviewDesEt.setTag(remarkWatcher);
                break;
            // The button shows the refund label and opens the same confirmation dialog as
            // requestCancel.
            case ACTION:
                ((ActionViewHolder)holder).omsCancelBtn.setText(StringUtils2.getLocalizedString("LB_CA_REFUND"));
                ((ActionViewHolder)holder).omsCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelDialog();
                    }
                });
                break;
            case REVIEW:
                // The review type picks the icon and localized label; the rating bar itself is not
                // set here, and a type not listed keeps whatever an earlier bind showed.
                ReviewItem.ReviewType type = ((ReviewItem) typedItem).getType();
                MerchantReviewViewHolder reviewViewHolder = (MerchantReviewViewHolder) holder;
                switch (type) {
                    case TYPE_PRODUCT:
                        reviewViewHolder.merchantIcon.setImageResource(R.drawable.product_rating);
                        reviewViewHolder.ratingItemTxt.setText(StringUtils2.getLocalizedString("LB_CA_PROD_DESC"));
                        break;
                    case TYPE_SERVICE:
                        reviewViewHolder.merchantIcon.setImageResource(R.drawable.rating_service);
                        reviewViewHolder.ratingItemTxt.setText(StringUtils2.getLocalizedString("LB_CA_CUST_SERVICE"));
                        break;
                    case TYPE_SHIPMENT:
                        reviewViewHolder.merchantIcon.setImageResource(R.drawable.rating_shipment);
                        reviewViewHolder.ratingItemTxt.setText(StringUtils2.getLocalizedString("LB_CA_SHIPMENT_RATING"));
                        break;
                }
                break;
        }
    }

    /**
     * Reads back the Order tagged on the header row during binding, then branches on whether the
     * current user status is VALID_USER.
     */
    static final void onBrandClick(View view) {
        Order order = (Order) view.getTag();

        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
        } else {
        }
    }

    /**
     * The adapter's activity field must hold an OMSReviewActivity here, or the cast throws;
     * position identifies which product row the new photo is for.
     */
    final void onPhotoButtonClick(int position, View view) {
        OMSReviewActivity activity = (OMSReviewActivity)this.activity;
        activity.showImageSourceDialog(position);
    }
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Listener for the dialog's confirm button; ignoreClick does nothing itself, so pressing
     * confirm only closes the dialog through AlertDialog's own button handling.
     */
    private DialogInterface.OnClickListener confirmListener = OMSReviewRVAdapter::ignoreClick;

    /**
     * Builds the confirmation dialog on a Holo light dialog theme. It is made non-cancelable, so
     * back presses and outside touches cannot close it and the user must pick confirm or cancel.
     */
    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(StringUtils2.getLocalizedString("LB_CA_OMS_CONFIRM_APPLICATION"));
        builder.setPositiveButton(R.string.LB_CA_CONFIRM, confirmListener);
        builder.setNegativeButton(R.string.LB_CA_CANCEL, OMSReviewRVAdapter::dismissDialog);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Cancel button handler; closes the dialog explicitly.
     */
    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static final void ignoreClick(DialogInterface dialog, int which) {
    }

    /**
     * Public entry for other code to open the same cancel confirmation that the refund button
     * opens.
     */
    public void requestCancel() {
        showCancelDialog();
    }
}
