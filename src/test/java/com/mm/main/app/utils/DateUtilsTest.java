/*
 * Checks how DateUtils parses server timestamps, formats dates for chat and listing screens,
 * groups messages, takes signed day and second differences and tests periods. Robolectric supplies
 * the Context some overloads need. The at helper builds dates in the default time zone, so every
 * expectation follows that zone.
 */
package com.mm.main.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    /**
     * Builds a Date whose month is 1-based: it is converted to Calendar's 0-based month, so
     * at(2020, 1, 31, ...) is 31 January.
     */
    private static Date at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds of the current instant, which set() with
        // five fields would otherwise keep.
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTime();
    }

    @Test
    public void serverDatesAreShownAsDays() {
        assertEquals("2020-01-31", DateUtils.formatDate("2020-01-31T13:05:09.123"));
        assertEquals("2020-01-31", DateUtils.formatShortDate("2020-01-31T13:05:09"));
        // The Context overload keeps hours and minutes, drops seconds, and accepts a space in
        // place of the T.
        assertEquals("2020-01-31 13:05", DateUtils.formatDate(RuntimeEnvironment.getApplication(), "2020-01-31 13:05:09"));
    }

    @Test
    public void unreadableDatesFallBack() {
        // formatShortDate gives null so that OMS details can show the default date instead.
        assertNull(DateUtils.formatShortDate("not a date"));
        assertEquals("not a date", DateUtils.formatDate("not a date"));
        assertEquals(0L, DateUtils.parseToMillis(null));
    }

    @Test
    public void parseToMillisReadsTheServerForm() {
        // The expected value adds 9 s and 123 ms to the minute, so the fraction is read as
        // milliseconds rather than dropped.
        assertEquals(at(2020, 1, 31, 13, 5).getTime() + 9123, DateUtils.parseToMillis("2020-01-31T13:05:09.123"));
    }

    @Test
    public void chatHeadersShowTimeTodayAndDayAndTimeBefore() {
        Date now = new Date();
        String time = DateUtils.formatTime(now);
        assertEquals(time, DateUtils.formatDate(RuntimeEnvironment.getApplication(), now, DateUtils.DateStyle.ChatPage));
        Date old = at(2019, 3, 4, 9, 30);
        assertEquals("2019-03-04 09:30", DateUtils.formatDate(RuntimeEnvironment.getApplication(), old, DateUtils.DateStyle.ChatPage));
        assertEquals("2019-03-04", DateUtils.formatDate(RuntimeEnvironment.getApplication(), old, DateUtils.DateStyle.Listing));
    }

    @Test
    public void messagesFiveMinutesApartStartANewGroup() {
        Date first = at(2020, 1, 1, 10, 0);
        assertTrue(DateUtils.isSameTimeGroup(first, at(2020, 1, 1, 10, 4)));
        // Four minutes apart stays in one group while exactly five does not, so the five-minute
        // limit is exclusive.
        assertFalse(DateUtils.isSameTimeGroup(first, at(2020, 1, 1, 10, 5)));
    }

    @Test
    public void dayDifferencesKeepTheirSign() {
        Date a = at(2020, 1, 3, 12, 0);
        Date b = at(2020, 1, 1, 0, 0);
        // From 1 Jan 00:00 to 3 Jan 12:00 is 60 hours, or 2.5 days. daysBetween truncates this to
        // 2, and the sign follows argument order (first minus second), which is also why
        // secondsBetween gives -60 here.
        assertEquals(2.5, DateUtils.getDaysBetween(a, b), 1e-9);
        assertEquals(2L, DateUtils.daysBetween(a, b));
        assertEquals(-2L, DateUtils.daysBetween(b, a));
        assertEquals(-60.0, DateUtils.secondsBetween(at(2020, 1, 1, 0, 0), at(2020, 1, 1, 0, 1)), 1e-9);
    }

    @Test
    public void openEndedPeriodsCountAsCurrent() {
        Date past = at(2000, 1, 1, 0, 0);
        Date future = at(2999, 1, 1, 0, 0);
        assertTrue(DateUtils.isWithinPeriod(past, null));
        assertTrue(DateUtils.isWithinPeriod(null, future));
        assertFalse(DateUtils.isWithinPeriod(future, null));
        // A start still in the future fails, and so does an end already past, even with a past
        // start.
        assertFalse(DateUtils.isWithinPeriod(past, past));
    }

    @Test
    public void bannerDayStringHasNoColon() {
        // BannerCache stores "bannerKey:date" and splits on ':'.
        assertFalse(DateUtils.getCurrentDateString().contains(":"));
        assertEquals(DateUtils.formatDate(new Date()), DateUtils.getCurrentDateString());
    }
}
