/*
 * Shows a chat filter screen where the user toggles conversation types (friend, customer,
 * internal) and statuses (chatting, closed, follow-up), previews how many conversations match, and
 * saves the choice. loadFilter reads the stored ChatFilter through a callback, normalizes it and
 * keeps a copy as originalFilter. Type taps then flip a flag and re-run normalizeFilter, which
 * decides which status toggles are enabled. Every tap records an analytics event and redraws.
 * confirm saves the filter, records one event per flag that differs from the loaded copy,
 * refreshes the unread count and closes. The static filterConversations does the matching for both
 * the preview count and other callers.
 */
package com.mm.main.app.activity.storefront.im;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.preference.ChatSettings;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.UserMessages.ChatFilter;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ValueCallback2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMLandingFilterActivity extends BaseActivity implements ViewKeyProvider {

    /**
     * Shared by all calls to filterConversations. Each call clears it and copies its input in, so
     * it holds the list from the most recent call. Iterating a copy-on-write list works on a
     * snapshot, so a loop does not fail if another call clears the list meanwhile.
     */
    private static final List<Conv> conversationCache = new CopyOnWriteArrayList<>();

    /**
     * The filter being edited. It is set by the loadFilter callback, changed in place by taps, and
     * replaced by reset.
     */
    ChatFilter filter;

    /**
     * The normalized filter as loaded. applyFilterChanges compares it with filter to find which
     * flags changed.
     */
    ChatFilter originalFilter;

    @BindView(R.id.txtNumber)
    TextView txtNumber;

    /**
     * Which status toggles may be changed. normalizeFilter rebuilds it, and reset returns it to
     * all disabled.
     */
    IMLandingFilterActivity.FilterEnabledState enabledState = new IMLandingFilterActivity.FilterEnabledState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imlanding_filter);
        setUnbinder(ButterKnife.bind(this));
        loadFilter();
    }

    private void loadFilter() {
        // The views are first drawn inside this callback, once a filter exists, rather than in
        // onCreate.
        ChatSettings.loadChatFilter(new ValueCallback2<ChatFilter>() {
            @Override
            public void accept(ChatFilter loadedFilter) {
                filter = loadedFilter;
                normalizeFilter();
                // A flag-by-flag copy, so later taps that change filter in place leave this
                // baseline untouched.
                originalFilter = new ChatFilter(filter.isFriend, filter.isCustomer, filter.isInternal,
                        filter.isChatting, filter.isClosed, filter.isFollowUp);
                refreshFilterViews();
            }
        });
    }

    @OnClick
    @Instrumented
    public void onClick(View view) {
        // The click is reported to the VdsAgent analytics SDK before the filter changes.
        VdsAgent.onClick(this, view);
        handleFilterClick(view);
    }

    @OnClick
    public void reset() {
        // Turns every flag off and disables all status toggles but saves nothing. The stored
        // filter changes only through confirm.
        filter = new ChatFilter(false, false, false, false, false, false);
        enabledState = new FilterEnabledState(); // clear all states
        refreshFilterViews();
        final Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger("Tap")
                .setSourceType("Button")
                .setSourceRef("Reset")
                .setTargetType("View")
                .setTargetRef("ChatFilter");
        AnalyticsManager.getInstance().record(track);
    }

    @OnClick
    public void confirm() {
        // The analytics, the unread refresh and finish run only in the save callback, after the
        // filter has been stored.
        ChatSettings.saveChatFilter(filter, () -> {
            applyFilterChanges();
            ImSocketManager.getInstance().refreshUnread();
            finish();
        });
    }

    private void applyFilterChanges() {
        // One Confirm event is always recorded, whether or not any flag changed.
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger("Tap")
                .setSourceType("Button")
                .setSourceRef("Confirm")
                .setTargetType("View")
                .setTargetRef("IMLanding-Agent");
        AnalyticsManager.getInstance().record(track);
        // Each of the six flags is compared on its own, and a changed flag records one event from
        // its old state to its new one. For example, isFriend going from false to true records
        // Friend-Unchecked to Friend-Checked. A flag tapped twice is back at its original value
        // and records nothing.
        if (originalFilter.isFriend != filter.isFriend) {
            IMLandingFilterActivity.FilterToggle sourceRef = null;
            IMLandingFilterActivity.FilterToggle targetRef = null;
            if (!originalFilter.isFriend) {
                sourceRef = FilterToggle.FRIEND_UNCHECKED;
                targetRef = FilterToggle.FRIEND_CHECKED;
            } else {
                sourceRef = FilterToggle.FRIEND_CHECKED;
                targetRef = FilterToggle.FRIEND_UNCHECKED;
            }
            trackStateChange(sourceRef, targetRef);
        }
        if (originalFilter.isCustomer != filter.isCustomer) {
            IMLandingFilterActivity.FilterToggle sourceRef = null;
            IMLandingFilterActivity.FilterToggle targetRef = null;
            if (!originalFilter.isCustomer) {
                sourceRef = FilterToggle.CUSTOMER_UNCHECKED;
                targetRef = FilterToggle.CUSTOMER_CHECKED;
            } else {
                sourceRef = FilterToggle.CUSTOMER_CHECKED;
                targetRef = FilterToggle.CUSTOMER_UNCHECKED;
            }
            trackStateChange(sourceRef, targetRef);
        }
        if (originalFilter.isInternal != filter.isInternal) {
            IMLandingFilterActivity.FilterToggle sourceRef = null;
            IMLandingFilterActivity.FilterToggle targetRef = null;
            if (!originalFilter.isInternal) {
                sourceRef = FilterToggle.INTERNAL_UNCHECKED;
                targetRef = FilterToggle.INTERNAL_CHECKED;
            } else {
                sourceRef = FilterToggle.INTERNAL_CHECKED;
                targetRef = FilterToggle.INTERNAL_UNCHECKED;
            }
            trackStateChange(sourceRef, targetRef);
        }
        if (originalFilter.isChatting != filter.isChatting) {
            IMLandingFilterActivity.FilterToggle sourceRef = null;
            IMLandingFilterActivity.FilterToggle targetRef = null;
            if (!originalFilter.isChatting) {
                sourceRef = FilterToggle.CHATTING_UNCHECKED;
                targetRef = FilterToggle.CHATTING_CHECKED;
            } else {
                sourceRef = FilterToggle.CHATTING_CHECKED;
                targetRef = FilterToggle.CHATTING_UNCHECKED;
            }
            trackStateChange(sourceRef, targetRef);
        }
        if (originalFilter.isClosed != filter.isClosed) {
            FilterToggle sourceRef = null;
            FilterToggle targetRef = null;
            if (!originalFilter.isClosed) {
                sourceRef = FilterToggle.CLOSE_UNCHECKED;
                targetRef = FilterToggle.CLOSE_CHECKED;
            } else {
                sourceRef = FilterToggle.CLOSE_CHECKED;
                targetRef = FilterToggle.CLOSE_UNCHECKED;
            }
            trackStateChange(sourceRef, targetRef);
        }
        if (originalFilter.isFollowUp != filter.isFollowUp) {
            FilterToggle sourceRef = null;
            FilterToggle targetRef = null;
            if (!originalFilter.isFollowUp) {
                sourceRef = FilterToggle.FOLLOW_UNCHECKED;
                targetRef = FilterToggle.FOLLOW_CHECKED;
            } else {
                sourceRef = FilterToggle.FOLLOW_CHECKED;
                targetRef = FilterToggle.FOLLOW_UNCHECKED;
            }
            trackStateChange(sourceRef, targetRef);
        }
    }

    private void trackStateChange(FilterToggle sourceRef, FilterToggle targetRef) {
        // Records a tap that moved a flag between the two states named by the enum labels.
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger("Tap")
                .setSourceType("Button")
                .setSourceRef(sourceRef.toString())
                .setTargetType("Button")
                .setTargetRef(targetRef.toString());
        AnalyticsManager.getInstance().record(track);
    }

    private void trackToggle(String type, boolean checked) {
        // checked is the state after the tap, so the source label uses the opposite state.
        // trackToggle("Friend", true) records Friend-Unchecked to Friend-Checked.
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger("Tap")
                .setSourceType("Button")
                .setSourceRef(String.format("%s-%s", type, checked ? "Unchecked" : "Checked"))
                .setTargetType("Button")
                .setTargetRef(String.format("%s-%s", type, checked ? "Checked" : "Unchecked"));
        AnalyticsManager.getInstance().record(track);
    }

    private void handleFilterClick(View view) {
        switch (view.getId()) {
            case R.id.viewFriend:
                filter.isFriend = !filter.isFriend;
                // normalizeFilter runs before tracking and redrawing, so both see status flags
                // already cleared when their toggle has become disabled.
                normalizeFilter();
                trackToggle("Friend", filter.isFriend);
                break;
            case R.id.viewCustomer:
                filter.isCustomer = !filter.isCustomer;
                normalizeFilter();
                trackToggle("Customer", filter.isCustomer);
                break;
            case R.id.viewInternal:
                filter.isInternal = !filter.isInternal;
                normalizeFilter();
                trackToggle("Internal", filter.isInternal);
                break;
            case R.id.viewChatting:
                // On a disabled status toggle the flag keeps its value, but the tap is still
                // tracked, using that unchanged value as the new state.
                if (enabledState.isChattingEnabled()) {
                    filter.isChatting = !filter.isChatting;
                }
                trackToggle("Chatting", filter.isChatting);
                break;
            case R.id.viewClosed: {
                if (enabledState.isClosedEnabled()) {
                    filter.isClosed = !filter.isClosed;
                }
                trackToggle("Closed", filter.isClosed);
            }
            break;
            case R.id.viewfollow: {
                if (enabledState.isFollowUpEnabled()) {
                    filter.isFollowUp = !filter.isFollowUp;
                }
                trackToggle("Follow", filter.isFollowUp);
            }
            break;
        }
        // Every tap, even on a disabled toggle, redraws all six views and recounts the matching
        // conversations.
        refreshFilterViews();
    }

    /**
     * Returns the conversations that pass filter, in input order. With a null filter or one whose
     * isNoFilter() is true, it keeps each non-null conversation except hidden unanswered ones and
     * closed chats where the user is not the customer. Otherwise a conversation must first match a
     * checked type, and if any status flag is set it must also match one checked status. Example:
     * with isInternal and isClosed set, closed internal chats are kept and open ones are dropped.
     */
    public static List<Conv> filterConversations(List<Conv> conversation, ChatFilter filter) {
        // cache to a global variable
        conversationCache.clear();
        if (conversation != null) {
            conversationCache.addAll(conversation);
        }

        if (filter == null || filter.isNoFilter()) {
            List<Conv> filteredConv = new ArrayList<>();
            for (Conv conv : conversationCache) {
                // Null entries in the input are passed over.
                if (conv == null) continue;
                // The sender check compares getSenderUserKey with the user's own key from
                // getMyUserRole. The rule does not apply when the role is null.
                if (ImSocketManager.getInstance().getLastMsg(conv.getConvKey()) == null &&
                        conv.getMyUserRole() != null && !conv.getSenderUserKey().equals(conv.getMyUserRole().getUserKey()) &&
                        (conv.isFriendChat() || conv.isInternalChat()) &&
                        !conv.isGroupChat())
                    continue;
                // Unless the user is the customer, closed conversations never appear in the
                // unfiltered list.
                if (conv.isClosed() && !conv.IAmCustomer()) {
                    continue;
                }
                filteredConv.add(conv);
            }
            return filteredConv;
        }

        List<Conv> resultConv = new ArrayList<>();
        List<Conv> filteredConv = new ArrayList<>();

        for (Conv conv : conversationCache) {
            // without a last message, skip non-group friend or internal chats whose sender is someone else
            if (ImSocketManager.getInstance().getLastMsg(conv.getConvKey()) == null &&
                    conv.getMyUserRole() != null && !conv.getSenderUserKey().equals(conv.getMyUserRole().getUserKey()) &&
                    (conv.isFriendChat() || conv.isInternalChat()) &&
                    !conv.isGroupChat())
                continue;

            // Type checks run in the order friend, internal, customer, and the first match adds
            // the conversation and moves on. A conversation matching several checked types is
            // therefore added once.
            if (filter.isFriend && conv.isFriendChat()) {
                filteredConv.add(conv);
                continue;
            }
            if (filter.isInternal && conv.isInternalChat()) {
                filteredConv.add(conv);
                continue;
            }
            if (filter.isCustomer && conv.isCustomerChat()) {
                // a customer does not see closed conversations here
                if (conv.IAmCustomer() && conv.isClosed())
                    continue;

                filteredConv.add(conv);
            }

        }

        // With no status flag set, the type match alone decides the result.
        if (!filter.isChatting && !filter.isClosed && !filter.isFollowUp) {
            return filteredConv;
        }

        // Status flags act as alternatives: a conversation passes if it matches any checked
        // status, and continue keeps it from being added twice.
        for (Conv conv : filteredConv) {
            if (filter.isChatting && conv.isChatting()) {
                resultConv.add(conv);
                continue;
            }
            if (filter.isClosed && conv.isClosed()) {
                resultConv.add(conv);
                continue;
            }
            if (filter.isFollowUp && conv.isFollowUp()) {
                resultConv.add(conv);
                continue;
            }
        }
        return resultConv;
    }

    private void refreshFilterViews() {
        // The three type toggles are always drawn enabled, while the status toggles follow
        // enabledState.
        styleFilterView(findViewById(R.id.viewFriend), filter.isFriend, true);
        styleFilterView(findViewById(R.id.viewCustomer), filter.isCustomer, true);
        styleFilterView(findViewById(R.id.viewInternal), filter.isInternal, true);

        styleFilterView(findViewById(R.id.viewChatting), filter.isChatting, enabledState.isChattingEnabled());
        styleFilterView(findViewById(R.id.viewClosed), filter.isClosed, enabledState.isClosedEnabled());
        styleFilterView(findViewById(R.id.viewfollow), filter.isFollowUp, enabledState.isFollowUpEnabled());

        // Counts the socket manager's current conversations against the unsaved filter, so the
        // number previews what confirm would show. The call also overwrites conversationCache.
        int count = filterConversations(ImSocketManager.getInstance().getConvs(), filter).size();
        String tem = getString(R.string.LB_CA_CS_FILTER_CHATS);
        // The string resource holds a {0} placeholder that is replaced by the count, so 7 matches
        // fill in 7.
        tem = tem.replace("{0}", count + "");
        txtNumber.setText(tem);
    }

    /**
     * Expects filterView to be a ViewGroup with the title TextView at child 0 and the check
     * ImageView at child 1, or the casts fail. A disabled view is drawn greyed and unchecked
     * whatever checked says.
     */
    private void styleFilterView(View filterView, boolean checked, boolean enabled) {
        ViewGroup child = ((ViewGroup) filterView);
        final ImageView appearance = ((ImageView) child.getChildAt(1));
        final TextView title = ((TextView) child.getChildAt(0));
        if (enabled) {
            title.setTextColor(ContextCompat.getColor(this, R.color.black));
            if (checked) {
                filterView.setBackgroundResource(R.drawable.chat_filter_select);
                title.setTextColor(ContextCompat.getColor(this, R.color.mm_red));
                appearance.setVisibility(View.VISIBLE);
            } else {
                filterView.setBackgroundResource(R.drawable.chat_filter_unselect);
                appearance.setVisibility(View.GONE);
            }
        } else {
            title.setTextColor(ContextCompat.getColor(this, R.color.secondary3));
            filterView.setBackgroundResource(R.drawable.chat_filter_unselect);
            appearance.setVisibility(View.GONE);
        }
    }

    private void normalizeFilter() {
        if (filter == null) return;
        // Closed and follow-up need a customer or internal type to be checked, while chatting
        // needs any of the three types.
        final boolean enableStatusFlag = filter.isCustomer || filter.isInternal;
        final boolean enableFollowUpFlag = filter.isCustomer || filter.isInternal;
        final boolean enableChatting = filter.isInternal || filter.isFriend || filter.isCustomer;

        enabledState = new FilterEnabledState(enableChatting, enableStatusFlag, enableFollowUpFlag);

        // Status flags whose toggle has just become disabled are switched off, so a selection that
        // can no longer be changed does not keep filtering. Example: with only isFriend set,
        // isClosed and isFollowUp are cleared and isChatting stays.
        if (!filter.isCustomer && !filter.isInternal) {
            filter.isClosed = false;
            filter.isFollowUp = false;
        }
        // With no type checked, every status flag is cleared, chatting included.
        if (!filter.isFriend && !filter.isCustomer && !filter.isInternal) {
            filter.isChatting = false;
            filter.isClosed = false;
            filter.isFollowUp = false;
        }
    }

    @Override
    public Track createViewTrack() {
        // View-tracking record for this screen, with location ChatFilter and view type IM.
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode(null)
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName("")
                .setViewParameters("")
                .setViewLocation("ChatFilter")
                .setViewRef("")
                .setViewType("IM");
    }

    @Override
    public void onShareFinished(String text) {
        // The received text becomes the view key that every Track built in this class reads
        // through getViewKey.
        setViewKey(text);
    }

    /**
     * Analytics labels for each filter flag's two states. toString returns the label, which
     * trackStateChange sends as source and target.
     */
    public enum FilterToggle {
        FRIEND_CHECKED("Friend-Checked"),
        FRIEND_UNCHECKED("Friend-Unchecked"),
        CUSTOMER_CHECKED("Customer-Checked"),
        CUSTOMER_UNCHECKED("Customer-Unchecked"),
        INTERNAL_CHECKED("Internal-Checked"),
        INTERNAL_UNCHECKED("Internal-Unchecked"),

        CHATTING_CHECKED("Chatting-Checked"),
        CHATTING_UNCHECKED("Chatting-Unchecked"),

        CLOSE_CHECKED("Closed-Checked"),
        CLOSE_UNCHECKED("Closed-Unchecked"),

        FOLLOW_CHECKED("Followup-Checked"),
        FOLLOW_UNCHECKED("Followup-Unchecked");

        private final String name;

        FilterToggle(String name) {
            this.name = name;
        }

        public boolean equalsName(String otherName) {
            // (otherName == null) check is not needed because name.equals(null) returns false
            return name.equals(otherName);
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * Which of the three status toggles accept taps and are drawn active. It is not changed after
     * construction, so normalizeFilter and reset replace the whole object.
     */
    class FilterEnabledState {
        private boolean chattingEnabled;
        private boolean closedEnabled;
        private boolean followUpEnabled;

        public FilterEnabledState(boolean chatting, boolean status, boolean followUp) {
            this.chattingEnabled = chatting;
            this.closedEnabled = status;
            this.followUpEnabled = followUp;
        }

        /**
         * All three disabled: the state before any filter has been normalized, and after reset.
         */
        public FilterEnabledState() {
            this(false, false, false);
        }

        public boolean isChattingEnabled() {
            return chattingEnabled;
        }

        public boolean isClosedEnabled() {
            return closedEnabled;
        }

        public boolean isFollowUpEnabled() {
            return followUpEnabled;
        }
    }
}
