/*
 * Loads camera photos from disk, corrects their orientation from EXIF data, resizes them and
 * writes them out as JPEG. The file-based entry points first read the EXIF angle with
 * readExifRotation. They then decode the file, either downsampled by decodeSampledBitmap or at
 * full size in fitBitmapToFile. Finally they pass the bitmap to rotateBitmap or
 * rotateAndScaleBitmap, which recycle their input once they have made a new bitmap.
 */
package com.mm.main.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.mm.main.app.storage.AppLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Longest side in pixels above which decodeSampledBitmap downsamples; it steers a power-of-two
     * sample size and is not a hard cap.
     */
    private static int maxDimension = 2000;

    public static Bitmap scaleToScreenWidth(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();

        // One factor is used for both axes, so the aspect ratio is kept: a 540 px wide bitmap on a
        // 1080 px screen gets 2.0 and doubles in height too.
        float scaleFactor = 1.0f * DensityUtils.getScreenWidth() / width;

        AppLogger.info("postTag", "scale=" + scaleFactor + "\nwidth = " + width + "\nheight=" + height);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleFactor, scaleFactor);
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        AppLogger.info("postTag",
                "new width=" + bitmap.getWidth() + "\n" +
                        "new height=" + bitmap.getHeight());
        return bitmap;
    }

    public static File rotateAndSaveFile(final String cameraFilePath, final String filePath) throws IOException {
        int rotation = readExifRotation(cameraFilePath);

        Bitmap bitmap = decodeSampledBitmap(cameraFilePath);

        if (bitmap == null) {
            return null;
        }

        // rotateBitmap recycles the decoded bitmap when it makes a new one, so only its return
        // value may be used from here on.
        bitmap = rotateBitmap(bitmap, rotation);
        return saveAsJpeg(bitmap, filePath);
    }

    public static Bitmap loadRotatedBitmap(final String cameraFilePath) throws IOException {
        int rotation = readExifRotation(cameraFilePath);
        Bitmap bitmap = decodeSampledBitmap(cameraFilePath);
        if (bitmap == null) {
            return null;
        } else {
            return rotateBitmap(bitmap, rotation);
        }
    }

    public static Uri saveBitmapAsUri(Bitmap bitmap, String filePath) {
        File f = saveAsJpeg(bitmap, filePath);
        return Uri.fromFile(f);
    }

    public static File saveAsJpeg(Bitmap bitmap, String filePath) {
        File f = new File(filePath);
        File parent = f.getParentFile();
        // Missing parent directories are created first so the FileOutputStream can open the path;
        // the mkdirs result is not checked.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            // An IOException is only printed, and the File is still returned, so the return value
            // does not show whether the write succeeded.
            e.printStackTrace();
        }
        return f;
    }

    public static int readExifRotation(final String cameraFilePath) throws IOException {
        ExifInterface exifInterface = new ExifInterface(cameraFilePath);
        int exifRotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int rotation = 0;
        // Only the three pure rotation tags map to an angle; normal, missing and mirrored
        // orientations all yield 0.
        switch (exifRotation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
        }
        return rotation;
    }

    public static Bitmap rotateBitmap(Bitmap bmp, int rotation) {
        Matrix m = new Matrix();
        m.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        if (rotated == null) {
            rotated = bmp;
        }

        // The source is recycled only when a distinct bitmap came back, because recycling a source
        // that createBitmap returned as the result would destroy the result.
        if (bmp != rotated) {
            bmp.recycle();
        }
        return rotated;
    }

    public static Bitmap rotateAndScaleBitmap(Bitmap bmp, int rotation, float scaleWidth, float scaleHeight) {
        Matrix m = new Matrix();
        m.postRotate(rotation);
        // postScale is applied after postRotate, so the two factors act on the rotated axes;
        // computeScaleWidth and computeScaleHeight swap the file dimensions for 90 and 270 degrees
        // to match.
        m.postScale(scaleWidth, scaleHeight);
        Bitmap transformed = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        if (transformed == null) {
            transformed = bmp;
        }

        if (bmp != transformed) {
            bmp.recycle();
        }
        return transformed;
    }

    public static Bitmap decodeSampledBitmap(final String cameraFilePath) throws IOException {
        File sourceFile = new File(cameraFilePath);
        if (sourceFile == null) {
            return null;
        }

        InputStream in = new FileInputStream(sourceFile);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight without allocating pixels, and the
        // stream is then closed so a fresh one can be opened for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        // Calculate inSampleSize from the raw height and width of the image.
        // The bounds are decoded first, so both hold the file's size.
        int rawHeight = options.outHeight;
        int rawWidth = options.outWidth;
        int inSampleSize = 1;

        if (rawHeight > maxDimension || rawWidth > maxDimension) {
            double factor = (double) maxDimension / Math.max(rawHeight, rawWidth);
            // log(factor)/log(0.5) is the base-2 log of the shrink ratio, rounded to the nearest
            // power of two. For example, a 5000x3000 photo gives factor 0.4, log 1.32, rounded 1,
            // sample size 2 and a 2500x1500 bitmap, so the result can still exceed maxDimension.
            inSampleSize = (int) Math.pow(2, (int) Math.round((Math.log(factor) / Math.log(0.5))));
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        in = new FileInputStream(sourceFile);
        // The decoder keeps every inSampleSize-th pixel in each direction; a 4000 px side with
        // size 2 becomes 2000 px.
        Bitmap bmp = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bmp;
    }

    public static Bitmap fitBitmapToFile(final String cameraFilePath, Bitmap bitmap) throws IOException {
        int rotation = readExifRotation(cameraFilePath);
        // Decode just the bounds
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // No inSampleSize is set on this path, so the whole file is decoded at full resolution
        // before scaling.
        BitmapFactory.decodeFile(cameraFilePath, options);
        options.inJustDecodeBounds = false;
        Bitmap decodedBitmap = BitmapFactory.decodeFile(cameraFilePath, options);

        if (decodedBitmap == null) {
            return null;
        }
        float scaleWidth = computeScaleWidth(cameraFilePath, bitmap, rotation);
        float scaleHeight = computeScaleHeight(cameraFilePath, bitmap, rotation);
        return rotateAndScaleBitmap(decodedBitmap, rotation, scaleWidth, scaleHeight);
    }

    public static float computeScaleWidth(final String cameraFilePath, Bitmap bitmap, int rotation) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cameraFilePath, options);
        if (rotation == 90 || rotation == 270) {
            // After a quarter turn the stored height becomes the displayed width: a 4000x3000 file
            // rotated 90 degrees to fit a 600 px wide bitmap gives 600/3000 = 0.2.
            return 1.0f * bitmap.getWidth() / options.outHeight;
        } else {
            return 1.0f * bitmap.getWidth() / options.outWidth;
        }
    }

    public static float computeScaleHeight(final String cameraFilePath, Bitmap bitmap, int rotation) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cameraFilePath, options);
        if (rotation == 90 || rotation == 270) {
            return 1.0f * bitmap.getHeight() / options.outWidth;
        } else {
            return 1.0f * bitmap.getHeight() / options.outHeight;
        }
    }

    public static Bitmap decodeFileBitmap(final String cameraFilePath, Bitmap bitmap, int rotation) throws IOException {
        // Decode just the bounds
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cameraFilePath, options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(cameraFilePath, options);
    }
}
