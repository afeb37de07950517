/*
 * Shows a list of account settings, one row each, with a title, a content text and an arrow. The
 * arrow is hidden for two item kinds. The list is copied once at construction. Every row gets the
 * same click listener, and the row's position is stored as the view tag so the listener can tell
 * which row was tapped. The listener is attached only while binding, so `setItemClickListener`
 * must be called before rows are bound for them to react.
 */
package com.mm.main.app.adapter.strorefront.setting;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.checkout.AccountSettingItem;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class AccManagementRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AccountSettingItem> items;

    private View.OnClickListener listener;

    public AccManagementRvAdapter(List<AccountSettingItem> s) {
        // The copy is shallow: later adds or removals in the caller's list do not reach the
        // adapter, but the same item objects are shared. A null list throws here.
        items = new ArrayList<>(s);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ViewHolderItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_text_arrow, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolderItem vh = (ViewHolderItem) holder;

        // A missing or null item skips the whole bind, so a recycled holder keeps whatever title,
        // content and arrow state it showed before.
        AccountSettingItem item = (items == null || items.size() <= position || items.get(position) == null) ? null : items.get(position);

        if (item == null) {return;}

        // `INVISIBLE` rather than `GONE` keeps the arrow's space, so the texts of these rows line
        // up with the other rows.
        if (AccountSettingItem.ItemKind.CHANGE_USERNAME.equals(items.get(position).getKind()) || AccountSettingItem.ItemKind.WECHAT_USERNAME
                .equals(items.get(position).getKind()))
            vh.imgArrow.setVisibility(View.INVISIBLE);
        else
            vh.imgArrow.setVisibility(View.VISIBLE);

        vh.tvSettingTitle.setText(items.get(position).getTitle());

        vh.tvSettingContent.setText(items.get(position).getContent());

        // If no listener has been set yet, this passes null and the row is not clickable.
        vh.itemView.setOnClickListener(listener);

        // The tag is the boxed position at bind time. It goes stale if items move without a
        // rebind.
        vh.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Binds its three views through ButterKnife in the constructor and keeps the returned
     * unbinder.
     */
    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.setting_title)
        TextView tvSettingTitle;

        @BindView(R.id.setting_content)
        TextView tvSettingContent;

        @BindView(R.id.arrow)
        ImageView imgArrow;

        public ViewHolderItem(View v) {
            super(v);
            unbinder = ButterKnife.bind(this, v);
        }
    }
}
