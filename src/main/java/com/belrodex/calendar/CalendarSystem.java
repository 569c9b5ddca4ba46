/*
 * Converts between world time and a fixed calendar of 365-day years and 12 months, with world day
 * 0 as the first day of Year 1. Ticks become world days, and world days become CalendarDate values
 * by walking the month lengths. Dates turn back into zero-based absolute days the same way, and
 * these feed weekday lookups and month shifting.
 */
package com.belrodex.calendar;

public final class CalendarSystem {
    public static final long TICKS_PER_DAY = 24000L;
    public static final int DAYS_PER_YEAR = 365;
    public static final int MONTHS_PER_YEAR = 12;

    private CalendarSystem() {
    }

    /**
     * floorDiv rounds negative times down and max clamps them to day 0; for example, 50000 ticks
     * gives day 2.
     */
    public static long worldDayFromDayTime(long dayTime) {
        return Math.max(0L, Math.floorDiv(dayTime, TICKS_PER_DAY));
    }

    public static CalendarDate dateFromWorldDay(long worldDay) {
        long clampedWorldDay = Math.max(0L, worldDay);
        // Example: world day 400 gives year 400 / 365 + 1 = 2 and zero-based day 35, and the loop
        // below subtracts month lengths until the remainder fits a month. The weekday is world day
        // mod weekday count, so day 0 is weekday index 0.
        int year = Math.toIntExact(Math.floorDiv(clampedWorldDay, DAYS_PER_YEAR) + 1L);
        int dayOfYearZeroBased = Math.floorMod(clampedWorldDay, DAYS_PER_YEAR);

        int remainingDay = dayOfYearZeroBased;
        for (CalendarMonth month : CalendarMonth.values()) {
            if (remainingDay < month.days()) {
                return new CalendarDate(
                        year,
                        month.index(),
                        remainingDay + 1,
                        dayOfYearZeroBased + 1,
                        Weekday.byIndex(Math.toIntExact(Math.floorMod(clampedWorldDay, Weekday.values().length)))
                );
            }

            remainingDay -= month.days();
        }

        // Reached only if the month lengths add up to fewer days than DAYS_PER_YEAR.
        throw new IllegalStateException("Unable to resolve calendar date for world day " + worldDay);
    }

    public static CalendarDate dateFromDate(int year, int monthIndex, int dayOfMonth) {
        return dateFromWorldDay(absoluteDayFromDate(year, monthIndex, dayOfMonth));
    }

    public static CalendarDate dateFromDateParts(int year, int monthIndex, int dayOfMonth) {
        return dateFromDate(year, monthIndex, dayOfMonth);
    }

    public static boolean isValidDate(int year, int monthIndex, int dayOfMonth) {
        if (year < 1) {
            return false;
        }

        try {
            CalendarMonth month = CalendarMonth.byIndex(monthIndex);
            return dayOfMonth >= 1 && dayOfMonth <= month.days();
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }

    /**
     * Returns a signed count; Year 1 month 10 to Year 2 month 1 gives 12 + 1 - 10 = 3. Building
     * MonthYear values validates both ends first.
     */
    public static int monthsBetween(int startYear, int startMonthIndex, int endYear, int endMonthIndex) {
        MonthYear start = new MonthYear(startYear, startMonthIndex);
        MonthYear end = new MonthYear(endYear, endMonthIndex);
        return (end.year() - start.year()) * MONTHS_PER_YEAR + end.monthIndex() - start.monthIndex();
    }

    public static int absoluteDayFromDate(int year, int monthIndex, int dayOfMonth) {
        if (year < 1) {
            throw new IllegalArgumentException("Year must be at least 1.");
        }

        CalendarMonth targetMonth = CalendarMonth.byIndex(monthIndex);
        if (dayOfMonth < 1 || dayOfMonth > targetMonth.days()) {
            throw new IllegalArgumentException("Day of month is out of range: " + dayOfMonth);
        }

        int absoluteDay = (year - 1) * DAYS_PER_YEAR;
        for (CalendarMonth month : CalendarMonth.values()) {
            if (month.index() >= monthIndex) {
                break;
            }
            absoluteDay += month.days();
        }

        return absoluteDay + dayOfMonth - 1;
    }

    public static int firstWeekdayIndexOfMonth(int year, int monthIndex) {
        return Math.floorMod(absoluteDayFromDate(year, monthIndex, 1), Weekday.values().length);
    }

    public static MonthYear shiftMonth(int year, int monthIndex, int offset) {
        MonthYear current = new MonthYear(year, monthIndex);
        // Flattens to a zero-based month count from Year 1's first month; Year 1 month 11 plus 1
        // gives 12, which is Year 2 month 0. Offsets reaching before Year 1 clamp to its first
        // month.
        int totalMonths = (current.year() - 1) * MONTHS_PER_YEAR + current.monthIndex() + offset;
        if (totalMonths < 0) {
            totalMonths = 0;
        }

        return new MonthYear(totalMonths / MONTHS_PER_YEAR + 1, totalMonths % MONTHS_PER_YEAR);
    }
}
