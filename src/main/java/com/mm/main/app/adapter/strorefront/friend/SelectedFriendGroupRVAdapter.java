/*
 * RecyclerView adapter that shows one avatar per selected group item: each row loads the user's
 * small profile image, gives curators a red border and a visible badge, and fades highlighted
 * items to half opacity. Taps go through SelectedFriendGroupClickListener back into onItemClicked,
 * which hands the bound item to the ItemSelectListener. The item list is copied in the constructor
 * and in setItems, so later changes to the caller's list do not reach the adapter.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.IMFriendSelectGroupItem;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectedFriendGroupRVAdapter extends RecyclerView.Adapter<SelectedFriendGroupRVAdapter.UserImageViewHolder> {
    private List<IMFriendSelectGroupItem> items;
    private ItemSelectListener listener;
    private Context context;

    public SelectedFriendGroupRVAdapter(Context context, List<IMFriendSelectGroupItem> items, ItemSelectListener listener) {
        // A null list throws here, whereas setItems turns null into an empty list.
        this.items = new ArrayList<>(items);
        this.context = context;
        this.listener = listener;
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public ItemSelectListener getListener() {
        return listener;
    }

    @Override
    public SelectedFriendGroupRVAdapter.UserImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.avatar_select_group_item, parent, false);
        UserImageViewHolder rv = new UserImageViewHolder(itemView);
        return rv;
    }

    @Override
    public void onBindViewHolder(SelectedFriendGroupRVAdapter.UserImageViewHolder holder, int position) {
        // A position past the end leaves the holder as it was, still showing its previous row.
        if (position < items.size()) {
            final IMFriendSelectGroupItem item = items.get(position);
            User user = item.getUser();
            // getUser must not return null here; the placeholder shows until the small user image
            // loads.
            ImageLoader.getInstance().loadImageWithPlaceholder(ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User), R.drawable.placeholder, holder.imgAvatar);
            // Both branches set the border and the badge because a recycled holder would otherwise
            // keep the last row's curator look.
            if (user.isCurator()) {
                holder.imgAvatar.setBorderColor(ContextCompat.getColor(context, R.color.mm_red));
                holder.imgCurator.setVisibility(View.VISIBLE);
            } else {
                holder.imgAvatar.setBorderColor(ContextCompat.getColor(context, R.color.white));
                holder.imgCurator.setVisibility(View.GONE);
            }

            // Setup click listener
            holder.itemView.setOnClickListener(new SelectedFriendGroupClickListener(this, item));
            // Alpha is also set both ways, so a recycled holder that was faded returns to full
            // opacity.
            if (item.isHighlight()) {
                holder.itemView.setAlpha(0.5f);
            } else {
                holder.itemView.setAlpha(1.0f);
            }
        }
    }

    /**
     * Only the item reaches the listener; the view is ignored, and with no listener set the tap
     * does nothing.
     */
    final void onItemClicked(IMFriendSelectGroupItem item, View view) {
        if (listener != null) {
            listener.onItemSelected(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setItems(List<IMFriendSelectGroupItem> items) {
        // Null clears the list instead of failing; notifyDataSetChanged then redraws every row.
        if (items != null) {
            this.items = new ArrayList<>(items);
        } else {
            this.items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Callback that receives the item behind a tapped avatar.
     */
    public interface ItemSelectListener {
        void onItemSelected(IMFriendSelectGroupItem item);
    }

    public static class UserImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgAvatar)
        CircleImageView imgAvatar;

        @BindView(R.id.imgCurator)
        ImageView imgCurator;

        protected Unbinder binder;

        public UserImageViewHolder(View v) {
            super(v);
            binder = ButterKnife.bind(this, v);
        }
    }
}
