/*
 * Produces a downscaled, blurred copy of a bitmap using one RenderScript blur intrinsic created
 * when the class is first used. blur shrinks the image, runs the intrinsic from an input
 * allocation into an output allocation, copies the result back, and then frees the allocations and
 * the intermediate bitmaps.
 */
package com.mm.main.app.blur;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.mm.main.app.application.MyApplication;

public class BitmapBlur {

    /**
     * A 1080x1920 image becomes 108x192; a dimension under 5 pixels rounds to 0.
     */
    private final static float BITMAP_SCALE = 0.1f;
    private final static float BLUR_RADIUS = 1f;

    /**
     * Created at class load, so MyApplication.appContext must already be set when blur is first
     * called.
     */
    private final static RenderScript renderScript = RenderScript.create(MyApplication.appContext);
    private final static ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

    public static Bitmap blur(Bitmap image) {
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // A copy of the scaled input, giving the output allocation a bitmap of matching size and
        // config.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        Allocation tmpIn = Allocation.createFromBitmap(renderScript, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

        blurScript.setRadius(BLUR_RADIUS);
        blurScript.setInput(tmpIn);
        blurScript.forEach(tmpOut);

        tmpOut.copyTo(outputBitmap);

        //must release RenderScript Allocations so that allocated memories are freed
        tmpIn.destroy();
        tmpOut.destroy();

        //must recycle the bitmaps to free memories
        inputBitmap.recycle();
        // The caller's image is recycled and must not be used afterwards; the check keeps the
        // returned bitmap from being recycled.
        if (image != outputBitmap)
            image.recycle();

        return outputBitmap;
    }
}
