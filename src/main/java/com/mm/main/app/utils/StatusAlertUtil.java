/*
 * Shows short status dialogs over a StorefrontActivity through showStatusAlertTimed. That method
 * builds a themed dialog and posts filling in the icon and text and showing it to the main thread;
 * when timed, it closes the dialog after 1500 ms. Any dismissal cancels the pending close and runs
 * the optional DismissCallback. The dialog is returned before it shows, or null for a missing or
 * finishing activity.
 */
package com.mm.main.app.utils;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.storefront.app.R;

/**
 * Utility class to help creating alerts.
 *
 */
public final class StatusAlertUtil {

    /**
     * Runs from the dialog's dismiss listener, so it fires after a timed close as well as after a
     * user dismissal.
     */
    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Picks the icon: OK and ERROR show their own images, NoPicture hides the image view, and
     * Loading shows the error image.
     */
    public enum AlertType {
        StatusAlertType_OK,
        StatusAlertType_ERROR,
        NoPicture,
        Loading,
    }

    public static void showNetworkError(StorefrontActivity activity) {
        // With an empty message the text is the localized network-failure message followed by a
        // single space.
        showNetworkErrorMessage(activity, "");
    }

    //region Status alert
    static void showNetworkErrorMessage(StorefrontActivity activity,
            String message) {
        showStatusAlertWithCallback(activity, AlertType.NoPicture,
                StringUtils2.getLocalizedString("MSG_ERR_NETWORK_FAIL") + " " + message, null);
    }

    public static Dialog showStatusAlert(StorefrontActivity activity,
            AlertType alertType, String message) {
        return showStatusAlertTimed(activity, alertType, message, null, true);
    }

    public static Dialog showStatusAlertWithCallback(StorefrontActivity activity,
            AlertType alertType, String message, DismissCallback dismissCallback) {
        return showStatusAlertTimed(activity, alertType, message, dismissCallback, true);
    }

    public static Dialog showStatusAlertTimed(StorefrontActivity activity,
            AlertType alertType, String message,
            final DismissCallback dismissCallback, boolean timed) {
        if (activity != null && !activity.isFinishing()) {
            final Handler uiHandler = new Handler(Looper.getMainLooper());
            final Dialog statusDialog = new Dialog(activity, R.style.AlertStatusTheme);
            // These checks stop the timer from dismissing a dialog that is already closed or whose
            // activity is finishing.
            final Runnable hideTask = () -> {
                if (!activity.isFinishing() && statusDialog.isShowing()) {
                    statusDialog.dismiss();
                }

            };

            statusDialog.setOnDismissListener(dialog -> {
                uiHandler.removeCallbacks(hideTask);
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            });

            uiHandler.post(() -> {
                try {
                    statusDialog.setContentView(R.layout.alert_status);

                    ImageView statusImageView = (ImageView) statusDialog.findViewById(R.id.imgIcon);
                    setAlertIcon(alertType, statusImageView);

                    TextView statusTextView = (TextView) statusDialog.findViewById(R.id.txtContent);
                    statusTextView.setText(message);

                    statusDialog.show();
                    // Reports the shown dialog to VdsAgent only when its class check passes.
                    if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
                        VdsAgent.showDialog(statusDialog);
                    }
                } catch (WindowManager.BadTokenException badTokenException) {
                    badTokenException.printStackTrace();
                }
            });

            if (timed) {
                // The delay counts from this call, so a dialog that waits in the main queue before
                // showing stays up for less than 1500 ms.
                uiHandler.postDelayed(hideTask, 1500);
            }

            return statusDialog;
        }

        return null;
    }

    private static void setAlertIcon(AlertType alertType, ImageView statusImageView) {
        switch (alertType) {
            case StatusAlertType_OK:
                statusImageView.setImageResource(R.drawable.icon_alert_ok);
                break;
            case StatusAlertType_ERROR:
                statusImageView.setImageResource(R.drawable.icon_alert_error);
                break;
            case NoPicture:
                statusImageView.setVisibility(View.GONE);
                break;
            case Loading: default:
                statusImageView.setImageResource(R.drawable.icon_alert_error);
                break;
        }
    }
    //endregion
}
