// Stand-in for the not-served Crosswalk SDK's resource class: its ids hand on the app's own resources of the same names.
// (The palette that CustomerServiceMerchants reads as a layout id is the app's array of that name.)
package org.chromium.content;

public final class R {
    public static final class id {
        public static final int color_button_swatch = com.mm.storefront.app.R.id.color_button_swatch;
        public static final int position_in_year = com.mm.storefront.app.R.id.position_in_year;
        public static final int year = com.mm.storefront.app.R.id.year;
    }

    public static final class layout {
        public static final int autofill_keyboard_accessory_icon = com.mm.storefront.app.R.array.autofill_keyboard_accessory_icon;
    }
}
