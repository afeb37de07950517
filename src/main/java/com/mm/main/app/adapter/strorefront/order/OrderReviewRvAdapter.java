/*
 * Shows an order-feedback form as a list of mixed rows: an NPS score, merchant ratings, and
 * product rows with a rating, a comment and photos, each row chosen by its FeedbackItem's type.
 * Rating bars, the camera icon and the comment box carry their row position as a tag, so the
 * caller's listeners and the comment hook can tell which item a widget belongs to. The listener
 * setters must be called before rows bind, because binding reads the current listener fields.
 * Comment text is written straight back into the matching FeedbackItem.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.mm.main.app.checkout.FeedbackItem;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.uicomponent.CustomRatingBar;
import com.mm.main.app.uicomponent.NumberRatingBar;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.OrderUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OrderReviewRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Filled with a shallow copy in the constructor, so later changes to the caller's list are not
     * seen here, but the FeedbackItem objects are shared, so comments stored here show up in the
     * caller's items.
     */
    private List<FeedbackItem> reviewItems;

    /**
     * These listeners are only stored; each takes effect on the next bind, and a row already on
     * screen keeps the listener it was bound with.
     */
    private View.OnClickListener imageClickListener;
    private View.OnClickListener cameraClickListener;
    private CustomRatingBar.OnRatingValueChangeListener ratingChangeListener;
    private NumberRatingBar.NumberRatingBarListener npsChangeListener;

    public OrderReviewRvAdapter(Context context, List<FeedbackItem> list) {
        this.context = context;
        reviewItems = new ArrayList<>(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The parameter is the view type, not a position: getItemViewType returns the FeedbackType
        // ordinal, and that ordinal is turned back into the enum here.
        FeedbackItem.FeedbackType type = FeedbackItem.FeedbackType.values()[position];
        switch (type) {
            case NPS: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order_review_nps, parent, false);
                return new OrderNpsHolder(v);
            }
            case REVIEW: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order_review_layout, parent, false);
                return new OrderReviewHolder(v);
            }
            case PRODUCT: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order_review_product, parent, false);
                return new OrderProductHolder(v, this);
            }
            // A FeedbackType without a case here produces no holder, so each new type needs a
            // branch both here and in onBindViewHolder.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedbackItem item = reviewItems.get(position);
        // The type is derived from the item again, so the cast in each case matches the holder
        // that onCreateViewHolder built for that type.
        FeedbackItem.FeedbackType type = FeedbackItem.FeedbackType.values()[getItemViewType(position)];

        String imageUrl;
        switch (type) {
            case NPS: {
                OrderNpsHolder actualHolder = (OrderNpsHolder)  holder;
                actualHolder.nrbRecommend.setOnRatingChangeListener(npsChangeListener);
                // The row position in the tag lets npsChangeListener tell which item's score
                // changed.
                actualHolder.nrbRecommend.setTag(position);
                break;
            }
            case REVIEW: {
                OrderReviewHolder actualHolder = (OrderReviewHolder) holder;
                // A stored rating of 0 is shown as 5, so an unrated bar starts full: a service
                // rating of 0 displays 5, and a rating of 3 displays 3. Only the display is set
                // here.
                int rating_5 = 5;
                actualHolder.rbProDesc.setProgress((item.getDescriptionRating() == 0 ? rating_5 : item.getDescriptionRating()));
                actualHolder.rbProDesc.setTag(position);
                actualHolder.rbProDesc.setOnRatingValueChange(ratingChangeListener);

                actualHolder.rbCustomerService.setProgress((item.getServiceRating() == 0 ? rating_5 : item.getServiceRating()));
                actualHolder.rbCustomerService.setTag(position);
                actualHolder.rbCustomerService.setOnRatingValueChange(ratingChangeListener);

                actualHolder.rbShipment.setProgress((item.getDeliveryRating() == 0 ? rating_5 : item.getDeliveryRating()));
                actualHolder.rbShipment.setTag(position);
                actualHolder.rbShipment.setOnRatingValueChange(ratingChangeListener);

                imageUrl = ImageUrlUtil.buildResizedImageUrl(item.getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
                ImageLoader.getInstance().loadImageWithContext(context, imageUrl, actualHolder.imgMerchantLogo);
                break;
            }
            case PRODUCT: {
                OrderProductHolder actualHolder = (OrderProductHolder) holder;

                // The product name, price, size, colour and picture are set only when the feedback
                // has an order item; when it has none, these views are left untouched.
                if (item.getOrderItem() != null) {
                    actualHolder.txvProductName.setText(item.getOrderItem().getSkuName());
                    actualHolder.txvProductPrice.setText(NumberFormatUtils.formatCurrency(OrderUtil.unitPriceOf(item.getOrderItem()).doubleValue()));
                    // Each label is the localized text for its key, then ": ", then the item's
                    // size or colour name.
                    actualHolder.txvProductSize.setText(String.format(StringUtils2.getLocalizedString("LB_CA_SIZE") + ": %s", item.getOrderItem().getSizeName()));
                    actualHolder.txvProductColor.setText(String.format(StringUtils2.getLocalizedString("LB_CA_COLOUR") + ": %s", item.getOrderItem().getColorName()));
                }

                // The same rule as above applies: a product rating of 0 is displayed as 5.
                int rating = 5;
                actualHolder.rbProductRating.setProgress((item.getRating() == 0 ? rating : item.getRating()));
                actualHolder.rbProductRating.setTag(position);
                actualHolder.rbProductRating.setOnRatingValueChange(ratingChangeListener);

                // The counter reads count/3: two images give "2/3", and a null list gives "0/3".
                actualHolder.txvImageCounter.setText(String.format("%s/%s",  item.getImages() == null ? 0 : item.getImages().size(), 3));

                actualHolder.imgCamera.setOnClickListener(cameraClickListener);
                actualHolder.imgCamera.setTag(position);
                // onCommentTextChange reads this tag to find which item receives the comment, so
                // it has to be set on every bind, before the row's own comment (and its count) is shown.
                actualHolder.edtComment.setTag(position);
                // This fires onCommentTextChange, which refreshes the length counter and writes
                // the same text back into the item, so a null comment is stored as an empty
                // string.
                actualHolder.edtComment.setText(item.getComment());

                // The camera is hidden only when there are exactly 3 images; with a null list or 0
                // to 2 images it stays visible.
                if (item.getImages() != null && item.getImages().size() == 3)
                    actualHolder.imgCamera.setVisibility(View.GONE);
                else
                    actualHolder.imgCamera.setVisibility(View.VISIBLE);
                if (item.getOrderItem() != null) {
                    imageUrl = ImageUrlUtil.buildResizedImageUrl(item.getOrderItem().getProductImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Product);
                    ImageLoader.getInstance().loadImageWithContext(context, imageUrl, actualHolder.imgProductImage);
                }

                // A new image adapter is built on every bind and given the delete listener and
                // this row's position.
                OrderReviewImageRvAdapter imageAdapter = new OrderReviewImageRvAdapter(context, item.getImages());
                imageAdapter.setDeleteClickListener(imageClickListener);
                imageAdapter.setGroupPosition(position);
                actualHolder.rvProductImage.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                actualHolder.rvProductImage.setAdapter(imageAdapter);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return reviewItems == null ? 0 : reviewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the ordinal of the item's type, which both onCreateViewHolder and
        // onBindViewHolder turn back into a FeedbackType.
        return reviewItems.get(position).getType().ordinal();
    }

    public void setCameraClickListener(View.OnClickListener cameraClickListener) {
        this.cameraClickListener = cameraClickListener;
    }

    public void setImageClickListener(View.OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setRatingChangeListener(CustomRatingBar.OnRatingValueChangeListener ratingChangeListener) {
        this.ratingChangeListener = ratingChangeListener;
    }

    public void setNpsChangeListener(NumberRatingBar.NumberRatingBarListener npsChangeListener) {
        this.npsChangeListener = npsChangeListener;
    }

    static class OrderNpsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nrbRecommend) NumberRatingBar nrbRecommend;
        protected Unbinder unbinder;

        OrderNpsHolder(View itemView){
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

    static class OrderReviewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgMerchantLogo) ImageView imgMerchantLogo;
        @BindView(R.id.rbProDesc) CustomRatingBar rbProDesc;
        @BindView(R.id.rbCustomerService) CustomRatingBar rbCustomerService;
        @BindView(R.id.rbShipment) CustomRatingBar rbShipment;
        protected Unbinder unbinder;

        OrderReviewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The product row holder: the generated binding fills its fields and routes comment edits to
     * onCommentTextChange.
     */
    public static class OrderProductHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgProductImage) ImageView imgProductImage;
        @BindView(R.id.txvProductName) TextView txvProductName;
        @BindView(R.id.txvProductColor) TextView txvProductColor;
        @BindView(R.id.txvProductSize) TextView txvProductSize;
        @BindView(R.id.txvProductPrice) TextView txvProductPrice;
        @BindView(R.id.rbProductRating) CustomRatingBar rbProductRating;
        @BindView(R.id.edtComment) EditText edtComment;
        @BindView(R.id.txvCommentCounter) TextView txvCommentCounter;
        @BindView(R.id.rvProductImage) RecyclerView rvProductImage;
        @BindView(R.id.imgCamera) ImageView imgCamera;
        @BindView(R.id.txvImageCounter) TextView txvImageCounter;
        protected Unbinder unbinder;

        /**
         * A weak reference, so the holder can reach reviewItems without keeping the adapter alive.
         */
        WeakReference<OrderReviewRvAdapter> adapterRef;

        public OrderProductHolder(View itemView, OrderReviewRvAdapter adapter) {
            super(itemView);
            adapterRef = new WeakReference<>(adapter);
            unbinder = ButterKnife.bind(this, itemView);
        }

        /**
         * Runs on every comment edit. It first shows length/200 (37 characters give "37/200"),
         * then stores the text in the item at the position held in edtComment's tag. That tag must
         * already be set, because a null tag would throw when it is unboxed to int.
         */
        @OnTextChanged(R.id.edtComment)
        void onCommentTextChange(CharSequence s) {
            txvCommentCounter.setText(String.format("%s/%s", s.length(), 200));
            int groupPosition = (Integer) edtComment.getTag();

            // If the adapter has already been collected, nothing is stored, but the counter above
            // is still updated.
            if (adapterRef != null &&  adapterRef.get() != null)
                adapterRef.get().reviewItems.get(groupPosition).setComment(s.toString());
        }
    }
}
