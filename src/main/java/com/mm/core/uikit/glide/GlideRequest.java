package com.mm.core.uikit.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request builder that keeps its options as {@link GlideRequestOptions}.
 * @param <TranscodeType> The type of resource that will be
 *                        decoded from the data loaded by this request.
 * @see GlideRequestOptions
 */
@SuppressWarnings("NullableProblems")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * The typed methods below call the superclass method of the same name through super; going
     * through this instead would loop back into the override.
     */
    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        return copyRequest();
    }

    @SuppressWarnings("unused")
    GlideRequest(Glide glide, RequestManager requestManager
            , Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // getMutableOptions() is called twice here, so both calls must yield the same kind of options for the cast
        // in the first branch to hold. Options that are not GlideRequestOptions are first copied
        // into a new GlideRequestOptions built from requestOptions. Either way the result is stored back in
        // requestOptions,
        // and the same request is returned.
        @NonNull RequestOptions options = getMutableOptions();
        if (options instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholder(drawable);
        } else {
            // Default implementation for non-Glide types
            requestOptions = new GlideRequestOptions().apply(requestOptions).placeholder(drawable);
        }
        return this;
    }

    @CheckResult
    @SuppressWarnings({"CheckResult", "unused"})
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // Same pattern as the Drawable variant, with a resource id instead of a drawable.
        @NonNull RequestOptions options = getMutableOptions();
        if (options instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholder(resourceId);
        } else {
            // Default implementation for non-Glide types
            requestOptions = new GlideRequestOptions().apply(requestOptions).placeholder(resourceId);
        }
        return this;
    }

    @SuppressWarnings({"CheckResult", "unused"})
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int overrideWidth, int overrideHeight) {
        // Same pattern. Width and height are passed on unchanged.
        @NonNull RequestOptions options = getMutableOptions();
        if (options instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).override(overrideWidth, overrideHeight);
        } else {
            // Default implementation for non-Glide types
            requestOptions = new GlideRequestOptions().apply(requestOptions).override(overrideWidth, overrideHeight);
        }
        return this;
    }

    @SuppressWarnings({"CheckResult", "unused"})
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontAnimate() {
        @NonNull RequestOptions options = getMutableOptions();
        if (options instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).dontAnimateOption();
        } else {
            // Default implementation for non-Glide types
            requestOptions = new GlideRequestOptions().apply(requestOptions).dontAnimateOption();
        }
        return this;
    }

    @SuppressWarnings({"CheckResult", "unused"})
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontTransition() {
        @NonNull RequestOptions options = getMutableOptions();
        if (options instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).dontTransitionOption();
        } else {
            // Default implementation for non-Glide types
            requestOptions = new GlideRequestOptions().apply(requestOptions).dontTransitionOption();
        }
        return this;
    }

    @SuppressWarnings({"CheckResult", "unused"})
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fitCenter() {
        @NonNull RequestOptions options = getMutableOptions();
        if (options instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).fitCenter();
        } else {
            // Default implementation for non-Glide types
            requestOptions = new GlideRequestOptions().apply(requestOptions).fitCenter();
        }
        return this;
    }

    @SuppressWarnings({"CheckResult", "unused"})
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Same pattern. The transformation is applied to GlideRequestOptions built in either
        // branch.
        @NonNull RequestOptions options = getMutableOptions();
        if (options instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).transform(transformation);
        } else {
            // Default implementation for non-Glide types
            requestOptions = new GlideRequestOptions().apply(requestOptions).transform(transformation);
        }
        return this;
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
        // The cast throws ClassCastException if super.apply returns a builder that is not a
        // GlideRequest.
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer drawableRes) {
        return (GlideRequest<TranscodeType>) super.load(drawableRes);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public GlideRequest<TranscodeType> copyRequest() {
        // Calls super.clone(). The override clone() forwards here, so this.clone() would recurse.
        return (GlideRequest<TranscodeType>) super.clone();
    }

}
