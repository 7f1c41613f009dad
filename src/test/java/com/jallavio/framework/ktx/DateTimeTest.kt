/*
 * Checks the date helpers under Robolectric: strings are parsed into Date with a
 * DateFormatPattern, then formatted from a Date, from milliseconds and from seconds. It also
 * covers day arithmetic with after and the relative checks withinToday, within7Days, within3Days,
 * daysFromNow and isExpired.
 */
package com.jallavio.framework.ktx

import com.jallavio.framework.model.DateFormatPattern.*
import java.util.Date
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DateTimeTest {
    @Test
    fun formatAndParse() {
        val d = "2024-03-05 06:07:08".date(FULL_DATE_TIME_DASH)!!
        assertEquals("2024年03月05日 06:07:08", d.format(FULL_DATE_TIME))
        assertEquals("2024/03/05 06:07:08", (d.time / 1000).format(FULL_DATE_TIME_SLASH))
        assertEquals("06:07", d.time.format(HOURS_MINUTES))
        assertEquals("20240305", "2024-03-05 06:07:08".format(FULL_DATE_TIME_DASH, DATE_COMPACT))
        // An empty string and a string whose layout does not match the pattern both give null
        // instead of throwing.
        assertNull("".date(YEAR_MONTH_DAY_DASH))
        assertNull("05/03".date(YEAR_MONTH_DAY_DASH))
        assertNull("x".format(YEAR_MONTH_DAY_DASH, DATE_COMPACT))
    }

    @Test
    fun after() {
        val d = "2024-02-27".date(YEAR_MONTH_DAY_DASH)!!
        // 2024 is a leap year, so three days after Feb 27 are Feb 28, Feb 29 and Mar 1.
        assertEquals("2024-03-01", d.after(3).format(YEAR_MONTH_DAY_DASH))
        // Going back 27 days reaches Jan 31, and 31 more reach Dec 31 of 2023, for 58 in total.
        assertEquals("2023-12-31", d.after(-58).format(YEAR_MONTH_DAY_DASH))
    }

    @Test
    fun relative() {
        val now = Date()
        val yesterday = now.after(-1)
        assertTrue(now.withinToday())
        assertFalse(yesterday.withinToday())
        assertTrue(now.time.withinToday())
        assertFalse(yesterday.time.withinToday())
        assertTrue(now.within7Days())
        assertTrue((now.time / 1000).within7Days())
        assertFalse(yesterday.within7Days())
        assertFalse(now.after(7).within7Days())
        assertTrue(now.within3Days())
        assertFalse(yesterday.within3Days())
        assertFalse(now.after(3).within3Days())
        assertTrue(now.after(6).within7Days())
        assertTrue(now.after(2).within3Days())
        assertEquals(5, now.after(5).time.daysFromNow())
        assertEquals(0, now.time.daysFromNow())
        assertEquals(400, now.after(400).time.daysFromNow())
        // daysFromNow is a signed count of whole days and stays exact beyond a year in either
        // direction.
        assertEquals(-400, now.after(-400).time.daysFromNow())
        assertFalse(now.after(366).within7Days())
        assertTrue((now.time - 1000).isExpired())
        assertFalse((now.time + 60_000).isExpired())
        assertFalse((now.time / 1000 + 60).isExpired())
    }
}
