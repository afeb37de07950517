package com.mm.main.app.activity.storefront.outfit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.checkout.MediaItem;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.CollageSelection;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.schema.Track;
import com.mm.main.app.view.CustomPopupWindow;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for launching photo collage or photo selection
 */
public class CollageLauncher {

    /**
     * Invoked when launching post collage from an arbitrary fragment, allow the result to be
     * return back to the fragment
     *
     * @param tag initial tag
     * @param fragment requesting fragment
     * @param requestCode code to be passed back
     */
    public static void startFromFragmentWithTag(Tag tag,
                                                BaseFragment fragment,
                                                Integer requestCode) {
        // The fragment's activity becomes the context for the popup, which casts it to Activity.
        // The result is still routed to the fragment.
        startPostSelection(fragment.getCompatActivity(),
                null,
                null,
                requestCode,
                false,
                fragment,
                tag);
    }

    /**
     * Invoked when launching post collage from an arbitrary fragment, allow the result to be
     * return back to the fragment
     *
     * @param fragment requesting fragment
     * @param requestCode code to be passed back
     */
    public static void startFromFragment(BaseFragment fragment,
                                         Integer requestCode) {
        startPostSelection(fragment.getCompatActivity(),
                null,
                null,
                requestCode,
                false,
                fragment,
                null);
    }

    /**
     * Invoked when launching post collage from an arbitrary context, allow the result to be
     * return back to the context
     *
     * @param context requesting context
     * @param requestCode code to be passed back
     */
    public static void startWithFlag(Context context,
                                     boolean fromPostPhotoCollage,
                                     Integer requestCode) {
        // Passing true keeps the current collage selection instead of resetting it.
        startPostSelection(context,
                null,
                null,
                requestCode,
                fromPostPhotoCollage,
                null,
                null);
    }

    /**
     * Invoked when launching post collage from an arbitrary context, allow the result to be
     * return back to the context
     *
     * @param context requesting context
     * @param requestCode code to be passed back
     */
    public static void startWithSkus(Context context,
                                     List<Sku> skus,
                                     Integer requestCode) {
        startPostSelection(context,
                skus,
                null,
                requestCode,
                false,
                null,
                null);
    }

    /**
     * Invoked when launching post collage from an arbitrary context, allow the result to be
     * return back to the context
     *
     * @param context requesting context
     * @param requestCode code to be passed back
     */
    public static void startFromContext(Context context,
                                        Integer requestCode) {
        startPostSelection(context,
                null,
                null,
                requestCode,
                false,
                null,
                null);
    }

    /**
     * Base launcher for other post collage start methods.
     *
     * @param context context
     * @param skus default skus to add to collage
     * @param postSelectionIntent intent to be used when starting photo selection
     * @param requestCode code to be set when launching photo selection
     * @param fromPostPhotoCollage boolean for setting EXTRA_COMING_FROM_POST_PHOTO_COLLAGE flag
     * @param fragment fragment to return the result to
     * @param tag tag to be used for the post
     */
    public static void startPostSelection(final Context context,
                                          List<Sku> skus,
                                          Intent postSelectionIntent,
                                          Integer requestCode,
                                          boolean fromPostPhotoCollage,
                                          Fragment fragment,
                                          Tag tag) {
        // A caller-supplied intent is not copied, so the extras below are written onto the
        // caller's own object.
        final Intent intent =
                (postSelectionIntent != null)
                        ? postSelectionIntent
                        : new Intent(context, PostSelectionPhotoActivity.class);

        // CollageSelection is a shared singleton, so a fresh post starts by clearing it. Only a
        // continuation from the photo collage keeps what was there.
        if (!fromPostPhotoCollage) {
            CollageSelection.getInstance().resetAll();
        }

        if (skus != null) {
            for (Sku sku : skus) {
                // One media item is created per sku, and each item also receives the whole list.
                // For example, three skus give three items, each with all three skus added.
                MediaItem mediaItem = new MediaItem(null,
                        sku,
                        MediaItem.MediaSource.CATEGORY,
                        null);
                mediaItem.getSkus()
                        .addAll(skus);
                CollageSelection.getInstance()
                        .getItems()
                        .add(mediaItem);
            }
        }

        // A null tag leaves the selection's current tag untouched.
        if (tag != null) {
            CollageSelection.getInstance()
                    .setTag(tag);
        }

        intent.putExtra("EXTRA_COMING_FROM_POST_PHOTO_COLLAGE",
                fromPostPhotoCollage);
        // Nothing is launched until the user picks an option. If the popup is cancelled, the
        // selection changes above stay in place.
        showCreatePostPopup(context, new PopupChoiceCallback() {
            @Override
            public void onSingleImageChosen() {
                dispatchStart(context, intent, requestCode, fragment, false);
            }

            @Override
            public void onMultiImageChosen() {
                dispatchStart(context, intent, requestCode, fragment, true);
            }
        });
    }

