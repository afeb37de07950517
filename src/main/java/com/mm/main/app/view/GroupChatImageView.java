/*
 * Builds a group avatar by drawing up to three bitmaps onto one canvas with the size and config of
 * the placeholder image. It then shows the result in this circular view and hands it to an
 * optional listener. setCombineImages picks the layout from the list size: one image is fitted
 * whole on white, and two fill the left and right halves. Three or more put the first on the left
 * and the next two stacked on the right, with white divider lines. computeSourceRect crops each
 * source around its centre to suit its tile. If any needed bitmap is null, nothing is drawn and
 * the view keeps its current image.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.mm.main.app.preference.DefaultImages;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GroupChatImageView extends CircleImageView {

    /**
     * Constant order matters: setCombineImages indexes values() by list size, so the ordinals must
     * stay 0 for none, 1, 2 and 3 for more.
     */
    enum ImageCount {
        Unknown,
        SingleImage,
        TwoImages,
        MultipleImages
    }

    enum ImageOrientation {
        Unknown,
        Landscape,
        Portrait
    }

    enum CombineLayout {
        LeftRight,
        TopBottom
    }

    /**
     * Only this bitmap's width, height and config are used; they fix the size of every combined
     * output, so it must be non-null when a draw method runs.
     */
    private Bitmap defaultBitmap = DefaultImages.placeholder;

    public interface OnImageCombinedListener {
        void onImageCombined(Bitmap bitmap);
    }

    private OnImageCombinedListener onCombinedImageListener;

    public GroupChatImageView(Context context) {
        super(context);
    }

    public GroupChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupChatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCombinedImage(OnImageCombinedListener listener) {
        this.onCombinedImageListener = listener;
    }

    /**
     * Replaces any listener set earlier, even with null, before combining.
     */
    public void setCombineImages(List<Bitmap> images, OnImageCombinedListener listener) {
        this.onCombinedImageListener = listener;
        this.setCombineImages(images);
    }
    public void setCombineImages(List<Bitmap> images) {
        if (images == null)
            return;

        // Indexes by list size. Sizes 0 to 3 map to a constant; a list of four or more maps to
        // MultipleImages and uses the first three bitmaps.
        ImageCount imageCount = ImageCount.values()[Math.min(images.size(), ImageCount.values().length - 1)];

        Bitmap combinedBitmap = null;

        switch (imageCount) {
            case SingleImage:
                combinedBitmap = drawSingleImage(images.get(0));
                break;
            case TwoImages:
                combinedBitmap = drawTwoImages(images.get(0), images.get(1));
                break;
            // An empty list draws nothing, so the view keeps its current image and the listener is
            // not called.
            case Unknown:
                break;
            case MultipleImages:
            default:
                combinedBitmap = drawThreeImages(images.get(0), images.get(1), images.get(2));
                break;
        }
        if (combinedBitmap != null) {
            this.setImageBitmap(combinedBitmap);
            if (this.onCombinedImageListener != null) {
                this.onCombinedImageListener.onImageCombined(combinedBitmap);
            }
        }
    }

    /**
     * Scales the bitmap to fit wholly inside the output, keeping its aspect ratio, and centres it.
     */
    public Bitmap drawSingleImage(Bitmap bitmap) {
        if (bitmap == null)
            return null;

        Bitmap combinedBitmap = Bitmap.createBitmap(defaultBitmap.getWidth(), defaultBitmap.getHeight(), defaultBitmap.getConfig());
        Canvas canvas = new Canvas(combinedBitmap);

        Rect targetRect = null;
        // With a 100x100 output and a 50x100 bitmap, newWidth is 50 and the target spans x 25 to
        // 75 at full height. A 100x50 bitmap instead spans y 25 to 75 at full width.
        if (bitmap.getWidth() < bitmap.getHeight()) {
            int newWidth = bitmap.getWidth() * combinedBitmap.getHeight() / bitmap.getHeight();
            targetRect = new Rect((combinedBitmap.getHeight() - newWidth) / 2, 0, combinedBitmap.getWidth() - (combinedBitmap.getHeight() - newWidth) / 2, combinedBitmap.getHeight());
        } else {
            int newHeight = bitmap.getHeight() * combinedBitmap.getWidth() / bitmap.getWidth();
            targetRect = new Rect(0, (combinedBitmap.getWidth() - newHeight) / 2, combinedBitmap.getWidth(), combinedBitmap.getWidth() - (combinedBitmap.getWidth() - newHeight) / 2);
        }
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // The canvas is filled white first, so the bars left by fitting are white rather than
        // transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), targetRect, paint);
        return combinedBitmap;
    }

    public Bitmap drawTwoImages(Bitmap bitmap1, Bitmap bitmap2) {
        if (bitmap1 == null || bitmap2 == null)
            return null;

        Bitmap combinedBitmap = Bitmap.createBitmap(defaultBitmap.getWidth(), defaultBitmap.getHeight(), defaultBitmap.getConfig());
        int halfWidth = combinedBitmap.getWidth() / 2;
        int halfHeight = combinedBitmap.getHeight() / 2;

        Canvas canvas = new Canvas(combinedBitmap);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // The 4-pixel white stroke is for the divider line drawn last, over the seam between the
        // halves.
        paint.setStrokeWidth(4);

        // Each source is cropped around its centre to suit a half-width, full-height tile before
        // being drawn into its half.
        canvas.drawBitmap(bitmap1, computeSourceRect(combinedBitmap, bitmap1, CombineLayout.LeftRight), new Rect(0, 0, halfWidth, combinedBitmap.getHeight()), paint);
        canvas.drawBitmap(bitmap2, computeSourceRect(combinedBitmap, bitmap2, CombineLayout.LeftRight), new Rect(halfWidth, 0, combinedBitmap.getWidth(), combinedBitmap.getHeight()), paint);
        canvas.drawLine(halfWidth, 0, halfWidth, combinedBitmap.getHeight(), paint);

        return combinedBitmap;
    }

    public Bitmap drawThreeImages(Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3) {
        if (bitmap1 == null || bitmap2 == null || bitmap3 == null)
            return null;

        Bitmap combinedBitmap = Bitmap.createBitmap(defaultBitmap.getWidth(), defaultBitmap.getHeight(), defaultBitmap.getConfig());
        int halfWidth = combinedBitmap.getWidth() / 2;
        int halfHeight = combinedBitmap.getHeight() / 2;

        Canvas canvas = new Canvas(combinedBitmap);

        // The first image is cropped and placed exactly as the left half of drawTwoImages.
        canvas.drawBitmap(bitmap1, computeSourceRect(combinedBitmap, bitmap1, CombineLayout.LeftRight), new Rect(0, 0, halfWidth, combinedBitmap.getHeight()), null);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);

        // This bitmap is used only for its size, half the output width by the full height, as the
        // destination passed to computeSourceRect for the right-hand images.
        Bitmap secondBitmap = Bitmap.createBitmap(defaultBitmap.getWidth()/2, defaultBitmap.getHeight(), defaultBitmap.getConfig());

        canvas.drawBitmap(bitmap2, computeSourceRect(secondBitmap, bitmap2, CombineLayout.TopBottom), new Rect(halfWidth, 0, combinedBitmap.getWidth(), halfHeight), paint);
        canvas.drawBitmap(bitmap3, computeSourceRect(secondBitmap, bitmap3, CombineLayout.TopBottom), new Rect(halfWidth, halfHeight, combinedBitmap.getWidth(), combinedBitmap.getHeight()), paint);

        // The dividers are drawn after the images so they lie over the seams: one vertical line
        // down the middle and one horizontal line across the right half.
        canvas.drawLine(halfWidth, 0, halfWidth, combinedBitmap.getHeight(), paint);
        canvas.drawLine(halfWidth, halfHeight, combinedBitmap.getWidth(), halfHeight, paint);


        return combinedBitmap;
    }

    /**
     * Returns a crop of the source centred on its middle. scale is the source's shorter side
     * divided by the matching destination side.
     */
    private Rect computeSourceRect(Bitmap destinationBitmap, Bitmap sourceBitmap, CombineLayout layout) {

        double tmpDestinationWidth = destinationBitmap.getWidth();
        double tmpDestinationHeight = destinationBitmap.getHeight();

        double srcImageWidth = sourceBitmap.getWidth();
        double srcImageHeight = sourceBitmap.getHeight();

        double scale;

        ImageOrientation orientation;

        if (srcImageWidth >= srcImageHeight) {
            orientation = ImageOrientation.Landscape;
            scale = srcImageHeight / tmpDestinationHeight;
        } else {
            orientation = ImageOrientation.Portrait;
            scale = srcImageWidth / tmpDestinationWidth;
        }

        // destination size scaled into source image coordinates
        double scaledWidth = tmpDestinationWidth * scale;
        double scaledHeight = tmpDestinationHeight * scale;

        int centerWidth = sourceBitmap.getWidth() / 2;
        int centerHeight = sourceBitmap.getHeight() / 2;

        switch (layout) {
            case LeftRight:
                if (orientation == ImageOrientation.Landscape) {
                    // Two halvings give a quarter of the scaled height, so the strip is half as
                    // wide as the source is tall. For a 400x300 source and a 100x100 destination:
                    // scale 3, scaledHeight 300, half-width 75, so the crop is x 125 to 275 at
                    // full height, a 1:2 strip.
                    int srcHeightHalf = (int) Math.round(scaledHeight) / 2 / 2;
                    return new Rect(centerWidth - srcHeightHalf, 0, centerWidth + srcHeightHalf, sourceBitmap.getHeight());
                } else {
                    int srcWidthHalf = (int) Math.round(scaledWidth);
                   // When the scaled width exceeds half the source height, a full-height centred
                   // strip is cut. Otherwise a full-width band 2*srcWidthHalf tall is cut around
                   // the vertical centre. Example with a 300x400 source and a 100x100 destination:
                   // scale 3, scaledWidth 300 > 200, so the crop is x 50 to 250.
                   if (srcWidthHalf > ((double)sourceBitmap.getHeight() / 2.0)) {
                        int srcFourthWidth = sourceBitmap.getHeight() / 2 / 2;
                        return new Rect(centerWidth - srcFourthWidth, 0, centerWidth + srcFourthWidth, sourceBitmap.getHeight());
                    } else {
                        return new Rect(0, centerHeight - srcWidthHalf, sourceBitmap.getWidth(), centerHeight + srcWidthHalf);
                    }
                }
            case TopBottom:
                if (orientation == ImageOrientation.Landscape) {
                    // For a 400x300 source against a 50x100 secondBitmap: scale 3, scaledHeight
                    // 300, half-width 150, so the crop is x 50 to 350 at full height, a 300x300
                    // square.
                    int srcHeightHalf = (int) Math.round(scaledHeight) / 2;
                    return new Rect(centerWidth - srcHeightHalf, 0, centerWidth + srcHeightHalf, sourceBitmap.getHeight());
                } else {
                    // For a 300x400 source against a 50x100 secondBitmap: scale 6, scaledWidth
                    // 300, half-height 150, so the crop is y 50 to 350 at full width, again
                    // 300x300.
                    int srcWidthHalf = (int) Math.round(scaledWidth) / 2;
                    return new Rect(0, centerHeight - srcWidthHalf, sourceBitmap.getWidth(), centerHeight + srcWidthHalf);
                }

        }
        return null;
    }
}
