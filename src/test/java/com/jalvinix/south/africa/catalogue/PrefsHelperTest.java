/*
 * Checks that PrefsHelper.compareDates orders "dd-MM-yyyy HH:mm:ss" strings by their time, giving
 * -1, 0 or 1, and how it ranks values that are not dates.
 */
package com.jalvinix.south.africa.catalogue;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PrefsHelperTest {

    @Test
    public void tarihlerGunAyYilSaatOlarakKarsilastirilir() {
        // Across a year boundary, the day-first text would sort the wrong way as plain strings, so
        // the result shows that the dates are parsed.
        assertEquals(-1, PrefsHelper.compareDates("31-12-2026 23:00:00", "01-01-2027 08:00:00"));
        assertEquals(1, PrefsHelper.compareDates("01-01-2027 08:00:00", "31-12-2026 23:00:00"));
        assertEquals(0, PrefsHelper.compareDates("15-12-2026 08:30:00", "15-12-2026 08:30:00"));
        // A difference of one second is enough to give -1.
        assertEquals(-1, PrefsHelper.compareDates("15-12-2026 08:30:00", "15-12-2026 08:30:01"));
        // nothing stored yet, or a stored value that isn't a date: load
        assertEquals(-1, PrefsHelper.compareDates("0", "15-12-2026 08:30:00"));
        // a fetched value that isn't a date never replaces the tables
        assertEquals(1, PrefsHelper.compareDates("0", ""));
    }
}