    /**
     * Shared code for starting the photo selection activity
     * @param context context of the starter, used if no fragment is set
     * @param intent intent to be launched
     * @param initialRequestCode code to be added as requestCode for startActivityForResult
     * @param fragment fragment to use to launch a startActivityForResult
     * @param isMultiImage whether the launched photo selection is for multiple images
     */
    public static void dispatchStart(Context context,
                                     Intent intent,
                                     Integer initialRequestCode,
                                     Fragment fragment,
                                     boolean isMultiImage) {
        // The popup choice decides this flag at tap time, on the same intent captured by both
        // callbacks.
        intent.putExtra("EXTRA_IS_MULTI_IMAGE", isMultiImage);
        // A fragment takes precedence so the result reaches its onActivityResult. Without a
        // request code, a plain startActivity is used and no result is returned.
        if (initialRequestCode != null) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, initialRequestCode);
                return;
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, initialRequestCode);
                return;
            }
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Invoked when launching collage editing activity from a launching activity
     *
     * @param activity calling activity
     * @param skus skus to be added as options
     * @param initialRequestCode the request code to be passed along
     * @param fromPostSelection if launched from results from post selection
     */
    public static void startCollageEditFromActivity(Activity activity,
                                                    List<Sku> skus,
                                                    int initialRequestCode,
                                                    boolean fromPostSelection) {
        startCollageEdit(activity, skus, null, initialRequestCode, fromPostSelection);
    }

    /**
     * Base function invoked when launching collage editing activity from a launching activity
     *
     * @param context calling activity
     * @param skus skus to be added as options
     * @param initialRequestCode the request code to be passed along
     * @param fromPostSelection if launched from results from post selection
     */
    public static void startCollageEdit(Context context,
                                        List<Sku> skus,
                                        Intent editIntent,
                                        Integer initialRequestCode,
                                        boolean fromPostSelection) {
        startCollageEditWithBundle(context, skus, editIntent, null, initialRequestCode, fromPostSelection);
    }

    /**
     * Base function invoked when launching collage editing activity from a launching activity
     *
     * @param context calling activity
     * @param skus skus to be added as options
     * @param initialRequestCode the request code to be passed along
     * @param fromPostSelection if launched from results from post selection
     * @param bundle bundle to be sent with the edit activity
     */
    public static void startCollageEditWithBundle(Context context,
                                                  List<Sku> skus,
                                                  Intent editIntent,
                                                  Bundle bundle,
                                                  Integer initialRequestCode,
                                                  boolean fromPostSelection) {
        final Intent intent =
                (editIntent != null)
                        ? editIntent
                        : new Intent(context, PhotoCollageEditActivity.class);
        // Items and listener are cleared only for a fresh edit that brings skus. When coming from
        // post selection, the items chosen there are kept.
        if (!fromPostSelection && skus != null) {
            CollageSelection.getInstance().clearItems();
            CollageSelection.getInstance()
                    .setListener(null);
        }

        // A caller-supplied bundle is modified in place and then sent as EXTRA_RESULT_BUNDLE.
        if (bundle == null) {
            bundle = new Bundle();
        }

        if (skus != null) {
            ArrayList<Sku> selectedSkus =
                    (ArrayList<Sku>) bundle.getSerializable("KEY_LIST_SKU_TAG");
            if (selectedSkus == null) {
                selectedSkus = new ArrayList<>();
            }

            for (Sku sku : skus) {
                if (!selectedSkus.contains(sku)) {
                    selectedSkus.add(sku);
                }

                MediaItem mediaItem = new MediaItem(null, sku, MediaItem.MediaSource.CATEGORY, null);
                mediaItem.getSkus().addAll(skus);
                CollageSelection.getInstance()
                        .getItems()
                        .add(mediaItem);
            }
            bundle.putSerializable("KEY_LIST_SKU_TAG", selectedSkus);
        }

        intent.putExtra("EXTRA_RESULT_BUNDLE", bundle);
        intent.putExtra("EXTRA_FROM_POST_SELECTION",
                fromPostSelection);
        // Unlike dispatchStart, a fragment is never used here, so the result always goes to the
        // activity.
        if (initialRequestCode != null) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, initialRequestCode);
            }
        } else {
            context.startActivity(intent);
        }

    }

    /**
     * Records a tap from CreatePost to Editor-Image-Album with an empty impression key.
     */
    public static void trackEditorAlbumTap(String refKey) {
        Track track = new Track(AnalyticsApi.Type.Action).setViewKey(refKey)
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("CreatePost")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("Editor-Image-Album");
        AnalyticsManager.getInstance()
                .record(track);
    }

    /**
     * Shows the single/multi image choice at the bottom of the screen. The callback is invoked
     * only by the two option listeners.
     */
    private static void showCreatePostPopup(Context context,
                                            @NonNull PopupChoiceCallback callback) {

        final View view = LayoutInflater.from(context)
                .inflate(R.layout.popup_window_create_post, null);
        final CustomPopupWindow popup = new CustomPopupWindow(view, context, 0);

        TextView multiImageCollage = (TextView) view.findViewById(R.id.multi_image_tv);
        TextView singleImageCollage = (TextView) view.findViewById(R.id.single_image_tv);
        ImageView cancel = (ImageView) view.findViewById(R.id.cancel_btn);

        multiImageCollage.setOnClickListener(new MultiImageOptionListener(callback, popup));
        singleImageCollage.setOnClickListener(new SingleImageOptionListener(callback, popup));
        cancel.setOnClickListener(new PopupCancelClickListener(popup));

        // A touch above bottom_layout dismisses the popup without calling either choice.
        popup.dismissWhenTouchAbove(R.id.bottom_layout);
        // context must be an Activity, or this cast throws. Every launcher that shows the popup
        // therefore needs an Activity context.
        popup.toggleAtBottom(((Activity) context).getWindow()
                .getDecorView());
    }

    /**
     * Callback for processing a decision to start with multiple / single image(s) from the popup
     */
    interface PopupChoiceCallback {

        /**
         * At most one of these runs per popup, and cancelling runs neither.
         */
        void onSingleImageChosen();
        void onMultiImageChosen();

    }

    /**
     * Used for when user selected the multi-image option
     * @param callback decision callback
     * @param popupWindow popup to be dismissed
     * @param view ignored
     */
    static final void dispatchMultiImageChoice(@NonNull PopupChoiceCallback callback,
                                               CustomPopupWindow popupWindow,
                                               View view) {
        // The callback starts the activity before the popup is dismissed.
        callback.onMultiImageChosen();
        popupWindow.dismiss();
    }

    /**
     * Used for when user selected the single-image option
     * @param callback decision callback
     * @param popupWindow popup to be dismissed
     * @param view ignored
     */
    static final void dispatchSingleImageChoice(@NonNull PopupChoiceCallback callback,
                                          CustomPopupWindow popupWindow,
                                          View view) {
        callback.onSingleImageChosen();
        popupWindow.dismiss();
    }

    /**
     * Used to dismiss the popup when user wanted to cancel
     * @param popupWindow popup to be dismissed
     * @param view ignored
     */
    static final void dismissPopup(CustomPopupWindow popupWindow, View view) {
        popupWindow.dismiss();
    }
}
