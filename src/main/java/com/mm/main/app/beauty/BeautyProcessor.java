/*
 * Runs preset photo filters and skin-beauty adjustments on bitmaps through the TuSDK library, and
 * delivers every result on the Android main thread. applyFilter processes a bitmap on a new
 * background thread using a filter name taken from TutuFilterType. applySkinBeauty builds a
 * TuSDKSkinFilterAPI from the five values in a BeautySettings and relays the delegate's bitmap.
 * Both methods post their callback through the shared mainHandler, so callers can touch views
 * directly in onSuccess. BeautySettings holds the five values with "untouched" flags, converts
 * them to and from 0–100 slider percentages over fixed ranges, and applyTo sends itself through
 * applySkinBeauty.
 */
package com.mm.main.app.beauty;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mm.main.app.schema.filterbeautyimage.BeautyImageRvItem;

import org.lasque.tusdk.core.api.TuSDKSkinFilterAPI;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;

public class BeautyProcessor {

    /**
     * Bound to the main looper, so a Runnable posted here runs on the UI thread whichever thread
     * produced the bitmap; both processing methods rely on it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives the processed bitmap on the main thread; there is no failure method, so onSuccess
     * is the only way a caller hears about a result.
     */
    public interface BitmapCallback {
        void onSuccess(Bitmap bitmap);
    }

