/*
 * Drives the chat landing list as two sections of a SectionedAdapter. The MERCHANT section lists
 * customer-service merchants with their queue counts. The USER section holds social-notification
 * rows followed by conversation rows, or a single placeholder row when there are none.
 * Conversations pass through applyFilterAndSort, which loads the saved chat filter, filters and
 * sorts them, rebuilds items as initialItems plus one IMLandingItem per conversation, and calls
 * onDataChanged. bindHeader and bindItem choose holders by SectionType ordinal. Row actions record
 * analytics, then go to the ItemListener or send system messages through ImSocketManager once
 * isReady passes.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.friend.FindNewUserFragment;
import com.mm.main.app.activity.storefront.im.AgentChatActivity;
import com.mm.main.app.activity.storefront.im.IMLandingFilterActivity;
import com.mm.main.app.activity.storefront.im.PresalesQueueActivity;
import com.mm.main.app.adapter.strorefront.sectioned.SectionedAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.config.UrlConfig.NotificationType;
import com.mm.main.app.library.shapedimageview.ShapedImageView;
import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.main.app.library.swipemenu.SwipeListener;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.SocialNotificationManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.preference.ChatSettings;
import com.mm.main.app.preference.FilterCountListener;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.CustomerServiceMerchants;
import com.mm.main.app.schema.IM.IMLandingItem;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvCloseMessage;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvFlagMessage;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvUnFlagMessage;
import com.mm.main.app.schema.IM.SystemMessages.Request.QueueAnswerNextMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.IM.UserMessages.ChatFilter;
import com.mm.main.app.schema.IM.UserMessages.CommentMessage;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.MerchantQueues;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.FileCallback;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ValueCallback2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.ButtonFindUser;
import com.mm.main.app.view.ChatGroupNameView;
import com.mm.main.app.view.GroupChatImageView;
import com.mm.storefront.app.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImLandingRvAdapter extends SectionedAdapter<RecyclerView.ViewHolder> {
    /**
     * Held weakly so the adapter does not keep the activity alive. Code here that starts an
     * activity checks get() for null first and skips its work when the activity is gone.
     */
    private final WeakReference<StorefrontActivity> activityRef;

    /**
     * The filtered, sorted conversations currently shown. As a CopyOnWriteArrayList it can be
     * cleared and refilled in applyFilterAndSort while another loop iterates it, without
     * ConcurrentModificationException.
     */
    private final List<Conv> convs;
    /**
     * Rows passed to createWithItems. They are copied to the front of items on every rebuild, and
     * getSubViewType uses their count to mark the first USER positions as social rows.
     */
    private final List<IMLandingItem> initialItems;

    /**
     * The USER section's row list: initialItems first, then one wrapped entry per conversation, so
     * a conversation's row index is initialItems.size() plus its index in convs. Example: 3
     * initial items and 2 conversations give rows 0–2 as social rows and rows 3–4 as
     * conversations.
     */
    private final List<IMLandingItem> items = new ArrayList<>();
    private final List<Merchant> merchants = new ArrayList<>();
    private final List<MerchantQueues> merchantQueues = new ArrayList<>();

    /**
     * Called from click and dialog handlers with no null check, so the adapter must be created
     * with a non-null listener.
     */
    private ItemListener listener;
    /**
     * Set true only when the adapter starts with no initial items. It turns on the merchant list
     * and, together with the session having merchants, the sort and filter bar in the USER header.
     */
    private boolean showMerchants = false;

    /**
     * Section order matters: ordinal 0 is MERCHANT and 1 is USER. getSectionItemCount, bindHeader
     * and bindItem map section indexes through values(), and getSubViewType tests section 1
     * directly.
     */
    private enum SectionType {
        MERCHANT,
        USER
    }

    /**
     * Conversation mode: an empty item list makes showMerchants true, so the merchant list and
     * queues are loaded.
     */
    public static ImLandingRvAdapter createWithConversations(StorefrontActivity activity, List<Conv> convs, ItemListener listener) {
        return new ImLandingRvAdapter(activity, convs, new ArrayList<>(), listener);
    }

    /**
     * Item mode: starts with the given rows and no conversations. An empty list still switches to
     * merchant mode, since only the list size is tested.
     */
    public static ImLandingRvAdapter createWithItems(StorefrontActivity activity, List<IMLandingItem> items, ItemListener listener) {
        return new ImLandingRvAdapter(activity, new ArrayList<>(), items, listener);
    }

    /**
     * Copies both incoming lists, so later changes to the caller's lists do not reach the adapter.
     * In merchant mode it seeds merchants from the session and queues from the socket manager
     * before reload builds items from the filtered conversations.
     */
    private ImLandingRvAdapter(StorefrontActivity activity, List<Conv> convs, List<IMLandingItem> items, ItemListener listener) {
        this.activityRef = new WeakReference<StorefrontActivity>(activity);
        this.convs = new CopyOnWriteArrayList<Conv>(convs);
        this.initialItems = new CopyOnWriteArrayList<IMLandingItem>(items);
        this.listener = listener;
        showMerchants = (items.size() == 0);
        if (showMerchants) {
            CustomerServiceMerchants allMerchants = UserSession.getInstance().getMerchants();
            if (allMerchants != null) {
                // With no merchants in the session, the MERCHANT section stays empty and shows no
                // rows.
                merchants.addAll(allMerchants.getMerchants());
            }
            merchantQueues.addAll(ImSocketManager.getInstance().getQueues());
            reload();
        } else {
            this.items.addAll(items);
        }
        reload();
    }

    /**
     * Accepts a new conversation list. The copy is filtered and sorted, and once the filter has
     * loaded, the result replaces convs and items.
     */
    public void setConversations(List<Conv> convs) {
        final List<Conv> mutable = new ArrayList<>(convs);
        applyFilterAndSort(mutable);
    }

    /**
     * Header holder shared by both sections. bindHeader shows layoutMerchant for MERCHANT, and
     * layoutUser for USER only in merchant mode with a session that has merchants.
     */
    static class ImLandingSectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_merchant)
        RelativeLayout layoutMerchant;

        @BindView(R.id.layout_user)
        RelativeLayout layoutUser;

        @BindView(R.id.txt_orderby)
        TextView txtOrderBy;

        @BindView(R.id.txt_filter)
        TextView txtFilter;

        @BindView(R.id.linearOrder)
        LinearLayout linearOrder;

        @BindView(R.id.linearFilter)
        LinearLayout linearFilter;

        @BindView(R.id.imgArrow)
        ImageView imgArrow;

        protected Unbinder unbinder;

        ImLandingSectionViewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * Row for one merchant's queue; bindItem fills the logo, name, waiting count, get-next button,
     * footer and color dot.
     */
    static class ImLandingMerchantViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_merchant)
        ImageView ivMerchant;

        @BindView(R.id.txt_merchant)
        TextView txtMerchant;

        @BindView(R.id.btn_chat)
        Button btnChat;

        @BindView(R.id.txt_waitingCount)
        TextView txtWaitingCount;

        @BindView(R.id.viewFooter)
        View viewFooter;

        @BindView(R.id.iconColor)
        View iconColor;

        protected Unbinder unbinder;

        ImLandingMerchantViewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * Row for one conversation, built around a SwipeLayout whose right-hand menu and full-swipe
     * action depend on the user's role in that conversation.
     */
    static class ImLandingItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;

        @BindView(R.id.profileImageViewUser)
        GroupChatImageView profileImageViewUser;

        @BindView(R.id.tvTime)
        TextView tvTime;

        @BindView(R.id.tvChatContent)
        TextView tvChatContent;

        @BindView(R.id.tvClosed)
        TextView tvClosed;

        @BindView(R.id.linearDelete)
        LinearLayout linearDelete;

        @BindView(R.id.linearFollow)
        LinearLayout linearFollow;

        @BindView(R.id.iconMenuFlag)
        ImageView iconMenuFlag;

        @BindView(R.id.tvMenuFlag)
        TextView tvMenuFlag;
        @BindView(R.id.linearClose)
        LinearLayout linearClose;

        @BindView(R.id.linearFollowMM)
        LinearLayout linearFollowMM;

        @BindView(R.id.iconMenuFlagMM)
        ImageView iconMenuFlagMM;

        @BindView(R.id.tvMenuFlagMM)
        TextView tvMenuFlagMM;

        @BindView(R.id.content)
        RelativeLayout content;

        @BindView(R.id.imgIsCurator)
        ImageView imgIsCurator;

        @BindView(R.id.badgeNumber)
        TextView badgeNumber;

        @BindView(R.id.viewChatName)
        ChatGroupNameView viewChatName;

        @BindView(R.id.iconColor)
        View iconColor;

        protected Unbinder unbinder;

        ImLandingItemViewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
            // The default action this swipe triggers is set per conversation in
            // bindItem.
            swipeLayout.setDefaultActionRange(0.75f);
        }
    }

    /**
     * Placeholder row used when the USER section has no items; its button leads to the find-user
     * screen.
     */
    public static class ImLandingNoMsgViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btnFindUser)
        ButtonFindUser buttonFindUser;

        ImLandingNoMsgViewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }

        /**
         * Replaces the button's click listener on each bind with one built for the given activity,
         * so a recycled holder does not act for an earlier activity.
         */
        public void bindActivity(StorefrontActivity activity) {
            buttonFindUser.setOnClickListener(new ImLandingNoMsgClickListener(activity));
        }

        /**
         * Shows FindNewUserFragment in the activity; does nothing when the activity is null.
         */
        static final void onFindUserClick(StorefrontActivity activity, View view) {
            if (activity != null) {
                activity.showFragment(new FindNewUserFragment());
            }
        }

        protected Unbinder unbinder;
    }

    /**
     * Row for one social-notification category, with an icon, a title and an unread badge.
     */
    static class ImLandingSocialNotiViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.content)
        RelativeLayout content;

        @BindView(R.id.imgAvatar)
        ShapedImageView imgAvatar;

        @BindView(R.id.badgeNumber)
        TextView txtBadgeNumber;

        @BindView(R.id.txtTitle)
        TextView txtTitle;

        protected Unbinder unbinder;

        ImLandingSocialNotiViewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }

        /**
         * A count of 0 hides the badge. Any other count, including a negative one, is shown as
         * text; for example, 12 shows "12".
         */
        public void setBadgeCount(long count) {
            if (count == 0) {
                txtBadgeNumber.setVisibility(View.GONE);
            } else {
                txtBadgeNumber.setVisibility(View.VISIBLE);
                txtBadgeNumber.setText(String.valueOf(count));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Layout and holder are chosen by two matching switches: -2 is the section header, -1 a
        // merchant row, 0 a conversation row and 2 a social row. Any other type, including 1,
        // inflates the no-message layout.
        int layoutId = R.layout.im_landing_social_item;
        switch (viewType) {
            case -2:
                layoutId = R.layout.im_landing_section;
                break;
            case -1:
                layoutId = R.layout.im_landing_merchant;
                break;
            case 0:
                layoutId = R.layout.im_landing_item;
                break;
            case 2:
                layoutId = R.layout.im_landing_social_item;
                break;
            default:
                layoutId = R.layout.item_no_message;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        switch (viewType) {
            case -2:
                return new ImLandingSectionViewHolder(view);
            case -1:
                return new ImLandingMerchantViewHolder(view);
            case 0:
                return new ImLandingItemViewHolder(view);
            case 1:
                return new ImLandingNoMsgViewHolder(view);
            case 2:
                return new ImLandingSocialNotiViewHolder(view);
            // Only type 1 gets the no-message holder. A type outside -2 to 2 inflates a layout but
            // returns null.
            default:
                return null;
        }
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int section) {
        // The section index becomes a SectionType by ordinal, so section must be 0 or 1; any other
        // value throws ArrayIndexOutOfBoundsException.
        SectionType type = SectionType.values()[section];
        switch (type) {
            case MERCHANT:
                ImLandingSectionViewHolder imLandingMerchantSectionViewHolder = (ImLandingSectionViewHolder) holder;

                // The filter label is set whenever ChatSettings reports the count. For example, a
                // count of 3 gives the LB_CA_FILTER string followed by " (3)".
                ChatSettings.notifyFilterCount(new FilterCountListener() {
                    @Override
                    public void onFilterCount(int count) {
                        imLandingMerchantSectionViewHolder.txtFilter.setText(String.format("%s%s%s%s", MyApplication.appContext.getResources().getString(R.string.LB_CA_FILTER), " (", count, ")"));
                    }
                });

                // The merchant header is shown unconditionally, while the user header below
                // depends on merchant mode.
                imLandingMerchantSectionViewHolder.layoutMerchant.setVisibility(View.VISIBLE);
                imLandingMerchantSectionViewHolder.layoutUser.setVisibility(View.GONE);
                break;
            case USER:
                ImLandingSectionViewHolder imLandingItemSectionViewHolder = (ImLandingSectionViewHolder) holder;

                ChatSettings.notifyFilterCount(new FilterCountListener() {
                    @Override
                    public void onFilterCount(int count) {
                        imLandingItemSectionViewHolder.txtFilter.setText(String.format("%s%s%s%s", MyApplication.appContext.getResources().getString(R.string.LB_CA_FILTER), " (", count, ")"));
                    }
                });

                // The sort and filter bar appears only when the session has merchants and the
                // adapter is in merchant mode. Otherwise both header layouts are hidden, and no
                // sort or filter listeners are attached.
                if (UserSession.getInstance().hasMerchants() && showMerchants) {
                    // isChatSortEnabled means oldest first (ascending in applyFilterAndSort), so
                    // the label and arrow show the order now in use: oldest with an up arrow,
                    // newest with a drop arrow.
                    if (ChatSettings.isChatSortEnabled()) {
                        imLandingItemSectionViewHolder.txtOrderBy.setText(StringUtils2.getLocalizedString("LB_IM_CS_SORT_OLDEST"));
                        imLandingItemSectionViewHolder.imgArrow.setImageResource(R.drawable.icon_up_arrow);
                    } else {
                        imLandingItemSectionViewHolder.txtOrderBy.setText(StringUtils2.getLocalizedString("LB_IM_CS_SORT_NEWEST"));
                        imLandingItemSectionViewHolder.imgArrow.setImageResource(R.drawable.icon_drop_arrow);
                    }

                    imLandingItemSectionViewHolder.layoutMerchant.setVisibility(View.GONE);
                    imLandingItemSectionViewHolder.layoutUser.setVisibility(View.VISIBLE);

                    imLandingItemSectionViewHolder.linearOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            CodeInjectPluginAgent.onViewClick(v);

                            Track track;
                            // The event names the order being left and the one being switched to,
                            // read before the setting flips. For example, with newest-first active
                            // it records Sort-Newest as source and Sort-Oldest as target.
                            if (!ChatSettings.isChatSortEnabled()) {
                                track = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey())
                                        .setActionTrigger("Tap")
                                        .setSourceType("Button").setSourceRef("Sort-Newest")
                                        .setTargetType("Button").setTargetRef("Sort-Oldest");
                            } else {
                                track = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey())
                                        .setActionTrigger("Tap")
                                        .setSourceType("Button").setSourceRef("Sort-Oldest")
                                        .setTargetType("Button").setTargetRef("Sort-Newest");
                            }
                            AnalyticsManager.getInstance().record(track);
                            // Flipping the setting before reload lets applyFilterAndSort read the
                            // new order. onDataChanged runs here as well as inside the filter
                            // callback, so the header label changes even before the re-sort
                            // completes.
                            ChatSettings.setChatSortEnabled(!ChatSettings.isChatSortEnabled());
                            reload();
                            onDataChanged();
                        }
                    });

                    imLandingItemSectionViewHolder.linearFilter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {

                            VdsAgent.onClick(this, v);
                            CodeInjectPluginAgent.onViewClick(v);

                            Track track = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey())
                                    .setActionTrigger("Tap")
                                    .setSourceType("Button").setSourceRef("Filter")
                                    .setTargetType("View").setTargetRef("ChatFilter");
                            AnalyticsManager.getInstance().record(track);

                            // Opens the filter screen only while the activity is alive.
                            // applyFilterAndSort loads the filter through ChatSettings each time
                            // it runs, so the next reload or setConversations uses whatever is
                            // saved there.
                            if (activityRef != null && activityRef.get() != null) {
                                Intent intent = new Intent(activityRef.get(), IMLandingFilterActivity.class);
                                activityRef.get().startActivity(intent);
                            }
                        }
                    });
                } else {
                    imLandingItemSectionViewHolder.layoutMerchant.setVisibility(View.GONE);
                    imLandingItemSectionViewHolder.layoutUser.setVisibility(View.GONE);
                }


                break;
        }
    }

    /**
     * Re-runs filtering and sorting over the current convs, for example after the sort order
     * flips.
     */
    private void reload() {
        applyFilterAndSort(convs);
    }

    private void applyFilterAndSort(final List<Conv> conversations) {
        // The sort direction is read before the filter is loaded, so a change made while
        // loadChatFilter is pending is not used by this pass.
        final boolean ascending = ChatSettings.isChatSortEnabled();
        ChatSettings.loadChatFilter(new ValueCallback2<ChatFilter>() {
            @Override
            public void accept(ChatFilter chatFilter) {

                // Filters the list passed in: convs itself when called from reload, or a copy when
                // called from setConversations. The result replaces convs, so conversations the
                // filter drops are gone from convs, and a later reload starts from the reduced
                // list.
                List<Conv> filtered = IMLandingFilterActivity.filterConversations(conversations, chatFilter);
                Collections.sort(filtered, ascending ? Conv.CompareConversationAscending : Conv.compareConversationDescending);

                convs.clear();
                convs.addAll(filtered);

                // items is rebuilt from scratch: initialItems first, then each filtered
                // conversation in sorted order. This matches the index rules that getSubViewType
                // and bindItem use.
                items.clear();
                items.addAll(initialItems);
                for (Conv c : convs) {
                    IMLandingItem item = new IMLandingItem(c);
                    items.add(item);
                }

                onDataChanged();
            }
        });
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int section, int childIndex, int viewType) {
        SectionType type = SectionType.values()[section];
        switch (type) {
            case MERCHANT: {
                ImLandingMerchantViewHolder imLandingMerchantViewHolder = (ImLandingMerchantViewHolder) holder;
                // childIndex indexes merchants directly, since getSectionItemCount gives the
                // MERCHANT section exactly merchants.size() rows.
                final Merchant merchant = merchants.get(childIndex);
                // A null merchant entry still binds. Its tracking code and name become empty
                // strings, while logo, name and color keep whatever the recycled view already
                // showed.
                final String track_merchant_code = merchant != null ? String.valueOf(merchant.getMerchantId()) : "";
                final String track_merchant_name = merchant != null ? merchant.getMerchantDisplayNameOrEmpty() : "";

                // The impression key returned here goes to the get-next button's listener, so that
                // button's action can be linked to this impression.
                final String impressionKey = recordImpression(new Track(AnalyticsApi.Type.Impression).setViewKey(getViewKey())
                        .setImpressionType("Merchant").setImpressionRef(track_merchant_code).setImpressionVariantRef("")
                        .setImpressionDisplayName(track_merchant_name)
                        .setPositionLocation("IMLanding-Agent").setPositionComponent("ChatListing").setPositionIndex(String.valueOf(childIndex))
                        .setMerchantCode(track_merchant_code).setBrandCode("")
                        .setParentType("").setParentRef("").setAuthorType("").setAuthorRef("").setReferrerType("").setReferrerRef(""));

                if (merchant != null) {
                    // MM merchants show the app launcher icon; other merchants load a small
                    // resized copy of their header logo.
                    if (merchant.isMM()) {
                        imLandingMerchantViewHolder.ivMerchant.setImageResource(R.mipmap.ic_launcher);
                    } else {
                        String merchantHeaderImage = ImageUrlUtil.buildResizedImageUrl(merchant.getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
                        ImageLoader.getInstance().loadImage(merchantHeaderImage, imLandingMerchantViewHolder.ivMerchant);
                    }
                }

                if (merchant != null)
                    imLandingMerchantViewHolder.txtMerchant.setText(String.format("%s%s", merchant.getMerchantCompanyName(), StringUtils2.getLocalizedString("LB_CA_CS_SETTING")));

                imLandingMerchantViewHolder.itemView.setOnClickListener(new ImLandingMerchantClickListener(this, merchant));
                // The button label is "+ " followed by the LB_CA_CS_GET_NEXT string.
                imLandingMerchantViewHolder.btnChat.setText(String.format("%s%s", "+ ", MyApplication.appContext.getResources().getString(R.string.LB_CA_CS_GET_NEXT)));
                imLandingMerchantViewHolder.btnChat.setOnClickListener(new ImLandingKeyClickListener(this, impressionKey, merchant));

                // Only the first queue with a matching merchant id is used. If none matches,
                // txtWaitingCount shows 0 and btnChat stays disabled.
                imLandingMerchantViewHolder.txtWaitingCount.setText("0");
                imLandingMerchantViewHolder.btnChat.setEnabled(false);
                for (final MerchantQueues q : merchantQueues) {
                    if (merchant == null) continue;

                    if (merchant.getMerchantId() == q.getMerchantId()) {
                        QueueStatistics.QueueType queueType = merchant.isMM() ?
                                QueueStatistics.QueueType.General :
                                QueueStatistics.QueueType.Presales;

                        Integer newCount = q.getQueue(queueType, Conv.ConvType.Customer).getNew();

                        // The queue kind follows isMM: General for MM, Presales otherwise. For
                        // example, a queue reporting 4 new customers shows "4" and enables the
                        // button, while 0 shows "0" and leaves it disabled.
                        if (newCount == 0)
                            imLandingMerchantViewHolder.txtWaitingCount.setText("0");
                        else imLandingMerchantViewHolder.txtWaitingCount.setText(newCount.toString());

                        imLandingMerchantViewHolder.btnChat.setEnabled(newCount > 0);
                        break;
                    }
                }

                // Only the last merchant row shows the footer; with 3 merchants, only childIndex 2
                // does.
                if (childIndex == merchants.size() - 1) {
                    imLandingMerchantViewHolder.viewFooter.setVisibility(View.VISIBLE);
                } else {
                    imLandingMerchantViewHolder.viewFooter.setVisibility(View.GONE);
                }

                // The color dot's shape drawable is tinted with the merchant's color; with a null
                // merchant it keeps the resource's own color.
                GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(MyApplication.appContext, R.drawable.merchant_color_icon);
                if (merchant != null) drawable.setColor(merchant.getColor());
                imLandingMerchantViewHolder.iconColor.setBackground(drawable);

                break;
            }
            case USER:
                // Conversation and social rows need a live activity and a non-empty items list.
                // Otherwise the else branch binds the placeholder holder and leaves any other
                // holder untouched.
                if (activityRef != null && activityRef.get() != null && items.size() > 0) {

                    final IMLandingItem item = items.get(childIndex);
                    // Social rows are recognised from the item itself, not from the holder type.
                    // The cast assumes getSubViewType gave this position type 2.
                    if (item.isSocialNoti()) {
                        ImLandingSocialNotiViewHolder socialNotiViewHolder = (ImLandingSocialNotiViewHolder) holder;
                        socialNotiViewHolder.setBadgeCount(childIndex);
                        // Notification types other than LIKE, FOLLOWER and COMMENT leave the title
                        // and icon as they were.
                        switch (item.getSocialNotiType()) {
                            case LIKE: {
                                socialNotiViewHolder.txtTitle.setText(StringUtils2.getLocalizedString("LB_CA_NOTIFICATION_LIKE"));
                                socialNotiViewHolder.imgAvatar.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_social_like));
                                break;
                            }
                            case FOLLOWER: {
                                socialNotiViewHolder.txtTitle.setText(StringUtils2.getLocalizedString("LB_CA_NOTIFICATION_NEW_FOLLOWER"));
                                socialNotiViewHolder.imgAvatar.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_social_follow));
                                break;
                            }
                            case COMMENT: {
                                socialNotiViewHolder.txtTitle.setText(StringUtils2.getLocalizedString("LB_CA_NOTIFICATION_COMMENT"));
                                socialNotiViewHolder.imgAvatar.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_social_comment));
                                break;
                            }
                        }
                        // The badge comes from SocialNotificationManager's unread count for this
                        // type; for example, 5 unread likes show "5", and 0 hides the badge.
                        socialNotiViewHolder.setBadgeCount(SocialNotificationManager.getInstance().getUnreadCount(item.getSocialNotiType()));
                        socialNotiViewHolder.content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                CodeInjectPluginAgent.onViewClick(v);
                                listener.onSocialNotiClick(item.getSocialNotiType());
                            }
                        });
                        // This break leaves the whole USER case, so the conversation binding below
                        // runs only for non-social items.
                        break;
                    }

                    // Social items returned above, so this entry wraps a conversation, and the
                    // holder is cast to the conversation row.
                    final Conv conv = items.get(childIndex).getConv();
                    final User presenter = conv.getPresenter();
                    conv.getMerchantObject();
                    Boolean isCurator = false;
                    final ImLandingItemViewHolder itemHolder = (ImLandingItemViewHolder) holder;

                    if (presenter != null)
                        isCurator = presenter.isCurator();

                    // The activity is passed as context to the date formatter, which is one reason
                    // this branch requires a live activity.
                    final String time = DateUtils.formatDate(activityRef.get(), conv.getTimestamp(), DateUtils.DateStyle.Listing);
                    itemHolder.tvTime.setText(time);

                    Paint textPaint = itemHolder.tvTime.getPaint();
                    Rect mTextBounds = new Rect();
                    textPaint.getTextBounds(time, 0, time.length(), mTextBounds);

                    // Width left for the chat name: screen width minus the avatar width, two item
                    // margins, the drawn width of the time text, and 3dp. Example: 1080 − 150 −
                    // 2×30 − 120 − 9 = 741 px, with 3dp being 9 px at density 3.
                    int screenWidth = DensityUtils.getScreenWidth()
                            - (int) MyApplication.appContext.getResources().getDimension(R.dimen.im_item_profile_view_width)
                            - 2 * (int) MyApplication.appContext.getResources().getDimension(R.dimen.im_item_margin)
                            - mTextBounds.width() - DensityUtils.dipToPx(3);

                    itemHolder.viewChatName.setConversation(conv, screenWidth,
                            (int) MyApplication.appContext.getResources().getDimension(R.dimen.im_item_height_name));

                    // Curators get a 1dp avatar border and the curator mark. Both are reset for
                    // others, because recycled holders may carry the previous row's state.
                    if (isCurator) {
                        itemHolder.profileImageViewUser.setBorderWidth(DensityUtils.dipToPx(1));
                        itemHolder.imgIsCurator.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.profileImageViewUser.setBorderWidth(0);
                        itemHolder.imgIsCurator.setVisibility(View.GONE);
                    }

                    // For example, 7 unread messages show "7", and 0 hides the badge.
                    Integer num = conv.getMsgNotReadCount();
                    if (num > 0) {
                        itemHolder.badgeNumber.setText(String.valueOf(num));
                        itemHolder.badgeNumber.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.badgeNumber.setVisibility(View.GONE);
                    }

                    String content = "";
                    // The preview text is the last message held by ImSocketManager for this
                    // conversation key, or empty when it has none.
                    Msg lastMessage = ImSocketManager.getInstance().getLastMsg(conv.getConvKey());
                    if (lastMessage != null)
                        content = lastMessage.getMessageContent();

                    itemHolder.tvChatContent.setText(content);

                    //Merchant icon color
                    if (conv.myMerchantObject() != null) {
                        itemHolder.iconColor.setVisibility(View.VISIBLE);
                        GradientDrawable drawableMerchant = (GradientDrawable) ContextCompat.getDrawable(MyApplication.appContext, R.drawable.merchant_color_icon);
                        drawableMerchant.setColor(conv.myMerchantObject().getColor());
                        itemHolder.iconColor.setBackground(drawableMerchant);
                    } else {
                        itemHolder.iconColor.setVisibility(View.GONE);
                    }

                    // The status tag and flag-menu labels are set only for conversations the user
                    // handles as staff (own client, internal, or MM). Closed takes precedence over
                    // flagged. A flagged conversation shows the flagged tag and switches both flag
                    // menus to the unflag text and icon.
                    if (conv.isMyClient() || conv.isInternalChat() || conv.IAmMM()) {
                        if (conv.isClosed()) {
                            itemHolder.tvClosed.setVisibility(View.VISIBLE);
                            itemHolder.tvClosed.setText(MyApplication.appContext.getString(R.string.LB_CLOSED));
                            itemHolder.tvClosed.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.black));
                            itemHolder.tvClosed.setBackgroundColor(ContextCompat.getColor(MyApplication.appContext, R.color.transparent));
                        } else if (conv.isFollowUp()) {
                            itemHolder.tvClosed.setVisibility(View.VISIBLE);
                            itemHolder.tvClosed.setText(MyApplication.appContext.getString(R.string.LB_CS_CHAT_FLAGGED));
                            itemHolder.tvClosed.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.white));
                            itemHolder.tvClosed.setBackgroundResource(R.drawable.bg_flagged_text); //txt flagged

                            itemHolder.tvMenuFlag.setText(MyApplication.appContext.getString(R.string.LB_CS_CHAT_UNFLAG));
                            itemHolder.tvMenuFlagMM.setText(MyApplication.appContext.getString(R.string.LB_CS_CHAT_UNFLAG));

                            itemHolder.iconMenuFlag.setImageResource(R.drawable.icon_conv_unflag);
                            itemHolder.iconMenuFlagMM.setImageResource(R.drawable.icon_conv_unflag);
                        } else {
                            itemHolder.tvClosed.setVisibility(View.GONE);

                            itemHolder.tvMenuFlag.setText(MyApplication.appContext.getString(R.string.LB_CS_CHAT_FLAG));
                            itemHolder.tvMenuFlagMM.setText(MyApplication.appContext.getString(R.string.LB_CS_CHAT_FLAG));

                            itemHolder.iconMenuFlag.setImageResource(R.drawable.icon_conv_flag);
                            itemHolder.iconMenuFlagMM.setImageResource(R.drawable.icon_conv_flag);
                        }
                    } else {
                        itemHolder.tvClosed.setVisibility(View.GONE);
                    }



                    final String finalGroupId = conv.getGroupAvatarKey();
                    // Tries the cached avatar first. onComplete shows the placeholder, fetches
                    // thumbnails, and saves the bitmap that setCombineImages hands back under
                    // finalGroupId.
                    PhotoUtil.loadCachedImage(finalGroupId,
                            false, new BitmapCallback() {
                                @Override
                                public void onLoaded(Bitmap bitmap) {
                                    if (bitmap != null)
                                        itemHolder.profileImageViewUser.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onComplete() {
                                    itemHolder.profileImageViewUser.setImageResource(R.drawable.placeholder);
                                    Log.i("IMLandingAdapt", "Fail on image");
                                    conv.fetchThumbnail(activityRef.get(),
                                            bitmaps -> itemHolder.profileImageViewUser.setCombineImages(bitmaps, bitmap ->
                                                    PhotoUtil.saveBitmapToCacheFile(finalGroupId, bitmap,
                                                            new FileCallback() {
                                                                @Override
                                                                public void onSuccess() {

                                                                }

                                                                @Override
                                                                public void onFileReady(File file) {

                                                                }
                                                            })));
                                }
                            });

                    // The impression type is chosen in order: internal first, then customer,
                    // otherwise friend. It is reused as the source type of each action event
                    // below.
                    String impressionType;
                    if(conv.isInternalChat()) {
                        impressionType = "Chat-Internal";
                    } else if (conv.isCustomerChat()) {
                        impressionType = "Chat-Customer";
                    } else {
                        impressionType = "Chat-Friend";
                    }

                    // Unlike merchant rows, the position index here is 1-based, so childIndex 0 is
                    // reported as "1". The location depends on whether the user is the agent.
                    final String impressionKey = recordImpression(new Track(AnalyticsApi.Type.Impression).setViewKey(getViewKey())
                            .setImpressionType(impressionType).setImpressionRef(conv.getConvKey()).setImpressionVariantRef("")
                            .setImpressionDisplayName("{ChatGroupName}")
                            .setPositionLocation(conv.IAmAgent() ? "IMLanding-Agent" : "IMLanding-User").setPositionComponent("ChatListing").setPositionIndex(String.valueOf(childIndex+1))
                            .setMerchantCode(String.valueOf(conv.getMerchantId())).setBrandCode("")
                            .setParentType(impressionType).setParentRef(conv.getConvKey())
                            .setAuthorType("").setAuthorRef("").setReferrerType("").setReferrerRef(""));
                    final String sourceType = impressionType;

                    // A tap records an action tied to this row's impression key, then hands the
                    // conversation to listener.onConvOpen.
                    itemHolder.content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {

                            VdsAgent.onClick(this, v);
                            CodeInjectPluginAgent.onViewClick(v);

                            Track track = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey())
                                    .setImpressionKey(impressionKey)
                                    .setActionTrigger("Tap")
                                    .setSourceType(sourceType).setSourceRef(conv.getConvKey())
                                    .setTargetType("View").setTargetRef(sourceType);
                            recordAction(track);

                            listener.onConvOpen(conv);
                        }
                    });


                    // Delete goes through confirmDelete, which shows a confirmation dialog first.
                    itemHolder.linearDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            CodeInjectPluginAgent.onViewClick(v);
                            confirmDelete(conv, itemHolder);
                        }
                    });

                    // The follow-up button records a Slide action, then toggleFlag sends flag or
                    // unflag according to the conversation's current state.
                    itemHolder.linearFollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            CodeInjectPluginAgent.onViewClick(v);

                            Track track = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey())
                                    .setImpressionKey(impressionKey)
                                    .setActionTrigger("Slide")
                                    .setSourceType(sourceType).setSourceRef(conv.getConvKey())
                                    .setTargetType("Button").setTargetRef("Followup");
                            recordAction(track);

                            toggleFlag(conv);
                        }
                    });

                    itemHolder.linearFollowMM.setOnClickListener(new ImLandingConvClickListener(this,impressionKey, impressionType, conv));

                    itemHolder.linearClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {

                            VdsAgent.onClick(this, v);
                            CodeInjectPluginAgent.onViewClick(v);

                            Track track = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey())
                                    .setImpressionKey(impressionKey)
                                    .setActionTrigger("Slide")
                                    .setSourceType(sourceType).setSourceRef(conv.getConvKey())
                                    .setTargetType("Button").setTargetRef("Close");
                            recordAction(track);

                            confirmClose(conv);
                        }
                    });

                    // The swipe menu is chosen by role, and the first match wins. Friend chats and
                    // customers get the delete menu. Internal chats, agents and MM owners get the
                    // close menu, or no swipe at all once the conversation is closed. MM
                    // non-owners get the follow menu. A conversation matching none of these gets
                    // no menu set here.
                    SwipeLayout swipeLayout = itemHolder.swipeLayout;
                    // Swipe is re-enabled on each bind, because a recycled holder may have been
                    // disabled by a closed conversation.
                    swipeLayout.setSwipeEnabled(true);
                    if (conv.isFriendChat() || conv.IAmCustomer()) {
                        swipeLayout.setDefaultViewRightID(R.id.linearDelete);
                        swipeLayout.addDrag(SwipeLayout.SwipeSide.Right, swipeLayout.findViewById(R.id.rightMenu));
                    } else if (conv.isInternalChat() || conv.IAmAgent() || (conv.IAmMM() && conv.isOwner())) {
                        if (conv.isClosed()) {
                            swipeLayout.setSwipeEnabled(false);
                            swipeLayout.addDrag(SwipeLayout.SwipeSide.Right, (View) null);
                        } else {
                            swipeLayout.setDefaultViewRightID(R.id.linearClose);
                            swipeLayout.addDrag(SwipeLayout.SwipeSide.Right, swipeLayout.findViewById(R.id.rightMenuAgent));
                        }
                    } else if (conv.IAmMM() && !conv.isOwner()) {
                        swipeLayout.setDefaultViewRightID(R.id.linearFollowMM);
                        swipeLayout.addDrag(SwipeLayout.SwipeSide.Right, swipeLayout.findViewById(R.id.rightMenuMM));
                    }

                    swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                    swipeLayout.setmDefaultActionListener(new SwipeListener() {

                        @Override
                        public void onSwipeOpened(boolean opened) {

                        }

                        @Override
                        public void onSwipeClosed(boolean closed) {

                        }

                        @Override
                        public void onDefaultAction(boolean triggered, SwipeLayout layout) {

                            // A full swipe runs the default action of the menu chosen above:
                            // delete, follow-up toggle, or close.
                            if (conv.isFriendChat() || conv.IAmCustomer()) {
                                confirmDelete(conv, itemHolder);
                            } else if (!(conv.isInternalChat() || conv.IAmAgent()) && conv.IAmMM() && !conv.isOwner()) {
                                toggleFlag(conv);
                            } else {
                                confirmClose(conv);
                            }
                        }

                    });

                    // Registers the row view with the parent's swipeItemManager under childIndex;
                    // confirmDelete later closes the row through the same manager.
                    swipeItemManager.bindView(holder.itemView, childIndex);
                } else {
                    // The placeholder holder gets the current activity so its find-user button can
                    // show the fragment.
                    if (holder instanceof ImLandingNoMsgViewHolder && activityRef != null && activityRef.get() != null) {
                        ImLandingNoMsgViewHolder noMsgViewHolder = (ImLandingNoMsgViewHolder) holder;
                        noMsgViewHolder.bindActivity(activityRef.get());
                    }
                }
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // Looks up position directly in convs; positions at or beyond convs.size() get id 0.
        return position < convs.size() ? convs.get(position).getId() : 0;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position reports the same SwipeLayout id, the one inside the conversation row
        // layout.
        return R.id.swipeLayout;
    }

    /**
     * Sends the merchant to the presales queue screen under MERCHANT_DATA_KEY, with
     * FLAG_ACTIVITY_NEW_TASK set. Does nothing once the activity is gone.
     */
    final void openPresalesQueue(Merchant merchantObj, View view) {
        if (activityRef != null && activityRef.get() != null) {
            Intent intent = new Intent(activityRef.get(), PresalesQueueActivity.class);
            intent.putExtra("MERCHANT_DATA_KEY", merchantObj);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityRef.get().startActivity(intent);
        }
    }

    /**
     * Records a Tap from PickNewChat to Chat-Customer tied to the merchant row's impression, then
     * asks for the next chat. The event is recorded even when offline, because isReady is checked
     * later, in requestNextChat.
     */
    final void onPickNewChat(final String impressionKey, final Merchant merchant, View view) {
        final String sourceRef = "PickNewChat";
        final String targetRef = "Chat-Customer";
        Track track = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey())
                .setImpressionKey(impressionKey)
                .setActionTrigger("Tap")
                .setSourceType("Button").setSourceRef(sourceRef)
                .setTargetType("View").setTargetRef(targetRef);
        AnalyticsManager.getInstance().record(track);

        requestNextChat(merchant);
    }

    /**
     * Records a Slide action with target UnFollowup. toggleFlag then sends unflag or flag
     * according to conv.isFollowUp(), whatever the label says.
     */
    final void onUnfollowClick(final String impressionKey, final String sourceType, final Conv conv, View view) {
        final String targetRef = "UnFollowup";
        Track track = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey())
                .setImpressionKey(impressionKey)
                .setActionTrigger("Slide")
                .setSourceType(sourceType).setSourceRef(conv.getConvKey())
                .setTargetType("Button").setTargetRef(targetRef);
        recordAction(track);

        toggleFlag(conv);
    }

    /**
     * Replaces the queue list wholesale and refreshes, so merchant rows recompute their waiting
     * counts and button state.
     */
    public void setMerchantQueues(List<MerchantQueues> queues) {
        merchantQueues.clear();
        merchantQueues.addAll(queues);
        onDataChanged();
    }

    @Override
    public int getSubViewType(int section, int position, int subPosition) {
        // Only section 1 (USER) is decided here. Positions below initialItems.size() get 2 (social
        // row); others get 0 when there are conversations, and 1 (placeholder) when there are
        // none. For example, with 2 initial items, position 1 gives 2 and position 3 gives 0.
        if (section == 1) {
            if (initialItems.size() > 0 && position < initialItems.size())
                return 2;
            else if (convs.size() > 0)
                return 0;

            return 1;
        }

        return super.getSubViewType(section, position, subPosition);
    }

    /**
     * Does nothing when the activity is gone; when offline with an activity, isReady shows the
     * error dialog instead. On confirm, the dialog is dismissed and the row's swipe menu closed
     * before the listener is asked to delete.
     */
    private void confirmDelete(final Conv conv, ImLandingItemViewHolder holder) {
        if (!isReady() || activityRef == null || activityRef.get() == null) {
            return;
        }
        //show confirm dialog before delete conversation
        ErrorDialogUtils.showMessageDialog(activityRef.get(),
                StringUtils2.getLocalizedString("LB_CS_CHAT_GROUP_DELETE"),
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {

                        VdsAgent.onClick(this, dialog, which);
                        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
                        dialog.dismiss();
                        swipeItemManager.closeItem(holder.swipeLayout);
                        listener.onConvDelete(conv);
                    }
                });
    }

    /**
     * Sends unflag for a flagged conversation and flag otherwise. The local conv object is not
     * changed here, so its isFollowUp value stays as it was until new data replaces it.
     */
    private void toggleFlag(Conv conv) {
        if (!isReady())
            return;

        if (conv.isFollowUp()) {
            ImSocketManager.getInstance().sendMessage(new ConvUnFlagMessage(conv.getConvKey()));
        } else {
            ImSocketManager.getInstance().sendMessage(new ConvFlagMessage(conv.getConvKey()));
        }
    }

    @Override
    public void onDataChanged() {
        // Every refresh, including the one at the end of applyFilterAndSort, also asks
        // ImSocketManager to update the unread badge.
        super.onDataChanged();
        ImSocketManager.getInstance().notifyBadge();
    }

    /**
     * Asks for confirmation with an optional comment box. When the dialog's listener runs, a
     * non-blank trimmed comment is sent first as a Closed CommentMessage, and the close message is
     * sent after it in either case; a blank box sends only the close.
     */
    private void confirmClose(final Conv conv) {
        if (!isReady())
            return;

        ErrorDialogUtils.showEditDialog(activityRef.get(),
                MyApplication.appContext.getString(R.string.LB_CS_CLOSE_CHAT),
                MyApplication.appContext.getString(R.string.LB_CS_CLOSE_CHAT_CONF),
                MyApplication.appContext.getString(R.string.LB_CLOSE),
                MyApplication.appContext.getString(R.string.LB_CANCEL),
                MyApplication.appContext.getString(R.string.LB_CS_COMMENT_TEXTBOX),
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {

                        VdsAgent.onClick(this, dialog, which);
                        CodeInjectPluginAgent.onDialogClick(this, dialog, which);

                        // The comment box is found by id edtComment inside the dialog that
                        // showEditDialog built.
                        EditText editText = (EditText) ((Dialog) dialog).findViewById(R.id.edtComment);
                        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                            ImSocketManager.getInstance().sendMessage(new CommentMessage(
                                    conv.getConvKey(),
                                    conv.getMerchantId(),
                                    editText.getText().toString().trim(),
                                    CommentMessage.CommentStatus.Closed,
                                    conv.getMyUserRole()));
                        }

                        ImSocketManager.getInstance().sendMessage(new ConvCloseMessage(conv.getConvKey()));
                    }
                }, null);
    }

    @Override
    public int getSectionItemCount(int section) {
        // USER never reports zero rows: an empty items list still gives 1, so the placeholder row
        // appears. MERCHANT is 0 outside merchant mode, since merchants is filled only then.
        SectionType type = SectionType.values()[section];
        switch (type) {
            case MERCHANT:
                return merchants.size();
            case USER:
                if (items.size() > 0) {
                    return items.size();
                } else {
                    return 1;
                }
        }
        return 0;
    }

    @Override
    public int getSectionCount() {
        // Always 2: one section per SectionType value.
        return SectionType.values().length;
    }

    /**
     * Callbacks to the host screen: delete after the user confirms, open on a row tap, and a
     * social row tap carrying its notification type.
     */
    public interface ItemListener {
        void onConvDelete(Conv conv);

        void onConvOpen(Conv conv);

        void onSocialNotiClick(NotificationType type);
    }

    /**
     * Asks the server for the next waiting customer in the merchant's queue and opens that chat
     * when the ack carries one. It stops when offline or when the activity is gone.
     */
    private void requestNextChat(Merchant merchant) {
        if (!isReady())
            return;

        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        // The queue kind is chosen by merchant id: id 0 uses General, any other id uses Presales.
        QueueStatistics.QueueType queueType = merchant.getMerchantId() == 0
                ? QueueStatistics.QueueType.General
                : QueueStatistics.QueueType.Presales;

        ImSocketManager.getInstance().sendWithFallback(
                new QueueAnswerNextMessage(queueType, merchant.getMerchantId()), activityRef.get(), new ImSocketManager.AckCallback() {
                    @Override
                    public void onAck(AckMessage<? extends SystemMessage> message) {
                        // A non-null data payload is turned into a Conv and opened in
                        // AgentChatActivity under ConversationObject; null shows the
                        // MSG_ERR_CS_CHAT_SELF error. Both paths go through runOnUiThread, so the
                        // ack may arrive on any thread.
                        final String convData = message.getData();
                        // The activity is read again, since it may have been collected while the
                        // request was pending.
                        final StorefrontActivity activity = activityRef.get();
                        if (activity == null) {
                            return;
                        }
                        if (convData != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(activity, AgentChatActivity.class);
                                    intent.putExtra("ConversationObject", new Conv(convData));
                                    activity.startActivity(intent);
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ErrorDialogUtils.showErrorMessage(activity, StringUtils2.getLocalizedString("MSG_ERR_CS_CHAT_SELF"));
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Offline with a live activity: shows the common error dialog and returns false. Online,
     * or with no activity, returns true.
     */
    private boolean isReady() {
        // Callers treat false as a stop signal: confirmDelete, toggleFlag, confirmClose and
        // requestNextChat return without acting.
        if (!NetworkUtils.isNetworkAvailable() && ((activityRef != null) & (activityRef.get() != null))) {

            ErrorDialogUtils.createErrorDialog(activityRef.get());

            return false;
        }
        return true;
    }
}
