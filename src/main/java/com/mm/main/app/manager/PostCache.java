/*
 * Keeps in-memory post lists, one per feed type and feed key, mirrors the news, curator and
 * profile feeds plus comments, likes, users and SKUs into ObjectBox, and keeps both in step with
 * the post and search services. fetchPosts picks request parameters per feed type and passes each
 * page to handlePostPage, which replaces or extends the feed, reconciles the snapshot that
 * refreshFeed took, and has applyPostActivities fill in counts, comments and like lists.
 * syncPendingLikes snapshots postLikes before fetchPostLikes reloads them, so applyPostLikes can
 * reapply local like changes. Other actions wait for the server, then patch cached posts and save
 * them asynchronously.
 */
package com.mm.main.app.manager;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.Comment;
import com.mm.main.app.schema.Comment_;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Merchant_;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.PostActivity;
import com.mm.main.app.schema.Post_;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Sku_;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.User_;
import com.mm.main.app.schema.request.ChangeCommentStatusRequest;
import com.mm.main.app.schema.request.ChangeLikeStatusRequest;
import com.mm.main.app.schema.request.ChangeStatusRequest;
import com.mm.main.app.schema.request.PostLike;
import com.mm.main.app.schema.request.PostLike_;
import com.mm.main.app.schema.request.SaveCommentRequest;
import com.mm.main.app.schema.response.CommentSearchResponse;
import com.mm.main.app.schema.response.PostLikeResponse;
import com.mm.main.app.schema.response.PostSearchResponse;
import com.mm.main.app.schema.response.QueueResponse;
import com.mm.main.app.schema.response.SaveCommentResponse;
import com.mm.main.app.schema.response.SubmitPostResponce;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.TagManager;

import io.objectbox.Box;
import io.objectbox.TxCallback;
import io.objectbox.query.QueryBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Manager instance for handling an in-memory cache of posts for
 * merchants, users & hashtags.
 * <p>
 * Primarily fetches data from server, manages paging and keeps data in
 * sync.
 */
public final class PostCache {
    /**
     * Boxes are opened once in the constructor and used by the save and load helpers; persistFeed
     * and loadFeedsFromDb open the User, Sku and Merchant boxes again through
     * getBoxStore().boxFor, and those calls reach the same stores.
     */
    private final Box<Post> postBox;
    private final Box<PostLike> postLikeBox;
    private final Box<Comment> commentBox;
    private final Box<User> userBox;
    private final Box<Sku> skuBox;
    private final Box<Merchant> merchantBox;

    /**
     * The current user's likes as this cache sees them. They are loaded from the like box at
     * construction, replaced as a whole by applyPostLikes, and changed in place by like and
     * unlike; a status of 2 counts as liked and 1 as unliked, as isPostLikedByUser reads it.
     */
    private final List<PostLike> postLikes;
    /**
     * Snapshot of at most the first 30 posts of a feed, taken by refreshFeed just before page 1 is
     * fetched again; a non-resync handlePostPage walks it to carry status and the user's own
     * unsent posts over to the fresh page.
     */
    private final List<Post> pendingPosts;
    /**
     * Copy of at most 1000 entries of postLikes taken by syncPendingLikes before the likes are
     * fetched again; applyPostLikes reapplies their statuses to the server list and puts back the
     * entries the server did not return.
     */
    private final List<PostLike> pendingLikes;
    // syncPendingLikes holds its callback weakly: each unlike's callback is kept in unlikeCallbacks while the likes load.
    private final List<FetchCallback> unlikeCallbacks = Collections.synchronizedList(new ArrayList<>());

    /**
     * Posts handed to queuePost wait here until flushQueuedPosts appends them to the "NewsFeed"
     * list.
     */
    private CopyOnWriteArrayList<Post> queuedPosts = new CopyOnWriteArrayList<>();

    /**
     * Outer key is the feed type, inner key the feed value: a user key, merchant id, SKU, hashtag,
     * or the fixed names "NewsFeed" and "CuratorFeed". The constructor creates the inner map for
     * all five types and clearCache only empties them, so get(type) always finds a map. Lists are
     * copy-on-write, so a loop over a feed sees a fixed snapshot while network callbacks add to it
     * or remove from it.
     */
    private final ConcurrentMap<FeedType, ConcurrentMap<String, CopyOnWriteArrayList<Post>>> feedsByType;

    // intermediate post instance being worked on
    private Post currentPost;

    /**
     * Chooses which inner map a feed lives in and which request fetchPosts sends for it.
     */
    public enum FeedType {
        MERCHANT,
        SKU,
        USER,
        HASH_TAG,
        NOTIFICATION
    }

    /**
     * The JVM initialises this holder class once, on the first getInstance call, so the private
     * constructor and its database reads run a single time.
     */
    private static class SingletonHolder {
        private static final PostCache INSTANCE = new PostCache();
    }

    public static PostCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Needs MyApplication.instance and its box store to be ready, because the boxes are opened and
     * the stored feeds and likes are read right here on the calling thread.
     */
    private PostCache() {
        postLikes = Collections.synchronizedList(new ArrayList<>());
        pendingPosts = Collections.synchronizedList(new ArrayList<>());
        pendingLikes = Collections.synchronizedList(new ArrayList<>());
        postBox = MyApplication.instance.getBoxStore().boxFor(Post.class);
        postLikeBox = MyApplication.instance.getBoxStore().boxFor(PostLike.class);
        commentBox = MyApplication.instance.getBoxStore().boxFor(Comment.class);
        userBox = MyApplication.instance.getBoxStore().boxFor(User.class);
        skuBox = MyApplication.instance.getBoxStore().boxFor(Sku.class);
        merchantBox = MyApplication.instance.getBoxStore().boxFor(Merchant.class);

        // Concurrent map of feeds by FeedType
        feedsByType = new ConcurrentHashMap<>();
        // All five feed types get an empty map before anything reads feedsByType, which
        // getOrCreateFeed and loadFeedsFromDb rely on.
        feedsByType.put(FeedType.USER, new ConcurrentHashMap<>());
        feedsByType.put(FeedType.MERCHANT, new ConcurrentHashMap<>());
        feedsByType.put(FeedType.SKU, new ConcurrentHashMap<>());
        feedsByType.put(FeedType.HASH_TAG, new ConcurrentHashMap<>());
        feedsByType.put(FeedType.NOTIFICATION, new ConcurrentHashMap<>());

        // Feeds are restored only when a user key is set, while likes are loaded from the box in
        // every case.
        loadFeedsFromDb();
        loadLikesFromDb();
    }
    /**
     * Returns null, not an empty list, when the feed is empty; otherwise a new list of the feed's
     * posts whose status id is 2, in feed order. For example a feed whose statuses are 2, 1, 2
     * gives two posts. The feed is created as a side effect if it did not exist.
     */
    public List<Post> getApprovedPosts(FeedType type, String key) {
        List<Post> approvedPosts = null;
        if (getOrCreateFeed(type, key) != null && getOrCreateFeed(type, key).isEmpty() == false) {
            List<Post> posts = getOrCreateFeed(type, key);
            approvedPosts = new CopyOnWriteArrayList<>();
            for (int i = 0; i < posts.size(); i++) {
                // The status is compared with equals on the boxed value, so a post with a null
                // status id would throw here.
                if (posts.get(i).getStatusId().equals(2)) {
                    approvedPosts.add(posts.get(i));
                }

            }
        }

        return approvedPosts;
    }

    /**
     * Only stores the post; it reaches a visible feed when flushQueuedPosts runs.
     */
    public void queuePost(Post post) {
        queuedPosts.add(post);
    }

    /**
     * Appends the queued posts, in queue order, to the end of the news feed and empties the queue;
     * an empty queue leaves the news feed as it is.
     */
    public void flushQueuedPosts() {
        // The lock on the queue keeps two concurrent flushes from appending the same posts twice.
        synchronized (queuedPosts) {
            if (!queuedPosts.isEmpty()) {
                List<Post> posts = getOrCreateFeed(FeedType.USER, "NewsFeed");
                posts.addAll(queuedPosts);
                queuedPosts.clear();
            }
        }
    }
    /**
     * Returns the live list, not a copy, so the add, clear and remove calls elsewhere change the
     * cached feed directly. An unknown key gets a new empty list, so callers never receive null
     * from here.
     */
    public List<Post> getOrCreateFeed(FeedType type, String key) {
        if (feedsByType.get(type).get(key) == null) {
            feedsByType.get(type).put(key, new CopyOnWriteArrayList<>());
        }

        return feedsByType.get(type).get(key);
    }

    /**
     * Hands out the live synchronized list; callers that loop over it do so without holding its
     * lock.
     */
    public List<PostLike> getPostLikes() {
        return postLikes;
    }

    /**
     * Linear scan that returns the first like in list order for the post, or null when there is
     * none.
     */
    private PostLike findLikeByPostId(int postId) {
        for (PostLike like : getPostLikes()) {
            if (like.getPostId() == postId) {
                return like;
            }
        }

        return null;
    }

