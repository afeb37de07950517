/*
 * Drives the self-profile screen's staggered-grid RecyclerView on top of the post feed adapter.
 * getItemViewType fixes positions 0 to 4 as the profile header, VIP status, invite-friend, banner
 * and no-post rows, can turn the last position into an end-of-post or loading-footer row, and
 * hands every other position to the base class. onCreateViewHolder inflates a layout for each of
 * these types. The header, VIP and invite rows are filled in onViewAttachedToWindow and lose their
 * click listeners in onViewDetachedFromWindow, while the no-post, end-of-post and banner rows are
 * laid out in onBindViewHolder after the base class binds. Contexts, fragments and listeners are
 * held through WeakReferences and read with get() at use time, which can return null once the
 * owner is gone. Row visibility also depends on whether the owning fragment is a
 * UserSelfProfileFragment or a UserProfileFragment.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.newsfeed.DeepLinkListener;
import com.mm.main.app.activity.storefront.share.SharingActivity;
import com.mm.main.app.adapter.strorefront.cart.BannerPagerAdapter;
import com.mm.main.app.adapter.strorefront.post.PostFeedAdapter;
import com.mm.main.app.adapter.strorefront.post.PostBaseViewHolder;
import com.mm.main.app.adapter.strorefront.profile.viewHolder.SelfProfileHeaderViewHolder;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.UserProfileFragment;
import com.mm.main.app.fragment.UserSelfProfileFragment;
import com.mm.main.app.manager.CampaignCache;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.manager.LoyaltyStatusManager;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.VipManager;
import com.mm.main.app.manager.WishListManager;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.LoyaltyStatus;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Track;
import com.mm.main.app.uicomponent.banner.BannerView;
import com.mm.main.app.utils.Availability;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelfProfileRvAdapterVerbose extends PostFeedAdapter {
    /**
     * View types for the fixed rows that getItemViewType assigns to positions 0 to 4, plus the end
     * row; the literal 1002 used beside them is the loading-footer type.
     */
    protected static final int TYPE_VIP = 15;
    protected static final int TYPE_INVITE_FRIEND = 14;
    protected static final int TYPE_PROFILE = 10;
    protected static final int TYPE_BANNER = 11;
    private static final int TYPE_NO_POST = 12;
    private static final int TYPE_END_POST = 13;

    /**
     * Row placed after the posts when end-of-post display is on; updateLayout either collapses it
     * to zero size or stretches it across all grid columns.
     */
    static class EndPostViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView) LinearLayout rootView;

        protected Unbinder unbinder;

        EndPostViewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }

        /**
         * Runs on every bind from onBindViewHolder, which passes the adapter's showEndOfPost flag
         * and feedId.
         */
        void updateLayout(boolean showEndOfPost, String userName){
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            List<Post> posts = PostCache.getInstance().getApprovedPosts(PostCache.FeedType.USER, userName);
            // The row collapses to 0 by 0 when the cache has no list for this user, showEndOfPost
            // is off, or there is at most one approved post. For example, 1 post collapses it and
            // 3 posts stretch it across every column.
            if(posts == null || !showEndOfPost || posts.size() <=1){
                layoutParams.height = 0;
                layoutParams.width = 0;
            } else {
                layoutParams.setFullSpan(true);
            }
            // A layout is requested only while the row is attached and not inside a running layout
            // pass, so the changed size is applied without a request nested in the current pass.
            if (rootView.isAttachedToWindow() && !rootView.isInLayout()) {
                rootView.requestLayout();

            }
        }

        void onDetached(){
        }
    }

    /**
     * Placeholder row at position 4; bindNoPost sets its visibility and span from the cached post
     * count.
     */
    static class NoPostViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llRootView) LinearLayout llRootView;
        protected Unbinder unbinder;

        NoPostViewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderBanner extends RecyclerView.ViewHolder {
        @BindView(R.id.bannerView) BannerView bannerView;
        @BindView(R.id.indicator) CirclePageIndicator indicator;

        protected Unbinder unbinder;

        ViewHolderBanner(View view) {
            super(view);
            // The cast works because onCreateViewHolder inflates with the RecyclerView as parent,
            // so the view already carries StaggeredGridLayoutManager layout params.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            params.setFullSpan(true);
            unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * Invite-friend row. It holds the owning fragment, activity and adapter only through weak
     * references, so the holder does not keep them reachable, and it shows itself only under the
     * self-profile fragment.
     */
    static class InviteFriendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgShareIco) ImageView imgShareIco;
        @BindView(R.id.tvInviteButtonLabel) TextView tvInviteButtonLabel;
        @BindView(R.id.tvNumNewFriend) TextView tvNumNewFriend;
        @BindView(R.id.tvInviteFriend) TextView tvInviteFriend;

        WeakReference<PostCache.FetchCallback> fragmentRef;
        WeakReference<StorefrontActivity> activityRef;
        protected Unbinder unbinder;
        WeakReference<SelfProfileRvAdapterVerbose> adapterRef;

        InviteFriendViewHolder(View view, PostCache.FetchCallback fragment, StorefrontActivity activity, SelfProfileRvAdapterVerbose adapter) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
            this.fragmentRef = new WeakReference<>(fragment);
            activityRef = new WeakReference<>(activity);
            this.adapterRef = new WeakReference<>(adapter);
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            params.setFullSpan(true);
        }

        /**
         * Called on each attach. When the fragment is gone or is not a UserSelfProfileFragment,
         * the row is hidden with zero height; otherwise it is made visible. Labels and the click
         * listener are set in both cases.
         */
        void bindData(ViewKeyProvider activity) {
            Object fragment = fragmentRef.get();
            if(fragment instanceof UserSelfProfileFragment){
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                itemView.getLayoutParams().height = 0;
                if (itemView.isAttachedToWindow() && !itemView.isInLayout()) {
                    itemView.requestLayout();
                }
            }
            bindLabels(activity);
        }

        /**
         * Records an invite tap only when a view-key provider is present, then asks CampaignCache
         * to show the share popup. The sharing screen opens only when the popup result is not
         * "later".
         */
        private void trackAndShare(Context context, ViewKeyProvider activity) {
            if (activity != null) {
                AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                        .setViewKey(activity.getViewKey())
                        .setActionTrigger(ActionTriggerType.TAP)
                        .setSourceType(ActionElement.BUTTON)
                        .setSourceRef("InviteFriend")
                        .setTargetType(ActionElement.VIEW)
                        .setTargetRef("Share"));
            }

            // The popup is shown only for an Activity context; onInviteClicked passes the
            // StorefrontActivity here.
            if (context instanceof Activity) {
                CampaignCache.getInstance().showSharePopup((Activity) context, new CampaignCache.PopupCallback() {
                    @Override
                    public void onResult(boolean isLater) {
                        if (!isLater) {
                            // SharingActivity gets these extras: the friends list turned off, a
                            // localized invite title, the friend-referral share type, and the
                            // adapter's view key as source when the adapter is still reachable.
                            Intent intent = new Intent(context, SharingActivity.class);
                            intent.putExtra("SHOW_FRIEND_KEY", false);
                            String contentString = StringUtils2.getLocalizedString("LB_CA_INCENTIVE_REF_INVITE");

                            intent.putExtra("TITLE_KEY", contentString);
                            intent.putExtra("extraDataKey", ShareManager.ShareType.FRIEND_REFERRAL);
                            SelfProfileRvAdapterVerbose adapter = adapterRef.get();
                            if(adapter != null){
                                intent.putExtra("EXTRA_SOURCE_VIEW_KEY", adapter.getViewKey());
                            }
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }

        /**
         * Sets the localized captions, keeps the new-friend count hidden, and installs the click
         * listener that clearClickListener removes on detach.
         */
        private void bindLabels(final ViewKeyProvider activity){
            tvInviteButtonLabel.setText(StringUtils2.getLocalizedString("LB_CA_NATURAL_REFERRAL_CAPTION"));
            tvNumNewFriend.setVisibility(View.GONE);
            tvInviteFriend.setText(StringUtils2.getLocalizedString("LB_CA_IM_INVITE_FRD"));


            itemView.setOnClickListener(view -> onInviteClicked(activity, view));
        }

        /**
         * Does nothing once the activity has been collected. Otherwise the activity serves as the
         * context, and the provider given at bind time supplies the analytics view key.
         */
        final void onInviteClicked(ViewKeyProvider activity, View view) {
            StorefrontActivity storefrontActivity = activityRef.get();
            if(storefrontActivity != null){
                trackAndShare(storefrontActivity, activity);
            }
        }

        void clearClickListener(){
            itemView.setOnClickListener(null);
        }
    }

    /**
     * Adapter-owned banner list; it is final and never null, and setBanners replaces its contents
     * in place.
     */
    private final List<BannerItem> bannerItems = new ArrayList<>();
    /**
     * Passed to every BannerPagerAdapter as its listener.
     */
    private WeakReference<DeepLinkListener> newsfeedCallbackRef;
    /**
     * Header action listener, read once when the profile header holder is created.
     */
    private WeakReference<SelfProfileHeaderViewHolder.SelfProfileActionListener> headerListener;
    /**
     * View-key provider used for invite analytics and handed to each banner adapter; get() may
     * return null.
     */
    private WeakReference<ViewKeyProvider> baseActivityRef;
    /**
     * Adds an extra row at the end and changes the post count at which the no-post row shows (see
     * bindNoPost).
     */
    private boolean showEndOfPost = false;

    public SelfProfileRvAdapterVerbose(PostCache.FetchCallback postListener,
                                        StorefrontActivity contextRef,
                                        DeepLinkListener newsfeedCallback,
                                        ViewKeyProvider baseActivityRef,
                                        BaseFragment mixpanelFragment,
                                        String profileViewKey,
                                        boolean showEndOfPost,
                                        MenuItem postFilter,
                                        String userName,
                                        String userDisplayName,
                                        Availability availability) {
        super(postListener, contextRef, 5, mixpanelFragment, postFilter, userName, PostCache.FeedType.USER, userDisplayName, availability, null);
        // Only the flag, the newsfeed callback and the view-key provider are kept here; the other
        // arguments go to the base adapter.
        this.showEndOfPost = showEndOfPost;
        newsfeedCallbackRef = new WeakReference<>(newsfeedCallback);
        this.baseActivityRef = new WeakReference<>(baseActivityRef);
    }

    /**
     * Must be called before the first profile header holder is created, because onCreateViewHolder
     * dereferences this reference without a null check. Later calls do not reach holders that
     * already exist.
     */
    public void setHeaderListener(SelfProfileHeaderViewHolder.SelfProfileActionListener listener) {
        headerListener = new WeakReference<>(listener);
    }

    /**
     * If the context is missing or collected, every type, including the fixed rows, falls back to
     * the base adapter's holders.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (contextRef != null && contextRef.get() != null) {
            View itemView;

            RecyclerView.ViewHolder viewHolder;
            // Most branches return directly; the profile and invite branches break so the shared
            // return below hands back their holder.
            switch (viewType) {
                case TYPE_PROFILE:
                    itemView = LayoutInflater.from(contextRef.get())
                            .inflate(R.layout.user_profile_header, parent, false);
                    viewHolder = new SelfProfileHeaderViewHolder(itemView, this.headerListener.get());
                    break;
                case TYPE_BANNER:
                    itemView = LayoutInflater.from(contextRef.get())
                            .inflate(R.layout.adv_banner, parent, false);
                    return new ViewHolderBanner(itemView);
                case TYPE_NO_POST:
                    itemView = LayoutInflater.from(contextRef.get())
                            .inflate(R.layout.no_post_item_layout, parent, false);
                    return new NoPostViewHolder(itemView);
                case TYPE_END_POST:
                    itemView = LayoutInflater.from(contextRef.get())
                            .inflate(R.layout.post_content_item_end_of_post, parent, false);
                    return new EndPostViewHolder(itemView);
                case TYPE_INVITE_FRIEND:
                    itemView = LayoutInflater.from(contextRef.get())
                            .inflate(R.layout.item_profile_invite, parent, false);
                    // postListenerRef.get() becomes the holder's fragment reference, which
                    // bindData tests for UserSelfProfileFragment.
                    viewHolder = new InviteFriendViewHolder(itemView, postListenerRef.get(), contextRef.get(), this);
                    break;
                case TYPE_VIP:
                    itemView = LayoutInflater.from(contextRef.get())
                            .inflate(R.layout.user_profile_vip_status, parent, false);
                    return new VipViewHolder(itemView);
                // getItemViewType chooses this type for the last row when showEndOfPost is on and
                // hasMore() returns false; it gets a plain PostBaseViewHolder.
                case 1002:
                    // loading footer
                    itemView = LayoutInflater.from(contextRef.get())
                            .inflate(R.layout.footer_loading, parent, false);
                    return new PostBaseViewHolder(itemView);
                default:
                    viewHolder = super.onCreateViewHolder(parent, viewType);
            }
            return viewHolder;
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * The base binding runs first, then the end, no-post and banner rows get their layout here.
     * This happens on every bind, including the full rebind after setBanners.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position){
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof EndPostViewHolder) {
            ((EndPostViewHolder) viewHolder).updateLayout(showEndOfPost, feedId);
        }
        if(viewHolder instanceof NoPostViewHolder){
            bindNoPost((NoPostViewHolder)viewHolder);
        }
        if(viewHolder instanceof ViewHolderBanner){
            bindBanner((ViewHolderBanner)viewHolder);
        }
    }

    /**
     * Header, VIP and invite rows are bound on every attach rather than in onBindViewHolder,
     * paired with the listener clearing on detach. So the cart badge, the coupon and collection
     * dots, and the VIP state are read again each time the row comes into view.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        if (viewHolder instanceof SelfProfileHeaderViewHolder) {
            bindHeader((SelfProfileHeaderViewHolder) viewHolder);
        }

        if(viewHolder instanceof VipViewHolder) {
            bindVip((VipViewHolder) viewHolder);
        }

        // baseActivityRef is assigned in the constructor, so get() is the part that can yield
        // null; trackAndShare skips analytics in that case.
        if(viewHolder instanceof InviteFriendViewHolder) {
            ((InviteFriendViewHolder) viewHolder).bindData(baseActivityRef != null ? baseActivityRef.get() : null);
        }
    }

    /**
     * Listeners are removed before the base class handles the detach, so detached rows no longer
     * react to taps.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof SelfProfileHeaderViewHolder) {
            unbindHeader((SelfProfileHeaderViewHolder) viewHolder);
        }
        if(viewHolder instanceof InviteFriendViewHolder) {
            ((InviteFriendViewHolder) viewHolder).clearClickListener();
        }
        if(viewHolder instanceof NoPostViewHolder){
            unbindNoPost((NoPostViewHolder)viewHolder);
        }
        if(viewHolder instanceof EndPostViewHolder){
            ((EndPostViewHolder) viewHolder).onDetached();
        }
        if(viewHolder instanceof VipViewHolder) {
            unbindVip((VipViewHolder)viewHolder);
        }
        super.onViewDetachedFromWindow(viewHolder);
    }

    private void unbindVip(VipViewHolder viewHolder){
        viewHolder.rlVipAccessLayout.setOnClickListener(null);
    }

    /**
     * Undoes the four listeners set in bindHeader.
     */
    private void unbindHeader(SelfProfileHeaderViewHolder viewHolder) {
        viewHolder.rlCart.setOnClickListener(null);
        viewHolder.rlMyOrder.setOnClickListener(null);
        viewHolder.rlMyCoupon.setOnClickListener(null);
        viewHolder.rlCollection.setOnClickListener(null);
    }

    private void unbindNoPost(NoPostViewHolder viewHolder){
    }

    private void bindNoPost(NoPostViewHolder viewHolder){
        // The placeholder shows only when the cache has no list or the approved post count equals
        // footer. With showEndOfPost on, 1 post shows it and 3 posts hide it; with it off, 0 posts
        // shows it.
        int footer = showEndOfPost ? 1 : 0;
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
        List<Post> posts = PostCache.getInstance().getApprovedPosts(PostCache.FeedType.USER, feedId);
        if (posts != null && posts.size() != footer) {
            // Hidden placeholders give up full span; visible ones take the whole row width.
            params.setFullSpan(false);
            viewHolder.itemView.setVisibility(View.GONE);

            if (viewHolder.llRootView.isAttachedToWindow() && !viewHolder.llRootView.isInLayout()) {
                viewHolder.llRootView.requestLayout();
            }
        } else {
            viewHolder.itemView.setVisibility(View.VISIBLE);
            params.setFullSpan(true);

            if (viewHolder.llRootView.isAttachedToWindow() && !viewHolder.llRootView.isInLayout()) {
                viewHolder.llRootView.requestLayout();
            }
        }
    }

    /**
     * Both views start hidden and stay hidden under UserProfileFragment or with no banners.
     * Otherwise the pager is shown, the indicator shows only for two or more banners, the pager is
     * sized to the screen width, and a new BannerPagerAdapter is attached on every bind.
     */
    private void bindBanner(ViewHolderBanner viewHolderBanner){
        viewHolderBanner.bannerView.setVisibility(View.GONE);
        viewHolderBanner.indicator.setVisibility(View.GONE);

        if(postListenerRef!= null && postListenerRef.get()!= null && postListenerRef.get() instanceof UserProfileFragment) {
            viewHolderBanner.bannerView.setVisibility(View.GONE);
            viewHolderBanner.indicator.setVisibility(View.GONE);
            return;
        }
        if(bannerItems == null || bannerItems.isEmpty()){
            viewHolderBanner.bannerView.setVisibility(View.GONE);
            viewHolderBanner.indicator.setVisibility(View.GONE);
            return;
        } else {
            // Set indicator visible only when more than 1 item
            if (bannerItems.size() < 2) {
                viewHolderBanner.indicator.setVisibility(View.GONE);
            }
            else {
                viewHolderBanner.indicator.setVisibility(View.VISIBLE);
            }
            viewHolderBanner.bannerView.setVisibility(View.VISIBLE);


            ViewGroup.LayoutParams layoutParams = viewHolderBanner.bannerView.getLayoutParams();
            // Height keeps a 300:1125 ratio to the screen width in integer math; a 1080 px wide
            // screen gives 300*1080/1125 = 288 px.
            layoutParams.height = (300 * DensityUtils.getScreenWidth()) / 1125;
            viewHolderBanner.bannerView.setLayoutParams(layoutParams);
            // A fresh pager adapter is built on each bind; it receives the weak context and
            // callback references themselves rather than their targets.
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(contextRef, bannerItems, baseActivityRef.get(), "", "MyProfile", "TileBanner", "MyProfile", "TileBanner");
            bannerPagerAdapter.setListener(newsfeedCallbackRef);
            viewHolderBanner.bannerView.setAdapterAndIndicator(bannerPagerAdapter, viewHolderBanner.indicator);
        }
    }

    /**
     * Replaces the list contents in place, so the final field stays the same object; the argument
     * must be non-null because addAll reads it. notifyDataSetChanged rebinds every row, which runs
     * bindBanner again.
     */
    public void setBanners(List<BannerItem> bannerItems){
        this.bannerItems.clear();
        this.bannerItems.addAll(bannerItems);
        notifyDataSetChanged();
    }

    /**
     * Example: with a base count of 20, showEndOfPost on and hasMore() true give 21. With
     * hasMore() false the count stays 20, and getItemViewType then makes position 19 the loading
     * footer.
     */
    @Override
    public int getItemCount() {
        // The end-of-post row that getItemViewType puts last once paging stops comes after the
        // rows the base adapter counts.
        return super.getItemCount() + (showEndOfPost && hasMore() ? 1 : 0);
    }

    /**
     * Positions 0 to 4 are checked first, so they keep their fixed types even when one of them is
     * also the last position; with 5 items, position 4 stays TYPE_NO_POST.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_PROFILE;
            case 1:
                return TYPE_VIP;
            case 2:
                return TYPE_INVITE_FRIEND;
            case 3:
                return TYPE_BANNER;
            case 4:
                return TYPE_NO_POST;
        }
        // Only the last position, and only with showEndOfPost on, gets an end type: TYPE_END_POST
        // while hasMore() is true, and the 1002 loading footer once it is false.
        if (position == getItemCount() -1 && showEndOfPost){
            if(!hasMore()){
                return 1002;
            } else {
                return TYPE_END_POST;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Does nothing when the fragment reference is absent or cleared. For any fragment other than
     * UserSelfProfileFragment, it hides the header's main layout and installs no listeners.
     */
    private void bindHeader(SelfProfileHeaderViewHolder viewHolder) {

        if(fragmentRef != null && fragmentRef.get() != null) {
            Object fragment = fragmentRef.get();
            if(!(fragment instanceof UserSelfProfileFragment)) {
                viewHolder.mainLayout.setVisibility(View.GONE);
                return;
            } else {
                viewHolder.mainLayout.setVisibility(View.VISIBLE);
            }
            viewHolder.viewDotCoupon.setVisibility(CouponManager.getInstance().hasAnyNewCoupon() ? View.VISIBLE : View.GONE);
            viewHolder.viewDotCollection.setVisibility(WishListManager.getInstance().hasWishListItems() ? View.VISIBLE : View.GONE);

            // Cart badge: 0 hides it, 1 to 99 show the count, and 100 or more show "99+".
            int countCart = CartManager.getInstance().getCartCount();
            if (countCart > 0) {
                viewHolder.tvNumberItemsInCart.setVisibility(View.VISIBLE);
                viewHolder.tvNumberItemsInCart.setText(countCart <= 99 ? (countCart + "") : "99+");
            } else {
                viewHolder.tvNumberItemsInCart.setVisibility(View.GONE);
            }

            // Each lambda captures the holder and forwards to its listener, which came from
            // headerListener at creation; unbindHeader clears them on detach.
            viewHolder.rlCart.setOnClickListener(view -> onCartAction(viewHolder, view));
            viewHolder.rlMyOrder.setOnClickListener(view -> onOrderAction(viewHolder, view));
            viewHolder.rlMyCoupon.setOnClickListener(view -> onCouponAction(viewHolder, view));
            viewHolder.rlCollection.setOnClickListener(view -> onCollectionAction(viewHolder, view));
        }

    }

    /**
     * These static forwarders send a header tap to the listener stored on the holder. The clicked
     * view is not used, and the listener has to be non-null when a tap arrives.
     */
    final static void onCollectionAction(SelfProfileHeaderViewHolder viewHolder, View view){
        viewHolder.listener.onCollectionClick();
    }

    final static void onCouponAction(SelfProfileHeaderViewHolder viewHolder, View view){
        viewHolder.listener.onCouponClick();
    }

    final static void onOrderAction(SelfProfileHeaderViewHolder viewHolder, View view){
        viewHolder.listener.onOrderClick();
    }

    final static void onCartAction(SelfProfileHeaderViewHolder viewHolder, View view){
        viewHolder.listener.onCartClick();
    }


    /**
     * VIP row, spanning the whole grid width; bindVip sets its content and visibility on each
     * attach.
     */
    static class VipViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txvVipLevel) TextView txvVipLevel;
        @BindView(R.id.imgRedDot) ImageView imgRedDot;
        @BindView(R.id.rlVipAccessLayout) RelativeLayout rlVipAccessLayout;

        VipViewHolder(View itemView) {
            super(itemView);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            unbinder = ButterKnife.bind(this, itemView);
        }
        protected Unbinder unbinder;
    }

    /**
     * Under UserProfileFragment, or when VipManager reports the feature off, the row is hidden
     * with zero height. Otherwise it is shown and made clickable, its tier label is fetched
     * asynchronously, and the red dot shows until VipManager reports the VIP page as viewed.
     */
    private void bindVip(final VipViewHolder holder){
        if(postListenerRef!= null && postListenerRef.get()!= null && postListenerRef.get() instanceof UserProfileFragment) {
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.getLayoutParams().height = 0;
            if (!holder.itemView.isInLayout() && holder.itemView.isAttachedToWindow()) {
                holder.itemView.requestLayout();
            }
            return;
        }
        if (VipManager.getInstance().isVipFeatureEnabled()) {
            holder.itemView.setVisibility(View.VISIBLE);


            holder.rlVipAccessLayout.setOnClickListener(v -> onVipClicked(v));

            if(!holder.itemView.isInLayout() && holder.itemView.isAttachedToWindow()) {
                holder.itemView.requestLayout();
            }
            // The tier lookup runs only when a user is in the session. The callback fills the
            // label later, and leaves it unchanged on error or for a status outside the five
            // cases.
            if(UserSession.getInstance().getUser() != null) {
                LoyaltyStatusManager.getInstance().findStatusAndNotify(
                        UserSession.getInstance().getUser().getLoyaltyStatusId(),
                        contextRef.get(),
                        new LoyaltyStatusManager.LoyaltyCallback() {
                            @Override
                            public void onLoaded(List<LoyaltyStatus> loyaltyStatuses) {

                                // Only the first returned status is used, so the callback expects
                                // at least one entry.
                                LoyaltyStatus currentSignInLoyaltyStatus = loyaltyStatuses.get(0);
                                switch (currentSignInLoyaltyStatus.getStatus()) {
                                    case STANDARD:
                                        // The label is the tier caption followed directly by the
                                        // membership caption, with no separator.
                                        holder.txvVipLevel.setText(String.format("%s%s", StringUtils2.getLocalizedString("LB_CA_VIP_TIER_STANDARD"), StringUtils2.getLocalizedString("LB_CA_MEMBERSHIP")));
                                        break;
                                    case RUBY:
                                        holder.txvVipLevel.setText(String.format("%s%s", StringUtils2.getLocalizedString("LB_CA_VIP_TIER_RUBY"), StringUtils2.getLocalizedString("LB_CA_MEMBERSHIP")));
                                        break;
                                    case SILVER:
                                        holder.txvVipLevel.setText(String.format("%s%s", StringUtils2.getLocalizedString("LB_CA_VIP_TIER_SILVER"), StringUtils2.getLocalizedString("LB_CA_MEMBERSHIP")));
                                        break;
                                    case GOLD:
                                        holder.txvVipLevel.setText(String.format("%s%s", StringUtils2.getLocalizedString("LB_CA_VIP_TIER_GOLD"), StringUtils2.getLocalizedString("LB_CA_MEMBERSHIP")));
                                        break;
                                    case PLATINUM:
                                        holder.txvVipLevel.setText(String.format("%s%s", StringUtils2.getLocalizedString("LB_CA_VIP_TIER_PLATINUM"), StringUtils2.getLocalizedString("LB_CA_MEMBERSHIP")));
                                        break;
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                            }
                        });
            }
            if (VipManager.getInstance().isViewedVip()) {
                holder.imgRedDot.setVisibility(View.GONE);
            } else {
                holder.imgRedDot.setVisibility(View.VISIBLE);
            }

        }
        else{
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.getLayoutParams().height = 0;
            if(!holder.itemView.isInLayout() && holder.itemView.isAttachedToWindow()) {
                holder.itemView.requestLayout();
            }
        }
    }

    /**
     * Ignored when the context is gone. Otherwise it opens the VIP page through UrlRouter and
     * records a tap from the MyVIP button to the VIP dashboard view, keyed by the adapter's view
     * key.
     */
    final void onVipClicked(View v) {
        if(contextRef!= null && contextRef.get() != null) {
            UrlRouter.getInstance().openUrl("https://m.shop.example/user/vip");

            Track track = new Track(AnalyticsApi.Type.Action)
                    .setViewKey(getViewKey())
                    .setImpressionKey("")
                    .setActionTrigger(ActionTrigger.Tap.toString())
                    .setSourceType(ActionElement.BUTTON)
                    .setSourceRef("MyVIP")
                    .setTargetType("View")
                    .setTargetRef("VIP-Dashboard-User");

            AnalyticsManager.getInstance().record(track);
        }
    }
}
