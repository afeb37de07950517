/*
 * A RecyclerView adapter that lists the reviews of one Style. Position 0 holds a filter row and
 * each later position holds one review row. The constructor starts two asynchronous loads.
 * loadReviews asks for one page matching filterType and page, and its callback appendPage rebuilds
 * the list when page is 1 and appends to it otherwise. loadTotals asks for a count for every
 * FilterCategory, stores each count on its enum constant and refreshes the rows. The filter row
 * writes a new filterType and page 1 back into the adapter through a weak reference and then
 * reloads. nextPage only advances the page counter, and the next loadReviews call fetches that
 * page.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.product.PhotosViewerActivity;
import com.mm.main.app.activity.storefront.review.ReportReviewActivity;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.Analysable;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.TrackFactory;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.FilterItem;
import com.mm.main.app.checkout.ListItem;
import com.mm.main.app.fragment.UserProfileFragment;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.MainTab;
import com.mm.main.app.navigation.ProfileType;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.ProductReviewItem;
import com.mm.main.app.schema.SkuReview;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.ProductReviewListResponse;
import com.mm.main.app.schema.response.ProductReviewTotalResponse;
import com.mm.main.app.service.ReviewApi;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.IntentRouter;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ProductReviewListRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The hosting activity. It supplies the context for API callbacks, intents and fragments, and
     * the analytics view key.
     */
    private StorefrontActivity activity;
    /**
     * The most recent successful page response. It stays null until the first page arrives.
     */
    private ProductReviewListResponse response;
    /**
     * A mix of FilterItem and ProductReviewItem entries. Each entry's ListItemType decides which
     * holder renders it.
     */
    private List<ListItem> items;
    /**
     * The page number, starting at 1. When page is 1, the next response replaces the whole list
     * instead of extending it.
     */
    private int page = 1;
    /**
     * The active filter. Its ordinal is also sent to the server as the rating argument.
     */
    private FilterItem.FilterCategory filterType;
    /**
     * When style is null, loadReviews and loadTotals both return without sending a request.
     */
    private Style style;

    public ProductReviewListRvAdapter(StorefrontActivity activity, List<ListItem> items, Style style) {
        // The adapter works on its own copy, so clearing and appending never change the caller's
        // list.
        this.items = new ArrayList<>(items);
        this.activity = activity;
        // The callback must exist before loadReviews runs two lines below, because loadReviews
        // enqueues it.
        this.responseCallback = newResponseCallback();
        this.style = style;
        this.filterType = FilterItem.FilterCategory.TYPE_ALL;

        // Both loads are asynchronous, so the list shows the items passed in until the first
        // response arrives.
        loadReviews();
        loadTotals();
    }

    @Override
    public int getItemViewType(int position) {
        ListItem listItem = items.get(position);
        // The enum ordinal is the view type, and onCreateViewHolder turns it back into the enum
        // with values()[viewType].
        return listItem.getItemType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        ListItem.ListItemType type = ListItem.ListItemType.values()[viewType];
        switch (type) {
            case TYPE_FILTER:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_review_list_filter, parent, false);
                holder = new ViewHolderFilter(view, this);
                break;
            case TYPE_REVIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_view, parent, false);
                holder = new ViewHolderComment(view, this);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ListItem itemObj = items.get(position);
        // The filter row sets itself up in its own constructor; binding only refreshes its counts.
        switch (itemObj.getItemType()) {
            case TYPE_FILTER:
                ((ViewHolderFilter) holder).showTotals();
                break;
            case TYPE_REVIEW:
                // This cast depends on every TYPE_REVIEW entry being a ProductReviewItem, which
                // holds for every entry appendPage adds.
                bindReviewItem((ProductReviewItem) itemObj, (ViewHolderComment) holder, position);
                break;
        }
    }

    private void bindReviewItem(ProductReviewItem itemObj, ViewHolderComment holder, int position) {
        SkuReview skuReview = itemObj.getSkuReview();
        // When a review has no SkuReview, both the binding and the impression are skipped for that
        // row.
        if (skuReview == null) {
            return;
        }

        holder.bindReview(itemObj.getSkuReview());

        // The impression position is one-based and counts the filter row. For example, the first
        // review sits at position 1 and is reported as "2".
        holder.recordImpression(TrackFactory.productReviewImpression(activity.getAnalyticsViewKey(), skuReview, String.valueOf(position + 1)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void appendPage(ProductReviewListResponse response) {
        // A null response or a null page list leaves items unchanged, but the final notify still
        // runs.
        if (response != null && response.getPageData() != null) {
            this.response = response;

            // Page 1 means either the first load or a newly chosen filter. The list is emptied and
            // the filter row goes back first, so it stays at position 0.
            if (page == 1) {
                items.clear();
                notifyDataSetChanged();

                FilterItem filterItem = new FilterItem();
                items.add(filterItem);
                notifyDataSetChanged();
            }

            for (SkuReview review : response.getPageData()) {
                ProductReviewItem productReviewItem = new ProductReviewItem(review);
                items.add(productReviewItem);
                notifyDataSetChanged();
            }
        }

        notifyDataSetChanged();
    }


    /**
     * A single callback shared by every page request. It is built once in the constructor.
     */
    private ApiCallback<ProductReviewListResponse> responseCallback;

    private ApiCallback<ProductReviewListResponse> newResponseCallback() {
        return new ApiCallback<ProductReviewListResponse>(activity) {
        @Override
        public void onSuccess(Response<ProductReviewListResponse> response) {
            // A non-2xx HTTP response is dropped silently, and the list keeps its current
            // contents.
            if (response.isSuccessful()) {
                appendPage(response.body());
            }
        }
    };
    }

    public void loadReviews() {
        if (this.style == null) {
            return;
        }

        // The ordinal selects the request. TYPE_IMAGE uses the plain list call with 1 as its third
        // argument. Any category whose ordinal is at most TYPE_V's is requested by rating, with
        // the ordinal as the rating. Every other category uses the plain list call with 0.
        int filterTypeValue = this.filterType.ordinal();
        Call<ProductReviewListResponse> request;

        if (filterTypeValue ==  FilterItem.FilterCategory.TYPE_IMAGE.ordinal()) {
            request = ServiceProvider.getInstance().getReviewApi().getPublicReviewList(style.getMerchantId(), style.getStyleCode(), 1, page);
        } else if (filterTypeValue <= FilterItem.FilterCategory.TYPE_V.ordinal()) {
            request = ServiceProvider.getInstance().getReviewApi().getPublicReviewListByRating(style.getMerchantId(), style.getStyleCode(), filterTypeValue, 0, page);
        } else {
            request = ServiceProvider.getInstance().getReviewApi().getPublicReviewList(style.getMerchantId(), style.getStyleCode(), 0, page);
        }

        // The response reaches appendPage through responseCallback on a later callback, not inside
        // this method.
        request.enqueue(responseCallback);
    }

    /**
     * Asks the server for each filter's count, with the same arguments as loadReviews but no page,
     * and shows each one as it arrives.
     */
    private void loadTotals() {
        if (this.style == null) {
            return;
        }

        ReviewApi service = ServiceProvider.getInstance().getReviewApi();
        for (final FilterItem.FilterCategory category : FilterItem.FilterCategory.values()) {
            Call<ProductReviewTotalResponse> request;
            if (category == FilterItem.FilterCategory.TYPE_IMAGE) {
                request = service.getPublicReviewTotal(style.getMerchantId(), style.getStyleCode(), 1);
            } else if (category.ordinal() <= FilterItem.FilterCategory.TYPE_V.ordinal()) {
                request = service.getPublicReviewTotalByRating(style.getMerchantId(), style.getStyleCode(), category.ordinal(), 0);
            } else {
                request = service.getPublicReviewTotal(style.getMerchantId(), style.getStyleCode(), 0);
            }

            request.enqueue(new ApiCallback<ProductReviewTotalResponse>(activity) {
                @Override
                public void onSuccess(Response<ProductReviewTotalResponse> response) {
                    // The count is stored on the shared enum constant. notifyDataSetChanged then
                    // rebinds the filter row, and its showTotals reads the new value.
                    category.setTotal(response.body().getHitsTotal());
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Returns null until a page with page data has arrived.
     */
    public ProductReviewListResponse getResponse() {
        return response;
    }

    /**
     * This does not start a request. selectFilter sets the counter back to 1 when the filter
     * changes.
     */
    public void nextPage() {
        this.page++;
    }

    public int getPage() {
        return this.page;
    }

    /**
     * The row for one SkuReview. It keeps the adapter only through a weak reference, to reach the
     * activity. It also stores the impression key so a later report action can refer to the
     * impression it belongs to.
     */
    public static class ViewHolderComment extends RecyclerView.ViewHolder implements Analysable {

        @BindView(R.id.reviewTitleRL)
        RelativeLayout reviewTitleRL;
        @BindView(R.id.commentImage)
        CircleImageView userIv;
        @BindView(R.id.tvCommentName)
        TextView userTv;
        @BindView(R.id.avgRatingBar)
        RatingBar avgRatingBar;
        @BindView(R.id.tvCommentNumber)
        TextView commentNum;
        @BindView(R.id.userRatingBar)
        RatingBar userRatingBar;
        @BindView(R.id.tvCommentValue)
        TextView commentTv;
        @BindView(R.id.tvCommentDate)
        TextView commentDateTv;
        @BindView(R.id.replyComments)
        TextView replyCommentsTv;
        @BindView(R.id.btn_report_review)
        ImageView reportReviewBtn;

        protected Unbinder unbinder;
        /**
         * The image container is not bound by ButterKnife, so the constructor looks it up by hand.
         */
        LinearLayout imageContainer;
        /**
         * Set by bindReview. The tap handlers and the image code read the review from here.
         */
        SkuReview review;
        View rootView;

        /**
         * A weak reference, so the holder does not keep the adapter alive. Handlers that check it
         * do nothing once the adapter is gone.
         */
        WeakReference<ProductReviewListRvAdapter> adapterRef;

        /**
         * Set by recordImpression when the row binds, and sent with the report action.
         */
        private String impressionKey;

        ViewHolderComment(View itemView, ProductReviewListRvAdapter adapter) {
            super(itemView);

            this.rootView = itemView;
            unbinder = ButterKnife.bind(this, itemView);

            // The title bar is hidden on every review row.
            reviewTitleRL.setVisibility(View.GONE);
            rootView.setVisibility((View.VISIBLE));

            imageContainer = (LinearLayout) itemView.findViewById(R.id.linearLayoutCommentImage);

            adapterRef = new WeakReference<>(adapter);
        }

        @OnClick(R.id.btn_report_review)
        void onReportReview() {
            // The popup has a single localized item and is anchored to the report button.
            PopupMenu popupMenu = new PopupMenu(reportReviewBtn.getContext(), reportReviewBtn);

            popupMenu.getMenu()
                    .add(StringUtils2.getLocalizedString("LB_CA_REPORT"));


            // ReviewCommentMenuListener receives this holder and the menu, which is the same pair
            // of arguments onMenuItemClick takes.
            popupMenu.setOnMenuItemClickListener(new ReviewCommentMenuListener(this, popupMenu));
            popupMenu.show();
        }

        /**
         * Returns true on every path, so the menu click is always treated as handled.
         */
        final boolean onMenuItemClick(PopupMenu popupMenu, MenuItem item) {
            if (adapterRef == null || adapterRef.get() == null) {
                return true;
            }

            // A user who is not logged in goes to login instead. The current review travels in the
            // login bundle under LOGIN_EXTRA_DATA.
            if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
                LoginAction action = new LoginAction(adapterRef.get().activity, LoginAction.PDP_REPORT_COMMENT_LOGIN_REQUEST_CODE);

                Bundle bundle = new Bundle();
                bundle.putSerializable("LOGIN_EXTRA_DATA", review);
                action.setBundle(bundle);

                LoginManager.getInstance().launchLogin(action);
            } else {
                // The title is compared with the same localized label that was added to the menu,
                // so only that item opens the report screen.
                if (item.getTitle().toString().equalsIgnoreCase(StringUtils2.getLocalizedString("LB_CA_REPORT"))) {
                    popupMenu.dismiss();
                    Intent intent = new Intent(adapterRef.get().activity, ReportReviewActivity.class);
                    intent.putExtra("EXTRA_SKU_REVIEW_KEY", review.getSkuReviewKey());

                    // The result goes back to the activity's onActivityResult with request code
                    // 5000.
                    adapterRef.get().activity.startActivityForResult(intent, 5000);
                }

                if (review != null) {
                    // The action carries the impression key recorded when this row was bound,
                    // which links the report to that impression.
                    recordAction(TrackFactory.productReviewReport(adapterRef.get().activity.getAnalyticsViewKey(), getImpressionKey(), String.valueOf(review.getSkuReviewId())));
                }
            }

            return true;
        }

        @OnClick({R.id.commentImage, R.id.tvCommentName})
        void onCuratorClick() {
            String userKey = review.getUserKey();
            UserProfileFragment userProfileFragment = UserProfileFragment.newInstance(userKey);

            // When the adapter is still alive and has an activity, the profile opens as a fragment
            // inside that activity. The intent branch runs only when the adapter exists but its
            // activity is null.
            if (adapterRef != null && adapterRef.get() != null) {
                if (adapterRef.get().activity != null) {
                    adapterRef.get().activity.addFragment(userProfileFragment);

                } else {
                    Intent intent = new Intent(rootView.getContext(), HomePageActivity.class);
                    intent.putExtra("PROFILE_TYPE_KEY", ProfileType.USER_PROFILE);
                    intent.putExtra("PUBLIC_USER_KEY", userKey);
                    intent.putExtra("TAB_POSITION_KEY", MainTab.PROFILE);
                    intent.putExtra("HIDE_TAB_BAR", true);

                    // IntentRouter gets the first chance to handle the intent. startActivity is
                    // called from the row's own context only when routeIntent returns false.
                    if (!IntentRouter.getInstance().routeIntent(intent, MainTab.PROFILE.ordinal(), adapterRef.get().activity)) {
                        rootView.getContext().startActivity(intent);
                    }
                }
            }
        }

        private void openPhotoViewer(int index) {
            // Each stored image URL becomes an ImageData with an empty first argument, in the same
            // order as the thumbnails, so index points at the tapped image.
            List<ImageData> images = new ArrayList<>();
            for (String imageUrl :
                    review.getImages()) {
                ImageData imageData = new ImageData("", imageUrl);

                images.add(imageData);
            }

            if (adapterRef != null && adapterRef.get() != null) {
                Intent intent = new Intent(adapterRef.get().activity, PhotosViewerActivity.class);
                intent.putExtra("IMAGE_DATA_KEY", (Serializable)images);
                intent.putExtra("CURRENT_POS_KEY", index);
                intent.putExtra("CIRCULATION_KEY", false);
                // 7: review image type
                intent.putExtra("IMAGE_TYPE_KEY", 7);

                adapterRef.get().activity.startActivity(intent);
                // The fadein and fadeout animations replace the default activity transition.
                adapterRef.get().activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        }

        private void addImageViews() {
            // The container is cleared first because recycled holders still hold the previous
            // review's thumbnails.
            imageContainer.removeAllViews();

            int index = 0;
            for (String url : review.getImages()) {

                ImageView imageView = new ImageView(MyApplication.appContext);

                int screenWidth = DensityUtils.getScreenWidth();
                // The image is loaded at one third of the screen width minus 15dp. For example, on
                // a 1080px screen at density 3, (1080 - 45) / 3 = 345px square.
                screenWidth = (screenWidth - DensityUtils.dipToPx(15)) / 3;
                String imageUrl = ImageUrlUtil.buildResizedImageUrl(url, ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Review);

                LinearLayout.LayoutParams layoutParams = DensityUtils.createLayoutParams(100, 100);
                layoutParams.setMargins(0, 0, DensityUtils.dipToPx(10), 0);
                imageView.setLayoutParams(layoutParams);

                // The view id and the click listener both carry the loop index (0, 1 or 2), which
                // onImageClick passes on to openPhotoViewer.
                imageView.setId(index);
                imageView.setOnClickListener(new ReviewCommentClickListener(this, index));

                index++;
                ImageLoader.getInstance().loadImageSized(adapterRef.get().activity, screenWidth, screenWidth, imageUrl, imageView);

                imageContainer.addView(imageView);
            }
        }

        /**
         * The clicked view is not used. Only the index decides which image opens first.
         */
        final void onImageClick(int index, View imageView) {
            openPhotoViewer(index);
        }

        private void bindUserProfile() {
            int screenWidth = DensityUtils.getScreenWidth();
            // The avatar uses the same one-third-width size as the review thumbnails.
            // default_profile_icon is shown as the placeholder until the image loads.
            screenWidth = (screenWidth - DensityUtils.dipToPx(15)) / 3;
            String imageUrl = ImageUrlUtil.buildResizedImageUrl(review.getProfileImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.User);
            ImageLoader.getInstance().loadImageSizedPlaceholder(adapterRef.get().activity, screenWidth, screenWidth, imageUrl, R.drawable.default_profile_icon, userIv);
            userTv.setText(review.getDisplayName());
        }

        private void bindReview(SkuReview review) {
            // review must be assigned first, because bindUserProfile and addImageViews both read
            // the field.
            this.review = review;

            bindUserProfile();

            userRatingBar.setRating(this.review.getRating());
            commentTv.setText(this.review.getDescription());
            commentDateTv.setText(this.review.getLastModified());
            // The reply label is made visible again before the empty check, because a recycled
            // holder may still have it hidden from another review.
            replyCommentsTv.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(this.review.getReplyDescription())) {
                replyCommentsTv.setVisibility(View.GONE);
            }

            replyCommentsTv.setText(this.review.getReplyDescription());
            List<String> imageList = new ArrayList<>();

            // Up to three image fields are collected in order, and empty ones are skipped. For
            // example, if image1 is empty but image2 and image3 are set, the list holds two URLs
            // at indices 0 and 1.
            if (!TextUtils.isEmpty(this.review.getImage1())) {
                imageList.add(this.review.getImage1());
            }

            if (!TextUtils.isEmpty(this.review.getImage2())) {
                imageList.add(this.review.getImage2());
            }

            if (!TextUtils.isEmpty(this.review.getImage3())) {
                imageList.add(this.review.getImage3());
            }

            // For the signed-in user's own review, the report button is hidden but keeps its space
            // (INVISIBLE). The user keys are compared ignoring case.
            reportReviewBtn.setVisibility(View.VISIBLE);
            if(UserSession.getInstance().getUserKey().equalsIgnoreCase(this.review.getUserKey())){
                reportReviewBtn.setVisibility(View.INVISIBLE);
            }
            // The images must be stored on the review before addImageViews runs, because it
            // iterates getImages. openPhotoViewer later reads the same list.
            this.review.setImages(imageList);
            addImageViews();

        }

        @Override
        public String recordView(Track track) {
            return  AnalyticsManager.getInstance().record(track);
        }

        @Override
        public String recordImpression(Track track) {
            // The key is kept so that getImpressionKey can attach it to later actions from this
            // row.
            impressionKey = AnalyticsManager.getInstance().record(track);
            return impressionKey;
        }

        @Override
        public String recordAction(Track track) {
            return  AnalyticsManager.getInstance().record(track);
        }

        @Override
        public String getViewKey() {
            // Rows have no view key of their own, so this always returns null.
            return null;
        }

        @Override
        public String getImpressionKey() {
            return impressionKey;
        }
    }

    /**
     * The filter row with seven buttons: All, five rating buttons, and the image filter. Choosing
     * one writes filterType and page 1 into the adapter and triggers a reload.
     */
    public static class ViewHolderFilter extends RecyclerView.ViewHolder {

        @BindView(R.id.rateAllLL)
        LinearLayout rateAllLL;
        @BindView(R.id.rate1Iv)
        TextView btnRate1;
        @BindView(R.id.rate2Iv)
        TextView btnRate2;
        @BindView(R.id.rate3Iv)
        TextView btnRate3;
        @BindView(R.id.rate4Iv)
        TextView btnRate4;
        @BindView(R.id.rate5Iv)
        TextView btnRate5;
        @BindView(R.id.rate0LL)
        LinearLayout rate0LL;
        @BindView(R.id.rateAllTitle)
        TextView rateAllTitle;
        @BindView(R.id.rate0Title)
        TextView rateImageTitle;
        @BindView(R.id.rate0Tv)
        TextView rate0Tv;

        protected Unbinder unbinder;

        View.OnClickListener clickListener;

        WeakReference<ProductReviewListRvAdapter> adapterRef;

        ViewHolderFilter(View itemView, ProductReviewListRvAdapter adapter) {
            super(itemView);
            // One FilterClickListener serves all seven buttons, and onFilterClick tells them apart
            // by view id.
            clickListener = new FilterClickListener(this);
            unbinder = ButterKnife.bind(this, itemView);

            rate0LL.setOnClickListener(clickListener);
            rateAllLL.setOnClickListener(clickListener);

            btnRate1.setOnClickListener(clickListener);
            btnRate2.setOnClickListener(clickListener);
            btnRate3.setOnClickListener(clickListener);
            btnRate4.setOnClickListener(clickListener);
            btnRate5.setOnClickListener(clickListener);

            // adapterRef is still null at this point, so this call only resets the highlights and
            // shows the totals. It does not change the adapter's filter and does not load
            // anything.
            selectFilter(0);

            adapterRef = new WeakReference<>(adapter);
        }

        final void onFilterClick(View view) {
            // If the adapter is gone, or the view id matches no case, index stays 0 and
            // referenceName stays null. In that case nothing is tracked and selectFilter(0) runs.
            int index = 0;
            String referenceName = null;
            if (adapterRef != null && adapterRef.get() != null) {
                switch (view.getId()) {
                    case R.id.rateAllLL:
                        index = 0;
                        referenceName = "All";
                        break;
                    case R.id.rate1Iv:
                        index = 1;
                        referenceName = "5Stars";
                        break;
                    case R.id.rate2Iv:
                        index = 2;
                        referenceName = "4Stars";
                        break;
                    case R.id.rate3Iv:
                        index = 3;
                        referenceName = "3Stars";
                        break;
                    case R.id.rate4Iv:
                        index = 4;
                        referenceName = "2Stars";
                        break;
                    case R.id.rate5Iv:
                        index = 5;
                        referenceName = "1Stars";
                        break;
                    case R.id.rate0LL:
                        index = 6;
                        referenceName = "WithImage";
                        break;
                }
                if (referenceName != null) {
                    // The analytics name is recorded only for the seven known ids.
                    adapterRef.get().trackFilterClick(referenceName);
                }
            }

            selectFilter(index);
        }

        /**
         * Clears every highlight and restores the default colours, then highlights the chosen
         * button, stores its category in the adapter, resets page to 1 and reloads. An index
         * outside 0 to 6 still resets the page and reloads, using the filterType that was already
         * set.
         */
        public void selectFilter(int index) {
            rate0LL.setSelected(false);
            rateAllLL.setSelected(false);
            btnRate1.setSelected(false);
            btnRate2.setSelected(false);
            btnRate3.setSelected(false);
            btnRate4.setSelected(false);
            btnRate5.setSelected(false);

            int textColorDefault = ContextCompat.getColor(MyApplication.appContext, R.color.secondary2);
            int textColorSelected = ContextCompat.getColor(MyApplication.appContext, R.color.white);

            btnRate1.setTextColor(textColorDefault);
            btnRate2.setTextColor(textColorDefault);
            btnRate3.setTextColor(textColorDefault);
            btnRate4.setTextColor(textColorDefault);
            btnRate5.setTextColor(textColorDefault);
            rateAllTitle.setTextColor(textColorDefault);
            rateImageTitle.setTextColor(textColorDefault);
            rate0Tv.setTextColor(textColorDefault);

            // Refreshes the counts so each button's text is current while the highlight changes.
            showTotals();

            if (adapterRef != null && adapterRef.get() != null) {
                switch (index) {
                    case 0:
                        rateAllLL.setSelected(true);
                        rateAllTitle.setTextColor(textColorSelected);
                        adapterRef.get().filterType = FilterItem.FilterCategory.TYPE_ALL;
                        break;
                    case 1:
                        btnRate1.setSelected(true);
                        btnRate1.setTextColor(textColorSelected);
                        adapterRef.get().filterType = FilterItem.FilterCategory.TYPE_I;
                        break;
                    case 2:
                        btnRate2.setSelected(true);
                        btnRate2.setTextColor(textColorSelected);
                        adapterRef.get().filterType = FilterItem.FilterCategory.TYPE_II;
                        break;
                    case 3:
                        btnRate3.setSelected(true);
                        btnRate3.setTextColor(textColorSelected);
                        adapterRef.get().filterType = FilterItem.FilterCategory.TYPE_III;
                        break;
                    case 4:
                        btnRate4.setSelected(true);
                        btnRate4.setTextColor(textColorSelected);
                        adapterRef.get().filterType = FilterItem.FilterCategory.TYPE_IV;
                        break;
                    case 5:
                        btnRate5.setSelected(true);
                        btnRate5.setTextColor(textColorSelected);
                        adapterRef.get().filterType = FilterItem.FilterCategory.TYPE_V;
                        break;
                    case 6:
                        rate0LL.setSelected(true);
                        rateImageTitle.setTextColor(textColorSelected);
                        rate0Tv.setTextColor(textColorSelected);
                        adapterRef.get().filterType = FilterItem.FilterCategory.TYPE_IMAGE;
                        break;
                    default:
                        break;
                }
                // Setting page to 1 makes appendPage replace the list rather than append to it.
                adapterRef.get().page = 1;

                adapterRef.get().loadReviews();
            }
        }

        /**
         * The counts come from the FilterCategory enum constants, so every filter row shows the
         * same shared totals. Each rating button is labelled with the rating that loadReviews
         * sends for it.
         */
        void showTotals() {
            btnRate1.setText(ratingText(FilterItem.FilterCategory.TYPE_I));
            btnRate2.setText(ratingText(FilterItem.FilterCategory.TYPE_II));
            btnRate3.setText(ratingText(FilterItem.FilterCategory.TYPE_III));
            btnRate4.setText(ratingText(FilterItem.FilterCategory.TYPE_IV));
            btnRate5.setText(ratingText(FilterItem.FilterCategory.TYPE_V));
            // The image filter shows only its count in brackets. For example, a total of 12 is
            // shown as "(12)".
            rate0Tv.setText(String.format("(%d)", FilterItem.FilterCategory.TYPE_IMAGE.getTotal()));
        }

        private static String ratingText(FilterItem.FilterCategory category) {
            // The LB_CA_REVIEW_FILTER_RATING resource is formatted with the category's ordinal and
            // then its total.
            return MyApplication.appContext.getString(R.string.LB_CA_REVIEW_FILTER_RATING, category.ordinal(), category.getTotal());
        }
    }

    /**
     * Records a tap on a filter button, using the activity's analytics view key. The button is
     * named by referenceName and the target is the AllReviews view. Only onFilterClick calls it,
     * and only with a known name.
     */
    private void trackFilterClick(String referenceName) {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(activity.getAnalyticsViewKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef(referenceName)
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("AllReviews");

        AnalyticsManager.getInstance().record(track);
    }
}