    /**
     * Matches on the correlation key first, since a comment made on this device may not yet carry
     * a server id, and falls back to the server's post comment id when the key is empty or finds
     * no row.
     */
    private Comment findExistingComment(Comment comment) {
        if (!TextUtils.isEmpty(comment.getCorrelationKey())) {
            Comment existingComment = commentBox.query().equal(Comment_.CorrelationKey, comment.getCorrelationKey()).build().findFirst();
            if (existingComment != null) {
                return existingComment;
            }
        }
        return commentBox.query().equal(Comment_.PostCommentId, comment.getPostCommentId()).build().findFirst();
    }

    /**
     * Comments for one post ordered by LastModified ascending; when hidden ones are excluded only
     * status 2 remains, so comments with status 1 drop out of the list.
     */
    public List<Comment> findComments(int postId, boolean includeHidden) {
        QueryBuilder<Comment> qb = commentBox.query().equal(Comment_.PostId, postId).order(Comment_.LastModified);
        if (!includeHidden) {
            qb.equal(Comment_.StatusId, 2L);
        }
        return qb.build().find();
    }

    /**
     * Linear search by post id in a single feed; returns null when the id is absent and, through
     * getOrCreateFeed, leaves an empty feed behind for an unknown key.
     */
    public Post findPost(FeedType feedType, String feedValue, int postId) {
        if (getOrCreateFeed(feedType, feedValue) != null) {
            for (Post post : getOrCreateFeed(feedType, feedValue)) {
                if (postId == post.getPostId()) {
                    return post;
                }
            }
        }

        return null;
    }

    /**
     * Writes one page of a feed to the store in a single background transaction and ignores its
     * result. Without a user key nothing is written, since the profile flag is decided by
     * comparing against that key.
     */
    public void persistFeed(String key, List<Post> posts) {
        if (UserSession.getInstance().getUserKey() == null ) {
            return;
        }
        // Each stored post is first removed by correlation key and then put again, so saving the
        // same page twice leaves one row per post.
        MyApplication.instance.getBoxStore().runInTxAsync(() -> {
            for (Post post : posts) {
                // Replace any existing instances of this post
                postBox.query().equal(Post_.CorrelationKey, post.getCorrelationKey()).build().remove();

                // Which flag is set depends only on the key; flags are set to true and never
                // cleared, so a post saved under two keys is restored into both feeds by
                // loadFeedsFromDb.
                if (key.equals("NewsFeed")) {
                    post.isNewsfeed = true;
                } else if (key.equals("CuratorFeed")) {
                    post.isCuratorfeed = true;
                } else if (key.equals(UserSession.getInstance().getUserKey())) {
                    post.isProfilefeed = true;
                }

                // User key and merchant id are stored as plain columns so loadFeedsFromDb and
                // loadPostFromDb can look the linked objects up again; a missing user stores ""
                // and a missing merchant stores 0.
                post.setUserKey(post.getUser() != null ? post.getUser().getUserKey() : "");
                post.setMerchantId(post.getMerchant() != null ? post.getMerchant().getMerchantId() : 0);
                updateSkuString(post);
                postBox.put(post);

                // The author row is replaced by user key, so the most recently saved copy of a
                // user wins.
                if (post.getUser() != null) {
                    MyApplication.instance.getBoxStore().boxFor(User.class).query().equal(User_.UserKey, post.getUserKey()).build().remove();
                    MyApplication.instance.getBoxStore().boxFor(User.class).put(post.getUser());
                }
                // Each SKU row is replaced by SKU id, in the same remove-then-put way as posts and
                // users.
                if (post.getSkuList() != null && !post.getSkuList().isEmpty()) {
                    for (Sku sku : post.getSkuList()) {
                        MyApplication.instance.getBoxStore().boxFor(Sku.class).query().equal(Sku_.SkuId, sku.getSkuId()).build().remove();
                        MyApplication.instance.getBoxStore().boxFor(Sku.class).put(sku);
                    }
                }
            }
        }, (v, e) -> {});
    }

    /**
     * Builds a comma list of SKU ids with a trailing comma, for example SKUs 12 and 34 give
     * "12,34,". loadPostFromDb splits it back with split(","), which drops the trailing empty
     * piece. A null or empty SKU list leaves the stored string as it was.
     */
    private void updateSkuString(Post post) {
        if (post.getSkuList() != null && !post.getSkuList().isEmpty()) {
            StringBuilder string = new StringBuilder();
            for (Sku sku : post.getSkuList()) {
                string.append(sku.getSkuId().toString());
                string.append(",");
            }
            post.setSkuString(string.toString());
        }
    }

    /**
     * Saves a single post with its author and SKUs in one background transaction; the result is
     * ignored.
     */
    private void savePostAsync(Post post) {
        MyApplication.instance.getBoxStore().runInTxAsync(() -> {
            post.setUserKey(post.getUser() != null ? post.getUser().getUserKey() : "");
            post.setMerchantId(post.getMerchant() != null ? post.getMerchant().getMerchantId() : 0);
            updateSkuString(post);
            // Removal by both correlation key and post id keeps a post that was stored earlier
            // under either identity from turning into a second row.
            postBox.query().equal(Post_.CorrelationKey, post.getCorrelationKey()).build().remove();
            postBox.query().equal(Post_.PostId, post.getPostId()).build().remove();
            postBox.put(post);

            User user = post.getUser();
            if (user != null) {
                // The author is likewise removed by both user key and correlation key before the
                // put.
                userBox.query().equal(User_.UserKey, user.getUserKey()).build().remove();
                userBox.query().equal(User_.CorrelationKey, user.getCorrelationKey()).build().remove();
                userBox.put(user);
            }

            if (post.getSkuList() != null && !post.getSkuList().isEmpty()) {
                for (Sku sku : post.getSkuList()) {
                    skuBox.query().equal(Sku_.SkuId, sku.getSkuId()).build().remove();
                    skuBox.put(sku);
                }
            }
        }, (v, e) -> {});
    }

    /**
     * Writes every cached like back to the store, replacing rows by correlation key.
     */
    private void saveLikesAsync() {
        final List<PostLike> likes;
        // The copy is taken under the list's lock so the background transaction loops over a fixed
        // list while postLikes keeps changing.
        synchronized (postLikes) {
            likes = new ArrayList<>(postLikes);
        }
        MyApplication.instance.getBoxStore().runInTxAsync(() -> {
            for (PostLike like : likes) {
                postLikeBox.query().equal(PostLike_.CorrelationKey, like.getCorrelationKey()).build().remove();
                postLikeBox.put(like);
            }
        }, (v, e) -> {});
    }

    /**
     * The callback runs when the transaction has finished, which is where callers post their
     * comment count update.
     */
    private void saveCommentAsync(Comment comment, TxCallback<Void> callback) {
        MyApplication.instance.getBoxStore().runInTxAsync(()  -> putComment(comment), callback);
    }

    /**
     * Stores a batch of comments in one transaction; the callback runs once, after the whole
     * batch.
     */
    private void saveCommentsAsync(List<Comment> comments, TxCallback<Void> callback) {
        MyApplication.instance.getBoxStore().runInTxAsync(() -> {
            for (Comment comment : comments) {
                putComment(comment);
            }
        }, callback);
    }

    /**
     * Replaces any stored copy of the comment before putting it, matching on correlation key and,
     * when it is set, the server id. A comment created by addComment has no server id set, so only
     * its correlation key is used for it.
     */
    private void putComment(Comment comment) {
        if (!TextUtils.isEmpty(comment.getCorrelationKey())) {
            commentBox.query().equal(Comment_.CorrelationKey, comment.getCorrelationKey()).build().remove();
        }
        // A server id of 0 is not used for matching, so comments that lack an id are not removed
        // by each other.
        if (comment.getPostCommentId() != 0L) {
            commentBox.query().equal(Comment_.PostCommentId, comment.getPostCommentId()).build().remove();
        }
        commentBox.put(comment);
    }

    /**
     * Rebuilds the profile, curator and news feeds from the flags persistFeed set, inside one read
     * transaction. Author and merchant objects are looked up again by the stored key and id; SKU
     * lists are not restored on this path.
     */
    private void loadFeedsFromDb() {
        if (UserSession.getInstance().getUserKey() != null) {
            MyApplication.instance.getBoxStore().runInReadTx(() -> {
                // Profile feed
                CopyOnWriteArrayList<Post> profilePosts = new CopyOnWriteArrayList<>(postBox.query().equal(Post_.isProfilefeed, true).build().find());
                // A stored user key of "" or merchant id of 0 usually finds no row, which leaves
                // user or merchant null on that post.
                for (Post post : profilePosts) {
                    post.setUser(MyApplication.instance.getBoxStore().boxFor(User.class).query().equal(User_.UserKey, post.getUserKey()).build().findFirst());
                    post.setMerchant(MyApplication.instance.getBoxStore().boxFor(Merchant.class).query().equal(Merchant_.MerchantId, post.getMerchantId()).build().findFirst());
                }
                // The profile feed goes under the current user key, the same key persistFeed
                // compares against when it sets isProfilefeed.
                feedsByType.get(FeedType.USER).put(UserSession.getInstance().getUserKey(), profilePosts);

                // Curator feed
                CopyOnWriteArrayList<Post> curatorPosts = new CopyOnWriteArrayList<>(postBox.query().equal(Post_.isCuratorfeed, true).build().find());
                for (Post post : curatorPosts) {
                    post.setUser(MyApplication.instance.getBoxStore().boxFor(User.class).query().equal(User_.UserKey, post.getUserKey()).build().findFirst());
                    post.setMerchant(MyApplication.instance.getBoxStore().boxFor(Merchant.class).query().equal(Merchant_.MerchantId, post.getMerchantId()).build().findFirst());;
                }
                feedsByType.get(FeedType.USER).put("CuratorFeed", curatorPosts);

                // News feed
                CopyOnWriteArrayList<Post> newsPosts = new CopyOnWriteArrayList<>(postBox.query().equal(Post_.isNewsfeed, true).build().find());
                for (Post post : newsPosts) {
                    post.setUser(MyApplication.instance.getBoxStore().boxFor(User.class).query().equal(User_.UserKey, post.getUserKey()).build().findFirst());
                    post.setMerchant(MyApplication.instance.getBoxStore().boxFor(Merchant.class).query().equal(Merchant_.MerchantId, post.getMerchantId()).build().findFirst());
                }
                feedsByType.get(FeedType.USER).put("NewsFeed", newsPosts);
            });
        }
    }

