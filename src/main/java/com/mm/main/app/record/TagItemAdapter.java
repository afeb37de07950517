/*
 * Shows a mixed list of SearchItem rows in a RecyclerView: recent and trending tag groups, image
 * suggestion rows and plain keyword rows. The view type is the ordinal of the item's
 * SearchItemType, and onCreateViewHolder and onBindViewHolder switch on the same values 1, 3, 5
 * and 6 to pick the layout, the holder and the bind method. Each click ends in one of the two
 * OnTagClickListener callbacks and carries the item's type, so the host can tell the sources
 * apart. The list starts empty until setItems is called.
 */
package com.mm.main.app.record;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.checkout.SearchItem;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class TagItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by the adapter: setItems copies entries into this list, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<SearchItem> items;
    private Context context;
    /**
     * May be null; every click path checks it before calling.
     */
    private OnTagClickListener listener;

    public TagItemAdapter(Context context, OnTagClickListener listener) {
        this.context = context;
        this.listener = listener;

        items = new ArrayList<>();
    }

    /**
     * A null argument just empties the list. notifyDataSetChanged rebinds every row instead of
     * animating single changes.
     */
    public void setItems(List<SearchItem> items) {
        this.items.clear();

        if (items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        SearchItem item = items.get(position);
        // Ordinal of SearchItemType; a null item gives -1, which matches no case in either switch
        // below.
        return item != null ? item.getType().ordinal() : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View baseView;
        // Values are SearchItemType ordinals. Types 1 and 3 share the tag layout and holder, and
        // differ only inside bindSearchTag. Any other value returns null, so reordering the enum
        // changes which rows get which layout.
        switch (i) {
            case 1:
                baseView = LayoutInflater.from(context).inflate(R.layout.item_search_tag_layout, viewGroup, false);
                return new SearchTagViewHolder(baseView);

            case 3:
                baseView = LayoutInflater.from(context).inflate(R.layout.item_search_tag_layout, viewGroup, false);
                return new SearchTagViewHolder(baseView);

            case 5:
                baseView = LayoutInflater.from(context).inflate(R.layout.search_image_result_item, viewGroup, false);
                return new RealTimeSearchViewHolder(baseView);

            case 6:
                baseView = LayoutInflater.from(context).inflate(R.layout.search_suggest_text_item, viewGroup, false);
                return new RealTimeKeywordViewHolder(baseView);

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        // The type is read again from the item; it must match the one onCreateViewHolder used, or
        // the cast throws ClassCastException.
        switch (getItemViewType(i)) {
            case 1:
                bindSearchTag((SearchTagViewHolder) viewHolder, i);
                break;

            case 3:
                bindSearchTag((SearchTagViewHolder) viewHolder, i);
                break;

            case 5:
                bindRealTimeSearch((RealTimeSearchViewHolder) viewHolder, i);
                break;

            case 6:
                bindKeyword((RealTimeKeywordViewHolder) viewHolder, i);
                break;

        }
    }

    /**
     * Type 1 shows the remove icon and fills the group with setTags; type 3 hides the icon and
     * uses setTagData. Holders are reused, so both listeners are replaced on every bind and
     * capture the current item.
     */
    private void bindSearchTag(SearchTagViewHolder viewHolder, int i) {
        final SearchItem item = items.get(i);
        switch (getItemViewType(i)) {
            case 1:
                viewHolder.removeIv.setVisibility(View.VISIBLE);
                viewHolder.titleTv.setText(StringUtils2.getLocalizedString("LB_CA_RECENT_SEARCH"));
                viewHolder.contentTg.setTags(item.getItems());
                break;

            case 3:
                viewHolder.removeIv.setVisibility(View.GONE);
                viewHolder.titleTv.setText(StringUtils2.getLocalizedString("LB_CA_TRENDING_SEARCH"));
                viewHolder.contentTg.setTagData(item.getItems());
                break;
        }

        // Sends the tag's data together with the item type, so the host can tell a recent tag from
        // a trending one.
        viewHolder.contentTg.setOnTagClickListener((view, tag, data) -> {
            if (listener != null) {
                listener.onTagClickWithData(item.getType(), data);
            }
        });

        // Set for type 3 too, where the icon is GONE and cannot be clicked.
        viewHolder.removeIv.setOnClickListener(new RemoveClickListener(this, item));
    }

    /**
     * Reports only the group's type through onTagClick, with no data.
     */
    final void onRemoveClick(SearchItem item, View view) {
        if (listener != null) {
            listener.onTagClick(item.getType());
        }
    }

    /**
     * Shows the label and sends the same label as click data through onKeywordClick.
     */
    private void bindKeyword(RealTimeKeywordViewHolder viewHolder, int i) {
        final SearchItem item = items.get(i);
        viewHolder.titleTv.setText(item.getLabel());
        viewHolder.itemView.setOnClickListener(new KeywordClickListener(this, item));
    }

    final void onKeywordClick(SearchItem item, View view) {
        if (listener != null) {
            listener.onTagClickWithData(item.getType(), item.getLabel());
        }
    }

    /**
     * Picks the image kind from the response's entity string. "Category" and "Merchant" must match
     * exactly, and any other value, including a different letter case, is loaded as Brand. A null
     * entity makes the string switch throw NullPointerException.
     */
    private void bindRealTimeSearch(RealTimeSearchViewHolder viewHolder, int i) {
        final SearchItem item = items.get(i);

        String imgUrl;
        switch (item.getResponse().getEntity()) {
            case "Category":
                imgUrl = ImageUrlUtil.buildResizedImageUrl(item.getResponse().getEntityImage(),
                        ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Category);
                break;

            case "Merchant":
                imgUrl = ImageUrlUtil.buildResizedImageUrl(item.getResponse().getEntityImage(),
                        ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
                break;

            default:
                imgUrl = ImageUrlUtil.buildResizedImageUrl(item.getResponse().getEntityImage(),
                        ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand);
                break;
        }
        ImageLoader.getInstance().loadImage(imgUrl, viewHolder.logoIv);

        viewHolder.nameTv.setText(item.getResponse().getSearchTermIn());
        // The content description holds the entity kind, not the displayed name.
        viewHolder.nameTv.setContentDescription(item.getResponse().getEntity());

        // The second line is hidden when the search term is null or empty. Both branches set
        // visibility because holders are reused; otherwise a line hidden in an earlier bind would
        // stay hidden.
        if (TextUtils.isEmpty(item.getResponse().getSearchTerm())) {
            viewHolder.nameTv2.setVisibility(View.GONE);
        } else {
            viewHolder.nameTv2.setVisibility(View.VISIBLE);
            viewHolder.nameTv2.setText(item.getResponse().getSearchTerm());
        }

        viewHolder.itemView.setOnClickListener(new SearchClickListener(this, item));
    }

    /**
     * Sends the whole SearchItem as data, while keyword rows send a label and tag groups send tag
     * data.
     */
    final void onSearchClick(SearchItem item, View view) {
        if (listener != null) {
            listener.onTagClickWithData(item.getType(), item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holder for types 1 and 3; ButterKnife.bind fills its fields through
     * TagItemAdapter$SearchTagViewHolder_ViewBinding.
     */
    public static class SearchTagViewHolder extends AnalysableRecyclerViewViewHolder {
        @BindView(R.id.search_tag_title)
        TextView titleTv;
        @BindView(R.id.search_tag_remove)
        ImageView removeIv;
        @BindView(R.id.search_tag_content)
        TagGroup contentTg;

        SearchTagViewHolder(View baseView) {
            super(baseView);
            ButterKnife.bind(this, baseView);
        }
    }

    /**
     * Holder for type 5; ButterKnife.bind fills the logo and the two name fields.
     */
    public static class RealTimeSearchViewHolder extends AnalysableRecyclerViewViewHolder {
        @BindView(R.id.ivSearchLogo)
        ImageView logoIv;
        @BindView(R.id.tvName1)
        TextView nameTv;
        @BindView(R.id.tvName2)
        TextView nameTv2;

        RealTimeSearchViewHolder(View baseView) {
            super(baseView);
            ButterKnife.bind(this, baseView);
        }
    }

    /**
     * Holder for type 6, with only a title field.
     */
    public static class RealTimeKeywordViewHolder extends AnalysableRecyclerViewViewHolder {
        @BindView(R.id.title)
        TextView titleTv;

        RealTimeKeywordViewHolder(View baseView) {
            super(baseView);
            ButterKnife.bind(this, baseView);
        }
    }

    /**
     * onTagClick carries only a type and comes from the remove icon; the data passed to
     * onTagClickWithData is a String label, tag data or a SearchItem, depending on which row was
     * clicked.
     */
    public interface OnTagClickListener {
        void onTagClick(SearchItem.SearchItemType data);

        void onTagClickWithData(SearchItem.SearchItemType type, Object data);
    }
}
