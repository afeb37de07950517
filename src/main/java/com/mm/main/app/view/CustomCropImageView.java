/*
 * Decodes an image from a URI in the background, scaled to fit the view's maximum bitmap size, and
 * shows only that decoded bitmap in the crop view. It then hands two more URIs to the inherited
 * setImageUri. The setImageBitmap override passes a bitmap to the parent only when it is the very
 * object the load callback stored, and any other bitmap is dropped. The callback therefore stores
 * the bitmap before it calls setImageBitmap.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.util.BitmapLoadUtils;
import com.yalantis.ucrop.view.GestureCropImageView;

public class CustomCropImageView extends GestureCropImageView {
    private Bitmap decodedBitmap;

    public CustomCropImageView(Context context) {
        super(context);
    }

    public CustomCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(@NonNull Uri requiredUri, @NonNull Uri optionalUri, @Nullable Uri optionalUri1) throws Exception {
        // The same limit is used for width and height, so the decoded bitmap fits within it in
        // both dimensions.
        int maxBitmapSize = getMaxBitmapSize();
        BitmapLoadUtils.decodeBitmapInBackground(getContext(), requiredUri, null,
                maxBitmapSize, maxBitmapSize, new BitmapLoadCallback() {

                    @Override
                    public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo, @NonNull String s, @Nullable String s1) {
                        // Both assignments must come before setImageBitmap, because the override
                        // below compares against decodedBitmap and would drop the bitmap
                        // otherwise.
                        mBitmapDecoded = true;
                        decodedBitmap = bitmap;
                        setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                });
        // Runs as soon as decoding has been started, not after it finishes, because the decode is
        // asynchronous.
        setImageUri(optionalUri, optionalUri1);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // This compares object identity, not content. While nothing has been decoded,
        // decodedBitmap is null and only a null argument gets through.
        if(bitmap == decodedBitmap) {
            super.setImageBitmap(bitmap);
        }
    }
}
