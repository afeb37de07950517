/*
 * Shows a paged list of content pages liked by the user whose key comes from the fragment
 * arguments. reload() resets paging to the first page and calls loadPage, which requests pageSize
 * items for the current page. On success the adapter is cleared for page 1, the new items are
 * appended, page advances, and a short page turns hasMore off. The scroll listener calls loadPage
 * again when scrolling stops on the last item, and the isLoading and hasMore flags keep it from
 * firing needlessly. The loading placeholder and the empty view are toggled from each response.
 */
package com.mm.main.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.adapter.strorefront.collection.MyCollectedContentRVAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.ContentPage;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.response.ContentLikeResponce;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.ViewLoadingPlaceHolder;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * <h1>MyCollectedContentFragment</h1>
 *
 * <p>
 * Fragment to present user collected content
 * </p>
**/

public class MyCollectedContentFragment  extends BaseFragment {
    /**
     * Captured in onCreateView and used for the layout manager and for every request callback.
     */
    private Context context;

    @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.flEmpty) ViewGroup flEmpty;
    @BindView(R.id.tvEmpty) TextView tvEmpty;
    @BindView(R.id.viewLoadingPlaceholder) ViewLoadingPlaceHolder viewLoadingPlaceHolder;

    MyCollectedContentRVAdapter adapter;
    /**
     * Items requested per page. A response with fewer items ends paging: asking for 30 and getting
     * 12 sets hasMore to false.
     */
    private final int pageSize = 30;
    /**
     * One-based page to request next. It is incremented after each successful response and set
     * back to 1 by reload.
     */
    private int page = 1;
    /**
     * Stays true until a short page arrives. While false, scrolling never triggers another load.
     */
    private boolean hasMore = true;
    /**
     * True from enqueue until onResponse or onFailure, so scrolling cannot start a second request
     * for the same page.
     */
    private boolean isLoading = false;

    private String userKey;


    public MyCollectedContentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_collected_post, container, false);
        setUnbinder(ButterKnife.bind(this, view));

        context = getContext();

        setupRecyclerView();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            recordView();
        }
    }

    @Override
    public void onViewKeySet(String viewKey) {
        if (adapter != null) {
            adapter.setViewKey(viewKey);
        }
    }

    private void setupRecyclerView()
    {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));

        // The adapter takes the current view key here, and onViewKeySet passes later keys to it.
        adapter = new MyCollectedContentRVAdapter(getCompatActivity(), MyCollectedContentFragment.this);
        adapter.setViewKey(getViewKey());
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads only when scrolling has come to rest, no request is in flight and more
                // pages may exist.
                if (!hasMore || isLoading ||
                    newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // Despite its name, this holds the adapter's total item count, not the number of
                // visible rows.
                int visibleItemCount = recyclerView.getAdapter().getItemCount();

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // With 30 items, the last visible position 29 meets 30 - 1, so the next page
                // loads. An empty list also passes, because findLastVisibleItemPosition returns -1
                // and -1 >= -1.
                if (lastVisibleItem >= visibleItemCount - 1)//Check is last
                {
                    loadPage();
                }
            }
        });

        tvEmpty.setText(StringUtils2.getLocalizedString("LB_CA_COLLECTION_CONTENT_EMPTY"));
    }

    /**
     * Restarts from page 1 and rereads USER_KEY on every call. Without arguments, userKey keeps
     * its previous value. isLoading is not checked here.
     */
    public void reload() {
        this.page = 1;
        this.hasMore = true;

        Bundle args = getArguments();
        if (args != null)
        {
            this.userKey = args.getString("USER_KEY", "");
        }

        loadPage();
    }

    private void loadPage()
    {
        // The placeholder shows only while the list is empty, so later pages do not cover items
        // already shown.
        if (this.adapter == null || adapter.getItemCount() == 0)
        {
            setViewVisible(viewLoadingPlaceHolder,true);
        }

        // Set before enqueueing so the scroll listener sees the request as pending straight away.
        isLoading = true;
        ServiceProvider.getInstance().getContentPageApi()
                .getLikedContentPages(this.userKey, this.page, this.pageSize)
                .enqueue(new ApiCallback<ContentLikeResponce>(context, true, true) {
                    @Override
                    public void onResponse(@NonNull Call<ContentLikeResponce> call, @NonNull Response<ContentLikeResponce> response) {
                        // Cleared before delegating, so both the response path and the failure
                        // path reset the flag.
                        isLoading = false;
                        super.onResponse(call, response);
                    }

                    @Override
                    public void onFailure(@NonNull Call<ContentLikeResponce> call, @NonNull Throwable t) {
                        isLoading = false;
                        super.onFailure(call, t);
                    }

                    @Override
                    public void onThrowable(@NonNull Throwable t) {
                        super.onThrowable(t);
                        // Hides the placeholder on this error path.
                        MyCollectedContentFragment.this.setViewVisible(viewLoadingPlaceHolder,false);
                    }

                    @Override
                    public void onSuccess(Response<ContentLikeResponce> result) {
                        MyCollectedContentFragment.this.setViewVisible(viewLoadingPlaceHolder, false);
                        List<ContentPage> contentPages = result.body().getPageData();
                        // The first page after a reload replaces the old items instead of
                        // appending to them.
                        if (page == 1 && adapter != null)
                        {
                            adapter.clearItems();
                            adapter.notifyDataSetChanged();
                        }
                        // Fewer items than requested means this was the last page.
                        if (contentPages.size() < pageSize) {
                            hasMore = false;
                        }
                        // Advanced only on success, so the next scroll load asks for the following
                        // page.
                        page++;
                        if(adapter != null) {
                            adapter.addItems((ArrayList<ContentPage>) contentPages);
                        }

                        // Uses the adapter's total count, so a short later page does not show the
                        // empty view while earlier items remain.
                        setEmptyVisible(adapter == null ? contentPages.isEmpty() : adapter.getItemCount() == 0);
                    }
                });
    }

    public void setEmptyVisible(boolean isVisible) {

        // flEmpty is null once the view bindings are cleared, so a late response does nothing
        // here.
        if(flEmpty != null) {
            flEmpty.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    // region Analytics
    @Override
    public Track getTrack(){
        // Returns null when no user is logged in. Otherwise it builds a view event of type
        // "Magazine" at "Collection", carrying the user's name and key.
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            Track v = new Track(AnalyticsApi.Type.View)
                    .setAuthorRef("")
                    .setAuthorType(AuthorType.None)
                    .setBrandCode("")
                    .setMerchantCode("")
                    .setReferrerRef("")
                    .setReferrerType(ReferrerType.None)
                    .setViewDisplayName("User : " + user.getUserName())
                    .setViewParameters("u=" + user.getUserKey())
                    .setViewLocation("Collection")
                    .setViewRef("")
                    .setViewType("Magazine");

            return v;
        }

        return null;

    }

    // endregion

    @Override
    public void onDestroyView() {
        // Drops the scroll listener and the adapter before the view goes away, so neither keeps
        // references to the destroyed views.
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

}
