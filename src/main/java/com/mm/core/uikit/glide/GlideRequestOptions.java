/*
 * Typed RequestOptions whose setters return GlideRequestOptions, so an option chain keeps the
 * subclass type and GlideRequest and GlideRequests can store and extend it. Every setter is final
 * and forwards to Glide's RequestOptions, casting the result. Copying goes from clone through
 * copyOptions to the superclass clone. A few setters map to superclass calls under other names,
 * such as cacheable, which inverts its flag into skipMemoryCache.
 */
package com.mm.core.uikit.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each named method calls the superclass method of the same name (or, for dontAnimateOption and
 * dontTransitionOption, dontAnimate and dontTransform) and casts the result. They must use super, not this,
 * or each pair would call each other forever. Every cast throws ClassCastException if the
 * superclass hands back a RequestOptions that is not a GlideRequestOptions.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Returns copyOptions(), so clone() and copyOptions() give the same copy typed as
     * GlideRequestOptions.
     */
    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        return copyOptions();
    }

    /**
     * The annotation limits the multiplier to 0.0 to 1.0; for example 0.5 asks Glide to load at
     * half the target's size.
     */
    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float thumbSizeMultiplier) {
        // Uses super, not this; this.sizeMultiplier would call back into this method.
        return (GlideRequestOptions) super.sizeMultiplier(thumbSizeMultiplier);
    }

    /**
     * Passing true makes the request bypass Glide's memory cache; cacheable below calls the same
     * superclass method with the flag inverted.
     */
    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    /**
     * Accepts null; the int overload below takes a drawable resource id instead.
     */
    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholder(@Nullable Drawable placeholderDrawable) {
        return (GlideRequestOptions) super.placeholder(placeholderDrawable);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholder(@DrawableRes int placeholderId) {
        return (GlideRequestOptions) super.placeholder(placeholderId);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions fallback(@DrawableRes int placeholderId) {
        return (GlideRequestOptions) super.fallback(placeholderId);
    }

    /**
     * The flag is inverted before forwarding: cacheable(true) becomes skipMemoryCache(false), and
     * cacheable(false) becomes skipMemoryCache(true).
     */
    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions cacheable(boolean isCacheable) {
        return (GlideRequestOptions) super.skipMemoryCache(!isCacheable);
    }

    /**
     * A fixed pixel size that replaces the target's measured size, e.g. override(200, 100) loads
     * for a 200 by 100 target.
     */
    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions override(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    /**
     * The Key becomes part of the cache key, so a different signature makes Glide treat the same
     * model as a separate cache entry.
     */
    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions signature(@NonNull Key downsampleStrategy) {
        return (GlideRequestOptions) super.signature(downsampleStrategy);
    }

    @SuppressWarnings({"CheckResult", "WeakerAccess"})
    @CheckResult
    public final GlideRequestOptions copyOptions() {
        // super.clone() is required here. The override clone() forwards to this method, so
        // this.clone() would recurse without end.
        return (GlideRequestOptions) super.clone();
    }

    /**
     * Stores a typed Option value; the generic T ties the value's type to the option's type.
     */
    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    /**
     * Sets the class Glide decodes the resource into, e.g. Bitmap.class.
     */
    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    /**
     * PREFER_RGB_565, as MGlideModule uses it, stores 2 bytes per pixel instead of the 4 of
     * ARGB_8888.
     */
    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @SuppressWarnings({"CheckResult", "WeakerAccess"})
    @CheckResult
    @NonNull
    public final GlideRequestOptions dontAnimateOption() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    /**
     * Chooses how Glide scales the source down before decoding to fit the requested size.
     */
    @SuppressWarnings({"CheckResult", "WeakerAccess"})
    @CheckResult
    @NonNull
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @SuppressWarnings({"CheckResult", "unused", "WeakerAccess"})
    @CheckResult
    @NonNull
    public final GlideRequestOptions dontTransitionOption() {
        return (GlideRequestOptions) super.dontTransform();
    }

    /**
     * centerCrop, fitCenter, centerInside and circleCrop forward unchanged to the superclass
     * transformation of the same name; GlideRequest.fitCenter applies fitCenter through this
     * class.
     */
    @SuppressWarnings({"CheckResult", "WeakerAccess"})
    @CheckResult
    @NonNull
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @SuppressWarnings({"CheckResult", "WeakerAccess"})
    @CheckResult
    @NonNull
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @SuppressWarnings({"CheckResult", "unused", "WeakerAccess"})
    @CheckResult
    @NonNull
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @SuppressWarnings({"CheckResult", "WeakerAccess"})
    @CheckResult
    @NonNull
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    /**
     * Applies a custom Bitmap transformation; GlideRequest.transform routes through this method.
     */
    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    /**
     * Merges the given options into this one; GlideRequests.setRequestOptions and GlideRequest use
     * new GlideRequestOptions().apply(...) to turn plain options into this type.
     */
    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions apply(@NonNull RequestOptions requestOptions) {
        // Calls super.apply(RequestOptions) directly; a call through this would loop.
        return (GlideRequestOptions) super.apply(requestOptions);
    }

    /**
     * Unlike most setters here it has no CheckResult annotation, so lint does not flag callers
     * that ignore the returned value.
     */
    @SuppressWarnings({"WeakerAccess", "CheckResult"})
    @NonNull
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    /**
     * Under Glide's autoClone, later setter calls act on a copy instead of changing this instance.
     */
    @SuppressWarnings({"WeakerAccess", "CheckResult"})
    @NonNull
    public final GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }
}
