package com.mm.main.app.view.galleryview;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static float minScale = 0.9f;

    @Override
    public void transformPage(View view, float v) {

        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        float drawWidth = 1f;
        if (v < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        } else if (v <= 1) { // [-1, 1]
            // Scale falls from 1 to 0.9 only while |v| is at most 0.1 and stays at 0.9 after that.
            // For example, v = 0.05 gives 0.95.
            drawWidth = Math.max(0.9f, 1 - Math.abs(v)); //The closer to 0, the bigger the view, never below 0.9
            float vMargin = pageHeight * (1 - drawWidth) / 2;
            float hMargin = pageWidth * (1 - drawWidth) / 2;
            // This shifts the shrunk page horizontally by half its horizontal gap minus a quarter
            // of its vertical gap. For example, 1000x1600 at scale 0.95 gives 25 - 20 = 5.
            if (v < 0)
                view.setTranslationX(hMargin - vMargin / 2);
            else
                view.setTranslationX(-hMargin + vMargin / 2);
            view.setScaleX(drawWidth);
            view.setScaleY(drawWidth);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        }
    }
}
