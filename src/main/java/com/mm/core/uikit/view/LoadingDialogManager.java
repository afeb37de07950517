/*
 * Shows and hides one spinning loading dialog per caller object, keyed in a static map by the
 * caller's hashCode. The public show and hide calls first check that they run on the main thread.
 * They then look up or create a LoadingDialog and delegate to its show or dismiss. Each
 * LoadingDialog adds itself to the map on its first show and removes itself when dismissed. A
 * forced dismiss is posted as a delayed handler message tagged with the id, so a later show for
 * the same id can cancel it before it runs.
 */
package com.mm.core.uikit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.mm.core.AppResources;
import com.mm.core.foundation.Logger;
import com.mm.core.foundation.TaskScheduler;

import java.util.HashMap;

public class LoadingDialogManager {

    /**
     * Created lazily by getDialogMap. Keys are caller hashCodes, so callers with equal hash codes
     * share one dialog.
     */
    private static HashMap<Integer, LoadingDialog> dialogMap;

    private static class LoadingDialog {

        private Dialog dialog;
        private View loadingView;
        private View iconView;
        private Animation rotateAnimation;

        /**
         * Counts restarts made by retryRunnable; refreshSpin resets it to 0 before the first
         * delayed run.
         */
        private int retryCount = 0;

        // restarts the spin animation until it has started, at most 5 times
        private Runnable retryRunnable = new Runnable() {
            @Override
            public void run() {
                if (!rotateAnimation.hasStarted() && retryCount < 5) {
                    iconView.clearAnimation();
                    iconView.startAnimation(rotateAnimation);
                    TaskScheduler.getInstance().postDelayed(retryRunnable, 100);
                    retryCount++;
                }
            }
        };

        /**
         * Bound to the main looper, so delayed force-dismiss messages run on the UI thread; their
         * what code is the dialog id.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        /**
         * dismiss clears this flag and show sets it again. A pending forced dismiss acts only
         * while it is false, so a show within the 100 ms delay keeps the dialog up.
         */
        private boolean dismissing = true;

        /**
         * The context must be an Activity, because both branches cast it. On the first call this
         * instance builds its views and dialog and registers itself under id.
         */
        protected void show(Context context, boolean cancelable, int id) {
            if (dialog == null) {
                // first time
                initViews(context);
                Dialog dialog = new Dialog(context, AppResources.StyleRes.LoadingDialogStyle);
                this.dialog = dialog;

                //add to manager
                LoadingDialogManager.getDialogMap().put(id, this);

                //config dialog
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(loadingView);

                //show dialog
                Activity activity = (Activity) context;
                // The dialog is registered and its spin started even when the activity is
                // finishing; only the show() call is skipped.
                if (!activity.isFinishing()) {
                    dialog.show();
                }
                refreshSpin(dialog);
            } else {
                // not first time

                Activity activity = (Activity) context;
                // A reused dialog whose activity is finishing is closed and unregistered instead
                // of being shown.
                if (activity.isFinishing()) {
                    // not first time and isFinishing
                    dialog.dismiss();
                    // remove this dialog from manager
                    LoadingDialogManager.getDialogMap().remove(id);
                    return;
                } else {
                    // not first time and not isFinishing
                    dismissing = true;
                    // Drops any forced dismiss still queued for this id, so the reshown dialog is
                    // not closed 100 ms later.
                    handler.removeMessages(id);
                    if (!dialog.isShowing()) {
                        dialog.show();
                        if (!activity.isFinishing()) {
                            dialog.show();
                        }
                        // Cancelling first makes the rotation restart from the beginning when the
                        // dialog reappears.
                        rotateAnimation.cancel();
                        iconView.startAnimation(rotateAnimation);
                    }
                }
            }
        }

        private void initViews(Context context) {
            loadingView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.loading_dialog, null);

