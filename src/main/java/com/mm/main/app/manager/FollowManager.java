/*
 * Keeps in memory which users, merchants and brands the signed-in user follows, so screens can ask
 * isUserFollowed and the like without a network call. The fetch methods replace each map wholesale
 * from one server page. The follow and unfollow methods send one request and change the matching
 * map only after the server answers true. User requests also mark the key in pendingUsers until
 * the answer arrives. The maps are synchronized wrappers shared by network callbacks and callers,
 * and reset empties all four collections.
 */
package com.mm.main.app.manager;

import android.content.Context;

import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Follow;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ApiCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The users, merchants and brands the signed-in user follows, loaded from the server and kept in
 * step with each follow and unfollow the user makes.
 */
public final class FollowManager {

    /**
     * Passed as the page size with offset 0, so each list load asks for at most this many entries
     * in one page.
     */
    private static final int LIST_LIMIT = 1000;

    private static final FollowManager instance = new FollowManager();

    /**
     * Keyed by user key, iterating in the order entries were first added. The wrapper locks on
     * itself, so callers that iterate must hold that lock, as getUserKeysCsv does.
     */
    private final Map<String, User> userMap = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<Integer, Merchant> merchantMap = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<Integer, Brand> brandMap = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Users with a follow or unfollow request still on its way. */
    private final Set<String> pendingUsers = Collections.synchronizedSet(new HashSet<>());

    private FollowManager() {
    }

    public static FollowManager getInstance() {
        return instance;
    }

    // region state

    public Map<String, User> getUserMap() {
        // Returns the live map, not a copy: fetches and follows show through it, and iteration
        // must run inside synchronized on this map.
        return userMap;
    }

    public void addUser(User user) {
        // A second user with the same key replaces the first but keeps the first one's place in
        // iteration order.
        userMap.put(user.getUserKey(), user);
    }

    public void addMerchant(Merchant merchant) {
        merchantMap.put(merchant.getMerchantId(), merchant);
    }

    public void addBrand(Brand brand) {
        brandMap.put(brand.getBrandId(), brand);
    }

    public boolean isUserFollowed(String userKey) {
        // A null key is answered false instead of being looked up.
        return userKey != null && userMap.containsKey(userKey);
    }

    public boolean isMerchantFollowed(int merchantId) {
        return merchantMap.containsKey(merchantId);
    }

    /**
     * Takes a boxed id so that null can be answered false.
     */
    public boolean isBrandFollowed(Integer brandId) {
        return brandId != null && brandMap.containsKey(brandId);
    }

    public boolean isPendingUser(String userKey) {
        return pendingUsers.contains(userKey);
    }

    public int getUserCount() {
        return userMap.size();
    }

    public List<Merchant> getMerchants() {
        synchronized (merchantMap) {
            // Copies while holding the map's lock because copying iterates the values; the caller
            // gets a snapshot that later changes do not touch.
            return new ArrayList<>(merchantMap.values());
        }
    }

    /**
     * Followed user keys joined with commas; empty when none.
     */
    public String getUserKeysCsv() {
        synchronized (userMap) {
            // Joining iterates the keys, hence the lock; keys a and b give "a,b".
            return android.text.TextUtils.join(",", userMap.keySet());
        }
    }

    /**
     * Leaves out the signed-in user and, with excludeFollowed, the users already followed; keeps
     * at most limit users when limit is positive.
     */
    public List<User> filterUsers(List<User> users, boolean excludeFollowed, int limit) {
        List<User> result = new ArrayList<>();
        // A null list gives an empty list, not null.
        if (users == null) {
            return result;
        }
        for (User user : users) {
            // The cap is checked before the skips, so skipped users never use up the limit. With
            // limit 2, excludeFollowed true and users [me, A followed, B, C], me and A are skipped
            // and the result is [B, C]. A limit of 0 or less means no cap.
            if (limit > 0 && result.size() >= limit) {
                break;
            }
            if (UserSession.getInstance().isCurrentUserKey(user.getUserKey())) {
                continue;
            }
            if (excludeFollowed && isUserFollowed(user.getUserKey())) {
                continue;
            }
            result.add(user);
        }
        return result;
    }

