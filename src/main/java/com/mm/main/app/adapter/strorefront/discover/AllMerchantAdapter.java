/*
 * Lists merchants in a RecyclerView with a loading row after them: while the end has not been
 * reached, the item count is one more than the merchant list and the extra last position maps to a
 * footer view type. Callers set merchants with setMerchants and mark the last page with
 * setReachedEnd, which drops the footer. Taps on a merchant row go to a listener the adapter holds
 * only weakly.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.adapter.strorefront.post.PostBaseViewHolder;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AllMerchantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Merchant> merchants;
    private boolean reachedEnd = false;
    protected Context context;
    /**
     * Weak, so the adapter does not keep the listener alive; once it is collected, taps are
     * ignored.
     */
    private WeakReference<MerchantSelectListener> listenerRef;


    public AllMerchantAdapter(Context context,  List<Merchant> merchants, MerchantSelectListener listener) {
        this.merchants = new ArrayList<>(merchants);
        this.context = context;
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // 4001 is a merchant row and 4002 the loading footer, matching getItemViewType.
            case 4001:
                return new MerchantViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.all_merchant_item, parent, false));
            case 4002:
                return new PostBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.footer_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 4001:
                // The size check keeps a position at or past the end of the list, such as the
                // footer's, from reading merchants.
                if (holder instanceof  MerchantViewHolder && merchants != null && position < merchants.size()) {
                    ((MerchantViewHolder) holder).bind(position, merchants.get(position), listenerRef);
                }
                return;
            case 4002:
            default:
                return;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A loading footer follows the last merchant until the end is reached
        if (!reachedEnd && merchants != null && position > 0 && position == merchants.size())  {
            // Example: 5 merchants with reachedEnd false give 6 items, and only position 5 reaches
            // this branch; an empty list has no items, so no footer appears on its own.
            return 4002;
        } else {
            return 4001;
        }
    }

    @Override
    public int getItemCount() {
        if (merchants != null) {
            // An empty list shows nothing, not even the loading footer, whatever reachedEnd holds.
            if (merchants.isEmpty()) {
                return 0;
            } else {
                return  !reachedEnd ? merchants.size() + 1 : merchants.size();
            }
        } else {
            return 0;
        }
    }

    public void setMerchants(List<Merchant> merchants) {
        // The list is copied and reachedEnd keeps its value, so callers turn the footer off
        // separately.
        this.merchants = new ArrayList<>(merchants);
        notifyDataSetChanged();
    }

    public void setReachedEnd(boolean reachedEnd) {
        this.reachedEnd = reachedEnd;
        notifyDataSetChanged();
    }

    public void clear() {
        if (merchants != null) {
            merchants.clear();

            // Resetting reachedEnd lets the footer return once new merchants are set after a
            // clear.
            reachedEnd = false;
            notifyDataSetChanged();
        }
    }

    public static class MerchantViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvNameInvariant)
        TextView tvNameInvariant;
        @BindView(R.id.imgMerchantLogo)
        ImageView imgMerchantLogo;

        public MerchantViewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }

        public void bind(int position, Merchant merchant, WeakReference<MerchantSelectListener> listenerRef){
            // Returns before touching any view when the merchant is null.
            if (merchant == null) return;
            String imagePath = merchant.getHeaderLogoImage();

            String imageUrl = ImageUrlUtil.buildResizedImageUrl(imagePath, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
            // A null or empty URL skips loading and shows the placeholder.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.img_post_placeholder_small, imgMerchantLogo);
            } else {
                imgMerchantLogo.setImageResource(R.drawable.img_post_placeholder_small);
            }


            tvName.setText(merchant.getMerchantName());
            tvNameInvariant.setText(merchant.getMerchantNameInvariant());

            itemView.setOnClickListener(view -> onMerchantClicked(listenerRef, merchant, view));
        }

        /**
         * Static and passed the weak reference, so the click lambda captures no strong reference
         * to the listener, and a collected listener makes the tap do nothing.
         */
        static final void onMerchantClicked(WeakReference<MerchantSelectListener> listenerRef, Merchant merchant, View view) {
            if (listenerRef != null && listenerRef.get() != null){
                listenerRef.get().onMerchantSelected( merchant);

            }
        }
    }

    public interface MerchantSelectListener {
        void onMerchantSelected(Merchant merchant);
    }


}
