/*
 * Hosts the checkout screen as a single CheckoutFragment and passes the launching intent's extras
 * through as its arguments. newIntent builds the intent for a direct checkout from a product page.
 * Results from child activities are forwarded to whichever fragment sits in the fragment
 * container.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.product.ProductColorSizeFilter;
import com.mm.main.app.fragment.CheckoutFragment;
import com.mm.main.app.schema.Style;
import com.mm.storefront.app.R;

public class CheckoutActivity extends BaseActivity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Panning shifts the window to keep the focused input visible, instead of resizing the
		// layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		CheckoutFragment hostFragment = new CheckoutFragment();
		hostFragment.setArguments(getIntent().getExtras());
		super.showFragment(hostFragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results reach only the fragment found in the container and are dropped if the container
		// is empty.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if(fragment != null){
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * selectedStorePos is stored under EXTRA_COLOR_MAPPER. The other extras are fixed for this
	 * product-page entry point: checkout type 1, a PDP departure, and swipe mode and add-to-cart
	 * both turned on.
	 */
	public static Intent newIntent(Activity activity, Style style, String refererUserKey, int selectedStorePos, ProductColorSizeFilter productItem, boolean isFlashSale) {
		Intent intent = new Intent(activity, CheckoutActivity .class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("EXTRA_PRODUCT_DATA", style);
		intent.putExtra("ADD_PRODUCT_TO_CART_FLAG", true);
		intent.putExtra("OPENED_FROM_SWIPE_MODE", true);
		intent.putExtra("EXTRA_COLOR_MAPPER", selectedStorePos);
		intent.putExtra("USER_KEY_REFERRER", refererUserKey);
		intent.putExtra("DEPARTURE_NAME_KEY", "PDP");
		intent.putExtra("CHECKOUT_TYPE_KEY", 1);
		intent.putExtra("DISABLE_ANIMATION_CART", false);
		intent.putExtra("IS_FLASH_SALE", isFlashSale);
		// When no product item is given, SELECTED_DATA_KEY is left out rather than set to null, so
		// readers must check whether it is present.
		if (productItem != null) {
			intent.putExtra("SELECTED_DATA_KEY", productItem);
		}
		intent.putExtra("IS_PDP_KEY", true);
		return intent;
	}
}
