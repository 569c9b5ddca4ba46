/*
 * Decides whether a calendar event falls on a given date by comparing the target with the event's
 * start date under its recurrence rule. occursOn measures the day gap between the two dates and
 * rejects targets before the start. It then picks one check per recurrence type, and the weekly,
 * monthly and yearly helpers add their own equality tests on weekday, day of month or month. All
 * methods are static and keep no state.
 */
package com.belrodex.event;

import com.belrodex.calendar.CalendarDate;
import com.belrodex.calendar.CalendarSystem;

public final class CalendarRecurrenceMatcher {

    private CalendarRecurrenceMatcher() {}

    public static boolean occursOn(CalendarEvent event, CalendarDate targetDate) {
        CalendarDate startDate = event.startDate();

        // Both dates go through the same conversion so that subtracting them gives the day gap
        // every later check relies on.
        int targetDay = CalendarSystem.absoluteDayFromDate(
                targetDate.year(),
                targetDate.monthIndex(),
                targetDate.dayOfMonth()
        );

        int startDay = CalendarSystem.absoluteDayFromDate(
                startDate.year(),
                startDate.monthIndex(),
                startDate.dayOfMonth()
        );

        int dayDifference = targetDay - startDay;
        // Targets before the start never match, which also keeps negative gaps away from the
        // modulo tests below.
        if (dayDifference < 0) {
            return false;
        }

        CalendarRecurrenceRule recurrence = event.recurrence();

        return switch (recurrence.type()) {
            case NONE -> dayDifference == 0;

            // Example: with interval 3 and a start on day 10 of a month, gaps 0, 3 and 6 match
            // days 10, 13 and 16, while gap 4 leaves remainder 1 and fails.
            case DAILY -> dayDifference % recurrence.interval() == 0;

            case WEEKLY -> occursWeekly(startDate, targetDate, dayDifference, recurrence.interval());

            case MONTHLY -> occursMonthly(startDate, targetDate, recurrence.interval());

            case YEARLY -> occursYearly(startDate, targetDate, recurrence.interval());
        };
    }

    private static boolean occursWeekly(
            CalendarDate startDate,
            CalendarDate targetDate,
            int dayDifference,
            int interval
    ) {
        if (targetDate.weekday() != startDate.weekday()) {
            return false;
        }

        if (dayDifference % 7 != 0) {
            return false;
        }

        // Example: with interval 2, a gap of 28 days gives 4 weeks and matches; a gap of 21 passes
        // the check by 7 but gives 3 weeks and fails.
        int weekDifference = dayDifference / 7;
        return weekDifference % interval == 0;
    }

    private static boolean occursMonthly(CalendarDate startDate, CalendarDate targetDate, int interval) {
        if (targetDate.dayOfMonth() != startDate.dayOfMonth()) {
            return false;
        }

        int monthDifference = CalendarSystem.monthsBetween(
                startDate.year(),
                startDate.monthIndex(),
                targetDate.year(),
                targetDate.monthIndex()
        );

        // Only years and month indexes feed monthsBetween, since the day was already compared
        // above; a negative count means the target month lies before the start.
        return monthDifference >= 0 && monthDifference % interval == 0;
    }

    private static boolean occursYearly(CalendarDate startDate, CalendarDate targetDate, int interval) {
        if (targetDate.monthIndex() != startDate.monthIndex()) {
            return false;
        }

        if (targetDate.dayOfMonth() != startDate.dayOfMonth()) {
            return false;
        }

        int yearDifference = targetDate.year() - startDate.year();
        // Example: a start in year 5 with interval 4 matches years 5, 9 and 13 on the same month
        // and day, and nothing before year 5.
        return yearDifference >= 0 && yearDifference % interval == 0;
    }
}
