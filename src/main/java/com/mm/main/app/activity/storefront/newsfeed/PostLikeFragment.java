/*
 * Shows the users who liked one post, one page of up to 30 likes at a time. The post id, the
 * starting like count and the feed type and key used to find the post in PostCache come from the
 * fragment arguments. Pull-to-refresh and the first view creation both go through refresh(), which
 * resets paging and calls loadPage(); the endless scroll listener asks for later pages while
 * hasMorePages is true. Each response goes to handleResponse(), which may put the current user's
 * like from PostCache at the top and then pushes the updated count to the title and to the cached
 * Post.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.UserProfileFragment;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.request.PostLike;
import com.mm.main.app.schema.response.PostLikeResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.EndlessScrollListener2;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class PostLikeFragment extends BaseFragment implements PostLikeRvAdapter.OnLikeClickListener {

    @BindView(R.id.txtTitle)
    TextView tvTitle;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private PostLikeRvAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Every like row loaded so far, in display order. The adapter keeps its own copy, so rows
     * added here only show after setItems() is called.
     */
    private List<PostLike> likes = new ArrayList<>();
    /**
     * Stays -1 until the arguments supply a post id.
     */
    private int postId = -1;
    /**
     * One-based number of the last page requested; handleResponse() reads it to decide whether
     * more pages exist.
     */
    private int page = 1;
    /**
     * True once the current user's like from PostCache has been put into the list during this
     * refresh cycle, so later pages don't add it again.
     */
    private boolean likedByMe = false;
    private int likeCount = 0;
    /**
     * When true, the next handled response writes the like count to the title and to the cached
     * Post; it is then cleared.
     */
    private boolean needsPostRefresh = true;
    private String postManagerKey;
    private PostCache.FeedType postManagerMode;
    /**
     * Set by each response and checked by the scroll listener before it loads the next page.
     */
    private boolean hasMorePages = false;
    private EndlessScrollListener2 scrollListener;

    /**
     * Starts again from page 1: resets the scroll listener's paging, clears the cached-like flag
     * and asks the next response to publish the count, then requests the first page and empties
     * the list so that page's rows aren't added after stale ones.
     */
    private void refresh() {
        page = 1;
        likedByMe = false;
        if (scrollListener != null) scrollListener.reset();

        mSwipeRefreshLayout.setRefreshing(true);
        needsPostRefresh = true;
        loadPage(page);
        likes.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_like, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a network connection the spinner is stopped right away and an error is shown, so
        // refresh() never leaves it spinning with no request sent.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (!NetworkUtils.isNetworkAvailable()) {
                StatusAlertUtil.showNetworkError(getCompatActivity());
                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
            } else {
                refresh();
            }
        });
        setupRecyclerView();

        // The arguments are read after setupRecyclerView() but before refresh(), so the first
        // request already uses the right post id.
        if (getArguments() != null) {
            postId = getArguments().getInt("ARG_POST_ID");
            likeCount = getArguments().getInt("ARG_LIKE_COUNT");
            postManagerKey = getArguments().getString("ARG_POST_MANAGER_KEY");
            postManagerMode = (PostCache.FeedType) getArguments().getSerializable("ARG_POST_MANAGER_MODE");
            // Shows the like count passed in by the caller until the first response replaces it.
            showLikeCount(likeCount);
        }

        // Loads the first page whenever the view is created.
        refresh();
    }

    @Override
    public void onDestroyView() {
        // Takes the scroll listener and adapter off the RecyclerView before the view is released,
        // so a destroyed view no longer points at this fragment's listener and adapter.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(null);
        }
        super.onDestroyView();
    }

    private void setupRecyclerView() {
        adapter = new PostLikeRvAdapter(getCompatActivity(), likes, this);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        addScrollListener();
    }

    private void addScrollListener() {
        // The listener counts pages itself, but only asks for a new one while the last response
        // reported more likes than have been requested so far.
        scrollListener = new EndlessScrollListener2(layoutManager) {
            @Override
            public void onLoadMore(int nextPage) {
                if (hasMorePages)
                    loadPage(nextPage);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * The page size 30 sent here must match the 30 used in handleResponse() to work out
     * hasMorePages.
     */
    private void loadPage(int page) {
        this.page = page;
        ServiceProvider.getInstance().getSearchApi()
                .getPostLikes(postId, this.page, 30)
                .enqueue(new ApiCallback<PostLikeResponse>(getCompatActivity()) {
                    @Override
                    public void onSuccess(retrofit2.Response<PostLikeResponse> response) {
                        // The refresh spinner is only stopped here, on a successful response.
                        if (response.isSuccessful()) {
                            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                            handleResponse(response.body());
                        }
                    }
                });
    }

    private void handleResponse(PostLikeResponse response) {
        // A response with no page data is ignored: the count, the list and hasMorePages all stay
        // as they were.
        if (response.getPageData() == null) return;

        likeCount = response.getHitsTotal();

        // For example, with 65 likes in total, page 2 gives 65 > 60 so another page is allowed,
        // and page 3 gives 65 > 90, which is false, so paging stops.
        hasMorePages = likeCount > page * 30;

        PostLike currentUserLike = null;
        boolean likedCacheByMe = false;

        // Looks for a like in PostCache for this post with status id 2, but only until it has been
        // merged once in this refresh cycle.
        if (!likedByMe) {
            for (PostLike plo : PostCache.getInstance().getPostLikes()) {
                if (plo.getPostId() == postId && plo.getStatusId() == 2) {
                    likedCacheByMe = true;
                    currentUserLike = plo;

                    // use the current user's name and image for the cached like
                    if (UserSession.getInstance().getUser() != null) {
                        currentUserLike.setDisplayName(UserSession.getInstance().getUser().getDisplayName());
                        currentUserLike.setProfileImage(UserSession.getInstance().getUser().getProfileImage());
                    }

                    break;
                }
            }
        }

        // This local variable hides the field of the same name. It only says whether the current
        // user's key appears on this page, while this.likedByMe says whether the cached like was
        // already added.
        boolean likedByMe = false;
        for (PostLike like : response.getPageData()) {
            if (like.getUserKey().equals(UserSession.getInstance().getUserKey())) {
                likedByMe = true;
                break;
            }
        }

        // If the cached like is not yet on the server's page, it goes first in the page data and
        // the count goes up by one. For example, a total of 10 becomes 11 in the title and in the
        // cached Post.
        if (likedCacheByMe && !likedByMe && !this.likedByMe) {
            response.getPageData().add(0, currentUserLike);
            likeCount++;
            needsPostRefresh = true;
            this.likedByMe = true;
        } else if (likedCacheByMe && likedByMe && this.likedByMe) {
            response.getPageData().add(0, currentUserLike);
            for (PostLike like : response.getPageData()) {
                if (like.getUserKey().equals(currentUserLike.getUserKey())) {
                    response.getPageData().remove(like);
                    break;
                }
            }
            likeCount--;
            needsPostRefresh = true;
            this.likedByMe = true;
        }

        // Adds the page to the running list, then gives the adapter a fresh copy of the whole
        // list.
        likes.addAll(response.getPageData());
        adapter.setItems(likes);

        // Runs on the first response after a refresh, or after the cached like changed the count,
        // and keeps the Post in PostCache in step with the count shown here.
        if (needsPostRefresh) {
            showLikeCount(likeCount);
            Post post = PostCache.getInstance().findPost(postManagerMode, postManagerKey, postId);
            if (post != null) {
                post.setLikeCount(likeCount);
            }
            needsPostRefresh = false;
        }
    }

    private void showLikeCount(int likeCount) {
        // Skipped when the fragment is not attached, because getString() needs a host.
        if (!isAdded()) return;

        // The localized title holds a "{0}" placeholder. For example, a count of 12 puts "12" in
        // its place.
        tvTitle.setText(getString(R.string.LB_CA_POST_LIKE_COUNT)
                .replace("{0}", String.valueOf(likeCount)));
    }

    @Override
    public void onLikeClick(PostLike like) {
        // A null like opens nothing; otherwise the liker's profile replaces this fragment.
        if (like == null)
            return;

        UserProfileFragment fragment = UserProfileFragment.newInstance(like.getUserKey());
        replaceWithFragment(fragment);
    }

    @Override
    public Track getTrack() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 874 is the request code the adapter passes to each row's follow button, so its result
        // comes back here. On RESULT_OK the followed users are reloaded and the rows are redrawn,
        // because bind() reads each row's follow state from FollowManager again.
        if (requestCode == 874) {
            if (resultCode == Activity.RESULT_OK) {
                FollowManager.getInstance().fetchUsers(getCompatActivity(),
                        new FollowManager.FollowLoadCallback() {
                            @Override
                            public void onBrandsLoaded() {

                            }

                            @Override
                            public void onUsersLoaded() {
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onMerchantsLoaded() {

                            }
                        });
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
