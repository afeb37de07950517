/*
 * Lists suggestion items as icon-and-label cells and reports taps by position to an
 * OnItemClickListener. Each holder binds its views on creation, keeps only a weak reference to the
 * adapter, and installs a SharingActionClickListener on its cell. The holder's onItemClick sends
 * the cell's current layout position to the adapter's listener.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.checkout.SuggestionItem;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CampaignSocialAdapter extends RecyclerView.Adapter<CampaignSocialAdapter.SharingActionHolder> {
    private ArrayList<SuggestionItem> items;
    private Context context;
    private OnItemClickListener holderListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public CampaignSocialAdapter(ArrayList<SuggestionItem> dataSet, Context ctx, OnItemClickListener listener) {
        holderListener = listener;
        // The data set is copied, so later changes to the caller's list do not reach this adapter.
        items = new ArrayList<>(dataSet);
        context = ctx;
    }

    @Override
    public SharingActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SharingActionHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public SharingActionHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_campaign_social, parent, false);
        return new SharingActionHolder(view, this);
    }

    public void bindHolder(SharingActionHolder holder, int position) {
        SuggestionItem item = items.get(position);
        // The item's rank is passed as an image resource id, so it must be a valid resource id.
        holder.imgIcon.setImageResource(item.getRank());
        holder.tvName.setText(item.getKeyword());
    }

    public static class SharingActionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;

        @BindView(R.id.imgView)
        ImageView imgIcon;

        @BindView(R.id.txtName)
        TextView tvName;

        protected Unbinder unbinder;

        /**
         * Held weakly so a lingering holder does not keep the adapter alive. onItemClick checks it
         * before use.
         */
        WeakReference<CampaignSocialAdapter> adapterRef;

        SharingActionHolder(View itemView, CampaignSocialAdapter adapter) {
            super(itemView);
            adapterRef = new WeakReference<>(adapter);
            unbinder = ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new SharingActionClickListener(this));
        }

        final void onItemClick(View v) {
            // A holder whose adapter has been collected ignores the click.
            if (adapterRef == null || adapterRef.get() == null) {
                return;
            }
            // Uses the layout position at click time rather than the position from binding, so the
            // index matches the cell on screen.
            this.adapterRef.get().holderListener.onItemClick(getLayoutPosition());
        }
    }
}
