/*
 * Lists staff contacts grouped by merchant and narrows them by search text. loadStaff resets the
 * groups and, for security-group users, first fetches an MM contact group. It then calls
 * loadNextMerchant, which fetches each session merchant's users in turn, starting each request
 * from the previous success. After the last merchant, refreshAdapter filters the groups and gives
 * them to the adapter. Any failed request shows the retry view, whose button hides it and starts
 * the load again. filterStaff then narrows each group by display name or user name.
 */
package com.mm.main.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.adapter.strorefront.friend.StaffRvAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ApiCallback;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class StaffListFragment extends BaseFragment {
    /**
     * Taken from the session once, when the fragment object is constructed.
     */
    List<Merchant> merchants = UserSession.getInstance().getMerchants().getMerchants();
    /**
     * Position in merchants of the request in flight; loadStaff resets it to 0.
     */
    int merchantIndex = 0;

    /**
     * Replaced by a new list in loadStaff, so the adapter keeps showing the previous groups until
     * refreshAdapter passes the new one.
     */
    List<Merchant> staffGroups = new ArrayList<>();
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.llRetry)
    LinearLayout llRetry;

    /**
     * Retry button handler: restores the list view, then loads everything again from the start.
     */
    @OnClick(R.id.btnReload)
    void onHideRetry() {
        setRetryVisible(false);
        reload();
    }

    private void setRetryVisible(boolean show) {
        if (show) {
            recyclerView.setVisibility(View.GONE);
            llRetry.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            llRetry.setVisibility(View.GONE);
        }
    }

    StaffRvAdapter staffAdapter;

    public StaffListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_all_friend_list, container, false);
        setUnbinder(ButterKnife.bind(this, view));

        // The adapter starts with the initial empty group list.
        staffAdapter = new StaffRvAdapter(getCompatActivity(), staffGroups);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getCompatActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(staffAdapter);
        recordView2();
        trackContactView();

        return view;
    }

    private void trackContactView() {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger("Tap")
                .setSourceType("Link")
                .setSourceRef("Company")
                .setTargetType("View")
                .setTargetRef("Contact-Company");

        recordViewTrack(track);
    }

    /**
     * The staff load is started only from here or from the retry button; onCreateView does not
     * start it.
     */
    public void reload() {
        loadStaff();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadStaff() {
        staffGroups = new ArrayList<>();
        merchantIndex = 0;
        if (UserSession.getInstance().isSecurityGroupUser()) {
            ServiceProvider.getInstance()
                    .getUserApi()
                    .getMmContacts(UserSession.getInstance().getUserKey())
                    .enqueue(new ApiCallback<List<User>>(getCompatActivity()) {
                        @Override
                        public void onSuccess(Response<List<User>> response) {
                            // The MM group is added only when it has at least one user; the
                            // merchant chain follows either way.
                            Merchant merchant = Merchant.MM();
                            List<User> users = response.body();
                            if (users != null && users.size() > 0) {
                                merchant.setUsers(users);
                                staffGroups.add(merchant);
                            }
                            loadNextMerchant();
                        }

                        @Override
                        public void onThrowable(@NonNull Throwable t) {
                            super.onThrowable(t);
                            setRetryVisible(true);
                        }
                    });
        } else {
            loadNextMerchant();
        }
    }

    private void loadNextMerchant() {
        // Each call handles one merchant and calls itself again from onSuccess. With three
        // merchants, indexes 0, 1 and 2 are fetched in order, and refreshAdapter runs after index
        // 2.
        final Merchant merchant = merchants.get(merchantIndex);
        ServiceProvider.getInstance().getUserApi()
                .getMerchantUsers(merchant.getMerchantId())
                .enqueue(new ApiCallback<List<User>>(getCompatActivity()) {

                    @Override
                    public void onSuccess(Response<List<User>> response) {
                        List<User> users = response.body();
                        // Merchants without users are left out of staffGroups.
                        if (users != null && users.size() > 0) {
                            merchant.setUsers(users);
                            staffGroups.add(merchant);
                        }

                        if (merchantIndex == merchants.size() - 1) {
                            refreshAdapter();
                        } else {
                            merchantIndex++;
                            loadNextMerchant();
                        }
                    }

                    @Override
                    public void onThrowable(@NonNull Throwable t) {
                        super.onThrowable(t);
                        // A failure stops the chain at this merchant and shows the retry view.
                        setRetryVisible(true);
                    }
                });
    }

    /**
     * Removes groups in place. A group is kept when its id is 0 or among the session's merchant
     * ids, unless its only user is the current user. In kept groups, null users and the current
     * user are removed and the rest are sorted by display name. For example, a group of [self, A]
     * becomes [A], and a group of just [self] is dropped.
     */
    private void filterStaffGroups() {
        Iterator<Merchant> iterator = staffGroups.iterator();
        List<Integer> merchantIds = UserSession.getInstance().getMerchants().getMerchantIds();
        while(iterator.hasNext()) {
            Merchant merchant = iterator.next();
            if ((merchant.getMerchantId() == 0  || merchantIds.contains(merchant.getMerchantId()))
                    && !(merchant.getUsers().size() == 1 && merchant.getUsers().get(0).getUserKey().equals(UserSession.getInstance().getUserKey()))) {
                Iterator<User> userIterator = merchant.getUsers().iterator();
                while(userIterator.hasNext()) {
                    User user = userIterator.next();
                    User selfUser = UserSession.getInstance().getUser();
                    // && binds tighter than ||, so null users are always removed, and the current
                    // user is removed only when the session has a user.
                    if (user == null || selfUser != null && user.getUserKey().equals(selfUser.getUserKey())) {
                        userIterator.remove();
                    }
                }
                User.sortListByDisplayName(merchant.getUsers());
            } else {
                iterator.remove();
            }
        }
    }

    private void refreshAdapter() {
        filterStaffGroups();
        if (staffAdapter != null) {
            staffAdapter.setMerchants(staffGroups);
            staffAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty query restores the full groups. Otherwise each group gets one list in the same
     * order, possibly empty, so list positions still match group positions. Matching is a
     * case-insensitive substring test on display name or user name; "an" matches a display name
     * "Ann" or a user name "dan".
     */
    public void filterStaff(String searchQuery) {
        if (staffGroups != null && staffGroups.size() > 0) {
            if (TextUtils.isEmpty(searchQuery)) {
                staffAdapter.setMerchants(staffGroups);
            } else {
                List<List<User>> filteredLists = new ArrayList<>();
                for (Merchant merchant : staffGroups) {
                    List<User> filteredStaff = new ArrayList<>();
                    for (User user : merchant.getUsers()) {
                        if ((!TextUtils.isEmpty(user.getDisplayName()) && user.getDisplayName().toLowerCase().contains(searchQuery.toLowerCase()))
                                || (!TextUtils.isEmpty(user.getUserName()) && user.getUserName().toLowerCase().contains(searchQuery.toLowerCase()))) {
                            filteredStaff.add(user);
                        }
                    }
                    filteredLists.add(filteredStaff);
                }

                if (staffAdapter != null) {
                    staffAdapter.setUserGroups(filteredLists);
                }
            }
        }

        // The adapter is redrawn even when there are no groups to filter.
        if (staffAdapter != null) {
            staffAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewKeySet(String viewKey) {
        super.onViewKeySet(viewKey);

        // Passes the view key on to the adapter.
        staffAdapter.setViewKey(viewKey);
    }

    @Override
    public Track getTrack() {
        // The view parameters and display name come from the user held by ImSocketManager; the
        // name is empty when that user is null.
        String userKey = ImSocketManager.getInstance().getUserKey();
        User user = ImSocketManager.getInstance().getUser();

        String displayName = "";
        if (user != null) {
            displayName = user.getDisplayName();
        }

        Track track = new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName("User : " + displayName)
                .setViewParameters("u=" + userKey)
                .setViewLocation("Contact-Company")
                .setViewRef("")
                .setViewType("IM");
        return track;
    }
}