    /**
     * Starts a new, unpooled Thread on every call, so rapid repeated calls run in parallel and
     * their callbacks may arrive in any order. The filter code sent to TuSDK is type.toString(),
     * which each enum constant overrides.
     */
    public static void applyFilter(final @NonNull TutuFilterType type, final @NonNull Bitmap bitmap, final @NonNull BitmapCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Heavy pixel work happens here, off the main thread; whatever FilterManager
                // returns is passed on unchanged.
                final Bitmap result = FilterManager.shared().process(bitmap, type.toString());

                // The result is computed on the worker thread but handed over on the main looper,
                // so the callback may update the UI.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Creates no thread itself; which thread runs the processing and calls the delegate is up to
     * TuSDKSkinFilterAPI, and the post below moves the callback to the main thread either way. The
     * getters are passed positionally (smoothing, whitening, skin color, eye size, chin size), so
     * this order must match the library constructor's parameter order.
     */
    public static void applySkinBeauty(final @NonNull Bitmap bitmap, final @NonNull BeautySettings settings, final @NonNull BitmapCallback callback) {
        TuSDKSkinFilterAPI api = new TuSDKSkinFilterAPI(settings.getSmoothing(),
                settings.getWhitening(),
                settings.getSkinColor(),
                settings.getEyeSize(),
                settings.getChinSize());
        api.process(bitmap, new TuSDKSkinFilterAPI.SkinFilterManagerDelegate() {
            @Override
            public void onGetSkinFilterResult(final Bitmap result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * Each constant's toString returns a string literal, and applyFilter sends that literal to
     * FilterManager as the filter code. Renaming a constant therefore leaves the requested filter
     * unchanged unless the literal is edited as well.
     */
    public enum TutuFilterType {
        Leica {
            @Override
            public String toString() {
                return "Leica";
            }
        },
        Noir {
            @Override
            public String toString() {
                return "Noir";
            }
        },
        Sweet002 {
            @Override
            public String toString() {
                return "Sweet002";
            }
        },
        SkinRuddy {
            @Override
            public String toString() {
                return "SkinRuddy";
            }
        },
        Tiffany {
            @Override
            public String toString() {
                return "Tiffany";
            }
        },
        Olympus {
            @Override
            public String toString() {
                return "Olympus";
            }
        },
        SkinPink {
            @Override
            public String toString() {
                return "SkinPink";
            }
        },
        Nude {
            @Override
            public String toString() {
                return "Nude";
            }
        },
        Bonnie {
            @Override
            public String toString() {
                return "Bonnie";
            }
        },
        Modern {
            @Override
            public String toString() {
                return "Modern";
            }
        }
    }

    /**
     * Each of the five values has a flag that stays true until createDefault or applyIfUnset
     * clears it. The setters and setPercent never clear a flag, so a value can be changed while
     * its flag still reads untouched.
     */
    public static class BeautySettings {
        /**
         * Cleared only by createDefault and applyIfUnset. While a flag is true, applyIfUnset may
         * still overwrite the matching value.
         */
        private boolean smoothingUntouched = true;
        private boolean whiteningUntouched = true;
        private boolean skinColorUntouched = true;
        private boolean eyeSizeUntouched = true;
        private boolean chinSizeUntouched = true;
        /**
         * These start values are the lower bounds of the ranges used by getPercent, so a fresh
         * instance shows 0% on every slider.
         */
        private float smoothing = 0, whitening = 0, skinColor = 4000f, eyeSize = 1f, chinSize = 0f;

        public BeautySettings() {
        }

        /**
         * Leaves all flags true, so isDefault depends only on the values: new BeautySettings(0, 0,
         * 4000, 1, 0) reports default.
         */
        public BeautySettings(float smoothing, float whitening, float skinColor, float eyeSize, float chinSize) {
            this.smoothing = smoothing;
            this.whitening = whitening;
            this.skinColor = skinColor;
            this.eyeSize = eyeSize;
            this.chinSize = chinSize;
        }

        /**
         * All flags are cleared, so isDefault returns false and applyIfUnset changes nothing on
         * the result. Smoothing, whitening, skin color and chin size map to about 50%, and eye
         * size to about 25%; the int cast truncates, so float rounding can show one point lower.
         */
        public static BeautySettings createDefault() {
            // 美颜参数 (默认美颜参数，可在此修改)
            final BeautySettings settings = new BeautySettings(0.5f, 0.5f, 5000f, 1.05f, 0.05f);
            settings.smoothingUntouched = false;
            settings.whiteningUntouched = false;
            settings.skinColorUntouched = false;
            settings.eyeSizeUntouched = false;
            settings.chinSizeUntouched = false;
            return settings;
        }

        /**
         * For the chosen type, when the value is still at its start value and its flag is set,
         * this assigns a starter value, clears the flag and returns true; otherwise it returns
         * false. Every branch except SkinColor also forces skinColor to 5000 and clears its flag.
         * Example: on a fresh instance, applyIfUnset(Smoothing) sets smoothing to 0.3 (30%) and
         * skinColor to 5000 (50%) and returns true; a second call returns false. Because setters
         * leave flags set, a skin color of 6000 chosen through setPercent is reset to 5000 by a
         * first applyIfUnset(EyeSize).
         */
        public boolean applyIfUnset(BeautyImageRvItem.BeautyType type) {
            switch (type) {
                case Smoothing:
                    if (smoothing == 0 && smoothingUntouched) {
                        smoothing = 0.3f;
                        skinColor = 5000f;
                        smoothingUntouched = false;
                        skinColorUntouched = false;
                        return true;
                    }
                    break;
                case Whitening:
                    if (whitening == 0 && whiteningUntouched) {
                        whitening = 0.3f;
                        skinColor = 5000f;
                        whiteningUntouched = false;
                        skinColorUntouched = false;
                        return true;
                    }
                    break;
                case SkinColor:
                    if (skinColor == 4000f && skinColorUntouched) {
                        skinColor = 5000;
                        skinColorUntouched = false;
                        return true;
                    }
                    break;
                case EyeSize:
                    if (eyeSize == 1f && eyeSizeUntouched) {
                        eyeSize = 1.045f;
                        skinColor = 5000;
                        eyeSizeUntouched = false;
                        skinColorUntouched = false;
                        return true;
                    }
                    break;
                case ChinSize:
                    if (chinSize == 0f && chinSizeUntouched) {
                        chinSize = 0.048f;
                        skinColor = 5000f;
                        chinSizeUntouched = false;
                        skinColorUntouched = false;
                        return true;
                    }
                    break;
            }

            return false;
        }

        /**
         * Requires every value at its start value and every flag still set, compared with float
         * ==. setPercent(type, 0) rebuilds the start value exactly (for skin color, 20 × 0 + 4000
         * = 4000), so dragging a slider back to zero restores isDefault, provided no flag was
         * cleared.
         */
        public boolean isDefault() {
            return smoothing == 0 && smoothingUntouched &&
                    whitening == 0 && whiteningUntouched &&
                    skinColor == 4000 && skinColorUntouched &&
                    eyeSize == 1 && eyeSizeUntouched &&
                    chinSize == 0 && chinSizeUntouched;
        }

        /**
         * Adapts BitmapCallback to SettingsCallback; the bitmap arrives on the main thread because
         * applySkinBeauty posts through mainHandler.
         */
        public void applyTo(@NonNull Bitmap bitmap, final @NonNull SettingsCallback callback) {
            applySkinBeauty(bitmap, this, new BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    callback.onResult(bitmap);
                }
            });
        }

        /**
         * Maps the value linearly onto 0–100 over its range: smoothing and whitening 0–1, skin
         * color 4000–6000, eye size 1–1.2, chin size 0–0.1. The result is truncated by the int
         * cast, and out-of-range values are not clamped. Example: skin color 5000 gives (5000 −
         * 4000) / 2000 × 100 = 50, and eye size 1.045 gives about 22. A type with no case returns
         * 0.
         */
        public int getPercent(BeautyImageRvItem.BeautyType type) {
            float value;
            switch (type) {
                case Smoothing:
                    value = getSmoothing();
                    value = toPercent(value, 0, 1);
                    break;
                case Whitening:
                    value = getWhitening();
                    value = toPercent(value, 0, 1);
                    break;
                case SkinColor:
                    value = getSkinColor();
                    value = toPercent(value, 4000, 6000);
                    break;
                case EyeSize:
                    value = getEyeSize();
                    value = toPercent(value, 1, 1.2f);
                    break;
                case ChinSize:
                    value = getChinSize();
                    value = toPercent(value, 0, 0.1f);
                    break;
                default:
                    value = 0;
                    break;
            }

            return (int) value;
        }

        /**
         * The inverse of getPercent over the same ranges. It stores the value through its setter
         * and returns it, and leaves the untouched flags as they are. Example: EyeSize at 50 gives
         * 0.2 / 100 × 50 + 1 = 1.1. A type with no case changes nothing and returns 0.
         */
        public float setPercent(BeautyImageRvItem.BeautyType type, int percent) {
            switch (type) {
                case Smoothing:
                    float smoothing = fromPercent(percent, 0, 1);
                    setSmoothing(smoothing);
                    return smoothing;
                case Whitening:
                    float whitening = fromPercent(percent, 0, 1);
                    setWhitening(whitening);
                    return whitening;
                case SkinColor:
                    float skinColor = fromPercent(percent, 4000, 6000);
                    setSkinColor(skinColor);
                    return skinColor;
                case EyeSize:
                    float eyeSize = fromPercent(percent, 1, 1.2f);
                    setEyeSize(eyeSize);
                    return eyeSize;
                case ChinSize:
                    float chinSize = fromPercent(percent, 0, 0.1f);
                    setChinSize(chinSize);
                    return chinSize;
            }
            return 0;
        }

        public float getSmoothing() {
            return smoothing;
        }

        public void setSmoothing(float smoothing) {
            this.smoothing = smoothing;
        }

        public float getWhitening() {
            return whitening;
        }

        public void setWhitening(float whitening) {
            this.whitening = whitening;
        }

        public float getSkinColor() {
            return skinColor;
        }

        public void setSkinColor(float skinColor) {
            this.skinColor = skinColor;
        }

        public float getEyeSize() {
            return eyeSize;
        }

        public void setEyeSize(float eyeSize) {
            this.eyeSize = eyeSize;
        }

        public float getChinSize() {
            return chinSize;
        }

        public void setChinSize(float chinSize) {
            this.chinSize = chinSize;
        }

        /**
         * Divides by max − min, which is nonzero for every range used in this class.
         */
        private float toPercent(float value, float min, float max) {
            return (value - min) / (max - min) * 100;
        }

        /**
         * Percent 0 yields min exactly and 100 yields approximately max, within float rounding.
         */
        private float fromPercent(float percent, float min, float max) {
            return (max - min) / 100 * percent + min;
        }

        public interface SettingsCallback {
            void onResult(@Nullable Bitmap bitmap);
        }

    }

}
