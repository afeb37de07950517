/*
 * Builds rows for a merchant filter list on top of the base filter MerchantFilterAdapter, drawing
 * each from its visibleMerchants with the outfit brand selection layout. Each row shows the
 * merchant's resized header logo, the names from getMerchantNameInvariant and getMerchantName, and
 * a checkbox image that follows the item's checked flag.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.util.List;

public class MerchantFilterAdapter extends com.mm.main.app.adapter.strorefront.filter.MerchantFilterAdapter implements Filterable {

	public MerchantFilterAdapter(StorefrontActivity activity, List<FilterItem2<Merchant>> merchants, Integer mustSelectMerchantId) {
		super(activity, merchants, mustSelectMerchantId);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// visibleMerchants and activity are inherited from the superclass.
		FilterItem2<Merchant> merchantItem = this.visibleMerchants.get(position);
		// A recycled row is reused as is; a new one is inflated only when none is supplied.
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.outfit_brand_filter_selection_item, parent, false);
		}

		ImageView ivBrandLogo = (ImageView) view.findViewById(R.id.ivBrandLogo);
		String imageUri = ImageUrlUtil.buildResizedImageUrl(merchantItem.getValue().getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
		ImageLoader.getInstance().loadImage(imageUri, ivBrandLogo);

		TextView tvName1 = (TextView) view.findViewById(R.id.tvName1);
		tvName1.setText(merchantItem.getValue().getMerchantNameInvariant());
		TextView tvName2 = (TextView) view.findViewById(R.id.tvName2);
		tvName2.setText(merchantItem.getValue().getMerchantName());


		ImageView ivSelected = (ImageView) view.findViewById(R.id.ivOutfitBrandSelection);
		// Every field is set again on each call because a reused row still shows the previous
		// merchant.
		ivSelected.setVisibility(View.VISIBLE);
		ivSelected.setImageResource((merchantItem.isChecked()) ? R.drawable.checkbox_selected : R.drawable.checkbox_unselected);

		return view;

	}


}
