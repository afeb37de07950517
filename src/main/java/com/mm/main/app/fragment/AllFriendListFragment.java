/*
 * Shows the signed-in user's friends in a list that a search string can narrow, and starts a
 * conversation with a chosen friend. onCreateView reads the pick flag, builds the adapter over
 * filteredFriends, and then fetches friends. Each fetch refills allFriends and filteredFriends,
 * pushes them to the adapter, and reapplies the parent's search text through filterFriends.
 * Adapter callbacks address friends by their position in filteredFriends, and a conversation start
 * keeps that position in selectedPosition until ConvStarter calls back onConv. onConv then either
 * returns the conversation and friend to the calling activity or opens the chat screen, while
 * updateVisibility and showRetry switch between the list, a no-result panel and a retry panel.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.friend.FindNewUserFragment;
import com.mm.main.app.activity.storefront.friend.FriendSelectionActivity;
import com.mm.main.app.activity.storefront.im.ConvStarter;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.adapter.strorefront.friend.AllFriendRvAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.view.ButtonFindUser;
import com.mm.main.app.view.MmSearchBar;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Implements ConvCallback so that each ConvStarter created below reports its conversation back to
 * onConv.
 */
public class AllFriendListFragment extends BaseFragment
        implements ConvStarter.ConvCallback {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.llNoResult)
    LinearLayout llNoResult;

    @BindView(R.id.llRetry)
    LinearLayout llRetry;

    ///////////////////// Analytics /////////////////
    // lets a search input without result be tracked only once,
    // until results are shown again
    boolean trackEmptySearch = true;

    // edit mode handed to the adapter
    boolean editMode = false;

    private RecyclerView.OnScrollListener scrollListener;

    private AllFriendRvAdapter adapter;

    /**
     * Every friend from the last successful fetch; filterFriends narrows this list into
     * filteredFriends.
     */
    private List<User> allFriends = new ArrayList<>();

    @BindView(R.id.btnFindUser)
    ButtonFindUser buttonFindUser;

    /**
     * The rows actually shown. The adapter is built over this list, and every position passed to
     * an adapter callback indexes into it.
     */
    private List<User> filteredFriends = new ArrayList<>();

    /**
     * Position in filteredFriends of the friend a conversation is being started for; openChat and
     * returnConversation read it again when the conversation arrives.
     */
    private int selectedPosition;

    private boolean retryShown = false;

    /**
     * Last query passed to filterFriends, reported in the search track when a profile is opened.
     */
    private String searchText = "";

    /**
     * Passed to the adapter at construction; readArguments fills it from IS_PICK_FRIEND_KEY before
     * setupAdapter runs.
     */
    boolean isPickFriend = false;

    public AllFriendListFragment() {
    }

    /**
     * Stores the pick flag in the arguments bundle so readArguments can restore it when the view
     * is created.
     */
    public static AllFriendListFragment newInstance(boolean isPickFriend) {
        AllFriendListFragment fragment = new AllFriendListFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_PICK_FRIEND_KEY", isPickFriend);
        fragment.setArguments(args);
        return fragment;
    }

    public void setRetryShown(boolean show) {
        this.retryShown = show;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_friend_list, container, false);
        try {
            // A failed bind is reported through AppLogger instead of being thrown.
            setUnbinder(ButterKnife.bind(this, view));
        } catch (Exception e) {
            AppLogger.reportException("AllFriendListFragment", e, e.getMessage(), "view", view.toString());
        }

        // Order matters: the arguments must be read before the adapter takes isPickFriend, and the
        // adapter should exist before the fetch so onSuccess can push rows to it.
        readArguments();
        setupAdapter();
        loadFriends();
        trackTapAll();
        return view;
    }

    private void readArguments() {
        // Without arguments, isPickFriend keeps its default of false.
        if (getArguments() != null) {
            isPickFriend = getArguments().getBoolean("IS_PICK_FRIEND_KEY");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds filteredFriends from allFriends with a case-insensitive substring match on display
     * name or user name, and an empty query copies every friend. For example, "an" keeps a friend
     * shown as "Ann" and one with the user name "dan_1". When allFriends is empty, filteredFriends
     * is left as it was.
     */
    public void filterFriends(String query) {
        searchText = query;
        if (allFriends != null && allFriends.size() > 0) {
            filteredFriends.clear();
            updateVisibility();

            if (query.equals("")) {
                filteredFriends.addAll(allFriends);
            } else {
                for (User user : allFriends) {
                    if (user.getDisplayName().toLowerCase().contains(query.toLowerCase()) ||
                            user.getUserName().toLowerCase().contains(query.toLowerCase())) {
                        filteredFriends.add(user);
                    }
                }
            }
        }

        // An empty result records one input-search track with no user, then stays silent until a
        // later query finds someone. If "zz" and then "zzz" both match nobody, only "zz" is
        // recorded.
        if (filteredFriends.size() == 0) {
            if (trackEmptySearch) {
                trackInputSearch(searchText, null);
                trackEmptySearch = false;
            }
        } else {
            trackEmptySearch = true;
        }
        updateVisibility();
    }

    /**
     * Refetches the whole list; once it arrives, syncSearchText reapplies any current search text.
     */
    public void refresh() {
        loadFriends();
    }

    /**
     * After a fetch, reapplies the text returned by the parent's getPlaceholderText. If the parent
     * is not a SearchBarListener or that text is empty, the full list stays and only the
     * visibility is refreshed.
     */
    private void syncSearchText() {
        if (getParentFragment() != null && getParentFragment() instanceof MmSearchBar.SearchBarListener
                && !TextUtils.isEmpty(((MmSearchBar.SearchBarListener) getParentFragment()).getPlaceholderText())) {
            filterFriends(((MmSearchBar.SearchBarListener) getParentFragment()).getPlaceholderText());
        }

        updateVisibility();
    }

    private void loadFriends() {

        // Fetches the friends of the UserSession user key asynchronously; the callbacks below
        // write the shared lists and views when the response arrives.
        ServiceProvider.getInstance().getFriendApi()
                .getFriends(UserSession.getInstance().getUserKey())
                .enqueue(new ApiCallback<List<User>>(getBaseActivity(), true, true) {
                    @Override
                    public void onSuccess(Response<List<User>> response) {
                        // Both lists are replaced rather than merged, so a refresh drops friends
                        // the server no longer returns. Only filteredFriends is then sorted by
                        // display name.
                        allFriends.clear();
                        allFriends.addAll(response.body());

                        filteredFriends.clear();
                        filteredFriends.addAll(allFriends);

                        User.sortListByDisplayName(filteredFriends);

                        // The adapter is null only if setupAdapter has not run yet.
                        if (adapter != null) {
                            adapter.updateUsers(filteredFriends);
                        }

                        syncSearchText();
                    }

                    @Override
                    public void onThrowable(@NonNull Throwable t) {
                        super.onThrowable(t);
                        showRetry(true);
                    }
                });
    }

    private void setupAdapter() {
        adapter = new AllFriendRvAdapter(getBaseActivity(), filteredFriends,
                isPickFriend,
                new AllFriendRvAdapter.ItemActionListener() {
                    @Override
                    public void onOpened(int position) {
                        openProfile(position);
                    }

                    @Override
                    public void onSelected(int position) {
                        ((FriendSelectionActivity) getBaseActivity()).showForwardDialog(filteredFriends.get(position));
                    }

                    @Override
                    public void onForward(int position) {
                        // Kept in a field because the dialog's click handler runs later and looks
                        // the friend up in filteredFriends again.
                        selectedPosition = position;
                        String infoString = getBaseActivity().getString(R.string.LB_CA_FORWARD);

                        // No action is passed for the cancel button; only Send starts a
                        // conversation.
                        ErrorDialogUtils.showTwoButtonDialog(getBaseActivity(),
                                infoString,
                                filteredFriends.get(position).getDisplayName(),
                                getString(R.string.LB_SEND),
                                getString(R.string.LB_CANCEL),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        VdsAgent.onClick(this, dialog, which);
                                        CodeInjectPluginAgent.onClick(this, dialog, which);
                                        ConvStarter starter = new ConvStarter(AllFriendListFragment.this);
                                        starter.startConv(filteredFriends.get(selectedPosition).getUserKey());
                                    }
                                }, null);
                    }

                    @Override
                    public void onToggled(int position) {
                        // Starts the conversation at once, without confirmation, and records a
                        // chat tap.
                        selectedPosition = position;
                        ConvStarter starter = new ConvStarter(AllFriendListFragment.this);

                        starter.startConv(filteredFriends.get(selectedPosition).getUserKey());
                        trackChatTap(position);
                    }
                }, getViewKey2());

        // editMode is applied only here, so setMultiSelect affects the adapter only when it is
        // called before the view is created.
        adapter.setEditMode(editMode);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getBaseActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        updateVisibility();

        // On first creation filteredFriends is still empty, so updateVisibility has just shown the
        // no-result panel; hiding it keeps that panel off while the first fetch is pending.
        llNoResult.setVisibility(View.GONE);
    }

    /**
     * Opens the profile of the friend at this position, then records a tap and, when search text
     * is present, a search track naming that friend.
     */
    private void openProfile(int position) {
        replaceWithFragment(UserProfileFragment.newInstance(filteredFriends.get(position).getUserKey()));

        trackItemTap(position);
        trackInputSearch(searchText, filteredFriends.get(position));
    }

    private void openChat(Conv conv) {
        // A null conversation is ignored and nothing opens.
        if (conv == null)
            return;

        Intent intent = new Intent(getBaseActivity(), UserChatActivity.class);
        intent.putExtra("ConversationObject", conv);
        // selectedPosition must still point to the friend the conversation was requested for.
        intent.putExtra("UserObject", filteredFriends.get(selectedPosition));
        startActivity(intent);
    }

    /**
     * Hands the conversation and friend back to the calling activity as a RESULT_OK result, then
     * closes the host.
     */
    private void returnConversation(Conv conv) {
        if (conv == null)
            return;

        Intent data = new Intent();
        data.putExtra("ConversationObject", conv);
        data.putExtra("UserObject", filteredFriends.get(selectedPosition));
        getBaseActivity().setResult(Activity.RESULT_OK, data);
        getBaseActivity().finish();
    }

    @Override
    public void onConv(Conv conv) {
        // The PICK_FRIEND_FORWARD extra comes from the host activity's intent, not from this
        // fragment's arguments; when it is absent it defaults to false and the chat screen opens.
        if (getBaseActivity().getIntent().getBooleanExtra("PICK_FRIEND_FORWARD", false)) {
            returnConversation(conv);
        } else {
            openChat(conv);
        }
    }

    /**
     * It is also reached from network callbacks through syncSearchText, so the guards make it a
     * no-op when the fragment is detached or its views are unbound. The retry panel is always
     * hidden. An empty filteredFriends shows the no-result panel; otherwise the list is shown and
     * refreshed from filteredFriends.
     */
    private void updateVisibility() {

        if (!isAdded()) {
            return;
        }
        if (llRetry == null || recyclerView == null || llNoResult == null) {
            return;
        }
        llRetry.setVisibility(View.GONE);
        if (filteredFriends.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            llNoResult.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            llNoResult.setVisibility(View.GONE);
            llNoResult.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.updateUsers(filteredFriends);
            }
        }
    }

    /**
     * The null checks let this run after the views are unbound. Hiding the retry panel shows the
     * list again but leaves the no-result panel as it was.
     */
    private void showRetry(boolean show) {
        if (show) {
            if (llRetry != null)
                llRetry.setVisibility(View.VISIBLE);
            if (llNoResult != null)
                llNoResult.setVisibility(View.GONE);
            if (recyclerView != null)
                recyclerView.setVisibility(View.GONE);
        } else {
            if (llRetry != null)
                llRetry.setVisibility(View.GONE);
            if (recyclerView != null)
                recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the retry panel and starts a new fetch; the generated binding wires it to btnReload.
     */
    @OnClick(R.id.btnReload)
    void onHideRetry() {
        showRetry(false);
        loadFriends();
    }

    /**
     * Only stores the mode read by setupAdapter; the adapter itself is not updated here.
     */
    public void setMultiSelect(boolean selection) {
        editMode = selection;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, a view track is recorded and the key returned by
        // record is passed to recordTrack.
        if (isVisibleToUser) {
            String track = AnalyticsManager.getInstance().record(getTrack());
            recordTrack(track);
        }
    }

    @Override
    public Track getTrack() {
        // A null user key or user name is sent as an empty string.
        return new Track(AnalyticsApi.Type.View)
                .setViewType("IM")
                .setViewLocation("Contact-All")
                .setViewParameters(UserSession.getInstance().getUserKey() != null ? UserSession.getInstance().getUserKey() : "")
                .setViewDisplayName(UserSession.getInstance().getUserName() != null ? UserSession.getInstance().getUserName() : "");
    }

    @Override
    public void onViewKeySet(String viewKey2) {
        setViewKey2(viewKey2);
    }

    @Override
    public void setViewKey2(String viewKey) {
        super.setViewKey2(viewKey);
        if (adapter != null) {
            adapter.setViewKey(viewKey);
        }
    }

    private void trackInputSearch(String searchText, User user) {
        // Nothing is recorded for empty search text. user is null when the search found nobody,
        // and the target reference is then empty.
        if (TextUtils.isEmpty(searchText)) return;

        recordViewTrack(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger("Input")
                .setSourceType("Text")
                .setSourceRef(searchText)
                .setTargetType("User")
                .setTargetRef(user != null ? user.getUserKey() : "")
        );
    }

    /**
     * Recorded once per view creation, as a tap on the All link leading to the Contact-All view.
     */
    private void trackTapAll() {
        recordViewTrack(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger("Tap")
                .setSourceType("Link")
                .setSourceRef("All")
                .setTargetType("View")
                .setTargetRef("Contact-All")
        );
    }

    /**
     * Defaults to a plain user opening UPP. A curator maps to Curator with target CPP, and a user
     * whose merchant flag equals 1 maps to MerchantUser with target UPP. When position falls
     * outside filteredFriends, the size check keeps these defaults and an empty source reference.
     */
    private void trackItemTap(int position) {
        String sourceType = "User";
        String targetRef = "UPP";
        String sourceRef = "";

        if (filteredFriends != null && filteredFriends.size() > position) {
            sourceRef = (filteredFriends.get(position) != null) ? filteredFriends.get(position).getUserKey() : "";

            User user = (filteredFriends.get(position) != null) ? filteredFriends.get(position) : null;
            if (user != null) {
                if (user.isCurator()) {
                    sourceType = "Curator";
                    targetRef = "CPP";
                } else if (user.getIsMerchant() == 1) {
                    sourceType = "MerchantUser";
                }
            }

        }

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(sourceType)
                .setSourceRef(sourceRef)
                .setTargetType("View")
                .setTargetRef(targetRef);
        AnalyticsManager.getInstance().record(track);
    }

    private void trackChatTap(int position) {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Chat")
                .setTargetType("View")
                .setTargetRef("Chat-Friend");
        AnalyticsManager.getInstance().record(track);
    }

    @OnClick(R.id.btnFindUser)
    void onClickButtonFindUser() {
        replaceWithFragment(new FindNewUserFragment());
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter and the scroll listener before super.onDestroyView, while
        // recyclerView is still set.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.removeOnScrollListener(scrollListener);
        }

        super.onDestroyView();
    }
}
