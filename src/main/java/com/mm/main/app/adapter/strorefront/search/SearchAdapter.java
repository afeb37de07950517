/*
 * Builds the rows of a search suggestion list from SearchItem entries and records an analytics
 * impression for each result row it shows. getView picks a layout by the kind of item. Entity
 * results with an image get a logo and two text lines, history and trending terms get a single
 * text row, and title and no-result items get plain layouts. The history title's clear button
 * reaches onClearHistoryClick through SearchClearClickListener. The string returned when an
 * impression is recorded is stored on the item with setQuery.
 */
package com.mm.main.app.adapter.strorefront.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.search.ProductListSearchActivity;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.checkout.SearchItem;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.record.SearchHistory;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

    /**
     * Held weakly, and checked with get() in getView and onClearHistoryClick before each use.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Used only for tracking. While it is null, trackImpression returns an empty query and
     * trackClearHistory records nothing.
     */
    private WeakReference<ViewKeyProvider> pageRef;
    private List<SearchItem> items;

    public SearchAdapter(final Activity context, List<SearchItem> items) {

        this.activityRef = new WeakReference<Activity>(context);
        // The constructor copies the list, so changes to the caller's list do not reach the rows.
        this.items = new ArrayList<>(items);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int position) {
        return getSearchItem(position);
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        // The passed-in view is never reused. Each call inflates a new layout, and the incoming
        // view is returned unchanged only when the activity is gone or the item type matches no
        // branch.
        View v = view;
        SearchItem item = items.get(position);
        if (this.activityRef != null && this.activityRef.get() != null) {

            LayoutInflater inflater = activityRef.get().getLayoutInflater();
            String query = "";
            // Any item whose response has a non-empty entity image takes this branch, whatever its
            // SearchItemType.
            if (item.getResponse() != null && !TextUtils.isEmpty(item.getResponse().getEntityImage())) {
                // entity result (category, merchant or brand) with an image
                v = inflater.inflate(R.layout.search_image_result_item, parent, false);

                TextView tv1;
                TextView tv2;
                String imgUrl;

                ImageView imageView = (ImageView)v.findViewById(R.id.ivSearchLogo);

                String entityType;
                // Entities other than Category and Merchant, including unknown values, are resized
                // and tracked as Brand.
                switch (item.getResponse().getEntity()) {
                    case "Category":
                        imgUrl = ImageUrlUtil.buildResizedImageUrl(item.getResponse().getEntityImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Category);
                        entityType = "Category";
                        break;
                    case "Merchant":
                        imgUrl = ImageUrlUtil.buildResizedImageUrl(item.getResponse().getEntityImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
                        entityType = "Merchant";
                        break;
                    default:
                        imgUrl = ImageUrlUtil.buildResizedImageUrl(item.getResponse().getEntityImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand);
                        entityType = "Brand";
                        break;
                }

                ImageLoader.getInstance().loadImage(imgUrl, imageView);
                tv1 = (TextView)v.findViewById(R.id.tvName1);
                tv1.setText(item.getResponse().getSearchTermIn());
                tv1.setContentDescription(item.getResponse().getEntity());

                tv2 = (TextView)v.findViewById(R.id.tvName2);
                // Only an empty search term hides the second line. The row is freshly inflated, so
                // otherwise the line keeps its layout's default visibility.
                if (TextUtils.isEmpty(item.getResponse().getSearchTerm())) {
                    tv2.setVisibility(View.GONE);
                } else {
                    tv2.setText(item.getResponse().getSearchTerm());
                }

                // The position is passed zero-based; trackImpression sends it one-based.
                query = trackImpression(entityType, item.getResponse().getSearchTerm(), "ResultListing", position);
            } else {

                // Title and no-result rows return early, so they record no impression and their
                // item's query stays unchanged.
                if (item.getType() == SearchItem.SearchItemType.TYPE_HISTORY_TITLE) {
                    v = inflater.inflate(R.layout.search_history_title_item, parent, false);

                    ImageView removeHistory = (ImageView)v.findViewById(R.id.removeHistory);
                    removeHistory.setOnClickListener(new SearchClearClickListener(this));
                    return v;
                } else if (item.getType() == SearchItem.SearchItemType.TYPE_HOT_ITEM_TITLE) {
                    v = inflater.inflate(R.layout.search_hot_item_title_item, parent, false);
                    return v;
                } else if (item.getType() == SearchItem.SearchItemType.TYPE_NO_RESULT) {
                    v = inflater.inflate(R.layout.no_search_result_item, parent, false);
                    return v;
                } else if (item.getType() == SearchItem.SearchItemType.TYPE_HOT_ITEM_LIST) {

                    v = inflater.inflate(R.layout.search_suggest_text_item, parent, false);

                    TextView tv = (TextView)v.findViewById(butterknife.R.id.title);
                    tv.setText(item.getLabel());
                    query = trackImpression("SearchTerm", item.getLabel(), "TrendListing", position);
                } else if (item.getType() == SearchItem.SearchItemType.TYPE_HISTORY_LIST) {
                    v = inflater.inflate(R.layout.search_suggest_text_item, parent, false);

                    TextView tv = (TextView)v.findViewById(butterknife.R.id.title);
                    tv.setText(item.getLabel());

                    query = trackImpression("SearchTerm", item.getLabel(), "HistoryListing", position);
                } else {
                    return view;
                }
            }

            // Only entity, trending and history rows reach this point, each carrying the query
            // returned by trackImpression, which is empty when no page is set.
            item.setQuery(query);
            return v;
        }

        return view;
    }

    /**
     * Clears the stored history, asks the activity to rebuild its list, and then records the tap.
     * The activity given to the constructor must be a ProductListSearchActivity, or the cast
     * throws.
     */
    final void onClearHistoryClick(final View view) {

        SearchHistory.getInstance().clearHistory();
        if (activityRef.get() != null) {

            ((ProductListSearchActivity) activityRef.get()).refreshList();
        }

        trackClearHistory();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the ordinal of the item's SearchItemType, so it always stays below
        // getViewTypeCount, which returns the number of enum values.
        return items.get(position).getType().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return SearchItem.SearchItemType.values().length;
    }

    @Override
    public int getCount() {

        // items is null only after setItems(null), because the constructor always stores a copy.
        if ( items == null) {
            return 0;
        }
        return items.size();
    }

    public SearchItem getSearchItem(int position) {
        return items.get(position);
    }

    public void setItems(List<SearchItem> items) {
        // Unlike the constructor, this stores the caller's list itself rather than a copy.
        this.items = items;
        this.notifyDataSetChanged();
    }

    private void trackClearHistory() {

        // Records a tap action from the history clear button, targeting the general search view.
        // Nothing is recorded when no page is known.
        if (pageRef != null && pageRef.get() != null) {
            Track track = new Track(AnalyticsApi.Type.Action);
            track.setViewKey(pageRef.get().getViewKey())
                    .setImpressionKey("")
                    .setActionTrigger(ActionTrigger.Tap.toString())
                    .setSourceType("Button")
                    .setSourceRef("Search-History-Clear")
                    .setTargetType("View")
                    .setTargetRef("Search-General");

            AnalyticsManager.getInstance().record(track);
        }
    }

    private String trackImpression(String impressionType, String displayName, String component, int index) {

        // With no page reference, no impression is recorded and the row's query becomes empty.
        if (pageRef == null || pageRef == null) return "";

        Track track = new Track(AnalyticsApi.Type.Impression);
        // The position index is one-based, so index 2 is sent as "3". The ref, code, parent,
        // author and referrer fields are sent empty.
        track.setViewKey(pageRef.get().getViewKey())
                .setImpressionType(impressionType)
                .setImpressionRef("")
                .setImpressionVariantRef("")
                .setImpressionDisplayName(displayName)
                .setPositionLocation("Search-General")
                .setPositionComponent(component)
                .setPositionIndex(String.valueOf(index + 1))
                .setMerchantCode("")
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");

        // The string returned by record becomes the item's query in getView.
        String query = AnalyticsManager.getInstance().record(track);
        return query;
    }
}
