/*
 * Converts between epoch milliseconds, date strings and calendar quantities: it parses and formats
 * with SimpleDateFormat patterns, counts days, months and weekdays between instants, and builds
 * countdown text. Every method is static and keeps no state, and each parse or format call builds
 * its own SimpleDateFormat or Calendar. Overloads without a TimeZone or Locale fill in the JVM
 * defaults and pass them to the fullest overload. The two date-parsing methods log a
 * ParseException and return 0 instead of throwing.
 */
package com.ixbevia.appbase.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils2 {

    /**
     * These durations are in seconds, unlike the millisecond arithmetic the methods below write
     * inline.
     */
    public static final long ONE_DAY = 24 * 3600;
    public static final long ONE_MINUTE = 60;
    public static final long ONE_HOUR = 60 * 60;

    public static final String EMPTY_VALUE = "";
    public static final String FULL_DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String EMPTY_LABEL = "";

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String EMPTY_PATTERN = "";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one in getWeekDayName, so slot 0 belongs to Sunday
     * (DAY_OF_WEEK 1) and slot 6 to Saturday.
     */
    public static final String[] WEEK_DAY_NAMES = {
            "", "", "", "", "", "", ""
    };

    /**
     * Indexed by how many days the given date lies after today: 0 is today, 1 the next day, 2 the
     * day after.
     */
    public static final String[] RELATIVE_DAY_NAMES = {
            "", "", ""
    };

    /**
     * Scales a positive numeric string up to 13 digits, the length of present-day epoch millis.
     * For example, the 10-digit seconds value "1700000000" is multiplied by 10^3 to give
     * 1700000000000. Null or empty input returns 0. Zero, negative or 13-plus-digit values are
     * returned as parsed.
     */
    public static long normalizeToMillis(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        long millis = NumberUtils.parseLong(value);
        int length = value.length();
        if (millis > 0 && length < 13) {
            double times = Math.pow(10d, 13 - length);
            millis = (long) (millis * times);
        }
        return millis;
    }

    public static long parseMillis(String value, String pattern) {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        return parseMillis(value, pattern, defaultTimeZone);
    }

    /**
     * Parses in the given zone, so the same text gives different millis in different zones. A
     * failed parse returns 0, which callers cannot tell apart from the epoch itself.
     */
    public static long parseMillis(String value, String pattern, TimeZone timezone) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }

        long millis = 0L;
        try {
            Locale locale = Locale.getDefault();
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
            sdf.setTimeZone(timezone);
            millis = sdf.parse(value).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static int daysBetween(long startMillis, long endMillis) {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        return daysBetween(startMillis, endMillis, defaultTimeZone);
    }

    /**
     * Truncates both instants to midnight in the given zone before subtracting, so calendar days
     * are counted rather than elapsed 24-hour spans. For example, 23:50 Monday to 00:10 Tuesday
     * gives 1. The result is negative when end is before start.
     */
    public static int daysBetween(long startMillis, long endMillis, TimeZone timezone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timezone);
        calendar.setTimeInMillis(startMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();

        // setTimeInMillis recomputes every field, so the calendar can be reused for the second
        // instant.
        calendar.setTimeInMillis(endMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long end = calendar.getTimeInMillis();
        // Rounded, so a day of 23 or 25 hours across a daylight saving change still counts as one.
        return (int) Math.round((end - start) / 1000d / 60 / 60 / 24);
    }

    /**
     * Elapsed time in days, clamped to 0 when end precedes start. For example, 36 hours gives 1.5.
     */
    public static double fractionalDaysBetween(long start, long end) {
        double diff = end - start;
        diff = diff / 1000 / 60 / 60 / 24;
        if (diff < 0) {
            diff = 0;
        }
        return diff;
    }

    /**
     * Splits the difference into whole days and leftover hours, rounding the hours up when 30 or
     * more minutes remain. 1 day 23 h 40 m becomes 24 hours, so "2" is returned. With a nonzero
     * hour count, the day count and hour count are concatenated.
     */
    public static String daysAndHoursBetween(long start, long end) {
        long diff = end - start;
        // 1000 * 60 * 60 * 24 is 86,400,000, which still fits in int arithmetic.
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff % (1000 * 60 * 60)) / (1000 * 60);
        if (minutes >= 30) {
            hours++;
        }
        if (hours == 24) {
            return (days + 1) + "";
        } else if (hours > 0) {
            return (days + "" + hours + "");
        }
        return days + "";
    }

    public static String formatTime(long millis, String pattern) {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        return formatTime(millis, pattern, defaultTimeZone);
    }

    public static String formatTime(long millis, String pattern, TimeZone timezone) {
        Locale defaultLocal = Locale.getDefault();
        return formatTime(millis, pattern, timezone, defaultLocal);
    }

    public static String formatTime(long millis, String pattern, Locale locale) {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        return formatTime(millis, pattern, defaultTimeZone, locale);
    }

    public static String formatTime(long millis, String pattern, TimeZone timezone, Locale locale) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);//设置日期格式
        sdf.setTimeZone(timezone);
        return sdf.format(new Date(millis));
    }

    public static int getDayOfWeek(long millis) {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        return getDayOfWeek(millis, defaultTimeZone);
    }

    /**
     * Returns Calendar.DAY_OF_WEEK in the given zone, from 1 (Sunday) to 7 (Saturday).
     */
    public static int getDayOfWeek(long millis, TimeZone timezone) {
        Calendar cal = Calendar.getInstance(timezone);
        cal.setTimeInMillis(millis);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public static String getWeekDayName(long millis) {
        return getWeekDayName(millis, false);
    }

    public static String getWeekDayName(long millis, boolean relative) {
        TimeZone timezone = TimeZone.getDefault();
        return getWeekDayName(millis, relative, timezone);
    }

    /**
     * The calendar starts at the current time. It reads today's year and day of year before being
     * moved to millis, so that order must be kept.
     */
    public static String getWeekDayName(long millis, boolean relative, TimeZone timezone) {
        Calendar cal = Calendar.getInstance(timezone);
        if (relative) {
            int todayYear = cal.get(Calendar.YEAR);
            int day = cal.get(Calendar.DAY_OF_YEAR);
            cal.setTimeInMillis(millis);
            int specifyYear = cal.get(Calendar.YEAR);
            int specifyDay = cal.get(Calendar.DAY_OF_YEAR);
            // The offset is only compared within one year, so Dec 31 to Jan 1 never matches. It
            // then falls through to the weekday name, since the calendar already holds millis.
            if (todayYear == specifyYear) {
                int diff = specifyDay - day;
                if (diff >= 0 && diff < RELATIVE_DAY_NAMES.length) {
                    return RELATIVE_DAY_NAMES[diff];
                }
            }
        } else {
            cal.setTimeInMillis(millis);
        }
        int index = cal.get(Calendar.DAY_OF_WEEK);
        if (index > 0 && index <= WEEK_DAY_NAMES.length) {
            return WEEK_DAY_NAMES[index - 1];
        }
        return "";
    }

    public static int monthsBetween(Date start, Date end) {
        TimeZone timezone = TimeZone.getDefault();
        return monthsBetween(start, end, timezone);
    }

    //只到月份
    public static int monthsBetween(Date start, Date end, TimeZone timezone) {
        // Swaps the dates so that start is always the later one, which keeps the month difference
        // below non-negative.
        if (!start.after(end)) {
            Date t = start;
            start = end;
            end = t;
        }
        Calendar startCalendar = Calendar.getInstance(timezone);
        startCalendar.setTime(start);
        int startYear = startCalendar.get(Calendar.YEAR);
        int startMonth = startCalendar.get(Calendar.MONTH);
        startCalendar.add(Calendar.DATE, 1);//把日期往后增加一天
        // Adding one day lands on day 1 exactly when the original date was the last day of its
        // month.
        int startMaxMonth = startCalendar.get(Calendar.DATE);

        Calendar endCalendar = Calendar.getInstance(timezone);
        endCalendar.setTime(end);
        int endYear = endCalendar.get(Calendar.YEAR);
        int endMonth = endCalendar.get(Calendar.MONTH);
        //complete month
        int cMonth = 0;
        endCalendar.add(Calendar.DATE, 1);
        int endMaxMonth = endCalendar.get(Calendar.DATE);

        if (endMaxMonth == 1 && startMaxMonth == 1) {//如果两个都是最后一天
            // Example: start Mar 31 and end Jan 31, both month-ends, give 2 - 0 + 1 = 3.
            cMonth = startYear * 12 + startMonth - (endYear * 12 + endMonth) + 1;
        } else if (endMaxMonth == 1 || startMaxMonth == 1) {
            cMonth = startYear * 12 + startMonth - (endYear * 12 + endMonth);
        } else {//都有重叠的区域
            cMonth = startYear * 12 + startMonth - (endYear * 12 + endMonth);
            // Neither date is a month-end, so the partial month is dropped. For example, Mar 15
            // against Jan 10 gives 2 - 1 = 1, and the result never goes below 0.
            cMonth = cMonth - 1 < 0 ? 0 : cMonth - 1;
        }
        return cMonth;
    }

    /**
     * Compares year and day of year in the default zone, so two instants can be the same day in
     * one zone and not in another.
     */
    public static boolean isSameDay(long firstMillis, long secondMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(firstMillis);
        int fYear = calendar.get(Calendar.YEAR);
        int fDay = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(secondMillis);
        int sYear = calendar.get(Calendar.YEAR);
        int sDay = calendar.get(Calendar.DAY_OF_YEAR);
        return fYear == sYear && fDay == sDay;
    }

    /**
     * Only the exact two-digit strings "01" to "12" match. Any other value, such as "1", returns
     * the empty string.
     */
    public static String getMonthName(String month) {
        if (TextUtils.isEmpty(month)) {
            return "";
        }
        String monthName = "";
        switch (month) {
            case "01":
                monthName = "";
                break;
            case "02":
                monthName = "";
                break;
            case "03":
                monthName = "";
                break;
            case "04":
                monthName = "";
                break;
            case "05":
                monthName = "";
                break;
            case "06":
                monthName = "";
                break;
            case "07":
                monthName = "";
                break;
            case "08":
                monthName = "";
                break;
            case "09":
                monthName = "";
                break;
            case "10":
                monthName = "";
                break;
            case "11":
                monthName = "";
                break;
            case "12":
                monthName = "";
                break;
        }
        return monthName;
    }

    /**
     * @param time 时间戳(秒)
     */
    public static String formatCountdown(long time) {
        // The argument is in seconds. Only the current millis are divided by 1000 before
        // subtracting, and the remaining seconds are truncated to int. For example, 90061 seconds
        // left gives day 1 and hour, minute and second 1 each.
        int intLeftTime = (int) (time - (TimeUtils.getInstance().currentTimeMillis()) / 1000);
        int day = 0;
        int hour = 0;
        int min = 0;
        int sec = 0;
        if (intLeftTime >= 24 * 60 * 60) {
            day = intLeftTime / (24 * 60 * 60);
        }
        intLeftTime = intLeftTime % (24 * 60 * 60);
        if (intLeftTime >= 3600) {
            hour = intLeftTime / 3600;
        }
        intLeftTime = intLeftTime % 3600;
        if (intLeftTime >= 60) {
            min = intLeftTime / 60;
        }
        sec = intLeftTime % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("");
        }
        // Each of hour, minute and second is padded to two digits, and a value of zero or below
        // prints as "00", so the output always has the hh:mm:ss shape.
        if (hour > 0 && hour < 10) {
            sb.append("0").append(hour).append(":");
        } else if (hour >= 10) {
            sb.append(hour).append(":");
        } else {
            sb.append("00").append(":");
        }
        if (min > 0 && min < 10) {
            sb.append("0").append(min).append(":");
        } else if (min >= 10) {
            sb.append(min).append(":");
        } else {
            sb.append("00").append(":");
        }

        if (sec > 0 && sec < 10) {
           sb.append("0").append(sec);
        } else if (sec >= 10) {
            sb.append(sec);
        } else {
            sb.append("00");
        }
        return sb.toString();
    }

    /**
     * Formats in the JVM default zone. DateFormat.format(Object) accepts the boxed long as millis.
     */
    public static String formatDate(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        return sdf.format(millis);
    }

    /**
     * Gives midnight of the date in the default zone. The Calendar round trip yields the same
     * millis as the parsed Date, and a failed parse returns 0.
     */
    public static long parseDateToMillis(String date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        long millis = 0L;
        try {
            Date d = format.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            millis = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * True once at least timeout milliseconds have passed since timestamp, counting the boundary.
     * For example, timestamp 1000 and timeout 500 are timed out from now = 1500. This uses the
     * system clock, not the TimeUtils clock that formatCountdown reads.
     */
    public static boolean isTimeout(long timestamp, long timeout) {
        long now = System.currentTimeMillis();
        return (now - timeout) >= timestamp;
    }
}
