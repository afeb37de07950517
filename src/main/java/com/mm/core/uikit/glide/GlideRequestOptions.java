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
 * Each short-named override forwards to a named method. Each named method calls the superclass
 * method of the same short name and casts the result. The named methods must use super, not this,
 * or each pair would call each other forever. Every cast throws ClassCastException if the
 * superclass hands back a RequestOptions that is not a GlideRequestOptions.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    public RequestOptions a() {
        // Forwards to copyOptions, which calls super.a(). Calling this.a() there would come
        // straight back here.
        return copyOptions();
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The 0.0 to 1.0 range is an annotation only; the value is passed through unchanged.
        return sizeMultiplier(sizeMultiplier);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@DrawableRes int placeholderId) {
        return placeholder(placeholderId);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(int overrideWidth, int overrideHeight) {
        return override(overrideWidth, overrideHeight);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@Nullable Drawable placeholderDrawable) {
        return placeholder(placeholderDrawable);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@NonNull RequestOptions requestOptions) {
        // Goes through apply(), so the result keeps the GlideRequestOptions type of this object.
        return apply(requestOptions);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@NonNull Priority priority) {
        return priority(priority);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@NonNull DecodeFormat decodeFormat) {
        return format(decodeFormat);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@NonNull DownsampleStrategy strategy) {
        return downsample(strategy);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public <T> RequestOptions a(@NonNull Option<T> option, @NonNull T value) {
        return set(option, value);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@NonNull Transformation<Bitmap> transformation) {
        return transform(transformation);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(boolean skipMemoryCache) {
        return skipMemoryCache(skipMemoryCache);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@DrawableRes int fallbackId) {
        return fallback(fallbackId);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull Key downsampleStrategy) {
        return signature(downsampleStrategy);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull Class<?> resourceClass) {
        return decode(resourceClass);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(boolean isCacheable) {
        return cacheable(isCacheable);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        // Returns copyOptions() instead of calling Object.clone. Because copyOptions declares no
        // checked exception, CloneNotSupportedException is never thrown from here.
        return copyOptions();
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions d() {
        return dontAnimateOption();
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions e() {
        return dontTransitionOption();
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions f() {
        return centerCrop();
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions g() {
        return fitCenter();
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions h() {
        return centerInside();
    }

    @SuppressWarnings("CheckResult")
    @Override
    @CheckResult
    @NonNull
    public RequestOptions i() {
        return circleCrop();
    }

    @SuppressWarnings("CheckResult")
    @Override
    @NonNull
    public RequestOptions j() {
        // Unlike most overrides this has no @CheckResult, so lint does not flag a call whose
        // result is ignored. The same holds for k().
        return optionalCenterCrop();
    }

    @SuppressWarnings("CheckResult")
    @Override
    @NonNull
    public RequestOptions k() {
        return autoClone();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float thumbSizeMultiplier) {
        // Uses super.a, not this.a; the override of a(float) calls back into this method.
        return (GlideRequestOptions) super.a(thumbSizeMultiplier);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.a(skipMemoryCache);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.b(diskCacheStrategy);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholder(@Nullable Drawable placeholderDrawable) {
        return (GlideRequestOptions) super.a(placeholderDrawable);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholder(@DrawableRes int placeholderId) {
        return (GlideRequestOptions) super.a(placeholderId);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions fallback(@DrawableRes int placeholderId) {
        return (GlideRequestOptions) super.b(placeholderId);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions cacheable(boolean isCacheable) {
        return (GlideRequestOptions) super.b(isCacheable);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions override(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.a(overrideWidth, overrideHeight);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions signature(@NonNull Key downsampleStrategy) {
        return (GlideRequestOptions) super.b(downsampleStrategy);
    }

    @SuppressWarnings({"CheckResult", "WeakerAccess"})
    @CheckResult
    public final GlideRequestOptions copyOptions() {
        // super.a() is required here. The no-argument override a() forwards to this method, so
        // this.a() would recurse without end.
        return (GlideRequestOptions) super.a();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        // The generic type ties the value to its option, so a mismatched value is rejected at
        // compile time.
        return (GlideRequestOptions) super.a(option, value);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.b(resourceClass);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.a(decodeFormat);
    }

    @SuppressWarnings({"CheckResult", "WeakerAccess"})
    @CheckResult
    @NonNull
    public final GlideRequestOptions dontAnimateOption() {
        return (GlideRequestOptions) super.d();
    }

    @SuppressWarnings({"CheckResult", "WeakerAccess"})
    @CheckResult
    @NonNull
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @SuppressWarnings({"CheckResult", "unused", "WeakerAccess"})
    @CheckResult
    @NonNull
    public final GlideRequestOptions dontTransitionOption() {
        return (GlideRequestOptions) super.e();
    }

    @SuppressWarnings({"CheckResult", "WeakerAccess"})
    @CheckResult
    @NonNull
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.f();
    }

    @SuppressWarnings({"CheckResult", "WeakerAccess"})
    @CheckResult
    @NonNull
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.g();
    }

    @SuppressWarnings({"CheckResult", "unused", "WeakerAccess"})
    @CheckResult
    @NonNull
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.h();
    }

    @SuppressWarnings({"CheckResult", "WeakerAccess"})
    @CheckResult
    @NonNull
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.i();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public final GlideRequestOptions apply(@NonNull RequestOptions requestOptions) {
        // Calls super.a(RequestOptions) directly. The override a(RequestOptions) forwards here, so
        // a call through this would loop.
        return (GlideRequestOptions) super.a(requestOptions);
    }

    @SuppressWarnings({"WeakerAccess", "CheckResult"})
    @NonNull
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.j();
    }

    @SuppressWarnings({"WeakerAccess", "CheckResult"})
    @NonNull
    public final GlideRequestOptions autoClone() {
        // Marked final like the other named methods, so a subclass cannot reroute the forwarding
        // pair.
        return (GlideRequestOptions) super.k();
    }
}
