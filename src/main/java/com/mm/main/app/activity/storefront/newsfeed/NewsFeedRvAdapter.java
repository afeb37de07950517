/*
 * Drives a news-feed list that mixes posts with hashtag, top-banner and featured-curator rows on
 * top of PostListAdapter, which still builds post rows and the loading footer. A row's view type
 * is the ordinal of its DiscoverItem type, so onCreateViewHolder maps it back through
 * DiscoverType.values() to choose a layout, and onBindViewHolder fills the holder from the same
 * item list. Listener and adapter wiring for the curator and banner rows is done in
 * onViewAttachedToWindow and undone in onViewDetachedFromWindow, so those references live only
 * while a row is on screen.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.adapter.strorefront.cart.BannerPagerAdapter;
import com.mm.main.app.adapter.strorefront.post.PostListAdapter;
import com.mm.main.app.adapter.strorefront.post.TagListAdapter;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.DiscoverItem;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.preference.ServerConfig;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.uicomponent.banner.BannerView;
import com.mm.main.app.utils.Availability;
import com.mm.main.app.utils.DebouncedClickListener;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewsFeedRvAdapter extends PostListAdapter {
    /**
     * One entry per row, with the footer not stored here. Callers' lists are copied into this
     * list, so later changes to those lists are not seen until replaceItems.
     */
    private final List<DiscoverItem> items = new ArrayList<>();

    /**
     * Held weakly so the adapter does not keep the listener alive. It stays null when the
     * constructor got null, and each use checks for that before calling get().
     */
    private WeakReference<NewsFeedListener> listener;


    NewsFeedRvAdapter(StorefrontActivity activity,
                      BaseFragment fragment, String storeId,
                      PostCache.FetchCallback fetchCallback, ViewKeyProvider host,
                      com.mm.main.app.activity.storefront.newsfeed.NewsFeedListener newsFeedCallback, List<DiscoverItem> discoverItems, Availability availability, NewsFeedListener listener) {
        // The parent gets the USER feed type, the "NewsFeed" name and newsFeedCallback. That
        // callback is separate from the inner NewsFeedListener kept below.
        super(activity,fragment, storeId, host, newsFeedCallback, PostCache.FeedType.USER, "NewsFeed", availability);
        // Rows are matched by position only, which fits replaceItems redrawing the whole list.
        setHasStableIds(false);
        if (listener != null)
            this.listener = new WeakReference<>(listener);
        this.items.addAll(discoverItems);
    }

    /**
     * Replaces every row and redraws all of them, since no per-row change is worked out. An empty
     * list leaves at most the loading footer.
     */
    public void replaceItems(List<DiscoverItem> discoverItems) {
        this.items.clear();
        this.items.addAll(discoverItems);
        notifyDataSetChanged();
    }

    public DiscoverItem getItem(int position) {
        // Returns null past the end of the list, including the footer slot. With 5 items and a
        // footer, getItem(5) is null rather than throwing.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // 1002 is the loading footer row
        if (!isEndReached() && loadMoreEnabled && position == getItemCount() - 1) {
            return 1002;
        }
        // Other rows use their DiscoverType ordinal, which onCreateViewHolder turns back with
        // values()[viewType]. No ordinal may equal 1002.
        return items.get(position).getType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1002) {
            return super.onCreateViewHolder(parent, viewType);
        } else {
            // Types without a case below, such as posts, fall through to the parent's holder
            // creation.
            DiscoverItem.DiscoverType type = DiscoverItem.DiscoverType.values()[viewType];
            switch (type) {
                case HASH_TAGS:
                    View hashTagLayoutList = LayoutInflater.from(activityRef.get()).inflate(R.layout.item_news_feed_hash_tag, parent, false);
                    // The hashtag holder accepts a null context and then skips its layout manager
                    // and spacing setup.
                    return new HashTagViewHolder(hashTagLayoutList, activityRef != null ? activityRef.get() : null);
                case TOP_BANNER:
                    View bannerView = LayoutInflater.from(activityRef.get()).inflate(R.layout.item_news_feed_top_banner, parent, false);
                    return new NewsFeedTopBannerViewHolder(bannerView, keyPrefix);
                case CURATOR_LIST:
                    View featuredCuratorView = LayoutInflater.from(activityRef.get()).inflate(R.layout.feature_curator_newsfeed_item_recycler, parent, false);
                    return new FeatureCuratorRecyclerViewHolder(featuredCuratorView, activityRef.get());
            }
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs before the footer check, so every row kind, the footer included, gets the full
        // span.
        applyFullSpan(holder);
        if (getItemViewType(position) == 1002) {
            super.onBindViewHolder(holder, position);
            return;
        }

        // Each case checks the holder class before casting, so a holder of another class is left
        // unbound instead of throwing. Post rows and other types go to the parent.
        switch (items.get(position).getType()) {
            case HASH_TAGS:
                if (holder instanceof HashTagViewHolder) {
                    HashTagViewHolder newsFeedViewHolder = (HashTagViewHolder) holder;
                    newsFeedViewHolder.bind(items.get(position), listener != null ? listener.get() : null);
                }
                break;

            case TOP_BANNER:
                if (holder instanceof NewsFeedTopBannerViewHolder) {
                    ((NewsFeedTopBannerViewHolder) holder).bindBanners(activityRef != null ?  activityRef.get() : null,
                            items.get(position).getBanners(), hostRef != null ? hostRef.get() : null );
                }
                break;
            case CURATOR_LIST:
                if (holder instanceof FeatureCuratorRecyclerViewHolder) {
                    FeatureCuratorRecyclerViewHolder featuredCuratorViewHolder = (FeatureCuratorRecyclerViewHolder) holder;
                    // Only sizes the row here; the curator adapter itself is attached in
                    // onViewAttachedToWindow.
                    featuredCuratorViewHolder.layoutCurators(items.get(position).getUsers(), activityRef.get());
                }
                break;

            default:
                super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one footer slot only while load-more is on and the end is not reached. For example,
        // 5 items count as 6 while loading and 5 afterwards. getItemViewType uses the same
        // condition, so the last position is the footer exactly when this count includes it.
        return items.size() + (!loadMoreEnabled || isEndReached() ? 0 : 1);
    }

    @Override
    protected Post getPost(int position) {
        // Only POST items yield a post. The parent gets null for hashtag, banner and curator rows,
        // and for positions at or past the end of the list.
        return items.size() > position && DiscoverItem.DiscoverType.POST.equals(items.get(position).getType()) ? items.get(position).getPost() : null;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof FeatureCuratorRecyclerViewHolder) {
            FeatureCuratorRecyclerViewHolder viewHolder = (FeatureCuratorRecyclerViewHolder) holder;
            int position = holder.getAdapterPosition();
            // The position is NO_POSITION while the holder's position is pending, for example
            // during a data change, so binding is skipped then.
            if (position != RecyclerView.NO_POSITION) {
                // The curator adapter and the see-all click are set up here rather than in
                // onBindViewHolder. They are cleared on detach, so they exist only while the row
                // is shown.
                viewHolder.bind(items.get(position).getUsers(), activityRef.get(), hostRef.get());
            }
        } else if (holder instanceof NewsFeedTopBannerViewHolder) {
            NewsFeedTopBannerViewHolder viewHolder = (NewsFeedTopBannerViewHolder) holder;
            // The host's view key becomes the source reference for close-tap tracking, or an empty
            // string when no host is left.
            viewHolder.bind(listener != null ? listener.get() : null, hostRef != null && hostRef.get() != null ? hostRef.get().getViewKey() : "");
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof FeatureCuratorRecyclerViewHolder) {
            FeatureCuratorRecyclerViewHolder viewHolder = (FeatureCuratorRecyclerViewHolder) holder;
            // Pairs with the bind in onViewAttachedToWindow. The holder keeps curatorAdapter, so
            // on the next attach getAdapter() is null and the same adapter is set again rather
            // than a new one being built.
            viewHolder.releaseAdapter();
        } else if (holder instanceof NewsFeedTopBannerViewHolder) {
            NewsFeedTopBannerViewHolder viewHolder = (NewsFeedTopBannerViewHolder) holder;
            viewHolder.releaseListeners();
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * A row with a horizontal strip of tags. A tap on a tag is forwarded to the listener given to
     * the holder's first bind.
     */
    static class HashTagViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rvHashTag)
        RecyclerView rvHashTag;
        private LinearLayoutManager layoutManager;
        private TagListAdapter tagAdapter;

        public HashTagViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // With a null context the strip gets no layout manager and no item spacing.
            if (context != null) {
                layoutManager = new LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false);
                rvHashTag.setLayoutManager(layoutManager);
                rvHashTag.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Only the left offset is set, so every tag, the first included, is
                        // shifted right by the same gap.
                        outRect.left = MyApplication.instance.getResources().getDimensionPixelOffset(R.dimen.newsfeed_item_hash_tag_decoration);
                    }
                });
            }

        }

        public void bind(DiscoverItem item, NewsFeedListener listener) {
            // A missing item or tag list leaves the strip showing whatever it held before.
            if (item == null || item.getTags() == null) return;

            // The tag adapter is only created on this holder's first bind. Later binds update its
            // tags and reattach that same adapter.
            if (tagAdapter == null) {
                tagAdapter = new TagListAdapter(TagListAdapter.TagStyle.WHITE, tag -> {
                    if (listener != null) {
                        listener.onTagSelected(tag);
                    }
                });

            }
            tagAdapter.setTags(item.getTags());
            rvHashTag.setAdapter(tagAdapter);

        }
    }

    /**
     * A carousel of curator users with a see-all link. layoutCurators sets the row's height on
     * each bind, while bind and releaseAdapter attach and detach the list adapter as the row
     * enters and leaves the window.
     */
    static class FeatureCuratorRecyclerViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.lnSeeAllButton)
        RelativeLayout lnSeeAllButton;

        private CuratorFeatureAdapter curatorAdapter;

        FeatureCuratorRecyclerViewHolder(View itemView, StorefrontActivity activity) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Left gap per curator card, read from the activity captured at construction.
                    outRect.left = activity.getResources().getDimensionPixelOffset(R.dimen.feature_item_margin);
                }
            });
        }

        private void layoutCurators(List<User> curatorList, StorefrontActivity activity) {
            if(activity == null) return;

            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            User user = UserSession.getInstance().getUser();
            // Minimum list size for showing the row: 1 when the signed-in user is a curator,
            // otherwise 0. A curator with an empty list gets a zero-height row, other users still
            // see the row for an empty list, and a null list always hides it.
            int minSize = user != null ? (user.isCurator() ? 1 : 0) : 0;
            if (curatorList == null || curatorList.size() < minSize) {
                itemView.getLayoutParams().height = 0;
            } else {
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            recyclerView.setItemViewCacheSize(4);

            // The layout is requested only when attached and not already mid-layout, so the new
            // height takes effect without calling requestLayout during a layout pass.
            if (recyclerView.isAttachedToWindow()) {
                if (!recyclerView.isInLayout())
                    recyclerView.requestLayout();
            }
        }

        void bind(List<User> curatorList, StorefrontActivity activity, ViewKeyProvider keyProvider) {
            if (activity == null) return;
            if (curatorList == null) return;

            // The first bind creates the adapter; later binds pass the new list into that same
            // adapter.
            if (curatorAdapter == null) {
                curatorAdapter = new CuratorFeatureAdapter(curatorList, activity, keyProvider);
            } else {
                curatorAdapter.updateUsers(curatorList);
            }

            // After releaseAdapter cleared it, the kept adapter is set again; otherwise it is
            // still attached and only needs a refresh.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(curatorAdapter);
            } else {
                curatorAdapter.notifyDataSetChanged();
            }

            lnSeeAllButton.setOnClickListener(FeatureCuratorRecyclerViewHolder::onSeeAllClick);

        }

        /**
         * Opens the fixed curator-list page through UrlRouter; the tapped view is ignored.
         */
        static final void onSeeAllClick(View view) {
            UrlRouter.getInstance().openUrl("https://m.shop.example/dk/curator-list");
        }

        void releaseAdapter() {
            recyclerView.setAdapter(null);
            lnSeeAllButton.setOnClickListener(null);
        }

    }

    /**
     * A top banner carousel with a close icon. bindBanners sizes the row and fills the pager. bind
     * runs on attach and wires deep-link and close taps to the listener, and releaseListeners runs
     * on detach and removes the deep-link listener.
     */
    static class NewsFeedTopBannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bannerView)
        BannerView bannerView;
        @BindView(R.id.indicator)
        CirclePageIndicator indicator;
        @BindView(R.id.imgClose)
        ImageView imgClose;

        /**
         * Kept as a strong field because the banner adapter receives only a WeakReference to it.
         * Without this field the lambda could be collected and deep-link taps lost.
         */
        private DeepLinkListener linkListener;
        private BannerPagerAdapter bannerAdapter;

        private final String key;

        private NewsFeedTopBannerViewHolder(View itemView, String key) {
            super(itemView);
            this.key = key;
            ButterKnife.bind(this, itemView);
        }


        private void bindBanners(StorefrontActivity activity, List<BannerItem> bannerItems, ViewKeyProvider keyProvider) {
            // Without layout params the height cannot be set, so nothing is bound.
            if (itemView.getLayoutParams() == null) return;

            // Banners show only when there is at least one item and the server flag is on;
            // otherwise the row collapses to height 0.
            if (bannerItems != null && !bannerItems.isEmpty() && ServerConfig.getInstance().isShowNewsFeedTopBanner()) {
                // The row height is a fixed fraction of screen width. On a 1080px-wide screen it
                // is (int)(1080 * 0.266f) = 287px.
                itemView.getLayoutParams().height = (int) (DensityUtils.getScreenWidth() * 0.266f);
                if (bannerAdapter == null) {
                    bannerAdapter = new BannerPagerAdapter(new WeakReference<>(activity), bannerItems, keyProvider, "", "Newsfeed-Home-User");
                } else {
                    bannerAdapter.replaceBanners(bannerItems);
                }

                bannerAdapter.setImageHeight(DensityUtils.getScreenHeight());
                // The banner view's height is built from the same screen width and factor as the
                // row height above.
                FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.scale(DensityUtils.getScreenWidth(), 0.266f));
                bannerView.setLayoutParams(bannerParams);
                bannerView.requestLayout();
                if (bannerView.isAttachedToWindow() && !bannerView.isInLayout()){
                    bannerView.requestLayout();
                }

                // Called on every bind so the pager and indicator pick up the adapter's current
                // banners.
                bannerView.setAdapterAndIndicator(bannerAdapter, indicator);
            } else {
                itemView.getLayoutParams().height = 0;
            }

            if (itemView.isAttachedToWindow() && !itemView.isInLayout()) {
                itemView.requestLayout();
            }
        }

        public void bind(NewsFeedListener listener, final String sourceRef) {

            // Deep-link wiring needs an adapter, which exists only once bindBanners has shown
            // banners. Without one, only the close icon is wired.
            if (bannerAdapter != null) {
                // The deep-link lambda is made once per holder and keeps the listener from that
                // first call.
                if (linkListener == null) {
                    linkListener = deepLink -> {
                        if (listener != null) {
                            listener.onDeepLinkClicked(deepLink);
                        }
                    };
                }

                bannerAdapter.setListener(new WeakReference<>(linkListener));
            }
            imgClose.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // With no listener, a close tap does nothing, tracking included.
                    if (listener != null) {
                        trackBannerTap(sourceRef);
                        listener.onBannerClosed();
                    }
                }
            });
        }

        private void trackBannerTap(String sourceRef) {
            // Records a tap action from the banner to the Newsfeed-Home-User view, using the
            // host's view key as the view key.
            Track clickTrack = new Track(AnalyticsApi.Type.Action)
                    .setViewKey(sourceRef)
                    .setActionTrigger(ActionTriggerType.TAP)
                    .setSourceType("Banner")
                    .setSourceRef("")
                    .setTargetType("View")
                    .setTargetRef("Newsfeed-Home-User");

            AnalyticsManager.getInstance().record(clickTrack);

        }


        public void releaseListeners() {
            if (bannerAdapter != null) {
                // The cast gives null the WeakReference type that setListener is called with.
                bannerAdapter.setListener((WeakReference<DeepLinkListener>) null);
            }
        }
    }

    /**
     * Always 0: the adapter counts no header, footer or extra rows this way, and the loading
     * footer is counted only through getItemCount.
     */
    public int getHeaderCount() {
        return 0;
    }

    public int getFooterCount() {
        return 0;
    }

    public int getExtraItemCount() {
        return 0;
    }

    /**
     * Callbacks for a tag tap, a banner deep-link tap and a banner close tap. The adapter holds
     * the listener weakly.
     */
    public interface NewsFeedListener {
        void onTagSelected(Tag selectedTag);

        void onDeepLinkClicked(DeepLink link);

        void onBannerClosed();
    }
}
