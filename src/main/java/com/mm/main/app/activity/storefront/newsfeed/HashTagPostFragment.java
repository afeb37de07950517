/*
 * Shows every approved post for one hashtag in a two-column staggered grid, fed from the shared
 * PostCache. The tag arrives as a serialized argument. onViewCreated reads it, builds the adapter
 * and starts a refresh. PostCache then answers through onPageLoaded, onSuccess or onError, and
 * scrolling near the end asks the cache for further pages. The page and offset those callbacks
 * report are kept here, reset by pull-to-refresh and read back by isAvailable. View and follow
 * actions are recorded with AnalyticsManager, and the key returned for the view record is stored
 * so later action records and sharing can reference it.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.FeedItem;
import com.mm.main.app.activity.storefront.base.FollowHost;
import com.mm.main.app.activity.storefront.outfit.CollageLauncher;
import com.mm.main.app.adapter.strorefront.post.PostFeedAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.decoration.StaggeredGridSpacingDecoration;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.layout.StaggeredGridLayoutManagerWithFastScroll;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.Availability;
import com.mm.main.app.utils.EndlessScrollListener;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class HashTagPostFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, FollowHost, NewsFeedListener, PostCache.PageListener, PostCache.FetchCallback, Availability {
    private boolean loading = false;
    /**
     * Last page number and offset reported by PostCache in onPageLoaded. The scroll listener also
     * overwrites page before each fetch, and onRefresh sets both back to 0.
     */
    private int page, offset;
    /**
     * hashTag stays null until onViewCreated finds a Tag argument. listTag is computed once per
     * instance from the class's simple name through StringUtils2.appendTimestamp and handed to the
     * adapter.
     */
    private String hashTag, listTag = StringUtils2.appendTimestamp(HashTagPostFragment.class.getSimpleName());

    @BindView(R.id.rvPost)
    RecyclerView rvPost;

    private StaggeredGridSpacingDecoration itemDecoration;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created only by setupAdapter, so it stays null when no tag argument is supplied; this is why
     * onSuccess and onPageLoaded check it.
     */
    private PostFeedAdapter postAdapter;
    /**
     * Tag read from the arguments. It is also passed to sharing and to the collage launcher, which
     * both receive null if the argument was absent.
     */
    private Tag tag;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.btnShare)
    ImageView btnShare;

    @BindView(R.id.lnCreatePost)
    LinearLayout lnCreatePost;

    @BindView(R.id.tvJoinDiscussion)
    TextView tvJoinDiscussion;

    @BindView(R.id.llNoResult)
    LinearLayout llNoResult;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hash_tag_post_list, container, false);
        // Binding must happen before anything below touches the @BindView fields; the returned
        // unbinder is handed to the base class through setUnbinder.
        setUnbinder(ButterKnife.bind(this, view));

        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3);

        tvJoinDiscussion.setText(StringUtils2.getLocalizedString("LB_CA_HASHTAG_JOINTOPIC"));

        // Two vertical columns; the spacing decoration below is built with the same column count
        // of 2.
        final StaggeredGridLayoutManagerWithFastScroll layoutManager = new StaggeredGridLayoutManagerWithFastScroll(2, StaggeredGridLayoutManager.VERTICAL);
        rvPost.setLayoutManager(layoutManager);
        rvPost.setNestedScrollingEnabled(true);
        rvPost.setHasFixedSize(true);

        rvPost.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // The page number comes from EndlessScrollListener and is stored before the fetch
                // so getPage and isAvailable see it. Both callbacks are wrapped in WeakReference
                // so a pending request does not keep this fragment reachable.
                page = currentPage;
                // Triggered only when new data needs to be appended to the list
                PostCache.getInstance().fetchPostPage(PostCache.FeedType.HASH_TAG, hashTag, page, new WeakReference<PostCache.FetchCallback>(HashTagPostFragment.this), new WeakReference<PostCache.PageListener>(HashTagPostFragment.this));
            }
        });

        rvPost.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling down by more than 5 px hides the create-post bar, and scrolling up by
                // more than 5 px shows it again. Movements between -5 and 5 leave it as is, and
                // the isShown checks skip calls that would not change anything.
                if (dy > 5 && lnCreatePost.isShown()) {
                    setCreatePostVisible(false);
                } else if (dy < -5 && !lnCreatePost.isShown()) {
                    setCreatePostVisible(true);
                }
            }
        });

        // Spacing of 12 dp converted to whole pixels for the 2-column grid.
        itemDecoration = new StaggeredGridSpacingDecoration(2, DensityUtils.dipToPxRounded(12), true);
        rvPost.addItemDecoration(itemDecoration);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CodeInjectPluginAgent.onViewClick(v);
                // Passes the view key stored by onViewKeySet together with the current tag, which
                // is null if no argument was given.
                ShareManager.getInstance().share(getCompatActivity(), HashTagPostFragment.this,getViewKey(), ShareManager.ShareType.HASH_TAG, tag);
            }
        });

        return view;
    }

    private void setCreatePostVisible(boolean visible) {
        lnCreatePost.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Nothing is loaded without the ARG_HASH_TAG argument: adapter, title and request are all
        // skipped. The view is still recorded below, with a null display name.
        if (getArguments() != null) {
            tag = (Tag) getArguments().getSerializable("ARG_HASH_TAG");
            if (tag != null) {
                hashTag = tag.getTag();
                tvTitle.setText(String.format("#%s", hashTag));
                // The adapter is created before loadPosts so the first onPageLoaded finds it and
                // fills it. Otherwise that callback would only create the adapter.
                setupAdapter();
                loadPosts();
            }
        }

        // AnalyticsManager.record returns the key of the view record; onViewKeySet stores it for
        // later action tracks and sharing.
        onViewKeySet(AnalyticsManager.getInstance().record(buildViewTrack()));
    }

    private void setupAdapter() {
        // Uses the same feed type and hashTag as the PostCache requests in this class, and the
        // fragment itself fills several of the adapter's parameters.
        postAdapter = new PostFeedAdapter(this, getCompatActivity(), 0, this, null, listTag, PostCache.FeedType.HASH_TAG, hashTag, HashTagPostFragment.this, this);
        postAdapter.setHeaderVisible(false);
        postAdapter.setScreen((FollowHost) this);
        rvPost.setAdapter(postAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPageLoaded(final int newPage, final int offset) {
        // Cache callbacks can arrive after the fragment is detached; returning early avoids
        // touching views in that state.
        if (!isAdded()) return;

        stopRefreshing();
        this.page = newPage;
        this.offset = offset;

        if (postAdapter != null && rvPost.getAdapter() != null) {
            // Reads the full approved list for this tag from the cache, not just the new page, and
            // replaces the adapter's contents with it. A null or empty list swaps the grid for the
            // no-result view.
            final List<Post> posts = PostCache.getInstance().getApprovedPosts(PostCache.FeedType.HASH_TAG, hashTag);
            if (posts != null && posts.size() > 0) {
                rvPost.setVisibility(View.VISIBLE);
                llNoResult.setVisibility(View.GONE);
                postAdapter.setPostsAndHeader(posts, false);
            } else {
                rvPost.setVisibility(View.GONE);
                llNoResult.setVisibility(View.VISIBLE);
            }
        } else {
            // Only builds the adapter here; the posts from this callback are not shown until a
            // later onPageLoaded.
            setupAdapter();
        }
    }

    @Override
    public void onError() {
        stopRefreshing();
    }

    @Override
    public void onSuccess() {
        // Redraws whatever the adapter already holds; the list itself is replaced only in
        // onPageLoaded.
        if (postAdapter != null) {
            postAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isAvailable(){
        // Delegates to PostCache with the page and offset last stored here, so the answer changes
        // after onRefresh resets both to 0.
        return PostCache.getInstance().shouldStopPaging(getPage(),getOffset());
    }

    public int getPage() {
        return page;
    }

    public int getOffset() {
        return offset;
    }

    private void stopRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void loadPosts() {
        // The spinner is turned on here for both the first load and pull-to-refresh; only
        // onPageLoaded and onError turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        PostCache.getInstance().refreshFeed(
                PostCache.FeedType.HASH_TAG,
                hashTag,
                new WeakReference<PostCache.FetchCallback>(HashTagPostFragment.this),
                new WeakReference<PostCache.PageListener>(HashTagPostFragment.this));
    }

    @Override
    public void onRefresh() {
        // Both counters return to 0 before refreshing so isAvailable starts from the first page
        // again.
        offset = 0;
        page = 0;
        loadPosts();
    }

    @Override
    public void onPositionClick(int id) {
        PostActions.openBrand(this, id);
    }

    @Override
    public void onPositionRemoved(int id) {
        PostActions.openMerchant(this, id);
    }

    @Override
    public void onPostPositionClick(Post post, int viewCount) {

    }

    @Override
    public void onUserClick(User user) {
        PostActions.openUserProfile(this, user.getUserKey());
    }

    @Override
    public void onSkuClick(Sku sku, @Nullable Post post) {
        PostActions.openProduct(this, sku, post);
    }

    @Override
    public void onPostClick(Post post) {
        // onPostClick and onPostRemoved both open the post detail with the USER feed type and the
        // CuratorFeed source label.
        PostActions.openPost(PostCache.FeedType.USER, "CuratorFeed", this, post);
    }

    @Override
    public void onPostRemoved(Post post) {
        PostActions.openPost(PostCache.FeedType.USER, "CuratorFeed", this, post);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onViewKeySet(String viewKey) {
        setViewKey(viewKey);
    }

    @Override
    public <T extends FeedItem> void onFollowChanged(boolean isFollowing, T item) {
        trackFollowAction(isFollowing);
    }

    @OnClick(R.id.lnCreatePost)
    void onCreatePost(){
        // Starts post creation pre-filled with this tag; reached through the click listener that
        // the view binding sets on lnCreatePost.
        CollageLauncher.startFromFragmentWithTag(tag, this, Integer.valueOf(602));
    }

    /*
        Analytics
     */

    @Override
    public Track buildViewTrack() {
        // Only type, location and display name carry values; every other field is sent as an empty
        // string.
        Track track = new Track(AnalyticsApi.Type.View);

        String viewType = "PostTopic";
        String viewRef = "";
        String viewLocation = "Newsfeed-Post-Topic";
        String viewParams = "";
        String viewDisplayName = hashTag;
        String merchantCode = "";
        String brandCode = "";
        String authorType = "";
        String authorRef = "";
        String referrerType = "";
        String referrerRef = "";

        track.setViewType(viewType)
                .setViewRef(viewRef)
                .setViewLocation(viewLocation)
                .setViewParameters(viewParams)
                .setViewDisplayName(viewDisplayName)
                .setMerchantCode(merchantCode)
                .setBrandCode(brandCode)
                .setAuthorType(authorType)
                .setAuthorRef(authorRef)
                .setReferrerType(referrerType)
                .setReferrerRef(referrerRef);

        return track;
    }

    private void trackFollowAction(boolean isFollowing) {
        String targetType;
        // The target fields describe the signed-in user from UserSession, not the followed item.
        // The type is Curator for a curator and User otherwise, including when nobody is signed
        // in, in which case the target ref is empty.
        User user = UserSession.getInstance().getUser();
        if (user == null) {
            targetType = "User";
        } else {
            targetType = user.isCurator() ? "Curator" : "User";
        }

        String sourceRef = isFollowing ? "Follow" : "Unfollow";

        Track actionTrack = new Track(AnalyticsApi.Type.Action);
        // Uses the view key stored after onViewCreated's view record, so that record must already
        // exist for the key to be set.
        actionTrack.setViewKey(getViewKey())
                .setImpressionKey("")
                .setTargetRef(user != null ? user.getUserKey() : "")
                .setTargetType(targetType)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef(sourceRef)
                .setActionTrigger("Tap");

        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        analyticsManager.record(actionTrack);
    }
}
