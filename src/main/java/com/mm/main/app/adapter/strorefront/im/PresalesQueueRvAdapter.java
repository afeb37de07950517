/*
 * Feeds a RecyclerView with a queue of chat conversations, one presale_conv_item row per Conv, and
 * reports taps and impressions to analytics. The adapter shows its own copy of the conversation
 * list, which setConvs replaces as a whole. Each bind fills the row's avatar, unread badge, time,
 * name and last message. It also wires a click that notifies the OnConvSelectListener and records
 * a Tap action, and it records two impressions when the conversation has a presenter. The merchant
 * sets the queue label and codes in those impressions, and tracker supplies their view key.
 */
package com.mm.main.app.adapter.strorefront.im;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.ChatGroupNameView;
import com.mm.main.app.view.GroupChatImageView;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class PresalesQueueRvAdapter extends AnalysableRecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    /**
     * Private copy of the caller's list, so changes to that list appear only after setConvs.
     */
    private List<Conv> convs;
    OnConvSelectListener listener;
    /**
     * Merchant id 0 marks the general queue in impression tracking. Any other id marks the
     * presales queue and is also sent as the merchant and brand code.
     */
    Merchant merchant;
    ViewKeyProvider tracker;

    public PresalesQueueRvAdapter(Activity activity, Merchant merchant, List<Conv> itemList, OnConvSelectListener listener, ViewKeyProvider tracker) {
        this.activity = activity;
        this.merchant = merchant;
        this.convs = new ArrayList<>(itemList);
        this.listener = listener;
        this.tracker = tracker;
    }

    /**
     * Replaces the whole list and redraws every row; no change to a single item is signalled.
     */
    public void setConvs(List<Conv> convs) {
        this.convs = new ArrayList<>(convs);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.presale_conv_item, parent, false);
        return new PresaleConvViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only PresaleConvViewHolder.
        PresaleConvViewHolder convHolder = (PresaleConvViewHolder) holder;

        final Conv conv = convs.get(position);
        User presenter = conv.getPresenter();
        // A missing presenter counts as not a curator.
        final boolean isIsCurator = presenter != null ? presenter.isCurator() : false;


        // Both branches set the border and the curator icon because holders are reused across
        // rows. Without the reset, a row could keep the previous row's curator look.
        if (isIsCurator) {
            convHolder.profileImageViewUser.setBorderWidth(DensityUtils.dipToPx(1));
            convHolder.imgIsCurator.setVisibility(View.VISIBLE);
        } else {
            convHolder.profileImageViewUser.setBorderWidth(0);
            convHolder.imgIsCurator.setVisibility(View.GONE);
        }

        // The placeholder goes in first so a reused row does not show the previous conversation's
        // avatar until fetchThumbnail passes images to setCombineImages.
        convHolder.profileImageViewUser.setImageResource(R.drawable.placeholder);
        conv.fetchThumbnail(activity, convHolder.profileImageViewUser::setCombineImages);

        Integer mdgCount = conv.getMsgNotReadCount();
        final String badgeCountStr = String.valueOf(mdgCount);
        // With zero unread messages the badge is hidden rather than showing 0; badgeCountStr is
        // used only in this branch.
        if (mdgCount > 0) {
            convHolder.badgeNumber.setText(badgeCountStr);
            convHolder.badgeNumber.setVisibility(View.VISIBLE);
        } else {
            convHolder.badgeNumber.setVisibility(View.GONE);
        }

        String timeStr = DateUtils.formatDate(activity, conv.getTimestamp(), DateUtils.DateStyle.Listing);
        convHolder.tvTime.setText(timeStr);

        // Measures the formatted time with the time view's own paint to get its real drawn width.
        Paint paint = convHolder.tvTime.getPaint();
        Rect bound = new Rect();
        paint.getTextBounds(timeStr, 0, timeStr.length(), bound);

        // Space left for the chat name after the avatar, margins and the timestamp
        int timestampWidth = bound.width();
        int width = DensityUtils.getScreenWidth();
        // Worked example: a 1080 px screen, a 150 px avatar width, a 30 px margin, 100 px of time
        // text and 3 dp as 9 px give 1080 - 150 - 60 - 100 - 9 = 761 px for the name.
        int chatNameWidth = width - (int)activity.getResources().getDimension(R.dimen.im_item_profile_view_width) - 2 * (int)activity.getResources().getDimension(R.dimen.im_item_margin) - timestampWidth - DensityUtils.dipToPx(3);

        convHolder.viewChatName.setConversation(conv, chatNameWidth, (int) activity.getResources().getDimension(R.dimen.im_item_height_name));

        // The preview is the socket manager's last message for this conversation key. When there
        // is none, the text is set to empty so a reused row is cleared.
        Msg msg = ImSocketManager.getInstance().getLastMsg(conv.getConvKey());
        String contentStr = msg != null ? msg.getMessageContent() : "";
        convHolder.tvChatContent.setText(contentStr);

        // Internal and Private types get their own labels, and every other type stays
        // Chat-Customer. The same label serves as the tap's source type and target ref and as the
        // impressions' type.
        String sourceType = "Chat-Customer";
        if (conv.getConvType() == Conv.ConvType.Internal) {
            sourceType = "Chat-Internal";
        } else if (conv.getConvType() == Conv.ConvType.Private) {
            sourceType = "Chat-Friend";
        }

        // Copied to a final local so the anonymous listener can capture it. The listener is
        // replaced on every bind, so it always refers to the conv just bound.
        final String finalSourceType = sourceType;
        convHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection callback runs before the Tap action is recorded, and it is skipped
                // when no listener was given.
                if(listener!=null)
                    listener.onConvSelected(conv);

                Track track = new Track(AnalyticsApi.Type.Action)
                    .setViewKey(getViewKey())
                    .setActionTrigger("Tap")
                    .setSourceType(finalSourceType)
                    .setSourceRef(conv.getConvKey())
                    .setTargetType("View")
                    .setTargetRef(finalSourceType);

                AnalyticsManager.getInstance().record(track);
            }
        });

        // Impressions need the presenter's display name, so rows without a presenter record none.
        // With a presenter, each bind records two.
        if (presenter != null) {
            // Conversation impression. The position index is 1-based, so the first row (position
            // 0) reports "1", and the merchant id serves as both merchant and brand code.
            Track track1 = new Track(AnalyticsApi.Type.Impression)
                    .setViewKey(tracker.getViewKey())
                    .setImpressionType(sourceType)
                    .setImpressionRef(conv.getConvKey())
                    .setImpressionVariantRef("")
                    .setImpressionDisplayName(presenter.getDisplayName())
                    .setPositionLocation(merchant.getMerchantId() == 0 ? "Queue-General" : "Queue-Presales")
                    .setPositionComponent("QueueListing")
                    .setPositionIndex(String.valueOf(position + 1))
                    .setMerchantCode(String.valueOf(merchant.getMerchantId()))
                    .setBrandCode(String.valueOf(merchant.getMerchantId()))
                    .setParentType("")
                    .setParentRef("")
                    .setAuthorType("")
                    .setAuthorRef("")
                    .setReferrerType("")
                    .setReferrerRef("");

            recordImpression(track1);


            // Presenter impression. It identifies the user by key, leaves the merchant and brand
            // codes empty, and gives the conversation label as its parent type.
            Track track2 = new Track(AnalyticsApi.Type.Impression)
                    .setViewKey(tracker.getViewKey())
                    .setImpressionType("User")
                    .setImpressionRef(presenter.getUserKey())
                    .setImpressionVariantRef("")
                    .setImpressionDisplayName(presenter.getDisplayName())
                    .setPositionLocation(merchant.getMerchantId() == 0 ? "Queue-General" : "Queue-Presales")
                    .setPositionComponent("QueueListing")
                    .setPositionIndex(String.valueOf(position + 1))
                    .setMerchantCode("")
                    .setBrandCode("")
                    .setParentType(sourceType)
                    .setParentRef("")
                    .setAuthorType("")
                    .setAuthorRef("")
                    .setReferrerType("")
                    .setReferrerRef("");

            recordImpression(track2);
        }
    }

    @Override
    public int getItemCount() {
        return convs.size();
    }

    /**
     * Receives the Conv of the tapped row.
     */
    public interface OnConvSelectListener{
        void onConvSelected(Conv conv);
    }

    /**
     * Holds one row's views, which ButterKnife.bind fills from the annotated ids when the holder
     * is built. unbinder can later clear them.
     */
    public static class PresaleConvViewHolder extends RecyclerView.ViewHolder {



        protected Unbinder unbinder;


        @BindView(R.id.profileImageViewUser)
        GroupChatImageView profileImageViewUser;

        @BindView(R.id.badgeNumber)
        TextView badgeNumber;

        @BindView(R.id.imgIsCurator)
        ImageView imgIsCurator;

        @BindView(R.id.viewChatName)
        ChatGroupNameView viewChatName;

        @BindView(R.id.tvTime)
        TextView tvTime;

        @BindView(R.id.tvChatContent)
        TextView tvChatContent;

        @BindView(R.id.content)
        RelativeLayout content;


        public PresaleConvViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
