/*
 * Pins the arithmetic of CoreApplication's static time and count helpers with fixed instants. Each
 * case measures from one constant start Date plus an offset built from the millisecond constants,
 * so the results never depend on the clock. timeAgo is checked at the first and last value of each
 * unit. elapsedUnits and daysBetween are checked for truncation and sign, and coolFormat for its
 * suffix and decimal.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** The rules the details screen and the comment rows rest on: relative dates and short counts. */
@RunWith(RobolectricTestRunner.class)
public class TimeAndCountRulesTest {
    /**
     * D is 86,400,000, so 30 * D is 2,592,000,000. That fits in these longs but would overflow an
     * int.
     */
    private static final long S = 1000L, M = 60 * S, H = 60 * M, D = 24 * H;
    private final Date start = new Date(1_600_000_000_000L);

    private String ago(long ms) {
        return CoreApplication.timeAgo(start, new Date(start.getTime() + ms));
    }

    private long units(long ms) {
        return CoreApplication.elapsedUnits(start, new Date(start.getTime() + ms));
    }

    @Test
    public void timeAgoNamesEachUnitAtItsBoundaries() {
        assertEquals("0 seconds ago", ago(0));
        assertEquals("59 seconds ago", ago(59 * S + 999));
        assertEquals("1 minutes ago", ago(M));
        assertEquals("59 minutes ago", ago(H - 1));
        assertEquals("1 hours ago", ago(90 * M));
        assertEquals("23 hours ago", ago(D - 1));
        assertEquals("1 days ago", ago(D));
        assertEquals("29 days ago", ago(30 * D - 1));
        // The expectations use a 30-day month and a 360-day year (twelve such months), not
        // calendar lengths.
        assertEquals("1 months ago", ago(30 * D));
        assertEquals("11 months ago", ago(360 * D - 1));
        assertEquals("1 years ago", ago(360 * D));
        // A negative offset is not clamped; the seconds wording simply carries the sign.
        assertEquals("-5 seconds ago", ago(-5 * S));
    }

    @Test
    public void elapsedUnitsCountsWithoutTheUnitAndDaysBetweenTruncates() {
        assertEquals(59, units(59 * S));
        assertEquals(1, units(90 * M));
        assertEquals(29, units(30 * D - 1));
        assertEquals(2, units(720 * D));
        assertEquals(1, CoreApplication.daysBetween(start, new Date(start.getTime() + 47 * H)));
        assertEquals(2, CoreApplication.daysBetween(start, new Date(start.getTime() + 48 * H)));
        // 47 hours is under two whole days and truncates to 1. With the arguments swapped the
        // result is -1, not -2.
        assertEquals(-1, CoreApplication.daysBetween(new Date(start.getTime() + 47 * H), start));
    }

    @Test
    public void coolFormatKeepsOneDecimalAndASuffix() {
        assertEquals("1.5k", CoreApplication.coolFormat(1500, 0));
        assertEquals("1k", CoreApplication.coolFormat(1000, 0));
        // 15500 is expected as "15k" and not "15.5k", while 1500 keeps its decimal as "1.5k".
        assertEquals("15k", CoreApplication.coolFormat(15500, 0));
        assertEquals("2m", CoreApplication.coolFormat(2000000, 0));
        assertEquals("2.5m", CoreApplication.coolFormat(2500000, 0));
        assertEquals("3b", CoreApplication.coolFormat(3000000000L, 0));
    }
}
