/*
 * Shows at most twelve products in fixed-width grid cells and logs an analytics impression for
 * each product it is asked to record. An impression needs both the product's merchant and brand.
 * When either is missing, it is fetched from BrandCache or MerchantRepository, and the impression
 * is written by whichever callback finds both filled in. The key returned by AnalyticsManager is
 * then stored on the product.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.ContainerProductListFragment;
import com.mm.main.app.fragment.MerchantProfileFragment;
import com.mm.main.app.manager.BrandCache;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DensityUtils;

import java.util.List;
import java.util.UUID;

public class LimitedProductRVAdapter extends ProductRVAdapter {

    /**
     * Only ever set to true, in the constructor, so getItemCount always applies the twelve-item
     * cap.
     */
    private boolean loadAll;

    public LimitedProductRVAdapter(List<Style> products, int spanCount, String pageName, String viewKey2,
                                   StyleSelectionListener clickListener, MenuItem menuItem, BaseFragment fragment,
                                   ContainerProductListFragment.LandingType origin, String moduleName, UUID criteriaId) {
        super(products, spanCount, clickListener, viewKey2, menuItem, fragment, null, origin, moduleName, criteriaId);
        loadAll = true;
    }

    @Override
    public void replaceProducts(List<Style> products) {
        // Empties the current list before the parent call replaces it, then redraws every row
        // because the item count may have changed.
        this.products.clear();
        super.replaceProducts(products);
        notifyDataSetChanged();
    }

    @Override
    void onCellCreated(View cell) {
        // Cell width is the grid column width less 30dp. The height is derived from that narrower
        // width rather than from the full column.
        int screenWidth = DensityUtils.getColumnWidth();
        screenWidth -= DensityUtils.dipToPx(30);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, DensityUtils.getItemHeight(screenWidth));
        cell.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        if (products == null) {
            return 0;
        }
        if (products.isEmpty()) {
            return 0;
        }
        // Caps the count at twelve: 20 products give 12 cells, and 5 products give 5. A null or
        // empty list gives 0.
        return loadAll && products.size() > 12 ? 12 : products.size();
    }

    @Override
    protected void recordImpression(final int position) {
        // Rows wrap their Style in a data holder, so the product is unwrapped first. Each branch
        // fetches only the part that is missing. With both parts present, the impression is logged
        // at once.
        final Style product = (Style) products.get(position).getData();
        if (product.getMerchant() != null && product.getBrand() != null) {
            recordImpression(product, position);
        } else if (product.getMerchant() == null && product.getBrand() == null) {
            loadBrand(product, position);
            loadMerchant(product, position);
        } else if (product.getBrand() == null) {
            loadBrand(product, position);
        } else {
            loadMerchant(product, position);
        }
    }

    private void recordImpression(Style product, int position) {
        if (product == null) {
            return;
        }

        // The page name and the PDP/Recommendations position apply when no host fragment is alive.
        // A live host supplies its own view key, or an empty one if it has none, and a
        // MerchantProfileFragment host switches the position to MPP/NewProducts.
        String viewKey2 = pageName;
        String posLoc = "PDP";
        String posCom = "Recommendations";
        if (pageHost != null && pageHost.get() != null) {
            viewKey2 = pageHost.get().getViewKey2() != null ? pageHost.get().getViewKey2() : "";
            if (pageHost.get() instanceof MerchantProfileFragment) {
                posLoc = "MPP"; posCom = "NewProducts";
            }
        }
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        // The position index is one-based, so the cell at position 0 is reported as "1". A missing
        // SKU, merchant or brand is sent as an empty string.
        Track track = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(viewKey2)
                .setImpressionType("Product")
                .setImpressionRef(product.getStyleCode())
                .setImpressionVariantRef(product.getDefaultSku() != null ? product.getDefaultSku().getSkuCode() : "")
                .setImpressionDisplayName(product.getDefaultSku() != null ? product.getDefaultSku().getSkuName() : "")
                .setPositionLocation(posLoc)
                .setPositionComponent(posCom)
                .setPositionIndex(String.valueOf(position+1))
                .setMerchantCode(product.getMerchant()!= null?product.getMerchant().getMerchantCode():"")
                .setBrandCode(product.getBrand()!= null?product.getBrand().getBrandCode():"")
                .setParentType("")
                .setParentRef("")
                .setAuthorType(AuthorType.None)
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");
        final String key = analyticsManager.record(track);
        product.setImpressionKey(key);
    }

    private void loadBrand(final Style product, final int position) {
        BrandCache.getInstance().getBrand(product.getBrandId(), new BrandCache.BrandCallback() {
            @Override
            public void onBrand(Brand body) {
                product.setBrand(body);
                // Logs only if the merchant has also arrived. When both were missing, the later of
                // the two callbacks writes the impression.
                if (product.getMerchant() != null) {
                    recordImpression(product, position);
                }
            }

            // A failed brand lookup is dropped, so no impression is logged for this product.
            @Override
            public void onError(Throwable error) {
            }
        });
    }

    private void loadMerchant(final Style product, final int position) {
        MerchantRepository.getInstance().requestMerchant(product.getMerchantId().intValue(), new MerchantRepository.MerchantCallback() {
            @Override
            public void onLoaded(Merchant merchant) {
                product.setMerchant(merchant);
                // Mirrors loadBrand: logs only once the brand is also present.
                if (product.getBrand() != null) {
                    recordImpression(product, position);
                }
            }

            // A failed merchant lookup is dropped, so no impression is logged for this product.
            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
