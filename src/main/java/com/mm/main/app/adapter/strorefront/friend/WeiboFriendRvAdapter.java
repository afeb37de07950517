/*
 * RecyclerView adapter that lists Weibo users, each with a name, a profile picture and an invite
 * button. Pressing invite goes through WeiboFriendClickListener back to onItemClicked, which hands
 * the user at that position to the WeiboUserSelectListener. setUsers copies the list and refreshes
 * every row.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.WeiboUser;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.ButtonAddFriend;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class WeiboFriendRvAdapter extends RecyclerView.Adapter<WeiboFriendRvAdapter.ItemViewHolder> {

    private ArrayList<WeiboUser> users = new ArrayList<>();
    private WeiboUserSelectListener listener;

    public WeiboFriendRvAdapter() {

    }

    /**
     * A null list throws here because it is copied with new ArrayList.
     */
    public void setUsers(List<WeiboUser> users) {
        this.users = new ArrayList<>(users);
        notifyDataSetChanged();
    }

    public void setListener(WeiboUserSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.weibo_friend_list_item, parent, false);
        ItemViewHolder rv = new ItemViewHolder(itemView);
        return rv;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        WeiboUser item = users.get(position);
        holder.tvUserName.setText(item.getScreen_name());
        ImageLoader.getInstance().loadImageWithPlaceholder(item.getProfile_image_url(), R.drawable.placeholder, holder.imgProfile);
        // Only the invite button takes clicks, not the whole row; the stored position is looked up
        // in users again at click time.
        holder.btnInvite.setOnClickListener(new WeiboFriendClickListener(this, position));
    }

    /**
     * With no listener the tap is ignored; with one, a position outside the current list throws.
     */
    final void onItemClicked(int position, View view) {
        if (listener != null) {
            listener.onUserSelected(users.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class ItemViewHolder extends AnalysableRecyclerViewViewHolder {
        @BindView(R.id.imgProfile)
        CircleImageView imgProfile;

        @BindView(R.id.tvUserName)
        TextView tvUserName;

        @BindView(R.id.btnInvite)
        ButtonAddFriend btnInvite;

        protected Unbinder binder;

        public ItemViewHolder(View v) {
            super(v);
            binder = ButterKnife.bind(this, v);
            // The colour and the localized invite label are set once when the holder is created,
            // not on each bind, because they are the same for every row.
            btnInvite.updateButton(R.color.colorPrimary, StringUtils2.getLocalizedString("LB_CA_REF_INVITE"));
        }
    }

    public interface WeiboUserSelectListener {
        void onUserSelected(WeiboUser user);
    }
}
