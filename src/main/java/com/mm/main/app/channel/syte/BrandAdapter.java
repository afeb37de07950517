/*
 * Feeds a horizontal list of brand logos to a RecyclerView. Each row inflates
 * item_horizontal_brand, sets a fixed aspect ratio on its image and loads the brand's large logo,
 * resized to small, with a placeholder. It also attaches tracking data from an optional list that
 * runs parallel to the brands. Taps go through a BrandClickListener that holds the row position
 * and calls back into onBrandClicked, which opens the brand page through the URL router.
 */
package com.mm.main.app.channel.syte;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.tracking.ComponentVid;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.view.RatioImageView;
import com.mm.storefront.app.R;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter {

    class BrandViewHolder extends RecyclerView.ViewHolder {

        RatioImageView imageView;

        public BrandViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
        }
    }

    private List<Brand> brands;

    private Context context;

    /**
     * Aspect ratio given to every logo image, 55/38 ≈ 1.447, and set again on each bind because
     * holders are recycled.
     */
    private float ratio = 55f / 38;

    private List<ComponentVid> cells;

    public BrandAdapter(Context context, List<Brand> brands) {
        this.brands = brands;
        this.context = context;
    }
    public void setCells(List<ComponentVid> cells){
        this.cells = cells;
    }
    /**
     * Returns the tracking entry at the brand's index, or null when no list was set or the list is
     * shorter; with 3 entries, position 4 gets null.
     */
    private ComponentVid getCell(int position) {
        ComponentVid cell = null;
        if (cells != null && cells.size() > position) {
            cell = cells.get(position);
        }
        return cell;
    }

    public BrandViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_horizontal_brand, parent, false);
        return new BrandViewHolder(view);
    }

    public void bindHolder(BrandViewHolder holder, final int position) {
        UITrackHelper.setViewData(holder.itemView,getCell(position));
        holder.imageView.setmRatio(ratio);
        String imageUrl = ImageUrlUtil.buildResizedImageUrl(brands.get(position).getLargeLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand);
        ImageLoader.getInstance().loadImageWithContextPlaceholder(context, imageUrl, R.drawable.img_post_placeholder, holder.imageView);
        // A new listener per bind captures this position and replaces the one left on the recycled
        // view by an earlier bind.
        holder.itemView.setOnClickListener(new BrandClickListener(this,position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BrandViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null brand list counts as empty, so nothing is inflated or bound.
        if (brands == null) {
            return 0;
        } else {
            return brands.size();
        }
    }

    final void onBrandClicked(int position, View view) {
        // The brand id is appended to a fixed page address, so position must still be valid in
        // brands when the tap arrives.
        String url = "https://m.shop.example/#/brand/" + brands.get(position).getBrandId();
        UrlRouter.getInstance().openUrl(url);
    }
}
