/*
 * Builds three solid-color square bitmaps once, when the class loads, and shares them with every
 * caller.
 */
package com.mm.main.app.preference;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Bitmaps used where no image is loaded yet: plain solid squares.
 */
public final class DefaultImages {

    /**
     * 100 by 100 pixels at 4 bytes each is 40,000 bytes. placeHolder below is this same object
     * under a second name.
     */
    public static final Bitmap placeholder = solid(100, Color.LTGRAY);
    public static final Bitmap placeHolder = placeholder;
    public static final Bitmap defaultCover = solid(200, Color.GRAY);
    private static final Bitmap launcherIcon = solid(192, Color.rgb(0xD0, 0x2F, 0x3A));

    private DefaultImages() {
    }

    public static Bitmap getLauncherIcon() {
        return launcherIcon;
    }

    private static Bitmap solid(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
