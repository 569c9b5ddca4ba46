/*
 * Serves a fixed in-memory list of sample events through the same provider interface the
 * saved-data provider implements. Month queries walk each day of the month and collect the
 * per-date results. Each per-date query tests every sample event with CalendarRecurrenceMatcher
 * and wraps each hit with the queried date. The class has one shared instance and no mutable
 * state.
 */
package com.belrodex.event;

import com.belrodex.calendar.CalendarDate;
import com.belrodex.calendar.CalendarMonth;
import com.belrodex.calendar.CalendarSystem;

import java.util.ArrayList;
import java.util.List;

public final class DemoCalendarEvents implements CalendarEventProvider {

    /**
     * The single shared instance; the private constructor keeps other code from creating more.
     */
    public static final DemoCalendarEvents INSTANCE = new DemoCalendarEvents();

    /**
     * Built once with List.of, so the list cannot be changed. Only the first two entries pass an
     * explicit recurrence rule, yearly with interval 1 and weekly with interval 2; the others use
     * the constructor that takes no rule.
     */
    private static final List<CalendarEvent> EVENTS = List.of(
            new CalendarEvent(
                    "city_anniversary",
                    "City Anniversary",
                    "A celebration of the city's founding.",
                    1,
                    0,
                    12,
                    "minecraft:firework_rocket",
                    CalendarEventType.FESTIVAL,
                    new CalendarRecurrenceRule(CalendarRecurrenceType.YEARLY, 1)
            ),
            new CalendarEvent(
                    "council_session",
                    "Council Session",
                    "A recurring council session.",
                    1,
                    0,
                    15,
                    "minecraft:bell",
                    CalendarEventType.POLITICAL,
                    new CalendarRecurrenceRule(CalendarRecurrenceType.WEEKLY, 2)
            ),
            new CalendarEvent(
                    "market_day",
                    "Market Day",
                    "Traders gather to sell goods.",
                    1,
                    0,
                    17,
                    "minecraft:emerald",
                    CalendarEventType.MARKET
            ),
            new CalendarEvent(
                    "winter_tournament",
                    "Winter Tournament",
                    "A public combat tournament.",
                    1,
                    0,
                    20,
                    "minecraft:iron_sword",
                    CalendarEventType.TOURNAMENT
            ),
            new CalendarEvent(
                    "founders_feast",
                    "Founders Feast",
                    "A feast honoring the first settlers.",
                    1,
                    0,
                    25,
                    "minecraft:cake",
                    CalendarEventType.FESTIVAL
            ),
            new CalendarEvent(
                    "mayor_speech",
                    "Mayor Speech",
                    "The mayor addresses the city.",
                    1,
                    0,
                    12,
                    "minecraft:bell",
                    CalendarEventType.POLITICAL
            ),
            new CalendarEvent(
                    "fireworks_show",
                    "Fireworks Show",
                    "Fireworks after sunset.",
                    1,
                    0,
                    12,
                    "minecraft:firework_rocket",
                    CalendarEventType.FESTIVAL
            )
    );

    private DemoCalendarEvents() {}

    /**
     * Returns the same unmodifiable list on every call, so callers can read the samples but cannot
     * add or remove entries.
     */
    public static List<CalendarEvent> starterEvents() {
        return EVENTS;
    }

    @Override
    public List<CalendarEventOccurrence> getOccurrencesForMonth(int year, int monthIndex) {
        // A mutable list is used because the results for each day are appended one after another.
        List<CalendarEventOccurrence> occurrences = new ArrayList<>();
        CalendarMonth month = CalendarMonth.byIndex(monthIndex);

        // Days run from 1 to the day count CalendarMonth gives for this index, so results come out
        // in day order, and within a day in list order.
        for (int day = 1; day <= month.days(); day++) {
            occurrences.addAll(getOccurrencesForDate(year, monthIndex, day));
        }

        return occurrences;
    }

    @Override
    public List<CalendarEventOccurrence> getOccurrencesForDate(int year, int monthIndex, int dayOfMonth) {
        // The target date is built once and shared by every event test for this day.
        CalendarDate targetDate = CalendarSystem.dateFromDate(year, monthIndex, dayOfMonth);

        // Stream.toList returns an unmodifiable list; it is empty when no sample event matches the
        // date.
        return EVENTS.stream()
                .filter(event -> CalendarRecurrenceMatcher.occursOn(event, targetDate))
                .map(event -> toOccurrence(event, targetDate))
                .toList();
    }

    /**
     * The occurrence pairs the event with the queried date rather than its start date, so a
     * repeating event appears once on each matching day.
     */
    private CalendarEventOccurrence toOccurrence(CalendarEvent event, CalendarDate date) {
        return new CalendarEventOccurrence(event, date);
    }
}
