/*
 * Callback through which a shown dialog reports the label of the button that was chosen.
 */
package com.mm.core.uikit.view;

import android.app.Dialog;

public interface AlertButtonListener {
    void onButtonClick(Dialog dialog, String buttonLabel);
}
