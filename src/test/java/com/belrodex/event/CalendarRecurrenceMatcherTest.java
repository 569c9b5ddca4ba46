/*
 * Tests whether recurring events fall on given dates for each recurrence type, counting days,
 * weeks, months or years from the start date and rejecting everything before it.
 */
package com.belrodex.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belrodex.calendar.CalendarSystem;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Every event here starts on January 31 of year 2, a Thursday.
 */
class CalendarRecurrenceMatcherTest {
    private static CalendarEvent startingJanuary31(CalendarRecurrenceType type, int interval) {
        return new CalendarEvent("id", "Fair", "", 2, 0, 31, "minecraft:paper", CalendarEventType.MARKET,
                new CalendarRecurrenceRule(type, interval));
    }

    /**
     * Lists which of the given dates, as year, month index and day, the event falls on.
     */
    private static List<Boolean> occurs(CalendarEvent event, int[]... dates) {
        return Arrays.stream(dates)
                .map(date -> CalendarRecurrenceMatcher.occursOn(event, CalendarSystem.dateFromDate(date[0], date[1], date[2])))
                .toList();
    }

    @Test
    void noRecurrenceMatchesOnlyTheStart() {
        // A non-repeating event matches its start date only, not the same date a year on.
        assertEquals(List.of(true, false),
                occurs(startingJanuary31(CalendarRecurrenceType.NONE, 1), new int[] {2, 0, 31}, new int[] {3, 0, 31}));
    }

    @Test
    void dailyAndWeeklyCountDaysAcrossMonths() {
        // Every 3 days from January 31: February 3 and 6 are 3 and 6 days on, February 4 is 4.
        assertEquals(List.of(true, false, true),
                occurs(startingJanuary31(CalendarRecurrenceType.DAILY, 3), new int[] {2, 1, 3}, new int[] {2, 1, 4}, new int[] {2, 1, 6}));
        // Every 2 weeks: February 7 is one week on and February 15 a Friday, while the 14th and
        // 28th are two and four weeks on.
        assertEquals(List.of(false, true, false, true),
                occurs(startingJanuary31(CalendarRecurrenceType.WEEKLY, 2),
                        new int[] {2, 1, 7}, new int[] {2, 1, 14}, new int[] {2, 1, 15}, new int[] {2, 1, 28}));
        // The weekday in the text comes from the start date.
        assertEquals("Repeats every 2 weeks on Thursday",
                startingJanuary31(CalendarRecurrenceType.WEEKLY, 2).recurrence().displayName(startingJanuary31(CalendarRecurrenceType.WEEKLY, 2)));
    }

    @Test
    void monthlyNeedsTheSameDayAndYearlyTheSameDate() {
        // February 28 and April 30 are no 31st, and August is seven months on.
        assertEquals(List.of(false, true, false, true, false),
                occurs(startingJanuary31(CalendarRecurrenceType.MONTHLY, 2),
                        new int[] {2, 1, 28}, new int[] {2, 2, 31}, new int[] {2, 3, 30}, new int[] {2, 4, 31}, new int[] {2, 7, 31}));
        // Every 3 years on January 31: years 5 and 8 match, year 3 is only one year on, and
        // February 28 is the wrong date.
        assertEquals(List.of(false, true, false, true),
                occurs(startingJanuary31(CalendarRecurrenceType.YEARLY, 3),
                        new int[] {3, 0, 31}, new int[] {5, 0, 31}, new int[] {5, 1, 28}, new int[] {8, 0, 31}));
    }

    @Test
    void datesBeforeTheStartNeverMatch() {
        for (CalendarRecurrenceType type : CalendarRecurrenceType.values()) {
            // January 24 of year 2 is a Thursday a week early and January 31 of year 1 the same
            // date a year early, so each type's arithmetic alone could match them.
            assertEquals(List.of(false, false),
                    occurs(startingJanuary31(type, 1), new int[] {2, 0, 24}, new int[] {1, 0, 31}), type.name());
        }
    }
}
