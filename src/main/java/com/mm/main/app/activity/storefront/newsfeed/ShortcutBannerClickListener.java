/*
 * Click listener that fixes one shortcut banner, its tracking data and a banner callback at
 * construction. Each click forwards all three, plus the clicked view, to the static
 * ShortcutBannerViewHolder.onItemClick. Because the fields are final, a view showing a different
 * banner needs a new listener.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.view.View;

import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.Track;

final class ShortcutBannerClickListener implements View.OnClickListener {
    private final ShortcutBannersAdapter.OnBannerClickListener callback;
    private final BannerItem banner;
    private final Track track;

    ShortcutBannerClickListener(final ShortcutBannersAdapter.OnBannerClickListener callback,
                                final BannerItem banner,
                                final Track track) {
        this.callback = callback;
        this.banner = banner;
        this.track = track;
    }

    @Override
    public void onClick(View v) {
        ShortcutBannersAdapter.ShortcutBannerViewHolder.onItemClick(callback, banner, track, v);
    }
}
