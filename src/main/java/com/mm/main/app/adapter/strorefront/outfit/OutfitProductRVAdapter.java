/*
 * Shows a grid of skus with product image, brand emblem, name and price, and records an analytics
 * impression for each row it binds. A sku that already has a name is drawn at once through
 * bindProductDetails. A sku without a name first triggers a style search by sku id; the list entry
 * is replaced by the sku found in the result, and then whatever row the holder shows by that time
 * is drawn. The adapter's list is handed to each holder at bind time so bindPrice reads the same
 * entries. Clicks go to an AdapterView-style item listener and to a NewsFeedListener, when either
 * is set.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.newsfeed.NewsFeedListener;
import com.mm.main.app.activity.storefront.outfit.ProductSelectActivity;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.BrandCache;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class OutfitProductRVAdapter extends RecyclerView.Adapter<OutfitProductRVAdapter.ProductViewHolder> {
	private Context context;
	private List<Sku> skus;
	private AdapterView.OnItemClickListener onItemClickListener;
	private NewsFeedListener skuSelectListener;
	/**
	 * Written into every impression Track; the constructor sets it.
	 */
	private String viewKey = "";
	/**
	 * Chooses the position location in impressions: WISH_LIST gives the wishlist tag, and any
	 * other value gives the cart tag.
	 */
	ProductSelectActivity.PageType listType;

	@Override
	public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createProductViewHolder(parent, viewType);
	}

	public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.outfit_item_layout, parent, false);
		// The holder gets a copy of the current list; bindProductDetails later swaps in the
		// adapter's own list before prices are read.
		return new ProductViewHolder(context, v, skus);
	}

	@Override
	public void onBindViewHolder(ProductViewHolder holder, int position) {
		bindProductViewHolder(holder, position);
	}

	/**
	 * A null or empty name marks a sku whose details are not loaded yet. Each bind of such a row
	 * sends a new search, because the entry is replaced only when a search returns.
	 */
	public void bindProductViewHolder(ProductViewHolder holder, int position) {
		Sku sku = skus.get(position);
		if (!TextUtils.isEmpty(sku.getSkuName())) {
			bindProductDetails(holder, position);
			return;
		}

		// Sku details are missing, so look them up by sku id before binding
		ServiceProvider.getInstance().getSearchApi().getStyleSearch(sku.getSkuId().toString())
				.enqueue(new ApiCallback<SearchResponse>(context) {
					@Override
					public void onSuccess(Response<SearchResponse> response) {
                        if (response.isSuccessful()) {

                            List<Style> styles = response.body().getPageData();

                            if (styles != null && styles.size() > 0) {

                                Style style = styles.get(0);
                                // Copies the product image, brand image, brand name and sale flag
                                // from the style onto the matching sku; the product image is
                                // chosen by the sku's color key.
                                Sku updatedSku = style.getSkuFromSkuId(sku.getSkuId());
                                updatedSku.setProductImage(style.getImageKey(updatedSku.getColorKey()));
                                updatedSku.setBrandImage(style.getBrandHeaderLogoImage());
                                updatedSku.setBrandName(style.getBrandName());
                                updatedSku.setIsSale(style.getIsSale());

                                // Uses the sku's current index in the list because rows may have
                                // moved while the request was in flight.
                                int index = skus.indexOf(sku);
                                // If the original sku is no longer in the list, for example after
                                // setSkus, the result is dropped.
                                if (index >= 0) {
                                    skus.set(index, updatedSku);
                                }
                            }
                        }
						// Runs whether or not the search succeeded. The holder's current adapter
						// position is used because the holder may now show another row, and
						// NO_POSITION skips binding. bindProductDetails is called directly, so a
						// sku still without a name is drawn as it is rather than searched again.
						int currentPosition = holder.getAdapterPosition();
						if (currentPosition != RecyclerView.NO_POSITION) {
							bindProductDetails(holder, currentPosition);
						}

					}
				});

	}

	/**
	 * Order matters: holder.skus must point at the adapter's list before bindPrice reads the entry
	 * at this position. Each call records a new impression, so rebinding the same row records it
	 * again.
	 */
	private void bindProductDetails(ProductViewHolder holder, int position) {
		final Sku sku = skus.get(position);
		holder.itemView.setOnClickListener(new ProductClickListener(this, holder, sku));

		holder.skus = skus;
		holder.bindPrice(position);

		String url = ImageUrlUtil.buildResizedImageUrl(sku.getProductImage(),
				ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Product);
		ImageLoader.getInstance().loadImage(url, holder.ImgProduct);

		String brandEmblemUrl = ImageUrlUtil.buildResizedImageUrl(sku.getBrandImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand);
		ImageLoader.getInstance().loadImage(brandEmblemUrl, holder.ImgProductBrand);

		trackImpression(sku, position);
	}

	final void onProductClick(ProductViewHolder holder, Sku sku, View v) {
		if (onItemClickListener != null) {
			// The parent AdapterView argument is null because the list is a RecyclerView; position
			// and id are taken from the holder at click time.
			onItemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), getItemId(holder.getAdapterPosition()));
		}

		if (skuSelectListener != null) {
			skuSelectListener.onSkuClick(sku, null);
		}
	}

	public OutfitProductRVAdapter(Context context, List<Sku> skus, String viewKey, ProductSelectActivity.PageType pageType) {
		this.context = context;
		setSkus(skus);
		this.viewKey = viewKey;
		this.listType = pageType;
	}

	public String getViewKey() {
		return viewKey;
	}

	public List<Sku> getSkus() {
		// Returns a copy, so callers that change it do not change the adapter's rows.
		return new ArrayList<>(this.skus);
	}

	public void setSkus(List<Sku> skus) {
		// The input is copied before clearing, so passing the adapter's own list object does not
		// empty it. The first notify runs with the list empty and the second after refilling. A
		// null argument fails on this copy.
		List<Sku> tempSkus = new ArrayList<>(skus);
		if (this.skus == null) {
			this.skus = new ArrayList<>();
		}
		this.skus.clear();
		notifyDataSetChanged();

		this.skus.addAll(tempSkus);
		notifyDataSetChanged();
	}


	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@Override
	public int getItemCount() {
		return skus.size();
	}

	/**
	 * Looks up the merchant and brand from caches by the sku's ids and builds an impression Track,
	 * using empty strings for missing codes and for the parent, author and referrer fields. The
	 * key returned by AnalyticsManager.record is stored on the sku. The position index is the
	 * adapter position as a string, for example "3" for the fourth row.
	 */
	public void trackImpression(Sku skuToWrite, int position) {
		Merchant merchant = MerchantRepository.getInstance().findMerchant(skuToWrite.getMerchantId().intValue());
		Brand brand = BrandCache.getInstance().findBrandById(skuToWrite.getBrandId());
		String positionLocationString = "";
		if (listType == ProductSelectActivity.PageType.WISH_LIST) {
			positionLocationString = "Editor-ProductTag-Wishlist";
		} else {
			positionLocationString = "Editor-ProductTag-Cart";
		}
		Track impressionTrack = new Track(AnalyticsApi.Type.Impression)
				.setViewKey(this.getViewKey())
				.setImpressionType("Product")
				.setImpressionRef(skuToWrite != null ? skuToWrite.getStyleCode() : "")
				.setImpressionVariantRef(skuToWrite != null ? skuToWrite.getSkuCode() : "")
				.setImpressionDisplayName(skuToWrite != null ? skuToWrite.getSkuName() : "")
				.setPositionLocation(positionLocationString)
				.setPositionComponent("Grid")
				.setPositionIndex(String.valueOf(position))
				.setMerchantCode(merchant != null ? merchant.getMerchantCode() : "")
				.setBrandCode(brand != null ? brand.getBrandCode() : "")
				.setParentType("")
				.setParentRef("")
				.setAuthorType("")
				.setAuthorRef("")
				.setReferrerType("")
				.setReferrerRef("");

		String impressionKey = AnalyticsManager.getInstance().record(impressionTrack);
		skuToWrite.setImpressionKey(impressionKey);
	}

	/**
	 * Keeps a sku list, copied when the holder is created and replaced by the adapter's list at
	 * each binding, and bindPrice reads from that list.
	 */
	public static class ProductViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.product_image)
		ImageView ImgProduct;

		@BindView(R.id.product_brand_image)
		ImageView ImgProductBrand;

		@BindView(R.id.product_name)
		TextView tvProductName;

		@BindView(R.id.retailPrice)
		TextView retailPrice;

		@BindView(R.id.salesPrice)
		TextView salesPrice;

		protected Unbinder unbinder;
		List<Sku> skus;
		private Context context;

		public ProductViewHolder(Context context, View v, List<Sku> passedData) {
			super(v);
			this.context = context;
			unbinder = ButterKnife.bind(this, v);
			this.skus = new ArrayList<>(passedData);
			salesPrice.setVisibility(View.GONE);
			retailPrice.setVisibility(View.GONE);
			tvProductName.setVisibility(View.GONE);

			// The image is one grid column wide, and its height is derived from that width by
			// DensityUtils.scale with a fixed factor, so every product image has the same
			// proportions. Name and prices stay hidden until bindPrice.
			int width = DensityUtils.getColumnWidth();
			RelativeLayout.LayoutParams computedItemLayoutParams = new RelativeLayout.LayoutParams(width, DensityUtils.scale(width, 1.1666666f));
			ImgProduct.setLayoutParams(computedItemLayoutParams);
		}

		private void bindPrice(int pos) {

			salesPrice.setVisibility(View.VISIBLE);
			retailPrice.setVisibility(View.VISIBLE);
			tvProductName.setVisibility(View.VISIBLE);
			tvProductName.setText(skus.get(pos).getSkuName());
			Sku sku = skus.get(pos);
			// The sale price is shown only when it is above zero and the server time lies within
			// the sale window. A priceSale of 0 always takes the else branch and shows the retail
			// price alone.
			if (sku.getPriceSale() > 0 &&
					ServerTimeManager.getInstance().isWithinPeriod(sku.getSaleFrom(), sku.getSaleTo(), sku.getIsSale() != 0)) {

				salesPrice.setText(PriceFormatUtil.formatCurrency(sku.getPriceSale()));
				salesPrice.setTextColor(ContextCompat.getColor(context, R.color.primary1));
				retailPrice.setVisibility(View.VISIBLE);
				retailPrice.setText(PriceFormatUtil.formatCurrency(sku.getPriceRetail()));
				// The strike-through marks the retail price as replaced by the sale price. The
				// else branch removes the flag because a recycled holder may still carry it from a
				// sale row.
				retailPrice.setPaintFlags(retailPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			} else {
				retailPrice.setText(PriceFormatUtil.formatCurrency(sku.getPriceRetail()));
				retailPrice.setTextColor(ContextCompat.getColor(context, R.color.secondary2));
				retailPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				retailPrice.setPaintFlags(retailPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				salesPrice.setVisibility(View.GONE);

			}

		}
	}
}
