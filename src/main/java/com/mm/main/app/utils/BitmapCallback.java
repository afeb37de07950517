/*
 * Callback receiving a loaded bitmap, plus a separate completion notification.
 */
package com.mm.main.app.utils;

import android.graphics.Bitmap;

public interface BitmapCallback {
   void onLoaded(Bitmap bm);
   void onComplete();
}
