/*
 * Draws one dot per page for the ViewPager it is attached to and follows that pager's page
 * changes. setViewPager registers this view as the pager's listener and reads the current item.
 * onPageSelected stores each new position, then asks for a new measure and a redraw. Both
 * onMeasure and onDraw take the dot count from the pager's adapter at the time they run. Each dot
 * is 2 * radius wide with a gap of one radius, so a row of n dots spans 3n - 1 radii.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.mm.main.app.channel.adapter.BannerPagerAdapter;

/**
 * A row of dots, one per page of the ViewPager it is set on; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pageFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three dp converted to pixels; for example, density 2 gives a 6 px radius.
        radius = 3 * getResources().getDisplayMetrics().density;
        pageFillPaint.setStyle(Paint.Style.FILL);
        pageFillPaint.setColor(Color.LTGRAY);
        currentFillPaint.setStyle(Paint.Style.FILL);
        currentFillPaint.setColor(Color.DKGRAY);
    }

    public void setViewPager(ViewPager view) {
        // Setting the same pager again returns here, so this view is never added twice as its
        // listener.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        // The argument must not be null, because it is dereferenced here.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (adapter instanceof BannerPagerAdapter) {
            // A looping banner counts Integer.MAX_VALUE pages: one dot for each real banner.
            return ((BannerPagerAdapter) adapter).getRealCount();
        }
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The trailing + 1 makes up for truncation to int. For example, 5 dots with radius 6 give
        // 60 + 24 + 1 = 85 plus padding. With 0 dots the gap term becomes negative, which is why
        // the width is clamped at 0 below.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(Math.max(width, 0), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float step = 3 * radius;
        float rowWidth = count * 2 * radius + (count - 1) * radius;
        // left is the centre of the first dot once the row is centred. For example, a width of
        // 100, no padding and a row of 84 give (100 - 84) / 2 + 6 = 14, and the next dots sit at
        // 32, 50 and so on.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // The modulo maps a looping banner's large position onto a real banner; for example,
            // position 12 with 5 banners fills dot 2.
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage % count ? currentFillPaint : pageFillPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // requestLayout makes onMeasure run again, so the width follows the adapter's count as it
        // is now.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
