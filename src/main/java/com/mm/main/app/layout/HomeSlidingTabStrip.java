/*
 * Draws the row of tab titles and the underline that marks the selected tab, and recolors and
 * resizes the titles on every draw. A caller driven by the pager feeds setScrollPosition with the
 * current page and a 0–1 offset toward the next page. onDraw then measures the selected title's
 * text span and moves it toward the next title's span by that offset. It paints the indicator
 * under the result in a color blended between the two tabs' divider colors. Colors live in one
 * TabColors object, which the setters replace or change before calling invalidate. Each child must
 * be a TextView or contain a TextView with id txtTitle.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

public class HomeSlidingTabStrip extends LinearLayout {

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final Paint indicatorPaint;
    /**
     * -1 makes the indicator span the measured title text; any other value is a fixed width
     * centered on that span.
     */
    private int indicatorWidth = -1;

    /**
     * Index of the tab the indicator starts from; onDraw needs it to be a valid child index,
     * because the text measurement is done on getChildAt(selectedPosition).
     */
    private int selectedPosition;
    private float selectedIndicatorThickness;

    private float titleFontSize;

    private TabColors colorizer;
    private Context context;

    private int linePadding = 5;  //间距


    /**
     * Fraction, 0 to 1, of the way from selectedPosition to the next tab; 0 places the indicator
     * exactly under selectedPosition.
     */
    private float positionOffset;


    HomeSlidingTabStrip(Context context) {
        this(context, null);
    }

    HomeSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // LinearLayout skips onDraw when it has no background; without this call neither the
        // indicator nor the border would be painted.
        setWillNotDraw(false); // important

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;
        // Theme foreground color at alpha 0x26 (38 of 255), used for the bottom border.
        final int defaultBottomBorderColor = withAlpha(themeForegroundColor, (byte) 0x26);

        colorizer = new TabColors();

        bottomBorderThickness = (int) (0.0f * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);

        selectedIndicatorThickness = 1.0f * density;
        indicatorPaint = new Paint();

        titleFontSize = context.getResources().getDimension(R.dimen.channel_indicator_text_size);


    }

    /**
     * 自定义 颜色
     */
    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {

        // A null colorizer leaves the current scheme in place.
        if (customTabColorizer == null) return;

        // Only the indicator color is taken; it becomes the single entry of both the indicator and
        // divider lists, and the title color goes back to the default.
        colorizer = new TabColors(customTabColorizer.getIndicatorColor());

        invalidate();
    }


    /**
     * 默认颜色
     */
    void setDefaultTabColorizer(TabColors scheme) {
        this.colorizer = scheme;
        invalidate();
    }

    /**
     * Does not invalidate; the new size is applied to every title on the next onDraw.
     */
    void setTitleFontSize(float fontSize) {
        this.titleFontSize = fontSize;
    }


    void setLinePadding(int pd) {
        this.linePadding = pd;
    }

    void setLineThickness(float thickness) {
        this.selectedIndicatorThickness = thickness;
    }

    /**
     * Sets the divider colors, which onDraw uses to paint the underline, cycled by tab index.
     */
    void setLineIndicatorColors(final int... colors) {
        colorizer.setDividerColors(colors);
        invalidate();
    }

    /**
     * Sets the colors for the selected tab's title text; unselected titles always use the scheme's
     * single title color.
     */
    void setTitleIndicatorColors(final int... colors) {
        colorizer.setIndicatorColors(colors);
        invalidate();
    }

    /**
     * Called as the pager scrolls; invalidate makes onDraw recompute the indicator's position and
     * color.
     */
    void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();

        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = 0;
            int right = 0;
            int color = colorizer.getDividerColor(selectedPosition);

            left = getTabTextLeft(selectedTitle);
            right = getTabTextRight(selectedTitle);
            TextView view;
            // The selected title takes its indicator color and every other title takes the title
            // color; the size is reapplied on each draw so setTitleFontSize takes effect.
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child instanceof TextView) {
                    view = (TextView) child;
                } else {
                    view = (TextView) child.findViewById(R.id.txtTitle);
                }
                if (i == selectedPosition) {
                    view.setTextColor(colorizer.getIndicatorColor(selectedPosition));
                } else {
                    view.setTextColor(colorizer.getTitleColor());
                }
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
            }

            // Interpolates only while moving toward a next tab that exists; on the last tab the
            // indicator stays under that tab.
            if (positionOffset > 0.f && selectedPosition < (childCount - 1)) {

                int nextColor = colorizer.getDividerColor(selectedPosition + 1);
                if (color != nextColor) {
                    // blendColors weights its first argument by the ratio, so at offset 0.25 the
                    // result is one quarter next color and three quarters current color.
                    color = blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);

                // Both edges are interpolated linearly: with offset 0.25, current left 100 and
                // next left 300, the new left is 0.25*300 + 0.75*100 = 150.
                left = (int) (positionOffset * getTabTextLeft(nextTitle)
                        + (1.0f - positionOffset) * left);
                right = (int) (positionOffset * getTabTextRight(nextTitle)
                        + (1.0f - positionOffset) * right);
            }

            indicatorPaint.setColor(color);
            DensityUtils.dipToPx(linePadding);
            if (indicatorWidth == -1) {
                canvas.drawRect(left, height - selectedIndicatorThickness, right,
                        height, indicatorPaint);
            } else {
                // Fixed-width indicator centered under the interpolated span: left 150, right 250
                // and width 40 draw from 180 to 220.
                int centerX = (left + right) / 2;
                int halfIndicatorWidth = indicatorWidth / 2;
                canvas.drawRect(
                        centerX - halfIndicatorWidth, height - selectedIndicatorThickness,
                        centerX + halfIndicatorWidth,
                        height, indicatorPaint);
            }
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    /**
     * Assumes the title text is centered in its tab: tab left 200, tab width 300 and text width
     * 120 give 200 + (300 - 120) / 2 = 290.
     */
    private int getTabTextLeft(View view) {
        TextView tv;
        if (view instanceof TextView) {
            tv = (TextView) view;
        } else {
            tv = (TextView) view.findViewById(R.id.txtTitle);
        }
        // The width comes from a fresh default-typeface TextView sized at titleFontSize, the size
        // applied to every title in onDraw.
        TextView textView = createTabTextView();
        int textWidth = DensityUtils.measureTextWidth(textView, tv.getText().toString());
        return view.getLeft() + (view.getWidth() - textWidth) / 2;
    }

    /**
     * The right edge is the centered left edge plus the same measured width, so the example in
     * getTabTextLeft gives 290 + 120 = 410.
     */
    private int getTabTextRight(View view) {
        TextView tv;
        if (view instanceof TextView) {
            tv = (TextView) view;
        } else {
            tv = (TextView) view.findViewById(R.id.txtTitle);
        }
        TextView textView = createTabTextView();
        int textWidth = DensityUtils.measureTextWidth(textView, tv.getText().toString());
        return getTabTextLeft(view) + textWidth;
    }

    /**
     * Set the alpha value of the {@code color} to be the given {@code alpha} value.
     */
    private static int withAlpha(int color, byte alpha) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
     *              0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Each channel is mixed separately and the result is opaque, since Color.rgb drops any
        // alpha the inputs had.
        final float inverseRatio = 1f - ratio;
        final float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        final float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        final float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Template view used only for measuring, so measured widths follow the current titleFontSize,
     * default typeface and single-line setting.
     */
    private TextView createTabTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
        textView.setTypeface(Typeface.DEFAULT);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setAllCaps(false);
        textView.setMaxLines(1);
        return textView;
    }


    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
    }

    /**
     * Color scheme for the strip: indicator colors tint the selected title, divider colors paint
     * the underline, and a single title color covers unselected titles. Both lists are indexed
     * modulo their length, so an empty array makes the matching getter throw ArithmeticException.
     */
    public static class TabColors {

        private int titleColor;
        private int[] indicatorColors;
        private int[] dividerColors;

        /**
         * Both lists start as the same array; the later setters can replace either one on its own.
         */
        public TabColors(final int... colors) {
            indicatorColors = colors;
            titleColor = ContextCompat.getColor(MyApplication.appContext, R.color.secondary2);
            dividerColors = colors;
        }

        /**
         * Default scheme, with the primary1 color as the only entry of both lists.
         */
        TabColors() {
            this(ContextCompat.getColor(MyApplication.appContext, R.color.primary1));
        }


        int getIndicatorColor(int position) {
            // The index wraps, so position 5 with three colors uses entry 2.
            return indicatorColors[position % indicatorColors.length];
        }


        void setIndicatorColors(final int... colors) {
            indicatorColors = colors;
        }


        int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }


        void setDividerColors(final int... colors) {
            dividerColors = colors;
        }

        int getTitleColor() {
            return titleColor;
        }

    }
}
