/*
 * Draws the selection underline beneath a row of tab views and colors their titles.
 * SlidingTabLayout adds the tabs as children and calls setScrollPosition with a page and a 0 to 1
 * offset. onDraw then recolors and resizes every title and puts the underline under the selected
 * tab's text. While the offset is above zero, both the position and the color move toward the next
 * tab. The underline spans the measured text, widened by linePadding dp on each side, unless a
 * fixed indicatorWidth is set. Colors come from a TabColorScheme.
 */
package com.mm.main.app.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

public class SlidingTabStrip extends LinearLayout {
    /**
     * -1 sizes the indicator to the title text; any other value is a fixed pixel width centered on
     * the title.
     */
    private int indicatorWidth = -1;

    /**
     * Page index and 0 to 1 offset toward the next page, written by setScrollPosition and read in
     * onDraw.
     */
    private int selectedPosition;
    private float selectionOffset;
    private final int bottomBorderThickness;
    private final Paint indicatorPaint;
    private final Paint bottomBorderPaint;
    /**
     * Indicator height in pixels; it starts at 1dp.
     */
    private float lineThickness;
    private TabColorScheme colorizer;
    /**
     * Title size in pixels, applied to every title on each draw and used when measuring text.
     */
    private float titleFontSize;
    /**
     * Extra indicator width in dp on each side, converted to pixels at draw time.
     */
    private int linePadding = 5;
    private Context context;

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // LinearLayout skips onDraw by default; this turns drawing on.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int foregroundColor = outValue.data;

        // Border color is the theme foreground with alpha 0x26.
        final int defaultBorderColor = withAlpha(foregroundColor, (byte) 0x26);

        colorizer = new TabColorScheme();

        // Thickness 0, so the full-width bottom rule drawn in onDraw covers no height.
        bottomBorderThickness = (int) (0 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBorderColor);

        lineThickness = density * 1;

        indicatorPaint = new Paint();

