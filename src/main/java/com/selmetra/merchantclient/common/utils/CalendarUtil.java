/*
 * Static helpers that step Calendars by month or year, compare dates, and convert between
 * Calendars and yyyy-MM-dd strings. The stepping methods build a fresh Calendar from
 * Calendar.getInstance(), so only year, month and day come from the input and the time of day is
 * the current one. The parsing helpers catch errors and fall back to false, the current date, or
 * an empty string.
 */
package com.selmetra.merchantclient.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {
    /**
     * Returns day 1 of the following month. Month index 11 of year Y wraps to month 0 of year Y+1,
     * so any day in December gives the first of January.
     */
    public static Calendar nextMonth(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        if (month < 11) {
            month += 1;
        } else {
            year += 1;
            month = 0;
        }
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);
        return cal;
    }

    /**
     * Mirror of nextMonth: month 0 wraps to month 11 of the previous year, and the day is always
     * set to 1.
     */
    public static Calendar lastMonth(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        if (month > 0) {
            month -= 1;
        } else {
            year -= 1;
            month = 11;
        }
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);
        return cal;
    }

    /**
     * Keeps month and day and adds one to the year. Day 29 of February has no match in a non-leap
     * year, and the lenient Calendar rolls it over to 1 March.
     */
    public static Calendar nextYear(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        year += 1;
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, date);
        return cal;
    }

    /**
     * Parses strCalendar as yyyy-MM-dd and compares day, month and year through the deprecated
     * Date getters. getYear counts from 1900, hence the +1900. A null or unparsable string is
     * caught and gives false.
     */
    @SuppressWarnings("deprecation")
    public static boolean isSameDay(Calendar cellCalendar, String strCalendar) {
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(strCalendar);

            if (date != null && cellCalendar.get(Calendar.DATE) == date.getDate()
                    && cellCalendar.get(Calendar.MONTH) == date.getMonth()
                    && cellCalendar.get(Calendar.YEAR) == date.getYear() + 1900) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Compares year, then month, then day against now and ignores the time of day, so any moment
     * of today counts as true. The last two branches cover every day value, so the final return is
     * never reached.
     */
    public static boolean isOrAfterToday(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        if (calendar.get(Calendar.YEAR) > today.get(Calendar.YEAR)) {
            return true;
        } else if (calendar.get(Calendar.YEAR) < today.get(Calendar.YEAR)) {
            return false;
        } else if (calendar.get(Calendar.MONTH) > today.get(Calendar.MONTH)) {
            return true;
        } else if (calendar.get(Calendar.MONTH) < today.get(Calendar.MONTH)) {
            return false;
        } else if (calendar.get(Calendar.DATE) >= today.get(Calendar.DATE)) {
            return true;
        } else if (calendar.get(Calendar.DATE) < today.get(Calendar.DATE)) {
            return false;
        }
        return true;
    }

    /**
     * Formats as yyyy-MM-dd. Calendar months start at 0, so 1 is added, and fillTen pads single
     * digits: month index 2 and day 5 give -03-05.
     */
    public static String getStringFromCalendar(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        return String.valueOf(year) + "-" + fillTen(month) + "-" + fillTen(date);
    }

    /**
     * Gives the same output as getStringFromCalendar; RequestUtil uses this one for request
     * values.
     */
    public static String getRequestStringFromCalendar(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        return String.valueOf(year) + "-" + fillTen(month) + "-" + fillTen(date);
    }

    /**
     * When parsing fails, the error is printed and the current date and time are returned instead.
     */
    public static Calendar getCalendarFromString(String calString) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = sdf.parse(calString);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return calendar;
    }

    /**
     * Prefixes a zero to any number below 10. Negative numbers are below 10 too, so -3 gives 0-3.
     */
    public static String fillTen(int number) {
        if (number < 10) {
            return "0" + number;
        }
        return "" + number;
    }

    /**
     * Parses as yyyy-MM-dd and formats back, which normalises the text: a single-digit month such
     * as 1 becomes 01. Null or unparsable input gives the empty string.
     */
    public static String fomatString(String in) {
        String out = "";
        if (in == null) {
            return out;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = sdf.parse(in);
            out = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return out;
    }
}
