/*
 * Shows a product list for picking a product, built with options read from the launching Intent.
 * When launched from the search page, a tapped style with a default SKU is returned to the caller
 * as the activity result, and the screen closes. Otherwise the tap opens the product detail page.
 * Back closes the screen without setting a result.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.content.Intent;
import android.os.Bundle;

import com.mm.main.app.activity.storefront.product.ProductDetailPageActivity;
import com.mm.main.app.activity.storefront.product.ProductListActivity;
import com.mm.main.app.adapter.strorefront.product.ProductRVAdapter;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.fragment.ContainerProductListFragment;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;

import java.io.Serializable;
import java.util.UUID;

public class ProductSelectListActivity extends ProductListActivity
{
    private boolean fromSearchPage;
    /**
     * Defaults to true when the extra is absent. In that case styles are returned even if they are
     * inactive or out of stock.
     */
    private boolean showInvalidProduct;
    private Merchant merchant;

    /**
     * Extras are read before super.onCreate, so any use of these fields during it sees the passed
     * values rather than the defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.fromSearchPage = getIntent().getBooleanExtra("EXTRA_FROM_SEARCH_PAGE", false);
        this.showInvalidProduct = getIntent().getBooleanExtra("EXTRA_SHOW_INVALID_PRODUCT", true);
        if(getIntent().hasExtra("EXTRA_MERCHANT")){
            this.merchant = (Merchant)getIntent().getSerializableExtra("EXTRA_MERCHANT");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The criteria key is passed on from the Intent, so the fragment works with the criteria
     * registered under it.
     */
    @Override
    protected ContainerProductListFragment createFragment()
    {
        ContainerProductListFragment fragment = ContainerProductListFragment.newInstance(this.fromSearchPage, false, ContainerProductListFragment.LandingType.OLD, (UUID) getIntent().getSerializableExtra("SEARCH_CRITERIA_KEY"));
        fragment.setProductClickListener(this.styleClickListener);
        fragment.fromSearchPage =  this.fromSearchPage;
        fragment.trackingEnabled = this.showInvalidProduct;
        fragment.menuHidden = true;
        fragment.merchant =  this.merchant;
        return fragment;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Finishing without setResult leaves the result as RESULT_CANCELED, which
     * ProductSelectActivity ignores for request 1003.
     */
    @Override
    public void onBackPressed()
    {
            finish();
    }

    /**
     * As a field initializer, this runs when the activity is constructed, so the listener exists
     * before createFragment hands it to the fragment.
     */
    private final ProductRVAdapter.StyleSelectionListener styleClickListener = new ProductRVAdapter.StyleSelectionListener() {
        @Override
        public void onStyleSelected(int position, boolean liked,  Style style) {
            Sku defaultSku = style.getDefaultSku();
            // A style without a default SKU is ignored, and the tap does nothing.
            if (defaultSku != null) {
                defaultSku.setBrandName(style.getBrandName());
                defaultSku.setProductImage(style.getImageDefault());
                if(ProductSelectListActivity.this.fromSearchPage){
                    // The stock and active flags are refreshed before the check. For example, with
                    // showInvalidProduct false, an out-of-stock style is not returned and the tap
                    // does nothing.
                    StyleAvailability.updateOutOfStock(style);
                    StyleAvailability.updateStyleActive(style);
                    if(showInvalidProduct || (style.isActive() && !style.isOutOfStock())) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_SELECTED_PRODUCT_STYLE", style);
                        defaultSku.setBrandImage(style.getBrandHeaderLogoImage());
                        // The caller gets both the style and its default SKU. The SKU carries the
                        // brand name, product image and brand logo copied from the style.
                        intent.putExtra("EXTRA_SELECTED_PRODUCT", (Serializable) defaultSku);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }else {
                    Intent intent = new Intent(ProductSelectListActivity.this, ProductDetailPageActivity.class);
                    intent.putExtra("EXTRA_PRODUCT_DATA", style);
                    intent.putExtra("EXTRA_LIKED", liked);
                    startActivity(intent);
                }
            }
        }
    };
}
