/*
 * Lists UserRole entries in a RecyclerView for picking a group member and narrows them with a text
 * filter on display name. It keeps two lists: allUsers, fixed at construction, and filteredUsers,
 * which the rows are drawn from and which filter rebuilds. Positions therefore always index
 * filteredUsers. A row with a merchantObject shows the merchant name as a subtitle; other rows get
 * curator styling from the user. A tap on the row content hands its UserRole to the
 * SelectionListener.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupFriendSelectRvAdapter extends RecyclerView.Adapter {
    /**
     * Current visible subset; rows, item count and click lookups all index into this list.
     */
    private List<UserRole> filteredUsers;
    /**
     * Full, unchanging source list that filter matches against.
     */
    private List<UserRole> allUsers;
    public interface SelectionListener {
        void onUserSelected(UserRole userRole);
    }
    Context context;
    SelectionListener listener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItemView((GroupFriendItemViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public GroupFriendSelectRvAdapter(Context context, List<UserRole> items, SelectionListener listener) {
        // Two separate copies, so clearing filteredUsers during filtering never empties allUsers.
        allUsers = new ArrayList<>(items);
        filteredUsers = new ArrayList<UserRole>(items);
        this.context = context;
        this.listener = listener;
    }

    public GroupFriendItemViewHolder createItemViewHolder(ViewGroup parent, int GroupPosition) {

        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_friend_select_item, parent, false);
        GroupFriendItemViewHolder viewHolder = new GroupFriendItemViewHolder(viewItem);

        return viewHolder;

    }

    public void bindItemView(GroupFriendItemViewHolder viewHolder, final int position) {

        // userObject is used in both branches for the image and the name, so every entry needs
        // one, even when merchantObject is set.
        User user = filteredUsers.get(position).userObject;
        Merchant merchant = filteredUsers.get(position).merchantObject;
        // Merchant rows always get a white border with no curator badge, whatever the user's
        // curator state.
        if (merchant != null) {
            viewHolder.imgProfile.setBorderColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.imgIsCurator.setVisibility(View.GONE);
            viewHolder.txtSubName.setText(merchant.getMerchantName());
            viewHolder.txtSubName.setVisibility(View.VISIBLE);
        } else {
            if (user.isCurator()) {
                viewHolder.imgProfile.setBorderColor(ContextCompat.getColor(context, R.color.mm_red));
                viewHolder.imgIsCurator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgProfile.setBorderColor(ContextCompat.getColor(context, R.color.white));
                viewHolder.imgIsCurator.setVisibility(View.GONE);
            }
            viewHolder.txtSubName.setVisibility(View.GONE);
        }
        String prorfileUrl = ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
        ImageLoader.getInstance().loadImageWithPlaceholder(prorfileUrl, R.drawable.placeholder, viewHolder.imgProfile);
        viewHolder.txtName.setText(user.getDisplayName());

        // The lambda keeps the bound position, and onItemClick looks the entry up in filteredUsers
        // at tap time.
        viewHolder.content.setOnClickListener(view -> onItemClick(position, view));



    }

    final void onItemClick(int position, View view) {
        // With no listener, taps are ignored.
        if (listener != null)
            listener.onUserSelected(filteredUsers.get(position));
    }
    @Override
    public int getItemCount() {
        return filteredUsers.size();
    }


    /**
     * An empty or null value restores every user. Otherwise the filter keeps users whose display
     * name contains value, ignoring case; for example, "ann" matches "Joanna". If allUsers is null
     * or empty, filteredUsers is left as it is. The final call refreshes the list in every case.
     */
    public void filter(String value) {
        if (allUsers != null && allUsers.size()> 0) {
            filteredUsers.clear();
            notifyDataSetChanged();
            if (TextUtils.isEmpty(value)) {
                filteredUsers.addAll(allUsers);
                notifyDataSetChanged();
            } else {
                for (UserRole userRole : allUsers) {
                    // Needs a non-null userObject and display name for every entry in allUsers.
                    if (userRole.userObject.getDisplayName().toLowerCase().contains(value.toLowerCase())) {
                        filteredUsers.add(userRole);
                        notifyDataSetChanged();
                    }
                }
            }
        }

        notifyDataSetChanged();
    }
    public static class GroupFriendItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the result of binding in the constructor, which fills the annotated view fields.
         */
        protected Unbinder unbinder;

        @BindView(R.id.imgProfile)
        CircleImageView imgProfile;

        @BindView(R.id.imgIsCurator)
        ImageView imgIsCurator;

        @BindView(R.id.txtName)
        TextView txtName;

        @BindView(R.id.txtSubName)
        TextView txtSubName;

        @BindView(R.id.content)
        RelativeLayout content;
        
        public GroupFriendItemViewHolder(View inflate) {
            super(inflate);

            unbinder = ButterKnife.bind(this, inflate);
        }

    }
}
