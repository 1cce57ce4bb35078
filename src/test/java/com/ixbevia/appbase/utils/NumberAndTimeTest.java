/*
 * Pure JVM checks of NumberUtils and TimeUtils2. Dates are built at midnight UTC, and a time zone
 * is passed to each TimeUtils2 call.
 */
package com.ixbevia.appbase.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class NumberAndTimeTest {
  @Test public void chineseNumeralsOmitTrailingZerosAndKeepDecimalZeros() {
    // 70 has no trailing 零, and 105 gets one 零 for its missing tens. 123456 keeps the leading 一
    // before 十. -1000100 gets 负 and a single 零 for the gap before 百.
    assertEquals("七十", NumberUtils.toChineseNumber(70));
    assertEquals("一百零五", NumberUtils.toChineseNumber(105));
    assertEquals("一十二万三千四百五十六", NumberUtils.toChineseNumber(123456));
    assertEquals("负一百万零一百", NumberUtils.toChineseNumber(-1000100));
    // Digits after the point are read one by one, so the zero in 7.05 stays as 零.
    assertEquals("七.零五", NumberUtils.toChineseDecimal(7.05));
    // 12345 becomes 1.2345 in units of 万 and is shown with one decimal as 1.2万.
    assertEquals("1.2万", NumberUtils.formatCount(12345));
    // An unparsable string returns the given default of 3.
    assertEquals(3, NumberUtils.parseInt("x", 3));
  }

  /**
   * clear() zeroes every field, so the result is midnight UTC. The month is zero-based, as with
   * Calendar.JANUARY.
   */
  private static Date day(int year, int month, int date) {
    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    c.clear();
    c.set(year, month, date);
    return c.getTime();
  }

  @Test public void monthsBetweenCountsMonthEnds() {
    TimeZone utc = TimeZone.getTimeZone("UTC");
    // January 31 to March 31 counts 3, and one day short of the month end counts 2. January 15 to
    // February 10 counts 0, since the later day of the month is smaller.
    assertEquals(3, TimeUtils2.monthsBetween(day(2024, Calendar.JANUARY, 31), day(2024, Calendar.MARCH, 31), utc));
    assertEquals(2, TimeUtils2.monthsBetween(day(2024, Calendar.JANUARY, 31), day(2024, Calendar.MARCH, 30), utc));
    assertEquals(0, TimeUtils2.monthsBetween(day(2024, Calendar.JANUARY, 15), day(2024, Calendar.FEBRUARY, 10), utc));
    // January 1 to January 3 in UTC is 2 days.
    assertEquals(2, TimeUtils2.daysBetween(day(2024, 0, 1).getTime(), day(2024, 0, 3).getTime(), utc));
    // 10 and 11 March in New York, 23 hours apart
    assertEquals(1, TimeUtils2.daysBetween(day(2024, 2, 11).getTime(), day(2024, 2, 12).getTime(), TimeZone.getTimeZone("America/New_York")));
    // Midnight UTC on January 3 is formatted with the full date-time pattern in UTC.
    assertEquals("2024-01-03 00:00:00", TimeUtils2.formatTime(day(2024, 0, 3).getTime(), TimeUtils2.FULL_DATE_TIME_PATTERN, utc));
  }
}