        titleFontSize = context.getResources().getDimension(R.dimen.standard_font_size_largest);
    }

    SlidingTabStrip(Context context) {
        this(context, null);

    }

    /**
     * A null colorizer keeps the current scheme. Otherwise its one color is used for both titles
     * and indicator, with secondary2 as the unselected title color.
     */
    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        if (customTabColorizer == null) {
            return;
        }
        colorizer = new TabColorScheme(customTabColorizer.getIndicatorColor());
        invalidate();
    }

    void setDefaultTabColorizer(TabColorScheme colorScheme) {
        colorizer = colorScheme;
        invalidate();
    }

    void setTitleFontSize(float fontSize) {
        // Does not invalidate; the new size shows at the next draw.
        titleFontSize = fontSize;
    }

    void setLinePadding(int padding) {
        linePadding = padding;
    }

    void setLineThickness(float thicknessInDP) {
        // Converted once, when set: 2dp at density 3 is 6px.
        lineThickness = thicknessInDP * getResources().getDisplayMetrics().density;
    }

    void setLineIndicatorColors(int... colors) {
        // Changes the current scheme object, which may be the one passed to
        // setDefaultTabColorizer.
        colorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setTitleIndicatorColors(int... colors) {
        colorizer.setTitleColors(colors);
        invalidate();
    }

    void setScrollPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();

        // Thick colored underline below the current selection
        if (getChildCount() > 0) {
            // selectedPosition is 0 until setScrollPosition is first called.
            View selectedTitle = getChildAt(selectedPosition);
            int selectedStart = getIndicatorStart(selectedTitle);
            int selectedEnd = getIndicatorEnd(selectedTitle);
            int color = colorizer.getIndicatorColor(selectedPosition);

            for (int i = 0; i < getChildCount(); i++) {
                View tabItem = getChildAt(i);
                TextView tabText;

                // Custom tab layouts are expected to hold a txtTitle TextView.
                if (tabItem instanceof TextView) {
                    tabText = (TextView) tabItem;
                } else {
                    tabText = (TextView) tabItem.findViewById(R.id.txtTitle);
                }

                // The selected title gets the scheme's title color; the others get its default
                // color.
                tabText.setTextColor(selectedPosition == i ? colorizer
                        .getTitleColor(selectedPosition) : colorizer
                        .getDefaultColor());

                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
            }

            // Interpolates only mid-scroll and when a next tab exists.
            if (selectionOffset > 0.f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = colorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The first argument is weighted by the offset, so at 0.25 the color is 25%
                    // next, 75% current.
                    color = blendColors(nextColor, color, selectionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation of both edges: start 100, next start 300, offset 0.25 gives
                // 150.
                selectedStart = (int) (selectionOffset * getIndicatorStart(nextTitle) + (1.0f - selectionOffset)
                        * selectedStart);
                selectedEnd = (int) (selectionOffset * getIndicatorEnd(nextTitle) + (1.0f - selectionOffset)
                        * selectedEnd);
            }

            indicatorPaint.setColor(color);
            int padding = DensityUtils.dipToPx(linePadding);
            int startWidthPadding;
            int endWidthPadding;
            int centerPosition = (selectedStart + selectedEnd) / 2;
            if (-1 == indicatorWidth) {
                startWidthPadding = selectedStart - padding;
                endWidthPadding = selectedEnd + padding;
            } else {
                // Fixed width around the center: center 400, width 60, padding 15px gives 355 to
                // 445.
                startWidthPadding = (centerPosition - (indicatorWidth / 2)) - padding;
                endWidthPadding = (centerPosition + (indicatorWidth / 2)) + padding;
            }
            // The indicator sits on the bottom edge, lineThickness pixels tall.
            canvas.drawRect(startWidthPadding, height - lineThickness,
                    endWidthPadding, height, indicatorPaint);
        }

        // Underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height,
                bottomBorderPaint);
    }

    /**
     * Centers the measured text width within the tab: left 200, width 300, text 120 gives 200 + 90
     * = 290.
     */
    private int getIndicatorStart(View tab) {
        TextView textView;
        if (tab instanceof TextView) {
            textView = (TextView) tab;
        } else {
            textView = (TextView) tab.findViewById(R.id.txtTitle);
        }
        TextView tempView = createTitleView();
        String text = textView.getText().toString();
        // Text is measured with a fresh view at the configured title font size.
        int titleWidth = DensityUtils.measureTextWidth(tempView, text);
        int freeWidth = tab.getWidth() - titleWidth;
        return freeWidth / 2 + tab.getLeft();
    }

    private int getIndicatorEnd(View tab) {
        TextView textView;
        if (tab instanceof TextView) {
            textView = (TextView) tab;
        } else {
            textView = (TextView) tab.findViewById(R.id.txtTitle);
        }
        TextView tempView = createTitleView();
        String text = textView.getText().toString();
        int titleWidth = DensityUtils.measureTextWidth(tempView, text);

        // The end is the start plus the same measured text width.
        return getIndicatorStart(tab) + titleWidth;
    }

    /**
     * Set the alpha value of the {@code color} to be the given {@code alpha}
     * value.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color),
                Color.blue(color));
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even
     *              blend, 0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio)
                + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        // Color.rgb gives an opaque color; float channels are truncated toward zero.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private TextView createTitleView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
        textView.setTypeface(Typeface.DEFAULT);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setAllCaps(false);
        textView.setMaxLines(1);

        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    /**
     * Holds title colors, the unselected title color and indicator colors. Arrays are indexed
     * modulo their length, so a shorter array repeats: with 2 indicator colors, tab 3 uses color
     * 1. An empty array makes lookups throw ArithmeticException.
     */
    public static class TabColorScheme {
        private int[] titleColors;
        private int defaultColor;
        private int[] indicatorColors;

        public TabColorScheme(int[] titleColors, int defaultColor,
                              int[] indicatorColors) {
            this.titleColors = titleColors;
            this.defaultColor = defaultColor;
            this.indicatorColors = indicatorColors;
        }

        /**
         * The same varargs array serves as both title and indicator colors; the unselected color
         * is secondary2 from the application context.
         */
        public TabColorScheme(int... colors) {
            titleColors = colors;
            defaultColor = ContextCompat.getColor(MyApplication.appContext, R.color.secondary2);
            indicatorColors = colors;
        }

        /**
         * Uses a single primary1 color for selected titles and the indicator.
         */
        TabColorScheme() {
            this(ContextCompat.getColor(MyApplication.appContext, R.color.primary1));
        }

        int getTitleColor(int position) {
            return titleColors[position % titleColors.length];
        }

        void setTitleColors(int... titleColors) {
            this.titleColors = titleColors;
        }

        int getIndicatorColor(int position) {
            return indicatorColors[position % indicatorColors.length];
        }

        void setIndicatorColors(int... indicatorColors) {
            this.indicatorColors = indicatorColors;
        }

        int getDefaultColor() {
            return defaultColor;
        }
    }

    /**
     * Does not invalidate; the width applies at the next draw.
     */
    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
    }
}
