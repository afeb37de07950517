// Stand-in for the not-served marketing/deep-link SDK: a loaded image.
package cn.magicwindow.common.http;

import android.graphics.Bitmap;

public class ImageResponse {
    private final Bitmap bitmap;

    public ImageResponse(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
