/*
 * Lists the friend requests sent to the signed-in user and lets them accept or delete each one,
 * with a local search filter. A load fills friendEntries with every request, copies them into
 * visibleEntries, re-applies the parent search bar text, and then refreshes the views.
 * visibleEntries is the list the adapter shows, so every row callback indexes into it by adapter
 * position. Accept and delete send their request and, on success, lower the unread counter and
 * mark the user's row with a status. Any CountHolder event on the EventBus reloads the list, but
 * only while the fragment is resumed.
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

import com.mm.main.app.activity.storefront.friend.FindNewUserFragment;
import com.mm.main.app.adapter.strorefront.friend.RequestFriendRvAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.checkout.UserCount;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UnreadCounter;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.record.CountHolder;
import com.mm.main.app.schema.FriendRequest;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.view.ButtonFindUser;
import com.mm.main.app.view.MmSearchBar;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class RequestFriendListFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.llNoResult)
    LinearLayout llNoResult;
    @BindView(R.id.llRetry)
    LinearLayout llRetry;
    @BindView(R.id.btnFindUser)
    ButtonFindUser btnFindUser;

    private RequestFriendRvAdapter adapter;

    /**
     * Becomes true whenever a filter leaves some rows. It is cleared after one empty-result search
     * is tracked, so a search that goes from results to no results is recorded once per change.
     */
    boolean pendingSearchTrack = false;
    /**
     * Last filter text. The no-result and profile-tap tracks report it, and those tracks are
     * skipped while it is empty.
     */
    private String searchQuery = "";
    /**
     * Every request from the latest accepted load, in server order. It is only cleared and
     * refilled by a successful load.
     */
    private List<UserCount> friendEntries = new ArrayList<>();
    /**
     * Rows currently shown: friendEntries, or the subset matching searchQuery. Adapter positions
     * refer to this list, so it must change only together with adapter.updateItems.
     */
    private List<UserCount> visibleEntries = new ArrayList<>();
    private boolean shouldRefresh = false;
    /**
     * Counts the loads sent so far. Each load keeps its own number, and only the newest one may
     * apply its answer.
     */
    private int loadsSent;
    public void setShouldRefresh(boolean shouldRefresh) {
        this.shouldRefresh = shouldRefresh;
    }


    @OnClick
    void onHideRetry() {
        // Hides the retry panel before reloading so the list area shows again while the new load
        // runs.
        this.showRetry(false);
        loadFriendRequests();
    }
    private void showRetry(boolean show) {
        if (show) {
            llRetry.setVisibility(View.VISIBLE);
            llNoResult.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            llRetry.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_friend_list, container, false);
        // Views must be bound before setupRecyclerView, which uses recyclerView and llNoResult.
        setUnbinder(ButterKnife.bind(this, view));

        setupRecyclerView();

        trackFriendRequestView();
        return view;
    }

    private void trackFriendRequestView() {
        // The view track needs a view key, so nothing is recorded until one is set.
        if (TextUtils.isEmpty(getViewKey2())) {
            return;
        }
        Track track = new Track(AnalyticsApi.Type.Action)
                                .setViewKey(getViewKey2())
                                .setActionTrigger("Tap")
                                .setSourceType("Link")
                                .setSourceRef("FriendRequest")
                                .setTargetType("View")
                                .setTargetRef("Contact-FriendRequest");
        recordViewTrack(track);
    }

    // Matches the query against display name and user name
    public void filterByQuery(String text) {
        // The query is stored even when there is nothing to filter, so tracks and later filters
        // use the latest text.
        searchQuery = text;
        // With no loaded requests, visibleEntries is left as it is and only the empty-result
        // tracking and refresh below run.
        if (friendEntries != null && friendEntries.size() > 0) {
            visibleEntries.clear();
            refreshListState();
            if (text.equals("")) {
                visibleEntries.addAll(friendEntries);
            } else {
                // The match is a case-insensitive substring match on either name. For example,
                // "an" keeps a user whose display name is "Anna" or whose user name is "dan88".
                for (UserCount entry: friendEntries) {
                    if (entry.getUser().getDisplayName().toLowerCase().contains(text.toLowerCase()) ||
                            entry.getUser().getUserName().toLowerCase().contains(text.toLowerCase())) {
                        visibleEntries.add(entry);
                    }
                }
            }
        }
        // Tracks a no-result search with a null user only on the first empty result after a
        // non-empty one.
        if(visibleEntries.size()==0){
            if(pendingSearchTrack){
                trackSearchInput(searchQuery,null);
                pendingSearchTrack = false;
            }
        }else{
            pendingSearchTrack = true;
        }
        refreshListState();
    }

    public void loadFriendRequests() {
        if(llNoResult!=null){
            llNoResult.setVisibility(View.GONE);
        }

        // For example, a retry sends load 1 and an accept's event sends load 2. If load 1 answers
        // last, it sees 1 != 2 and drops its answer.
        int load = ++loadsSent;
        ServiceProvider.getInstance().getFriendApi().getFriendRequests(UserSession.getInstance().getUserKey()).enqueue(new ApiCallback<List<User>>(getCompatActivity(), true, true) {
            @Override
            public void onSuccess(Response<List<User>> response) {
                // A load answered after a later one was sent (an accept's or delete's answer sends one) lists
                // the requests as they were before: it would show an accepted request as pending again.
                if (load != loadsSent) {
                    return;
                }
                if(friendEntries!=null){
                    if(friendEntries.size()>0){
                        friendEntries.clear();
                    }
                }
                // The entries are wrapped as UserCount with no status set, so rows start as plain
                // pending requests.
                for (User userResponse: response.body()) {
                    UserCount countEntry = new UserCount();
                    countEntry.setUser(userResponse);
                    friendEntries.add(countEntry);
                }
                // When the load returns no users, the views and visibleEntries are not touched
                // here.
                if(friendEntries.size() > 0) {
                    visibleEntries.clear();
                    visibleEntries.addAll(friendEntries);
                    // Re-applies any text already in the parent's search bar, so a reload keeps
                    // the user's filter.
                    applyParentSearch();
                }
            }
            @Override
            public void onThrowable(@NonNull Throwable t) {
                super.onThrowable(t);
                // The error may arrive after the view is destroyed (recyclerView is nulled then),
                // so the retry panel is shown only while attached with a view.
                if (isAdded() && recyclerView != null) {
                    showRetry(true);
                }
            }
        });
    }

    /**
     * The tapped user's key is read now; on success that user's entry, if still listed (a reload or a
     * new filter may have rebuilt visibleEntries meanwhile), stays in the list with status 1, and the
     * unread counter drops by one.
     */
    private void acceptRequest(int adapterPosition) {
        FriendRequest request = new FriendRequest();
        request.setUserKey(UserSession.getInstance().getUserKey());
        // The tapped user's key is read at tap time, so the answer updates that user even if
        // positions shift before it arrives.
        request.setToUserKey(visibleEntries.get(adapterPosition).getUser().getUserKey());
        request.setUserkey(UserSession.getInstance().getUserKey());
        ServiceProvider.getInstance().getFriendApi().acceptFriendRequest(request)
                .enqueue(new ApiCallback<Boolean>(getCompatActivity(), true, true) {
                    @Override
                    public void onSuccess(Response<Boolean> response) {
                        // The unread counter drops only after the server confirms, so a failed
                        // accept leaves it unchanged.
                        UnreadCounter.getInstance().decrement();
                        markListed(request.getToUserKey(), 1);
                    }

                    @Override
                    public void onErrorResponse(Response<Boolean> error) {
                        String errorMsg = ErrorDialogUtils.getErrorMessage(error);
                        // Only server error responses show a dialog. Network failures go through
                        // ApiCallback's own handling.
                        ErrorDialogUtils.showErrorMessage(getCompatActivity(), errorMsg);
                    }
                });
        trackDeleteTap(adapterPosition);
    }

    /**
     * Works like acceptRequest but calls deleteFriend. On success the row stays listed with status
     * 2, and the unread counter drops by one.
     */
    private void rejectRequest(int adapterPosition) {
        FriendRequest request = new FriendRequest();
        request.setUserKey(UserSession.getInstance().getUserKey());
        request.setToUserKey(visibleEntries.get(adapterPosition).getUser().getUserKey());
        request.setUserkey(UserSession.getInstance().getUserKey());
        ServiceProvider.getInstance().getFriendApi().deleteFriend(request).enqueue(new ApiCallback<Boolean>(getCompatActivity(), true, true) {
            @Override
            public void onSuccess(Response<Boolean> response) {
                UnreadCounter.getInstance().decrement();
                markListed(request.getToUserKey(), 2);
            }
            @Override
            public void onErrorResponse(Response<Boolean> error) {
                String errorMsg = ErrorDialogUtils.getErrorMessage(error);
                ErrorDialogUtils.showErrorMessage(getCompatActivity(), errorMsg);
            }
        });
        trackDeleteTap(adapterPosition);
    }

    /** Sets the status of the listed entry of the given user, if listed, and shows it; other rows stay as they are. */
    private void markListed(String userKey, int status) {
        for (UserCount entry : visibleEntries) {
            if (userKey.equals(entry.getUser().getUserKey())) {
                entry.setStatus(status);
                if (adapter != null) {
                    adapter.updateItems(visibleEntries);
                }
                return;
            }
        }
    }

    private void setupRecyclerView() {
        // The adapter is handed visibleEntries and this fragment's view key. Each callback
        // resolves its position against visibleEntries at tap time.
        adapter = new RequestFriendRvAdapter(getCompatActivity(), visibleEntries, new RequestFriendRvAdapter.OnRequestActionListener() {
            @Override
            public void onAccept(int adapterPosition) {
                acceptRequest(adapterPosition);
            }

            @Override
            public void onDelete(int adapterPosition) {
                rejectRequest(adapterPosition);
            }

            @Override
            public void onProfileClick(int adapterPosition) {
                trackProfileTap(adapterPosition);
                // The profile is opened before the search input is tracked. Both use the same
                // tapped entry.
                replaceWithFragment(UserProfileFragment.newInstance(visibleEntries.get(adapterPosition).getUser().getUserKey()));
                trackSearchInput(searchQuery, visibleEntries.get(adapterPosition).getUser());
            }
        }, getViewKey2());

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getCompatActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Runs before any load, so with no rows yet the no-result panel is shown. The next line
        // hides it again until a load completes.
        refreshListState();

        llNoResult.setVisibility(View.GONE);
    }

    private void refreshListState() {
        // After onDestroyView recyclerView is null, so late network answers that reach here do
        // nothing.
        if (!isAdded() || recyclerView == null) return;

        if(llRetry != null) {
            // Any refresh means data or a filter arrived, so the retry panel is always hidden
            // first.
            llRetry.setVisibility(View.GONE);
        }

        if (adapter != null) {
            // An empty visibleEntries, whether from no requests or no matches, shows the no-result
            // panel instead of the list.
            if (visibleEntries.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                llNoResult.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                llNoResult.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.updateItems(visibleEntries);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Records a page view each time the fragment becomes visible to the user, for example
            // on each swipe back to this tab.
            recordTrack(AnalyticsManager.getInstance().record(getPageTrack()));
        }
    }
    @Override
    public Track getPageTrack() {
        return new Track(AnalyticsApi.Type.View)
                .setViewType("IM")
                .setViewLocation("Contact-FriendRequest")
                .setViewParameters(UserSession.getInstance().getUserKey() != null ? UserSession.getInstance().getUserKey() : "")
                .setViewDisplayName(UserSession.getInstance().getUserName() != null ? UserSession.getInstance().getUserName() : "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws when the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        // Unregistering on pause means CountHolder events posted while paused do not reload the
        // list.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onViewKeySet(String viewKey) {
        setViewKey2(viewKey);
    }

    @Override
    public void setViewKey2(String viewKey) {
        super.setViewKey2(viewKey);
        // The adapter receives the key at construction. Later keys reach it only through this
        // call, once the adapter exists.
        if (adapter != null) {
            adapter.setViewKey(viewKey);
        }
    }

    private void trackSearchInput(String searchQuery, User user) {

        if (TextUtils.isEmpty(searchQuery)) {
            return;
        }

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger("Input")
                .setSourceType("Text")
                .setSourceRef(searchQuery)
                .setTargetType("User")
                .setTargetRef(user != null ? user.getUserKey() : "");
        recordViewTrack(track);
    }

    private void trackDeleteTap(int adapterPosition) {
        String targetRef = "";
        // A position outside visibleEntries, or an entry with no user, yields an empty target
        // reference rather than an exception.
        if (visibleEntries != null && visibleEntries.size() > adapterPosition) {
            targetRef = visibleEntries.get(adapterPosition).getUser() == null ? "" : visibleEntries.get(adapterPosition).getUser().getUserKey();
        }

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("AddFriend-Delete")
                .setTargetType("User")
                .setTargetRef(targetRef);

        AnalyticsManager.getInstance().record(track);
    }


    private void trackProfileTap(int adapterPosition) {
        // Defaults apply to plain users. The checks below replace them for curators and merchants.
        String targetRef = "UPP"; // profile of user
        String targetType = "User";
        String sourceRef = "";

        if (visibleEntries != null && visibleEntries.size() > adapterPosition) {
            sourceRef = visibleEntries.get(adapterPosition).getUser() == null ? "" : visibleEntries.get(adapterPosition).getUser().getUserKey();
            User user = visibleEntries.get(adapterPosition).getUser() != null? visibleEntries.get(adapterPosition).getUser(): null;
            if (user != null) {
                // Curator is checked first, so a curator with the merchant flag set is still
                // tracked as a curator with target "CPP". Merchant flag 1 changes only the source
                // type.
                if (user.isCurator()) {
                    targetType = "Curator";
                    targetRef = "CPP"; // profile of curator
                } else if (user.getIsMerchant() == 1) {
                    targetType = "MerchantUser";
                }
            }
        }

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(targetType)
                .setSourceRef(sourceRef)
                .setTargetType("View")
                .setTargetRef(targetRef);

        AnalyticsManager.getInstance().record(track);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CountHolder event) {
        loadFriendRequests();
    }

    @OnClick
    void onClickButtonFindUser() {
        replaceWithFragment(new FindNewUserFragment());
    }

    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            // Nulling recyclerView here is what makes refreshListState and the error callback skip
            // their view updates once the view is gone.
            recyclerView.clearOnScrollListeners();
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        super.onDestroyView();
    }

    private void applyParentSearch(){
        String searchQuery;
        // Runs only when the parent fragment is a search bar listener with non-empty placeholder
        // text. Otherwise the unfiltered visibleEntries set by the load is shown.
        if (getParentFragment() != null && getParentFragment() instanceof MmSearchBar.SearchBarListener
                && !TextUtils.isEmpty(((MmSearchBar.SearchBarListener)getParentFragment()).getPlaceholderText())){
            searchQuery = ((MmSearchBar.SearchBarListener)getParentFragment()).getPlaceholderText();
            filterByQuery(searchQuery);
        }
        refreshListState();
    }
}
