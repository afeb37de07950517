package com.mm.main.app.uicomponent;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A recommendation score from 0 to 10 (NPS): a row of numbered cells, one tap picks a score. The
 * picked cell is filled; the listener hears each new score.
 */
public class NumberRatingBar extends LinearLayout {

    public interface NumberRatingBarListener {
        void onRatingChanged(NumberRatingBar ratingBar, int score);
    }

    private static final int MAX_SCORE = 10;
    private static final int SELECTED_COLOR = Color.rgb(237, 34, 71);

    /** The picked score, or -1 while none is picked. */
    private int rating = -1;
    private NumberRatingBarListener onRatingChangeListener;

    public NumberRatingBar(Context context) {
        this(context, null);
    }

    public NumberRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int score = 0; score <= MAX_SCORE; score++) {
            TextView cell = new TextView(context);
            cell.setText(String.valueOf(score));
            cell.setGravity(Gravity.CENTER);
            final int value = score;
            cell.setOnClickListener(v -> pick(value));
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        showRating();
    }

    public void setOnRatingChangeListener(NumberRatingBarListener listener) {
        onRatingChangeListener = listener;
    }

    public int getRating() {
        return rating;
    }

    private void pick(int score) {
        if (score == rating) {
            return;
        }
        rating = score;
        showRating();
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChanged(this, rating);
        }
    }

    private void showRating() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView cell = (TextView) getChildAt(i);
            boolean selected = i == rating;
            cell.setSelected(selected);
            cell.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
            cell.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        }
    }
}
