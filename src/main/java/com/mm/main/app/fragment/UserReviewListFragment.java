/*
 * Shows the signed-in user's product reviews as a paged list. The first page is requested when the
 * view is created, and further pages are requested as the list is scrolled to its last row. Every
 * response goes to the callback from createReviewCallback, which builds the adapter on page 1 and
 * appends to the shared reviews list after that. The fields currentPage, pageCurrent and pageTotal
 * are shared between that callback and scrollListener: the next page is requested only once the
 * reported pageCurrent has caught up with currentPage. Tapping a row opens the product, tapping a
 * review image opens a photo viewer, and the write-review view opens the received-orders page.
 */
package com.mm.main.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.BaseContainerActivity;
import com.mm.main.app.activity.storefront.product.PhotosViewerActivity;
import com.mm.main.app.activity.storefront.product.ProductDetailPageActivity;
import com.mm.main.app.adapter.strorefront.setting.UserReviewListRvAdapter;
import com.mm.main.app.decoration.DividerDecoration;
import com.mm.main.app.manager.OrderRepository;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.schema.SkuReview;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.ProductReviewListResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UserReviewListFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.fragment_user_review_list, container, false);
        setUnbinder(ButterKnife.bind(this, v));
        // The localized label may hold a literal "({0})" placeholder; it is stripped so the header
        // shows without a count.
        String header = StringUtils2.getLocalizedString("LB_CA_MY_REVIEWS");
        header = header.replace("({0})", "");
        textViewHeader.setText(header);
        // This is the first request. currentPage is reset to 1 here, so the response builds the
        // adapter.
        currentPage = 1;
        ServiceProvider.getInstance().getReviewApi()
                .getUserReviewList(UserSession.getInstance().getUserKey(), currentPage)
                .enqueue(createReviewCallback(ServiceProvider.getInstance().getReviewApi()
                        .getUserReviewList(UserSession.getInstance().getUserKey(), currentPage)));
        return v;
    }

    @BindView(R.id.textViewHeader)
    TextView textViewHeader;

    @BindView(R.id.flNoContent)
    View flNoContent;

    @BindView(R.id.rvReview)
    RecyclerView rvReview;

    /**
     * Builds MyOrdersFragment set to the RECEIVED page and starts BaseContainerActivity with the
     * fragment's class name and arguments as extras, using request code 4001. The order
     * repository's refresh flag is set before the launch.
     */
    @OnClick
    public void onWriteReviewClick(View v) {
        BaseFragment fragment = new MyOrdersFragment();
        Bundle args = new Bundle();
        args.putSerializable("ORDER_PAGE_KEY", MyOrdersFragment.OrderPage.RECEIVED);
        OrderRepository.getInstance().setOrderListRefresh(true);
        fragment.setArguments(args);

        Intent intent = new Intent(getActivity(), BaseContainerActivity.class);
        intent.putExtra("ARG_FRAGMENT_CLASS", fragment.getClass().getName());
        intent.putExtra("ARG_ARGUMENT", fragment.getArguments());
        startActivityForResult(intent, 4001);
    }

    /**
     * reviews is the list given to the adapter on page 1 and extended on later pages; both click
     * listeners read from it by row position.
     */
    UserReviewListRvAdapter reviewAdapter;
    List<SkuReview> reviews;
    /**
     * currentPage is the page last requested, while pageCurrent and pageTotal are copied from the
     * latest response and decide in scrollListener whether another page may be fetched.
     */
    int currentPage = 1;

    int pageCurrent;
    int pageTotal;

    /**
     * The returned callback handles one page of results and reads currentPage to tell the first
     * load apart from appended pages.
     */
    private ApiCallback<ProductReviewListResponse> createReviewCallback(Call<ProductReviewListResponse> call) {
        return new ApiCallback<ProductReviewListResponse>(getCompatActivity()) {
            @Override
            public void onSuccess(Response<ProductReviewListResponse> response) {
                // A response can arrive after the fragment is detached or its view is destroyed.
                // Without this check, the bound views used below could be null.
                if (!isAdded() || getView() == null) {
                    return;
                }

                if (response.body() != null) {
                    List<SkuReview> list = response.body().getPageData();
                    // Paging state is updated before the list is checked, so an empty page still
                    // records the server's page numbers.
                    pageTotal = response.body().getPageTotal();
                    pageCurrent = response.body().getPageCurrent();
                    if (list != null && !list.isEmpty()) {
                        flNoContent.setVisibility(View.GONE);
                        // For example, a first response of 10 reviews with pageTotal 3 builds the
                        // adapter, layout manager, divider and scroll listener; pages 2 and 3 take
                        // the else branch and append.
                        if (currentPage == 1) {
                            reviews = list;
                            reviewAdapter = new UserReviewListRvAdapter(getContext(), list);
                            reviewAdapter.setProductClickListener(itemClickListener);
                            reviewAdapter.setReviewImageClickListener(imageClickListener);
                            rvReview.setAdapter(reviewAdapter);
                            rvReview.setLayoutManager(new LinearLayoutManager(getContext()));
                            rvReview.addItemDecoration(new DividerDecoration(getContext()));
                            // The scroll listener is attached only after a non-empty first page,
                            // so a user with no reviews never triggers paging.
                            rvReview.addOnScrollListener(scrollListener);
                        } else {
                            reviews.addAll(list);
                            // add new item into recyclerview
                            if (reviewAdapter != null) {
                                reviewAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (currentPage == 1) {
                        // show empty text label
                        flNoContent.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // check still have data to fetch
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvReview.getLayoutManager();
            // True when the last row is on screen, for example 10 items with the last visible
            // position at 9.
            if (linearLayoutManager.getItemCount() == linearLayoutManager.findLastVisibleItemPosition() + 1) {
                // With pageTotal 3 and both counters at 1, page 2 is requested and currentPage
                // becomes 2. Until its response sets pageCurrent to 2, later scroll events fail
                // this test and send nothing.
                if (currentPage < pageTotal && currentPage == pageCurrent) {
                    currentPage++;
                    ServiceProvider.getInstance().getReviewApi()
                            .getUserReviewList(UserSession.getInstance().getUserKey(), currentPage)
                            .enqueue(createReviewCallback(ServiceProvider.getInstance().getReviewApi()
                                    .getUserReviewList(UserSession.getInstance().getUserKey(), currentPage)));
                }
            }
        }
    };

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onClick(v);
            // The row's tag is unboxed to an int position, so the adapter must tag each row view
            // with an Integer.
            int pos = (int) v.getTag();
            Intent intent = new Intent(getCompatActivity(), ProductDetailPageActivity.class);
            intent.putExtra("STYLE_CODE_DATA", reviews.get(pos).getStyleCode());
            intent.putExtra("MERCHANT_ID", reviews.get(pos).getMerchantId());
            getCompatActivity().startActivity(intent);
        }
    };

    private final View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onClick(v);
            // Review images carry their row position under tag_review_position rather than the
            // plain tag.
            int pos = (int) v.getTag(R.id.tag_review_position);
            SkuReview sr = reviews.get(pos);
            List<ImageData> imageList = new ArrayList<>();
            final int currentPosition;
            // The tapped image view picks the viewer's start index: imageReview2 gives 1,
            // imageReview3 gives 2, and any other view gives 0.
            switch (v.getId()) {
                case R.id.imageReview2:
                    currentPosition = 1;
                    break;
                case R.id.imageReview3:
                    currentPosition = 2;
                    break;
                default:
                    currentPosition = 0;
            }

            // Only non-null image keys are added, in image1, image2, image3 order.
            if (sr.getImage1() != null) {
                addImage(sr.getImage1(), imageList);
            }
            if (sr.getImage2() != null) {
                addImage(sr.getImage2(), imageList);
            }
            if (sr.getImage3() != null) {
                addImage(sr.getImage3(), imageList);
            }

            Intent intent = new Intent(getCompatActivity(), PhotosViewerActivity.class);
            // The cast is valid because the list is an ArrayList, which is Serializable.
            intent.putExtra("IMAGE_DATA_KEY", (Serializable) imageList);
            intent.putExtra("CURRENT_POS_KEY", currentPosition);
            intent.putExtra("CIRCULATION_KEY", false);
            intent.putExtra("IMAGE_TYPE_KEY", 7);
            startActivity(intent);
            // Replaces the default activity transition with a fade in and fade out.
            getCompatActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        }
    };

    /**
     * Wraps one image key in an ImageData with no colour key; a null key adds nothing.
     */
    private void addImage(String imageKey, List<ImageData> imageList) {
        if(imageKey != null) {
            ImageData imgData = new ImageData();
            imgData.setColorKey(null);
            imgData.setImageKey(imageKey);
            imageList.add(imgData);
        }
    }

    /**
     * Scroll listeners and the adapter are removed before the view is torn down, so no page
     * request can start from a dead view. rvReview is nulled so this block runs only once.
     */
    @Override
    public void onDestroyView() {
        if (rvReview != null) {
            rvReview.clearOnScrollListeners();
            rvReview.setAdapter(null);
            rvReview = null;
        }
        super.onDestroyView();
    }

    /**
     * Returns no Track for this screen.
     */
    @Override
    public Track getTrack() {
        return null;
    }
}
