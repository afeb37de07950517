/*
 * Shows curator users in a RecyclerView and appends a loading footer row while more pages may
 * follow. getItemCount and getItemViewType agree on the footer: it exists only when the list is
 * non-empty, noMorePages is false and loadMoreEnabled is true, and it sits at index users.size().
 * Rows are filled in onViewAttachedToWindow rather than onBindViewHolder, and their click
 * listeners are set on attach and removed on detach. Clicks reach the listener registered with
 * setOnItemClickListener through CuratorItemClickListener and dispatchItemClick, and a follow
 * toggle changes that user's count and refreshes the whole list.
 */
package com.mm.main.app.adapter.strorefront.curator;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.adapter.strorefront.post.PostBaseViewHolder;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter representing a list of curators from {@link #users}.
 */
public class CuratorListRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows and, through each holder's weak adapter reference, to bind the follow
     * button.
     */
    private StorefrontActivity context;
    private List<User> users;

    private AdapterView.OnItemClickListener itemClickListener;
    private int listType;

    // No More Pages
    private boolean noMorePages = false;
    private boolean loadMoreEnabled = true;

    private String source;

    public List<User> getUsers() {
        return users;
    }

    public CuratorListRvAdapter(StorefrontActivity context, List<User> users,int listType,String source) {
        this.context = context;
        // The caller's list is copied, so later changes to it do not reach the adapter; getUsers
        // returns this copy.
        this.users = new ArrayList<>(users);
        this.listType = listType;
        this.source = source;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is a curator row unless paging is still on and the position equals
        // users.size(). Example: with 3 users and paging on, positions 0 to 2 are 4001 and
        // position 3 is 4002; after setNoMorePages(true), getItemCount drops to 3 and position 3
        // no longer exists.
        int itemViewType = 4001;

        if (!noMorePages && loadMoreEnabled && (users != null) && (position > 0) && (position == users.size())) {
            itemViewType = 4002;
        }

        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 4001 inflates a curator row and wraps it in CuratorItemViewHolder with this adapter;
        // 4002 inflates the loading footer in a PostBaseViewHolder.
        switch (viewType) {
            case 4001:
                View v2 = LayoutInflater.from(context).inflate(R.layout.curator_item_layout, parent, false);
                return new CuratorItemViewHolder(v2, CuratorListRvAdapter.this);
            case 4002:
                View v5 =
                        LayoutInflater.from(context).inflate(R.layout.footer_loading, parent, false);
                return new PostBaseViewHolder(v5);
            default:
                return null;
        }
    }

    // Binding is done in onViewAttachedToWindow
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The type is recomputed from the holder's current adapter position and the paging flags
        // at attach time, not read from the holder.
        int itemViewType = getItemViewType(holder.getAdapterPosition());

        switch (itemViewType) {
            case 4001:
                // The instanceof checks keep a holder of the other kind from being cast if the
                // recomputed type and the holder's actual class disagree.
                if (holder instanceof CuratorItemViewHolder) {
                    CuratorItemViewHolder curatorItemViewHolder = (CuratorItemViewHolder) holder;
                    // Add a click listener for the item
                    holder.itemView.setOnClickListener(new CuratorItemClickListener(CuratorListRvAdapter.this, holder));
                    // Because binding happens here, a row is refilled each time it is attached,
                    // using the user at the holder's current position.
                    curatorItemViewHolder.bind(users.get(holder.getAdapterPosition()),  holder.getAdapterPosition());
                }
                break;
            case 4002:
                if (holder instanceof PostBaseViewHolder) {
                    PostBaseViewHolder postViewHolder = (PostBaseViewHolder) holder;
                    // The footer is started on attach and stopped with onRecycle in
                    // onViewDetachedFromWindow, so the two calls stay paired.
                    postViewHolder.onBind();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports the click as an AdapterView item click with a null parent, the holder's current
     * adapter position, and the clicked view's id in the row id slot; with no listener set the
     * click is dropped.
     */
    final void dispatchItemClick(RecyclerView.ViewHolder holder, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, holder.getAdapterPosition(), v.getId());
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof CuratorItemViewHolder) {
            //release the click listener for the associated item
            holder.itemView.setOnClickListener(null);
        }

        // Pairs with the onBind call made when the footer was attached.
        if (holder instanceof PostBaseViewHolder) {
            ((PostBaseViewHolder) holder).onRecycle();
        }

        super.onViewDetachedFromWindow(holder);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setNoMorePages(boolean noMorePages) {
        this.noMorePages = noMorePages;
        // we don't know the position so just notify all data
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 5 users with paging on gives 6 rows, the last being the footer; an empty list
        // gives 0, so no footer shows without data.
        int dataSize = (users != null) ? (users.isEmpty() ? 0 : users.size()) : 0;

        if ((users!=null) && !users.isEmpty() && (!noMorePages && loadMoreEnabled)) {
            dataSize += 1;
        }

        return dataSize;
    }


    /***
     * CuratorItemViewHolder represents a curator list item.
     */
    class CuratorItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are filled through ButterKnife.bind in the constructor and set back to null
         * by the binding's unbind.
         */
        @BindView(R.id.ivCuratorCover)
        ImageView ivCuratorCover;
        @BindView(R.id.ivCuratorPhoto)
        ImageView ivCuratorPhoto;
        @BindView(R.id.tvCuratorName)
        TextView tvCuratorName;
        @BindView(R.id.tvFollowerCount)
        TextView tvFollowerCount;
        @BindView(R.id.btnFollow)
        ButtonFollowFeature buttonFollowFeature;

        protected Unbinder unbinder;
        private ButtonFollowFeature.FollowStateListener followListener;
        /**
         * Held weakly so the holder does not keep the adapter alive; the follow button is not
         * bound once the adapter is gone.
         */
        WeakReference<CuratorListRvAdapter> adapterRef;

        CuratorItemViewHolder(View view, CuratorListRvAdapter adapter) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
            adapterRef = new WeakReference<CuratorListRvAdapter>(adapter);
        }

        /**
         * Fills the row from one user; a null user returns early and leaves whatever the recycled
         * holder showed before.
         */
        void bind(User user, int pos) {

            if (user == null) {
                return;
            }

            //iF user is current user
            if (user.getUserKey().equals(UserSession.getInstance().getUserKey())) {
                buttonFollowFeature.setVisibility(View.INVISIBLE);
            } else {
                buttonFollowFeature.setVisibility(View.VISIBLE);
            }

            bindName(user);
            bindFollowerCount(user);
            bindPhoto(user);
            bindCover(user);
            bindFollowButton(user);
        }

        private void bindFollowButton(final User user) {

            if (user == null) {
                return;
            }

            // Without a live adapter and context there is nothing to pass to bindUser, so the
            // button keeps its previous binding.
            if (adapterRef == null ||
                    adapterRef.get() == null ||
                    adapterRef.get().context == null) {
                return;
            }

            // A new listener is made on every bind and replaces the one stored by the previous
            // bind.
            followListener =
                    new ButtonFollowFeature.FollowStateListener() {
                        @Override
                        public void onFollowChanged(boolean followed) {
                            // Example: a user showing 120 followers shows 121 after a follow and
                            // 120 again after an unfollow; the whole adapter is then notified
                            // because this listener keeps no row position.
                            user.setFollowerCount(user.getFollowerCount() + (followed ? 1 : -1));
                            adapterRef.get().notifyDataSetChanged();
                        }

                        @Override
                        public void onError() {

                        }
                    };

            buttonFollowFeature.bindUser(adapterRef.get().context,
                    user,
                    followListener,
                    LoginAction.FOLLOW_USER_REQUEST_CODE);

        }

        private void bindFollowerCount(User user) {
            tvFollowerCount.setText(StringUtils2.formatCount(user.getFollowerCount()));
        }

        private void bindName(User user) {
            // if we have display name, use that, else we fall back to user name
            String name = TextUtils.isEmpty(user.getDisplayName()) ? user.getUserName() : user.getDisplayName();
            tvCuratorName.setText(name);
        }

        private void bindPhoto(User user) {
            String photoUrl;

            // Clearing the drawable first stops a recycled row from showing the previous user's
            // photo while the new one loads.
            ivCuratorPhoto.setImageDrawable(null);
            // With no profile image the placeholder is set directly and no URL is built or loaded.
            if (!TextUtils.isEmpty(user.getProfileImage())) {
                photoUrl = user.getProfileImage();
                String sizedPostImageUrl = ImageUrlUtil.buildResizedImageUrl(photoUrl, ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.User);
                ImageLoader.getInstance().loadImageWithPlaceholder(sizedPostImageUrl, R.drawable.placeholder, ivCuratorPhoto);
            } else {
                ivCuratorPhoto.setImageResource(R.drawable.placeholder);
            }
        }

        private void bindCover(User user) {
            Context appContext = MyApplication.appContext;

            int margin = (int)appContext.getResources().getDimension(R.dimen.curator_list_margin);
            int screenWidth = DensityUtils.getScreenWidth();
            // The cover spans the screen minus a margin on each side and is half as tall as it is
            // wide. Example: a 1080 px screen with a 24 px margin gives 1032 by 516; integer
            // division rounds an odd width's height down.
            int imageWidth = screenWidth - margin *2;

            // Falls back to the profile image when no alternate cover is set; emptiness is only
            // checked later, on the resized URL.
            String coverImage = TextUtils.isEmpty(user.getCoverAlternateImage()) ?
                    user.getProfileImage() : user.getCoverAlternateImage();

            ivCuratorCover.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageWidth/2));
            ivCuratorCover.requestLayout();

            ivCuratorCover.setImageDrawable(null);
            String resizedUrl = ImageUrlUtil.buildResizedImageUrl(coverImage, ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.User);

            // An empty resized URL shows the placeholder without starting a load.
            if (! TextUtils.isEmpty(resizedUrl)) {
                ImageLoader.getInstance()
                        .loadImageWithPlaceholder(resizedUrl, R.drawable.simple_place_holder, ivCuratorCover);
            } else {
                ivCuratorCover.setImageResource(R.drawable.simple_place_holder);
            }
        }
    }
}
