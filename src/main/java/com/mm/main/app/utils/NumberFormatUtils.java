package com.mm.main.app.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public final class NumberFormatUtils {

  /**
   * Format number.
   * @param money money
   * @return formatted text
   */
  private static String formatChinaCurrency(final double money) {
    // Locale.CHINA gives the yuan symbol and two decimals.
    final NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(Locale.CHINA);
    return currencyFormatter.format(money);
  }

  /**
   * Format money presentation
   * - always show integer if ends with .00
   * @param money value
   * @return formatted currency
   */
  public static String formatCurrency(final double money) {
    final String text = formatChinaCurrency(money).replace(" ", "");
    // Drops a zero fraction. For example, 12.00 becomes ¥12 and 12.50 stays ¥12.50.
    if (text.endsWith(".00")) {
      return text.substring(0, text.length() - 3);
    }
    return text;
  }

  /**
   * Format money presentation
   * - always show integer if ends with .00, except when value equals to 0.00
   * @param money value
   * @return formatted currency
   */
  public static String formatCurrencyWithZero(final double money) {
    final String text = formatChinaCurrency(money).replace(" ", "");
    // For zero only one character is trimmed, so 0 gives ¥0.0. Negative values ending in .00 are
    // returned unchanged.
    if (text.endsWith(".00") && money == 0) {
      return text.substring(0, text.length() - 1);
    } else if (text.endsWith(".00") && money > 0) {
      return formatCurrency(money);
    }
    return text;
  }

  /**
   * Format a double
   * - removes a trailing .00
   * @param amount value
   * @return formatted decimal
   */
  public static String formatDecimal(final double amount) {
    // Uses the default locale's symbols. For example, 1234.5 gives 1,234.50 and 1234 gives 1,234.
    final DecimalFormat df = new DecimalFormat("#,##0.00");
    final String text = df.format(amount).replace(" ", "");
    if (text.endsWith(".00")) {
      return text.substring(0, text.length() - 3);
    }
    return text;
  }

  /**
   * according to the number of likes, rounded
   *
   * @param amount like
   * @return string after rounding
   */
  public static String formatCompactCount(int amount) {
    NumberFormat nf = NumberFormat.getIntegerInstance();
    nf.setMinimumFractionDigits(0);
    nf.setMaximumFractionDigits(1);
    // Values below 1000, including negatives, are returned as plain digits.
    if (amount < 1000) return String.valueOf(amount);
    // Thousands with at most one decimal. For example, 1500 gives 1.5K and 2000 gives 2K.
    return nf.format((double) amount / 1000) + "K";
  }

  /**
   * Format each number five-digit
   *
   * @param amount number
   * @return formatted number
   */
  public static String formatWan(int amount) {
    // Negatives count as 0.
    int data = Math.max(amount, 0);
    String formatted = String.valueOf(data);
    if (data > 9999) {
      // The tenths digit is truncated, not rounded. For example, 12999 gives 1.2万 and 20500 gives
      // 2万.
      int f = (data % 10000) / 1000;
      if (f == 0) {
        formatted = String.format(Locale.US, "%d万", data / 10000);
      } else {
        formatted = String.format(Locale.US, "%d.%d万", data / 10000, f);
      }
    }

    return formatted;
  }
}