            rotateAnimation = AnimationUtils.loadAnimation(context, AppResources.AnimRes.loading_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setInterpolator(lin);

            iconView = loadingView.findViewById(AppResources.IdRes2.icon_loading);
            iconView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        /**
         * Starts the rotation. If the dialog is on screen but the animation has not begun, it
         * resets retryCount and hands over to retryRunnable, which retries every 100 ms.
         */
        private void refreshSpin(Dialog dialog) {
            iconView.clearAnimation();
            iconView.startAnimation(rotateAnimation);

            if (dialog.isShowing() && !rotateAnimation.hasStarted()) {
                retryCount = 0;
                iconView.clearAnimation();
                TaskScheduler.getInstance().postDelayed(retryRunnable, 100);
            }
        }

        /**
         * With force, the close is deferred by 100 ms through a message tagged with id; otherwise
         * the dialog closes at once. Both paths remove the map entry. Setting dialog to null means
         * a later show on this instance builds a new dialog.
         */
        protected void dismiss(final int id, final boolean force) {
            handler.removeMessages(id);
            dismissing = false;
            if (force) {
                Message msg = Message.obtain(handler, new Runnable() {
                    @Override
                    public void run() {
                        if (!dismissing) {
                            if (dialog != null && dialog.getContext() != null) {
                                try {
                                    dialog.dismiss();
                                    dialog = null;
                                } catch (Exception e) {
                                    dismissing = false;
                                    Logger.error(e.toString());
                                }
                            }
                            //remove this dialog from manager
                            LoadingDialogManager.getDialogMap().remove(id);
                        }
                    }
                });
                msg.what = id;
                handler.sendMessageDelayed(msg, 100);
            } else {
                if (dialog != null && dialog.getContext() != null) {
                    try {
                        dialog.dismiss();
                        dialog = null;
                    } catch (Exception e) {
                        dismissing = false;
                        Logger.printThrowable(e);
                    }
                }
                //remove this dialog from manager
                LoadingDialogManager.getDialogMap().remove(id);
            }
        }
    }

    public static void showLoading(Fragment fragment) {
        showLoading(fragment, true);
    }

    public static void showLoading(Fragment fragment, boolean cancelable) {
        showLoading(fragment, cancelable, "loading...");
    }

    /**
     * Returns silently when the fragment is null or not attached to an activity. The fragment
     * itself is the key, so hideLoading must be given the same fragment.
     */
    public static void showLoading(Fragment fragment, boolean cancelable, String messageContent) {
        if (fragment == null) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        showLoadingFor(fragment, activity, cancelable, messageContent);
    }

    private static void showLoadingFor(Object object, Context context, boolean cancelable, String messageContent) {
        // A call from any other thread logs an error and ends the process with System.exit(-1).
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Logger.error("不能在子线程中调用progress" + Thread.currentThread().toString());
            System.exit(-1);
        }
        int id = object.hashCode();

        // get the dialog
        LoadingDialog loadingDialog = getDialogMap().get(id);
        // A new instance is not stored here; LoadingDialog.show puts it into the map on its first
        // call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(context, cancelable, id);
    }

    public static void hideLoading(Object object, boolean force) {
        if (object == null) {
            return;
        }
        dismissLoadingFor(object, force);
    }

    private static void dismissLoadingFor(Object object, boolean force) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Logger.error("不能在子线程中调用progress" + Thread.currentThread().toString());
            System.exit(-1);
        }
        int id = object.hashCode();
        //get the dialog
        LoadingDialog loadingDialog = getDialogMap().get(id);
        // Unknown ids are ignored, so hiding twice or hiding without showing does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss(id, force);
        }

    }

    public static void hideAllLoading() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Logger.error("不能在子线程中调用progress" + Thread.currentThread().toString());
            System.exit(-1);
        }

        HashMap<Integer, LoadingDialog> dialogMap = getDialogMap();
        // A forced dismiss only posts a delayed message. Entries are therefore removed after this
        // loop has finished, and the map is not changed while keySet is being iterated.
        for (Integer id : dialogMap.keySet()) {
            dialogMap.get(id).dismiss(id, true);
        }
    }

    protected static HashMap<Integer, LoadingDialog> getDialogMap() {
        if (dialogMap == null) {
            dialogMap = new HashMap<>();
        }
        return dialogMap;
    }

}