    /**
     * Requests already in flight are not stopped: a fetch that finishes afterwards refills its
     * map, and a follow still updates the maps when it answers.
     */
    public void reset() {
        userMap.clear();
        merchantMap.clear();
        brandMap.clear();
        pendingUsers.clear();
    }

    // endregion

    // region loading

    public void refreshAll(Context context, FollowLoadCallback callback) {
        // The three loads run in parallel and may finish in any order; each callback method fires
        // only when its own list has loaded.
        fetchUsers(context, callback);
        fetchMerchants(context, callback);
        fetchBrands(context, callback);
    }

    /**
     * Puts the users from getUserFollowers for the signed-in key into userMap, replacing what was
     * there.
     */
    public void fetchUsers(Context context, FollowLoadCallback callback) {
        String userKey = UserSession.getInstance().getUserKey();
        ServiceProvider.getInstance().getFollowApi().getUserFollowers(userKey, 0, LIST_LIMIT)
                .enqueue(new ApiCallback<List<User>>(context, false, false) {
                    @Override
                    public void onSuccess(Response<List<User>> response) {
                        // Clearing and refilling under the map's own lock means readers, whose
                        // single calls take the same lock, see the old list or the new one, never
                        // a half-filled map. A null body leaves the map empty.
                        synchronized (userMap) {
                            userMap.clear();
                            if (response.body() != null) {
                                for (User user : response.body()) {
                                    addUser(user);
                                }
                            }
                        }
                        // callback may be null; the map is updated either way.
                        if (callback != null) {
                            callback.onUsersLoaded();
                        }
                    }
                });
    }

