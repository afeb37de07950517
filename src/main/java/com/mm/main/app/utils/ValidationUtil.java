package com.mm.main.app.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.storage.AppLogger;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stateless checks for form input. CharSequence and String arguments must be non-null unless a
 * method says otherwise, because lengths are read directly.
 */
public final class ValidationUtil {

    /**
     * Compiles the pattern on every call. matches() needs the whole string to match, so an
     * unanchored regex still behaves as if anchored.
     */
    public static boolean matchesRegex(String regex, String string) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);

        return matcher.matches();
    }

    /**
     * True for both null and "".
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * The length check runs first, so a phone number shorter than 8 characters is rejected without
     * running the pattern.
     */
    public static boolean isValidPhoneNumber(CharSequence target) {
        return target.length() >= 8 && Patterns.PHONE.matcher(target).matches();
    }

    /**
     * The length limit of 6 to 17 is checked before the pattern. Length counts UTF-16 units.
     */
    public static boolean isValidUsername(CharSequence target) {
        return isUsernameLengthValid(target) && matchesUsernamePattern(target);
    }

    private static boolean matchesUsernamePattern(CharSequence target) {
        // The first character must be an ASCII letter, followed by one or more of the listed
        // characters. The length rule itself lives in isUsernameLengthValid.
        return Pattern.compile("([a-zA-Z][a-zA-Z0-9-._]+)").matcher(target).matches();
    }

    public static boolean isValidPhoneForCountry(String countryCode, String phone) {
        // This is the same generic check as isValidPhoneNumber, applied before the per-country
        // rule.
        if (phone.length() < 8) {
            return false;
        }

        if (!Patterns.PHONE.matcher(phone).matches()) {
            return false;
        }

        // The country code is compared case-insensitively and must include the leading "+". Any
        // country other than these two is rejected.
        if (countryCode.equalsIgnoreCase("+86")) {
            // A 1, then a digit from 1 to 9, then nine digits: 11 digits in total, for example
            // "13812345678".
            return matchesRegex("^1[1-9]{1}[0-9]{9}$", phone);
        } else if (countryCode.equalsIgnoreCase("+852")) {
            // The first character must be 5, 6, 8 or 9. Because matches() covers the whole input,
            // the string must be exactly 8 characters long.
            return matchesRegex("^(?=5|6|8|9).{8}", phone);
        } else {
            return false;
        }
    }

    /**
     * Accepts 1 to 25 UTF-16 units, so a character outside the BMP counts as two.
     */
    public static boolean isValidNameLength(CharSequence target) {
        int length = target.length();

        return (length >= 1 && length <= 25);
    }

    private static boolean isUsernameLengthValid(CharSequence target) {
        int length = target.length();
        return (length >= 6 && length <= 17);
    }

    public static boolean isDigitsOnly(CharSequence target) {
        // ASCII digits only. An empty string does not match, unlike TextUtils.isDigitsOnly.
        return Pattern.compile("^[0-9]+$").matcher(target).matches();
    }

    public static boolean isValidPassword(CharSequence target) {
        // The password needs 8 to 16 characters, at least one digit and one lowercase ASCII
        // letter. Uppercase is not required, and "." rejects line terminators.
        String passwordRegex = "((?=.*\\d)(?=.*[a-z]).{8,16})";
        return Pattern.compile(passwordRegex).matcher(target).matches();
    }

    public static boolean isValidPostalCode(CharSequence target) {
        try {
            // Integer.valueOf drops leading zeros and accepts a sign. For example, "012345"
            // becomes 12345 and passes.
            int postalCode = Integer.valueOf(target.toString());
            // Accepts numeric values from 10000 to 999999, so in practice five or six significant
            // digits.
            if (postalCode <= 999999 && postalCode >= 10000) {
                return true;
            }
        } catch (NumberFormatException e) {
            AppLogger.reportException(ValidationUtil.class.getSimpleName(),
                    e,
                    e.getMessage(),
                    "postalCode[" + target + "]");
        }
        return false;
    }

    public static boolean isValidPostalCodeOrZero(CharSequence target) {
        try {
            int postalCode = Integer.valueOf(target.toString());
            // Same as isValidPostalCode, except that any value from 0 upward passes, so "0" and
            // "00000" are accepted.
            if (postalCode <= 999999 && postalCode >= 0) {
                return true;
            }
        } catch (NumberFormatException e) {
            AppLogger.reportException(ValidationUtil.class.getSimpleName(),
                    e,
                    e.getMessage(),
                    "postalCode[" + target + "]");
        }
        return false;
    }


    public static boolean isValidAlphanumericCode(CharSequence target) {
        // Only lengths 15, 18 and 20 are allowed. The pattern's "*" would accept empty input, but
        // the length check has already excluded it.
        if (target.length() == 15 ||
                target.length() == 18 ||
                target.length() == 20) {
            return Pattern.compile("^[A-Za-z0-9]*$").matcher(target).matches();
        } else {
            return false;
        }

    }

    /**
     * Returns true as soon as any installed package name equals any entry of the array.
     */
    public static boolean isAnyPackageInstalled(String[] packageName) {
        try {
            PackageManager pm = MyApplication.appContext.getPackageManager();
            List<PackageInfo> packInfo = pm.getInstalledPackages(0);
            if (packInfo != null) {
                for (PackageInfo packageInfo : packInfo) {
                    String currentAppPackage = packageInfo.packageName;
                    for (String pkg : packageName) {
                        if (currentAppPackage.equals(pkg)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.reportException(ValidationUtil.class.getSimpleName(),
                    e,
                    e.getMessage(),
                    "packageName",
                    String.valueOf(Arrays.toString(packageName)));
        }
        return false;
    }

    /**
     * Returns false for empty input.
     */
    public static boolean containsSpecialCharacter(CharSequence target) {
        boolean hasSymbol = false;
        for (int k = 0; k < target.length(); k++) {

            int type = Character.getType(target.charAt(k));
            // A SURROGATE char is half of a pair encoding a code point outside the BMP, such as
            // many emoji. OTHER_SYMBOL covers symbols inside the BMP.
            if(type == Character.SURROGATE || type ==Character.OTHER_SYMBOL) {
                hasSymbol = true;
                break;
            }
        }
        return hasSymbol;
    }

    /**
     * Shows or clears the error state of an input field, using the same view for the border
     * and the focus.
     *
     * @param validity      a boolean stating the validity of the input
     * @param activity      a reference to the hosting {@link StorefrontActivity}
     * @param errorTextView a reference to the error {@link TextView}
     * @param errorText     a reference to the text to show when this is invalid
     * @param mainInput     the view whose border shows the error state
     * @return a boolean stating validity
     */
    public static boolean showFieldError(boolean validity, StorefrontActivity activity,
                                         TextView errorTextView, String errorText,
                                         View mainInput) {
        return showFieldError(validity, activity, errorTextView, errorText, mainInput, mainInput);
    }

    /**
     * Shows or clears the error state of an input field.
     *
     * @param validity                  a boolean stating the validity of the input
     * @param activity                  a reference to the hosting {@link StorefrontActivity}
     * @param errorTextView             a reference to the error {@link TextView}
     * @param errorText                 a reference to the text to show when this is invalid
     * @param mainInput                 the view whose border shows the error state
     * @param highlightedRelativeLayout the view that takes the focus when invalid
     * @return a boolean stating validity
     */
    public static boolean showFieldError(boolean validity, StorefrontActivity activity,
                                         TextView errorTextView, String errorText,
                                         View mainInput, View highlightedRelativeLayout) {
        return showFieldError(validity, activity, errorTextView, errorText, mainInput, highlightedRelativeLayout, true);
    }

    /**
     * Shows or clears the error state of an input field.
     *
     * @param validity                  a boolean stating the validity of the input
     * @param activity                  a reference to the hosting {@link StorefrontActivity}
     * @param errorTextView             a reference to the error {@link TextView}
     * @param errorText                 a reference to the text to show when this is invalid
     * @param mainInput                 the view whose border shows the error state
     * @param highlightedRelativeLayout the view that takes the focus when invalid
     * @param bringToFront              whether the focus is requested when invalid
     * @return a boolean stating validity
     */
    public static boolean showFieldError(boolean validity, StorefrontActivity activity,
                                         TextView errorTextView, String errorText, View mainInput,
                                         View highlightedRelativeLayout,
                                         boolean bringToFront) {
        if (!validity) {
            // When the input is invalid but there is no error view or text, nothing changes, not
            // even the border.
            if (errorTextView != null && !TextUtils.isEmpty(errorText)) {
                ErrorDialogUtils.showFadingMessage(errorTextView, null, errorText, activity);
                DensityUtils.setBorderState(activity, mainInput, true);
                if (bringToFront && highlightedRelativeLayout != null){
                    highlightedRelativeLayout.requestFocus();
                }
                if (mainInput != null && mainInput.getLayoutParams() != null){
                    // Skipped for LinearLayout children, because bringToFront reorders the
                    // parent's children and would move the view within a linear layout.
                    if (!(mainInput.getLayoutParams() instanceof LinearLayout.LayoutParams)){
                        mainInput.bringToFront();
                    }
                }
                // The keyboard is requested only when the focus target is an EditText. This
                // happens even when bringToFront is false.
                if (highlightedRelativeLayout instanceof EditText){
                    ActivityUtil.showKeyboard(activity);
                }
            }
        } else {
            DensityUtils.setBorderState(activity, mainInput, false);
        }

        // The flag is returned unchanged so callers can combine several field checks in one
        // expression.
        return validity;
    }

    /**
     * Validation helper that checks the provider's view key is empty
     *
     * @param providerWeakReference the weak reference to a provider containing a reference txt
     * @return true for empty
     */
    public static boolean isReferenceTextEmpty(WeakReference<ViewKeyProvider> providerWeakReference) {
        // A null reference, a cleared referent or empty text all count as empty.
        if (providerWeakReference == null) {
            return true;
        }
        ViewKeyProvider provider = providerWeakReference.get();
        return provider == null || TextUtils.isEmpty(provider.getViewKey());
    }

}
