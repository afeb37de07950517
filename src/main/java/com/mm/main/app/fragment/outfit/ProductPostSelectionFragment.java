/*
 * Lets the user pick products for a post, building on DiscoverCategoriesFragment. A ViewFlipper
 * shows category browsing as child 0 and the product list as child 1, and the host is told which
 * one is shown through onPageStateChanged. Picking a category or a brand clears the list and
 * searches page 1 with 30 items per page. An endless scroll listener, attached only while the
 * fragment is resumed, appends further pages. Each active style in a result becomes its default
 * Sku, ticked if the host already holds a matching CATEGORY media item. Taps toggle a Sku and
 * report it to ProductSelectionListener, under the same photo limit as the album tab.
 */
package com.mm.main.app.fragment.outfit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.outfit.PostSelectionPhotoActivity;
import com.mm.main.app.adapter.strorefront.outfit.PostProductSelectionAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.checkout.MediaItem;
import com.mm.main.app.fragment.DiscoverCategoriesFragment;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.BrandUnionMerchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.EndlessScrollListener2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

public class ProductPostSelectionFragment extends DiscoverCategoriesFragment {
    @BindView(R.id.rvProduct)
    RecyclerView rvProduct;

    @BindView(R.id.viewFlipper)
    ViewFlipper viewFlipper;

    @BindView(R.id.llPlaceHolder)
    LinearLayout llPlaceHolder;

    private ProductSelectionListener listener;
    /**
     * Shared with the adapter, which is built on this list. Fresh searches clear it and later
     * pages append to it.
     */
    private List<Sku> skus;
    private PostProductSelectionAdapter adapter;
    /**
     * Created in setupProductList, added to rvProduct in onResume and removed in onPause.
     */
    private EndlessScrollListener2 scrollListener;

    /**
     * Captured in onPause and reapplied after onResume, in the same way as the album tab.
     */
    private android.os.Parcelable scrollState2;

    @BindView(R.id.list)
    RecyclerView bannerRecyclerView;

    public interface ProductSelectionListener {
        void onPageStateChanged(int state);

        void onSkuSelected(Sku sku);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_post_selection, container, false);
        // The toolbar is hidden only if the layout contains one.
        if (view.findViewById(R.id.toolbar) != null)
            view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        setUnbinder(ButterKnife.bind(this, view));

        bannerRecyclerView = (RecyclerView) view.findViewById(R.id.list);

