/*
 * Searches users by text, lists them, and opens a user's profile on tap. onCreateView binds the
 * views, adds a search listener only when the session has a user key, sets the no-data text, wires
 * the RecyclerView and records the view. A submitted non-blank query calls findFriends. The reply
 * refills the shared items list, which the adapter got at construction and gets again through
 * updateItems, and then the empty state is refreshed. Tapping a row hides the keyboard and swaps
 * in a UserProfileFragment for that row's user key.
 */
package com.mm.main.app.activity.storefront.friend;

import android.os.Bundle;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mm.main.app.adapter.strorefront.friend.ImSearchUserRvAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.checkout.FriendItem;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.UserProfileFragment;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.ProfileType;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.SearchBarUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ImSearchUserFragment extends BaseFragment {

    /**
     * Shared with the adapter and the row click handler; it is cleared and refilled in place on
     * each search, never replaced, so both keep seeing the same list.
     */
    private final List<FriendItem> items = new ArrayList<>();

    /**
     * Null until setupRecyclerView runs, which is why searchUsers and onViewKeySet check it.
     */
    ImSearchUserRvAdapter adapter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerFriends;

    @BindView(R.id.searchView)
    MmSearchBar searchView;

    @BindView(R.id.txtNoData)
    TextView txtNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_im_search_user, container, false);
        Unbinder unbinder = ButterKnife.bind(this, v);
        setUnbinder(unbinder);
        searchView.resetStyle();
        // With an empty user key no listener is set, so submitting does nothing; searchUsers also
        // sends this key with its request.
        if (!UserSession.getInstance().getUserKey().isEmpty()) {
            setupSearchListener();
        }
        // Runs before any search, while items is empty, so the no-data text starts visible.
        updateEmptyState();
        setupRecyclerView();
        recordView();
        return v;
    }


    private void setupSearchListener() {
        searchView.setMmSearchBarListener(new MmSearchBar.SearchBarListener() {

            @Override
            public void onSearchSubmitted(CharSequence query) {
                // Blank queries are skipped, e.g. "  " trims to "" and sends nothing; a non-blank
                // query is sent untrimmed.
                if (!TextUtils.isEmpty(query.toString().trim())) {
                    searchUsers(query.toString());
                }
            }

            @Override
            public void onSearchTextChanged(CharSequence text) {

            }

            @Override
            public void onSearchCleared() {
            }

            @Override
            public String getPlaceholderText() {
                return SearchBarUtils.getHint(this);
            }
        });

    }

    private void updateEmptyState(){
        // These checks return early when the fragment is detached or its views are unbound, as can
        // happen when a search reply arrives late.
        if(!isAdded()){
            return;
        }
        if(txtNoData == null){
            return;
        }
        txtNoData.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void setupRecyclerView() {
        adapter = new ImSearchUserRvAdapter(this.getCompatActivity(), items, new ImSearchUserRvAdapter.UserClickListener() {
            @Override
            public void onItemClick(int position) {
                ActivityUtil.hideKeyboard(getCompatActivity());
                UserProfileFragment userProfileFragment = new UserProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("PROFILE_TYPE_KEY", ProfileType.USER_PROFILE);
                // The row position indexes straight into items, so the adapter must show the list
                // in the same order.
                bundle.putString("PUBLIC_USER_KEY", items.get(position).getUser().getUserKey());
                userProfileFragment.setArguments(bundle);
                // The arguments are built first, but the fragment is swapped in only while this
                // fragment is still attached to an activity.
                if(getCompatActivity() == null || !ImSearchUserFragment.this.isAdded()){
                    return;
                }
                replaceWithFragment(userProfileFragment);
            }

        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getCompatActivity());
        recyclerFriends.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip
        // measuring itself again.
        recyclerFriends.setHasFixedSize(true);
        recyclerFriends.setAdapter((adapter));

    }

    private void searchUsers(String query) {
        ServiceProvider.getInstance().getFriendApi().findFriends(UserSession.getInstance().getUserKey(), query)
                .enqueue(new ApiCallback<List<User>>(this.getCompatActivity()) {

                    @Override
                    public void onSuccess(Response<List<User>> response) {
                        // New results replace the old ones; an empty result list leaves items
                        // empty and shows the no-data text.
                        items.clear();
                        for (User user : response.body()) {
                            FriendItem friendItem = new FriendItem();
                            friendItem.setUser(user);
                            // Each result gets the same fixed statuses: not befriended, and
                            // TYPE_FOLLOW as the follow status.
                            friendItem.setFriendStatus(FriendItem.FriendStatus.TYPE_NOT_BEFRIENDED);
                            friendItem.setFollowStatus(FriendItem.FriendStatus.TYPE_FOLLOW);
                            items.add(friendItem);
                        }
                        updateEmptyState();
                        if (adapter != null) {
                            adapter.updateItems(items);
                        }
                    }
                });
    }

    @OnClick({R.id.btnBack})
    public void onClick() {
        this.getCompatActivity().onBackPressed();
    }

    @Override
    public Track getTrack() {
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("").setAuthorType(AuthorType.None)
                .setBrandCode("").setMerchantCode("")
                .setReferrerRef("").setReferrerType(ReferrerType.None)
                .setViewDisplayName("").setViewParameters("")
                .setViewLocation("Search-User")
                .setViewRef("").setViewType("User");
    }

    @Override
    public void onViewKeySet(String viewKey) {
        // The key is forwarded only if the adapter already exists; a key that arrives before
        // setupRecyclerView is not passed on here.
        super.onViewKeySet(viewKey);

        if (adapter != null) {
            adapter.setViewKey(viewKey);
        }
    }

}
