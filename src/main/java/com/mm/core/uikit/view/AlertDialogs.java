/*
 * Builds and shows styled alert dialogs with one or two buttons, holding either a text message or
 * a view supplied by the caller. Both show methods pick a layout by whether a cancel label is
 * given, then wire the right button to the confirm label and the left button to the cancel label.
 * Each then shows the dialog and, when its context leads to a BaseFragmentActivity, registers a
 * DialogHandle with that activity, keyed by the dialog's hash code. A button click or a cancel
 * removes that entry before the listener hears the chosen label.
 */
package com.mm.core.uikit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.AppResources;
import com.mm.core.foundation.Logger;
import com.mm.core.foundation.Releasable;
import com.mm.core.uikit.activity.BaseFragmentActivity;
import com.mm.main.app.CodeInjectPluginAgent;

/**
 * Static helpers only; showAlertDialog and showCustomViewAlert, and the two wrappers that call the
 * first, return null when the context is null or its Activity is finishing, so callers must accept
 * a null dialog.
 */
public final class AlertDialogs {

    /**
     * Only drops the activity registration and does not dismiss the dialog, so callers dismiss it
     * themselves, as the button handlers do.
     */
    static void releaseDialog(Dialog dialog) {
        unregisterDialog(dialog);
    }

    /**
     * There is no title, and the null cancel label makes showAlertDialog use the one-button layout
     * and set no cancel listener.
     */
    public static Dialog showOneButtonAlert(@NonNull Context context, @NonNull CharSequence message, @NonNull String confirmBtnLabel, @Nullable
            final AlertButtonListener listener) {
        return showAlertDialog(context, null, message, confirmBtnLabel, null, listener);
    }

    /**
     * If cancelBtnLabel is null or empty, the result is the same as showOneButtonAlert, because
     * the layout choice depends only on that label being non-empty.
     */
    public static Dialog showTwoButtonAlert(@NonNull Context context, @NonNull CharSequence message, @NonNull String
            confirmBtnLabel, @Nullable String cancelBtnLabel, @Nullable
                                                    final AlertButtonListener listener) {
        return showAlertDialog(context, null, message, confirmBtnLabel, cancelBtnLabel, listener);
    }

