/*
 * Applies the result of an image download to one MWImageView and logs problems with its key. A
 * received bitmap replaces the image. An error, or a response without a bitmap, keeps the view's
 * current drawable or copies its background into the image slot, and leaves the view as is when
 * both are missing.
 */
package cn.magicwindow;

import cn.magicwindow.common.http.ImageResponse;
import cn.magicwindow.common.http.ImageResponseListener;
import cn.magicwindow.common.log.DebugLog;

class MWImageLoadListener implements ImageResponseListener {

    private final MWImageView imageView;
    private final String key;

    MWImageLoadListener(MWImageView imageView, String key) {
        this.imageView = imageView;
        this.key = key;
    }

    @Override
    public void onError(Exception e) {
        DebugLog.e("MWImageView with key:" + this.key + "has response error:" + e.getMessage());
        if (imageView.getDrawable() != null) {
            imageView.setImageDrawable(imageView.getDrawable());
        } else {
            if (imageView.getBackground() == null) return;
            imageView.setImageDrawable(imageView.getBackground());
        }
    }

    @Override
    public void onResponse(ImageResponse response, boolean isResponseForRequest) {
        // A response can arrive with a null bitmap, so this case falls through to the same
        // fallback as onError.
        if (response.getBitmap() != null) {
            imageView.setImageBitmap(response.getBitmap());
        } else {
            DebugLog.e("MWImageView with key:" + this.key + " can not get image in response");
            if (imageView.getDrawable() != null) {
                imageView.setImageDrawable(imageView.getDrawable());
            } else {
                if (imageView.getBackground() == null) return;
                imageView.setImageDrawable(imageView.getBackground());
            }
        }
    }
}
