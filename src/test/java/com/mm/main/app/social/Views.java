package com.mm.main.app.social;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.main.app.JobRun;

/** Finds what a user reads on a screen. */
final class Views {

    private Views() {
    }

    /** Taps the view and returns the intent of the screen that the tap starts, or null. */
    static Intent tap(View view) {
        while (JobRun.nextStarted() != null) {
            // screens started before the tap
        }
        view.performClick();
        return JobRun.nextStarted();
    }

    /** The list row (the RecyclerView's child) that holds the view. */
    static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first visible TextView under root whose text is the given text, or null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
