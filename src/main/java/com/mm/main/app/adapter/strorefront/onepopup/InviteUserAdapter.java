/*
 * Shows a list of users as rows with an avatar, an optional curator badge and a name, and reports
 * taps by row position. Each holder created here keeps a weak reference to this adapter. Its click
 * listener calls dispatchClick, which reads the adapter's itemClickListener at tap time. So a
 * listener assigned after the rows exist still receives their clicks.
 */
package com.mm.main.app.adapter.strorefront.onepopup;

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

import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class InviteUserAdapter extends RecyclerView.Adapter<InviteUserAdapter.SharingFriendHolder> {
    /**
     * Must be non-null before the list is laid out, because getItemCount and bindHolder read it
     * without a check.
     */
    public List<User> users;
    /**
     * A null value makes row taps do nothing, since dispatchClick checks it before calling.
     */
    private InviteUserAdapter.ItemClickListener itemClickListener;
    /**
     * Applies to every bound row at once and takes effect on the next bind.
     */
    private boolean hideUserName;

    @Override
    public SharingFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SharingFriendHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_user, parent, false);
        return new SharingFriendHolder(view, this);
    }

    @Override
    public void onBindViewHolder(InviteUserAdapter.SharingFriendHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(InviteUserAdapter.SharingFriendHolder holder, int position) {
        User user = users.get(position);

        String url = ImageUrlUtil.buildResizedImageUrl(
                user.getProfileImage(),
                ImageUrlUtil.ImageSize.Small,
                ImageUrlUtil.ImageType.User);

        ImageLoader.getInstance().loadImageWithPlaceholder(
                url,
                R.drawable.one_one_placehoder,
                holder.imgUserAvatar);

        // The null check avoids calling equals on a missing value. Only an Integer equal to 1
        // shows the badge, so a value of 0 or 2 hides it.
        if (user.getIsCurator() != null && user.getIsCurator().equals(1)) {
            holder.imgIsCurator.setVisibility(View.VISIBLE);
        } else {
            holder.imgIsCurator.setVisibility(View.GONE);
        }

        holder.tvUserName.setText(user.getDisplayName());

        // Visibility is set in both branches because holders are recycled. A row hidden for one
        // user would otherwise stay hidden when it is rebound.
        if (hideUserName) {
            holder.tvUserName.setVisibility(View.GONE);
        } else {
            holder.tvUserName.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class SharingFriendHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rootView)
        LinearLayout rootView;

        @BindView(R.id.imgUserAvatar)
        ImageView imgUserAvatar;

        @BindView(R.id.imgIsCurator)
        ImageView imgIsCurator;

        @BindView(R.id.tvUserName)
        TextView tvUserName;

        /**
         * Held weakly, so a holder that outlives its adapter does not keep it in memory;
         * dispatchClick then finds null and ignores the tap.
         */
        WeakReference<InviteUserAdapter> adapterRef;
        protected Unbinder unbinder;

        SharingFriendHolder(View view, InviteUserAdapter adapter) {
            super(view);
            this.adapterRef = new WeakReference<>(adapter);
            this.unbinder = ButterKnife.bind(this, view);

            view.setOnClickListener(new HolderClickListener(this));
        }

        // Forwards the click position to the adapter's listener while the adapter is still alive
        final void dispatchClick(View view) {
            InviteUserAdapter adapter = adapterRef != null ? adapterRef.get() : null;
            if (adapter != null && adapter.itemClickListener != null) {
                // Reports the position as currently laid out, which can differ from the adapter
                // position while data updates are still pending.
                adapter.itemClickListener.onPositionClick(getLayoutPosition());
            }
        }
    }

    public interface ItemClickListener {
        void onPositionClick(int position);
    }
}
