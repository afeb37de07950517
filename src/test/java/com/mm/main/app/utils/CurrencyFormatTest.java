/*
 * Pins the output of the app's static formatters. NumberFormatUtils and PriceFormatUtil both
 * prefix ¥ but treat fractions differently, NumberFormatUtils also shortens counts, and
 * TextFormatter maps full-width characters to half-width.
 */
package com.mm.main.app.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CurrencyFormatTest {

    @Test
    public void pricesShowTheYuanSignAndDropAZeroFraction() {
        assertEquals("¥12", NumberFormatUtils.formatCurrency(12.0));
        assertEquals("¥12.50", NumberFormatUtils.formatCurrency(12.5));
        assertEquals("¥1,234.56", NumberFormatUtils.formatCurrency(1234.56));
    }

    @Test
    public void amountsHaveNoSign() {
        assertEquals("1,234", NumberFormatUtils.formatDecimal(1234.0));
        assertEquals("1,234.50", NumberFormatUtils.formatDecimal(1234.5));
    }

    @Test
    public void productPricesKeepOnlyTheDecimalsTheyHave() {
        assertEquals("¥12", PriceFormatUtil.formatCurrency(12.0));
        // PriceFormatUtil keeps 12.5 as one decimal where NumberFormatUtils pads it to 12.50, and
        // the boolean overload forces two decimals even on a whole number.
        assertEquals("¥12.5", PriceFormatUtil.formatCurrency(12.5));
        assertEquals("¥12.00", PriceFormatUtil.formatCurrency(12.0, true));
    }

    @Test
    public void countsAreShortenedInThousands() {
        assertEquals("999", NumberFormatUtils.formatCompactCount(999));
        assertEquals("1.5K", NumberFormatUtils.formatCompactCount(1500));
    }

    @Test
    public void fullWidthProductNamesBecomeHalfWidth() {
        // The ideographic space U+3000 becomes an ordinary space and full-width letters and digits
        // become ASCII, while null gives an empty string.
        assertEquals("NEW Bag 1", TextFormatter.format("ＮＥＷ\u3000Bag １"));
        assertEquals("", TextFormatter.format(null));
    }
}
