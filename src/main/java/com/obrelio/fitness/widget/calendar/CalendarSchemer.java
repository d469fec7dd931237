/*
 * Only date, colour and text are filled; the today and in-month flags stay false. CalendarView
 * looks a mark up by its yyyyMMdd map key, not through this object.
 */
package com.obrelio.fitness.widget.calendar;

/**
 * Builds the mark for one day, for {@link CalendarView#setSchemeDate}.
 */
public class CalendarSchemer {

    public static Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }
}
