/*
 * Renders a list of featured curators in a RecyclerView, where each user's feature item type picks
 * either a curator card or a see-all tile. Binding a curator card records an impression and stores
 * the returned key on the user. Click listeners are set when a holder is attached to the window
 * and removed when it is detached. Taps record a tap event through AnalyticsManager, then route
 * through UrlRouter to a user profile or to the curator list. The view-key provider is held weakly
 * and may be gone: tap tracking is then skipped, and impressions use an empty view key.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.checkout.ListFooter;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.DebouncedClickListener;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CuratorFeatureAdapter extends AnalysableRecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps its own copy of the given list, so later changes to the caller's list do
     * not reach it; updateUsers replaces the contents in place.
     */
    private final List<User> users;
    private StorefrontActivity activity;
    /**
     * Weak, so the adapter does not keep the provider alive; get() can return null, and every use
     * here checks for that.
     */
    private WeakReference<ViewKeyProvider> viewKeyProvider;

    CuratorFeatureAdapter(List<User> users, StorefrontActivity activity, ViewKeyProvider viewKeyProvider){
        this.users = new ArrayList<>(users);
        this.activity = activity;
        this.viewKeyProvider = new WeakReference<>(viewKeyProvider);
    }

    /**
     * No change notification is sent from here; the RecyclerView sees the new contents only when
     * it next rebinds or is notified.
     */
    public void updateUsers(List<User> updateUsers) {
        users.clear();
        users.addAll(updateUsers);
    }

    @Override
    public int getItemViewType(int position) {

        // The enum ordinal is the view type; onCreateViewHolder turns it back into a FooterType
        // through values(), so both sides rely on the same enum order.
        return users.get(position).getFeatureItemType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Example: a user whose type is TYPE_SEE_ALL gets the view-all layout, and every other
        // type gets the curator card layout.
        ListFooter.FooterType footerType = ListFooter.FooterType.values()[viewType];

        if (footerType == null || !footerType.equals(ListFooter.FooterType.TYPE_SEE_ALL)) {

            View itemView = LayoutInflater.from(activity)
                    .inflate(R.layout.featured_curator_item, parent, false);

            return new FeatureCuratorHolder(itemView, this);
        }
        else {
            View view = LayoutInflater.from(activity).inflate(R.layout.featured_curator_view_all, parent, false);

            return new CuratorViewAllHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FeatureCuratorHolder) {
            FeatureCuratorHolder featureCuratorHolder = (FeatureCuratorHolder) viewHolder;
            // The user and the impression index both come from getAdapterPosition rather than the
            // position argument; every bind records a new impression.
            featureCuratorHolder.bind(activity, users.get(viewHolder.getAdapterPosition()), viewKeyProvider != null ? viewKeyProvider.get() : null, viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(holder instanceof CuratorViewAllHolder){
            CuratorViewAllHolder curatorViewAllHolder = (CuratorViewAllHolder)holder;
            // The view-all tile gets its click listener here; onBindViewHolder does not touch it.
            curatorViewAllHolder.bind(activity, viewKeyProvider != null ? viewKeyProvider.get() : null);
        }

        else if (holder instanceof FeatureCuratorHolder){

            FeatureCuratorHolder featureCuratorHolder = (FeatureCuratorHolder)holder;
            // The user is looked up by the holder's current adapter position at attach time, and
            // the listener keeps that user.
            featureCuratorHolder.setClickListener(activity, users.get(holder.getAdapterPosition()), viewKeyProvider != null ? viewKeyProvider.get() : null);
        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Removing listeners here pairs with setting them in onViewAttachedToWindow; a holder that
        // is attached again gets a fresh listener.
        if (holder instanceof FeatureCuratorHolder) {
            FeatureCuratorHolder featureCuratorHolder = (FeatureCuratorHolder) holder;
            featureCuratorHolder.clearClickListener();
        }

        else if (holder instanceof CuratorViewAllHolder) {
            CuratorViewAllHolder curatorViewAllHolder = (CuratorViewAllHolder) holder;
            curatorViewAllHolder.clearClickListener();
        }

        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {

        if(users == null)
            return 0;

        return users.size();
    }

    static class FeatureCuratorHolder extends AnalysableRecyclerViewViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.imgPosterAvatar)
        CircleImageView imgPosterAvatar;
        @BindView(R.id.imgIsCurator)
        ImageView imgIsCurator;
        @BindView(R.id.rlPosterAvatar)
        RelativeLayout rlPosterAvatar;
        @BindView(R.id.tvName)
        TextView tvName;

        protected Unbinder unbinder;

        /**
         * Weak link back to the adapter, used only by buildImpressionKey to reach the adapter's
         * view-key provider.
         */
        WeakReference<CuratorFeatureAdapter> adapterRef;

        FeatureCuratorHolder(View view, CuratorFeatureAdapter adapter) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
            adapterRef = new WeakReference<>(adapter);
        }

        /**
         * Returns without touching the views when user or activity is null, so a recycled holder
         * keeps its previous avatar and name.
         */
        void bind(StorefrontActivity activity, User user, ViewKeyProvider viewKeyProvider, int adapterPosition){
            if(user == null || activity == null)
                return;

            // The key is stored on the user so a later tap can be tracked against the same
            // impression.
            String impressionKey = buildImpressionKey(user, adapterPosition);
            user.setImpressionKey(impressionKey);


            // With no profile image the avatar shows the placeholder.
            if (user.getProfileImage() != null && !user.getProfileImage().isEmpty()) {
                String url = ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(),
                                                               ImageUrlUtil.ImageSize.Small,
                                                               ImageUrlUtil.ImageType.User);
                ImageLoader.getInstance().loadImageSizedFromActivity(activity,
                                activity.getResources()
                                        .getDimensionPixelOffset(R.dimen.feature_curator_pager_avatar_size),
                                activity.getResources()
                                        .getDimensionPixelOffset(R.dimen.feature_curator_pager_avatar_size),
                                url,
                                R.drawable.brand_placeholder,
                                imgPosterAvatar);
            } else {
                imgPosterAvatar.setImageResource(R.drawable.brand_placeholder);
            }

            tvName.setText(user.getDisplayName());
        }

        private void setClickListener(StorefrontActivity activity, User user, ViewKeyProvider viewKeyProvider){
            // The lambda captures this user and provider, so the click refers to the values given
            // at attach time.
            itemView.setOnClickListener(view -> openUserProfile(user, viewKeyProvider, view));
        }


        final void openUserProfile(User user, ViewKeyProvider viewKeyProvider, View view) {
            if(user == null)
                return;

            // The tap is recorded first, then the profile route built from the user key is opened.
            trackProfileTap(viewKeyProvider, user);
            String userKey = user.getUserKey();
            UrlRouter.getInstance().openUrl("https://m.shop.example/u/" + userKey);
        }

        private void trackProfileTap(ViewKeyProvider viewKeyProvider, User user) {

            if(viewKeyProvider == null)
                return;

            // A null key, meaning bind has not run or the adapter reference was already cleared,
            // skips the tap event.
            if(user.getImpressionKey() == null)
                return;

            String userName = user.getUserKey() != null ? user.getUserKey() : "";

            Track track = new Track(AnalyticsApi.Type.Action)
                    .setViewKey(viewKeyProvider.getViewKey())
                    .setImpressionKey(user.getImpressionKey())
                    .setActionTrigger(ActionTriggerType.TAP)
                    .setSourceType(ActionElement.CURATOR)
                    .setSourceRef(userName)
                    .setTargetType(ActionElement.VIEW)
                    .setTargetRef("CPP");

            AnalyticsManager.getInstance().record(track);
        }

        // Records an impression for the curator and returns its impression key
        String buildImpressionKey(User user, int adapterPosition ) {
            if(user == null)
                return "";

            // A see-all entry has no curator to report, so it gets an empty key and no impression
            // is recorded.
            if(user.getFeatureItemType().equals(ListFooter.FooterType.TYPE_SEE_ALL))
                return "";

            String result = null;
            // If the adapter is gone, result stays null, no impression is recorded, and a later
            // tap is not tracked.
            if ((adapterRef != null) && (adapterRef.get() != null)) {
                String viewKey = adapterRef.get().viewKeyProvider.get() != null ? adapterRef.get().viewKeyProvider.get().getViewKey() : "";
                // The index is one-based: adapter position 0 is sent as "1", and position 4 as
                // "5".
                String position = String.valueOf(adapterPosition + 1);
                String userKey = user.getUserKey() != null ? user.getUserKey() : "";
                String displayName = user.getUserName() != null ? user.getUserName() : "";

                Track track = new Track(AnalyticsApi.Type.Impression)
                        .setViewKey(viewKey)
                        .setImpressionType("Curator")
                        .setImpressionRef(userKey)
                        .setImpressionVariantRef("")
                        .setImpressionDisplayName(displayName)
                        .setPositionLocation("Newsfeed-Home-User")
                        .setPositionComponent("CuratorListing")
                        .setPositionIndex(position)
                        .setMerchantCode("")
                        .setBrandCode("")
                        .setParentType("")
                        .setParentRef("")
                        .setAuthorType("")
                        .setAuthorRef("")
                        .setReferrerType("")
                        .setReferrerRef("");

                // The value returned by record becomes the impression key that bind stores on the
                // user.
                result = AnalyticsManager.getInstance().record(track);
            }
            return result;
        }

        void clearClickListener(){
            itemView.setOnClickListener(null);
        }
    }

    static class CuratorViewAllHolder extends AnalysableRecyclerViewViewHolder {

        CuratorViewAllHolder(View itemView) {
            super(itemView);
        }

        public void bind(StorefrontActivity activity, ViewKeyProvider viewKeyProvider) {
            // The click runs through onDebouncedClick, and nothing happens while activity is null.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    if (activity != null) {
                        trackViewAll(viewKeyProvider);
                        UrlRouter.getInstance().openUrl("https://m.shop.example/dk/curator-list");
                    }
                }
            });
        }

        public void clearClickListener() {
            itemView.setOnClickListener(null);
        }

        private void trackViewAll(ViewKeyProvider viewKeyProvider){

            if(viewKeyProvider == null)
                return;

            // The view-all tap carries no impression key and uses fixed source and target refs; it
            // is skipped when no view-key provider is available.
            Track track = new Track(AnalyticsApi.Type.Action)
                    .setViewKey(viewKeyProvider.getViewKey())
                    .setImpressionKey(null)
                    .setActionTrigger(ActionTriggerType.TAP)
                    .setSourceType(ActionElement.LINK)
                    .setSourceRef("AllCurators")
                    .setTargetType(ActionElement.VIEW)
                    .setTargetRef("AllCurators");

            AnalyticsManager.getInstance().record(track);
        }
    }

}
