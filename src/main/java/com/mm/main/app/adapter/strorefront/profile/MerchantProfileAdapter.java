/*
 * Builds a merchant profile page on top of PostAdapter by placing fixed sections ahead of the
 * merchant's posts. In the four-section layout, getItemViewType maps the first positions to view
 * types 10 to 13 (header, featured tile, new arrivals, posts title). In the three-column layout it
 * maps them to 11 to 13 and leaves out the header. Later positions fall through to PostAdapter.
 * Sections are created in onCreateViewHolder, bound in onViewAttachedToWindow and released in
 * onViewDetachedFromWindow. Styles, images and the merchant arrive through setters that trigger
 * refreshes, and the featured tile section builds a new MerchantFeatureTileAdapter on every
 * attach.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.adapter.strorefront.post.PostAdapter;
import com.mm.main.app.adapter.strorefront.profile.viewHolder.MerchantProfileFeaturedTileViewHolder;
import com.mm.main.app.adapter.strorefront.profile.viewHolder.MerchantProfileHeaderViewHolder;
import com.mm.main.app.adapter.strorefront.profile.viewHolder.MerchantProfileNewArrivalViewHolder;
import com.mm.main.app.adapter.strorefront.profile.viewHolder.TitleViewHolder;
import com.mm.main.app.backpress.ProductFanMenuHelper;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.MerchantProfileFragment;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.MerchantImage;
import com.mm.main.app.schema.Style;
import com.mm.main.app.utils.Availability;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MerchantProfileAdapter extends PostAdapter {
    /**
     * Held weakly, like the header listener and the view key provider, so this adapter does not
     * keep them alive. A cleared reference yields null.
     */
    private WeakReference<ProductFanMenuHelper> styleView;
    private List<Style> styles;

    /**
     * setImages keeps this sorted by position, and the same list is handed to the featured tile
     * adapter each time that section is bound.
     */
    private ArrayList<MerchantImage> images = new ArrayList<>();
    private Merchant merchant;

    private WeakReference<MerchantProfileHeaderViewHolder.MerchantProfileActionListener> headerCallback;
    private WeakReference<ViewKeyProvider> viewKeyProvider;

    /**
     * Selects the section layout: true drops the header so the featured tile sits at position 0.
     * getItemViewType and updateStyles both read it.
     */
    private boolean useThreeColumns;


    public MerchantProfileAdapter(PostCache.FetchCallback fetchCallback, StorefrontActivity activityCompatContext, ViewKeyProvider viewKeyProvider, BaseFragment hostFragment, String bcaptCode, MenuItem menuItemToBadge, boolean useThreeColumns, String sectionHeang, String sectioHeding, Availability postAvailability) {
        // The count handed to PostAdapter follows the layout: 3 when useThreeColumns is true,
        // otherwise 4.
        super(fetchCallback, activityCompatContext, useThreeColumns?3:4, hostFragment, menuItemToBadge, sectionHeang, PostCache.FeedType.MERCHANT, sectioHeding, postAvailability, null);
        this.viewKeyProvider = new WeakReference<>(viewKeyProvider);
        this.useThreeColumns = useThreeColumns;
    }

    public void setHeaderCallback(MerchantProfileHeaderViewHolder.MerchantProfileActionListener headerCallback) {
        this.headerCallback = new WeakReference<>(headerCallback);
    }

    /**
     * Only the flag is stored and no notify call is made, so the new position mapping appears when
     * the list is next refreshed.
     */
    public void setUseThreeColumns(boolean useThreeColumns) {
        this.useThreeColumns = useThreeColumns;
    }

    public ProductFanMenuHelper getStyleView() {
        return styleView == null ? null : styleView.get();
    }

    public void updateStyles(List<Style> styles) {
        // The adapter keeps a copy, so later changes to the caller's list do not reach the new
        // arrivals section.
        this.styles = new ArrayList<>(styles);

        TypedValue tv = new TypedValue();
        // This stays 0 when the activity is gone or the theme cannot resolve the action bar size.
        // Otherwise the attribute is converted to pixels for the fan view.
        int actionBarHeight = 0;
        if (activityRef != null && activityRef.get() != null) {
            if (activityRef.get().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activityRef.get().getResources().getDisplayMetrics());
            }
        }
        if (styleView != null && styleView.get() != null) {
            styleView.get().bindStyles(styles, 0, actionBarHeight, null);
        }

        // New arrivals (12) is at position 2 in the four-row layout and at position 1 in the
        // three-column layout.
        notifyItemChanged(useThreeColumns ? 1 : 2);
    }

    public void setImages(ArrayList<MerchantImage> images) {
        // The images are ordered by getPosition on a copy, and the caller's list is left as it
        // was; e.g. positions 3, 1, 2 become 1, 2, 3.
        ArrayList<MerchantImage> sortedImages = new ArrayList<>(images);
        Collections.sort(sortedImages, (one, two) -> one.getPosition().compareTo(two.getPosition()));
        this.images = sortedImages;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With the activity gone no section view can be inflated, so every view type falls back to
        // PostAdapter's holder creation.
        if (activityRef != null && activityRef.get() != null) {
            switch (viewType) {
                case 10:
                    View view = LayoutInflater.from(activityRef.get())
                            .inflate(R.layout.merchant_profile_header, parent, false);

                    return new MerchantProfileHeaderViewHolder(view);

                case 11:
                    View tileView = LayoutInflater.from(activityRef.get())
                            .inflate(R.layout.merchant_profile_featured_tile, parent, false);

                    return new MerchantProfileFeaturedTileViewHolder(tileView);

                case 12:
                    View newArrivalView = LayoutInflater.from(activityRef.get())
                            .inflate(R.layout.merchant_profile_new_arrival, parent, false);

                    // The menu item may be null if its reference has already been cleared.
                    return new MerchantProfileNewArrivalViewHolder(activityRef.get(), newArrivalView, menuItemRef.get());

                case 13:
                    View titleView = LayoutInflater.from(activityRef.get())
                            .inflate(R.layout.layout_title, parent, false);

                    return new TitleViewHolder(titleView);
            }
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Section rows get their data in onViewAttachedToWindow, so binding here is left entirely
        // to PostAdapter.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // The view type is recomputed from the holder's current adapter position. The instanceof
        // checks skip a holder whose class does not match that type.
        switch (getItemViewType(holder.getAdapterPosition())) {
            case 10:
                if (holder instanceof MerchantProfileHeaderViewHolder) {
                    MerchantProfileHeaderViewHolder hHolder = (MerchantProfileHeaderViewHolder) holder;
                    // This is assigned on every attach. It is null if setHeaderCallback was never
                    // called or if its listener has since been collected.
                    hHolder.listener = this.headerCallback != null ? this.headerCallback.get() : null;
                    bindHeader((MerchantProfileHeaderViewHolder) holder);
                }

                break;

            case 11:
                if (holder instanceof MerchantProfileFeaturedTileViewHolder) {
                    this.bindFeaturedTile((MerchantProfileFeaturedTileViewHolder) holder);
                }
                break;

            case 12:
                if (holder instanceof MerchantProfileNewArrivalViewHolder) {
                    this.bindNewArrival((MerchantProfileNewArrivalViewHolder) holder);
                }

                break;

            case 13:
                if (holder instanceof TitleViewHolder) {
                    this.bindTitle((TitleViewHolder) holder);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof MerchantProfileHeaderViewHolder) {
            this.unbindHeader((MerchantProfileHeaderViewHolder) holder);
        }

        if (holder instanceof MerchantProfileFeaturedTileViewHolder) {
            this.unbindFeaturedTile((MerchantProfileFeaturedTileViewHolder) holder);
        }

        if (holder instanceof MerchantProfileNewArrivalViewHolder) {
            this.unbindNewArrival((MerchantProfileNewArrivalViewHolder) holder);
        }

        super.onViewDetachedFromWindow(holder);
    }

    private void unbindNewArrival(MerchantProfileNewArrivalViewHolder holder) {
        holder.releaseAdapter();
    }

    private void unbindFeaturedTile(MerchantProfileFeaturedTileViewHolder holder) {
        holder.clearFeatureImages();
    }

    private void unbindHeader(MerchantProfileHeaderViewHolder holder) {
        holder.clearListeners();
    }

    private void bindTitle(TitleViewHolder holder) {
        // The posts title is hidden while there are no posts, whether the list is null or empty,
        // and shown otherwise.
        holder.vTitle.setVisibility((this.posts == null || this.posts.isEmpty()) ? View.GONE : View.VISIBLE);
    }

    private void bindNewArrival(MerchantProfileNewArrivalViewHolder holder) {
        // Nothing is bound until updateStyles has supplied styles. Then the section's title and
        // list are hidden before the holder's bindStyles runs with the merchant, view key
        // provider, styles, fan view and fragment, any of which may be null.
        if (this.styles != null) {
            holder.vNewArrivalTitle.setVisibility(View.GONE);
            holder.rvNewArrival.setVisibility(View.GONE);
            holder.bindStyles(this.merchant,
                    this.viewKeyProvider != null ? this.viewKeyProvider.get() : null,
                    this.styles,
                    this.styleView != null ? this.styleView.get() : null,
                    this.fragmentRef != null ? this.fragmentRef.get() : null);
        }
    }

    private void bindFeaturedTile(MerchantProfileFeaturedTileViewHolder holder) {
        // A live callback is required; it is cast to MerchantProfileFragment to read its merchant.
        // The whole section hides when there are no images, e.g. after setImages with an empty
        // list.
        if (this.callbackRef != null && this.callbackRef.get() != null) {
            // A new tile adapter is created on every attach, and it shares the images list held
            // here.
            holder.rvFeatureImages.setAdapter(new MerchantFeatureTileAdapter(this.fragmentRef));
            MerchantFeatureTileAdapter adapter = (MerchantFeatureTileAdapter) holder.rvFeatureImages.getAdapter();
            if (adapter != null) {
                adapter.setImages(this.images);
                adapter.setMerchant(((MerchantProfileFragment) this.callbackRef.get()).merchant);
                adapter.setViewKeyProvider(this.viewKeyProvider.get());
                holder.itemView.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void bindHeader(MerchantProfileHeaderViewHolder holder) {
        holder.bindFragment(this.callbackRef.get());
    }

    // view types: 10 header, 11 featured tile, 12 new arrivals, 13 posts title
    @Override
    public int getItemViewType(int position) {
        // Three-column layout: position 0 is the featured tile, 1 is new arrivals and 2 is the
        // posts title. Four-section layout: position 0 is the header, then types 11 to 13 at
        // positions 1 to 3. Any other position, e.g. 3 in three-column mode, goes to PostAdapter.
        if (useThreeColumns) {
            switch (position) {
                case 0:
                    return 11;
                case 1:
                    return 12;
                case 2:
                    return 13;
            }
        } else {
                switch (position) {
                case 0:
                    return 10;
                case 1:
                    return 11;
                case 2:
                    return 12;
                case 3:
                    return 13;
            }
        }	
        return super.getItemViewType(position);
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
        if(merchant != null){
            // The merchant ID, as text, becomes the view key. A null merchant leaves the previous
            // view key in place, though the list is still refreshed.
            setViewKey(String.valueOf(merchant.getMerchantId()));
        }
        notifyDataSetChanged();
    }

    @Override
    public void setContent(ProductFanMenuHelper fanView) {
        super.setContent(fanView);

        if (fanView != null) {
            // A null fan view keeps the previous reference. A new fan view receives the current
            // view key when one is set.
            styleView = new WeakReference<>(fanView);
            if (styleView.get() != null && getViewKey() != null){
                styleView.get().setViewKey(getViewKey());
            }
        }
    }
}
