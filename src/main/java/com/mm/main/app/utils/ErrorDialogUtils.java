/*
 * Static helpers that show error and confirmation dialogs and timed inline messages, and turn
 * Retrofit error responses into display text. Most dialog methods funnel into
 * showCancelableDialog, which builds an AlertDialog from the dialog_default_style layout, shows it
 * and reports the show to GrowingIO. showErrorWithRetry instead goes through createErrorDialog,
 * which inflates the error layout and shows it on the UI thread. On a bad window token, both paths
 * fall back to createErrorDialog on the parent activity. The parsing helpers read the error body
 * into AppError with Gson and localize its app code. The message helpers reveal a TextView and
 * schedule its hiding on the main looper.
 */
package com.mm.main.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import com.google.gson.stream.MalformedJsonException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.core.uikit.view.LoadingDialogManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.AppError;
import com.mm.main.app.storage.AppLogger;
import com.mm.storefront.app.R;

import java.io.EOFException;
import java.io.IOException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public final class ErrorDialogUtils {
    /**
     * Holds "class " followed by the full class name, because Class.toString adds that prefix.
     */
    public static final String TAG = ErrorDialogUtils.class.toString();
    private ErrorDialogUtils() {
    }

    public static void showNetworkError(StorefrontActivity context) {
        StatusAlertUtil.showNetworkError(context);
    }

    /**
     * Passes the code through getLocalizedString and shows the result as the body of an error
     * dialog, with no title, no retry text and no extra click action.
     */
    public static void showErrorCode(String code, StorefrontActivity context) {
        ErrorDialogUtils.showErrorWithRetry(context, null, StringUtils2.getLocalizedString(code), null, null);
    }

    public static void showErrorMessage(StorefrontActivity context, String message) {
        ErrorDialogUtils.showError(context, null, message);
    }

    public static void showError(StorefrontActivity context, String title, String message) {
        ErrorDialogUtils.showErrorWithRetry(context, title, message, null, null);
    }

    /**
     * Builds the error dialog through createErrorDialog, fills in the title and body, and wires up
     * the OK button. A null dialog (no Activity, or creation failed) ends the call silently. When
     * retryMsg is set, holding OK for 10 seconds replaces this dialog with a new one that shows
     * retryMsg under the same title.
     */
    public static void showErrorWithRetry(final StorefrontActivity context,
                                          final String title,
                                          final String message,
                                          final String retryMsg,
                                          final View.OnClickListener onclickListener) {
            final AlertDialog dialog = createErrorDialog(context);

            if (dialog == null) {
                return;
            }

            // Either lookup may yield null, so each use below is guarded and a missing view is
            // simply left unset.
            TextView errorTitle = dialog.findViewById(R.id.errorTitle);
            TextView errorContent = dialog.findViewById(R.id.errorContent);

            // A null title or message leaves the layout's own text in place.
            if (title != null && errorTitle != null) {
                errorTitle.setText(title);
            }

            if (message != null && errorContent != null) {
                errorContent.setText(message);
            }

            if (dialog.findViewById(R.id.buttonOk) != null) {
                final Button button = dialog.findViewById(R.id.buttonOk);

                if (button != null) {
                    // The caller's listener runs first, and the dialog is then dismissed whether
                    // or not a listener was given.
                    button.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            if (onclickListener != null) {
                                onclickListener.onClick(v);
                            }
                            dialog.dismiss();
                        }
                    });
                }


                if (retryMsg != null) {
                    // A one-element array gives the touch lambda and the delayed Runnable a
                    // shared, mutable flag, since captured locals must be effectively final.
                    final boolean[] shouldRetry = {false};

                    if (button != null) {
                        // Returning false leaves the touch event unconsumed, so the normal click
                        // still fires on release and dismisses the dialog through the listener
                        // above.
                        button.setOnTouchListener((v, event) -> {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // Each press arms the flag and posts its own delayed check on the
                                // UI thread's handler, and only ACTION_UP clears the flag. For
                                // example, if OK is pressed at 0 s and released at 3 s, the check
                                // at 10 s sees false and does nothing. If OK is held past 10 s,
                                // the check dismisses this dialog and opens the retry one.
                                shouldRetry[0] = true;
                                // Show the retry message if the button is still held after 10 seconds.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (shouldRetry[0]) {
                                            dialog.dismiss();
                                            // showError passes no retry text or listener, so the
                                            // replacement dialog has a plain OK button and cannot
                                            // chain another retry.
                                            ErrorDialogUtils.showError(context, title, retryMsg);
                                        }
                                    }
                                }, 10000L); // Long-press time in milliseconds.
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                shouldRetry[0] = false;
                            }
                            return false;
                        });
                    }
                }
            }
    }

    /**
     * Returns the dialog at once, while the show itself runs inside runOnUiThread; that runs the
     * block immediately on the UI thread and otherwise posts it. Returns null for a null or
     * non-Activity context, and for any failure other than BadTokenException. A BadTokenException
     * retries with the parent activity; a top-level activity has a null parent, so that retry
     * returns null.
     */
    @SuppressLint("InflateParams")
    public static AlertDialog createErrorDialog(Context context) {
        AlertDialog dialog = null;

        if (context == null) {
            return null;
        }

        if ( !( context instanceof Activity)) {
            return null;
        }

        final Activity activity = (Activity) context;

        try {
            // The layout is inflated with a null root, which is what the lint suppression on this
            // method covers.
            dialog = DialogUtils.createAlertDialogBuilder(context).
                    setView(activity.getLayoutInflater().inflate(R.layout.dialog_common_error, null)).create();

            final AlertDialog finalDialog = dialog;
            activity.runOnUiThread(() -> {
                //show status alert dialog only if activity is not in destroy state
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    finalDialog.show();
                    // GrowingIO show tracking
                    boolean tracked = false;
                    // The tracked flag stops after the first isRightClass match, so at most one
                    // VdsAgent call runs for each show.
                    if (VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                            "android/app/Dialog")) {
                        VdsAgent.showDialog((Dialog) finalDialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                            "android/widget/Toast")) {
                        VdsAgent.showToast((Toast) (Object) finalDialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                            "android/app/TimePickerDialog")) {
                        VdsAgent.showDialog((TimePickerDialog) (Object) finalDialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                            "android/widget/PopupMenu")) {
                        VdsAgent.showPopupMenu((PopupMenu) (Object) finalDialog);
                    }
                }
            });

        }
        catch (WindowManager.BadTokenException e) {
            // A BadTokenException that reaches this block moves the attempt to the parent
            // activity. The dialog built above is not returned.
            return createErrorDialog(activity.getParent());
        }
        catch (Exception e) {
            dialog = null;
            // Don't do anything. This is fine.
        }

        return dialog;
    }

    /**
     * The confirm and cancel labels come from string resources. Cancel only dismisses the dialog,
     * through the shared DialogDismissListener.
     */
    public static void showConfirmDialog( Context context, String title, String message, DialogInterface.OnClickListener onPositiveClickListener){
        showTwoButtonDialog(context,
                title,
                message,
                context.getString(R.string.LB_CA_CONFIRM),
                context.getString(R.string.LB_CA_CANCEL),
                onPositiveClickListener,
                DialogDismissListener.INSTANCE);
    }

    /**
     * Target of DialogDismissListener; the button index is ignored and the dialog is dismissed the
     * same way for any button.
     */
    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Passes an empty title, which showCancelableDialog treats as absent, so the title view keeps
     * the layout's setting. The cancel button dismisses the dialog through DialogCancelListener.
     */
    public static void showMessageDialog( Context context, String message, DialogInterface.OnClickListener onPositiveClickListener){
        showTwoButtonDialog(context,
                "",
                message,
                context.getString(R.string.LB_CA_CONFIRM),
                context.getString(R.string.LB_CA_CANCEL),
                onPositiveClickListener,
                DialogCancelListener.INSTANCE);
    }

    /**
     * Target of DialogCancelListener; it does the same as dismissDialog and likewise ignores
     * which.
     */
    static final void cancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The dialog is always cancelable. The negative button appears only when both its title and
     * its listener are non-null, which is how the single-button helpers drop it.
     */
    public static void showTwoButtonDialog( Context context,
                                      String title,
                                      String message,
                                      String positiveButtonTitle,
                                      String negativeButtonTitle,
                                     DialogInterface.OnClickListener onPositiveClickListener,
                                            DialogInterface.OnClickListener onNegativeClickListener) {
        showCancelableDialog( context,
                title,
                message,
                positiveButtonTitle,
                negativeButtonTitle,
                true,
                onPositiveClickListener,
                onNegativeClickListener);
    }

    /**
     * Returns quietly on a null context. The title and body views are made visible only for
     * non-empty text, so null or empty strings keep whatever visibility the layout gives them. A
     * BadTokenException falls back to a bare error dialog on the parent activity, if there is one.
     * Any other exception is swallowed and no dialog appears.
     */
    public static void showCancelableDialog( Context context,
                                            String title,
                                            String message,
                                            String positiveButtonTitle,
                                            String negativeButtonTitle,
                                            boolean isCancelable,
                                            DialogInterface.OnClickListener onPositiveClickListener,
                                            DialogInterface.OnClickListener onNegativeClickListener) {
        if(context == null) return;
        try {
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_default_style, null);
            AlertDialog.Builder dialog = DialogUtils.createAlertDialogBuilder(context);
            dialog.setView(rootView);

            TextView txvTitle = rootView.findViewById(R.id.txvTitle);
            TextView txvContent = rootView.findViewById(R.id.txvContent);

            if(!TextUtils.isEmpty(title)) {
                txvTitle.setVisibility(View.VISIBLE);
                txvTitle.setText(title);
            }

            if(!TextUtils.isEmpty(message)) {
                txvContent.setVisibility(View.VISIBLE);
                txvContent.setText(message);
            }

            // A null positive listener is allowed, because AlertDialog buttons close the dialog
            // after any listener runs, so the button still dismisses it.
            dialog.setPositiveButton(positiveButtonTitle, onPositiveClickListener);
            if(negativeButtonTitle!=null && onNegativeClickListener!=null) {
                dialog.setNegativeButton(negativeButtonTitle, onNegativeClickListener);
            }
            // Controls whether a back press or an outside tap can close the dialog without a
            // button.
            dialog.setCancelable(isCancelable);
            AlertDialog alertDialog  = dialog.create();
            alertDialog.show();
            // GrowingIO show tracking
            boolean tracked = false;
            // Casting through Object is what lets an AlertDialog reference compile as a cast to
            // unrelated types such as Toast. Each cast runs only if its check passes, and the
            // tracked flag stops after the first match.
            if (VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) alertDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) alertDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) alertDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) alertDialog);
            }
        }
        catch (WindowManager.BadTokenException e) {
            // createErrorDialog returns null at once when given null, so a non-Activity context
            // ends here with nothing shown.
            createErrorDialog(context instanceof Activity ? ((Activity) context).getParent() : null);
        }
        catch (Exception e) {
            //do nothing
            // Don't do anything. This is fine.
        }
    }

    /**
     * Hides the loading dialog still shown over the activity, e.g. when the network is gone and
     * nothing will finish loading.
     */
    public static void dismissActivityDialogs(Activity activity) {
        LoadingDialogManager.hideLoading(activity, true);
    }

    /**
     * Shows the message with a single confirm button that just closes the dialog.
     */
    public static void showMessage(Context context, String message) {
        showSingleButtonDialog(context, "", message, context.getString(R.string.LB_CA_CONFIRM), null);
    }

    /**
     * Passes null for the negative title and listener, so showTwoButtonDialog adds only the
     * positive button; the dialog stays cancelable.
     */
    public static void showSingleButtonDialog( Context context,
                                      String title,
                                      String message,
                                      String positiveButtonTitle,
                                     DialogInterface.OnClickListener onPositiveClickListener) {
        showTwoButtonDialog( context,
                title,
                message,
                positiveButtonTitle,
                null,
                onPositiveClickListener,
                null);
    }

    /**
     * Like showSingleButtonDialog, but the caller decides isCancelable. With false, the single
     * button is the only user action that closes the dialog.
     */
    public static void showSingleButtonCancelableDialog( Context context,
                                                        String title,
                                                        String message,
                                                        String positiveButtonTitle,
                                                        boolean isCancelable,
                                                        DialogInterface.OnClickListener onPositiveClickListener) {
        showCancelableDialog( context,
                title,
                message,
                positiveButtonTitle,
                null,
                isCancelable,
                onPositiveClickListener,
                null);
    }

    /**
     * Unlike the other builders, this one uses the builder's own title and message, and it calls
     * setNegativeButton without the null check that showCancelableDialog makes. No GrowingIO
     * report is made here. A BadTokenException and other exceptions are handled as in
     * showCancelableDialog.
     */
    public static void showEditDialog( Context context,
                                       String title,
                                       String message,
                                       String positiveButtonTitle,
                                       String negativeButtonTitle,
                                       String editHint,
                                       DialogInterface.OnClickListener onPositiveClickListener,
                                       DialogInterface.OnClickListener onNegativeClickListener) {
        if(context == null) return;
        try {
            AlertDialog.Builder dialog = DialogUtils.createAlertDialogBuilder(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            // The field sits in a LinearLayout so that its LinearLayout margins apply, with 20 dp
            // on each side converted to rounded pixels.
            final EditText edtComment = new EditText(context);
            final LinearLayout layout = new LinearLayout(context);
            layout.addView(edtComment);
            edtComment.setHint(editHint);
            // The fixed id lets code that holds the dialog, such as a button listener, find the
            // typed text with findViewById.
            edtComment.setId(R.id.edtComment);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT  );
            lp.setMargins(DensityUtils.dipToPxRounded(20.0F),0,DensityUtils.dipToPxRounded(20.0F),0);
            edtComment.setLayoutParams(lp);
            dialog.setView(layout);
            dialog.setPositiveButton(positiveButtonTitle, onPositiveClickListener);
            dialog.setNegativeButton(negativeButtonTitle, onNegativeClickListener);
            // Builder.show creates and shows the dialog in one call.
            dialog.show();
        }
        catch (WindowManager.BadTokenException e) {
            createErrorDialog(context instanceof Activity ? ((Activity) context).getParent() : null);
        }
        catch (Exception e) {
            //do nothing
            // Don't do anything. This is fine.
        }
    }

    /**
     * Sets the text and a click-to-hide listener every time, but starts the expand animation and
     * the 5-second hide only when the view is not already visible. For example, a message at 0 s
     * and another at 3 s replace the text, yet the view still hides at 5 s from the first timer.
     * When errorView is given, it is recolored with primary1 taken from activity.
     */
    public static void showFadingMessage(TextView fadingTextView, EditText errorView, String message, Activity activity) {
        if( fadingTextView !=null) {
            fadingTextView.setText(message);
            if (errorView!=null) {
                errorView.setTextColor(ContextCompat.getColor(activity,R.color.primary1));
            }
            fadingTextView.setOnClickListener(new HideViewClickListener(fadingTextView));
            if (fadingTextView.getVisibility() != View.VISIBLE) {
                if (activity != null) {
                    activity.runOnUiThread(() -> ViewAnimator.expand(fadingTextView, 15, 1, DensityUtils.dipToPx(35), null));
                }
                // Posting to the main looper keeps the hide on the UI thread, whatever thread
                // called this. Without an activity, the view is not expanded, but the hide is
                // still scheduled.
                new Handler(Looper.getMainLooper()).postDelayed(() -> hideView(fadingTextView), 5000L);
            }
        }
    }

    /**
     * Target of HideViewClickListener; the clicked view is ignored and the bound TextView is
     * hidden.
     */
    static final void hideViewOnClick(TextView textView, View clickedView) {
        hideView(textView);
    }

    /**
     * Same flow as showFadingMessage, with a caller-chosen delay and an option to skip the
     * animation. A non-positive timeMilis falls back to 5000 ms, so 0 or -1 gives 5 s and 2000
     * gives 2 s. With showHideAnimation false, the view is shown and later made invisible without
     * animation, and its text is kept.
     */
    public static void showTimedMessage(TextView timedTextView, EditText errorView, String message, Activity activity, long timeMilis, boolean showHideAnimation) {
        if( timedTextView !=null) {
            timedTextView.setText(message);
            if (errorView!=null) {
                errorView.setTextColor(ContextCompat.getColor(activity,R.color.primary1));
            }
            timedTextView.setOnClickListener(new TextViewClickListener(timedTextView));
            if (timedTextView.getVisibility() != View.VISIBLE) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                            if (showHideAnimation) {
                                ViewAnimator.expand(timedTextView, 15, 1, DensityUtils.dipToPx(35), null);
                            } else {
                                timedTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    );
                }
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (showHideAnimation) {
                        hideView(timedTextView);
                    } else {
                        setViewInvisible(timedTextView);
                    }
                }, timeMilis > 0 ? timeMilis : 5000L);
            }
        }
    }

    /**
     * Hides the view with the animated hideView and ignores the clicked view, exactly as
     * hideViewOnClick does.
     */
    static final void hideTimedViewOnClick(TextView textView, View clickedView) {
        hideView(textView);
    }

    /**
     * Acts only on a visible view: it starts the collapse animation, marks the view INVISIBLE and
     * clears its text. A null or already hidden view is left alone, so a second call does nothing.
     */
    public static void hideView(TextView fadingTextView) {
        if( fadingTextView !=null) {
            if (fadingTextView.getVisibility() == View.VISIBLE) {
                ViewAnimator.collapse(fadingTextView, 15, (Animation.AnimationListener) null);
                fadingTextView.setVisibility(View.INVISIBLE);
                fadingTextView.setText("");
            }
        }
    }

    /**
     * Hides the view without animation and keeps its text, unlike hideView.
     */
    private static void setViewInvisible(TextView fadingTextView) {
        if( fadingTextView !=null) {
            if (fadingTextView.getVisibility() == View.VISIBLE) {
                fadingTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Maps the error body to AppError with Gson. Returns null when the body is empty, or when the
     * JSON does not fit (reported through AppLogger). It also returns null on any other failure,
     * such as a null response or body (logged at debug level).
     */
    public static AppError parseAppError(retrofit2.Response<?> response) {
        try {
            Gson gson = new Gson();

            // ResponseBody.string reads and closes the body, so only one of parseAppError,
            // getErrorMessage and showErrorResponse can read a given response.
            AppError appError = gson.fromJson(response.errorBody().string(), AppError.class);

            return appError;
        }
        catch (JsonParseException e)
        {
            AppLogger.reportException(TAG, e, e.getMessage());
        }
        catch (Exception e)
        {
            AppLogger.debug(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Returns the localized text for the app code, or an empty string if appError is null or the
     * lookup throws.
     */
    public static String translateAppCode(AppError appError) {
        try {
            return StringUtils2.getLocalizedString(appError.getAppCode());
        } catch (JsonParseException e) {
            AppLogger.reportException(TAG, e, e.getMessage());
        } catch (Exception e) {
            AppLogger.debug(TAG, e.getMessage());
        }

        return "";
    }

    /**
     * Returns "" for a null response, or for an unreadable or empty body. errorCode is set before
     * localizing, so if getLocalizedString throws, the raw app code is returned instead. For
     * example, a body whose appCode is X yields the localized X, or X itself when localization
     * fails.
     */
    public static String getErrorMessage(retrofit2.Response<?> response) {
        Gson gson = new Gson();
        String errorCode = "";

        if (response == null) {
            return "";
        }

        try {
            AppError appError = gson.fromJson(response.errorBody().string(), AppError.class);

            errorCode = appError.getAppCode();

            return StringUtils2.getLocalizedString(appError.getAppCode());
        } catch (JsonParseException e) {
            AppLogger.reportException(TAG, e, e.getMessage());
        } catch (Exception e) {
            AppLogger.debug(TAG, e.getMessage());
        }

        return errorCode;
    }

    /**
     * Maps a network or parsing failure to a short code by its first matching type. The order
     * matters where types overlap: JsonSyntaxException is a subclass of JsonParseException and
     * must be tested first, or C01 would never be returned. Subclasses of SocketException, such as
     * ConnectException, fall into A07. Any other throwable yields its toString.
     */
    static String getNetworkErrorCode(Throwable throwable) {
        if (throwable instanceof UnknownHostException) {
            return "A01";
        } else if (throwable instanceof HttpRetryException) {
            return "A02";
        } else if (throwable instanceof SSLException) {
            return "A03";
        } else if (throwable instanceof SocketTimeoutException) {
            return "A04";
        } else if (throwable instanceof MalformedURLException) {
            return "A05";
        } else if (throwable instanceof MalformedJsonException) {
            return "A06";
        } else if (throwable instanceof SocketException) {
            return "A07";
        } else if (throwable instanceof IllegalStateException) {
            return "B01";
        } else if (throwable instanceof EOFException) {
            return "B02";
        } else if (throwable instanceof JsonSyntaxException) {
            return "C01";
        } else if (throwable instanceof JsonParseException) {
            return "C02";
        } else {
            return throwable.toString();
        }
    }

    /**
     * Shows a dialog for the response's app code, and returns without one when the body maps to
     * null or has no code. Read failures are logged at debug level, and JSON that does not fit
     * AppError is reported.
     */
    public static void showErrorResponse(retrofit2.Response<?> response, StorefrontActivity context) {
        Gson gson = new Gson();

        try {

            AppError appError = gson.fromJson(response.errorBody().string(), AppError.class);

            if (appError == null || appError.getAppCode() == null) {
                return;
            }

            // Replace the out-of-stock code with a fixed message
            if (appError.getAppCode().equals("MSG_ERR_INVENTORY_NOT_AVAILABLE")) {
                appError.setAppCode("对不起！此商品暂时缺货。");
            }

            ErrorDialogUtils.showErrorCode(StringUtils2.getLocalizedString(appError.getAppCode()), context);
        } catch (IOException e) {
            AppLogger.debug(TAG, e.getMessage());
        } catch (JsonParseException e) {
            AppLogger.reportException(TAG, e, "May need to update the AppError schema");
        }
    }

    /**
     * Turns an app code into the text of the string resource with the same name, first changing
     * appError itself for the out-of-stock code. getIdentifier returns 0 when no resource has that
     * name, and getString(0) then throws, so the catch returns the raw code. A null code comes
     * back as null through the same path.
     */
    public static String translateError(AppError appError) {
        // Replace the out-of-stock code with a fixed message
        if ("MSG_ERR_INVENTORY_NOT_AVAILABLE".equals(appError.getAppCode())) {
            appError.setAppCode("对不起！此商品暂时缺货。");
        }

        String errorString = appError.getAppCode();

        // Uses the application context held statically in MyApplication, so no caller context is
        // needed.
        String packageName = MyApplication.appContext.getPackageName();

        try {
            int resourceId = MyApplication.appContext.getResources().getIdentifier(errorString, "string", packageName);

            errorString = MyApplication.appContext.getResources().getString(resourceId);
        } catch (Exception e) {
            // No string resource for this code; fall back to the raw code.
        }

        return errorString;
    }
}
