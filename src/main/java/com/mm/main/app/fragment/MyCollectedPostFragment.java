/*
 * Shows the current user's liked posts, 30 at a time, taken from the like list held in PostCache.
 * reset() starts at page 1, makes sure loadListener exists, reinstalls the endless scroll listener
 * and calls loadPosts. loadPosts either slices the cached likes directly or asks PostCache to
 * refresh them, and the refresh callback then runs fetchPostDetails. That method searches for the
 * still-liked post ids of the current slice and appends the results to posts, the list handed to
 * the adapter. Removing a post goes through a confirmation dialog, then cancels the like and drops
 * the post from posts on success.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.adapter.strorefront.collection.MyCollectedPostRVAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.layout.WrapContentLinearLayoutManagerWithFastScroll;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.request.PostLike;
import com.mm.main.app.schema.response.PostSearchResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.EndlessScrollListener2;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.ViewLoadingPlaceHolder;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * <h1>MyCollectedPostFragment</h1>
 *
 * <p>
 * The fragment to present the user's collected posts
 * </p>
 *
**/


public class MyCollectedPostFragment extends BaseFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.flEmpty) ViewGroup flEmpty;
    @BindView(R.id.tvEmpty) TextView tvEmpty;
    @BindView(R.id.viewLoadingPlaceholder) ViewLoadingPlaceHolder viewLoadingPlaceholder;

    private MyCollectedPostRVAdapter adapter;

    /**
     * One-based page of the cached like list. It is set by the scroll listener's onLoadMore and
     * reset to 1 by reset().
     */
    private int page = 1;

    private EndlessScrollListener2 scrollListener;

    /**
     * PostCache receives this callback only inside a WeakReference, so this field is what keeps it
     * reachable. onDestroyView clears it.
     */
    private PostCache.FetchCallback loadListener;

    /**
     * Also handed to PostCache weakly. It is cleared on pause and replaced by each new unlike.
     */
    private PostCache.FetchCallback unlikeListener;
    /**
     * The layout manager state, saved on pause and stored in the instance state under
     * "SCROLL_STATE".
     */
    private Parcelable scrollState;
    /**
     * Posts gathered across all loaded pages. The adapter is always given this whole list.
     */
    private List<Post> posts = new ArrayList<>();

    public MyCollectedPostFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_collected_post, container, false);
        setUnbinder(ButterKnife.bind(this,view));

        setupAdapter();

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

    @Override
    public void onResume() {
        super.onResume();
        restoreScrollState();

    }

    @Override
    public void onPause() {
        super.onPause();
        saveScrollState();

        // Drops the strong reference to any pending unlike callback while paused.
        unlikeListener = null;
    }
    private void restoreScrollState() {
        // Restores after a 300 ms delay. The checks run inside the delayed task because the view
        // or its layout manager may be gone by then.
        new Handler().postDelayed(
                () -> {
                    if (scrollState != null
                            && mRecyclerView != null
                            && mRecyclerView.getLayoutManager() != null) {
                        mRecyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
                    }
                }
        , 300);
    }

    private void saveScrollState() {
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            scrollState = mRecyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (null != savedInstanceState) {
            // Reads the key that onSaveInstanceState writes.
            scrollState = savedInstanceState.getParcelable("SCROLL_STATE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (scrollState != null) {
            outState.putParcelable("SCROLL_STATE", scrollState);
        }
    }

    /**
     * Runs from onCreateView, and again from loadPosts or a search result if the adapter is null.
     * The RecyclerView setup is skipped while the views are unbound.
     */
    private void setupAdapter() {

        adapter = new MyCollectedPostRVAdapter(getCompatActivity(), this);
        adapter.setViewKey(getViewKey());
        if(mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManagerWithFastScroll(getContext()));

            // Installs the listener only if this layout manager passes the LinearLayoutManager
            // check.
            setupScrollListener();
        }

        if(tvEmpty != null) {
            tvEmpty.setText(StringUtils2.getLocalizedString("LB_CA_COLLECTION_POST_EMPTY"));
        }
    }

    /**
     * Clears loaded posts and restarts from page 1. initLoadListener must run before loadPosts,
     * because the refresh path wraps loadListener in a WeakReference.
     */
    void reset() {
        page = 1;
        if (posts != null) {
            posts.clear();
        }
        initLoadListener();

        // Replaces any earlier scroll listener with a fresh one for the restarted paging.
        setupScrollListener();
        loadPosts();
    }

    /**
     * Also hides the loading placeholder, so every empty-state decision ends the loading display.
     */
    private void setEmptyVisible(boolean isVisible) {
        setViewVisible(viewLoadingPlaceholder,false);
        if(flEmpty != null) {
            flEmpty.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Track getTrack(){

        // Returns null without a logged-in user. Otherwise it builds a view event of type "Post"
        // at "Collection".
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
                    .setViewType("Post");
            return v;
        }

        return null;

    }

    private void loadPosts() {
        if (adapter == null) {
            setupAdapter();
        }
        // The placeholder shows only while nothing is displayed yet.
        if (adapter.getItemCount() == 0) {
            setViewVisible(viewLoadingPlaceholder,true);
        }
        if (page == 1) {
            adapter.clearPosts();
        }
        // Slices the cache only when it extends beyond this page. On page 2, 75 likes gives 60 <
        // 75 and a direct fetch, while 60 likes gives a refresh first. A null or empty cache also
        // triggers a refresh.
        if (PostCache.getInstance().getPostLikes() != null &&
                !PostCache.getInstance().getPostLikes().isEmpty() &&
                (page * 30) < PostCache.getInstance().getPostLikes().size()) {
            fetchPostDetails();
        } else {
            PostCache.getInstance().refreshLikes(new WeakReference<>(loadListener));
        }
    }

    private void fetchPostDetails() {


        // With no likes at all there is nothing to search, so the empty view is shown.
        if (PostCache.getInstance().getPostLikes() == null
                || PostCache.getInstance().getPostLikes().isEmpty()) {
            setEmptyVisible(true);
            return;
        }
        if (adapter == null || adapter.getItemCount() == 0) {
            setViewVisible(viewLoadingPlaceholder,true);
        }
        // Tells the adapter no further pages exist. For example, 45 likes on page 2 gives 45 <=
        // 60, so the end is reached.
        if (adapter != null) adapter.setEndReached(PostCache.getInstance().getPostLikes().size() <= page * 30);


        int size = PostCache.getInstance().getPostLikes().size();
        // Indices are clamped to the list. With 45 likes, page 2 gives 30 to 45, and page 3 gives
        // 45 to 45, an empty slice. max keeps fromIndex at 0 or above for a page below 1.
        int fromIndex = Math.min(Math.max((page - 1) * 30, 0), size);
        int toIndex = Math.min(Math.max(page * 30, fromIndex), size);

        // The slice is a view of a fresh copy of the cached likes, not of the cache itself.
        List<PostLike> sublist = new ArrayList<>(PostCache.getInstance().getPostLikes()).subList(fromIndex, toIndex);
        StringBuilder ids = new StringBuilder();
        for (PostLike like : sublist) {
            // only posts that are still liked
            if (like.getStatusId() == 2) {
                ids.append(like.getPostId()).append(",");
            }
        }

        if (!TextUtils.isEmpty(ids.toString())) {
            // Removes the trailing comma, so "12,15," becomes "12,15".
            String postIds = ids.toString().substring(0, ids.length() - 1);

            Map<String, String> options = new HashMap<>();
            options.put("postids", String.valueOf(postIds));
            // Matches the slice size, so one response can hold every post in the slice.
            options.put("pagesize", String.valueOf(30));

            ServiceProvider.getInstance().getSearchApi()
                    .searchPosts(options)
                    .enqueue(new ApiCallback<PostSearchResponse>(getCompatActivity(), true, true) {

                        @Override
                        public void onResponse(@NonNull Call<PostSearchResponse> call, @NonNull Response<PostSearchResponse> response) {
                            super.onResponse(call, response);
                            // Hides the placeholder after the base handling of every response.
                            setViewVisible(viewLoadingPlaceholder,false);
                        }

                        @Override
                        public void onSuccess(Response<PostSearchResponse> result) {

                            // Results that arrive after the fragment is detached are dropped.
                            if (!isAdded()) {
                                return;
                            }
                            if (result != null && result.body() != null && result.body().getPageData() != null) {
                                List<Post> contentPages = result.body().getPageData();
                                if (adapter == null) {
                                    setupAdapter();
                                }
                                appendPosts((ArrayList<Post>) contentPages);
                                // Decides from all accumulated posts, not only this page.
                                setEmptyVisible(posts == null || posts.isEmpty());
                            } else {
                                // A missing body shows the empty view only on the first page.
                                // Later pages keep the list already shown.
                                if (page == 1) {
                                    setEmptyVisible(true);
                                }
                            }
                        }
                    });
        } else {
            // No still-liked ids in this slice means no request is made. Only page 1 then shows
            // the empty view.
            if (page == 1) {
                setEmptyVisible(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (mRecyclerView != null) {
            // Removes only this fragment's scroll listener before detaching the adapter.
            mRecyclerView.removeOnScrollListener(scrollListener);
            mRecyclerView.setAdapter(null);
        }

        // With this reference gone, PostCache's WeakReference no longer keeps the callback alive.
        loadListener = null;

        super.onDestroyView();
    }

    /**
     * The parameter shadows the field. The new items go into the field list, and the whole list is
     * handed to the adapter.
     */
    private void appendPosts(ArrayList<Post> posts) {

        if (this.posts == null) {
            this.posts = new ArrayList<>();
        }

        this.posts.addAll(posts);

        if (adapter != null) {
            adapter.setPosts(this.posts);
        }
    }

    /**
     * Shows a localized confirmation dialog whose listener holds this fragment and the chosen
     * post. Nothing happens if the fragment has no activity.
     */
    public void confirmRemovePost(Post post) {

        final StorefrontActivity compatActivity = getCompatActivity();

        if (getActivity() != null) {
            String questionMsg = StringUtils2.getLocalizedString("LB_CA_COLLECTION_CONF_REMOVE_POST");

            ErrorDialogUtils.showMessageDialog(compatActivity, questionMsg, new MyCollectedPostDialogClickListener(this, post));
        }
    }

    /**
     * Dismisses the dialog, records a tap action on the Delete button against the confirmation
     * message, then starts the unlike.
     */
    final void onRemoveConfirmed(Post selectedPost, DialogInterface dialog, int which) {
        dialog.dismiss();

        // Analytics
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger("Tap")
                .setSourceType("Button").setSourceRef("Delete")
                .setTargetType("Message").setTargetRef("Confirmation"));

        unlikePost(selectedPost);
    }

    private void unlikePost(Post target) {
        // Replaces any earlier unlike callback, so only the most recent unlike stays strongly
        // reachable.
        unlikeListener = null;
        unlikeListener = new PostCache.FetchCallback() {
            @Override
            public void onSuccess() {

                if (posts != null) {

                    Iterator iterator = posts.iterator();

                    while (iterator.hasNext()) {
                        Post post = (Post) iterator.next();

                        // Posts are matched by id with ==, and only the first match is removed.
                        if (post != null && post.getPostId() == target.getPostId()) {
                            iterator.remove();
                            break;
                        }
                    }

                    if (adapter != null) {
                        adapter.setPosts(posts);
                        // Removing the last post switches to the empty view.
                        if (adapter != null && adapter.getItemCount() == 0) {
                            setEmptyVisible(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                AppLogger.debug("MyCollectedPostFragment", "unlike fail");
            }
        };

        // Cancels the like for the USER feed under the session's user key.
        PostCache.getInstance().cancelLike(PostCache.FeedType.USER, UserSession.getInstance().getUserKey(), target, new WeakReference<>(unlikeListener));
    }

    private void setupScrollListener() {

        // EndlessScrollListener2 is built from a LinearLayoutManager, so the listener is installed
        // only when such a layout manager exists.
        boolean isOnLayoutCreated = ((mRecyclerView != null && mRecyclerView.getLayoutManager() != null) && (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager));

        if (isOnLayoutCreated) {
            // Removes the previous listener so repeated resets do not stack listeners that load
            // the same page twice.
            if (mRecyclerView != null && scrollListener != null) mRecyclerView.removeOnScrollListener(scrollListener);
            if (mRecyclerView != null) {
                scrollListener = new EndlessScrollListener2((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
                    @Override
                    public void onLoadMore(int p) {
                        // The listener's page number becomes page, and loadPosts slices that page
                        // of the likes.
                        page = p;

                        loadPosts();
                    }
                };
                mRecyclerView.addOnScrollListener(scrollListener);
            }
        }
    }

    private void initLoadListener() {
        // Created once and reused until onDestroyView clears it.
        if (loadListener == null) {
            loadListener = new PostCache.FetchCallback() {
                @Override
                public void onSuccess() {
                    // Refresh results arriving after detachment are ignored.
                    if (!isAdded()) {
                        return;
                    }
                    fetchPostDetails();
                }

                @Override
                public void onFailure() {
                    // A failed refresh shows the empty view, which also hides the placeholder.
                    setEmptyVisible(true);
                }
            };
        }
    }
}