    public static Dialog showAlertDialog(@NonNull Context context, @Nullable CharSequence title, @NonNull CharSequence message, @NonNull String
            confirmBtnLabel, @Nullable String cancelBtnLabel, @Nullable final AlertButtonListener listener) {
        // A null context gives null, and so does a finishing Activity below, so nothing is shown
        // for an Activity that is already closing.
        if (context == null) return null;
        Activity activity = (context instanceof Activity) ? (Activity) context : null;

        if (activity != null && activity.isFinishing()) {
            return null;
        }

        View contentView;
        final Dialog dialog = new Dialog(context, AppResources.StyleRes.ssn_ui_alert_style);
        TextView leftBtn = null, rightBtn, titleLabel, messageLabel;
        // Touches outside do not cancel the dialog, but a back press still can; that reaches a
        // listener only in the two-button case set up below.
        dialog.setCanceledOnTouchOutside(false);
        // A non-empty cancel label selects the two-button layout and its left button; otherwise
        // leftBtn stays null and only the right (confirm) button exists, so a cancel label of ""
        // also gives one button.
        if (!TextUtils.isEmpty(cancelBtnLabel)) {
            contentView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.ssn_2btn_alert_layout, null);
            leftBtn = (TextView) contentView.findViewById(AppResources.IdRes2.left_btn);
            rightBtn = (TextView) contentView.findViewById(AppResources.IdRes2.right_btn);
            titleLabel = (TextView) contentView.findViewById(AppResources.IdRes2.title_label);
            messageLabel = (TextView) contentView.findViewById(AppResources.IdRes2.message_label);
        } else {
            contentView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.ssn_1btn_alert_layout, null);
            rightBtn = (TextView) contentView.findViewById(AppResources.IdRes2.right_btn);
            titleLabel = (TextView) contentView.findViewById(AppResources.IdRes2.title_label);
            messageLabel = (TextView) contentView.findViewById(AppResources.IdRes2.message_label);
        }

        // TextUtils.isEmpty treats null and "" alike, so both hide the title row completely.
        if (TextUtils.isEmpty(title)) {
            titleLabel.setVisibility(View.GONE);
        } else {
            titleLabel.setVisibility(View.VISIBLE);
            titleLabel.setText(title);
        }

        messageLabel.setText(message);
        rightBtn.setText(confirmBtnLabel);
        // The confirm handler reports the click to the analytics agents, unregisters the dialog,
        // dismisses it, then hands confirmBtnLabel to the listener; dismiss does not fire the
        // cancel listener, so one click yields at most one label.
        rightBtn.setOnClickListener(EventTracker.wrapClick(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CodeInjectPluginAgent.onViewClicked(v);
                // Unregistering first means the activity no longer holds a handle to a dialog that
                // is closing.
                releaseDialog(dialog);
                dialog.dismiss();
                if (listener != null) {
                    listener.onButtonClick(dialog, confirmBtnLabel);
                }
            }
        }));
        if (!TextUtils.isEmpty(cancelBtnLabel) && leftBtn != null) {
            leftBtn.setText(cancelBtnLabel);
            leftBtn.setOnClickListener(EventTracker.wrapClick(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    CodeInjectPluginAgent.onViewClicked(v);
                    releaseDialog(dialog);
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onButtonClick(dialog, cancelBtnLabel);
                    }

                }
            }));
        }
        dialog.setContentView(contentView);
        // Only two-button dialogs with a listener get a cancel listener; it turns a back press or
        // Dialog.cancel() into the cancel label, so cancelling counts the same as tapping the left
        // button, and the try/catch logs any Throwable the listener throws.
        if (!TextUtils.isEmpty(cancelBtnLabel)) {
            if (listener != null) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        releaseDialog(dialog);
                        try {
                            if (listener != null) {
                                listener.onButtonClick(dialog, cancelBtnLabel);
                            }
                        } catch (Throwable th) {
                            Logger.printThrowable(th);
                        }
                    }
                });
            }
        }

        // Registration comes after show(), so the activity holds an entry for each shown dialog
        // until a button or a cancel removes it.
        dialog.show();
        // The show is reported to VdsAgent only when its isRightClass check for Dialog.show
        // matches.
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
        registerDialog(dialog);
        return dialog;
    }


    /**
     * Follows the same flow and null rules as showAlertDialog, but the message label is replaced
     * by the caller's view.
     */
    public static Dialog showCustomViewAlert(@NonNull Context context, @Nullable CharSequence title, @NonNull View customView, @NonNull
            String confirmBtnLabel, @Nullable String cancelBtnLabel, @Nullable
                                                     final AlertButtonListener listener) {
        if (context == null) return null;
        Activity activity = (context instanceof Activity) ? (Activity) context : null;

        if (activity != null && activity.isFinishing()) {
            return null;
        }

        View contentView;
        final Dialog dialog = new Dialog(context, AppResources.StyleRes.ssn_ui_alert_style);
        TextView leftBtn = null, rightBtn, titleLabel;
        LinearLayout customViewCtn;
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(cancelBtnLabel)) {
            contentView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.ssn_2btn_alert_layout, null);
            leftBtn = (TextView) contentView.findViewById(AppResources.IdRes2.left_btn);
            rightBtn = (TextView) contentView.findViewById(AppResources.IdRes2.right_btn);
            titleLabel = (TextView) contentView.findViewById(AppResources.IdRes2.title_label);
            customViewCtn = (LinearLayout) contentView.findViewById(AppResources.IdRes2.ssn_view_container);

        } else {
            contentView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.ssn_1btn_alert_layout, null);
            rightBtn = (TextView) contentView.findViewById(AppResources.IdRes2.right_btn);
            titleLabel = (TextView) contentView.findViewById(AppResources.IdRes2.title_label);
            customViewCtn = (LinearLayout) contentView.findViewById(AppResources.IdRes2.ssn_view_container);
        }
        if (TextUtils.isEmpty(title)) {
            titleLabel.setVisibility(View.GONE);
        } else {
            titleLabel.setVisibility(View.VISIBLE);
            titleLabel.setText(title);
        }

        // customView must not already have a parent, because addView rejects a child that is
        // attached elsewhere.
        customViewCtn.addView(customView);
        rightBtn.setText(confirmBtnLabel);
        rightBtn.setOnClickListener(EventTracker.wrapClick(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CodeInjectPluginAgent.onViewClicked(v);
                releaseDialog(dialog);
                dialog.dismiss();
                if (listener != null) {
                    listener.onButtonClick(dialog, confirmBtnLabel);
                }
            }
        }));
        if (!TextUtils.isEmpty(cancelBtnLabel) && leftBtn != null) {
            leftBtn.setText(cancelBtnLabel);
            leftBtn.setOnClickListener(EventTracker.wrapClick(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    CodeInjectPluginAgent.onViewClicked(v);
                    releaseDialog(dialog);
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onButtonClick(dialog, cancelBtnLabel);
                    }
                }
            }));
        }

        dialog.setContentView(contentView);
        if (!TextUtils.isEmpty(cancelBtnLabel)) {
            if (listener != null) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        releaseDialog(dialog);
                        try {
                            if (listener != null) {
                                listener.onButtonClick(dialog, cancelBtnLabel);
                            }
                        } catch (Throwable th) {
                            Logger.printThrowable(th);
                        }
                    }
                });
            }
        }
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
        registerDialog(dialog);
        return dialog;
    }

    /**
     * Walks down the ContextWrapper chain until it reaches a BaseFragmentActivity or a context
     * that is not a wrapper, and stops early when getBaseContext returns null or the same object,
     * which prevents an endless loop. For example, a ContextThemeWrapper around such an activity
     * gives the activity after one step.
     */
    private static Context unwrapContext(Context context) {
        while (!(context instanceof BaseFragmentActivity) && context instanceof ContextWrapper) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) break;
            context = base;
        }
        return context;
    }

    /**
     * The key is the decimal string of the hash code; for example, hash 12345 gives "12345" and -7
     * gives "-7". Dialogs with no BaseFragmentActivity behind them are not registered.
     */
    private static void registerDialog(Dialog dialog) {
        Context context = unwrapContext(dialog.getContext());
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).registerCallback("" + dialog.hashCode(), new DialogHandle(dialog));
        }
    }

    /**
     * Uses the same key derivation as registerDialog, so the two must stay in step; without a
     * BaseFragmentActivity it does nothing.
     */
    private static void unregisterDialog(Dialog dialog) {
        Context context = unwrapContext(dialog.getContext());
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).unregisterCallback("" + dialog.hashCode());
        }
    }

    /**
     * Handle given to the activity; release only dismisses the dialog, without unregistering it or
     * notifying the listener.
     */
    private static class DialogHandle implements Releasable<Dialog> {
        Dialog dialog;

        DialogHandle(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void release() {
            dialog.dismiss();
        }
    }
}
