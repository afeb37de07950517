/*
 * Row holder whose only bound view is a nested RecyclerView of featured images; the constructor
 * binds it and fixes its layout once, and clearFeatureImages detaches whatever adapter a caller
 * later sets.
 */
package com.mm.main.app.adapter.strorefront.profile.viewHolder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.application.MyApplication;
import com.mm.storefront.app.R;

public class MerchantProfileFeaturedTileViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rvFeatureImages)
    public RecyclerView rvFeatureImages;

    protected Unbinder unbinder;

    public MerchantProfileFeaturedTileViewHolder(View itemView) {
        super(itemView);

        unbinder = ButterKnife.bind(this, itemView);

        // Two-column grid; the application context is used rather than the item view's context.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MyApplication.appContext, 2);
        rvFeatureImages.setLayoutManager(gridLayoutManager);
        rvFeatureImages.setHasFixedSize(true);
        rvFeatureImages.setNestedScrollingEnabled(false);
        rvFeatureImages.setClipToPadding(false);
        rvFeatureImages.setClipChildren(false);
    }

    public void clearFeatureImages()
    {
        // Setting a null adapter removes all images and releases the adapter the grid held.
        rvFeatureImages.setAdapter(null);
    }
}
