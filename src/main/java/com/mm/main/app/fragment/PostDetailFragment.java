/*
 * Shows one post in a scrolling list of rows: its images, its text, up to nine comments and
 * related posts found through its tags, with a bar below for liking, sharing and writing comments.
 * The post is loaded from PostCache by id, using the mode and key taken from the arguments. The
 * load ends in onPageLoaded, which calls refreshPostItems. That method rebuilds the shared items
 * list, then fetches comments (addComments), then searches tags (searchTaggedPosts), then appends
 * related posts (addRelatedPosts). Each of these steps pushes the same items list back into
 * PostDetailRvAdapter. Refreshing, commenting and deleting a comment all call loadPost again, so
 * the screen is always rebuilt through that same path.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.core.foundation.Params;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedListener;
import com.mm.main.app.activity.storefront.search.NoSearchResultActivity;
import com.mm.main.app.adapter.strorefront.post.PostDetailRvAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.backpress.ProductFanMenuHelper;
import com.mm.main.app.blur2.BackgroundBlurrer;
import com.mm.main.app.blur2.BlurCallback;
import com.mm.main.app.checkout.FeedItem;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Comment;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.PostImage;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.response.PostSearchResponse;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.uicomponent.PinterestView;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.TagManager;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class PostDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, NewsFeedListener, PostDetailRvAdapter.CommentActionListener, PostCache.PageListener, PostCache.FetchCallback {

    /**
     * Builds the fragment with its arguments bundle. The keys written here are read back in
     * onCreateView and onViewCreated, so a key renamed here must also be renamed there.
     */
    public static PostDetailFragment newInstance(int postId, String referrer, PostCache.FeedType postManagerMode, String postManagerKey, UUID searchCriteriaKey) {
        PostDetailFragment fragment = new PostDetailFragment();
        Bundle bnd = new Bundle();
        bnd.putInt("ARG_POST_ID", postId);
        bnd.putString("USER_KEY_REFERRER", referrer);
        bnd.putSerializable("ARG_POST_MANAGER_MODE", postManagerMode);
        bnd.putString("ARG_POST_MANAGER_KEY", postManagerKey);
        bnd.putSerializable("SEARCH_CRITERIA_KEY", searchCriteriaKey);
        fragment.setArguments(bnd);
        return fragment;
    }

    /**
     * Holds the items list by reference, so this fragment and the adapter see the same rows;
     * updateItems or a notify call is still needed to redraw them.
     */
    public PostDetailRvAdapter postAdapter;
    LinearLayoutManager layoutManager;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_post)
    RecyclerView rvPost;
    @BindView(R.id.toolbar)
    Toolbar mmToolbar;
    @BindView(R.id.et_comment)
    EditText edtComment;
    @BindView(R.id.iv_btn_action)
    ImageView btnActionMore;
    @BindView(R.id.iv_btn_like)
    ImageView ivPostLike;
    @BindView(R.id.iv_btn_share)
    ImageView ivPostShare;
    @BindView(R.id.tv_like_amount)
    TextView tvLikeCount;

    private int postId;
    private String referrer;
    private PostCache.FeedType postManagerMode;
    private String postManagerKey;
    private Post post;
    private UUID searchCriteriaKey;
    private SearchCriteria searchCriteria;
    private PinterestView pinterestView;
    private Comment selectedComment;
    private Menu optionsMenu;

    /**
     * Rows in display order: image rows, one content row, comment rows, an optional view-all row,
     * then the related-posts row.
     */
    private final List<FeedItem> items = new ArrayList<>();
    /**
     * Timestamp-based id fixed when the fragment is constructed and handed to the adapter; it does
     * not change on refresh.
     */
    private final String sessionId = "PostDetailFragment" + new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.US).format(new Date());
    /**
     * Holds the mention prefix inserted by the last comment tap, so the next tap can strip it
     * before adding a new one.
     */
    private String lastMentionPrefix = "";
    /**
     * Created once in onCreateView and reused, so addRelatedPosts can find it in items with
     * contains().
     */
    private FeedItem postHeaderItem;
    private List<Post> tagPosts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_detail, container, false);
        setUnbinder(ButterKnife.bind(this, view));

        rvPost.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Only the last row gets extra bottom space; the index is checked against the
                // current items size on each layout pass.
                if (parent.getChildAdapterPosition(view) == items.size() - 1) {
                    outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.item_post_detail_bottom_space);
                }
            }
        });

        // Returning false lets the system keep its own handling of the editor action after the
        // comment is submitted.
        edtComment.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEND) {
                submitComment();
            }
            return false;
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        setupToolbar();
        tvLikeCount.setOnClickListener(v -> openLikers());

        // Reuses the search criteria registered under the passed key, if the registry still holds
        // it; otherwise a new empty criteria is created and registered, so searchCriteria is never
        // null after this block.
        if (getArguments() != null && getArguments().containsKey("SEARCH_CRITERIA_KEY")) {
            searchCriteriaKey = (UUID) getArguments().getSerializable("SEARCH_CRITERIA_KEY");
            searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaKey);
        }

        if (searchCriteria == null) {
            searchCriteria = new SearchCriteria();
            searchCriteriaKey = SearchCriteriaRegistry.getInstance().register(searchCriteria);
        }

        postHeaderItem = new FeedItem();
        postHeaderItem.setType(FeedItem.FeedType.POST);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // Missing arguments fall back to post id -1, which skips loading below, then to
            // FeedType.USER, then to the key "NewsFeed", whether the key is absent or empty.
            postId = Params.getInt(getArguments(), "ARG_POST_ID", -1);
            referrer = Params.getString(getArguments(), "USER_KEY_REFERRER");
            postManagerMode = (PostCache.FeedType) getArguments().getSerializable("ARG_POST_MANAGER_MODE") == null ? PostCache.FeedType.USER :
                    (PostCache.FeedType) getArguments().getSerializable("ARG_POST_MANAGER_MODE");
            postManagerKey = getArguments().getString("ARG_POST_MANAGER_KEY") == null
                    || getArguments().getString("ARG_POST_MANAGER_KEY").isEmpty()
                    ? "NewsFeed" : getArguments().getString("ARG_POST_MANAGER_KEY");
            // The adapter is created before the post is fetched, so the list exists, empty, while
            // the load is in flight.
            setupRecyclerView();
        }

        if (postId > -1) {
            loadPost(postId);
        }
    }

    private void loadPost(int postId) {
        // Passes this fragment twice through weak references, as page listener and as fetch
        // callback; the cache answers through onPageLoaded/onError and onSuccess/onFailure.
        PostCache.getInstance().fetchPostById(postManagerMode, postManagerKey, postId, new WeakReference<>(this), new WeakReference<>(this));
    }

    private void setupRecyclerView() {
        // Skips setup when the fragment is detached or the views are not bound yet; bindPostHeader
        // and addComments call this again later as a retry.
        if (!isAdded()) {
            return;
        }

        if (rvPost == null) {
            return;
        }

        layoutManager = new LinearLayoutManager(getCompatActivity());
        postAdapter = new PostDetailRvAdapter(getCompatActivity(), items, this, this, this, sessionId, postManagerMode, postManagerKey, post, this);
        // Must run after postAdapter is assigned, because the fan menu helper is attached to the
        // current adapter.
        setupPinterestView();

        rvPost.setLayoutManager(layoutManager);
        rvPost.setAdapter(postAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        StorefrontNavHelper.setupDiscoverMenu(getCompatActivity(), menu, inflater, true, getViewKey2());
        super.onCreateOptionsMenu(menu, inflater);
        this.optionsMenu = menu;
    }

    private void setupToolbar() {
        StorefrontNavHelper.setupToolbar(mmToolbar, getCompatActivity());
    }

    /**
     * Each click callback forwards to PostActions with this fragment as the host that does the
     * navigation.
     */
    @Override
    public void onPositionClick(int position) {
        PostActions.openBrand(this, position);
    }

    @Override
    public void onPositionRemoved(int position) {
        PostActions.openMerchant(this, position);
    }

    @Override
    public void onUserClick(User user) {
        PostActions.openUserProfile(this, user.getUserKey());
    }

    @Override
    public void onSkuClick(Sku sku, Post post) {
        PostActions.openProduct(this, sku, post);
    }

    @Override
    public void onPostClick(Post post) {
        PostActions.openPostComments(postManagerMode, postManagerKey, this, post);
    }

    /**
     * Opens another post through the URL router with fresh arguments: user feed mode, the
     * "NewsFeed" key and a newly generated search-criteria key, not this fragment's own.
     */
    @Override
    public void onPostRemoved(Post post) {
        if (post == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("ARG_POST_ID", post.getPostId());
        args.putString("USER_KEY_REFERRER", post.getUser() != null ? post.getUser().getUserKey() : "");
        args.putSerializable("ARG_POST_MANAGER_MODE", PostCache.FeedType.USER);
        args.putString("ARG_POST_MANAGER_KEY", "NewsFeed");
        args.putSerializable("SEARCH_CRITERIA_KEY", UUID.randomUUID());

        String url = "https://m.shop.example/f/" + post.getPostId();
        UrlRouter.getInstance().openUrlWithArgs(url, args);
    }

    @Override
    public void onPostPositionClick(Post post, int position) {
        if (post == null) {
            return;
        }
        // Toggles tag visibility on one image. Image rows come first in items, so image index i is
        // also adapter row i; for example, the second image is row 1, and only that row is
        // redrawn.
        post.getImages().get(position).setShowTag(!post.getImages().get(position).isShowTag());

        if (postAdapter != null) {
            postAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws rows in case cached post state changed while paused, and re-attaches the fan
        // menu that onPause detached.
        if (postAdapter != null) {
            postAdapter.notifyDataSetChanged();
            setupPinterestView();
        }
    }

    private void setupPinterestView() {
        PostDetailRvAdapter adapter = postAdapter;
        // Creates the PinterestView once and keeps it; onDestroyView clears it, so a recreated
        // view gets a new one.
        PinterestView pinterest = pinterestView != null ? pinterestView : (pinterestView = ProductFanMenuHelper.createPinterestView(getCompatActivity()));
        ProductFanMenuHelper.attachToAdapter(adapter, pinterest, getCompatActivity(), Arrays.asList(new WeakReference<>(rvPost)));
    }

    @Override
    public void onPause() {
        // Undoes setupPinterestView: detaches the helper from the list and drops all scroll
        // listeners, which onResume adds back.
        if (postAdapter != null) {
            ProductFanMenuHelper helper = postAdapter.getContent();
            helper.detachFrom(rvPost);
        }

        if (rvPost != null) {
            rvPost.clearOnScrollListeners();
        }

        super.onPause();
    }

    @Override
    public void onSuccess() {
        if (postAdapter != null) {
            postAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        // Resets the post's tag visibility to shown, so it starts with tags visible when shown
        // again.
        super.onStop();
        if (post != null) {
            post.setShowTag(true);
        }
    }

    private void refreshPostItems() {
        // Reads the post from the cache filled by loadPost; a missing post, or any status other
        // than 2, shows the deleted-post message and leaves the current rows as they are.
        post = PostCache.getInstance().findPost(postManagerMode, postManagerKey, postId);

        if (post == null || post.getStatusId().intValue() != 2) {
            ErrorDialogUtils.showErrorMessage(getCompatActivity(), StringUtils2.getLocalizedString("LB_CA_NOTIFICATION_POST_DELETED"));
            return;
        }

        // Marks the cached post as expanded and records the referrer on it before the rows are
        // built, because the adapter reads these from the post object.
        updateLikeState();
        post.setUserKeyReferrer(this.referrer);
        post.setExpand(true);

        // Clearing here also removes the comment, view-all and related-posts rows, so each reload
        // rebuilds the whole list.
        items.clear();
        // IMAGE ITEMS
        if (post.getImages() != null && post.getImages().size() > 0) {
            int count = post.getImages().size();
            for (int i = 0; i < count; i++) {
                FeedItem item = new FeedItem(FeedItem.FeedType.IMAGE);
                items.add(item);
            }
        } else if (!post.getPostImage().isEmpty()) {
            FeedItem item = new FeedItem(FeedItem.FeedType.IMAGE);
            List<PostImage> images = new ArrayList<>();

            PostImage image = new PostImage();
            image.setImage(post.getPostImage());
            image.getSkuList().addAll(post.getSkuList());
            images.add(image);
            post.setImages(images);

            items.add(item);
        }

        // CONTENT ITEM
        FeedItem item = new FeedItem(FeedItem.FeedType.CONTENT);
        items.add(item);

        // Comments are fetched asynchronously from offset 0; on success they are read back from
        // the cache, and on error addComments(null) still rebinds the rows and starts the tag
        // search.
        PostCache.getInstance().fetchCommentsForPost(postManagerMode, postManagerKey, postId, 0, new PostCache.CommentCountListener() {
            @Override
            public void onCommentCountChanged(int count) {
                List<Comment> comments = PostCache.getInstance().findComments(postId, false);
                addComments(comments);
            }

            @Override
            public void onError() {
                addComments(null);
            }
        });
        // Runs before the comment fetch answers, so image and content rows appear first.
        bindPostHeader();
    }

    /**
     * Shows the image and content rows at once; comments and related posts are appended when
     * they arrive.
     */
    private void bindPostHeader() {
        if (postAdapter == null || rvPost == null || rvPost.getAdapter() == null) {
            setupRecyclerView();
        } else {
            postAdapter.updateItems(items, post);
        }
    }

    private void addComments(List<Comment> comments) {
        // Guards the async callback against arriving after the fragment is detached, since it
        // touches views and resources.
        if (!isAdded()) {
            return;
        }

        // Add at most 9 comments
        if (comments != null) {
            for (int i = 0; i < Math.min(9, comments.size()); i++) {
                FeedItem item = new FeedItem();
                item.setType(FeedItem.FeedType.COMMENT);
                item.setComment(comments.get(i));
                items.add(item);
            }

            // A view-all row is added only for ten or more comments. For example, 12 comments give
            // 9 comment rows plus view-all; exactly 9 give 9 rows and no view-all.
            if (!comments.isEmpty() && comments.size() >= 10) {
                items.add(new FeedItem(FeedItem.FeedType.VIEW_ALL_COMMENT));
            }
        }

        if (postAdapter == null || rvPost == null || rvPost.getAdapter() == null) {
            setupRecyclerView();
        } else {
            postAdapter.updateItems(items, post);
        }

        // Related posts come from at most the first three tags parsed from the post text; a post
        // without text or tags gets no related row.
        if (post.getPostText() != null && !post.getPostText().isEmpty()) {
            List<Tag> tags = TagManager.parseTags(post.getPostText());
            if (tags != null && !tags.isEmpty()) {
                searchTaggedPosts(tags.size() >= 3 ? tags.subList(0, 3) : tags);
            }
        }
    }

    private void searchTaggedPosts(List<Tag> trimmedTags) {
        // Results from earlier searches are discarded, so each reload collects related posts
        // afresh.
        tagPosts.clear();
        // Each tag becomes its own search for page 1 with 30 results on the IO scheduler; flatMap
        // merges the responses in arrival order, and the observer handles them on the main thread.
        io.reactivex.Observable.fromIterable(trimmedTags)
                .flatMap(tag -> io.reactivex.Observable.just(tag.getTag())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io())
                        .concatMap(tagStr -> ServiceProvider.getInstance().getSearchApi().observePostSearch(tagStr, 1, 30)))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Object>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                for (Post item : ((PostSearchResponse) o).getPageData()) {
                    // The current post is skipped, so it does not list itself as related.
                    if (item.getPostId() == post.getPostId()) continue;
                    tagPosts.add(item);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (!tagPosts.isEmpty()) {
                    // Caps the related list at 20; for example, three searches yielding 45 posts
                    // keep only the first 20 in arrival order.
                    if (tagPosts.size() > 20) {
                        tagPosts = tagPosts.subList(0, 20);
                    }
                    // The related posts are stored in the hash-tag feed keyed by the first tag
                    // only; like state etc. is applied to them before they are shown.
                    PostCache.getInstance().getOrCreateFeed(PostCache.FeedType.HASH_TAG, trimmedTags.get(0).getTag()).addAll(tagPosts);
                    PostCache.getInstance().applyPostActivities(PostCache.FeedType.HASH_TAG, trimmedTags.get(0).getTag(), tagPosts, new WeakReference<>(new PostCache.FetchCallback() {
                        @Override
                        public void onSuccess() {
                            addRelatedPosts();
                        }

                        @Override
                        public void onFailure() {

                        }
                    }), true);
                }
            }
        });
    }

    private void addRelatedPosts() {
        if (!isAdded()) {
            return;
        }

        // Gives the shared header item the current related posts. If the row is missing, because
        // refreshPostItems cleared items, it is appended and the adapter rebinds; otherwise only a
        // full redraw is needed.
        postHeaderItem.setPosts(tagPosts);
        if (!items.contains(postHeaderItem)) {
            items.add(postHeaderItem);
            postAdapter.updateItems(items, post);
        } else {
            postAdapter.notifyDataSetChanged();
        }
    }

    private void showNoSearchResult() {
        // Blurs the current screen first, then opens the no-result screen without animation; its
        // result returns to onActivityResult with request code 1002.
        final Intent intent = new Intent(getCompatActivity(), NoSearchResultActivity.class);
        BackgroundBlurrer.getInstance().startBlur(getCompatActivity(), new BlurCallback() {
            @Override
            public void onBlurComplete() {
                StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                PostDetailFragment.this.startActivityForResult(intent, 1002);
            }
        });
    }

    public void openCategory(Category category, boolean fromSearch) {
        // Reset Zone Styles
        ZoneStyleCache.forZone(searchCriteria.getZoneType()).setStyles(null);

        Bundle args = new Bundle();
        args.putSerializable("EXTRA_CATEGORY", category);
        args.putBoolean("EXTRA_FROM_SEARCH_PAGE", fromSearch);

        // The category may be null, as when called from searchPosts, where the product list works
        // from the search page flag alone.
        BaseFragment fragment = new ContainerProductListFragment();
        fragment.setArguments(args);
        replaceWithFragment(fragment);
    }

    private void searchPosts(boolean shouldNavigate, boolean isAutoSearch) {
        // Forces search type SEARCH, then asks for page 1 with 30 results. With no results, the
        // no-result screen is posted to the main thread only when shouldNavigate is true. With
        // results, the product list opens, and fromSearch is true unless isAutoSearch. For
        // example, searchPosts(true, false) with hits calls openCategory(null, true).
        searchCriteria.setSearchType(SearchCriteria.SearchType.SEARCH);
        SearchRequests.buildSearchRequest(searchCriteria, 1, 30).enqueue(new ApiCallback<SearchResponse>(getCompatActivity()) {
            @Override
            public void onSuccess(retrofit2.Response<SearchResponse> response) {
                if (response.body().getPageData().size() == 0) {
                    if (shouldNavigate) {
                        new Handler(Looper.getMainLooper()).post(() -> showNoSearchResult());
                    }
                } else {
                    openCategory(null, !isAutoSearch);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled, and each is keyed by request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001: {
                    // Chooses the target in a fixed order: first brand, then merchant, then a
                    // plain search. Only the brand case returns early.
                    if (searchCriteria.getBrandid() != null && searchCriteria.getBrandid().size() > 0) {
                        replaceWithFragment(BrandLandingFragment.newInstance(searchCriteria.getBrandid().get(0).getBrandId()));
                        return;
                    } else if (searchCriteria.getMerchantid() != null && searchCriteria.getMerchantid().size() > 0) {
                        Merchant m = searchCriteria.getMerchantid().get(0);
                        Bundle args = new Bundle();
                        args.putInt("DISCOVER_PAGE_TYPE", 0);
                        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/#/merchant/" + m.getMerchantId(), args);
                    } else {
                        searchPosts(true, false);
                    }
                    break;
                }

                case 1002: {
                    // After returning from the no-result screen, the search runs again only if
                    // some criterion or query is set, and it is told not to navigate, so an empty
                    // result does not reopen that screen.
                    if (searchCriteria.getCategoryid() != null
                            || searchCriteria.getBrandid() != null
                            || searchCriteria.getMerchantid() != null
                            || !TextUtils.isEmpty(searchCriteria.getQueryString())) {
                        searchPosts(false, false);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public Track getViewTrack() {
        // No view track exists until the post has loaded.
        if (post == null) {
            return null;
        }

        return new Track(AnalyticsApi.Type.View)
                .setViewType("Post")
                .setViewRef(String.valueOf(postId))
                .setViewLocation("PostDetail")
                .setViewParameters("")
                .setViewDisplayName(StringUtils2.getLocalizedString("LB_CAPP_POST"))
                .setMerchantCode("").setBrandCode("").setAuthorType("").setAuthorRef("")
                .setReferrerRef("").setReferrerType("");
    }

    @Override
    public void onViewKeySet(String viewKey) {
        super.onViewKeySet(viewKey);
        // Forwards the view key to the adapter when it already exists; an adapter created later
        // gets no key from here.
        if (postAdapter != null) {
            postAdapter.setViewKey(viewKey);
        }
    }

    @Override
    public void onDestroyView() {
        if (rvPost != null) {
            // Detaching the adapter lets the RecyclerView release its row views before the view
            // hierarchy is destroyed.
            rvPost.setAdapter(null);
        }
        pinterestView = null;

        super.onDestroyView();
    }

    @Override
    public void onPageLoaded(int fetchCount, int totalCount) {
        // Stops the spinner before the isAdded check; stopRefreshing has its own guard.
        stopRefreshing();
        if (!isAdded()) {
            return;
        }

        refreshPostItems();
    }

    @Override
    public void onError() {
        stopRefreshing();
    }

    private void stopRefreshing() {
        if (!isAdded()) {
            return;
        }

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onViewAllClick() {
        PostActions.openPostComments(postManagerMode, postManagerKey, this, post);
    }

    @Override
    public void onCommentClick(Comment comment) {
        // Own comments are ignored, so a user cannot mention themselves.
        if (edtComment == null
                || comment == null
                || comment.getDisplayName() == null) {
            return;
        }

        if (comment.getUserKey().equals(UserSession.getInstance().getUserKey())) {
            return;
        }

        String commentText = edtComment != null ? edtComment.getText().toString() : "";
        // Swaps the mention instead of stacking it. For example, text "@Amy hello" with last
        // prefix "@Amy ", after tapping Bob's comment, becomes "@Bob hello", with the cursor moved
        // to the end.
        String commentFormat = String.format("@%s ", comment.getDisplayName());
        edtComment.setText(String.format("%s%s", commentFormat, commentText.replace(lastMentionPrefix, "")));
        if (edtComment.getText() != null) {
            edtComment.setSelection(edtComment.getText().toString().length());
        }

        lastMentionPrefix = commentFormat;
    }

    @Override
    public void onCommentDelete(Comment comment) {
        // Only remembers the comment; the delete happens once the context menu item is chosen in
        // onContextItemSelected.
        selectedComment = comment;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == org.chromium.content.R.id.color_button_swatch) {
            confirmDeleteComment(selectedComment);
        }
        return super.onContextItemSelected(item);
    }

    public void confirmDeleteComment(Comment comment) {
        if (comment == null) return;
        // Asks for confirmation; the positive button calls deleteComment with the same comment.
        ErrorDialogUtils.showConfirmDialog(getContext(), null, StringUtils2.getLocalizedString("LB_CA_DEL_COMMENT_CONF"), (dialog, which) -> deleteComment(comment, dialog, which));
    }

    final void deleteComment(Comment comment, DialogInterface dialog, int which) {
        // Deletes by the comment's correlation key. Success records the delete in analytics, and
        // both outcomes reload through onRefresh; both check isAdded first, since the answer may
        // come after detach.
        PostCache.getInstance().deleteComment(postManagerMode, postManagerKey, comment.getCorrelationKey(), postId, new PostCache.CommentCountListener() {
            @Override
            public void onCommentCountChanged(int count) {
                if (!isAdded()) {
                    return;
                }

                trackCommentDelete(comment);
                onRefresh();
            }

            @Override
            public void onError() {
                if (!isAdded()) {
                    return;
                }

                onRefresh();
            }
        });
    }

    @Override
    public void onCommentAvatarClick(Comment comment) {
        if (comment == null || comment.getUserKey() == null) {
            return;
        }
        replaceWithFragment(UserProfileFragment.newInstance(comment.getUserKey()));
    }

    @OnClick(R.id.iv_btn_action)
    void onMoreActionClick() {
        if (post == null) {
            return;
        }
        // The author sees the current-user menu; everyone else, and posts without a user, get the
        // other menu.
        PopupMenu popup = new PopupMenu(getCompatActivity(), btnActionMore);
        if (post.getUser() != null) {
            if (UserSession.getInstance().getUserKey().equals(post.getUser().getUserKey())) {
                popup.getMenuInflater().inflate(R.menu.popup_menu_post_current_user, popup.getMenu());
            } else {
                popup.getMenuInflater().inflate(R.menu.popup_menu_post_another_user, popup.getMenu());
            }
        } else {
            popup.getMenuInflater().inflate(R.menu.popup_menu_post_another_user, popup.getMenu());
        }

        popup.setOnMenuItemClickListener(this::onPostMenuItemSelected);
        popup.show();

        // GrowingIO tracking hooks for the shown popup
        boolean tracked = false;
        if (VdsAgent.isRightClass("android/support/v7/widget/PopupMenu", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) (Object) popup);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/support/v7/widget/PopupMenu", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) popup);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/support/v7/widget/PopupMenu", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) popup);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/support/v7/widget/PopupMenu", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((android.widget.PopupMenu) (Object) popup);
        }
    }

    /**
     * Always returns true, so every item is treated as handled, even ones not matched here.
     */
    final boolean onPostMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete_post:
                ErrorDialogUtils.showTwoButtonDialog(getActivity(), "", StringUtils2.getLocalizedString("LB_DELETE_POST_MESSAGE"), StringUtils2.getLocalizedString("BTN_IMG_DEL"), StringUtils2.getLocalizedString("LB_CA_CANCEL"),
                        this::deletePost, PostDetailFragment::dismissDialog);
                break;

            case R.id.action_report_post:
                reportPost();
                break;
        }

        return true;
    }

    final void deletePost(DialogInterface dialog, int which) {
        // Hides the post in the cache, then unlikes it. The screen then closes the activity if
        // this is the only back-stack entry, or pops back otherwise. Nothing happens on failure.
        PostCache.getInstance().hidePost(postManagerMode, postManagerKey, post.getPostId(), new PostCache.FetchCallback() {
            @Override
            public void onSuccess() {
                if (getActivity() == null) {
                    return;
                }
                PostCache.getInstance().unlikePost(postManagerMode, postManagerKey, post.getPostId(), null);

                if (getActivity().getSupportFragmentManager() != null) {
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 1) {
                        getActivity().finish();
                    } else {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void reportPost() {
        // Users who are not logged in are sent to login with the report request code instead of
        // reporting.
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            PostActions.requireLogin(LoginAction.REPORT_POST_LOGIN_REQUEST_CODE, post, getCompatActivity());
            return;
        }
        PostActions.reportPost(getActivity(), post);
    }

    @OnClick(R.id.iv_btn_like)
    void onLikeClick() {
        // After the like toggles, updateLikeState redraws the icon and count from the cached post.
        PostActions.toggleLike(postManagerMode, postManagerKey, getActivity(), ivPostLike, post, postAdapter, new PostCache.FetchCallback() {
            @Override
            public void onSuccess() {
                updateLikeState();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /** The like count opens the list of users who liked the post. */
    private void openLikers() {
        // Does nothing until the post has loaded; the like count is passed on with the post id to
        // the likers screen.
        if (post == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("ARG_POST_ID", postId);
        args.putInt("ARG_LIKE_COUNT", post.getLikeCount());
        args.putString("ARG_POST_MANAGER_KEY", postManagerKey);
        args.putSerializable("ARG_POST_MANAGER_MODE", postManagerMode);
        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/post/like/" + postId, args);
    }

    private void updateLikeState() {
        if (post != null && isAdded()) {
            // A post counts as liked only with a non-empty session user key and a like recorded in
            // the cache. A liked post showing 0 likes is bumped to 1, so the red heart never shows
            // next to zero.
            if (UserSession.getInstance().getUserKey() != null
                    && !UserSession.getInstance().getUserKey().isEmpty() && PostCache.getInstance().isPostLikedByUser(post)) {
                if (post.getLikeCount() == 0) {
                    post.incrementLikeCount();
                }
                ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_red));
                post.setLiked(true);
            } else {
                ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_grey));
                post.setLiked(false);
            }
            tvLikeCount.setText(String.valueOf(post.getLikeCount()));
        }
    }

    @OnClick(R.id.iv_btn_share)
    void onSharePost() {
        PostActions.openSharing(getActivity(), getViewKey2(), post);
    }

    private void submitComment() {
        // Checks run in order: login, network, non-blank text, valid post id. Only a valid user
        // with a connection and real text reaches the request.
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            final LoginAction action = new LoginAction(getCompatActivity(), LoginAction.COMMENT_POST_LOGIN_REQUEST_CODE, true);
            LoginManager.getInstance().launchLoginWithFlag(action, true);
            return;
        }

        if (!NetworkUtils.isConnected()) {
            ErrorDialogUtils.createErrorDialog(getCompatActivity());
            return;
        }

        if (TextUtils.isEmpty(edtComment.getText().toString().trim())) {
            return;
        }

        if (postId <= 0) {
            return;
        }

        // A fresh correlation key tags the new comment, the same key later used to delete it.
        String correlationKey = StringUtils2.randomUuid();
        PostCache.getInstance().addComment(postManagerMode, postManagerKey, postId, edtComment.getText().toString(), correlationKey, new PostCache.CommentCountListener() {
            @Override
            public void onCommentCountChanged(int count) {
                // On success the box is cleared, the keyboard is hidden and the post reloads,
                // which rebuilds the comment rows.
                if (edtComment != null) {
                    edtComment.setText("");
                }
                if (getCompatActivity() != null) {
                    ActivityUtil.hideKeyboard(getCompatActivity());
                }
                loadPost(postId);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onRefresh() {
        // The spinner is shown here and stopped by onPageLoaded or onError when the reload
        // answers.
        mSwipeRefreshLayout.setRefreshing(true);
        loadPost(postId);
    }

    private void trackCommentDelete(Comment comment) {
        if (comment == null) return;

        // Missing impression or correlation keys are sent as empty strings, not null.
        String impressionKey = comment.getImpressionKey() != null ? comment.getImpressionKey() : "";
        String correlationKey = comment.getCorrelationKey() != null ? comment.getCorrelationKey() : "";

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("DeleteComment")
                .setTargetType("Comment")
                .setTargetRef(correlationKey);
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Fetch failures from the cache change nothing on screen.
     */
    @Override
    public void onFailure() {
    }
}
