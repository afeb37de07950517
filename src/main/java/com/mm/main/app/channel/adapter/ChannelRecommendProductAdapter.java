/*
 * Lays out product styles as RecyclerView cells, each a third of the screen width after fixed
 * spacing. Cell content comes from the styles list, while tracking ids come from a separate
 * ComponentData list set through setItems and looked up by the same position. Each style gets
 * either a sale discount label or a fixed label, and clicks go to the registered listener with the
 * position and the style's SKU id.
 */
package com.mm.main.app.channel.adapter;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.uikit.tracking.ComponentVid;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.schema.Style;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.ImageUrlUtil.ImageSize;
import com.mm.main.app.utils.ImageUrlUtil.ImageType;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelRecommendProductAdapter extends RecyclerView.Adapter {

    private Context context;
    private int itemWidth;
    private int screenWidth;
    private ProductClickListener clickListener;
    /**
     * Two 15dp and two 6dp gaps, each rounded to pixels; at a density of 2 that is 30*2 + 12*2 =
     * 84 px.
     */
    private int spacing = DensityUtils.dipToPxRounded(15.0F) * 2 + DensityUtils.dipToPxRounded(6.0F) * 2;

    public ChannelRecommendProductAdapter(Context context, List<Style> styles) {
        this.context = context;
        // Copied, so later changes to the caller's list do not reach the adapter; a null list
        // throws here.
        this.styles = new ArrayList<>(styles);

        screenWidth = DensityUtils.getScreenWidth();
        // For example, a 1080 px screen with 84 px of spacing gives (1080 - 84) / 3 = 332 px per
        // cell, which ProductHolder applies.
        itemWidth = (screenWidth - spacing) / 3;
    }

    public void setItems(List<ComponentData> items) {
        this.items = items;
    }

    private List<Style> styles;

    private List<ComponentData> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_recommend_product, parent, false);
        return new ProductHolder(view, this);
    }

    private ComponentVid getVidAt(int position) {
        // A missing or too-short items list gives a null tracking id instead of an exception.
        if (items != null && items.size() > position) {
            ComponentData data = items.get(position);
            ComponentVid vid = data.getVid();
            return vid;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ComponentVid vid = getVidAt(position);
        UITrackHelper.setViewData(holder.itemView, vid);

        ProductHolder productHolder = (ProductHolder)holder;
        final Style style = styles.get(position);
        if (style != null) {
            productHolder.itemView.setEnabled(true);
            productHolder.productName.setText(style.getDefaultSku().getSkuName());
            productHolder.brandNameTv.setText(style.getBrandName());

            // The discount label needs a positive sale price and the server time inside the sale
            // window; otherwise a fixed label is shown.
            if (style.getPriceSale() > 0 && ServerTimeManager.getInstance().isWithinPeriod(style.getSaleFrom(), style.getSaleTo(), true)) {
                // The sale-to-retail ratio is scaled to a percentage, rounded, then divided by ten
                // for one decimal, so a ratio of 0.83 gives 83 and then 8.3. Results are held
                // between 0.1 and 9.9, so a tiny ratio never shows 0 and full price never shows
                // 10.
                float discount = Math.round((float) (style.getPriceSale() / style.getPriceRetail() * 100)) / 10f;
                if (discount == 0.0) {
                    discount = 0.1f;
                }else if (discount > 9.9){
                    discount = 9.9f;
                }
                productHolder.contentTv.setText(discount+"折");
            }else {
                productHolder.contentTv.setText("热卖");
            }

            String imageUrl = ImageUrlUtil.buildResizedImageUrl(style.getImageOfDefaultSku(), ImageSize.Small, ImageType.Product);
            ImageLoader.getInstance().loadImageWithContextPlaceholder(context, imageUrl, R.drawable.img_post_placeholder, productHolder.imageIv);
        } else {
            productHolder.itemView.setEnabled(false);
            productHolder.itemView.setOnClickListener(null);
        }

        productHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CodeInjectPluginAgent.trackView(v);
                // Clicks do nothing until setOnProductClickListener has supplied a listener.
                if (clickListener != null) {
                    clickListener.onItemClick(position, style.getSkuId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (styles == null)
            return 0;
        return styles.size();
    }

    static class ProductHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.product_name_tv)
        TextView productName;

        @BindView(R.id.brand_name_tv)
        TextView brandNameTv;

        @BindView(R.id.content_tv)
        TextView contentTv;

        @BindView(R.id.product_image)
        ImageView imageIv;

        @BindView(R.id.layout_product_banner)
        RelativeLayout imageLayout;

        protected Unbinder unbinder;

        ProductHolder (View view, ChannelRecommendProductAdapter adapter) {
            super(view);

            unbinder = ButterKnife.bind(this, view);

            // The view was inflated with its parent, so it already has layout params and every
            // cell's width can be set directly to the computed itemWidth.
            view.getLayoutParams().width = adapter.itemWidth;
        }


    }

    public void setOnProductClickListener(ProductClickListener listener) {
        clickListener = listener;
    }

    public interface ProductClickListener {
        void onItemClick(int position, String skuId);
    }
}