    /**
     * Empties every feed but keeps the five per-type maps, so getOrCreateFeed still works
     * afterwards; posts in the store are not touched.
     */
    void clearCache() {
        for (ConcurrentMap<String, CopyOnWriteArrayList<Post>> map : feedsByType.values()) {
            map.clear();
        }
    }

    /**
     * Clears only the in-memory likes; stored like rows remain and come back on the next
     * loadLikesFromDb.
     */
    void clearLikes() {
        postLikes.clear();
    }

    /**
     * Runs on the constructing thread and appends every stored like, in the order the box returns
     * them.
     */
    private void loadLikesFromDb() {
        postLikes.addAll(postLikeBox.getAll());
    }

    /**
     * Fetches one page of a post's comments, merges it with the stored comments, saves the result,
     * and then reports the server's total hit count through notifyCommentCount. Network failure
     * goes to listener.onError; the callback does not check for a null body.
     */
    public void fetchComments(FeedType feedType, String feedValue, Integer postId, int page, CommentCountListener listener) {
        ServiceProvider.getInstance().getSearchApi().getPostComments(postId, 1, page)
                .enqueue(new ApiCallback<CommentSearchResponse>(MyApplication.appContext, true, true) {
                    @Override
                    public void onSuccess(Response<CommentSearchResponse> response) {
                        List<Comment> comments = response.body().getPageData();

                        // flush stale comments
                        if (response.body().getPageCurrent() == 1 && comments != null && !comments.isEmpty()) {
                            // On page 1 the first returned comment sets a cut-off: stored comments
                            // of this post modified before it are deleted. For example, if the
                            // newest server comment was modified at time T, every stored comment
                            // older than T is removed, while newer local ones stay for the merge
                            // below.
                            Comment recent = comments.get(0);
                            List<Comment> old = commentBox.query().equal(Comment_.PostId, postId).less(Comment_.LastModified, recent.getLastModified()).build().find();
                            commentBox.remove(old);
                        }

                        // finalComments holds new server comments and updated stored ones. After
                        // the batch is saved, the count notification is posted to the main looper,
                        // because the transaction callback runs on a background thread and the
                        // listener may touch the UI.
                        List<Comment> finalComments = new ArrayList<>();
                        if (comments != null) {
                            for (Comment comment : comments) {
                                // A comment already stored is updated in place instead of being
                                // replaced, so its database id is kept by the later put.
                                Comment existingComment = findExistingComment(comment);
                                if (existingComment == null) {
                                    finalComments.add(comment);
                                } else {
                                    // A stored status of 1 is kept as it is, so a comment hidden
                                    // on this device stays hidden; any other stored status takes
                                    // all fields from the server copy through copy.
                                    if (existingComment.getStatusId().equals(1)) {
                                        existingComment.setStatusId(1);
                                    } else {
                                        existingComment.copy(comment);
                                    }
                                    finalComments.add(existingComment);
                                }
                            }
                        }

                        // update cached db objects
                        saveCommentsAsync(finalComments, (v, e) -> new Handler(Looper.getMainLooper()).post(() -> notifyCommentCount(feedType, feedValue, postId, response.body().getHitsTotal(), listener)));
                    }

                    // Network failures reach the listener only through onError; notifyCommentCount
                    // is not called on that path.
                    @Override
                    public void onThrowable(@NonNull Throwable t) {
                        super.onThrowable(t);
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                });
    }

    /**
     * Page fetch with no explicit post id list, the form every feed type except NOTIFICATION uses.
     */
    public void fetchPostPage(FeedType feedType, String feedValue, int page, WeakReference<FetchCallback> callback, WeakReference<PageListener> listener) {
        fetchPosts(feedType, feedValue, null, page, callback, listener);
    }

    /**
     * Builds the search request for the feed type and sends it; every response is handed to
     * handlePostPage with isResync false, and failures go to the page listener's onError. Page
     * numbering starts at 1.
     */
    public void fetchPosts(FeedType feedType, String feedValue, String postIds, int page, WeakReference<FetchCallback> callback, WeakReference<PageListener> listener) {
        AppLogger.debug("sngTest", "fetchPosts: " + feedType + "-" + feedValue + " - " + page);
        ApiCallback<PostSearchResponse> apiCallback = new ApiCallback<PostSearchResponse>(MyApplication.appContext, true, true) {
            @Override
            public void onSuccess(Response<PostSearchResponse> response) {
                handlePostPage(feedType, feedValue, false, response, callback, listener);
            }

            @Override
            public void onThrowable(@NonNull Throwable t) {
                super.onThrowable(t);
                notifyError(listener);
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("pageno", String.valueOf(page));
        // Thirty posts per page is the default; refreshFeed's 30-post snapshot is the same size as
        // one page.
        params.put("pagesize", String.valueOf(30));

        switch (feedType) {
            case USER:
                switch (feedValue) {
                    // The curator feed has no user filter; it asks only for curator posts.
                    case "CuratorFeed":
                        params.put("iscuratorpost", "1");
                        ServiceProvider.getInstance().getSearchApi().searchPosts(params).enqueue(apiCallback);
                        break;

                    // The news feed asks for posts by followed users plus the user's own posts.
                    // With followed keys "a,b" and own key "me" the list becomes "a,b,me"; with no
                    // followed users it is just "me".
                    case "NewsFeed":
                        String userKey = UserSession.getInstance().getUserKey();
                        String userKeysCsv = FollowManager.getInstance().getUserKeysCsv();
                        String followUsers = userKey;
                        if (!userKeysCsv.isEmpty()) {
                            followUsers = String.format("%s,%s", userKeysCsv, userKey);
                        }
                        params.put("userkeytarget", UserSession.getInstance().getUserKey());
                        params.put("followuserlist", followUsers);
                        ServiceProvider.getInstance().getSearchApi().searchPosts(params).enqueue(apiCallback);
                        break;

                    // Any other USER feed value is taken as the author's user key; merchantid 0
                    // asks for posts made under a user identity rather than a merchant one.
                    default:
                        params.put("userkeyauthor", feedValue);
                        params.put("merchantid", "0");
                        ServiceProvider.getInstance().getSearchApi().searchPosts(params).enqueue(apiCallback);
                }
                break;

            // The feed value is sent unchanged as the merchant id, so the merchant feed key must
            // be the id in text form.
            case MERCHANT:
                params.put("merchantid", String.valueOf(feedValue));
                ServiceProvider.getInstance().getSearchApi().searchPosts(params).enqueue(apiCallback);
                break;

            // SKU feeds use a different endpoint with five posts per page and ignore the params
            // map.
            case SKU:
                ServiceProvider.getInstance().getSearchApi().getPostProductList(String.valueOf(feedValue), page, 5).enqueue(apiCallback);
                break;

            // Hashtag feeds send the feed value as the "sh" search parameter.
            case HASH_TAG:
                params.put("sh", feedValue);
                ServiceProvider.getInstance().getSearchApi().searchPosts(params).enqueue(apiCallback);
                break;

            // Notification feeds fetch exactly the given posts in one page, with the page size
            // raised to 9999 so all of them arrive at once.
            case NOTIFICATION:
                params.put("postids", String.valueOf(postIds));
                params.put("pagesize", String.valueOf(9999));
                ServiceProvider.getInstance().getSearchApi().searchPosts(params).enqueue(apiCallback);
                break;

        }
    }

    /**
     * Tolerates both a null reference and a listener that has already been collected.
     */
    private void notifyError(WeakReference<PageListener> listener) {
        if (listener != null && listener.get() != null) {
            listener.get().onError();
        }
    }

    /**
     * True only for page 1 of the user's news feed; handlePostPage passes this to
     * applyPostActivities so that page also reloads the user's likes.
     */
    private boolean isNewsFeedFirstPage(FeedType feedType, String feedValue, int page) {
        return feedType == FeedType.USER && "NewsFeed".equals(feedValue) && page == 1;
    }

    /**
     * Applies one page of search results to a cached feed. With isResync false page 1 replaces the
     * feed, later pages are appended, and the refreshFeed snapshot is reconciled; with isResync
     * true the feed is neither cleared nor appended to and only the returned posts are merged or
     * prepended. The listener then gets the next page number and the total page count.
     */
    public void handlePostPage(FeedType feedType, String feedValue, boolean isResync, Response<PostSearchResponse> response, WeakReference<FetchCallback> callback, WeakReference<PageListener> listener) {
        int page = response.body().getPageCurrent();
        int pageTotal = response.body().getPageTotal();

        // Clear posts if first page is fetched unless soft resync
        if (page == 1 && getOrCreateFeed(feedType, feedValue) != null && !isResync) {
            // The clear runs before the page check below, so a page 1 that fails that check still
            // leaves the feed empty.
            getOrCreateFeed(feedType, feedValue).clear();
        }

        List<Post> posts = response.body().getPageData();
        // A page is accepted if the server reports no hits or the page number is within ceil(hits
        // / pageSize). For example, 65 hits with page size 30 gives ceil(2.17) = 3, so page 3 is
        // applied and page 4 is skipped.
        if (response.body().getHitsTotal() == 0 || page <= Math.ceil(response.body().getHitsTotal() * 1.0f / response.body().getPageSize())) {
            // Counts, comments and likes are filled in asynchronously; the posts are added to the
            // feed below first and updated in place once that call returns.
            applyPostActivities(feedType, feedValue, posts, callback, isNewsFeedFirstPage(feedType, feedValue, page));
            // Without resync the loop below walks the pre-refresh snapshot, matching each old post
            // against the feed that now holds the fresh page; with resync it walks the response
            // instead.
            List<Post> serverPosts = pendingPosts;
            if (isResync) {
                serverPosts = response.body().getPageData();
            } else {
                getOrCreateFeed(feedType, feedValue).addAll(posts);
            }
            if (page == 1) {
                List<Post> newPosts = new ArrayList<>();
                // Only posts before the first match form the run that may be put back at the top.
                boolean newsPostsOnly = true;// new posts are only taken until the first one already in the feed
                for (Post serverPost : serverPosts) {
                    boolean found = false;
                    for (Post dbPost : getOrCreateFeed(feedType, feedValue)) {
                        // Posts match by post id; the correlation-key alternative also requires
                        // equal ids, so the id alone decides the match.
                        if (serverPost.getPostId() == dbPost.getPostId() ||
                                (serverPost.getCorrelationKey() != null && serverPost.getCorrelationKey().equals(dbPost.getCorrelationKey()) && serverPost.getPostId() == dbPost.getPostId())) {
                            found = true;
                            // posts with status 1, 3 or 4 only take over the status
                            if (serverPost.getStatusId().equals(1)
                                    || serverPost.getStatusId().equals(4)
                                    || serverPost.getStatusId().equals(3)) {
                                // For these statuses only the status is copied onto the feed's
                                // post. Other statuses merge the whole post when the server copy
                                // is newer, when the cached image is the string "0" and the server
                                // has a non-empty one, or when resyncing.
                                dbPost.setStatusId(serverPost.getStatusId());
                            } else if (dbPost.getLastModified().before(serverPost.getLastModified())
                                    || (dbPost.getPostImage().equals("0") && serverPost.getPostImage() != null && !serverPost.getPostImage().isEmpty())
                                    || isResync) {
                                dbPost.merge(serverPost);
                            }
                        }
                    }

                    if (!found) {
                        // A post missing from the fresh feed is kept at the top only while the
                        // leading run lasts and only if the current user wrote it, or for any
                        // author when resyncing. The author is read without a null check. For
                        // example, snapshot [A mine and missing, B found, C mine and missing] puts
                        // back A only, because B ends the run.
                        if (newsPostsOnly && (isResync || serverPost.getUser().getUserKey().equals(UserSession.getInstance().getUserKey()))) {
                            newPosts.add(serverPost);
                        } else if (posts.size() > 0 && serverPost.getLastModified().before(posts.get(0).getLastModified())) {
                            // Otherwise a post older than the page's first post is removed from
                            // the feed by equals.
                            getOrCreateFeed(feedType, feedValue).remove(serverPost);
                        }
                    } else {
                        // The first match ends the leading run for all later posts in the loop.
                        newsPostsOnly = false; // we have arrived at the end of the news posts, so we should not add any more posts
                    }
                }
                // Kept posts go back to the front of the feed in their snapshot order.
                getOrCreateFeed(feedType, feedValue).addAll(0, newPosts);
            }
            // The listener receives the page to request next: after page 2 is accepted
            // onPageLoaded gets 3, which shouldStopPaging compares with the total. A rejected page
            // reports its own number unchanged.
            page++;

            // Save last query results for news, curator and profile feeds
            if (feedType == FeedType.USER && UserSession.getInstance().getUserKey() != null &&
                    (feedValue.equals("NewsFeed")
                            || feedValue.equals("CuratorFeed")
                            || feedValue.equals(UserSession.getInstance().getUserKey()))) {
                // Only this page's posts are written, under the feed's own key, so persistFeed
                // sets the matching news, curator or profile flag.
                persistFeed(feedValue, posts);
            }
        }

        // The listener is called whether or not the page was accepted, as long as the weak
        // reference still holds it.
        if (listener != null && listener.get() != null) {
            listener.get().onPageLoaded(page, pageTotal);
        }
    }

    /**
     * Fetches like and comment activity for the given posts in one request and writes counts,
     * comment lists and like lists into those same Post objects. The last parameter receives the
     * news-feed-first-page flag from handlePostPage and decides whether likes are reloaded
     * afterwards. For an empty list no request is sent and the callback is never called.
     */
    public void applyPostActivities(FeedType feedType, String feedValue,
        List<Post> pageData__, WeakReference<FetchCallback> callback, boolean isResync) {

        StringBuilder postIds = new StringBuilder();
        for (Post post :
            pageData__) {
            postIds.append(Integer.toString(post.getPostId()));
            postIds.append(",");
        }

        // Ids are joined with commas and the trailing comma is cut off, so posts 11, 12 and 13
        // give "11,12,13".
        StringBuilder postIDList = new StringBuilder(
            postIds.toString().replaceAll(",$", ""));

        if (!postIDList.toString().equals("")){

        ServiceProvider.getInstance().getSearchApi()
            .getPostActivityCounts(postIDList.toString())
            .enqueue(new ApiCallback<List<PostActivity>>(MyApplication.appContext) {
                @Override
                public void onSuccess(Response<List<PostActivity>> response) {

                    List<PostActivity> postActivityList = response.body();

                    if (postActivityList != null) {

                        for (PostActivity activity : postActivityList) {

                            // Each activity's comments are stored in the background, regardless of
                            // whether a matching post is found in the page.
                            saveCommentsAsync(activity.getCommentList(), (v, e) -> {
                            });
                            for (int i = 0; i < pageData__.size(); i++) {

                                Post post = pageData__.get(i);

                                // Posts and activities are matched by post id with a nested loop,
                                // so every activity is compared against every post of the page.
                                if (activity.getPostId() == post.getPostId()) {

                                    post.setCommentCount(activity.getCommentCount());
                                    post.setLikeCount(activity.getLikeCount());
                                    post.setPostCommentList(activity.getCommentList());

                                    // correct the like count with the newer local like
                                    if (getPostLikes() != null && !getPostLikes().isEmpty()) {
                                        PostLike like = findLikeByPostId(post.getPostId());
                                        // The server count is corrected only when this device's
                                        // like or unlike was made after the post's last change.
                                        // For example, the server reports 10 likes including the
                                        // user, but a newer local unlike with status 1 exists, so
                                        // the count becomes 9; a newer local like the server does
                                        // not yet show raises it instead.
                                        if (like != null && like.getLastModified() != null
                                            && post.getLastModified().before(
                                            like.getLastModified())) {
                                            boolean isLiked = activity.isLikedByUser(
                                                UserSession.getInstance().getUserKey());
                                            if (isLiked && like.getStatusId() == 1) {
                                                post.decrementLikeCount();
                                            } else if(!isLiked && like.getStatusId() == 2) {
                                                post.incrementLikeCount();
                                            }
                                        }
                                    }

                                    // apply the locally stored comment statuses
                                    List<Comment> comments = findComments(post.getPostId(), true);
                                    // Stored comment statuses, hidden ones included, override the
                                    // statuses in the activity's comment list.
                                    if (!comments.isEmpty()) {
                                        for (Comment activityComment : post.getPostCommentList()) {
                                            for (Comment comment : comments) {
                                                // Comments are matched by isSameComment; each
                                                // matched comment whose status is 1 lowers the
                                                // comment count by one, but never below zero.
                                                if (isSameComment(comment, activityComment)) {
                                                    activityComment.setStatusId(comment.getStatusId());
                                                    if (post.getCommentCount() > 0
                                                        && activityComment.getStatusId().equals(1)) {
                                                        post.decrementCommentCount();
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    //extract post-like list
                                    post.setLikeList(activity.getLikeList());

                                }
                            }
                        }
                    }
                    // With the flag set the likes are fetched again with the same callback, so the
                    // callback is called here and once more when that fetch completes.
                    if (isResync) {
                        syncPendingLikes(feedType, feedValue, callback);
                    }
                    // apply post updates
                    if (callback!= null && callback.get() != null) {
                        callback.get().onSuccess();
                    }
                }

                @Override
                public void onThrowable(@NonNull Throwable t) {
                    // Failure still reloads likes when the flag is set; the posts keep whatever
                    // counts they had.
                    super.onThrowable(t);
                    if (isResync) {
                        syncPendingLikes(feedType, feedValue, callback);
                    }
                    if (callback!= null && callback.get() != null) {
                        callback.get().onFailure();
                    }
                }

            });
        }
    }

    /**
     * Saves up to the first 30 posts of the feed into pendingPosts, replacing any earlier
     * snapshot, then fetches page 1. handlePostPage clears the feed for page 1, and the snapshot
     * lets it carry statuses and the user's own unsent posts over to the new list.
     */
    public void refreshFeed(FeedType feedType, String feedValue, WeakReference<FetchCallback> callback, WeakReference<PageListener> pageListener) {
        List<Post> posts = getOrCreateFeed(feedType, feedValue);

        // Feeds with 30 posts or fewer are copied whole, and an empty feed gives an empty
        // snapshot.
        if (posts != null && posts.size() > 30) {
            pendingPosts.clear();
            pendingPosts.addAll(new ArrayList<>(posts.subList(0, 30)));
        } else if (posts != null) {
            pendingPosts.clear();
            pendingPosts.addAll(new ArrayList<>(posts));
        }

        fetchPostPage(feedType, feedValue, 1, callback, pageListener);
    }

    /**
     * Same call as fetchComments with the post id as an int; the page number is passed straight
     * through.
     */
    public void fetchCommentsForPost(FeedType feedType, String feedValue, int postId, int pageCurrent, PostCache.CommentCountListener listener) {
        fetchComments(feedType, feedValue, postId, pageCurrent, listener);
    }

    /**
     * Hides the first stored comment of the post whose correlation key matches: marks it status 1,
     * tells the server, saves it, and reports the post's count. The cached post's count is lowered
     * before the comment is searched for, and a post id of 0 or less does nothing.
     */
    public void deleteComment(FeedType feedType, String feedValue, String commentCorrelationKey, int postId, PostCache.CommentCountListener listener) {
        if (postId > 0) {
            List<Comment> comments = findComments(postId, true);
            Post post = findPost(feedType, feedValue, postId);
            if (post != null) {
                post.decrementCommentCount();
            }
            for (Comment comment : comments) {
                if (commentCorrelationKey != null && comment.getCorrelationKey() != null && comment.getCorrelationKey().equals(commentCorrelationKey)) {
                    // Status 1 is what findComments excludes, so the comment disappears from
                    // visible lists at once, before the server answers.
                    comment.setStatusId(1);
                    comment.setLastModified(new Date());
                    // The server result is not checked; the local status stays 1 whether or not
                    // the request succeeds.
                    ServiceProvider.getInstance().getPostService().changeCommentStatus(new ChangeCommentStatusRequest(comment.getPostCommentId(), 1)).enqueue(new ApiCallback<Boolean>(MyApplication.appContext) {
                        @Override
                        public void onSuccess(Response<Boolean> response) {
                            // No op
                        }
                    });

                    // The count is reported from the main thread after the save; if the post is
                    // not in this feed, the listener is not called.
                    saveCommentAsync(comment, (v, e) -> new Handler(Looper.getMainLooper()).post(() -> {
                        if (post != null) {
                            notifyCommentCount(feedType, feedValue, postId, post.getCommentCount(), listener);
                        }
                    }));

                    return;
                }
            }
        }
    }

    /**
     * Asks the server to set the post's status to 1; when the reply body is true every copy of the
     * post in this feed gets status 1 and is merged into the USER feeds. A false reply calls
     * neither callback method, and a null body would throw when unboxed.
     */
    public void hidePost(FeedType feedType, String feedValue, Integer postId, FetchCallback callback) {
        ServiceProvider.getInstance().getPostService().changeStatus(new ChangeStatusRequest(postId, 1)).enqueue(new ApiCallback<Boolean>(MyApplication.appContext) {
            @Override
            public void onSuccess(Response<Boolean> response) {
                if (response.body()) {
                    List<Post> posts = getOrCreateFeed(feedType, feedValue);
                    if (posts != null) {
                        for (int i = 0, size = posts.size(); i < size; i++) {
                            Post cachedPost = posts.get(i);
                            if (cachedPost.getPostId() == postId) {
                                cachedPost.setStatusId(1);
                                // updatePostInUserFeeds merges this same Post object into any
                                // USER-feed entry with the same id, so those copies also receive
                                // status 1.
                                updatePostInUserFeeds(cachedPost);
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onThrowable(@NonNull Throwable t) {
                super.onThrowable(t);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Sends a new post to the server. When the reply is successful the returned id is stored on
     * the post (0 if none came back) and the post is marked local; only a non-zero id puts the
     * post into the cached feeds, through onPostSubmitted.
     */
    public void submitPost(Post post, FetchCallback callback) {
        ServiceProvider.getInstance().getPostService().saveMultiPost(post).enqueue(new ApiCallback<SubmitPostResponce>(MyApplication.appContext) {
            @Override
            public void onSuccess(Response<SubmitPostResponce> response) {
                AppLogger.info("post","success");
                if (response.isSuccessful()) {
                    post.setPostId(response.body().getPostId() != null ? response.body().getPostId() : 0);
                    post.setLocal(true);

                    if (post.getPostId() != 0) {
                        // The author comes from the stored user row for the session key; without
                        // one an empty User is attached, so the feeds show the post without author
                        // details.
                        User cachedUser = MyApplication.instance.getBoxStore().boxFor(User.class).query()
                                .equal(User_.UserKey, UserSession.getInstance().getUserKey())
                                .build().findFirst();

                        if (cachedUser != null) {
                            post.setUser(cachedUser);
                            onPostSubmitted(response, post, callback);
                        } else {
                            User user = new User();
                            post.setUser(user);
                            onPostSubmitted(response, post, callback);
                        }
                    }

                    // onSuccess is reported for any successful reply, even one whose id was 0 and
                    // was not added to a feed.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onThrowable(@NonNull Throwable t) {
                AppLogger.info("post","onFailure");
                super.onThrowable(t);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            // The remaining overrides only log and then delegate to ApiCallback; which of them run
            // for a given reply depends on that base class.
            @Override
            public void onResponse(@NonNull Call<SubmitPostResponce> call, @NonNull Response<SubmitPostResponce> response) {
                AppLogger.info("post","onResponse");
                super.onResponse(call, response);
                if (!response.isSuccessful() && callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onErrorResponse(Response<SubmitPostResponce> response) {
                AppLogger.info("post","onFailWithErrorCode");
                super.onErrorResponse(response);
            }

            @Override
            public void onFailure(@NonNull Call<SubmitPostResponce> call, @NonNull Throwable t) {
                AppLogger.info("post","onFailure call");
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Puts a just-submitted post at the top of every feed it belongs in, with status 2 and both
     * timestamps set to now. The same Post object is shared by all those feeds, so later changes
     * to it show in each one.
     */
    private void onPostSubmitted(Response<SubmitPostResponce> response, Post post, FetchCallback callback) {
        post.setStatusId(2);

        post.setLastCreated(new Date());
        post.setLastModified(new Date());

        FeedType feedType = null;
        String feedValue = null;
        // A post with a merchant id goes to that merchant's feed and one without goes to the
        // user's profile feed; for example merchant id 12 goes to MERCHANT under "12".
        if (post.getMerchantId() != 0) {
            feedType = FeedType.MERCHANT;
            feedValue = String.valueOf(post.getMerchantId());
        } else {
            feedType = FeedType.USER;
            feedValue = UserSession.getInstance().getUserKey();
        }

        getOrCreateFeed(feedType, feedValue).add(0, post);

        // Each hashtag parsed from the text gets the post at the top of its feed, and that feed is
        // created if it did not exist.
        List<Tag> tags = TagManager.parseTags(post.getPostText());
        if (tags != null && !tags.isEmpty()) {
            for (Tag t : tags) {
                getOrCreateFeed(FeedType.HASH_TAG, t.getTag()).add(0, post);
            }
        }

        // The news feed gets the post as well, whatever its author or merchant.
        getOrCreateFeed(FeedType.USER, "NewsFeed").add(0, post);
    }

    /**
     * Queues a comment on the server; on success, and only if the post is found in this feed,
     * raises the cached count and stores a local copy identified by the given correlation key. A
     * reply whose success flag is false changes nothing and calls no listener method.
     */
    public void addComment(FeedType type, String value, Integer postId, String commentText, String correlationKey, CommentCountListener listener) {

        SaveCommentRequest request = new SaveCommentRequest(postId, commentText, correlationKey);
        ServiceProvider.getInstance().getPostService().queueComment(request).enqueue(new ApiCallback<SaveCommentResponse>(MyApplication.appContext) {
            @Override
            public void onSuccess(Response<SaveCommentResponse> response) {
                if (!response.body().getSuccess()) {
                    return;
                }
                Post post = findPost(type, value, postId);
                if (post != null) {
                    post.incrementCommentCount();

                    Comment comment = new Comment();
                    comment.setPostId(postId);
                    comment.setPostCommentText(commentText);
                    comment.setLastCreated(new Date());
                    comment.setLastModified(new Date());
                    comment.setCorrelationKey(correlationKey);
                    // With no session user the comment is stored with status 1, so findComments
                    // leaves it out of visible lists; with a user it gets status 2 and the user's
                    // name and image.
                    int statusId = 1;
                    User user = UserSession.getInstance().getUser();
                    if (user != null) {
                        comment.setDisplayName(user.getDisplayName());
                        comment.setFirstName(user.getFirstName());
                        comment.setLastName(user.getLastName());
                        comment.setProfileImage(user.getProfileImage());
                        comment.setMiddleName(user.getMiddleName());
                        comment.setUserKey(user.getUserKey());
                        comment.setIsCurator(user.getIsCurator());
                        statusId = 2;
                    }

                    comment.setStatusId(statusId);

                    // The listener receives the cached post's count, already raised by one, after
                    // the comment is saved.
                    saveCommentAsync(comment, (v, e) -> new Handler(Looper.getMainLooper()).post(() -> notifyCommentCount(type, value, postId, post.getCommentCount(), listener)));
                }
            }

            @Override
            public void onThrowable(@NonNull Throwable t) {
                super.onThrowable(t);
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    /**
     * Queues a like on the server; on success, finds the post in this feed, puts the stored
     * current user at the front of its like list if absent, marks or adds the local like with
     * status 2, and raises the count through applyLike. A false success flag or a post missing
     * from the feed calls no callback method.
     */
    public void likePost(FeedType feedType, String feedValue, Integer postId, FetchCallback callback) {
        PostLike like = new PostLike(postId);
        ServiceProvider.getInstance().getPostService().queueLike(like).enqueue(new ApiCallback<QueueResponse>(MyApplication.appContext) {
            @Override
            public void onSuccess(Response<QueueResponse> response) {
                if (!response.body().getSuccess()) {
                    return;
                }
                if (getOrCreateFeed(feedType, feedValue) != null) {
                    List<Post> posts = getOrCreateFeed(feedType, feedValue);
                    for (int j = 0, l = posts.size(); j < l; j++) {
                        Post currentPost = posts.get(j);
                        if (postId.equals(currentPost.getPostId())) {
                            // The user row is read from the store on the main-thread callback,
                            // once per matching post.
                            User currentUser = MyApplication.instance.getBoxStore().boxFor(User.class).query().equal(User_.UserKey, UserSession.getInstance().getUserKey()).build().findFirst();
                            if (currentUser != null) {
                                boolean userInList = false;
                                List<User> list = currentPost.getLikeList();
                                for (User aUser : list) {
                                    if (currentUser.getUserKey().equals(aUser.getUserKey())) {
                                        userInList = true;
                                        break;
                                    }
                                }

                                if (!userInList) {
                                    currentPost.getLikeList().add(0, currentUser);
                                }
                                boolean likeInList = false;
                                // An existing local like is set to status 2 in memory only;
                                // saveLikesAsync runs only when a new entry is added at the front.
                                for (PostLike aPostLike : getPostLikes()) {
                                    if (aPostLike.getPostId() == currentPost.getPostId()) {
                                        aPostLike.setStatusId(2);
                                        aPostLike.setLastModified(new Date());
                                        likeInList = true;
                                        break;
                                    }
                                }
                                if (!likeInList) {
                                    getPostLikes().add(0, like);
                                    saveLikesAsync();
                                }

                                applyLike(currentPost, feedType, feedValue);
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                // Without a cached current user the count is still incremented,
                                // but onFailure is reported.
                                applyLike(currentPost, feedType, feedValue);
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onThrowable(@NonNull Throwable t) {
                super.onThrowable(t);
                if (callback != null) {
                    callback.onFailure();
                }
            }

        });
    }

    /**
     * Raises the count by one and sets liked without looking at the previous state, then copies
     * the like fields to every cached copy of the post.
     */
    private void applyLike(Post currentPost, FeedType feedType, String feedValue) {

        if (currentPost != null) {
            currentPost.incrementLikeCount();
            currentPost.setLiked(true);

            // set the likes in all the posts
            syncPostAcrossFeeds(currentPost);
        }
    }

    /**
     * Copies liked, like list and like count from one post to every cached post with the same id,
     * across all feed types. The like list object itself is shared, not copied; comment data is
     * left alone.
     */
    private void syncPostAcrossFeeds(Post currentPost) {
        if (currentPost == null || feedsByType == null) {
            return;
        }
        for (Map.Entry<FeedType, ConcurrentMap<String, CopyOnWriteArrayList<Post>>> entryFeedTypes :
                feedsByType.entrySet()) {
            if (entryFeedTypes == null || entryFeedTypes.getValue() == null) {
                continue;
            }
            for (Map.Entry<String, CopyOnWriteArrayList<Post>> entryPosts : entryFeedTypes.getValue().entrySet()) {
                if (entryPosts == null) {
                    continue;
                }
                for (Post p : entryPosts.getValue()) {
                    if (p != null && p.getPostId() == currentPost.getPostId()) {
                        p.setLiked(currentPost.isLiked());
                        p.setLikeList(currentPost.getLikeList());
                        p.setLikeCount(currentPost.getLikeCount());
                    }
                }
            }
        }
    }

    /**
     * Unlike runs only after the likes are fetched again: syncPendingLikes gets a wrapper
     * callback, and its onSuccess finds the post in this feed, removes the current user from the
     * like list, sets the local like to status 1, and tells the server when that like has a server
     * id. unlikeCallbacks keeps the wrapper reachable while only a weak reference to it is passed
     * along.
     */
    public void unlikePost(FeedType feedType, String feedValue, Integer postId, WeakReference<FetchCallback> callback) {
        syncPendingLikes(feedType, feedValue, new WeakReference<>(new FetchCallback() {
            // Keeps the caller's callback, which it may hand in only weakly, until the unlike has run.
            private final FetchCallback caller = callback != null ? callback.get() : null;

            { unlikeCallbacks.add(this); }

            @Override
            public void onSuccess() {
                // Removing the wrapper first means it is dropped from unlikeCallbacks even if the
                // code below throws.
                unlikeCallbacks.remove(this);
                if (getOrCreateFeed(feedType, feedValue) != null) {

                    List<Post> posts = getOrCreateFeed(feedType, feedValue);
                    for (int j = 0, l = posts.size(); j < l; j++) {
                        Post currentPost = posts.get(j);

                        if (currentPost.getPostId() == postId) {
                            User currentUser = MyApplication.instance.getBoxStore().boxFor(User.class)
                                    .query()
                                    .equal(User_.UserKey, UserSession.getInstance().getUserKey())
                                    .build()
                                    .findFirst();

                            if (currentUser != null) {
                                List<User> list = currentPost.getLikeList();
                                // A fresh list is built so the removal does not change a like list
                                // that other feeds or the previous post object may still share.
                                List<User> newList = new ArrayList<>(currentPost.getLikeList());
                                // Only the first entry with the user's key is removed; the index
                                // comes from the original list, which is the same as the copy
                                // until the removal.
                                for (int i = 0; i < list.size(); i++) {
                                    if (currentUser.getUserKey().equals(list.get(i).getUserKey())) {
                                        newList.remove(i);
                                        break;
                                    }
                                }
                                for (int i = 0; i < getPostLikes().size(); i++) {
                                    if (getPostLikes().get(i).getPostId() == postId) {
                                        getPostLikes().get(i).setStatusId(1);
                                        getPostLikes().get(i).setLastModified(new Date());
                                        // A like id of 0 means the like was never confirmed by the
                                        // server, so only the local status changes.
                                        if (getPostLikes().get(i).getPostLikeId() != 0) {
                                            ServiceProvider
                                                    .getInstance()
                                                    .getPostService()
                                                    .changeLikeStatus(new ChangeLikeStatusRequest(getPostLikes().get(i).
                                                            getPostLikeId(),
                                                            1)).enqueue(new ApiCallback<Boolean>(MyApplication.appContext) {
                                                @Override
                                                public void onSuccess(Response<Boolean> response) {
                                                    AppLogger.info("Unlike succeed!", response.body().toString());
                                                }

                                                @Override
                                                public void onThrowable(@NonNull Throwable t) {
                                                    super.onThrowable(t);
                                                    AppLogger.error("Unlike Fail!", t.getMessage());
                                                }
                                            });
                                        }

                                        break;
                                    }
                                }
                                currentPost.setLikeList(newList);

                                // applyUnlike lowers the count, sets the same local like again and
                                // saves all likes.
                                applyUnlike(feedType, feedValue, currentPost, postId);

                                if (callback != null && callback.get() != null) {
                                    callback.get().onSuccess();
                                }
                            } else {
                                // Without a stored current user the post is left unchanged and the
                                // caller gets onFailure; a post missing from the feed gets no
                                // callback at all.
                                if (callback != null && callback.get() != null) {
                                    callback.get().onFailure();
                                }
                            }
                            break;
                        }
                    }
                }
            }

            // A failed like reload removes the wrapper but does not notify the caller.
            @Override
            public void onFailure() {
                unlikeCallbacks.remove(this);
            }
        }));
    }

    /**
     * Lowers the count by one, clears liked, sets the first local like for the post to status 1,
     * copies these values to every feed, and writes all likes to the store.
     */
    private void applyUnlike(FeedType feedType, String feedValue, Post post, int postId) {
        if (post != null) {
            post.decrementLikeCount();
            post.setLiked(false);
            for (PostLike like : getPostLikes()) {
                if (like.getPostId() == postId) {
                    like.setStatusId(1);
                    like.setLastModified(new Date());
                    break;
                }
            }
            syncPostAcrossFeeds(post);
            saveLikesAsync();
        }
    }

    /**
     * Reposts a post and, on a successful reply with a body, makes a new Post from it owned by the
     * current user, with the original author as source, zero counts and no merchant. It is put at
     * the top of the user's profile feed and saved under profileId, which decides which feed flag
     * persistFeed sets. Failures never reach the callback.
     */
    public void sharePost(String profileId, Post post, FetchCallback callback) {
        if (post == null) {
            return;
        }
        PostLike postLike = new PostLike(post.getPostId());
        ServiceProvider.getInstance().getPostService().repost(postLike).enqueue(new ApiCallback<Post>(MyApplication.appContext) {
            @Override
            public void onSuccess(Response<Post> response) {

                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        return;
                    }
                    Post newPost = new Post(post);

                    newPost.setLastCreated(new Date());
                    newPost.setLastModified(new Date());
                    newPost.setPostId(response.body().getPostId());
                    newPost.setUser(UserSession.getInstance().getUser());
                    newPost.setUserSource(new User(post.getUser()));
                    newPost.setLikeCount(0);
                    newPost.setCommentCount(0);
                    newPost.setLikeList(new ArrayList<>());
                    newPost.setPostCommentList(new ArrayList<>());
                    // Clearing the merchant id keeps the repost on user feeds when it is saved and
                    // restored.
                    newPost.setMerchantId(0);
                    newPost.setIsMerchantIdentity(0);

                    getOrCreateFeed(FeedType.USER, UserSession.getInstance().getUserKey()).add(0, newPost);

                    List<Post> sharedPosts = new ArrayList<>();
                    sharedPosts.add(newPost);
                    persistFeed(profileId, sharedPosts);

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }
        });
    }

    /**
     * Reloads the current user's likes, using the user's profile feed to look posts up for the
     * count corrections.
     */
    public void refreshLikes(WeakReference<FetchCallback> callback) {
        fetchPostLikes(FeedType.USER, UserSession.getInstance().getUserKey(), callback);
    }

    /**
     * Requests up to 1000 of the user's likes in a single page; only a successful reply is
     * applied, and a failure is passed to the callback if it is still reachable.
     */
    private void fetchPostLikes(FeedType feedType, String feedValue, WeakReference<FetchCallback> callback) {
        ServiceProvider.getInstance().getSearchApi().getUserPostLikes(UserSession.getInstance().getUserKey(), 1, 1000)
                .enqueue(new ApiCallback<PostLikeResponse>(MyApplication.appContext, true, true) {
                    @Override
                    public void onSuccess(Response<PostLikeResponse> response) {
                        if (response.isSuccessful()) {
                            applyPostLikes(feedType, feedValue, response, callback);
                        }
                    }

                    @Override
                    public void onThrowable(@NonNull Throwable t) {
                        super.onThrowable(t);
                        if (callback != null && callback.get() != null) {
                            callback.get().onFailure();
                        }
                    }
                });
    }


    /**
     * Replaces postLikes with the server's likes, then reconciles pendingLikes: a pending like
     * that matches a server like by correlation key or post id gives it its status, and one with
     * no match is added at the front. Everything is then saved and the callback called.
     */
    private void applyPostLikes(FeedType feedType, String feedValue, Response<PostLikeResponse> response, WeakReference<FetchCallback> callback) {

        List<PostLike> posts = response.body().getPageData();
        List<PostLike> newPostLikes = new ArrayList<>();
        if (getPostLikes() != null) {
            // The clear happens before the page check, so only the server list and the unmatched
            // pending likes remain afterwards.
            getPostLikes().clear();
        }
        // With 1000 per page this holds whenever there are hits: 3 hits give ceil(3 / 1000) = 1
        // and 1.0 <= 1 is true.
        if (response.body().getHitsTotal() == 0 || 1.0 <= Math.ceil(response.body().getHitsTotal() * 1.0f / response.body().getPageSize())) {

            getPostLikes().addAll(posts);

            for (PostLike pendingLike : pendingLikes) {
                boolean found = false;
                for (PostLike serverPostLike : posts) {
                    if ((pendingLike.getCorrelationKey() != null && pendingLike.getCorrelationKey().equals(serverPostLike.getCorrelationKey()))
                            || pendingLike.getPostId() == serverPostLike.getPostId()) {
                        found = true;
                        // The pending status overwrites the server's, so a local change not yet
                        // reflected on the server is kept.
                        serverPostLike.setStatusId(pendingLike.getStatusId());
                        Post post = findPost(feedType, feedValue, pendingLike.getPostId());
                        // Counts are corrected only for a post found in the given feed whose last
                        // change is older than the pending like.
                        if (pendingLike.getLastModified() != null && post != null
                            && post.getLastModified() != null &&
                            post.getLastModified().before(pendingLike.getLastModified()) ) {
                            boolean isCurrentPostLikedByUser = false;

                            for(User u : post.getLikeList()){
                                if(u.getUserKey().equals(pendingLike.getUserKey())){
                                    isCurrentPostLikedByUser = true;
                                    break;
                                }
                            }

                            // The correction applies only when the pending like's user is in the
                            // post's like list: status 1 lowers the count, and status 2 raises it
                            // only if the session user's key is absent from that list.
                            if (isCurrentPostLikedByUser) {
                                if (pendingLike.getStatusId() == 1) {
                                    post.decrementLikeCount();
                                } else if(pendingLike.getStatusId() == 2) {
                                    boolean containUserKey = false;

                                    if (post.getLikeList() != null) {
                                        for (Iterator<User> userIterator = post.getLikeList().iterator(); userIterator.hasNext(); ) {
                                            User user = userIterator.next();
                                            if (UserSession.getInstance().getUserKey() != null &&
                                                    UserSession.getInstance().getUserKey().equals(user.getUserKey())){
                                                containUserKey = true;
                                            }
                                        }

                                        if(!containUserKey){
                                            post.incrementLikeCount();
                                        }
                                    }

                                }

                            }

                        }
                        // Only the first matching server like is updated for each pending like.
                        break;
                    }
                }
                if (!found) {
                    newPostLikes.add(pendingLike);
                }
            }

            // Unmatched pending likes go back to the front, in pending order.
            getPostLikes().addAll(0, newPostLikes);
        }

        // Runs even when the page check failed, which then writes the server list alone.
        saveLikesAsync();
        if (callback != null && callback.get() != null) {
            callback.get().onSuccess();
        }
    }

    /**
     * The like list entry for the session user with status 2 gives the default answer; a local
     * like for the post, when one exists, overrides it with its own status. When several local
     * likes share the post id, the last one in list order decides.
     */
    public boolean isPostLikedByUser(Post post){
        boolean result = false;

        for (User user : post.getLikeList()){
            //Check user explicitly by userkey and status without consulting local likes
            if(user.getUserKey().equals(UserSession.getInstance().getUserKey())
                    && user.getStatusId() == 2){
                result = true;
                break;
            }
        }

        PostLike fPostLike = null;
        //Look for a local like of this post
        for(PostLike pl : getPostLikes()){
            //If a local like is found
            if(pl.getPostId() == post.getPostId()){
                fPostLike =  pl;
            }
        }

        if(fPostLike == null){
            //No local like so revert to default result
            return result;
        }else{
            //A local like decides the result
            return  fPostLike.getStatusId() == 2;
        }
    }

    /**
     * Reloads the visible comments of a post from the store and sets them on the post in this feed
     * and on its copy in the paired feed, then gives the listener the count passed in, which is
     * the server's hit total when called from fetchComments.
     */
    private void notifyCommentCount(FeedType feedType, String feedValue, int postId, int commentCount, CommentCountListener listener) {
        List<Comment> comments = findComments(postId, false);
        Post post = findPost(feedType, feedValue, postId);
        if (post != null) {
            post.setPostCommentList(comments);
        }
        // The paired feed is looked up under the same feed type: "NewsFeed" pairs with
        // "CuratorFeed" and "CuratorFeed" with "NewsFeed". A MERCHANT feed "12" looks in MERCHANT
        // "CuratorFeed", which findPost creates empty, so nothing is copied.
        if (feedValue != null) {
            // sync posts in feeds
            Post postFromOtherFeed = findPost(feedType, !feedValue.equals("CuratorFeed") ? "CuratorFeed" : "NewsFeed", postId);
            if (postFromOtherFeed != null) {
                postFromOtherFeed.setPostCommentList(comments);
                if (post != null) {
                    // The comment count is copied to the paired copy only when the post was found
                    // in the calling feed.
                    postFromOtherFeed.setCommentCount(post.getCommentCount());
                }
            }
        }
        if (listener != null) {
            listener.onCommentCountChanged(commentCount);
        }
    }

    /**
     * Merges the given post into every USER feed entry with the same id, so the profile, news and
     * curator feeds are updated together.
     */
    private void updatePostInUserFeeds(Post remotePost) {
        Set<Map.Entry<String, CopyOnWriteArrayList<Post>>> postCopies = feedsByType.get(FeedType.USER).entrySet();
        for (Map.Entry<String, CopyOnWriteArrayList<Post>> feed: postCopies) {
            for (Post cachedPost : feed.getValue()) {
                if (cachedPost.getPostId() == remotePost.getPostId()) {
                    cachedPost.merge(remotePost);
                }
            }
        }
    }

    /**
     * Fetches one post by id and applies it with isResync true: the feed is not cleared, the post
     * is merged into a matching cached post or put at the top, and the listener gets the next page
     * number. Failures fall through to ApiCallback's default handling and reach no listener.
     */
    public void fetchPostById(FeedType feedType, String feedValue, int postId, WeakReference<FetchCallback> callback, WeakReference<PageListener> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("postid", String.valueOf(postId));
        ServiceProvider.getInstance().getSearchApi().searchPosts(map)
                .enqueue(new ApiCallback<PostSearchResponse>(MyApplication.appContext) {
                    @Override
                    public void onSuccess(Response<PostSearchResponse> response) {
                        handlePostPage(feedType, feedValue, true, response, callback, listener);
                    }
        });
    }

    /**
     * Compares correlation keys when both are set and server comment ids otherwise; for example
     * keys "k1" and "k1" match even if the ids differ, while a null key on either side falls back
     * to id equality.
     */
    private boolean isSameComment(Comment comment, Comment comment2){
        boolean isSameComment = false;

        boolean isCorrelationKeysNull = comment.getCorrelationKey() == null ||
                comment2.getCorrelationKey() == null;

        //Without both correlation keys the post comment ids must match
        if(isCorrelationKeysNull){
            isSameComment = comment.getPostCommentId() == comment2.getPostCommentId();
        }else{
            //Otherwise the correlation keys decide
            isSameComment = comment.getCorrelationKey().equals
                                        (comment2.getCorrelationKey());
        }

        return isSameComment;
    }

    /**
     * Holds whichever post a caller last set; nothing in this class reads it.
     */
    public Post getCurrentPost() {
        return currentPost;
    }

    public void setCurrentPost(Post currentPost) {
        this.currentPost = currentPost;
    }

    /**
     * Copies at most 1000 current likes, the same size as the like fetch page, into pendingLikes,
     * then reloads likes so applyPostLikes can reapply them.
     */
    private void syncPendingLikes(FeedType feedType, String feedValue, WeakReference<FetchCallback> callback) {
        if (getPostLikes() != null && getPostLikes().size() > 1000) {
            pendingLikes.clear();
            pendingLikes.addAll(new ArrayList<>(getPostLikes().subList(0, 1000)));
        } else {
            pendingLikes.clear();
            pendingLikes.addAll(new ArrayList<>(getPostLikes()));
        }

        fetchPostLikes(feedType, feedValue, callback);
    }

    /**
     * Cancels the user's like on the given post object, which need not be in a cached feed, after
     * reloading likes. The post's like list is updated first, but the count and liked flag change
     * through applyUnlike only after the server confirms the status change. A null post reports
     * failure at once.
     */
    public void cancelLike(FeedType feedType, String feedValue, Post post, WeakReference<FetchCallback> callback) {
        if (post == null) {
            if (callback != null && callback.get() != null) {
                callback.get().onFailure();
            }
            return;
        }

        syncPendingLikes(feedType, feedValue, new WeakReference<>(new FetchCallback() {
            // Keeps the caller's callback, which it may hand in only weakly, until the unlike has run.
            private final FetchCallback caller = callback != null ? callback.get() : null;

            { unlikeCallbacks.add(this); }

            @Override
            public void onSuccess() {
                unlikeCallbacks.remove(this);
                // Without a stored current user the like list is left as it is, but the local like
                // and server request below still run.
                User currentUser = MyApplication.instance.getBoxStore().boxFor(User.class).query().equal(User_.UserKey, UserSession.getInstance().getUserKey()).build().findFirst();

                if (currentUser != null) {
                    List<User> list = post.getLikeList();
                    List<User> newList = new ArrayList<>(post.getLikeList());
                    for (int i = 0; i < list.size(); i++) {
                        if (currentUser.getUserKey().equals(list.get(i).getUserKey())) {
                            newList.remove(i);
                            break;
                        }
                    }
                    post.setLikeList(newList);
                }

                for (int i = 0; i < getPostLikes().size(); i++) {
                    if (getPostLikes().get(i).getPostId() == post.getPostId()) {
                        getPostLikes().get(i).setStatusId(1);
                        getPostLikes().get(i).setLastModified(new Date());
                        // If the like has no server id, or no local like exists for the post,
                        // neither callback method is called.
                        if (getPostLikes().get(i).getPostLikeId() != 0) {
                            ServiceProvider.getInstance().getPostService().changeLikeStatus(new ChangeLikeStatusRequest(getPostLikes().get(i).getPostLikeId(), 1)).enqueue(new ApiCallback<Boolean>(MyApplication.appContext) {
                                @Override
                                public void onSuccess(Response<Boolean> response) {
                                    // The caller hears of success before applyUnlike updates the
                                    // count and flag.
                                    if (callback != null && callback.get() != null) {
                                        callback.get().onSuccess();
                                    }

                                    applyUnlike(feedType, feedValue, post, post.getPostId());
                                }

                                @Override
                                public void onThrowable(@NonNull Throwable t) {
                                    super.onThrowable(t);
                                    if (callback != null && callback.get() != null) {
                                        callback.get().onFailure();
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
            }

            @Override
            public void onFailure() {
                // A failed like reload is passed on to the caller, unlike in unlikePost.
                unlikeCallbacks.remove(this);
                if (callback != null && callback.get() != null) {
                    callback.get().onFailure();
                }
            }
        }));
    }

    /**
     * Receives the new comment count after a comment change or fetch, or onError when the request
     * failed.
     */
    public interface CommentCountListener {
        void onCommentCountChanged(int newCount);

        void onError();
    }

    /**
     * Receives the next page number to request and the total page count, or onError when a page
     * request failed.
     */
    public interface PageListener {
        void onPageLoaded(int currentPage, int totalPages);

        void onError();
    }

    /**
     * Reports the end of a like, unlike, hide, submit or share operation; some failure paths call
     * neither method.
     */
    public interface FetchCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Returns a stored post at once on the calling thread; otherwise searches the server by id,
     * saves the first result in the background, and passes it on, or null when the search came
     * back empty.
     */
    public void getPostById(int postId, ResultCallback<Post> callback) {
        Post post = loadPostFromDb(postId);
        if (post != null) {
            callback.onSuccess(post);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("postid", String.valueOf(postId));
            ServiceProvider.getInstance().getSearchApi().searchPosts(map)
                    .enqueue(new ApiCallback<PostSearchResponse>(MyApplication.appContext) {
                        @Override
                        public void onSuccess(Response<PostSearchResponse> response) {
                            List<Post> posts = response.body().getPageData();
                            Post post = null;
                            if (!posts.isEmpty()) {
                                post = posts.get(0);
                                savePostAsync(post);
                            }

                            callback.onSuccess(post);
                        }

                        @Override
                        public void onThrowable(@NonNull Throwable t) {
                            super.onThrowable(t);
                            callback.onFailure();
                        }
                    });
        }
    }

    /**
     * Rebuilds a stored post with its user, merchant and SKUs looked up from their boxes. A SKU
     * string "12,34," gives ids 12 and 34; an id with no stored row adds a null entry to the list,
     * and a non-numeric piece throws NumberFormatException.
     */
    private Post loadPostFromDb(int postId) {
        Post post = postBox.query().equal(Post_.PostId, postId).build().findFirst();
        if (post != null) {
            if (post.getUserKey() != null) {
                post.setUser(userBox.query().equal(User_.UserKey, post.getUserKey()).build().findFirst());
            }
            post.setMerchant(merchantBox.query().equal(Merchant_.MerchantId, post.getMerchantId()).build().findFirst());

            if (!TextUtils.isEmpty(post.getSkuString())) {
                List<String> skuIds = new ArrayList<>(Arrays.asList(post.getSkuString().split(",")));
                List<Sku> sku = new ArrayList<>();
                for (String skuId : skuIds) {
                    int id = Integer.parseInt(skuId);
                    sku.add(skuBox.query().equal(Sku_.SkuId, id).build().findFirst());
                }
                post.setSkuList(sku);
            }
        }
        return post;
    }

    /**
     * Removes all stored comments and posts in the background; likes, users, SKUs and merchants
     * stay in the store, and the in-memory feeds are not touched.
     */
    void clearAll() {
        MyApplication.instance.getBoxStore().runInTxAsync(()  -> {
            commentBox.removeAll();
            postBox.removeAll();
        }, (v, e) -> {});
    }

    // Note: pageCurrent starts from 1
    public boolean shouldStopPaging(int pageCurrent, int pageTotal){
        // Stops when the server reports no pages or the next page is past the last: page 3 of 2
        // stops, page 2 of 2 continues, and any page with a total of 0 stops.
        return pageTotal == 0 || pageCurrent > pageTotal;
    }
}
