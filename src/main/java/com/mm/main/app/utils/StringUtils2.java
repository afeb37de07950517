/*
 * String helpers: resource lookup by name, language-aware count abbreviation, MD5 hex digests,
 * integer checks, URI component encoding, masking the middle of a string, timestamp suffixes and
 * splitting text by display width.
 */
package com.mm.main.app.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.storage.AppLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class StringUtils2 {

    /**
     * Looks up the trimmed key as a string resource in the app's package, and an identifier of 0
     * means no such resource exists, so the trimmed key itself is returned. A key with surrounding
     * spaces is reported but still resolved, while a null key throws.
     */
    public static String getLocalizedString(String key) {
        String trimmedKey = key.trim();
        if (!trimmedKey.equals(key)) {
            AppLogger.reportException("StringUtil", new Exception("Key with space"), "Key with space", key);
        }
        return MyApplication.appContext.getResources().getIdentifier(trimmedKey, "string", MyApplication.appContext.getPackageName()) != 0 ? MyApplication.appContext.getResources().getString(MyApplication.appContext.getResources().getIdentifier(trimmedKey, "string", MyApplication.appContext.getPackageName())) : trimmedKey;
    }

    /**
     * For CHS and CHT, counts above 99999 become whole ten-thousands, so 123456 gives 12万. For EN,
     * counts above 999999 become whole millions and counts above 9999 whole thousands, so 15678
     * gives 15k. All three group values from 1000 up to those limits with "#,##0". Division
     * truncates, so 1999999 gives 1m; other languages and smaller or negative counts give the
     * plain number.
     */
    public static String formatCount(int count) {
        String lang = LocaleManager.getInstance().getLanguageCode();
        DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getNumberInstance(LocaleManager.getInstance().getLocale());
        decimalFormat.applyPattern("#,##0");
        switch (lang) {


            case "CHS":
                if (count > 99999) {
                    return String.format(LocaleManager.getInstance().getLocale(), "%d万", count/10000);
                } else if (count > 999) {
                    return decimalFormat.format((long)count);
                }
            break;
            case "CHT":
                if (count > 99999) {
                    return String.format(LocaleManager.getInstance().getLocale(), "%d萬", count/10000);
                } else if (count > 999) {
                    return decimalFormat.format((long)count);
                }
            break;
            case "EN":
                if (count > 999999) {
                    return String.format(LocaleManager.getInstance().getLocale(), "%dm", count/1000000);
                } else if (count > 9999) {
                    return String.format(LocaleManager.getInstance().getLocale(), "%dk", count/1000);
                } else if (count > 999) {
                    return decimalFormat.format((long)count);
                }
                break;
        }

        return String.valueOf(count);
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the lowercase 32-character hex MD5 of the string's bytes in the platform default
     * charset, or an empty string if MD5 is unavailable.
     */
    public static String md5(String s)
    {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps a negative byte into 0-255, and values below 16 get a
                // leading zero, so 0x0A becomes 0a.
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            AppLogger.reportException("StringUtil", e, e.getMessage(), "s[" + s + "]");
        }
        return "";
    }

    /**
     * True only when Integer.valueOf accepts the whole string: "-12" passes, while "1.5", "" and
     * "3000000000" fail, and each failure prints a stack trace.
     */
    public static boolean isNumeric(String str) {
        if (str == null) return false;

        Integer iNum = null;
        try {
            iNum = Integer.valueOf(str);
            if (iNum != null) {
                return true;
            }
        } catch(NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return false;
    }

    //handle url parameters
    public static String encodeUriComponent(String s) {
        // Null or empty input returns an empty string.
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        String encoded = null;
        encoded = Uri.encode(s);//hex number in uppercase (e.g., %1A, not %1a)
        if (TextUtils.isEmpty(encoded)) {
            return encoded;
        }

        // Uri.encode leaves these characters literal, and the replacements escape them too, so
        // "a.b-c(1)" becomes "a%2Eb%2Dc%281%29"; they run after encoding, so the % signs they add
        // are not escaped again.
        encoded = encoded.replace("(", "%28");
        encoded = encoded.replace(")", "%29");
        encoded = encoded.replace("!", "%21");
        encoded = encoded.replace("'", "%27");
        encoded = encoded.replace("*", "%2A");
        encoded = encoded.replace("+", "%2B");
        encoded = encoded.replace(".", "%2E");
        encoded = encoded.replace("-", "%2D");

        return encoded;

    }

    /**
     * Replaces characters at indices 6 to 15 with '*', so "1234567812345678" becomes
     * "123456**********". Strings of six or fewer characters come back unchanged, and null gives
     * an empty string.
     */
    public static String maskMiddle(String cardNumber) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(cardNumber)) {
            for (int i = 0; i < cardNumber.length(); i++) {
                if (5 < i && i < 16) {
                    sb.append("*");
                } else {
                    sb.append(cardNumber.charAt(i));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Appends the current local time as yyyy.MM.dd.HH.mm.ss directly after s, with no separator.
     */
    public static String appendTimestamp(String s) {

        String pattern = "yyyy.MM.dd.HH.mm.ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        String date = sdf.format(new Date());

        return s + date;

    }

    /**
     * Greedily cuts s into pieces whose summed widths stay within width, counting ASCII as 1 and
     * anything else as 2, so "ab中文" with width 3 gives ["ab", "中", "文"]. It returns null for a
     * null s or a width below 2, and an empty s gives an empty list.
     */
    public static List<CharSequence> splitByWidth(CharSequence s, int width) {
        // A width of at least 2 means any single character fits on its own, so no piece is ever
        // empty.
        if (null != s && width > 1) {
            List<CharSequence> split = new ArrayList<>();
            int start = 0;
            int end = 0;
            int curWidth = 0;
            while (end < s.length()) {
                int curCw = charWidth(s.charAt(end));
                if (curWidth + curCw > width) {
                    split.add(s.subSequence(start, end));
                    curWidth = 0;
                    start = end;//include me
                }
                curWidth += curCw;
                end++;
            }

            if (start < s.length()) {
                split.add(s.subSequence(start, s.length()));
            }
            return split;
        }
        return null;
    }

    private static int charWidth(char c) {
        //+1 if ascii
        if (c < 0x80) {
            return 1;
        } else {
            //+2 if >ascii
            return 2;
        }
    }
}
