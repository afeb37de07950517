/*
 * Static helpers that put dialogs on screen from an Activity or Context, returning silently when
 * the host is null or finishing, and printing rather than rethrowing a BadTokenException. The
 * Dialog and DialogFragment paths run on the UI thread through runOnUiThread and, after showing,
 * notify the GrowingIO VdsAgent when its isRightClass check passes. The fragment commit path
 * builds its transaction on the calling thread and commits it on the UI thread.
 */
package com.mm.main.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.storefront.app.R;

public final class DialogUtils {

    /**
     * items must be non-null, because its length is read before any null check; an empty array
     * shows nothing.
     */
    public static void showItemsDialog(Context context, String title, CharSequence[] items, DialogInterface.OnClickListener listener) {
        if (items.length == 0) {
            return;
        }
        if (null == context) {
            return;
        }
        AlertDialog.Builder builder = createAlertDialogBuilder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, listener);
        try {
            // show both creates and displays the dialog; a window token that is no longer valid
            // throws here, and the exception is only logged.
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every AlertDialog built here uses the app's MMAlertDialogStyle theme.
     */
    public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
        return new AlertDialog.Builder(context, R.style.MMAlertDialogStyle);
    }

    public static void showDialog(Activity context, Dialog dialog) {
        if (context == null || context.isFinishing()) return;
        if (dialog == null) return;

        context.runOnUiThread(()-> {
            try {
                dialog.show();
                if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
                    VdsAgent.showDialog(dialog);
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        });
    }

    public static void showDialogFragment(Activity activity, DialogFragment dialogFragment, FragmentManager fm, String dialogTag) {
        if (activity == null || activity.isFinishing()) return;
        else if (dialogFragment == null) return;
        else if (fm == null) return;


        activity.runOnUiThread(()-> {
            try {
                dialogFragment.show(fm, dialogTag);
                if (VdsAgent.isRightClass("android/support/v4/app/DialogFragment", "show",
                        "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V",
                        "android/support/v4/app/DialogFragment")) {
                    VdsAgent.showDialogFragment(dialogFragment, fm, dialogTag);
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        });

    }

    public static void commitDialogFragment(Activity activity, DialogFragment dialogFragment, FragmentManager fm, String dialogTag) {
        if (activity == null || activity.isFinishing()) return;
        else if (dialogFragment == null) return;
        else if (fm == null) return;

        FragmentTransaction ft = fm.beginTransaction();
        // The add is only recorded here and takes effect when committed on the UI thread;
        // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws
        // after the activity has saved its state.
        ft.add(dialogFragment, dialogTag);


        activity.runOnUiThread(() -> {
            try {
                ft.commitAllowingStateLoss();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        });


    }


}
