/*
 * Describes one image filter option and applies it to a bitmap. Each item has a label, a preview
 * drawable, a source and a filterType string, and apply picks its path by source. Camera360 items
 * go through EffectFilterClient, which needs the network, and then load the result image from a
 * URL with ImageLoader. Other sources go through BeautyProcessor. Failures are reported through
 * FilterImageCallback.onSuccess with null arguments rather than a separate method. getDefaultItems
 * builds the fixed list offered to the user.
 */
package com.mm.main.app.schema.filterbeautyimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.beauty.BeautyProcessor;
import com.mm.main.app.camera360.EffectFilterClient;
import com.mm.main.app.camera360.schema.Resource;
import com.mm.main.app.camera360.schema.Result;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class FilterImageRvItem {
    public String filterName;
    public int demoFilterImageId;
    /**
     * Holds the latest Glide target; each valid Camera360 result replaces it, and this field keeps
     * a reference to it while the image loads.
     */
    private SimpleTarget<Bitmap> mTargetLoadImge;

    public Source source;
    /**
     * Must be a constant name of EffectFilterClient.FilterType for Camera360 items, or of
     * BeautyProcessor.TutuFilterType for other sources. apply passes it to valueOf, which throws
     * IllegalArgumentException for an unknown name.
     */
    public String filterType;


    public FilterImageRvItem() {
        filterName = StringUtils2.getLocalizedString("LB_CA_FILTERS_ORIGINAL");
        demoFilterImageId = R.drawable.filter_original;
        source = Source.Original;
        // Same source and string as the first default item, so equal treats the two as the same
        // option.
        filterType = "Original";
    }

    public FilterImageRvItem(String filterName, int demoFilterImageId, Source source, String filterType) {
        this.filterName = filterName;
        this.demoFilterImageId = demoFilterImageId;
        this.source = source;
        this.filterType = filterType;
    }

    public boolean equal(FilterImageRvItem filterImageRvItem) {
        // Compares source by identity and filterType ignoring case. For example, Tutu with "leica"
        // equals Tutu with "Leica". Name and image id are not compared. Throws
        // NullPointerException if the argument or this filterType is null.
        return this.source == filterImageRvItem.source && this.filterType.equalsIgnoreCase(filterImageRvItem.filterType);
    }

    public void apply(Bitmap srcBitmap, Context context,
                      Resource lastResource,
                      FilterImageCallback callback) {

        // lastResource is passed to EffectFilterClient only on this path; the local path ignores
        // it.
        if (source == Source.Camera360) {

            // Without a network it shows an error dialog and reports null at once; context must be
            // a StorefrontActivity here or the cast throws ClassCastException.
            if (!NetworkUtils.isNetworkAvailable()) {
                ErrorDialogUtils.createErrorDialog((StorefrontActivity) context);
                callback.onSuccess(null, null);
                return;
            }

            EffectFilterClient.applyFilter(EffectFilterClient.FilterType.valueOf(filterType), srcBitmap, context, lastResource, new EffectFilterClient.ResultCallback() {
                @Override
                public void onSuccess(@NonNull Resource resource, @NonNull Result result) {
                    // An invalid result is reported the same way as a failure, as onSuccess(null,
                    // null).
                    if (result.isValid()) {
                        // The filtered image is fetched from the result's URL, and the bitmap is
                        // reported together with the Resource that this call returned.
                        mTargetLoadImge = new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable final Transition<? super Bitmap> transition) {
                                if (callback != null) {
                                    callback.onSuccess(bitmap, resource);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // A failed image download also ends in onSuccess(null, null), so
                                // callers only need to check for a null bitmap.
                                if (callback != null) {
                                    callback.onSuccess(null, null);
                                }
                            }
                        };
                        ImageLoader.getInstance().loadImageTarget(context, result.getUrl(), mTargetLoadImge);
                    } else {
                        if (callback != null) {
                            callback.onSuccess(null, null);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    if (callback != null) {
                        callback.onSuccess(null, null);
                    }
                }
            });

        } else {
            // Local path for Tutu and any other non-Camera360 source. No Resource is produced, so
            // the second argument is always null.
            BeautyProcessor.applyFilter(BeautyProcessor.TutuFilterType.valueOf(filterType), srcBitmap, new BeautyProcessor.BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (callback != null) {
                        callback.onSuccess(bitmap, null);
                    }
                }

                public void onFailure() {
                    callback.onSuccess(null, null);
                }
            });
        }
    }

    /**
     * Returns a new list on each call: the Original entry first, then ten Tutu filters. No default
     * item uses Camera360. Each Tutu filterType comes from toString() of a TutuFilterType
     * constant, and apply turns it back with valueOf. The two agree only while toString returns
     * the constant name.
     */
    public static List<FilterImageRvItem> getDefaultItems() {
        List<FilterImageRvItem> res = new ArrayList<>();
        res.add(new FilterImageRvItem(StringUtils2.getLocalizedString("LB_CA_FILTERS_ORIGINAL"), R.drawable.filter_original, Source.Original, "Original"));
        res.add(new FilterImageRvItem(StringUtils2.getLocalizedString("LB_CA_FILTERS_LEICA"), R.drawable.tutu_leica, Source.Tutu, BeautyProcessor.TutuFilterType.Leica.toString()));
        res.add(new FilterImageRvItem(StringUtils2.getLocalizedString("LB_CA_FILTERS_BW"), R.drawable.tutu_noir, Source.Tutu, BeautyProcessor.TutuFilterType.Noir.toString()));
        res.add(new FilterImageRvItem(StringUtils2.getLocalizedString("LB_CA_FILTERS_SWEET"), R.drawable.tutu_sweet002, Source.Tutu, BeautyProcessor.TutuFilterType.Sweet002.toString()));
        res.add(new FilterImageRvItem(StringUtils2.getLocalizedString("LB_CA_FILTERS_RUDDY"), R.drawable.tutu_skin_ruddy, Source.Tutu, BeautyProcessor.TutuFilterType.SkinRuddy.toString()));
        res.add(new FilterImageRvItem(StringUtils2.getLocalizedString("LB_CA_FILTERS_TIFFANY"), R.drawable.tutu_tiffany, Source.Tutu, BeautyProcessor.TutuFilterType.Tiffany.toString()));
        res.add(new FilterImageRvItem(StringUtils2.getLocalizedString("LB_CA_FILTERS_OLYMPUS"), R.drawable.tutu_olympus, Source.Tutu, BeautyProcessor.TutuFilterType.Olympus.toString()));
        // The WHITEDELICATE label is paired with the SkinPink filter and the tutu_whitedelicate
        // preview.
        res.add(new FilterImageRvItem(StringUtils2.getLocalizedString("LB_CA_FILTERS_WHITEDELICATE"), R.drawable.tutu_whitedelicate, Source.Tutu, BeautyProcessor.TutuFilterType.SkinPink.toString()));
        res.add(new FilterImageRvItem(StringUtils2.getLocalizedString("LB_CA_FILTERS_NUDE"), R.drawable.tutu_nude, Source.Tutu, BeautyProcessor.TutuFilterType.Nude.toString()));
        res.add(new FilterImageRvItem(StringUtils2.getLocalizedString("LB_CA_FILTERS_BONNIE"), R.drawable.tutu_bonnie, Source.Tutu, BeautyProcessor.TutuFilterType.Bonnie.toString()));
        res.add(new FilterImageRvItem(StringUtils2.getLocalizedString("LB_CA_FILTERS_MODERN"), R.drawable.tutu_modern, Source.Tutu, BeautyProcessor.TutuFilterType.Modern.toString()));

        return res;
    }

    /**
     * Chooses the processing path in apply: only Camera360 takes the network route, and Original
     * and Tutu both go to BeautyProcessor.
     */
    public enum Source {
        Tutu,
        Camera360,
        Original,
    }

    /**
     * One callback for every outcome. A null bitmap means the filter could not be applied or its
     * image could not be loaded, and res is non-null only for Camera360 successes.
     */
    public interface FilterImageCallback {
        void onSuccess(@Nullable Bitmap bitmap, @Nullable Resource res);
    }
}
