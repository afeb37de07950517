/*
 * Shows user avatars, giving curators a red border and a badge and everyone else a white border
 * with no badge. Users live in a private list that addUser and removeUser change, and each change
 * triggers a full redraw. Tapping an avatar calls whichever UserSelectionListener is set at click
 * time, if there is one. The row count is the list size unless itemLimit is 0 or more.
 */
package com.mm.main.app.adapter.strorefront.outfit;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserImageRVAdapter extends RecyclerView.Adapter<UserImageRVAdapter.UserImageViewHolder >{

    /**
     * -1 means no cap. When the value is 0 or more, getItemCount returns it as is.
     */
    private int itemLimit = -1;

    private Context context;
    private List<User> users;

    private UserSelectionListener listener;

    public UserImageRVAdapter(Context context, List<User> users, UserSelectionListener listener) {
        // Copied, so addUser and removeUser change the adapter's own list and not the caller's.
        this.users = new ArrayList<>(users);
        this.context = context;
        this.listener = listener;
    }

    static class UserImageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgAvatar)
        CircleImageView imgAvatar;

        @BindView(R.id.imgCurator)
        ImageView imgCurator;

        protected Unbinder unbinder;

        public UserImageViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public UserImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.avatar_item, parent, false);
        return new UserImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserImageViewHolder holder, int position) {
        // Rows past the end of the list, which occur when itemLimit exceeds the user count, are
        // not bound here.
        if (position < users.size()) {
            final User user = users.get(position);
            String url = ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
            ImageLoader.getInstance().loadImageWithPlaceholder(url, R.drawable.placeholder, holder.imgAvatar);

            // Comparing through Integer.equals treats any value other than 1, null included, as
            // not a curator.
            if (Integer.valueOf(1).equals(user.getIsCurator())) {
                holder.imgAvatar.setBorderColor(ContextCompat.getColor(context, R.color.mm_red));
                holder.imgCurator.setVisibility(View.VISIBLE);
            } else {
                holder.imgAvatar.setBorderColor(ContextCompat.getColor(context, R.color.white));
                holder.imgCurator.setVisibility(View.GONE);
            }

            // The click reads the listener field when it fires, so setListener also affects rows
            // that are already bound. Nothing happens while the field is null.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    CodeInjectPluginAgent.trackView(v);
                    if (listener != null) {
                        listener.onUserSelected(user);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return itemLimit >= 0 ? itemLimit : users.size();
    }

    /**
     * Returns the adapter's own list, so changes made through it do not call notifyDataSetChanged.
     */
    public List<User> getUsers() {
        return users;
    }

    public void setListener(UserSelectionListener listener) {
        this.listener = listener;
    }

    //region action
    public void addUser(User user) {
        this.users.add(user);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to user. If none matches, the list is unchanged but the rows
     * are still redrawn.
     */
    public void removeUser(User user) {
        this.users.remove(user);
        notifyDataSetChanged();
    }
    //endregion

    public interface UserSelectionListener {
        void onUserSelected(User user);
    }
}
