/*
 * Shows a list of users in a RecyclerView, one row per User, and turns taps into
 * ItemActionListener callbacks. The adapter keeps its own copy of the list, so the rows change
 * only when updateUsers supplies a new list. Binding a row sets its name, curator styling and
 * profile image. It also attaches tap handlers, which choose a callback from the activity intent's
 * PICK_FRIEND_FORWARD flag, multiSelect and editMode, and records an impression Track. Opening a
 * profile additionally records an action Track under the current viewKey.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.app.Activity;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AllFriendRvAdapter extends RecyclerView.Adapter {
    private List<User> users;
    /**
     * multiSelect is fixed at construction. editMode changes through setEditMode and is read when
     * a tap happens, so a new value applies to the next tap without a rebind.
     */
    private boolean multiSelect = false;
    private boolean editMode = false;
    private ItemActionListener listener;
    private Context context;
    /**
     * Analytics view key copied into both the action and the impression tracks; setViewKey changes
     * it for tracks built afterwards.
     */
    String viewKey = "";
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because createItemViewHolder is the only source of holders for this
        // adapter.
        bindItemView((AllFriendItemViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, so every row inflates the same layout.
        return createItemViewHolder(viewGroup, i);
    }

    public interface ItemActionListener {
        public void onSelected(int position);
        public void onOpened(int position);
        public void onForward(int position);
        public void onToggled(int position);
    }

    public AllFriendRvAdapter(Context context, List<User> items, boolean multiSelectmode , ItemActionListener _listener, String viewKey) {
        this.context = context;
        // Copying means later changes to the caller's list do not reach the adapter; only
        // updateUsers replaces the data.
        this.users = new ArrayList<>(items);
        this.multiSelect = multiSelectmode;
        this.listener = _listener;
        this.viewKey = viewKey;
    }

    public String getViewKey() {
        return viewKey;
    }

    public void setViewKey(String viewKey) {
        this.viewKey = viewKey;
    }
    public AllFriendItemViewHolder createItemViewHolder(final ViewGroup parent, int GroupPosition) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_friend_list_item, parent, false);
        final AllFriendItemViewHolder viewHolder = new AllFriendItemViewHolder(viewItem);

        return viewHolder;

    }

    public void bindItemView(final AllFriendItemViewHolder holder, final int position) {

        // The click handlers below capture this position and this user when the row is bound.
        final User user = users.get(position);

        holder.tvUserName.setText(user.getDisplayName());
        // The value is boxed, so null is checked before comparing with 1. Both branches set both
        // the border and the badge, so a recycled row never keeps the previous user's curator
        // styling.
        if (user.getIsCurator() != null && user.getIsCurator() == 1) {
            holder.imgProfile.setBorderColor(ContextCompat.getColor(context, R.color.mm_red));
            holder.imgIsCurator.setVisibility(View.VISIBLE);
        } else {
            holder.imgProfile.setBorderColor(ContextCompat.getColor(context, R.color.white));
            holder.imgIsCurator.setVisibility(View.GONE);
        }
        // Asks for the small user-image size; the placeholder shows until the image loads.
        String prorfileUrl = ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);

        ImageLoader.getInstance().loadImageWithPlaceholder(prorfileUrl, R.drawable.placeholder, holder.imgProfile);


        holder.rlProfile.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick (View view) {
                VdsAgent.onClick(this, view);
                CodeInjectPluginAgent.onClick(view);
                // The adapter must be built with an Activity context, or this cast throws on the
                // first profile tap.
                Activity activity = (Activity) context;
                // The screen was opened to pick a friend to forward to
                if (activity.getIntent().getBooleanExtra("PICK_FRIEND_FORWARD", false)) {
                    listener.onForward(position);
                } else if (multiSelect) {
                    listener.onSelected(position);
                }
                else{
                    if (!editMode) {
                        listener.onOpened(position);
                        // Only the open path records an action track; forward, select and toggle
                        // record nothing.
                        trackAction(user);
                    } else
                        listener.onToggled(position);
                }
            }
        });

        // A tap on the row outside the profile area does something only in edit mode. A tap inside
        // the profile area is handled by the listener above instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick (View view) {
                VdsAgent.onClick(this, view);
                CodeInjectPluginAgent.onClick(view);
                if (editMode) {
                    listener.onToggled(position);
                }
            }
        });

        // An impression is recorded on every bind, so a row that scrolls back into view is
        // recorded again through recordImpression.
        holder.recordImpression(buildImpressionTrack(position));

    }

    private void trackAction(User user) {
        // The target ref is CPP for curators and UPP otherwise; the source type comes from
        // getSourceType.
        Track track = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey()).
                setActionTrigger("Tap").
                setSourceType(getSourceType(user)).
                setSourceRef(user.getUserKey()).
                setTargetType("View").
                setTargetRef(user.isCurator() ? "CPP" : "UPP");

        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Curator takes precedence over merchant: a user who is both is reported as "Curator". A null
     * user, or one who is neither, gives "User".
     */
    private String getSourceType(User user) {
        String type = "User";
        if (user != null) {
            if (user.isCurator()) {
                return "Curator";
            }
            if (user.getIsMerchant() == 1) {
                return "MerchantUser";
            }
        }
        return type;
    }

    /**
     * Changes no rows and sends no notification; it only changes how later taps are handled.
     */
    public void setEditMode(boolean _mode) {
        editMode = _mode;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * The constructor binds the annotated fields, and the returned Unbinder is kept in unbinder.
     */
    public static class AllFriendItemViewHolder extends AnalysableRecyclerViewViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.imgProfile)
        CircleImageView imgProfile;

        @BindView(R.id.tvUserName)
        TextView tvUserName;


        @BindView(R.id.imgIsCurator)
        ImageView imgIsCurator;

        @BindView(R.id.imgChatIcon)
        ImageView imgChatIcon;

        @BindView(R.id.rlProfile)
        RelativeLayout rlProfile;

        @BindView(R.id.chatIconLayout)
        RelativeLayout chatIconLayout;

        public AllFriendItemViewHolder(View inflate) {
            super(inflate);
            unbinder = ButterKnife.bind(this, inflate);
        }

    }

    /**
     * Builds the impression for one row with the same type precedence as getSourceType. A merchant
     * code is set only for merchant users, and any missing user key, name or merchant becomes an
     * empty string.
     */
    private Track buildImpressionTrack(int position) {

        // A null list entry skips the block below, leaving type "User" and empty ref, name and
        // merchant code.
        User user = users.get(position) != null ? users.get(position) : null;

        String type = "User";
        String ref = "";
        String name = "";
        // Converts the index to 1-based, so position 0 is reported as "1".
        String listingPos = String.format("%d", position + 1);
        String merchantCode = "";


        if (user != null) {

            if (user.isCurator()) {
                type = "Curator";
            } else if (user.getIsMerchant() == 1) {
                type = "MerchantUser";
                merchantCode = (user.getMerchant() != null ? user.getMerchant().getMerchantCode() : "");
            }

            ref = user.getUserKey() != null ? user.getUserKey() : "";
            name = user.getUserName() != null ? user.getUserName() : "";
        }


        // Fields that have no value for a contact listing are sent as empty strings rather than
        // left unset.
        return new Track(AnalyticsApi.Type.Impression).setViewKey(viewKey).
                setImpressionType(type).
                setImpressionRef(ref).
                setImpressionVariantRef("").
                setImpressionDisplayName(name).

                setPositionLocation("Contact-All").
                setPositionComponent("ContactListing").
                setPositionIndex(listingPos).

                setMerchantCode(merchantCode).
                setBrandCode("").

                setParentType("").
                setParentRef("").

                setAuthorType("").
                setAuthorRef("").

                setReferrerType("").
                setReferrerRef("");

    }

    /**
     * Swaps in a fresh copy and redraws every row, because no finer change information is
     * available.
     */
    public void updateUsers(List<User> photoItems) {
        users = new ArrayList<>(photoItems);
        notifyDataSetChanged();
    }
}
