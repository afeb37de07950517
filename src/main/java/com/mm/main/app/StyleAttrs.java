/*
 * Holds static references to index arrays of the generated R.styleable, grouped in two holder
 * classes that cannot be instantiated.
 */
package com.mm.main.app;

import com.mm.storefront.app.R;

/**
 * The app's custom view attribute sets, read by index like R.styleable; each is the aapt-made
 * styleable of the same name.
 */
public final class StyleAttrs {

    private StyleAttrs() {
    }

    public static final class Styleables {
        public static final int[] BannerView = R.styleable.BannerView;
        public static final int[] BoundedView = R.styleable.BoundedView;
        public static final int[] ButtonFollowFeature = R.styleable.ButtonFollowFeature;
        /**
         * The field is named FlowLayout but takes the MMFlowLayout styleable, while the other
         * fields keep their R names.
         */
        public static final int[] FlowLayout = R.styleable.MMFlowLayout;
        public static final int[] FlowLayout_Layout = R.styleable.FlowLayout_Layout;
        public static final int[] IndexRecyclerView = R.styleable.IndexRecyclerView;
        public static final int[] MMSwipeButton = R.styleable.MMSwipeButton;
        public static final int[] ProductTagArea = R.styleable.ProductTagArea;

        private Styleables() {
        }
    }

    /**
     * A second holder, Styleable, carries only the PxBlurringView array.
     */
    public static final class Styleable {
        public static final int[] PxBlurringView = R.styleable.PxBlurringView;

        private Styleable() {
        }
    }
}
