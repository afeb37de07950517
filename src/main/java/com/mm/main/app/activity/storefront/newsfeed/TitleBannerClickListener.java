/*
 * Click listener that fixes a title banner and its callback at construction, and on each click
 * forwards them with the clicked view to the static TitleBannerViewHolder.onItemClick.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.view.View;

import com.mm.main.app.schema.BannerItem;

final class TitleBannerClickListener implements View.OnClickListener {

    private final TitleBannerRvAdapter.OnBannerItemClickListener callback;
    private final BannerItem banner;

    TitleBannerClickListener(final TitleBannerRvAdapter.OnBannerItemClickListener callback,
                             final BannerItem banner) {
        this.callback = callback;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        TitleBannerRvAdapter.TitleBannerViewHolder.onItemClick(callback, banner, v);
    }
}
