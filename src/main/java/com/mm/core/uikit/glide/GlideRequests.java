/*
 * Request manager that returns GlideRequest builders in place of plain RequestBuilders. The as
 * method builds a GlideRequest directly from this manager's glide and context. asBitmap, asGif,
 * asDrawable and the load overloads call the superclass and cast its builder. setRequestOptions
 * converts any plain options before the superclass stores them.
 */
package com.mm.core.uikit.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that creates {@link GlideRequest}s and keeps its options
 * as {@link GlideRequestOptions}.
 * @see GlideRequestOptions
 */
public class GlideRequests extends RequestManager {
    @SuppressWarnings({"unused", "WeakerAccess"})
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    @CheckResult
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Each call creates a new builder, with this manager as its owner and the requested class
        // as its transcode type.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> asBitmap() {
        // The casts in asBitmap, asGif and asDrawable throw ClassCastException if the superclass
        // returns a builder that is not a GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    @CheckResult
    @NonNull
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * Each load overload yields a Drawable builder with the model set; the cast throws
     * ClassCastException if the superclass returns a builder that is not a GlideRequest.
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @SuppressWarnings("unused")
    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        // A GlideRequestOptions is stored as is, and any other RequestOptions is copied into a
        // fresh GlideRequestOptions by apply. For example, plain options with centerCrop become a
        // GlideRequestOptions that carries centerCrop. Options that reach the superclass through
        // this method are therefore always GlideRequestOptions.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }

}
