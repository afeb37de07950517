/*
 * Drives a filter screen list that mixes several kinds of row: a strip of selected filters, grids
 * of badge choices, a lowest/highest price input pair and plain text rows with an arrow. Each
 * DetailItem's type ordinal serves as the view type. onCreateViewHolder and onBindViewHolder both
 * map that number back through DetailItemType.values() to pick a layout, a holder and a bind
 * method. Badge and selected-filter rows each get a nested adapter that is built fresh on every
 * bind. The listeners are read from fields at bind time, so the setters must be called before the
 * rows bind. setItems swaps in new data on the main thread.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.DetailItem;
import com.mm.main.app.decoration.GridSpacingEdgeDecoration;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class FilterListRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives clicks on clickable text rows; the row's tag holds its position.
     */
    private View.OnClickListener itemClickListener;
    private View.OnClickListener selectedFilterClickListener;
    /**
     * Goes to the nested badge adapters of BADGET_TYPE rows, while staticBadgeClickListener goes
     * to STATIC_BADGET_TYPE rows, so the two kinds can react differently to a tap.
     */
    private View.OnClickListener badgeClickListener;
    private View.OnClickListener staticBadgeClickListener;
    private View.OnLayoutChangeListener layoutChangeListener;
    private TextView.OnEditorActionListener editorActionListener;
    /**
     * May start out null; the first onCreateViewHolder call then takes the parent's context.
     */
    private Context context;

    /**
     * The adapter's own copy of the rows; setItems replaces it as a whole and never edits it in
     * place.
     */
    private List<DetailItem> filters;
    /**
     * Only the adapter from the latest selected-filters bind is kept here, for
     * refreshSelectedFilters to scroll.
     */
    private SelectedFiltersAdapter selectedFiltersAdapter;

    public FilterListRvAdapter(Context context, List<DetailItem> dataItems) {
        filters = new ArrayList<>(dataItems);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // viewType is a DetailItemType ordinal from getItemViewType; for example, the ordinal of
        // INPUT_TYPE yields the price-range layout.
        switch (DetailItem.DetailItemType.values()[viewType]) {
            case SELECTED_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_list_selected_badget,
                        parent, false);
                viewHolder = new SelectedFilterBadgeHolder(view);
                break;
            // Both badge kinds share one layout and holder; only the click listener passed at bind
            // time differs.
            case BADGET_TYPE:
            case STATIC_BADGET_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_list_badget, parent,
                        false);
                viewHolder = new BadgeFilterHolder(view);
                break;
            case INPUT_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_list_price_range, parent,
                        false);
                viewHolder = new InputPriceHolder(view);
                break;
            case ROW_TEXT_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_text_item_arrow, parent,
                        false);
                viewHolder = new SimpleTextArrow(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position the same way getItemViewType does it, so it
        // matches the kind of holder RecyclerView created for that view type.
        DetailItem.DetailItemType dataType = DetailItem.DetailItemType.values()[getItemViewType(position)];
        switch (dataType) {
            case BADGET_TYPE:
                bindBadgeFilter((BadgeFilterHolder) holder, position, badgeClickListener);
                break;
            case SELECTED_TYPE:
                bindSelectedFilters((SelectedFilterBadgeHolder) holder, position);
                break;
            case INPUT_TYPE:
                bindInputPrice((InputPriceHolder) holder, position);
                break;
            case ROW_TEXT_TYPE:
                bindTextArrow((SimpleTextArrow) holder, position);
                break;
            case STATIC_BADGET_TYPE:
                // Binds the same way as BADGET_TYPE but with the static listener; as the last case
                // it needs no break.
                bindBadgeFilter((BadgeFilterHolder) holder, position, staticBadgeClickListener);
        }
    }

    @Override
    public int getItemCount() {
        if (filters == null) {
            return 0;
        }
        return filters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type. Reordering the DetailItemType constants changes the
        // numbers but stays consistent, because both directions go through the same enum.
        return filters.get(position).getType().ordinal();
    }

    public void setItems(List<DetailItem> dataItems) {
        // The copy is taken on the calling thread, so later edits to dataItems do not affect it.
        // The swap itself runs later on the main thread, so reads made before then still see the
        // old rows.
        final List<DetailItem> newFilters = new ArrayList<>(dataItems);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            filters = newFilters;
            // Scrolls the selected-filters adapter kept from the previous bind;
            // notifyDataSetChanged then rebinds the rows and replaces that adapter.
            refreshSelectedFilters();
            notifyDataSetChanged();
        });
    }

    private void bindSelectedFilters(SelectedFilterBadgeHolder holder, int position) {
        DetailItem item = filters.get(position);
        // A new nested adapter on every bind means a recycled holder never keeps the previous
        // row's selection list.
        selectedFiltersAdapter = new SelectedFiltersAdapter(item.getSelectedItems());
        selectedFiltersAdapter.setItemClickListener(selectedFilterClickListener);
        selectedFiltersAdapter.setLayoutChangeListener(layoutChangeListener);
        selectedFiltersAdapter.setRecyclerView(holder.rvSelectedFilter);
        holder.rvSelectedFilter.setAdapter(selectedFiltersAdapter);
    }

    private void bindBadgeFilter(BadgeFilterHolder holder, int position, View.OnClickListener clickListener) {
        DetailItem item = filters.get(position);
        FilterBadgeRVAdapter badgeRVAdapter = new FilterBadgeRVAdapter(item.getBadges());
        badgeRVAdapter.setItemClickListener(clickListener);
        // A row whose item has no badges is set to GONE so it takes no space; the count comes from
        // the copy made by FilterBadgeRVAdapter's constructor.
        holder.rvBadge.setVisibility(badgeRVAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        holder.rvBadge.setAdapter(badgeRVAdapter);
    }

    private void bindInputPrice(InputPriceHolder holder, int position) {
        DetailItem item = filters.get(position);

        // A null start or end value clears the field, which matters for a recycled holder that
        // still shows another row's text.
        if (item.getStartValue() != null) {
            holder.edtLowestPrice.setText(String.valueOf(item.getStartValue()));
        } else {
            holder.edtLowestPrice.setText("");
        }
        if (item.getEndValue() != null) {
            holder.edtHighestPrice.setText(String.valueOf(item.getEndValue()));
        } else {
            holder.edtHighestPrice.setText("");
        }

        // Each price field carries the other one as its tag for the editor action listener
        holder.edtLowestPrice.setTag(holder.edtHighestPrice);
        holder.edtLowestPrice.setOnEditorActionListener(editorActionListener);
        holder.edtHighestPrice.setTag(holder.edtLowestPrice);
        holder.edtHighestPrice.setOnEditorActionListener(editorActionListener);
    }

    private void bindTextArrow(SimpleTextArrow holder, int position) {
        DetailItem item = filters.get(position);

        // Only checked rows are clickable and show the arrow. Unchecked rows drop the listener and
        // make the arrow INVISIBLE, so it still keeps its space in the layout.
        if (item.isChecked()) {
            holder.itemView.setOnClickListener(itemClickListener);
            // The tag is the adapter position at bind time, e.g. 3 for the fourth row, for
            // itemClickListener to look up the item.
            holder.itemView.setTag(position);
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setOnClickListener(null);
            holder.arrow.setVisibility(View.INVISIBLE);
        }

        holder.title.setText(item.getTitle());
        holder.content.setText(item.getHint());
    }

    private void refreshSelectedFilters() {
        if (selectedFiltersAdapter != null) {
            selectedFiltersAdapter.scrollToEnd();
        }
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectedFilterClickListener(View.OnClickListener listener) {
        selectedFilterClickListener = listener;
    }

    public void setBadgeClickListener(View.OnClickListener listener) {
        badgeClickListener = listener;
    }

    public void setStaticBadgeClickListener(View.OnClickListener listener) {
        staticBadgeClickListener = listener;
    }

    public void setLayoutChangeListener(View.OnLayoutChangeListener listener) {
        layoutChangeListener = listener;
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        this.editorActionListener = listener;
    }

    static class BadgeFilterHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rvBadge)
        RecyclerView rvBadge;

        protected Unbinder unbinder;

        BadgeFilterHolder(View itemView) {
            super(itemView);
            this.unbinder = ButterKnife.bind(this, itemView);
            // A GridLayoutManager with 4 columns, held as its LinearLayoutManager supertype.
            LinearLayoutManager linearLayoutManager = new GridLayoutManager(MyApplication.appContext, 4);
            // setHasFixedSize tells RecyclerView that adapter changes do not alter the badge
            // grid's own size.
            rvBadge.setHasFixedSize(true);
            rvBadge.setLayoutManager(linearLayoutManager);
            rvBadge.setClipToPadding(false);
            // Horizontal gap between four 66dp badges within the screen width minus 32dp
            int spacing = (DensityUtils.getScreenWidth() - DensityUtils.dipToPx(32) -
                    DensityUtils.dipToPx(66) * 4) / 3;
            // For example, if getScreenWidth gives 1080 and dipToPx gives 96 for 32 and 198 for
            // 66, the spacing is (1080 - 96 - 792) / 3 = 64 pixels for each of the three gaps
            // between four columns.
            rvBadge.addItemDecoration(new GridSpacingEdgeDecoration(4,
                    spacing, false));
        }

    }

    static class InputPriceHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.priceRange)
        TextView priceRange;

        @BindView(R.id.edtLowestPrice)
        EditText edtLowestPrice;

        @BindView(R.id.edtHighestPrice)
        EditText edtHighestPrice;

        @BindView(R.id.divider)
        View divider;

        protected Unbinder unbinder;

        InputPriceHolder(View itemView) {
            super(itemView);
            this.unbinder = ButterKnife.bind(this, itemView);
        }
    }

    static class SimpleTextArrow extends RecyclerView.ViewHolder {
        @BindView(R.id.setting_title)
        TextView title;

        @BindView(R.id.setting_content)
        TextView content;

        @BindView(R.id.arrow)
        ImageView arrow;

        protected Unbinder unbinder;

        SimpleTextArrow(View itemView) {
            super(itemView);
            this.unbinder = ButterKnife.bind(this, itemView);
            // Long hints stay on one line and are cut with an ellipsis at the end.
            content.setMaxLines(1);
            content.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    static class SelectedFilterBadgeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rvSelectedFilter)
        RecyclerView rvSelectedFilter;

        protected Unbinder unbinder;

        SelectedFilterBadgeHolder(View itemView) {
            super(itemView);
            this.unbinder = ButterKnife.bind(this, itemView);
            // Selected filters scroll sideways in a single row.
            rvSelectedFilter.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvSelectedFilter.setHasFixedSize(true);
        }
    }
}
