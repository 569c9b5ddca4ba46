/*
 * Immutable calendar date whose constructor rejects impossible values. Every instance has a year
 * of at least 1, a month index accepted by CalendarMonth.byIndex, a day inside that month, a day
 * of year from 1 to 365 and a non-null weekday.
 */
package com.belrodex.calendar;

public record CalendarDate(int year, int monthIndex, int dayOfMonth, int dayOfYear, Weekday weekday) {
    public CalendarDate {
        if (year < 1) {
            throw new IllegalArgumentException("Year must be at least 1.");
        }

        CalendarMonth month = CalendarMonth.byIndex(monthIndex);
        if (dayOfMonth < 1 || dayOfMonth > month.days()) {
            throw new IllegalArgumentException("Day of month is out of range: " + dayOfMonth);
        }

        // Day of year is range-checked on its own, not against monthIndex and dayOfMonth, so
        // callers must keep them consistent as dateFromWorldDay does.
        if (dayOfYear < 1 || dayOfYear > CalendarSystem.DAYS_PER_YEAR) {
            throw new IllegalArgumentException("Day of year is out of range: " + dayOfYear);
        }

        if (weekday == null) {
            throw new IllegalArgumentException("Weekday cannot be null.");
        }
    }

    public String monthName() {
        return CalendarMonth.byIndex(monthIndex).displayName();
    }

    public String displayName() {
        return weekday.displayName() + ", " + monthName() + " " + dayOfMonth + ", Year " + year;
    }
}
