/*
 * Builds the checkout list from a flat list of ListItem2 rows, one view type per ItemType.
 * getItemViewType returns the row's ItemType ordinal, and onCreateViewHolder turns it back into a
 * type, inflates that row's layout and wraps it in a holder whose fields ButterKnife fills.
 * onBindViewHolder then sends each holder to the bind method for its type. The bind methods attach
 * the owner's click listeners and TextWatcher along with tags (a position, a Style, a Merchant, or
 * a Bundle of position and color or size) that tell the listener which row was touched. The
 * setters do not rebind, so a listener set after rows are bound reaches those rows only on their
 * next bind.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.adapter.strorefront.product.ProductColorSizeFilter;
import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.SkuMatrix;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.checkout.ListItem2;
import com.mm.main.app.checkout.SerializableWrapper;
import com.mm.main.app.fragment.CheckoutFragment;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.ProductSize;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.FlowLayout;
import com.mm.main.app.view.MMPriceView;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CheckoutListAdapter extends AnalysableRecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Private copy made by the constructor and by setItems, so later changes to the caller's list
	 * are not seen until setItems runs again; the ListItem2 objects themselves are shared.
	 */
	private List<ListItem2> items;
	/**
	 * Each listener is null until its setter runs, and a bind made while it is null attaches no
	 * listener to that view.
	 */
	private View.OnClickListener colorClickListener;
	private View.OnClickListener sizeClickListener;
	private View.OnClickListener quantityIncreaseListener;
	private View.OnClickListener quantityDecreaseListener;
	private View.OnClickListener checkBoxClickListener;
	private View.OnClickListener productInfoClickListener;
	private View.OnClickListener sizeChartClickListener;
	private View.OnClickListener couponClickListener;

	/**
	 * One watcher for all quantity fields. When it is a CheckoutFragment.QuantityWatcher, the
	 * adapter keeps telling it which position and EditText the next change belongs to.
	 */
	private TextWatcher textWatcher;

	public CheckoutListAdapter(List<ListItem2> items) {
		this.items = new ArrayList<>(items);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// viewType is the ordinal returned by getItemViewType, so ItemType.valueOf maps it back to
		// the row type.
		ListItem2.ItemType type = ListItem2.ItemType.valueOf(viewType);
		View view;
		switch (type) {
			case TYPE_MERCHANT:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_multiple_merchant_item_view, parent, false);
				return new MerchantViewHolder(view);
			case TYPE_COLOR:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item_view, parent, false);
				return new ColorViewHolder(view);
			case TYPE_SIZE:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.size_item_view, parent, false);
				return new SizeViewHolder(view);
			case TYPE_QUANTITY:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quantity_item_view, parent, false);
				final QuantityViewHolder quantityHolder = new QuantityViewHolder(view);
				// Registered once per holder at creation, before bindQuantity first adds the
				// shared watcher, so on each edit this listener runs first and points the watcher
				// at this row.
				quantityHolder.editTextQuantity.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						// NO_POSITION means the holder is not currently tied to a row, and the
						// watcher is then left as it was.
						int pos = quantityHolder.getAdapterPosition();
						if (pos != RecyclerView.NO_POSITION && textWatcher instanceof CheckoutFragment.QuantityWatcher) {
							CheckoutFragment.QuantityWatcher quantityWatcher = (CheckoutFragment.QuantityWatcher) textWatcher;
							quantityWatcher.setPosition(pos);
							quantityWatcher.setEditText(quantityHolder.editTextQuantity);
						}
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				return quantityHolder;
			case TYPE_SUMMARY:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_multiple_summary_item_view, parent, false);
				return new SummaryViewHolder(view);
			case TYPE_BIG_DIVIDER:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.divider_multiple_checkout, parent, false);
				return new DividerViewHolder(view);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// The type, and the index passed to each bind method, come from the holder's adapter
		// position rather than the position argument.
		ListItem2.ItemType type = ListItem2.ItemType.valueOf(getItemViewType(viewHolder.getAdapterPosition()));

		switch (type) {
			case TYPE_MERCHANT:
				bindMerchant((MerchantViewHolder) viewHolder, viewHolder.getAdapterPosition());
				break;
			case TYPE_COLOR:
				bindColor((ColorViewHolder) viewHolder, viewHolder.getAdapterPosition());
				break;
			case TYPE_SIZE:
				bindSize((SizeViewHolder) viewHolder, viewHolder.getAdapterPosition());
				break;
			case TYPE_QUANTITY:
				bindQuantity((QuantityViewHolder) viewHolder, viewHolder.getAdapterPosition());
				break;
			case TYPE_SUMMARY:
				bindSummary((SummaryViewHolder) viewHolder, viewHolder.getAdapterPosition());
				break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the ordinal ties view type ids to the declaration order of ItemType, and both
		// create and bind decode it the same way.
		return items.get(position).getType().ordinal();
	}

	@Override
	public int getItemCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}


	private void bindMerchant(MerchantViewHolder viewHolder, int position) {
		// The separator shows on every merchant row except the first list entry. A merchant header
		// at position 0 gets none, and one at position 6 shows it.
		viewHolder.grayEffect.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
		ListItem2 merchantItem = items.get(position);
		Style style = merchantItem.getStyle();
		// Without a style, or with a style that has no merchant, the method stops after the
		// separator and leaves the other views as they are.
		if (style == null) return;
		Merchant merchant = style.getMerchant();
		if (merchant == null) return;

		if (viewHolder.btnCoupon != null) {
			// The Merchant goes in the tag so couponClickListener can read it from the clicked
			// view.
			viewHolder.btnCoupon.setTag(merchant);
			viewHolder.btnCoupon.setOnClickListener(couponClickListener);
		}

		if (viewHolder.imageView != null) {
			// The header logo is requested as a small, merchant-type resized URL.
			String imageUrl = ImageUrlUtil.buildResizedImageUrl(merchant.getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
			ImageLoader.getInstance().loadImage(imageUrl, viewHolder.imageView);
		}

		viewHolder.textViewDesc.setText(merchant.getMerchantName());
	}

	private void bindColor(ColorViewHolder viewHolder, int position) {
		// The row's style and its SkuMatrix are used without null checks, so color rows need both.
		final Style style = items.get(position).getStyle();
		final List<ImageData> colorImages = style.getColorImageList();
		viewHolder.flowLayout.setVisibility(View.VISIBLE);
		viewHolder.textViewColorLabel.setVisibility(View.GONE);
		SkuMatrix skuMatrix = style.getProductAvailabilityHelper();
		ProductColorSizeFilter selection = style.getProductSelection();
		// Without a stored selection, a new empty filter means no circle counts as selected.
		// Because that filter is never put on the style, the setColors(null) below changes only a
		// selection the style already holds.
		if (selection == null) selection = new ProductColorSizeFilter();
		// The holder may be recycled from another row, so its old circles are removed before the
		// new set is built.
		viewHolder.flowLayout.removeAllViews();

		List<SerializableWrapper<ProductColor>> colorWrappers;

		colorWrappers = skuMatrix.getColors();
		// narrow the matrix to the currently selected size, if any
		if (selection.getSizes() == null)
			skuMatrix.getColors();
		else
			colorWrappers = skuMatrix.getColorsForSize(selection.getSizes());

		// Both arrays get one slot per wrapper in the filtered list. For example, if
		// getColorsForSize returns three wrappers, both arrays have length three.
		viewHolder.colorCircles = new CircleImageView[colorWrappers.size()];
		viewHolder.colorBadges = new CircleImageView[colorWrappers.size()];

		DensityUtils.populateColorViews(viewHolder.flowLayout, viewHolder.colorCircles, colorWrappers, viewHolder.colorBadges, colorImages);

		// The loop reads this list by circle index, so it needs at least as many entries as
		// there are circles.
		List<SerializableWrapper<ProductColor>> wrappers = colorWrappers;

		// The color name strip starts hidden on each bind and is shown again only when a circle
		// below matches the selection.
		viewHolder.showColorName("", false);

		int borderColor;
		for (int i = 0; i < viewHolder.colorCircles.length; i++) {
			SerializableWrapper<ProductColor> colorWrapper = wrappers.get(i);

			borderColor = R.color.black;
			// A circle counts as selected only when both its sku color and its color id equal the
			// selection's. Equal sku colors with different ids leave the border secondary1 and the
			// name hidden.
			if (selection.getColors() != null && selection.getColors().getValue() != null
					&& colorWrapper.getValue() != null && colorWrapper.getValue().getSkuColor().equals(selection.getColors().getValue().getSkuColor()) &&
					colorWrapper.getValue().getColorId().equals(selection.getColors().getValue().getColorId())
					) {
				viewHolder.showColorName(colorWrapper.getValue().getSkuColor() == null ? "" : colorWrapper.getValue().getSkuColor(), true);
				borderColor = R.color.black;
			} else {
				borderColor = R.color.secondary1;
			}

			viewHolder.colorCircles[i].setBorderColor(ContextCompat.getColor(MyApplication.appContext, borderColor));

			// A true result from isColorInStock switches this wrapper off, and a switched-off
			// wrapper gets its badge shown below.
			if(StyleAvailability.isColorInStock(style, colorWrapper.getValue())) {
				colorWrapper.setEnabled(false);
			}
			// colorClickListener can read the row position under ITEM_POSITION and the
			// ProductColor under COLOR_DATA from this tag.
			Bundle bundle = new Bundle();
			bundle.putInt("ITEM_POSITION", position);
			bundle.putSerializable("COLOR_DATA", colorWrapper.getValue());


			viewHolder.colorCircles[i].setTag(bundle);
			viewHolder.colorCircles[i].setOnClickListener(colorClickListener);

			if (colorWrapper.isEnabled()) {
				viewHolder.colorBadges[i].setVisibility(View.INVISIBLE);
			} else {
				viewHolder.colorBadges[i].setVisibility(View.VISIBLE);

				// an unavailable color cannot stay selected
				if (selection.getColors() != null &&
						colorWrapper.getValue().getSkuColor().equals(selection.getColors().getValue().getSkuColor()) &&
						colorWrapper.getValue().getColorId().equals(selection.getColors().getValue().getColorId())) {
					// Clearing the color here also changes the Style's own selection when the
					// style supplied it, so later binds and loadStyleImage see no color; the
					// circle's border is reset too, since the loop made it black on a match.
					selection.setColors(null);

					viewHolder.colorCircles[i].setSelected(false);
					viewHolder.colorCircles[i].setBorderColor(ContextCompat.getColor(MyApplication.appContext, R.color.secondary1));
				}
			}
		}
	}

	private void bindSize(SizeViewHolder viewHolder, int position) {
		Style style = items.get(position).getStyle();

		// The size chart button appears only for styles with a size grid, and it carries the Style
		// as its tag for sizeChartClickListener.
		if (style.haveSizeGrid()) {
			viewHolder.btnSizeChart.setVisibility(View.VISIBLE);
			viewHolder.btnSizeChart.setOnClickListener(sizeChartClickListener);
			viewHolder.btnSizeChart.setTag(style);
		} else {
			viewHolder.btnSizeChart.setVisibility(View.GONE);
		}


		SkuMatrix skuMatrix = style.getProductAvailabilityHelper();
		ProductColorSizeFilter selection = style.getProductSelection();

		// As in bindColor, an empty filter is used when the style has none, so no size counts as
		// selected.
		if (selection == null) selection = new ProductColorSizeFilter();

		List<SerializableWrapper<ProductSize>> sizeWrappers = skuMatrix.getSizes();
		if (selection.getColors() != null)
			sizeWrappers = skuMatrix.getSizesForColor(selection.getColors());
		else
			skuMatrix.getSizes();

		View view;
		List<View> sizeViews = new ArrayList<>();
		String groupname = "";
		
		viewHolder.flowLayout.removeAllViews();

		for (SerializableWrapper<ProductSize> sizeWrapper : sizeWrappers) {
			// Inflating without a parent drops the layout's root parameters, which is why
			// FlowLayout parameters are built and set on the view right after.
			view = LayoutInflater.from(viewHolder.itemView.getContext()).inflate(R.layout.size_item_layout, null);
			FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Each chip gets a right margin of 10 dp and top and bottom margins of 5 dp, passed
			// through DensityUtils.dipToPx; the left margin stays 0.
			int rightMargin = DensityUtils.dipToPx(10);
			int upDownMargin = DensityUtils.dipToPx(5);
			layoutParams.setMargins(0, upDownMargin, rightMargin, upDownMargin);

			view.setLayoutParams(layoutParams);

			TextView sizeItemTv = (TextView) view.findViewById(R.id.sizeItemTv);
			int hori = DensityUtils.dipToPx(7);
			int vart = DensityUtils.dipToPx(3);
			sizeItemTv.setPadding(hori, vart, hori, vart);
			sizeItemTv.setText(sizeWrapper.getValue().getSizeName());
			sizeItemTv.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.secondary2));

			// Ids are compared with intValue because == on two Integer objects compares
			// references. Two separate Integer objects holding 200 need not be ==, but their int
			// values are equal.
			boolean hasSelection = sizeWrapper.getValue() != null && sizeWrapper.getValue().getSizeId() != null
					&& selection.getSizes() != null && selection.getSizes().getValue() != null && selection.getSizes().getValue().getSizeId() != null
					&& sizeWrapper.getValue().getSizeId().intValue() == selection.getSizes().getValue().getSizeId().intValue();

			if (hasSelection) {
				view.setBackgroundResource(R.drawable.size_selection_background);
				sizeItemTv.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.white));
				// groupname keeps the selected size's group for the rest of the loop, and it stays
				// empty when no size matches.
				groupname = sizeWrapper.getValue().getSizeGroupName();
			} else {
				view.setBackgroundResource(R.drawable.size_unselection_background);
				// This cleared text does not last, because the end of the same iteration sets the
				// group name again from groupname.
				viewHolder.txvSizeGroupName.setText("");
				sizeItemTv.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.secondary2));
			}

			view.setEnabled(true);

			// As with colors, a true isSizeInStock result switches the wrapper off.
			if(StyleAvailability.isSizeInStock(style, sizeWrapper.getValue())) {
				sizeWrapper.setEnabled(false);
			}

			// This comes after the selection styling, so a disabled size shows the disabled
			// background, light text and strike-through even when it is the selected one.
			if (!sizeWrapper.isEnabled()) {
				view.setEnabled(false);
				view.setBackgroundResource(R.drawable.size_disable_background);
				sizeItemTv.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.whitesmoke));
				sizeItemTv.setPaintFlags(sizeItemTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}

			// sizeClickListener can read ITEM_POSITION and the ProductSize under SIZE_DATA from
			// this tag.
			Bundle bundle = new Bundle();
			bundle.putInt("ITEM_POSITION", position);
			bundle.putSerializable("SIZE_DATA", sizeWrapper.getValue());

			view.setTag(bundle);
			view.setOnClickListener(sizeClickListener);

			viewHolder.flowLayout.addView(view);
			sizeViews.add(view);

			// Updated on every pass. After the loop the label shows the selected size's group, or
			// it is empty with its strip invisible when none matched; with an empty size list
			// neither is touched.
			viewHolder.txvSizeGroupName.setText(groupname);

			if(TextUtils.isEmpty(groupname)){
				viewHolder.llSizeStatus.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.llSizeStatus.setVisibility(View.VISIBLE);
			}
		}
	}

	private void bindQuantity(QuantityViewHolder viewHolder, int position) {
		ListItem2 item = items.get(position);

		viewHolder.btnIncrease.setTag(position);
		viewHolder.btnIncrease.setOnClickListener(quantityIncreaseListener);

		viewHolder.btnDecrease.setTag(position);
		viewHolder.btnDecrease.setOnClickListener(quantityDecreaseListener);

		// The shared watcher is taken off before setText, so filling the field from the item does
		// not reach it as an edit; it is added back below.
		viewHolder.editTextQuantity.removeTextChangedListener(textWatcher);

		// The quantity text comes from getSpan, and isVisible decides whether the three controls
		// accept input. A null entry leaves them all enabled.
		if (item != null) {
			viewHolder.editTextQuantity.setText(String.valueOf(item.getSpan()));
			viewHolder.btnIncrease.setEnabled(item.isVisible());
			viewHolder.btnDecrease.setEnabled(item.isVisible());
			viewHolder.editTextQuantity.setEnabled(item.isVisible());
		} else {
			viewHolder.btnIncrease.setEnabled(true);
			viewHolder.btnDecrease.setEnabled(true);
			viewHolder.editTextQuantity.setEnabled(true);
		}

		// Removing before adding keeps the watcher on this field only once however often the
		// holder is rebound, since addTextChangedListener does not skip a watcher already present.
		viewHolder.editTextQuantity.addTextChangedListener(textWatcher);
		// One watcher instance serves every quantity row. Each bind, and each edit of a row's
		// field, points it at that row's position and field.
		if(textWatcher != null && textWatcher instanceof CheckoutFragment.QuantityWatcher) {
			CheckoutFragment.QuantityWatcher quantityWatcher = (CheckoutFragment.QuantityWatcher) textWatcher;
			quantityWatcher.setPosition(position);
			quantityWatcher.setEditText(viewHolder.editTextQuantity);
		}

	}

	private void bindSummary(SummaryViewHolder viewHolder, int position) {
		ListItem2 item = items.get(position);
		Style style = item.getStyle();


		viewHolder.grayEffect.setVisibility(View.GONE);

		loadStyleImage(style, viewHolder.productImageView);

		// The selected SKU is shown, or the style's default SKU when none is selected. With
		// neither, the prices and SKU name are left as they were.
		Sku activeSku = style.getSkuSelected();
		if (activeSku == null) {
			activeSku = style.getDefaultSku();
		}

		if (activeSku != null) {
			// A missing sale or retail price is passed as 0.0. For example, a SKU with only a
			// retail price of 120 gives setPrices(sku, 0.0, 120.0).
			double salePrice = 0.0d;
			if (activeSku.getPriceSale() != null) {
				salePrice = activeSku.getPriceSale().doubleValue();
			}

			double retailPrice = 0.0d;
			if (activeSku.getPriceRetail() != null) {
				retailPrice = activeSku.getPriceRetail().doubleValue();
			}

			viewHolder.viewPrices.setPrices(activeSku, salePrice, retailPrice);

			viewHolder.textViewSkuName.setText(style.getSkuName());
		}


		// Brand name first, then the invariant name. When both are null the text is cleared.
		if (style.getBrandName() != null) {
			viewHolder.textViewBrandName.setText(style.getBrandName());
		} else if (style.getBrandNameInvariant() != null) {
			viewHolder.textViewBrandName.setText(style.getBrandNameInvariant());
		} else {
			viewHolder.textViewBrandName.setText("");
		}

		// Set from isEnabled first; the stock and active checks below may override it.
		viewHolder.checkBox.setChecked(item.isEnabled());

		viewHolder.checkBox.setTag(position);
		viewHolder.checkBox.setOnClickListener(checkBoxClickListener);

		// The status strip shares the checkbox's listener and position tag, so tapping it acts
		// like tapping the checkbox.
		viewHolder.llStatusLayout.setTag(position);
		viewHolder.llStatusLayout.setOnClickListener(checkBoxClickListener);


		viewHolder.rlProductInfo.setOnClickListener(productInfoClickListener);
		viewHolder.rlProductInfo.setTag(style);


		viewHolder.txvStyleStatus.setVisibility(View.GONE);

		// An active but out-of-stock style shows the out-of-stock label, an active style shows the
		// checkbox, and an inactive one shows the invalid label. In both label states the checkbox
		// is unchecked and hidden.
		if (style.isOutOfStock() && style.isActive()) {
			viewHolder.checkBox.setChecked(false);
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.txvStyleStatus.setVisibility(View.VISIBLE);
			viewHolder.txvStyleStatus.setText(StringUtils2.getLocalizedString("LB_CA_SKU_OUTOFSTOCK"));

			// setClickable(false) has to follow setOnClickListener above, because setting a click
			// listener makes the view clickable again.
			viewHolder.llStatusLayout.setClickable(false);

		} else if (style.isActive()) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setChecked(item.isEnabled());
			viewHolder.llStatusLayout.setClickable(true);

		} else {
			viewHolder.checkBox.setChecked(false);
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.txvStyleStatus.setVisibility(View.VISIBLE);
			viewHolder.txvStyleStatus.setText(StringUtils2.getLocalizedString("LB_CA_SKU_INVALID"));

			viewHolder.llStatusLayout.setClickable(false);
		}
	}

	/**
	 * Uses the first non-empty URL in this order: the base image for the selected color (or for an
	 * empty color when none is selected), a small resized default-SKU image, then a small resized
	 * default style image. If all three are empty, the spacer drawable is shown instead.
	 */
	public void loadStyleImage(Style style, ImageView imageView) {
		String imageUrl;
		if (style.getProductSelection() != null && style.getProductSelection().getColors() != null) {
			imageUrl = style.getImageBaseColor(style.getProductSelection().getColors().getValue());
		} else {
			imageUrl = style.getImageBaseColor("");
		}

		if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(style.getImageOfDefaultSku())) {
			imageUrl = ImageUrlUtil.buildResizedImageUrl(style.getImageOfDefaultSku(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Product);
		}

		if (TextUtils.isEmpty(imageUrl)) {
			imageUrl = ImageUrlUtil.buildResizedImageUrl(style.getImageDefault(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Product);
		}

		if (TextUtils.isEmpty(imageUrl)) {
			imageView.setImageResource(R.drawable.spacer);
		} else {
			ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.spacer, imageView);
		}
	}

	/**
	 * Copies the list as the constructor does, then notifyDataSetChanged makes every visible row
	 * bind again with the new entries.
	 */
	public void setItems(List<ListItem2> items) {
		this.items = new ArrayList<>(items);
		notifyDataSetChanged();
	}

	public void setColorClickListener(View.OnClickListener colorClickListener) {
		this.colorClickListener = colorClickListener;
	}

	public void setCouponClickListener(View.OnClickListener couponClickListener) {
		this.couponClickListener = couponClickListener;
	}

	public void setSizeClickListener(View.OnClickListener sizeClickListener) {
		this.sizeClickListener = sizeClickListener;
	}

	public void setQuantityIncreaseListener(View.OnClickListener quantityIncreaseListener) {
		this.quantityIncreaseListener = quantityIncreaseListener;
	}

	public void setQuantityDecreaseListener(View.OnClickListener quantityDecreaseListener) {
		this.quantityDecreaseListener = quantityDecreaseListener;
	}

	public void setCheckBoxClickListener(View.OnClickListener checkBoxClickListener) {
		this.checkBoxClickListener = checkBoxClickListener;
	}

	public void setProductInfoClickListener(View.OnClickListener productInfoClickListener) {
		this.productInfoClickListener = productInfoClickListener;
	}

	public void setSizeChartClickListener(View.OnClickListener sizeChartClickListener) {
		this.sizeChartClickListener = sizeChartClickListener;
	}

	/**
	 * Takes effect at the next bindQuantity. The creation-time listener reads this field each time
	 * it fires, so it always retargets the current watcher.
	 */
	public void setTextWatcher(TextWatcher textWatcher) {
		this.textWatcher = textWatcher;
	}

	static class DividerViewHolder extends RecyclerView.ViewHolder {
		public DividerViewHolder(View view) {
			super(view);
		}
	}

	static class PaymentViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.title)
		TextView title;
		@BindView(R.id.value)
		TextView value;
		@BindView(R.id.imgArrow)
		ImageView imgArrow;

		protected PaymentViewHolder() {
			super(null);
		}
	}

	static class SummaryViewHolder extends AnalysableRecyclerViewViewHolder {
		@BindView(R.id.productImageView)
		ImageView productImageView;
		@BindView(R.id.textViewSkuName)
		TextView textViewSkuName;
		@BindView(R.id.viewPrices)
		MMPriceView viewPrices;
		@BindView(R.id.checkbox_item)
		public CheckBox checkBox;
		@BindView(R.id.checkout_summary_upper_separator)
		View grayEffect;
		@BindView(R.id.txvStyleStatus)
		TextView txvStyleStatus;
		@BindView(R.id.llStatusLayout)
		LinearLayout llStatusLayout;
		@BindView(R.id.textViewBrandName)
		TextView textViewBrandName;
		@BindView(R.id.rlProductInfo)
		RelativeLayout rlProductInfo;

		protected Unbinder unbinder;

		public SummaryViewHolder(View view) {
			super(view);
			// Binding right after super fills the annotated fields before anything uses them, and
			// the returned Unbinder is kept on the holder.
			unbinder = ButterKnife.bind(this, view);
		}
	}

	static class MerchantViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.shopping_cart_image_brand)
		ImageView imageView;
		@BindView(R.id.gray_effect)
		View grayEffect;
		@BindView(R.id.textViewDesc)
		TextView textViewDesc;
		@BindView(R.id.btnCollectCoupon)
		TextView btnCoupon;

		protected Unbinder unbinder;

		public MerchantViewHolder(View view) {
			super(view);
			unbinder = ButterKnife.bind(this, view);
		}
	}

	static class ColorViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.horizontal_scroll)
		FlowLayout flowLayout;
		@BindView(R.id.tv_color_title)
		TextView tvColorTitle;
		@BindView(R.id.tv_color_name)
		TextView tvColorName;
		@BindView(R.id.ll_color_status)
		LinearLayout llColorName;

		/**
		 * These are not bound by id; bindColor makes new arrays on every bind, sized to that
		 * bind's color list.
		 */
		CircleImageView[] colorCircles;
		CircleImageView[] colorBadges;
		@BindView(R.id.textViewColorLabel)
		TextView textViewColorLabel;

		protected Unbinder unbinder;

		public ColorViewHolder(View view) {
			super(view);
			unbinder = ButterKnife.bind(this, view);
			// This must follow the bind call, since showColorName uses the bound name views; it
			// starts every new holder with the color name strip hidden.
			showColorName("", false);
		}

		/**
		 * show is a Boolean, so passing null fails when it is unboxed. When shown, the title is
		 * the localized LB_CA_COLOUR text followed by a colon and a space.
		 */
		public void showColorName(String name, Boolean show) {
			llColorName.setVisibility(show ? View.VISIBLE:View.GONE);
			if(show){
				tvColorTitle.setText(StringUtils2.getLocalizedString("LB_CA_COLOUR") +": ");
				tvColorName.setText(name);
			}else{
				tvColorTitle.setText("");
				tvColorName.setText("");
			}
		}
	}

	static class SizeViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.horizontal_scroll)
		FlowLayout flowLayout;
		@BindView(R.id.size_status_ll)
		LinearLayout llSizeStatus;
		@BindView(R.id.textViewColorLabel)
		TextView textViewColorLabel;
		@BindView(R.id.size_chat_btn)
		Button btnSizeChart;
		@BindView(R.id.size_group_name_tv)
		TextView txvSizeGroupName;

		protected Unbinder unbinder;

		public SizeViewHolder(View view) {
			super(view);
			unbinder = ButterKnife.bind(this, view);
		}
	}

	static class QuantityViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.btnIncrease)
		Button btnIncrease;
		@BindView(R.id.btnDecrease)
		LinearLayout btnDecrease;
		@BindView(R.id.editTextQuantity)
		EditText editTextQuantity;


		protected Unbinder unbinder;

		public QuantityViewHolder(View view) {
			super(view);
			unbinder = ButterKnife.bind(this, view);
		}
	}
}
