/*
 * Formats prices and numbers as text with at most two decimals. The currency methods use the China
 * locale; the number methods use the device's default locale.
 */
package com.mm.main.app.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public final class PriceFormatUtil {

    /**
     * A false removeZeroDecimal lowers the minimum number of decimals to zero, so 12.0 shows no
     * decimals and 12.5 shows one; true keeps the currency format's default minimum.
     */
    public static String formatCurrency(double value, boolean removeZeroDecimal) {
        NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.CHINA);
        formatter.setMaximumFractionDigits(2);
        if (!removeZeroDecimal) {
            formatter.setMinimumFractionDigits(0);
        }
        return formatter.format(value);
    }

    public static String formatCurrency(double value) {
        return formatCurrency(value, false);
    }

    public static String formatNumber(double value) {
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(0);
        return formatter.format(value);
    }

    /**
     * Copies characters until five digits have been copied, then adds "..." if any characters
     * remain. With comma grouping, 1234567 gives "1,234,5..." while 12345 gives "12,345" with no
     * ellipsis.
     */
    public static String formatNumberShort(double value) {

        StringBuilder sb = new StringBuilder();

        String shortPrice = formatNumber(value);

        int digitCount = 0;
        for (int i = 0; i < shortPrice.length(); i++) {

            if (digitCount == 5) {
                sb.append("...");
                break;
            } else {
                sb.append(shortPrice.charAt(i));
                if (Character.isDigit(shortPrice.charAt(i))) {
                    digitCount++;
                }
            }

        }

        return sb.toString();
    }

    public static String formatDecimal(double value) {
        DecimalFormat formatter = new DecimalFormat();
        return formatter.format(value);
    }

    public static String formatCurrencyInteger(double value) {
        NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.CHINA);
        formatter.setMaximumFractionDigits(0);
        // The int cast drops the fraction before formatting, so 12.99 shows as 12.
        return formatter.format((int) value);
    }
}
