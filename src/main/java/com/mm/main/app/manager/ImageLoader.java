/*
 * Wraps Glide requests behind a lazily created singleton so callers can load URLs, URIs or local
 * files into image views or bitmap targets. Most public methods are thin overloads that add the
 * default loading placeholder, or take the context from the view, and then delegate to a fuller
 * method. Most loading methods first check for an absent source (a null or empty URL, a null URI,
 * a missing file). In that case they show the placeholder directly or return the target untouched
 * instead of starting a request. Otherwise they build a GlideApp request with optional resizing,
 * fit-center scaling, transforms or bitmap decoding.
 */
package com.mm.main.app.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.Transformation;
import com.mm.core.uikit.glide.GlideApp;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.preference.DefaultImages;
import com.mm.main.app.schema.BitmapListListUpdater;
import com.mm.storefront.app.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class ImageLoader {

    /**
     * The capacity is fixed once, at class initialization, from the heap limit reported at that
     * moment.
     */
    private static final com.bumptech.glide.util.LruCache bitmapCache = new com.bumptech.glide.util.LruCache<>(calculateBitmapPoolSize());

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates INSTANCE, only on the
     * first getInstance call, and does so exactly once even with concurrent callers.
     */
    private static class ImageLoaderHolder {
        private static final ImageLoader INSTANCE = new ImageLoader();
    }

    public static ImageLoader getInstance() {
        return ImageLoaderHolder.INSTANCE;
    }

    private ImageLoader() {
    }

    /**
     * Takes 20% of the maximum heap, capped at 60 MiB. With a 256 MiB heap, 268435456 / 100 =
     * 2684354, and times 20 gives 53687080 bytes, which is under the cap. With a 512 MiB heap the
     * result is 107374180, so the cap of 62914560 is returned. Dividing before multiplying drops
     * up to 19 bytes.
     */
    private static int calculateBitmapPoolSize() {
        final long availableMemory = Runtime.getRuntime().maxMemory();
        int size = ((int) (availableMemory / 100)) * 20;
        return size > 60 * 1024 * 1024 ? 60 * 1024 * 1024 : size;
    }

    public void trimMemory() {
    }

    /**
     * Pending HTTP calls are cancelled first. The method returns at once while the disk clear
     * continues on its own background thread, so callers cannot assume the cache is empty on
     * return.
     */
    public void clearDiskCache() throws IOException {
        HttpManager.getInstance().cancelAll();
        // Glide clears its disk cache only off the main thread.
        new Thread(() -> com.bumptech.glide.Glide.get(MyApplication.appContext).clearDiskCache()).start();
    }

    /**
     * Uses the shared loading placeholder and lets the view supply the context.
     */
    public void loadImage(String imageUrl, ImageView imageView) {
        loadImageWithPlaceholder(imageUrl, R.drawable.placeholder_loading, imageView);
    }

    /**
     * Prefers the view's own context so the request follows that screen's lifecycle. It falls back
     * to the application context when the view or its context is null.
     */
    public void loadImageWithPlaceholder(String imageUrl, int placeholder, ImageView imageView) {
        Context context = imageView != null && imageView.getContext() != null ? imageView.getContext() : MyApplication.appContext;
        loadImageWithContextPlaceholder(context, imageUrl, placeholder, imageView);
    }

    public void loadImageWithContext(Context context, String imageUrl, ImageView imageView) {
        loadImageWithContextPlaceholder(context, imageUrl, R.drawable.placeholder_loading, imageView);
    }

    /**
     * An empty URL shows the placeholder synchronously and starts no request. Otherwise Glide
     * shows the placeholder until the image arrives.
     */
    public void loadImageWithContextPlaceholder(Context context, String imageUrl, int placeholder, ImageView imageView) {
        if (isEmptyUrl(imageUrl)) {
            imageView.setImageResource(placeholder);
        } else {
            GlideApp.with(context).load(imageUrl).placeholder(placeholder).into(imageView);
        }
    }

    /**
     * override() makes Glide decode at width by height instead of measuring the view.
     */
    public void loadImageLowPriorityWithContext(Context context, String imageUrl, int placeholder, ImageView imageView, int width, int height) {
        if (isEmptyUrl(imageUrl)) {
            imageView.setImageResource(placeholder);
        } else {
            GlideApp.with(context).load(imageUrl).override(width, height).placeholder(placeholder).into(imageView);
        }
    }

    public SimpleTarget loadImageIntoTarget(Activity context, String imageUrl, SimpleTarget target) {
        return loadTargetWithPlaceholder(context, imageUrl, R.drawable.placeholder_loading, target);
    }

    public SimpleTarget loadUriIntoTarget(Activity context, Uri uri, SimpleTarget target) {
        return loadUriTargetWithPlaceholder(context, uri, R.drawable.placeholder_loading, target);
    }

    /**
     * A null URI returns the caller's target without starting a request, so that target gets no
     * callback at all.
     */
    public SimpleTarget loadUriTargetWithPlaceholder(Activity context, Uri uri, int placeholder, SimpleTarget target) {
        if (uri == null) {
            return target;
        }

        return GlideApp.with(context).asBitmap().load(uri).placeholder(placeholder).into(target);
    }

    /**
     * asBitmap() means the target receives a decoded Bitmap rather than a Drawable. An empty URL
     * returns the target with no callback.
     */
    public SimpleTarget loadTargetWithPlaceholder(Context context, String imageUrl, int placeholder, SimpleTarget target) {
        if (isEmptyUrl(imageUrl)) {
            return target;
        }

        return GlideApp.with(context).asBitmap().load(imageUrl).placeholder(placeholder).into(target);
    }

    /**
     * Same context fallback as loadImageWithPlaceholder, but the placeholder is an existing
     * Drawable rather than a resource id.
     */
    public void loadImageWithDrawable(String imageUrl, Drawable placeholder, ImageView imageView) {
        Context context = imageView != null && imageView.getContext() != null ? imageView.getContext() : MyApplication.appContext;
        loadImageWithDrawableContext(context, imageUrl, placeholder, imageView);
    }

    public void loadImageWithDrawableContext(Context context, String imageUrl, Drawable placeholder, ImageView imageView) {
        if (isEmptyUrl(imageUrl)) {
            imageView.setImageDrawable(placeholder);
        } else {
            GlideApp.with(context).load(imageUrl).placeholder(placeholder).into(imageView);
        }
    }

    public void loadUriWithTransform(Context context, Uri uri, Transformation transform, ImageView imageView) {
        loadUriWithTransformPlaceholder(context, uri, R.drawable.placeholder_loading, transform, imageView);
    }

    /**
     * A null URI shows the placeholder resource. Otherwise the given transformation is applied to
     * the loaded image.
     */
    public void loadUriWithTransformPlaceholder(Context context, Uri uri, int placeholder, Transformation transform, ImageView imageView) {
        if (uri == null) {
            imageView.setImageResource(placeholder);
        } else {
            GlideApp.with(context).load(uri).placeholder(placeholder).transform(transform).into(imageView);
        }
    }

    public void loadBitmapWithTransform(String imageUrl, int placeholder, Transformation<Bitmap> transform, ImageView imageView) {
        Context context = imageView != null && imageView.getContext() != null ? imageView.getContext() : MyApplication.appContext;
        loadBitmapWithTransformContext(context, imageUrl, placeholder, transform, imageView);
    }

    /**
     * The transform is typed to Bitmap, which is why the request is forced to asBitmap() before it
     * is applied.
     */
    public void loadBitmapWithTransformContext(Context context, String imageUrl, int placeholder, Transformation<Bitmap> transform, ImageView imageView) {
        if (isEmptyUrl(imageUrl)) {
            imageView.setImageResource(placeholder);
        } else {
            GlideApp.with(context).asBitmap().load(imageUrl).placeholder(placeholder).transform(transform).into(imageView);
        }
    }

    /**
     * dontAnimate() turns off Glide's fade-in, so the image replaces the placeholder immediately.
     */
    public void loadImageDiskCached(Context context, String imageUrl, int placeholder, ImageView imageView) {
        if (isEmptyUrl(imageUrl)) {
            imageView.setImageResource(placeholder);
        } else {
            GlideApp.with(context).asDrawable().dontAnimate().load(imageUrl).placeholder(placeholder).into(imageView);
        }
    }

    public void loadImageDiskCachedResized(Context context, String imageUrl, int placeholder, ImageView imageView, int width, int height) {
        if (isEmptyUrl(imageUrl)) {
            imageView.setImageResource(placeholder);
        } else {
            GlideApp.with(context).asDrawable().dontAnimate().load(imageUrl).override(width, height).placeholder(placeholder).into(imageView);
        }
    }

    /**
     * The file must be non-null and present on disk. It is decoded at most width by height, and
     * fitCenter keeps its aspect ratio inside those bounds.
     */
    public void loadFileImage(Context context, int width, int height, File file, int placeholder, ImageView imageView) {
        if (file != null && file.exists()) {
            GlideApp.with(context).load(file)
                    .override(width, height)
                    .fitCenter()
                    .placeholder(placeholder)
                    .into(imageView);
        } else {
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * Binding the request to a Fragment lets Glide pause and cancel it with that fragment's
     * lifecycle.
     */
    public void loadFragmentImage(Fragment context, String imageUrl, Drawable placeholder, Transformation transform, ImageView imageView) {
        if (isEmptyUrl(imageUrl)) {
            imageView.setImageDrawable(placeholder);
        } else {
            GlideApp.with(context).load(imageUrl).placeholder(placeholder).transform(transform).into(imageView);
        }
    }

    /**
     * Unlike its siblings, this method passes the URL to Glide without the empty check, so a null
     * or empty URL is left to Glide's own failure path on the target.
     */
    public SimpleTarget loadImageTarget(Context context, String imageUrl, SimpleTarget target) {
        return GlideApp.with(context).asBitmap().load(imageUrl).into(target);
    }

    /**
     * An empty URL returns without notifying the target. Otherwise the bitmap is decoded at width
     * by height into the target.
     */
    public void preloadImage(Activity context, String imageUrl, int width, int height, final SimpleTarget target) {
        if (isEmptyUrl(imageUrl)) {
            return;
        }

        GlideApp.with(context).asBitmap().load(imageUrl).override(width, height).into(target);
    }

    public void loadImageSized(Context context, int width, int height, String imageUrl, ImageView imageView) {
        loadImageSizedPlaceholder(context, width, height, imageUrl, R.drawable.placeholder_loading, imageView);
    }

    /**
     * Empty URLs show the placeholder. Otherwise the image is decoded at the given size and
     * fit-centered.
     */
    public void loadImageSizedPlaceholder(Context context, int width, int height, String imageUrl, int placeholder, ImageView imageView) {
        if (isEmptyUrl (imageUrl)) {
            imageView.setImageResource(placeholder);
        } else {
            GlideApp.with(context).load(imageUrl).placeholder(placeholder).override(width, height).fitCenter().into(imageView);
        }
    }

    public void loadImageSizedTransform(Context context, int width, int height, String imageUrl, int placeholder, Transformation transform, ImageView imageView) {
        if (isEmptyUrl(imageUrl)) {
            imageView.setImageResource(placeholder);
        } else {
            GlideApp.with(context).load(imageUrl).transform(transform).placeholder(placeholder).override(width, height).fitCenter().into(imageView);
        }
    }

    public void loadUriSized(Context context, int width, int height, Uri imageUrl, int placeholder, ImageView imageView) {
        if (imageUrl == null) {
            imageView.setImageResource(placeholder);
        } else {
            GlideApp.with(context).load(imageUrl).placeholder(placeholder).override(width, height).fitCenter().into(imageView);
        }
    }

    /**
     * Tied to the FragmentActivity's lifecycle. Unlike loadImageSizedPlaceholder, no fitCenter is
     * applied.
     */
    public void loadImageSizedFromActivity(FragmentActivity fragmentActivity, int width, int height, String imageUrl, int placeholder, ImageView imageView) {
        if (isEmptyUrl(imageUrl)) {
            imageView.setImageResource(placeholder);
        } else {
            GlideApp.with(fragmentActivity).load(imageUrl).placeholder(placeholder).override(width, height).into(imageView);
        }
    }

    public void loadCroppedImage(Context context, String imageUrl, ImageView imageView) {
        loadCroppedImageWithPlaceholder(context, imageUrl, R.drawable.placeholder_loading, imageView);
    }

    /**
     * errorResId serves both as the image shown for an empty URL and as the loading placeholder.
     * No separate error drawable is set.
     */
    public void loadCroppedImageWithPlaceholder(Context context, String imageUrl, int errorResId, ImageView imageView) {
        if (isEmptyUrl(imageUrl)) {
            imageView.setImageResource(errorResId);
        } else {
            GlideApp.with(context).asBitmap().load(imageUrl).placeholder(errorResId).fitCenter().into(imageView);
        }
    }

    /**
     * Only null or zero-length strings count as empty. A whitespace-only URL still goes to Glide.
     */
    private boolean isEmptyUrl(String imageUrl) {
        return imageUrl == null || imageUrl.isEmpty();
    }

    /**
     * Starts one independent bitmap request per URL. Empty entries get DefaultImages.placeHolder
     * at once, keyed by that empty URL. Updates for the other entries arrive as each load
     * completes, not in list order. Duplicate URLs start separate requests and update the same key
     * more than once. A null list throws NullPointerException at the loop.
     */
    public void loadBitmapList(Context context, List<String> imageUrlList, final BitmapListListUpdater updater) {
        for (final String url : imageUrlList) {
            if (TextUtils.isEmpty(url)) {
                updater.updateBitmap(url, DefaultImages.placeHolder);
                continue;
            }

            // Raw SimpleTarget: the resource arrives as Object. The cast to Bitmap holds because
            // the request below uses asBitmap().
            SimpleTarget target = new SimpleTarget() {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                    onBitmapReady((Bitmap) resource, transition);
                }

                public void onBitmapReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                    updater.updateBitmap(url, resource);
                }

                // A failed load sends nothing to the updater, so that URL keeps whatever the
                // caller showed before.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {

                }
            };

            // This target has no view, so Glide decodes at the size the no-argument SimpleTarget
            // requests, which is the original image size.
            GlideApp.with(context).asBitmap().load(url).into(target);
        }
    }
}
