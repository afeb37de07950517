/*
 * Orders brands by name, ignoring case, and puts names that start with a letter A to Z before all
 * other names.
 */
package com.mm.main.app.fragment.filter;

import com.mm.main.app.schema.Brand;

import java.util.Comparator;

public class BrandNameComparator implements Comparator<Brand> {
    @Override
    public int compare(Brand o1, Brand o2) {
        String m1 = o1.getBrandName().toUpperCase();
        String m2 = o2.getBrandName().toUpperCase();
        String firstChar1 = String.valueOf(m1.charAt(0));
        String firstChar2 = String.valueOf(m2.charAt(0));
        // Example: "#1 Shop" against "apple" gives 1, so the letter name comes first. Two
        // non-letter names compare equal and get no further ordering. An empty name throws at
        // charAt(0).
        if (!firstChar1.matches("[a-zA-Z]") && firstChar2.matches("[a-zA-Z]")) {
            return 1;
        } else if (firstChar1.matches("[a-zA-Z]") && !firstChar2.matches("[a-zA-Z]")) {
            return -1;
        } else if (!firstChar1.matches("[a-zA-Z]") && !firstChar2.matches("[a-zA-Z]")) {
            return 0;
        }
        return m1.compareTo(m2);
    }
}
