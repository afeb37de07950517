/*
 * Callback contract for being told that a dialog has been dismissed.
 */
package com.mm.main.app.fragment.filter;

import android.content.DialogInterface;

public interface DialogDismissListener {
    void onDialogDismissed(DialogInterface dialog);
}
