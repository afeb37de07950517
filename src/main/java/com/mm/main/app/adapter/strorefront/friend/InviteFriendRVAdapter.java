/*
 * Lists invite options in rows whose look depends on each item's type. Search-user rows show an
 * icon and a subtitle at a fixed one-line height. Empty rows are blank spacers. Other rows show an
 * icon, a title and a note at the layout's own size. Each holder sets one click listener when it
 * is created, and on a click it reports its current position to the adapter's listener through a
 * weak reference.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.checkout.InviteItem;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InviteFriendRVAdapter extends RecyclerView.Adapter {
    private List<InviteItem> items;
    /**
     * Read directly by InviteHolder when a row is clicked, so it must not be null by then.
     */
    private InviteClickListener listener;

    public interface InviteClickListener {
        void onItemClick(int index);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InviteHolder vh = (InviteHolder) holder;
        bindInviteHolder(vh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInviteHolder(parent, viewType);
    }

    public InviteFriendRVAdapter(Context context, List<InviteItem> items, InviteClickListener listener) {
        // A copy, so the caller's later changes to their list do not show here.
        this.items = new ArrayList<>(items);
        this.listener = listener;
    }

    public InviteHolder createInviteHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invite_friend_item_layout,
                parent, false
        );
        // Passes this adapter so the holder can reach the listener on click.
        return new InviteHolder(view, this);
    }

    public void bindInviteHolder(InviteHolder holder, int position) {
        InviteItem item = items.get(position);

        // Each branch sets the layout params and the visibility of every view, because a recycled
        // holder may come from a row of another type.
        switch (item.getType()) {
            case SEARCH_USER:
                // The width fills the parent; the height is the one-line item dimension converted
                // to pixels.
                RelativeLayout.LayoutParams layoutParams = (new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getDimensionPixels(R.dimen.find_user_height_item_one_line)));
                holder.itemView.setLayoutParams(layoutParams);
                holder.imgIcon.setVisibility(View.VISIBLE);
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.imgIcon.setImageResource(item.getValue());
                holder.tvTitle.setText(item.getSubtitle());
                holder.tvNote.setVisibility(View.GONE);
                break;
            case EMPTY_TYPE:
                // Empty rows act as spacers. Their height is item.getCount(), taken in pixels,
                // and all content is hidden.
                holder.itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.getCount()));
                holder.imgIcon.setVisibility(View.GONE);
                holder.tvTitle.setVisibility(View.GONE);
                holder.tvNote.setVisibility(View.GONE);
                break;
            default:
                // Restores the params captured when the holder was created, which undoes a height
                // set by an earlier search-user or empty bind.
                holder.itemView.setLayoutParams(holder.defaultLayoutParams);
                holder.imgIcon.setVisibility(View.VISIBLE);
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvNote.setVisibility(View.VISIBLE);
                holder.imgIcon.setImageResource(item.getValue());
                holder.tvTitle.setText(item.getTitle());
                holder.tvNote.setText(item.getSubtitle());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of failing when there is no list.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    static class InviteHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.imgIcon)
        ImageView imgIcon;
        @BindView(R.id.tvNote)
        TextView tvNote;
        protected Unbinder unbinder;
        /**
         * Weak, so the holder does not keep the adapter from being collected. Once the reference
         * is cleared, clicks do nothing.
         */
        WeakReference<InviteFriendRVAdapter> adapterRef;
        ViewGroup.LayoutParams defaultLayoutParams;

        InviteHolder(View itemView, InviteFriendRVAdapter adapter) {
            super(itemView);
            // Read right after inflation with attachToRoot set to false, so these are the params
            // built from the layout root's attributes, before any bind replaces them.
            defaultLayoutParams = itemView.getLayoutParams();
            unbinder = ButterKnife.bind(this, itemView);
            adapterRef = new WeakReference<>(adapter);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
        }

        final void onItemClick(View v) {
            if (adapterRef != null && adapterRef.get() != null) {
                // getLayoutPosition gives the row's place in the current layout, so the index
                // stays right after items move without a rebind.
                adapterRef.get().listener.onItemClick(getLayoutPosition());
            }
        }

    }

}
