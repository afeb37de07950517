/*
 * Shows user search results as rows with a round profile picture, a curator badge and a display
 * name, and reports analytics for them. Creating a row inflates the layout and binds its views
 * through Butter Knife. Binding reads the FriendItem at the position, fills the row, records an
 * impression and sets a click handler. A tap calls the supplied listener with the row position and
 * then records two action tracks. The list is a private copy, which updateItems replaces before
 * all rows are redrawn.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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

import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.checkout.FriendItem;
import com.mm.main.app.checkout.FriendItem.FriendStatus;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * getViewKey, recordImpression and recordAction are not declared here, so they come from the
 * analytics-aware base adapter.
 */
public class ImSearchUserRvAdapter extends AnalysableRecyclerView.Adapter {
    /**
     * Copied from the caller's list in the constructor and in updateItems, so the caller's later
     * changes to their list do not show here.
     */
    private List<FriendItem> items;
    UserClickListener listener;

    /**
     * Used to resolve colors and strings while rows are bound.
     */
    Context context;

    public interface UserClickListener {
        void onItemClick(int item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImSearchUserItemViewHolder vh = (ImSearchUserItemViewHolder) holder;
        bindItemViewHolder(vh, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ImSearchUserRvAdapter(Context context, List<FriendItem> items, UserClickListener listener) {
        this.context = context;
        this.items = new ArrayList<>(items);
        this.listener = listener;
    }

    public ImSearchUserItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_search_user_item, parent, false);
        final ImSearchUserItemViewHolder vh = new ImSearchUserItemViewHolder(v);
        return vh;
    }

    public void bindItemViewHolder(ImSearchUserItemViewHolder holder, final int position) {
        // position comes from RecyclerView and must be below getItemCount, which is items.size().
        FriendItem mmUser = items.get(position);
        // Sets the text and icon of the friend and follow buttons, though both are set to GONE
        // later in this method whatever their status.
        this.bindActionButtons(holder, mmUser);

        holder.tvUserName.setText(mmUser.getUser().getDisplayName());
        final User user = mmUser.getUser();
        //record Impression
        recordImpression2(user, position);

        // getIsCurator is checked for null first, so a missing flag takes the non-curator branch
        // instead of failing on unboxing. Curators get a visible badge and a red border; everyone
        // else gets a hidden badge and a white border.
        if (user.getIsCurator() != null && user.getIsCurator() == 1) {
            holder.imgIsCurator.setVisibility(View.VISIBLE);
            holder.imgProfile.setBorderColor(ContextCompat.getColor(context, R.color.mm_red));
        } else {
            holder.imgIsCurator.setVisibility(View.GONE);
            holder.imgProfile.setBorderColor(ContextCompat.getColor(context, R.color.white));
        }

        // Builds a small-size user image URL from the stored profile image, which the loader then
        // fetches into the round avatar.
        String profileImageUrl = ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);

        ImageLoader.getInstance().loadImage(profileImageUrl, holder.imgProfile);

        // Set on every bind, so a recycled row never shows the action buttons.
        holder.btnFollow.setVisibility(View.GONE);
        holder.btnAddFriend.setVisibility(View.GONE);

