/*
 * Lists the owners of a post, one row per owner showing a name, and reports a tapped row to a
 * selection listener. Every row uses the same holder type, and the name comes from the merchant if
 * present, else the brand, else the user. Holders keep only a weak reference to the adapter and
 * read its items and listener at click time.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.User;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class PostTaggedAdapter extends RecyclerView.Adapter {

    private List<PostOwnerInfo> items;
    /**
     * Package-visible so that MerchantTagViewHolder can read it when a row is clicked.
     */
    TagSelectListener listener;
    public PostTaggedAdapter() {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMerchantTag((MerchantTagViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMerchantTagViewHolder(parent, viewType);
    }

    public MerchantTagViewHolder createMerchantTagViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.merchant_post_detail_item, parent, false);
        return new MerchantTagViewHolder(view, this);
    }

    public void bindMerchantTag(final MerchantTagViewHolder holder, int position) {


        // Precedence runs merchant, then brand, then user, so an owner with both a merchant and a
        // brand shows the merchant name.
        Merchant merchant = items.get(position).getMerchant();
        Brand brand = items.get(position).getBrand();
        User user = items.get(position).getUser();
        if (merchant != null) {
            holder.tvMerchantName.setText(merchant.getMerchantName());
        } else if (brand != null) {
            holder.tvMerchantName.setText(brand.getBrandName());
        } else {
            holder.tvMerchantName.setText(user.getDisplayName());
        }


    }

    public static class MerchantTagViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvMerchantName)
        TextView tvMerchantName;

        protected Unbinder unbinder;
        WeakReference<PostTaggedAdapter> adapterRef;

        MerchantTagViewHolder(View itemView, PostTaggedAdapter adapter) {
            super(itemView);
            // The weak reference lets the adapter be collected while the holder still exists; once
            // the adapter is gone, clicks do nothing.
            adapterRef = new WeakReference<>(adapter);
            unbinder = ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new MerchantTagClickListener(this));
        }

        /**
         * Uses getLayoutPosition, the row as it is currently laid out, to pick the item that goes
         * to the adapter's listener.
         */
        final void onItemClicked(View clickedView) {
            if (adapterRef != null && adapterRef.get() != null) {
                adapterRef.get().listener.onTagSelected(adapterRef.get().items.get(getLayoutPosition()));
            }
        }
    }

    public interface TagSelectListener
    {
        void onTagSelected(PostOwnerInfo postOwnerInfo);
    }

    @Override
    public int getItemCount() {
        // A null item list counts as zero rows.
        return items == null ? 0 : items.size();
    }
}
