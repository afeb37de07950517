// Stand-in for the not-served TuSDK image engine: no skin filter is available here, so the image is handed back unchanged.
package org.lasque.tusdk.core.api;

import android.graphics.Bitmap;

public class TuSDKSkinFilterAPI {
    public interface SkinFilterManagerDelegate {
        void onGetSkinFilterResult(Bitmap result);
    }

    private final float smoothing;
    private final float whitening;
    private final float skinColor;
    private final float eyeSize;
    private final float chinSize;

    public TuSDKSkinFilterAPI(float smoothing, float whitening, float skinColor, float eyeSize, float chinSize) {
        this.smoothing = smoothing;
        this.whitening = whitening;
        this.skinColor = skinColor;
        this.eyeSize = eyeSize;
        this.chinSize = chinSize;
    }

    public void process(Bitmap image, SkinFilterManagerDelegate delegate) {
        if (delegate != null) {
            delegate.onGetSkinFilterResult(image);
        }
    }
}
