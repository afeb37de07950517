/*
 * Lists the users who liked a product, with one row each showing name, time, avatar and a follow
 * button. Rows come from a private copy of the list given at construction, so later changes to the
 * caller's list are not seen. Taps on the avatar or the name area report the row's item to the
 * OnItemClickListener set through setListener. The follow button is bound to a User built from the
 * row and reports to a follow listener that is held only weakly.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.ProductLikeItem;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductUserLikesAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<ProductLikeItem> items;
    private OnItemClickListener listener;
    /**
     * This is a weak reference so the adapter does not keep the follow listener alive; once the
     * listener is collected, bind passes null to the button.
     */
    private  WeakReference<ButtonFollowFeature.FollowStateListener> followListener;

    public ProductUserLikesAdapter(Context context, List<ProductLikeItem> items, ButtonFollowFeature.FollowStateListener followListener) {
        this.context = context;
        // The list is copied here, so a null items argument fails at construction.
        this.items = new ArrayList<>(items);
        if (followListener != null)
            this.followListener = new WeakReference<>(followListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.product_user_like_item, parent, false);
        return new UserLikeHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProductLikeItem item = items.get(position);
        UserLikeHolder userLikeHolder = (UserLikeHolder)holder;

        userLikeHolder.txvUserName.setText(item.getDisplayName());
        // The timestamp is read with this fixed millisecond pattern, and the resulting Date is
        // formatted for display by DateUtils.
        Date date = DateUtils.parseDate(item.getElasticUpdateLast(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
        userLikeHolder.txvTime.setText(DateUtils.formatDate(date));

        // This hides follow on the signed-in user's own row by comparing keys without case, so
        // "AB" and "ab" count as equal. If either key is missing, the button stays visible.
        if (item.getUserKey() != null && UserSession.getInstance().getUserKey() != null)
            userLikeHolder.btnFollow.setVisibility(item.getUserKey().equalsIgnoreCase(UserSession.getInstance().getUserKey()) ? View.GONE : View.VISIBLE);
        else
            userLikeHolder.btnFollow.setVisibility(View.VISIBLE);

        // bindUser needs a StorefrontActivity, so under any other context this method leaves the
        // button unbound.
        if (this.context instanceof StorefrontActivity) {
            User user = new User();
            user.setUserKey(item.getUserKey());
            user.setUserName(item.getDisplayName());
            userLikeHolder.btnFollow.bindUser((StorefrontActivity) this.context,
                    user, followListener != null ? followListener.get() : null, LoginAction.FOLLOW_USER_REQUEST_CODE);
        }

        // The tag stores the row's item so code holding only the button can read it back.
        userLikeHolder.btnFollow.setTag(item);

        // The avatar and the name area report the same item. setListener must be called before any
        // tap, because the listener is read at tap time and is not null-checked.
        userLikeHolder.imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CodeInjectPluginAgent.trackView(v);
                // The item is final so the anonymous listener can capture it. Making fresh
                // listeners on each bind keeps recycled holders reporting their current item.
                listener.onItemClick(item);
            }
        });
        userLikeHolder.llNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CodeInjectPluginAgent.trackView(v);
                listener.onItemClick(item);
            }
        });

        String avatarUrl = ImageUrlUtil.buildResizedImageUrl(item.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
        ImageLoader.getInstance().loadImageWithPlaceholder(avatarUrl,
                R.drawable.default_profile_icon, userLikeHolder.imgAvatar);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ProductLikeItem item);
    }

    static class UserLikeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txvUserName)
        TextView txvUserName;
        @BindView(R.id.imgAvatar)
        CircleImageView imgAvatar;
        @BindView(R.id.txvTime)
        TextView txvTime;
        @BindView(R.id.btnFollow)
        ButtonFollowFeature btnFollow;
        @BindView(R.id.llNameLayout)
        LinearLayout llNameLayout;

        /**
         * This is kept from ButterKnife.bind; calling its unbind sets the five view fields back to
         * null.
         */
        protected Unbinder unbinder;

        UserLikeHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
