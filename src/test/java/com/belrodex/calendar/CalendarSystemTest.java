/*
 * Checks the calendar arithmetic: world days to dates and back, tick times to days, month lengths
 * against the year, the weekday a month grid starts on, and month shifting across year ends.
 */
package com.belrodex.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CalendarSystemTest {
    @Test
    void worldDaysBecomeDatesAndBack() {
        // Day 400 is offset 35 into year 2 after year 1's 365 days, which is day 36; less
        // January's 31 leaves February 5.
        CalendarDate date = CalendarSystem.dateFromWorldDay(400);
        assertEquals(2, date.year());
        assertEquals(36, date.dayOfYear());
        assertEquals(CalendarMonth.FEBRUARY.index(), date.monthIndex());
        assertEquals(5, date.dayOfMonth());
        assertEquals(Weekday.byIndex(400 % 7), date.weekday());
        assertEquals("Tuesday, February 5, Year 2", date.displayName());
        // Takes year, month index and day, so (2, 1, 5) inverts the conversion above.
        assertEquals(400, CalendarSystem.absoluteDayFromDate(2, 1, 5));

        assertEquals(Weekday.MONDAY, CalendarSystem.dateFromWorldDay(0).weekday());
        // Day 364 ends year 1, and 364 % 7 is 0, so it falls on a Monday.
        assertEquals(new CalendarDate(1, 11, 31, 365, Weekday.MONDAY), CalendarSystem.dateFromWorldDay(364));
        // With 24,000 ticks a day, 47,999 is still day 1, and a negative time yields day 0, not
        // -1.
        assertEquals(1, CalendarSystem.worldDayFromDayTime(47_999));
        assertEquals(0, CalendarSystem.worldDayFromDayTime(-5));
    }

    @Test
    void monthsAddUpToTheYear() {
        int days = 0;
        for (CalendarMonth month : CalendarMonth.values()) {
            days += month.days();
        }
        assertEquals(CalendarSystem.DAYS_PER_YEAR, days);
        assertEquals(12, CalendarMonth.values().length);
        assertThrows(IllegalArgumentException.class, () -> CalendarMonth.byIndex(12));
        assertThrows(IllegalArgumentException.class, () -> CalendarMonth.byIndex(-1));
        // February is always 28 days, so day 29 of month index 1 is invalid.
        assertEquals(false, CalendarSystem.isValidDate(1, 1, 29));
    }

    @Test
    void monthViewStartsOnTheRightWeekday() {
        MonthView february = MonthView.of(1, 1);
        assertEquals(28, february.daysInMonth());
        // January has 31 days, so February of year 1 starts three weekdays after Monday.
        assertEquals(3, february.firstWeekdayIndex());
        assertEquals(Weekday.THURSDAY, february.dateForDay(1).weekday());
        assertEquals("February, Year 1", february.title());
        // Year 2 begins on world day 365, and 365 % 7 is 1.
        assertEquals(1, CalendarSystem.firstWeekdayIndexOfMonth(2, 0));
    }

    @Test
    void shiftMonthRollsOverYearEndsAndClampsAtYearOne() {
        assertEquals(new MonthYear(2, 0), CalendarSystem.shiftMonth(1, 11, 1));
        assertEquals(new MonthYear(1, 11), CalendarSystem.shiftMonth(2, 0, -1));
        assertEquals(new MonthYear(1, 10), CalendarSystem.shiftMonth(2, 1, -3));
        // Five months back from March of year 1 would pass the start of year 1, so the result
        // clamps to January of year 1.
        assertEquals(new MonthYear(1, 0), CalendarSystem.shiftMonth(1, 2, -5));
        assertEquals(1, CalendarSystem.monthsBetween(1, 11, 2, 0));
    }
}
