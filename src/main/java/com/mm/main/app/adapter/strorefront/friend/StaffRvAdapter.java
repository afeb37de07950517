/*
 * Sectioned RecyclerView adapter that lists staff grouped by merchant: each header shows the
 * merchant name with a user count, and each item shows a user's name and avatar. Tapping a staff
 * member sends a start internal chat message, with both users' roles under that merchant, through
 * ImSocketManager; if the acknowledgement carries a conversation key, AgentChatActivity opens with
 * that conversation. Section i uses merchants.get(i) for its header and click data and
 * userGroups.get(i) for its items, so both lists must keep the same length and order. Every item
 * bind also records an analytics impression.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.im.AgentChatActivity;
import com.mm.main.app.adapter.strorefront.sectioned.SectionedAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartInternalChatMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class StaffRvAdapter extends SectionedAdapter<RecyclerView.ViewHolder> {

    /**
     * Used as the context for image loading, as the sender for the socket message and to start the
     * chat activity.
     */
    private com.mm.main.app.activity.storefront.compatibility.StorefrontActivity activity;
    private List<Merchant> merchants = new ArrayList<>();
    /**
     * One user list per merchant, in merchant order; it alone sets the section and item counts.
     */
    private List<List<User>> userGroups = new ArrayList<>();

    public StaffRvAdapter(com.mm.main.app.activity.storefront.compatibility.StorefrontActivity activity, List<Merchant> merchants) {
        this.activity = activity;
        setMerchants(merchants);
    }

    /**
     * Rebuilds both lists from the merchants and calls no refresh method itself, unlike
     * setUserGroups.
     */
    public void setMerchants(List<Merchant> merchants) {
        this.merchants = new ArrayList<>(merchants);
        this.userGroups = new ArrayList<>();
        for (Merchant merchant : merchants) {
            // A merchant with null users gets an empty list so its section still exists; otherwise
            // the merchant's own list is stored uncopied.
            this.userGroups.add(merchant.getUsers() != null ? merchant.getUsers() : new ArrayList<User>());
        }
    }

    /**
     * Only the item lists change; headers and click handling still index merchants by the same
     * section number, so the new list should match merchants in length and order.
     */
    public void setUserGroups(List<List<User>> userGroups) {
        this.userGroups = new ArrayList<>(userGroups);
        onDataChanged();
    }

    @Override
    public int getSubViewType(int section, int position, int absPosition) {
        return super.getSubViewType(section, position, absPosition);
    }

    public static class StaffSectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtMerchantName)
        TextView txtMerchantName;

        protected Unbinder binder;

        public StaffSectionViewHolder(View v) {
            super(v);
            binder = ButterKnife.bind(this, v);
        }
    }

    public static class StaffItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgAvatar)
        CircleImageView imgAvatar;

        @BindView(R.id.txtName)
        TextView txtName;

        @BindView(R.id.content)
        RelativeLayout content;

        protected Unbinder binder;

        public StaffItemViewHolder(View v) {
            super(v);
            binder = ButterKnife.bind(this, v);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        int layoutId = R.layout.staff_list_item;

        // -2 is the section header type, -1 the item type
        if (viewType == -2) {
            layoutId = R.layout.staff_list_section;
        }

        view = LayoutInflater.from(parent.getContext()).inflate(layoutId,
                parent, false);

        // Any view type other than -2 or -1 returns a null holder.
        switch (viewType) {
            case -2:
                viewHolder = new StaffSectionViewHolder(view);
                break;
            case -1:
                viewHolder = new StaffItemViewHolder(view);
                break;
            default:
                viewHolder = null;
                break;

        }
        return viewHolder;
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int index) {

        // The cast relies on header positions using the -2 type; index picks the merchant, so
        // index 0 shows the first merchant.
        StaffSectionViewHolder vh = (StaffSectionViewHolder) holder;
        vh.itemView.setVisibility(View.VISIBLE);
        Merchant merchant = merchants.get(index);
        String merchantName = merchant.getMerchantName();
        // A null name shows as empty; the count comes from getUsers, not userGroups, so a shop
        // with 3 users shows "Shop (3)" and one with null users shows just "Shop".
        if (merchantName == null) merchantName = "";
        List<User> users = merchant.getUsers();
        if (users != null) {
            merchantName = merchantName + " (" + users.size() + ")";
        }
        vh.txtMerchantName.setText(merchantName);

    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int section, final int position, int absPosition) {
        // section picks the merchant's user list and position the user inside it; absPosition is
        // not used.
        final User item = userGroups.get(section).get(position);
        StaffItemViewHolder itemContentViewHolder = (StaffItemViewHolder) holder;

        // Decode size is half of the screen width minus 15dp: if dipToPx(15) gives 45 on a 1080px
        // screen, the image is (1080 - 45) / 2 = 517px square.
        int screenWidth = DensityUtils.getScreenWidth();
        int padding =  DensityUtils.dipToPx(15);
        final int imageSize = (screenWidth - padding) / 2;

        itemContentViewHolder.txtName.setText(item.getDisplayName());

        String url = ImageUrlUtil.buildResizedImageUrl(item.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
        ImageLoader.getInstance().loadImageSizedPlaceholder(activity, imageSize, imageSize, url, R.drawable.placeholder, itemContentViewHolder.imgAvatar);

        itemContentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CodeInjectPluginAgent.onViewClicked(v);
                List<String> participants = new ArrayList<>();
                participants.add(UserSession.getInstance().getUserKey());
                participants.add(item.getUserKey());

                // section and item are final captures from bind time, so the tap uses the merchant
                // and user that the row showed then.
                Merchant merchant = merchants.get(section);
                Integer merchantId = merchant.getMerchantId();
                List<UserRole> userRoles = new ArrayList<>();
                // The signed-in user and the tapped user each get a role under the same merchant
                // id, which is also passed twice to the message constructor.
                userRoles.add(new UserRole(UserSession.getInstance().getUserKey(), merchantId));
                userRoles.add(new UserRole(item.getUserKey(), merchantId));

                ConvStartInternalChatMessage ciMsg = new ConvStartInternalChatMessage(userRoles, merchantId, merchantId);
                ImSocketManager.getInstance().sendWithFallback(ciMsg, activity, new ImSocketManager.AckCallback() {
                    @Override
                    public void onAck(AckMessage<? extends SystemMessage> response) {
                        // The chat opens only from this callback, so nothing visible happens on
                        // tap until the acknowledgement arrives.
                        String convKey = response.getData();
                        // Null data means no conversation key and nothing opens; otherwise the key
                        // is wrapped in a Conv under the ConversationObject extra.
                        if (convKey != null) {
                            Intent intent = new Intent(activity, AgentChatActivity.class);
                            intent.putExtra("ConversationObject", new Conv(convKey));
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        });

        // This runs on every bind, so scrolling a row back into view records another impression.
        recordUserImpression(item, position);
    }

    private void recordUserImpression(User item, int position) {
        // The merchant code comes from the user, and the index is the 1-based position within its
        // section, so the third user in a section gets "3".
        String merchantId = String.valueOf(item.getMerchantId());
        String positionIndex = String.valueOf(position + 1);
        String refId = item.getUserKey();
        String title = item.getUserName();
        String impressionType = "User";

        if (item != null) {
            // Curator takes precedence: a curator with isMerchant 1 is still typed Curator, and a
            // user who is neither stays User.
            if (item.isCurator()) {
                impressionType = "Curator";
            } else if (item.getIsMerchant() == 1) {
                impressionType = "MerchantUser";
            }
        }

        // Fields that do not apply are sent as empty strings; getViewKey and recordImpression come
        // from SectionedAdapter.
        Track track = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(getViewKey()).setImpressionType(impressionType)
                .setImpressionRef(refId).setImpressionVariantRef("")
                .setImpressionDisplayName(title).setPositionLocation("Contact-Company")
                .setPositionComponent("ContactListing").setPositionIndex(positionIndex)
                .setMerchantCode(merchantId).setBrandCode("").setParentType("")
                .setParentRef("").setAuthorType("")
                .setAuthorRef("").setReferrerType("")
                .setReferrerRef("");
        recordImpression(track);
    }

    @Override
    public int getSectionItemCount(int section) {
        // Item counts come from userGroups while headers read merchants; a section outside
        // userGroups throws.
        return userGroups.get(section).size();
    }

    @Override
    public int getSectionCount() {
        return userGroups.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int section) {
        // Every section uses the same swipe layout id.
        return R.id.swipeLayout;
    }

}
