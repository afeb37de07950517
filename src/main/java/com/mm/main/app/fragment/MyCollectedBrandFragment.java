/*
 * Shows the brands the signed-in user follows, sorted by brand name, with follow buttons on a
 * white background. loadBrands fetches them in a single request through the follow API. A
 * non-empty result goes through showBrands, while an empty list, a null response or an error
 * response goes through onLoadFailed, which shows the empty-collection message only when the list
 * has nothing to show.
 */
package com.mm.main.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.core.foundation.AppContext;
import com.mm.main.app.fragment.filter.BrandNameComparator;
import com.mm.main.app.fragment.redblackzone.brand.BrandListFragment;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.utils.ApiCallback;
import com.mm.storefront.app.R;

import java.util.Collections;
import java.util.List;

import retrofit2.Response;

public class MyCollectedBrandFragment extends BrandListFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (view != null) {
            view.setBackgroundColor(Color.WHITE);
        }

        return view;
    }

    @Override
    protected void loadBrands() {
        // Follow buttons are turned on before the request, so rows built from the result show
        // them.
        adapter.setShowFollow(true);

        ServiceProvider.getInstance().getFollowApi()
                .getFollowedBrands(UserSession.getInstance().getUserKey(), 0, 9999)
                .enqueue(new ApiCallback<List<Brand>>(getContext()) {
                    @Override
                    public void onSuccess(final Response<List<Brand>> response) {
                        if(response != null) {
                            List<Brand>brands = response.body();
                            // An empty list counts as a failure, so the empty-state view appears
                            // instead of a blank list.
                            if (brands == null || brands.isEmpty()) {
                                onLoadFailed();
                                return;
                            }
                            showBrands(response.body());
                        } else {
                            onLoadFailed();
                        }
                    }

                    @Override
                    public void onErrorResponse(final Response<List<Brand>> response) {
                        onLoadFailed();
                    }

                });
    }

    @Override
    protected void showBrands(List<Brand> brands) {
        // Sorts the given list in place before the base class displays it.
        Collections.sort(brands, new BrandNameComparator());

        super.showBrands(brands);

        // Reverses any empty state that an earlier onLoadFailed showed.
        layoutNoData.setVisibility(View.GONE);
        rvBrand.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLoadFailed() {
        super.onLoadFailed();

        // The empty state appears only when nothing is displayed, so a failed reload keeps brands
        // already on screen.
        if (adapter.getItemCount() == 0 && layoutNoData != null) {
            rvBrand.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
            ivNoData.setImageResource(R.drawable.icon_wishlist_default);
            tvNoData.setText(AppContext.getString(R.string.LB_CA_COLLECTION_BRAND_EMPTY));
        }
    }
}
