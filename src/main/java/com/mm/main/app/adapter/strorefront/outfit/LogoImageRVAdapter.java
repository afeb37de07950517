/*
 * Shows a row of merchant logos followed by brand logos in a RecyclerView and reports taps on them
 * to an OnLogoClickListener. The constructor fills merchants, brands and logoItems, where
 * logoItems holds one entry per merchant and then one per brand, and merchantCount marks the
 * boundary between them. Binding compares the position with merchantCount to choose the merchant
 * or brand list and the image type. addMerchant and removeMerchant keep that boundary in step by
 * changing only the merchant part. Each change calls notifyDataSetChanged, so the whole list is
 * rebound.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.checkout.LabelItem;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class LogoImageRVAdapter extends RecyclerView.Adapter<LogoImageRVAdapter.LogoImageViewHolder> implements RecyclerView.OnItemTouchListener {
    /**
     * Ordered as all merchant entries, then all brand entries; its size is the item count.
     */
    private List<LabelItem> logoItems = new ArrayList<>();

    private List<Merchant> merchants = new ArrayList<>();
    private List<Brand> brands = new ArrayList<>();
    /**
     * Number of leading merchant entries in logoItems; each shown change keeps it equal to
     * merchants.size().
     */
    private int merchantCount = 0;

    private OnLogoClickListener listener;

    public LogoImageRVAdapter(Context context, List<Merchant> merchantList, List<Brand> brandList, OnLogoClickListener listener) {
        populateItems(merchantList, brandList);

        this.listener = listener;
    }

    /**
     * Null or empty lists are skipped, so merchantCount stays 0 without merchants. With two
     * merchants and three brands, logoItems holds five entries and merchantCount is 2.
     */
    private void populateItems(List<Merchant> merchantList, List<Brand> brandList) {
        if (merchantList != null && !merchantList.isEmpty()) {
            merchants.addAll(merchantList);
            for (Merchant merchant : merchantList) {
                logoItems.add(new LabelItem(merchant.getMerchantId(), merchant.getHeaderLogoImage()));
            }
            merchantCount = merchantList.size();
        }

        if (brandList != null && !brandList.isEmpty()) {
            brands.addAll(brandList);
            for (Brand brand : brandList) {
                logoItems.add(new LabelItem(brand.getBrandId(), brand.getSmallLogoImage()));
            }
        }
    }

    public List<Merchant> getMerchants() {
        return merchants;
    }

    /**
     * Appends to merchants but inserts the logo at index merchantCount in logoItems, so it lands
     * after the existing merchant logos and before the first brand logo. With 2 merchants and 3
     * brands it goes to index 2, and merchantCount becomes 3.
     */
    public void addMerchant(Merchant merchant) {
        merchants.add(merchant);
        LabelItem logo = new LabelItem(merchant.getMerchantId(), merchant.getHeaderLogoImage());
        logoItems.add(merchantCount, logo);
        merchantCount++;
        notifyDataSetChanged();
    }

    /**
     * Matches by merchant id. Merchant logos fill the first merchantCount slots of logoItems in
     * the same order as merchants, so the index found is also the logo's index. No match leaves
     * everything unchanged.
     */
    public void removeMerchant(Merchant merchant) {
        // Find the index of the merchant
        int index = -1;
        for (int i = 0; i < merchants.size(); i++) {
            if (merchants.get(i).getMerchantId() == merchant.getMerchantId()) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            merchants.remove(index);
            logoItems.remove(index);
            merchantCount--;
            notifyDataSetChanged();
        }
    }

    @Override
    public LogoImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLogoViewHolder(parent, viewType);
    }

    public LogoImageViewHolder createLogoViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.logo_item, parent, false);
        return new LogoImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LogoImageViewHolder holder, int position) {
        bindLogoViewHolder(holder, position);
    }

    /**
     * With merchantCount 2, position 1 reads merchants[1] and position 3 reads brands[1] (3 minus
     * 2). The logo item's text is passed to the URL builder as the image key.
     */
    public void bindLogoViewHolder(LogoImageViewHolder holder, int position) {
        // Merchant logos come first, followed by brand logos
        if (position < merchantCount) {
            String url = ImageUrlUtil.buildResizedImageUrl(logoItems.get(position).getText(),
                    ImageUrlUtil.ImageSize.Small,
                    ImageUrlUtil.ImageType.Merchant);
            ImageLoader.getInstance().loadImage(url, holder.imgLogo);

            Merchant merchant = merchants.get(position);
            // A new click listener is set on every bind, replacing the one left from the holder's
            // previous row.
            holder.itemView.setOnClickListener(new MerchantClickListener(this, merchant));
        } else {
            String url = ImageUrlUtil.buildResizedImageUrl(logoItems.get(position).getText(),
                    ImageUrlUtil.ImageSize.Small,
                    ImageUrlUtil.ImageType.Brand);
            ImageLoader.getInstance().loadImage(url, holder.imgLogo);

            Brand brand = brands.get(position - merchantCount);
            holder.itemView.setOnClickListener(new BrandClickListener(this, brand));
        }
    }

    /**
     * Does nothing when no listener has been set.
     */
    final void onMerchantItemClick(Merchant merchant, View v) {
        if (listener != null) {
            listener.onMerchantClick(merchant);
        }
    }

    final void onBrandItemClick(Brand brand, View v) {
        if (listener != null) {
            listener.onBrandClick(brand);
        }
    }

    @Override
    public int getItemCount() {
        return logoItems.size();
    }

    /**
     * Returns false, so touch events are never intercepted and reach the list's children; the
     * other two touch callbacks do nothing.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public void setListener(OnLogoClickListener listener) {
        this.listener = listener;
    }

    public interface OnLogoClickListener {
        void onMerchantClick(Merchant merchant);

        void onBrandClick(Brand brand);
    }

    /**
     * ButterKnife.bind fills imgLogo through the generated binding, and the Unbinder it returns is
     * kept so the view can be released later.
     */
    public static class LogoImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgLogo)
        ImageView imgLogo;

        protected Unbinder unbinder;

        LogoImageViewHolder(View v) {
            super(v);
            unbinder = ButterKnife.bind(this, v);
        }
    }
}