    private void fetchMerchants(Context context, FollowLoadCallback callback) {
        String userKey = UserSession.getInstance().getUserKey();
        ServiceProvider.getInstance().getFollowApi().getFollowedMerchants(userKey, 0, LIST_LIMIT)
                .enqueue(new ApiCallback<List<Merchant>>(context, false, false) {
                    @Override
                    public void onSuccess(Response<List<Merchant>> response) {
                        // Same replace-under-lock step as the user list, keyed by merchant id.
                        synchronized (merchantMap) {
                            merchantMap.clear();
                            if (response.body() != null) {
                                for (Merchant merchant : response.body()) {
                                    addMerchant(merchant);
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onMerchantsLoaded();
                        }
                    }
                });
    }

    private void fetchBrands(Context context, FollowLoadCallback callback) {
        String userKey = UserSession.getInstance().getUserKey();
        ServiceProvider.getInstance().getFollowApi().getFollowedBrands(userKey, 0, LIST_LIMIT)
                .enqueue(new ApiCallback<List<Brand>>(context, false, false) {
                    @Override
                    public void onSuccess(Response<List<Brand>> response) {
                        // Same replace-under-lock step, keyed by brand id.
                        synchronized (brandMap) {
                            brandMap.clear();
                            if (response.body() != null) {
                                for (Brand brand : response.body()) {
                                    addBrand(brand);
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onBrandsLoaded();
                        }
                    }
                });
    }

    // endregion

    // region follow and unfollow

    public void followUser(Context context, Follow follow, UserFollowCallback callback) {
        String userKey = follow.getToUserKey();
        // Marked before the request goes out so screens see it for the whole round trip. Both
        // outcomes clear the mark before the callback runs, so isPendingUser is already false
        // inside it.
        pendingUsers.add(userKey);
        send(context, ServiceProvider.getInstance().getFollowApi().saveUserFollow(withUser(follow)), () -> {
            pendingUsers.remove(userKey);
            // Stores a User built from the key alone, since the answer carries only true or false.
            // callback must not be null.
            userMap.put(userKey, new User(userKey));
            callback.onSuccess();
        }, () -> {
            pendingUsers.remove(userKey);
            callback.onFailure();
        });
    }

    public void unfollowUser(Context context, Follow follow, UserUnfollowCallback callback) {
        String userKey = follow.getToUserKey();
        pendingUsers.add(userKey);
        send(context, ServiceProvider.getInstance().getFollowApi().deleteUserFollow(withUser(follow)), () -> {
            pendingUsers.remove(userKey);
            // Removed only after the server confirms, so a failed unfollow leaves the user
            // followed.
            userMap.remove(userKey);
            callback.onSuccess();
        }, () -> {
            pendingUsers.remove(userKey);
            callback.onFailure();
        });
    }

    public void followMerchant(Context context, Merchant merchant, MerchantFollowCallback callback) {
        // withUser fills in the signed-in key, and the merchant id goes in as decimal text: 42
        // becomes "42".
        Follow follow = withUser(new Follow());
        follow.setToMerchantId(String.valueOf(merchant.getMerchantId()));
        send(context, ServiceProvider.getInstance().getFollowApi().saveMerchantFollow(follow), () -> {
            // The Merchant object the caller passed is stored as is, under its id.
            addMerchant(merchant);
            callback.onSuccess();
        }, callback::onFailure);
    }

    public void unfollowMerchant(Context context, Follow follow, MerchantUnfollowCallback callback) {
        send(context, ServiceProvider.getInstance().getFollowApi().deleteMerchantFollow(withUser(follow)), () -> {
            // getToMerchantId must hold a decimal integer, since Integer.valueOf throws on
            // anything else; "42" removes key 42.
            merchantMap.remove(Integer.valueOf(follow.getToMerchantId()));
            callback.onSuccess();
        }, callback::onFailure);
    }

    public void followBrand(Context context, Brand brand, BrandFollowCallback callback) {
        Follow follow = withUser(new Follow());
        follow.setToBrandId(String.valueOf(brand.getBrandId()));
        send(context, ServiceProvider.getInstance().getFollowApi().saveBrandFollow(follow), () -> {
            addBrand(brand);
            callback.onSuccess();
        }, callback::onFailure);
    }

    public void unfollowBrand(Context context, Follow follow, BrandUnfollowCallback callback) {
        send(context, ServiceProvider.getInstance().getFollowApi().deleteBrandFollow(withUser(follow)), () -> {
            // Same parse for the brand id: "7" removes key 7.
            brandMap.remove(Integer.valueOf(follow.getToBrandId()));
            callback.onSuccess();
        }, callback::onFailure);
    }

    private static Follow withUser(Follow follow) {
        // A user key the caller already set is kept; only a null one is taken from the session.
        // The same object is changed and returned.
        if (follow.getUserKey() == null) {
            follow.setUserKey(UserSession.getInstance().getUserKey());
        }
        return follow;
    }

    /**
     * A true answer is a success; false, an error response or a transport failure is a failure.
     */
    private static void send(Context context, Call<Boolean> call, Runnable onSuccess, Runnable onFailure) {
        call.enqueue(new ApiCallback<Boolean>(context, false, true) {
            @Override
            public void onSuccess(Response<Boolean> response) {
                // A null body also counts as failure, since Boolean.TRUE.equals(null) is false.
                // Exactly one of the two runnables runs for each call.
                if (Boolean.TRUE.equals(response.body())) {
                    onSuccess.run();
                } else {
                    onFailure.run();
                }
            }

            @Override
            public void onErrorResponse(Response<Boolean> response) {
                onFailure.run();
            }

            @Override
            public void onThrowable(Throwable t) {
                onFailure.run();
            }
        });
    }

    // endregion

    public interface FollowLoadCallback {
        /**
         * Each method fires after its map has been replaced by a successful load.
         */
        void onUsersLoaded();

        void onMerchantsLoaded();

        void onBrandsLoaded();
    }

    public interface UserFollowCallback {
        /**
         * Runs after pendingUsers and userMap have been updated.
         */
        void onSuccess();

        void onFailure();
    }

    public interface UserUnfollowCallback {
        void onSuccess();

        void onFailure();
    }

    public interface MerchantFollowCallback {
        void onSuccess();

        void onFailure();
    }

    public interface MerchantUnfollowCallback {
        void onSuccess();

        void onFailure();
    }

    public interface BrandFollowCallback {
        void onSuccess();

        void onFailure();
    }

    public interface BrandUnfollowCallback {
        void onSuccess();

        void onFailure();
    }
}
