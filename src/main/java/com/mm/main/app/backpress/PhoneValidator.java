/*
 * Validates a mobile number typed into an EditText and reports a failure through a fading message
 * and a border state. validateMobile runs its checks in order: the field has text, ValidationUtil
 * accepts it as a phone number, and then a country-specific pattern for "+852" and "+86". Any
 * other country code gets only the first two checks. The first check that fails ends validation.
 */
package com.mm.main.app.backpress;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ValidationUtil;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.storefront.app.R;

public class PhoneValidator {


    /**
     * Shows the localized text for messageKey and turns the border state on. Unlike
     * validateMobile, the message is shown with no EditText argument, and the border is set on the
     * EditText itself rather than on a divider.
     */
    public static void showMobileError(Activity activity, TextView tvErrorMessage, EditText editText, String messageKey) {
        ErrorDialogUtils.showFadingMessage(tvErrorMessage, null, StringUtils2.getLocalizedString(messageKey), activity);
        DensityUtils.setBorderState(activity, editText, true);
    }


    /**
     * Returns true only when every check passes. showMessage controls only the fading message. The
     * divider's border state is set to true on every failing path and to false on success, so each
     * call updates it either way. countryCodeValue must be non-null once the text passes the first
     * two checks.
     */
    public static boolean validateMobile(Activity activity, TextView tvErrorMessage, EditText editText, String countryCodeValue, boolean showMessage, View dividerView) {

        // A null field, null text or empty text fails with the localized empty-number message
        // instead of the pattern message.
        if (editText == null || editText.getText() == null || ValidationUtil.isEmpty(editText.getText().toString())) {
            if (showMessage) {
                ErrorDialogUtils.showFadingMessage(tvErrorMessage, editText, StringUtils2.getLocalizedString("MSG_ERR_MOBILE_NIL"), activity);
            }

            DensityUtils.setBorderState(activity, dividerView, true);
            return false;
        }

        if (!ValidationUtil.isValidPhoneNumber(editText.getText())) {
            if (showMessage) {
                ErrorDialogUtils.showFadingMessage(tvErrorMessage, editText, activity.getString(R.string.MSG_ERR_CA_MOBILE_PATTERN), activity);
            }
            DensityUtils.setBorderState(activity, dividerView, true);
            return false;
        }


        // The +852 lookahead requires the first character to be 5, 6, 8 or 9, followed by eight
        // characters in all. So "91234567" passes and "21234567" fails.
        if (countryCodeValue.equalsIgnoreCase("+852")) {
            //do validation of number
            if (!ValidationUtil.matchesRegex("^(?=5|6|8|9).{8}", editText.getText().toString())) {

                if (showMessage) {
                    ErrorDialogUtils.showFadingMessage(tvErrorMessage, editText, activity.getString(R.string.MSG_ERR_CA_MOBILE_PATTERN), activity);
                }

                DensityUtils.setBorderState(activity, dividerView, true);
                return false;
            }

        } else if (countryCodeValue.equalsIgnoreCase("+86")) {

            // The +86 pattern needs exactly 11 digits: a leading 1 and then a digit from 1 to 9.
            // For example, "13812345678" passes and "10812345678" fails on its second digit.
            if (!ValidationUtil.matchesRegex("^1[1-9]{1}[0-9]{9}$", editText.getText().toString())) {

                if (showMessage) {
                    ErrorDialogUtils.showFadingMessage(tvErrorMessage, editText, activity.getString(R.string.MSG_ERR_CA_MOBILE_PATTERN), activity);
                }

                DensityUtils.setBorderState(activity, dividerView, true);
                return false;
            }
        }


        // Reached only after every applicable check has passed, so the divider's border state is
        // cleared.
        DensityUtils.setBorderState(activity, dividerView, false);
        return true;
    }

}
