/*
 * Displays users as avatar-and-name cells, and when the list is empty shows a single add-friend
 * cell in their place. RecyclerView's create and bind calls delegate to createHolder and
 * bindHolder. bindHolder loads the resized profile image, toggles the curator badge and applies
 * edge-aware margins. Taps pass from SharingFriendClickListener to the holder, which looks up the
 * user through a weak adapter reference and hands it to OnUserSelectedListener, or hands null for
 * the add cell. ChatMemberAdapter extends this class, replacing bindHolder and getItemCount and
 * reading users directly.
 */
package com.mm.main.app.adapter.strorefront.sharing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SharingFriendAdapter extends AnalysableRecyclerView.Adapter
{

    /**
     * Public so subclasses and callers can read or replace it; the constructor and setUsers both
     * store copies.
     */
    public List<User> users;
    private OnUserSelectedListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((SharingFriendHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public interface OnUserSelectedListener
    {
        /**
         * Receives null when the add-friend placeholder is tapped, because getUser returns null
         * for that cell.
         */
        void onUserSelected(User user);
    }

    public SharingFriendAdapter(List<User> users, OnUserSelectedListener listener)
    {

        this.listener = listener;
        // A null list throws NullPointerException here, so users starts non-null.
        this.users = new ArrayList<>(users);

    }

    public SharingFriendHolder createHolder(ViewGroup parent, int viewType)
    {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sharing_friend_item, parent, false);
        return new SharingFriendHolder(itemView, this);
    }

    public void bindHolder(SharingFriendHolder holder, int position)
    {

        int dimMargin = (int) MyApplication.appContext.getResources().getDimension(R.dimen.margin_sharing_item);
        int dimLRMargin = (int) MyApplication.appContext.getResources().getDimension(R.dimen.margin_sharing_left_right);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // An empty list means the only row is the placeholder, so position 0 is never used to
        // index users.
        if (users != null && users.size() > 0)
        {
            User user = users.get(position);

            String profileUrl = ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
            ImageLoader.getInstance().loadImageWithPlaceholder(profileUrl, R.drawable.default_profile_icon, holder.imgUserAvatar);
            // The badge shows only when getIsCurator equals 1; null or any other value hides it,
            // which also resets a recycled cell.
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

            // Same edge scheme as SharingActionAdapter: the first cell gets the left edge margin
            // plus spacing, the last gets only the right edge margin, and the others get only
            // spacing. A list of one is treated as first.
            if (position == 0)
            {
                params.setMargins(dimLRMargin, 0, dimMargin, 0);
            }
            else if (position == users.size() - 1)
            {
                params.setMargins(0, 0, dimLRMargin, 0);
            }
            else
            {
                params.setMargins(0, 0, dimMargin, 0);
            }
        }
        else
        {
            // Placeholder cell: the badge is hidden, the label and add-friend icon come from
            // resources, and it takes first-cell margins because it is the only row.
            holder.imgIsCurator.setVisibility(View.GONE);
            holder.tvUserName.setVisibility(View.VISIBLE);
            holder.tvUserName.setText(R.string.LB_CA_IM_FIND_USER_ADD);
            holder.imgUserAvatar.setImageResource(R.drawable.btn_share_add_friend);
            params.setMargins(dimLRMargin, 0, dimMargin, 0);

        }

        holder.rootView.setLayoutParams(params);
        // Skips the layout request while the view is detached or already inside a layout pass, so
        // binding during layout does not request another one.
        if (holder.rootView.isAttachedToWindow() && !holder.rootView.isInLayout())
        {
            holder.rootView.requestLayout();
        }
    }

    public void setUsers(List<User> users)
    {
        // Copies the list and redraws every row; an empty list switches the view to the single
        // placeholder cell.
        this.users = new ArrayList<>(users);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // Never returns less than 1: with an empty or null list the count is 1, which is the
        // placeholder cell.
        return users != null && users.size() > 0 ? users.size() : 1; //minimum 1, (+)
    }

    /**
     * Returns the user at the position, or null for the placeholder. It also returns null when the
     * list is empty or null, and when the position is at or past the end.
     */
    private User getUser(int position)
    {
        //return null for (+)
        return users != null && users.size() > 0 ? position < users.size() ? users.get(position) : null : null;
    }

    static class SharingFriendHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.imgUserAvatar)
        ImageView imgUserAvatar;
        @BindView(R.id.imgIsCurator)
        ImageView imgIsCurator;
        @BindView(R.id.tvUserName)
        TextView tvUserName;

        protected Unbinder unbinder;
        WeakReference<SharingFriendAdapter> adapterRef;

        SharingFriendHolder(View itemView, SharingFriendAdapter adapter)
        {

            super(itemView);

            // Held weakly, so a holder retained by the RecyclerView does not keep a discarded
            // adapter alive; clicks after the adapter is collected are ignored.
            adapterRef = new WeakReference<SharingFriendAdapter>(adapter);

            unbinder = ButterKnife.bind(this, itemView);
            // Clicks go through SharingFriendClickListener, which calls onItemClick below.
            itemView.setOnClickListener(new SharingFriendClickListener(this));
        }

        final void onItemClick(View view)
        {
            if (adapterRef != null)
            {
                if (adapterRef.get() != null)
                {
                    // Looks up the user by layout position through getUser, so a tap on the
                    // placeholder delivers null.
                    adapterRef.get().listener.onUserSelected(adapterRef.get().getUser(getLayoutPosition()));
                }
            }
        }
    }

}
