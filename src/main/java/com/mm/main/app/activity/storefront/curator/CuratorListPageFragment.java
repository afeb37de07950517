/*
 * Shows one pageable list of curators. The page type argument picks the source: 0 loads featured
 * curators, 1 loads popular ones, and any other value loads nothing. Pages of 30 are fetched at
 * offset pageIndex times 30; each accepted response is appended and advances pageIndex, and a
 * short page clears hasMore. The scroll position is saved on pause, restored after resume, and
 * also kept in the instance state.
 */
package com.mm.main.app.activity.storefront.curator;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.adapter.strorefront.curator.CuratorListRvAdapter;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ApiCallback;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CuratorListPageFragment extends BaseFragment
{
    @BindView(R.id.rvCurators)
    RecyclerView rvCurators;

    /**
     * Sets the list margin on the left, top and right of every item and none below.
     */
    private static class MarginItemDecoration extends RecyclerView.ItemDecoration
    {
        private int margin;

        MarginItemDecoration(Context context)
        {
            margin = (int) context.getResources().getDimension(R.dimen.curator_list_margin);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            outRect.set(margin, margin, margin, 0);
        }
    }

    private static final String PAGE_TYPE_KEY = "PAGE_TYPE_KEY";
    private static final String SCROLL_STATE  = "SCROLL_STATE";

    /**
     * Public because CuratorListFragment reaches it through the pager adapter to refresh this page
     * when its tab is selected.
     */
    public  CuratorListRvAdapter adapter;
    /**
     * Layout manager state saved in onPause or read from the instance bundle; it stays null until
     * one of those runs.
     */
    private Parcelable           scrollState;
    private int pageType;
    private int pageIndex = 0;
    /**
     * Set to false once a page returns fewer than 30 users; after that the scroll listener stops
     * asking for more.
     */
    private boolean hasMore = true;

    public static CuratorListPageFragment newInstance(ViewKeyProvider fragment, int pageType)
    {
        CuratorListPageFragment fragItem = new CuratorListPageFragment();
        Bundle args = new Bundle();
        // Only the page type goes into the arguments, and onCreateView reads it back with a
        // default of 0.
        args.putInt(PAGE_TYPE_KEY, pageType);
        fragItem.setArguments(args);
        return fragItem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_curator_list, container, false);

        Unbinder unbinder = ButterKnife.bind(this, view);
        setUnbinder(unbinder);

        Bundle args = this.getArguments();
        if (args != null)
        {
            pageType = args.getInt(PAGE_TYPE_KEY, 0);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        // A new adapter and reset paging fields make each new view start again from page 0.
        adapter = new CuratorListRvAdapter(this.getCompatActivity(), new ArrayList<>(), pageType, getViewKey());
        pageIndex = 0;
        hasMore = true;

        rvCurators.addItemDecoration(new MarginItemDecoration(this.getContext()));
        rvCurators.setHasFixedSize(true);
        rvCurators.setLayoutManager(layoutManager);
        rvCurators.setAdapter(adapter);
        rvCurators.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(hasMore && newState==RecyclerView.SCROLL_STATE_IDLE){
                    int totalCount = recyclerView.getAdapter().getItemCount(); // total item count
                    int lastVisibleItemIndex = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Loads once the last visible position reaches the last item; with 30 items,
                    // position 29 triggers the next page. This can fire again while a request is
                    // pending, and the page guard in the callbacks drops the duplicate.
                    if(lastVisibleItemIndex >= totalCount -1)
                    {
                        loadByPageType();
                    }
                }
            }
        });

        loadByPageType();
    }

    private void loadByPageType()
    {
        switch (pageType)
        {
            case 0:
                loadFeaturedCurators();
                break;
            case 1:
                loadAllCurators();
                break;
        }

    }
    @Override
    public void onResume()
    {
        super.onResume();

        restoreScrollState();

        // Set only while the fragment is resumed and removed in onPause. A click records a tap,
        // then opens the user's profile through the parent fragment, which is cast to
        // BaseFragment.
        adapter.setOnItemClickListener( (parent, view, position, id) -> {
            User user = adapter.getUsers().get(position);

            recordUserTap(user);

            PostActions.openUserProfile((BaseFragment)(getParentFragment()), user.getUserKey());
        });
    }

    //region analytics
    private void recordUserTap(User user)
    {
        // Tap from the curator's user key to the CPP view, recorded under this page's view key.
        Track userViewTrack = new Track(AnalyticsApi.Type.Action);
        userViewTrack
                .setViewKey(getViewKey())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Curator")
                .setSourceRef(user.getUserKey()) // user
                .setTargetType("View")
                .setTargetRef("CPP")
        ;
        AnalyticsManager.getInstance().record(userViewTrack);
    }
    //endregion analytics

    @Override
    public void onPause()
    {
        super.onPause();

        saveScrollState();

        adapter.setOnItemClickListener(null);
    }

    private void restoreScrollState()
    {
        // The restore runs 300 ms later, so rvCurators and its layout manager are checked again
        // then, because onDestroyView may have nulled rvCurators in the meantime.
        new Handler().postDelayed(() -> {
            if ((scrollState != null) && (rvCurators != null) && (rvCurators.getLayoutManager() != null))
            {
                rvCurators.getLayoutManager().onRestoreInstanceState(scrollState);
            }
        }, 300);
    }

    private void saveScrollState()
    {
        if ((rvCurators != null) && (rvCurators.getLayoutManager() != null))
        {
            scrollState = rvCurators.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null)
        {
            // Only applied at the next restoreScrollState.
            scrollState = savedInstanceState.getParcelable(SCROLL_STATE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate)
    {
        super.onSaveInstanceState(outstate);

        if (scrollState!= null)
        {
            outstate.putParcelable(SCROLL_STATE, scrollState);
        }
    }

    private void loadFeaturedCurators()
    {
        // The page is captured at call time, and the response is used only if pageIndex has not
        // moved since. For example, pageIndex 2 requests offset 60 and count 30.
        final int requestedPage = pageIndex;
        ServiceProvider.getInstance().getCuratorApi().getFeaturedCurators(1, pageIndex*30, 30)
                .enqueue(new ApiCallback<List<User>>(this.getCompatActivity(), true, true )
                {
                    @Override
                    public void onSuccess(Response<List<User>> result)
                    {

                        if (requestedPage == pageIndex) appendCurators(result.body());
                    }
                });
    }

    private void loadAllCurators()
    {
        final int requestedPage = pageIndex;
        ServiceProvider.getInstance().getCuratorApi().getPopularCurators(pageIndex*30, 30)
                .enqueue(new ApiCallback<List<User>>(this.getCompatActivity(), true, true )
                {
                    @Override
                    public void onSuccess(Response<List<User>> result)
                    {

                        if (requestedPage == pageIndex) appendCurators(result.body());
                    }
                });
    }

    private void appendCurators(List<User> users)
    {
        if (adapter != null)
        {
            // The first page empties the list before adding, so page 0 replaces the list instead
            // of adding to it.
            if (pageIndex == 0)
            {
                adapter.getUsers().clear();
                adapter.notifyDataSetChanged();
            }
            // A page with fewer than 30 users counts as the last one: 25 users clears hasMore and
            // marks no more pages, while 30 users keeps paging on.
            if (users.size()<30)
            {
                hasMore = false;
                adapter.setNoMorePages(true);
            }
            else
                adapter.setNoMorePages(false);

            // Advancing pageIndex also makes any pending response for the same page fail its
            // guard.
            pageIndex ++;

            adapter.getUsers().addAll(users);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView()
    {
        if(rvCurators != null)
        {
            // Nulling the field makes the delayed restore and later saves skip the list.
            rvCurators.clearOnScrollListeners();
            rvCurators.setAdapter(null);
            rvCurators = null;
        }

        super.onDestroyView();
    }

    @Override
    public Track createViewTrack()
    {
        // This page records no view track of its own, only user taps.
        return null;
    }
}
