/*
 * Shows a list of badge filter items as toggle-style buttons, one per entry of the list it is
 * given. onCreateViewHolder inflates the badge layout into a BadgeViewHolder, and onBindViewHolder
 * hands each position to bindBadge. bindBadge sets the badge name, the checked or unchecked look,
 * the shared click listener and a tag holding the item. The click listener has to be set before
 * binding, because bindBadge reads the field at that moment and already bound views keep the old
 * one.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FilterBadgeRVAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own copy of the caller's list, so later changes to that list do not reach it;
     * a null argument fails in the constructor.
     */
    private List<FilterItem2<Badge>> badges;
    private View.OnClickListener itemClickListener;

    public FilterBadgeRVAdapter(List<FilterItem2<Badge>> badgesList) {
        badges = new ArrayList<>(badgesList);
    }

    @Override
    public int getItemCount() {
        if (badges == null) {
            return 0;
        }
        return badges.size();
    }

    public static class BadgeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvBadge)
        AppCompatButton tvBadge;

        protected Unbinder unbinder;

        BadgeViewHolder(View itemView) {
            super(itemView);
            this.unbinder = ButterKnife.bind(this, itemView);
        }
    }

    public BadgeViewHolder createBadgeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_badge_item, parent,false);
        BadgeViewHolder viewHolder = new BadgeViewHolder(view);
        return viewHolder;
    }

    /**
     * Each call builds a fresh single-entry map, e.g. index 2 maps to the third item, so a click
     * handler can read both the position and the item from the view's tag.
     */
    public void bindBadge(BadgeViewHolder holder, int index) {
        // The tag maps the position to its item so the click listener can resolve it
        ConcurrentHashMap<Integer, FilterItem2<Badge>> data = new ConcurrentHashMap<>();
        data.put(index, badges.get(index));
        holder.tvBadge.setText(badges.get(index).getValue().getBadgeName());
        if (badges.get(index).isChecked()){
            holder.tvBadge.setBackground(MyApplication.appContext.getResources().getDrawable(R.drawable.filter_selected_background));
            holder.tvBadge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_selected_icon, 0);
        } else {
            holder.tvBadge.setBackground(MyApplication.appContext.getResources().getDrawable(R.drawable.filter_unselection_background));
            holder.tvBadge.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Padding is applied after setBackground because a new background may replace the view's
        // padding with its own; this gives 7dp left and right and none top and bottom.
        holder.tvBadge.setPadding(DensityUtils.dipToPx(7), 0,DensityUtils.dipToPx(7),0);
        holder.tvBadge.requestLayout();
        holder.tvBadge.setOnClickListener(itemClickListener);
        holder.tvBadge.setTag(data);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBadgeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns a BadgeViewHolder.
        bindBadge((BadgeViewHolder) holder, position);

    }
}
