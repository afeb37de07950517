/*
 * Shows and hides one app-wide indeterminate loading dialog on the main thread. A checkout mode
 * adds rotating waiting messages and a refresh button that appears after a delay. Every UI change
 * goes through a single main-looper Handler, and that same Handler object is the lock around the
 * schedule and the references. The dialog and its views are held through WeakReferences, and the
 * pending flag lets dismissLoading cancel a show that is still queued. Delayed steps are small
 * AsyncTasks whose onPostExecute touches a view only if it still exists.
 */
package com.mm.main.app.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextSwitcher;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public final class LoadingDialogManager {

    /**
     * Non-null from a completed show until the posted dismissal runs. While it is non-null,
     * showLoadingMode builds no new dialog.
     */
    private WeakReference<ProgressDialog> progressDialogRef;

    private WeakReference<TextSwitcher> textSwitcherRef;

    private WeakReference<Button> buttonRef;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final static List<String> loadingMessageKeys = new ArrayList<>(Arrays.asList("LB_CA_CHECK_OUT_LOADING_2", "LB_CA_CHECK_OUT_LOADING_3",
        "LB_CA_CHECK_OUT_LOADING_4", "LB_CA_CHECK_OUT_LOADING_5"));

    /**
     * Index of the message shown last by hideLoadingView. It starts at 0, so the first pick is
     * never index 0.
     */
    private AtomicInteger messageIndex = new AtomicInteger(0);

    /**
     * Set by every show request and cleared by dismissLoading. A show still queued when
     * dismissLoading runs finds it false and builds nothing.
     */
    private boolean pending = false;

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, without
     * explicit locking.
     */
    private static class InstanceHolder {
        private final static LoadingDialogManager instance = new LoadingDialogManager();
    }

    public static LoadingDialogManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Hides the clicked view, shows another random loading message and
     * schedules the refresh button to show again.
     */
    final void hideLoadingView(View view) {
        // Clearing every callback first drops the pending text update and button reveal, so the
        // ten-second reveal restarts from this click instead of firing twice. A new message is
        // picked only while the switcher still exists.
        synchronized (mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.post(() -> view.setVisibility(View.INVISIBLE));
            if (textSwitcherRef != null && textSwitcherRef.get() != null) {
                int idx = pickRandomMessageIndex();
                messageIndex.set(idx);
                new TextSwitcherTask(textSwitcherRef).execute(StringUtils2.getLocalizedString(loadingMessageKeys.get(idx)));
                mainHandler.postAtTime(hideButtonRunnable, SystemClock.uptimeMillis() + 10000);
            }
        }
    }

    /**
     * These lambdas read textSwitcherRef and buttonRef when they run, not when they are created,
     * so they use the references set by the latest show.
     */
    private final Runnable updateTextRunnable = () -> new TextSwitcherTask(textSwitcherRef).execute(StringUtils2.getLocalizedString("LB_CA_CHECK_OUT_LOADING_1"));

    private final Runnable hideButtonRunnable = () -> new ButtonVisibilityTask(buttonRef).execute();

    private final View.OnClickListener refreshClickListener = new ClickDelegate(this);

    private LoadingDialogManager() {
    }

    public void showLoading(final StorefrontActivity activity) {
        showLoadingMode(activity, null);
    }

    /**
     * A null mode or PROGRESS gives the plain spinner layout. CHECKOUT swaps in the checkout
     * layout and schedules the first waiting message and the refresh button. Nothing is built
     * while a dialog is already held, or when the activity is null or finishing.
     */
    public void showLoadingMode(final StorefrontActivity activity, final LoadingMode mode) {
        pending = true;
        synchronized (mainHandler) {
            mainHandler.post(() -> {
                if (!pending) {
                    return;
                }

                if (progressDialogRef == null && activity != null && !activity.isFinishing()) {
                    progressDialogRef = new WeakReference<>(new ProgressDialog(activity));

                    if (progressDialogRef.get() != null) {
                        progressDialogRef.get().setIndeterminate(true);
                        progressDialogRef.get().setCancelable(false);
                        if (progressDialogRef.get().getWindow() != null) progressDialogRef.get().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        ProgressDialog dialog = progressDialogRef.get();
                        dialog.show();
                        boolean tracked = false;
                        if (VdsAgent.isRightClass("android/app/ProgressDialog", "show", "()V", "android/app/Dialog")) {
                            VdsAgent.showDialog((Dialog) dialog);
                            tracked = true;
                        }
                        if (!tracked && VdsAgent.isRightClass("android/app/ProgressDialog", "show", "()V",
                                "android/widget/Toast")) {
                            VdsAgent.showToast((Toast) (Object) dialog);
                            tracked = true;
                        }
                        if (!tracked && VdsAgent.isRightClass("android/app/ProgressDialog", "show", "()V",
                                "android/app/TimePickerDialog")) {
                            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                            tracked = true;
                        }
                        if (!tracked && VdsAgent.isRightClass("android/app/ProgressDialog", "show", "()V",
                                "android/widget/PopupMenu")) {
                            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                        }

                        progressDialogRef.get().setContentView(R.layout.progress_dialog);
                        if (mode != null && mode == LoadingMode.CHECKOUT) {
                            progressDialogRef.get().setContentView(R.layout.checkout_loading_dialog);

                            // Waiting messages
                            textSwitcherRef = new WeakReference<>(progressDialogRef.get().findViewById(R.id.txvMessage));
                            if (textSwitcherRef.get() != null) {
                                // For example, with the post running at uptime 50000 ms, the
                                // message changes at 52000 and the button appears at 60000, unless
                                // dismissLoading or a refresh click clears the Handler first.
                                mainHandler.postAtTime(updateTextRunnable, SystemClock.uptimeMillis() + 2000);
                            }
                            // Refresh button
                            buttonRef = new WeakReference<>(progressDialogRef.get().findViewById(R.id.btnRefresh));
                            if (buttonRef.get() != null) {
                                buttonRef.get().setOnClickListener(refreshClickListener);
                                mainHandler.postAtTime(hideButtonRunnable, SystemClock.uptimeMillis() + 10000);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * When the owner activity is finishing, the dialog is dismissed and every reference cleared
     * at once instead of through a posted runnable. A destroyed owner has already removed the
     * dialog's window, so then the dialog is only dropped.
     */
    public void dismissLoading() {
        if (progressDialogRef != null && progressDialogRef.get() != null && progressDialogRef.get().getOwnerActivity() != null &&
            progressDialogRef.get().getOwnerActivity().isFinishing()) {
            pending = false;
            synchronized (mainHandler) {
                mainHandler.removeCallbacksAndMessages(null);
                textSwitcherRef = null;
                buttonRef = null;
                ProgressDialog finishingDialog = progressDialogRef.get();
                if (finishingDialog != null && !finishingDialog.getOwnerActivity().isDestroyed()) {
                    finishingDialog.dismiss();
                }
                progressDialogRef = null;
            }
            return;
        }
        // On this path pending is cleared even when no dialog exists yet, which is how a queued
        // show is cancelled.
        pending = false;
        synchronized (mainHandler) {
            if (progressDialogRef != null && progressDialogRef.get() != null) {
                // Cancels the scheduled text and button steps before they can touch views of the
                // dialog being closed.
                mainHandler.removeCallbacksAndMessages(null);

                if (textSwitcherRef != null && textSwitcherRef.get() != null) {
                    textSwitcherRef = null;
                }

                if (buttonRef != null && buttonRef.get() != null) {
                    buttonRef.get().setOnClickListener(null);
                    buttonRef = null;
                }

                // Dismissal is posted so it runs on the main thread. progressDialogRef is cleared
                // inside the post, so a show requested after this call runs after the old dialog
                // is gone and builds a fresh one.
                mainHandler.post(() -> {
                    if (progressDialogRef != null && progressDialogRef.get() != null) {
                        progressDialogRef.get().dismiss();
                    }
                    progressDialogRef = null;
                });
            }
        }
    }

    // For text Switcher
    static class TextSwitcherTask extends AsyncTask<String, Void, String> {

        WeakReference<TextSwitcher> textSwitcherRef;

        TextSwitcherTask(WeakReference<TextSwitcher> switcher) {
            textSwitcherRef = switcher;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Passes the first argument through unchanged, or null when none was given, so
            // onPostExecute can set it on the main thread.
            return firstArg(strings);
        }

        protected String firstArg(String... strings) {
            if (strings != null && strings.length > 0) {
                return strings[0];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            updateText(result);
        }

        protected void updateText(String text) {
            // A collected switcher is skipped without error, so a task that finishes after the
            // dialog closed changes nothing.
            if (textSwitcherRef != null && textSwitcherRef.get() != null) {
                textSwitcherRef.get().setText(text);
            }
        }
    }

    // Shows the refresh button
    static class ButtonVisibilityTask extends AsyncTask<String, Void, String> {

        WeakReference<Button> buttonRef;

        ButtonVisibilityTask(WeakReference<Button> button) {
            buttonRef = button;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Carries no data; the task exists so that showButton runs in onPostExecute on the
            // main thread.
            return emptyResult(strings);
        }

        protected String emptyResult(String... strings) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            showButton(result);
        }

        protected void showButton(String param) {
            if (buttonRef != null && buttonRef.get() != null) {
                buttonRef.get().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Draws from 0 to size-1 and retries while the draw equals the current messageIndex, so two
     * refreshes in a row never show the same message. For example, with four keys and messageIndex
     * 2, draws of 2 are rejected until 0, 1 or 3 comes up.
     */
    private int pickRandomMessageIndex() {
        Random r = new Random();
        int i = r.nextInt(loadingMessageKeys.size());
        return messageIndex.get() == i ? pickRandomMessageIndex() : i;
    }

    /**
     * PROGRESS behaves the same as a null mode; only CHECKOUT adds the messages and the refresh
     * button.
     */
    public enum LoadingMode {
        PROGRESS,
        CHECKOUT
    }
}