        // Each bind sets a new listener, replacing the one left from the row's previous item. It
        // keeps the position and user of this bind.
        holder.rlProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserClick(position, user, v);
            }
        });
    }

    /**
     * The listener must not be null. It is called with the bound position first, and the two
     * action tracks are recorded after it.
     */
    final void onUserClick(int position, User user, View v) {
        listener.onItemClick(position);
        recordTapActions(user);
    }

    /**
     * Replaces the data with a copy of the given list and redraws every row, without any per-item
     * change events.
     */
    public void updateItems(List<FriendItem> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    private void recordTapActions(User user) {
        // First track: a tap on the user that leads to a profile view, with target "CPP" for
        // curators and "UPP" for everyone else.
        recordAction(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger("Tap")
                .setSourceType("User")
                .setSourceRef(user.getUserKey())
                .setTargetType("View")
                .setTargetRef(user.isCurator() ? "CPP" : "UPP")
        );
        // Second track: the typed input, recorded as text by display name and pointing at the user
        // by key.
        recordAction(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger("Input")
                .setSourceType("Text")
                .setSourceRef(user.getDisplayName())
                .setTargetType("User")
                .setTargetRef(user.getUserKey())
        );
    }

    private void bindActionButtons(ImSearchUserItemViewHolder holder, FriendItem item) {
        setFriendButtonState(holder.btnAddFriend, item.getFriendStatus());
        setFollowButtonState(holder.btnFollow, item.getFollowStatus());
    }

    /**
     * Only the three listed statuses change the button. Any other status leaves the text and icon
     * from the row's earlier bind.
     */
    private void setFriendButtonState(TextView button, FriendStatus state) {
        if (state == FriendStatus.TYPE_NOT_BEFRIENDED) {
            button.setText(context.getString(R.string.LB_CA_ADD_FRIEND));
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_add, 0, 0, 0);
        } else if (state == FriendStatus.TYPE_BEFRIENDED) {
            button.setText(context.getString(R.string.LB_CA_BEFRIENDED));
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_ok, 0, 0, 0);
        } else if (state == FriendStatus.TYPE_REQ_CANCEL) {
            button.setText(context.getString(R.string.LB_CA_FRD_REQ_CANCEL));
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Works like the friend button, but with two statuses. Any other status leaves the button as
     * it was.
     */
    private void setFollowButtonState(TextView button, FriendStatus state) {
        if (state == FriendStatus.TYPE_FOLLOW) {
            button.setText(context.getString(R.string.LB_CA_FOLLOW));
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_add, 0, 0, 0);
        } else if (state == FriendStatus.TYPE_FOLLOWED) {
            button.setText(context.getString(R.string.LB_CA_FOLLOWED));
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_ok, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The position index is one-based text, so position 0 is recorded as "1". Fields this list
     * does not use are sent as empty strings.
     */
    private void recordImpression2(User user, int index) {
        recordImpression(new Track(AnalyticsApi.Type.Impression)
                .setViewKey(getViewKey())
                .setImpressionType(impressionTypeOf(user))
                .setImpressionRef(user.getUserKey())
                .setImpressionVariantRef("")
                .setImpressionDisplayName(user.getUserName())
                .setPositionLocation("Search-User")
                .setPositionComponent("UserListing")
                .setPositionIndex(String.valueOf(index + 1))
                .setMerchantCode(merchantCodeOf(user))
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("")
        );
    }

    /**
     * Returns the merchant id as text when getIsMerchant() is 1, e.g. 42 becomes "42", and
     * otherwise "".
     */
    private String merchantCodeOf(User user) {
        if (user.getIsMerchant() != 1) {
            return "";
        } else {
            return String.valueOf(user.getMerchantId());
        }
    }

    /**
     * A null user is reported as "User", the same as a user who is not a merchant.
     */
    private String impressionTypeOf(User user) {
        if (user == null) {
            return "User";
        } else if (user.getIsMerchant() == 1) {
            return "MerchantUser";
        } else {
            return "User";
        }
    }

    /**
     * ButterKnife.bind fills these view fields through the generated binding class.
     */
    public static class ImSearchUserItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlProfile)
        RelativeLayout rlProfile;
        @BindView(R.id.imgProfile)
        CircleImageView imgProfile;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.btnAddFriend)
        TextView btnAddFriend;
        @BindView(R.id.btnFollow)
        TextView btnFollow;
        @BindView(R.id.imgIsCurator)
        ImageView imgIsCurator;

        /**
         * Returned by ButterKnife.bind. Calling unbind on it clears the view fields.
         */
        protected Unbinder unbinder;

        public ImSearchUserItemViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
