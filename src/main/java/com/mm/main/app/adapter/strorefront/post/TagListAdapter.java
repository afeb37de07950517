/*
 * Shows up to fifteen tags, highest priority first, in one of three styles, and filters them by
 * search text. setTags replaces the full list under a lock and resets the visible list. The filter
 * copies the full list under the same lock on a worker thread and publishes its results into the
 * visible list. Clicks go through TagItemClickListener back to onTagClicked, which notifies the
 * listener and records a tap action, and each bind records an impression. The screen set with
 * setScreen picks the location and target names used in those analytics records.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.TagManager;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Fixed for the adapter's lifetime, so every holder the adapter creates has the same type.
     */
    private final TagStyle style;
    private UrlConfig.SourceScreen screen;
    /**
     * The full sorted tag set, guarded by synchronizing on itself because filtering reads it off
     * the main thread.
     */
    private final List<Tag> allTags = new ArrayList<>();
    /**
     * What the list actually shows, at most fifteen entries, changed only by setTags and
     * publishResults.
     */
    private final List<Tag> visibleTags = new ArrayList<>();
    private TagClickListener clickListener;

    public enum TagStyle {
        WHITE, GREY, FULL
    }

    public TagListAdapter(TagStyle style,
                          TagClickListener clickListener) {
        this.style = style;
        this.clickListener = clickListener;
    }

    public void setScreen(UrlConfig.SourceScreen screen) {
        this.screen = screen;
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching ignores case and leading or trailing spaces.
            String filterString = constraint.toString().trim().toLowerCase();

            List<Tag> snapshot;
            synchronized (allTags) {
                snapshot = new ArrayList<>(allTags);
            }

            List<Tag> result = new ArrayList<>();
            // Empty or blank input shows the whole set, which publishResults then cuts to fifteen.
            if (TextUtils.isEmpty(filterString)) {
                result.addAll(snapshot);
            } else {
                // Non-empty input puts a new tag made from the raw typed text first, marked as
                // history so the full style shows its create marker, followed by the matching
                // tags. Example: typing " Sun" gives the tag " Sun" first, then every tag that
                // contains "sun" in any case.
                Tag customizedTag = new Tag(constraint.toString());
                customizedTag.setHistory(true);
                result.add(customizedTag);

                for (Tag tag : snapshot) {
                    String content = tag.getTag();
                    if (content.toLowerCase().contains(filterString)) {
                        result.add(tag);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = result;
            results.count = result.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<Tag> list = (List<Tag>) results.values;
            visibleTags.clear();
            // Keeps only the first fifteen results, so a typed query shows the custom tag plus at
            // most fourteen matches.
            visibleTags.addAll(list.subList(0, Math.min(15, list.size())));
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // WHITE and GREY both use a plain hash tag view and differ only in the flag passed to
        // TagManager.createTagView; FULL inflates the detailed row layout.
        switch (style) {
            case WHITE:
                return new HashTagViewHolder(TagManager.createTagView(parent.getContext(), false));
            case GREY:
                return new HashTagViewHolder(TagManager.createTagView(parent.getContext(), true));
            case FULL:
                return new TagDetailViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_taglist_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag tag = visibleTags.get(position);
        // A new click listener is set on every bind, so the captured tag and position match the
        // row's current content.
        holder.itemView.setOnClickListener(new TagItemClickListener(this, tag, holder, position));
        if (holder instanceof TagDetailViewHolder) {
            ((TagDetailViewHolder) holder).bind(tag);
        } else if (holder instanceof HashTagViewHolder) {
            ((HashTagViewHolder) holder).bind(tag);
        }
        // Of the two holder types, only TagDetailViewHolder is analysable, so only the FULL style
        // records impressions and tap actions.
        if (holder instanceof AnalysableRecyclerViewViewHolder) {
            recordImpression((AnalysableRecyclerViewViewHolder) holder, position, visibleTags.get(position));
        }
    }

    /**
     * Without a listener a click does nothing, not even analytics; the tag for the action record
     * is fetched again from visibleTags at the bound position.
     */
    final void onTagClicked(Tag tag, RecyclerView.ViewHolder holder, int position, View view) {
        if (clickListener != null) {
            clickListener.onTagSelected(tag);
            if (holder instanceof AnalysableRecyclerViewViewHolder) {
                recordAction((AnalysableRecyclerViewViewHolder) holder, visibleTags.get(position));
            }
        }
    }

    private void recordImpression(AnalysableRecyclerViewViewHolder holder, int impressionPosition, Tag tag) {
        if (holder == null || tag == null) {
            return;
        }
        // Any screen not listed, or no screen at all, gives an empty location name.
        String locationName = "";
        if (screen != null) {
            switch (screen) {
                case POST_SUBMIT_ACTIVITY:
                    locationName = "Editor-Post";
                    break;
                case HASH_TAG_SELECT_ACTIVITY:
                    locationName = "Editor-Post-AddTopic";
                    break;
                case NEWS_FEED_FRAGMENT:
                    locationName = "Newsfeed-Home-User";
                    break;
            }
        }
        // The position index is one-based, so the first row reports 1.
        holder.recordImpression(
                new Track(AnalyticsApi.Type.Impression)
                        .setImpressionType("HotTopic")
                        .setImpressionVariantRef("")
                        .setImpressionVariantRef("")
                        .setImpressionDisplayName(tag.getTag())
                        .setPositionLocation(locationName)
                        .setPositionComponent("HotListing")
                        .setPositionIndex(String.valueOf(impressionPosition + 1))
                        .setMerchantCode("")
                        .setBrandCode("")
                        .setParentType("")
                        .setParentRef("")
                        .setAuthorType("")
                        .setAuthorRef("")
                        .setReferrerType("")
                        .setReferrerRef(""));
    }

    private void recordAction(AnalysableRecyclerViewViewHolder holder, Tag tag) {
        if (holder == null || tag == null) {
            return;
        }
        // The defaults are an empty target and the type View; only the post submit screen changes
        // the type, to Add.
        String targetRef = "";
        String targetType = "View";
        if (screen != null) {
            switch (screen) {
                case POST_SUBMIT_ACTIVITY:
                    targetRef = "PostDescription";
                    targetType = "Add";
                    break;
                case HASH_TAG_SELECT_ACTIVITY:
                    targetRef = "Editor-Post";
                    break;
                case NEWS_FEED_FRAGMENT:
                    targetRef = "Newsfeed-Post-Topic";
                    break;
            }
        }

        holder.recordAction(new Track(AnalyticsApi.Type.Action)
                .setImpressionKey(holder.getImpressionKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType("HotTopic")
                .setSourceRef(tag.getTag())
                .setTargetType(targetType)
                .setTargetRef(targetRef));
    }

    @Override
    public int getItemCount() {
        return visibleTags.size();
    }

    public void setTags(List<Tag> tags) {
        // The lock keeps a running filter from copying the list while it is being cleared and
        // refilled.
        synchronized (allTags) {
            allTags.clear();
            allTags.addAll(tags);
            // Sorts so that higher priority comes first.
            Collections.sort(allTags, (obj1, obj2) -> (int) (obj2.getPriority() - obj1.getPriority()));
        }
        visibleTags.clear();
        // The visible list is reset to the top fifteen at once, dropping any filtered view until
        // the filter runs again.
        visibleTags.addAll(allTags.subList(0, Math.min(15, allTags.size())));
        notifyDataSetChanged();
    }

    public interface TagClickListener {
        void onTagSelected(Tag tag);
    }
}
