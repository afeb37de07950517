/*
 * Static entry points that pass a context, activity, fragment activity or support fragment to
 * Glide.with and cast the returned request manager to GlideRequests, giving callers this package's
 * typed request builders.
 */
package com.mm.core.uikit.glide;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry point that returns {@link GlideRequests} for a context, activity or fragment.
 */
public final class GlideApp {
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // Each cast in this class throws ClassCastException if Glide.with returns a manager that
        // is not a GlideRequests.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests withActivity(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests withFragmentActivity(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
