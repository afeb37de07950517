/*
 * Lists the members of a chat conversation as avatar-and-name cells. It reuses the friend cell
 * layout and click handling of SharingFriendAdapter but supplies its own binding. Each bind fills
 * the cell from the user at that position and sets a uniform right margin. It also builds an
 * impression Track, taking the type from the user and the parent type from the held Conv, and
 * passes it to the inherited recordImpression. Unlike the parent, an empty list yields zero rows,
 * so no add-friend placeholder cell appears. replaceUsers swaps the whole list and redraws.
 */
package com.mm.main.app.adapter.strorefront.sharing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class ChatMemberAdapter extends SharingFriendAdapter
{
    /**
     * Conversation whose type, merchant id and key feed the parent fields of every impression; it
     * is dereferenced on each bind, so it must be non-null before binding.
     */
    private Conv conv;
    /**
     * Supplies the view key stamped on each impression and is also dereferenced on every bind.
     */
    ViewKeyProvider host;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((SharingFriendHolder) holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public ChatMemberAdapter(List<User> users, Context context, ViewKeyProvider host, Conv conv, OnUserSelectedListener listener)
    {
        super(users, listener);
        this.host = host;
        this.conv = conv;
    }

    @Override
    public int getItemCount()
    {
        // Returns 0 rather than the parent's minimum of 1, so an empty member list shows no
        // placeholder cell and bindHolder never indexes an empty list.
        return this.users != null ? this.users.size() : 0;
    }

    @Override
    public void bindHolder(SharingFriendHolder holder, int position)
    {

        User user = this.users.get(position);

        // Curator takes precedence over merchant, so a user who is both is tracked as Curator;
        // getIsMerchant must equal exactly 1 to count as MerchantUser.
        String impressionType =     "User" ;
        if (user.isCurator())
            impressionType = "Curator";
        else if (user.getIsMerchant() == 1)
            impressionType = "MerchantUser";

        // Internal and Private conversations map to their own parent types; any other type,
        // including null, falls through to Chat-Customer.
        String parentType ="Chat-Customer";
        if (conv.getConvType() == Conv.ConvType.Internal)
            parentType = ("Chat-Internal");
        else if (conv.getConvType() == Conv.ConvType.Private)
            parentType = ("Chat-Friend");

        String profileUrl = ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
        ImageLoader.getInstance().loadImageWithPlaceholder(profileUrl, R.drawable.default_profile_icon, holder.imgUserAvatar );
        if (user.getIsCurator() != null && user.getIsCurator().equals(1))
        {
            holder.imgIsCurator.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.imgIsCurator.setVisibility(View.GONE);
        }

        holder.tvUserName.setText(user.getDisplayName());
        holder.tvUserName.setVisibility(View.VISIBLE);

        int dimMargin = (int) MyApplication.appContext.getResources().getDimension(R.dimen.margin_sharing_item);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Every member cell gets the same right spacing and no edge margins, unlike the parent's
        // first and last item treatment.
        params.setMargins(0, 0, dimMargin, 0);

        holder.rootView.setLayoutParams(params);
        holder.rootView.requestLayout();

        // The index is reported 1-based, so position 0 is sent as "1". The merchant code is empty
        // when the conversation has no merchant id, and brand, variant, author and referrer are
        // always sent as empty strings.
        Track impressionTrack = new Track(AnalyticsApi.Type.Impression).setViewKey(host.getViewKey())
                .setImpressionType(impressionType)
                .setImpressionRef(user.getUserKey())
                .setImpressionVariantRef("")
                .setImpressionDisplayName(user.getDisplayName())
                .setPositionLocation("ChatInfo")
                .setPositionComponent("MemberListing")
                .setPositionIndex(String.valueOf(position + 1))
                .setMerchantCode((conv.getMerchantId() != null) ? conv.getMerchantId().toString() : "")
                .setBrandCode("")
                .setParentType(parentType)
                .setParentRef(conv.getConvKey())
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");

        recordImpression(impressionTrack);
    }

    public void replaceUsers(List<User> users)
    {
        // Copies the given list, so later changes by the caller do not alter the rows; a null
        // argument throws NullPointerException from the ArrayList constructor.
        // notifyDataSetChanged then rebinds visible rows, which records their impressions again.
        this.users = new ArrayList<>(users);
        notifyDataSetChanged();
    }

}