        // The search criteria are set up before any search can run. setupProductList creates skus,
        // the adapter and scrollListener before anything else uses them.
        initSearchCriteria();
        setupProductList();
        setupRecyclerView();
        loadCategories();
        viewFlipper.setDisplayedChild(0);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rvProduct != null) {
            restoreScrollState2();
            // Endless loading is active only while the fragment is resumed.
            rvProduct.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onPause() {
        if (rvProduct != null) {
            saveScrollState2();
            // This removes every scroll listener on rvProduct, not just scrollListener.
            rvProduct.clearOnScrollListeners();
        }
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            recordView2();
        }
    }

    private void setupProductList() {
        skus = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getCompatActivity());
        rvProduct.setLayoutManager(linearLayoutManager);

        PostProductSelectionAdapter.ProductSelectionListener selectionListener = (position, sku) -> {
            // A tap goes through when it deselects, when the host is not
            // PostSelectionPhotoActivity, or while the selection count is below maxPhotoCount.
            if (sku.isSelected() || !(getCompatActivity() instanceof PostSelectionPhotoActivity) || ((PostSelectionPhotoActivity) getCompatActivity()).getSelectedCount() < PostSelectionPhotoActivity.maxPhotoCount) {
                // The listener is called before the flag at this position is flipped.
                listener.onSkuSelected(sku);
                skus.get(position).setSelected(!sku.isSelected());

                if (adapter != null) {
                    adapter.replaceProducts(skus);
                }
            }
        };

        adapter = new PostProductSelectionAdapter(skus, getContext(), selectionListener);
        rvProduct.setAdapter(adapter);

        scrollListener = new EndlessScrollListener2(linearLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                // Passing true makes each new page append to skus instead of clearing it.
                loadProducts(true, page);
            }
        };
    }

    /**
     * Unticks the first Sku whose code matches. With no match, nothing changes.
     */
    public void deselectSku(Sku sku) {
        if (skus == null || skus.isEmpty()) {
            return;
        }
        for (int i = 0; i < skus.size(); i++) {
            if (skus.get(i).getSkuCode().equals(sku.getSkuCode())) {
                skus.get(i).setSelected(false);
                if (adapter != null) {
                    adapter.replaceProducts(skus);
                }
                break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ProductSelectionListener; otherwise attaching fails at once.
        if (context instanceof ProductSelectionListener) {
            listener = (ProductSelectionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * When canLoadMore is false, the call starts a fresh search. It empties skus and the adapter
     * and resets the scroll listener's paging before the request, so onCategorySelected's call
     * (false, 1) starts from page 1, and scrolling then asks for (true, 2).
     */
    private void loadProducts(boolean canLoadMore, int pageNumber) {
        if (!canLoadMore) {
            skus.clear();
            scrollListener.reset();
            if (adapter != null) {
                adapter.replaceProducts(skus);
            }
        }

        // Without criteria nothing is requested, though a fresh search has already cleared the
        // list.
        if (searchCriteria == null) {
            return;
        }

        searchCriteria.setZoneType(SearchCriteria.ZoneType.NONE);

        SearchRequests.buildSearchRequest(searchCriteria, pageNumber, 30)
                .enqueue(new ApiCallback<SearchResponse>(getCompatActivity(), true, false) {
                    @Override
                    public void onSuccess(Response<SearchResponse> response) {
                        // ButterKnife's unbind sets viewFlipper to null, so a response that
                        // arrives after the view is gone stops here.
                        if (viewFlipper == null) {
                            return;
                        }
                        // Switches to the product list and tells the host that state 1 is shown.
                        viewFlipper.setDisplayedChild(1);
                        if (listener != null) {
                            listener.onPageStateChanged(1);
                        }

                        // Only PostSelectionPhotoActivity keeps picked photos; another host has none.
                        List<MediaItem> preSelected = getCompatActivity() instanceof PostSelectionPhotoActivity
                                ? ((PostSelectionPhotoActivity) getCompatActivity()).getSelectedPhotos() : Collections.<MediaItem>emptyList();

                        // Styles that are not active are skipped, so a page of 30 can add fewer
                        // entries.
                        for (Style style : response.body().getPageData()) {
                            StyleAvailability.updateStyleActive(style);
                            StyleAvailability.updateOutOfStock(style);
                            if (style.isActive()) {
                                Sku skuData = style.getDefaultSku();
                                skuData.setBrandImage(style.getBrandHeaderLogoImage());
                                skuData.setBrandName(style.getBrandName());
                                skuData.setProductImage(style.getImageDefault());

                                // A Sku is ticked only if the host holds a CATEGORY media item
                                // with the same code.
                                for (MediaItem item : preSelected) {
                                    if (item.getSource() == MediaItem.MediaSource.CATEGORY
                                            && skuData.getSkuCode().equals(item.getSku().getSkuCode())) {
                                        skuData.setSelected(true);
                                        break;
                                    }
                                }

                                skus.add(skuData);
                            }
                        }

                        if (adapter != null) {
                            adapter.replaceProducts(skus);
                        }

                        // The placeholder replaces the list while no Sku has been loaded.
                        if (skus.isEmpty()) {
                            llPlaceHolder.setVisibility(View.VISIBLE);
                            rvProduct.setVisibility(View.GONE);
                        } else {
                            llPlaceHolder.setVisibility(View.GONE);
                            rvProduct.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onBrandSelected(Category category, BrandUnionMerchant brand) {
        // The brand argument is not used; the search is narrowed by category only.
        searchCriteria.setCategory(Collections.singletonList(category));
        loadProducts(false, 1);
    }

    @Override
    public void onCategorySelected(Category category) {
        searchCriteria.setCategory(Collections.singletonList(category));
        loadProducts(false, 1);
    }

    /**
     * Goes back to the category view without clearing skus.
     */
    public void loadCategories() {
        if (listener != null) {
            listener.onPageStateChanged(0);
        }
        if (viewFlipper != null) {
            viewFlipper.setDisplayedChild(0);
        }
    }

    @Override
    public Track getTrack() {
        // Builds the view event for the category tab, with location "Editor-Image-Category".
        return new Track(AnalyticsApi.Type.View)
                .setViewType("Post")
                .setViewRef("")
                .setViewLocation("Editor-Image-Category")
                .setViewParameters("")
                .setViewDisplayName("")
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(getAuthorType(UserSession.getInstance().getUser()))
                .setAuthorRef(UserSession.getInstance().getUserKey() != null ? UserSession.getInstance().getUserKey() : "")
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");
    }

    @Override
    public void onDestroyView() {
        if (rvProduct != null) {
            rvProduct.setAdapter(null);
        }
        super.onDestroyView();
    }


    private void restoreScrollState2() {
        new Handler().postDelayed(() -> {
            // Checks the view and layout manager again, since the task runs 300 ms after resume.
            if (scrollState2 != null && rvProduct != null && rvProduct.getLayoutManager() != null) {
                rvProduct.getLayoutManager().onRestoreInstanceState(scrollState2);
            }
        }, 300);
    }

    private void saveScrollState2() {
        if (rvProduct != null && rvProduct.getLayoutManager() != null) {
            scrollState2 = rvProduct.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // The key is "SCROLL_STATE", the same as the album tab's, but each fragment has its
            // own saved Bundle.
            scrollState2 = savedInstanceState.getParcelable("SCROLL_STATE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (scrollState2 != null) {
            outState.putParcelable("SCROLL_STATE", scrollState2);
        }
    }
}
