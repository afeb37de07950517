/*
 * On a rendered ad for one key, records an impression, requests the ad image into the MWImageView
 * and routes taps through a click listener that wraps this one.
 */
package cn.magicwindow;

import cn.magicwindow.advertisement.domain.AdRenderListener;
import cn.magicwindow.advertisement.domain.RenderAd;

class MWImageAdListener implements AdRenderListener {

    private final MWImageView imageView;
    private final String key;

    MWImageAdListener(MWImageView imageView, String key) {
        this.imageView = imageView;
        this.key = key;
    }

    @Override
    public void success(RenderAd ad) {
        AdManager.trackImpression(key);
        imageView.imageRequest(key, ad.imageUrl);
        imageView.setOnClickListener(new MWImageAdClickListener(this));
    }

    @Override
    public void failed(String s) {
        // On failure, keeps what the view already shows, falling back to its background, or does
        // nothing if both are null.
        if (imageView.getDrawable() != null) {
            imageView.setImageDrawable(imageView.getDrawable());
        } else {
            if (imageView.getBackground() == null) return;
            imageView.setImageDrawable(imageView.getBackground());
        }
    }
}
