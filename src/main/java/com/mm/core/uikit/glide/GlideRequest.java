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
     * Short-named overrides forward to the typed methods below. Those methods call the superclass
     * by the short name through super; going through this instead would loop back into the
     * override.
     */
    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable Uri resourceUri) {
        return load(resourceUri);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable RequestListener requestListener) {
        return listener(requestListener);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@NonNull RequestOptions requestOptions) {
        return apply(requestOptions);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable File file) {
        return load(file);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@DrawableRes @Nullable @RawRes Integer drawableRes) {
        // Accepts either a drawable or a raw resource id, and null is allowed.
        return load(drawableRes);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable Object model) {
        return load(model);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable String string) {
        return load(string);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    public RequestBuilder b() {
        return copyRequest();
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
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
        // a() is called twice here, so both calls must yield the same kind of options for the cast
        // in the first branch to hold. Options that are not GlideRequestOptions are first copied
        // into a new GlideRequestOptions built from b. Either way the result is stored back in b,
        // and the same request is returned.
        @NonNull RequestOptions options = a();
        if (options instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).placeholder(drawable);
        } else {
            // Default implementation for non-Glide types
            b = new GlideRequestOptions().apply(b).placeholder(drawable);
        }
        return this;
    }

    @CheckResult
    @SuppressWarnings({"CheckResult", "unused"})
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // Same pattern as the Drawable variant, with a resource id instead of a drawable.
        @NonNull RequestOptions options = a();
        if (options instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).placeholder(resourceId);
        } else {
            // Default implementation for non-Glide types
            b = new GlideRequestOptions().apply(b).placeholder(resourceId);
        }
        return this;
    }

    @SuppressWarnings({"CheckResult", "unused"})
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int overrideWidth, int overrideHeight) {
        // Same pattern. Width and height are passed on unchanged.
        @NonNull RequestOptions options = a();
        if (options instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).override(overrideWidth, overrideHeight);
        } else {
            // Default implementation for non-Glide types
            b = new GlideRequestOptions().apply(b).override(overrideWidth, overrideHeight);
        }
        return this;
    }

    @SuppressWarnings({"CheckResult", "unused"})
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontAnimate() {
        @NonNull RequestOptions options = a();
        if (options instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).centerCrop();
        } else {
            // Default implementation for non-Glide types
            b = new GlideRequestOptions().apply(b).centerCrop();
        }
        return this;
    }

    @SuppressWarnings({"CheckResult", "unused"})
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontTransition() {
        @NonNull RequestOptions options = a();
        if (options instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).circleCrop();
        } else {
            // Default implementation for non-Glide types
            b = new GlideRequestOptions().apply(b).circleCrop();
        }
        return this;
    }

    @SuppressWarnings({"CheckResult", "unused"})
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Same pattern. The transformation is applied to GlideRequestOptions built in either
        // branch.
        @NonNull RequestOptions options = a();
        if (options instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).transform(transformation);
        } else {
            // Default implementation for non-Glide types
            b = new GlideRequestOptions().apply(b).transform(transformation);
        }
        return this;
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
        // The cast throws ClassCastException if super.a returns a builder that is not a
        // GlideRequest.
        return (GlideRequest<TranscodeType>) super.a(requestOptions);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.a(requestListener);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.a(model);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.a(string);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.a(uri);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.a(file);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer drawableRes) {
        return (GlideRequest<TranscodeType>) super.a(drawableRes);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public GlideRequest<TranscodeType> copyRequest() {
        // Calls super.b(). The override b() forwards here, so this.b() would recurse.
        return (GlideRequest<TranscodeType>) super.b();
    }

}
