/*
 * Describes one month for a calendar grid: its year, month, length and the weekday index of its
 * first day. The of factory fills every field from CalendarMonth and CalendarSystem. The
 * constructor rejects a missing month, a length that disagrees with it, or a weekday index outside
 * 0 to 6.
 */
package com.belrodex.calendar;

public record MonthView(
        int year,
        int monthIndex,
        CalendarMonth month,
        int daysInMonth,
        int firstWeekdayIndex
) {
    public MonthView {
        if (year < 1) {
            throw new IllegalArgumentException("Year must be at least 1.");
        }

        if (month == null) {
            throw new IllegalArgumentException("Month cannot be null.");
        }

        // Called only for its validation of monthIndex; the returned month is not used.
        CalendarMonth.byIndex(monthIndex);

        if (daysInMonth != month.days()) {
            throw new IllegalArgumentException("Month length does not match month.");
        }

        if (firstWeekdayIndex < 0 || firstWeekdayIndex >= Weekday.values().length) {
            throw new IllegalArgumentException("First weekday index must be between 0 and 6.");
        }
    }

    public static MonthView of(int year, int monthIndex) {
        CalendarMonth month = CalendarMonth.byIndex(monthIndex);
        return new MonthView(
                year,
                monthIndex,
                month,
                month.days(),
                CalendarSystem.firstWeekdayIndexOfMonth(year, monthIndex)
        );
    }

    public String title() {
        return month.displayName() + ", Year " + year;
    }

    /**
     * Recomputes the whole date, including weekday and day of year, through the absolute day
     * number.
     */
    public CalendarDate dateForDay(int dayOfMonth) {
        return CalendarSystem.dateFromDate(year, monthIndex, dayOfMonth);
    }
}
