/*
 * Shows recently followed users as round avatars, one row per user in the list given to setUsers.
 * Each bound holder keeps its user, so a tap forwarded by RecentFollowingClickListener can open
 * that user's profile through UrlRouter.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecentFollowingAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<User> users;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUser((RecentFollowingViewHolder) holder, position);
    }

    public RecentFollowingAdapter(Context context) {
        this.context = context;
    }

    public void setUsers(List<User> users) {
        // Only the list is stored and no notify call is made, so the rows change when the adapter
        // is next refreshed.
        this.users = users;
    }

    public RecentFollowingViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recent_following_user, parent, false);
        return new RecentFollowingViewHolder(view);
    }

    public void bindUser(RecentFollowingViewHolder holder, int position) {
        User user = this.users.get(position);

        // The user is stored on the holder so the click listener, which is set once when the
        // holder is created, opens the most recently bound user.
        holder.user = user;

        // A user with no profile image shows the default icon.
        if (user != null && !TextUtils.isEmpty(user.getProfileImage())) {
            // This builds a small user-size image URL and shows the default icon as a placeholder
            // while it loads.
            String imageUrl = ImageUrlUtil.buildResizedImageUrl(
                    user.getProfileImage(),
                    ImageUrlUtil.ImageSize.Small,
                    ImageUrlUtil.ImageType.User);

            ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl,
                    R.drawable.default_profile_icon,
                    holder.avatar);
        } else {
            // The icon is set directly so a recycled avatar does not keep the previous user's
            // image.
            holder.avatar.setImageResource(R.drawable.default_profile_icon);
        }
    }

    @Override
    public int getItemCount() {
        // Before setUsers is called the list is null, which gives zero rows.
        return this.users != null ? this.users.size() : 0;
    }

    final static class RecentFollowingViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        User user;

        RecentFollowingViewHolder(View itemView) {
            super(itemView);

            this.avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            // Each holder gets one listener for its whole life, and the listener reads holder.user
            // at click time.
            itemView.setOnClickListener(new RecentFollowingClickListener(this));
        }

        final void openProfile(View v) {
            // The profile address is built from the user key. A row bound to no user opens nothing.
            if (this.user == null) {
                return;
            }
            // The user key is placed into a fixed profile address format and opened through
            // UrlRouter. A null key would appear as "null" in the address.
            UrlRouter.getInstance().openUrl(String.format("https://m.shop.example/u/%s", this.user.getUserKey()));
        }
    }
}
