/*
 * Month-and-year pair used for month arithmetic; construction requires a year of at least 1 and a
 * month index accepted by CalendarMonth.byIndex.
 */
package com.belrodex.calendar;

public record MonthYear(int year, int monthIndex) {
    public MonthYear {
        if (year < 1) {
            throw new IllegalArgumentException("Year must be at least 1.");
        }

        CalendarMonth.byIndex(monthIndex);
    }

    public CalendarMonth month() {
        return CalendarMonth.byIndex(monthIndex);
    }

    public String title() {
        return month().displayName() + ", Year " + year;
    }
}
