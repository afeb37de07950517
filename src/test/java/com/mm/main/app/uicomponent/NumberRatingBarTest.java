/*
 * Taps the eighth child (index 7) of a NumberRatingBar twice and checks that the rating is 7. The
 * listener must have heard exactly one change, carrying 7, so a repeat tap on the chosen score
 * adds no call. Afterwards child 7 is selected and child 6 is not.
 */
package com.mm.main.app.uicomponent;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NumberRatingBarTest {

    @Test
    public void tappingAScorePicksItAndTellsTheListenerOnce() {
        NumberRatingBar bar = new NumberRatingBar(RuntimeEnvironment.getApplication());
        List<Integer> heard = new ArrayList<>();
        bar.setOnRatingChangeListener((ratingBar, score) -> heard.add(score));

        bar.getChildAt(7).performClick();
        bar.getChildAt(7).performClick();

        assertEquals(7, bar.getRating());
        assertEquals(1, heard.size());
        assertEquals(Integer.valueOf(7), heard.get(0));
        assertEquals(true, bar.getChildAt(7).isSelected());
        assertEquals(false, bar.getChildAt(6).isSelected());
    }
}
