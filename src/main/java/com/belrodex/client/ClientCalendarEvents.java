/*
 * Client-side store of calendar events synced from the server, used to find which events fall on a
 * date or within a month. One shared instance holds the list, and replaceEvents swaps its contents
 * wholesale. The query methods test each event against a concrete date with
 * CalendarRecurrenceMatcher.
 */
package com.belrodex.client;

import com.belrodex.calendar.CalendarDate;
import com.belrodex.calendar.CalendarMonth;
import com.belrodex.calendar.CalendarSystem;
import com.belrodex.event.CalendarEvent;
import com.belrodex.event.CalendarEventOccurrence;
import com.belrodex.event.CalendarEventProvider;
import com.belrodex.event.CalendarRecurrenceMatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ClientCalendarEvents implements CalendarEventProvider {
    public static final ClientCalendarEvents INSTANCE = new ClientCalendarEvents();

    private final List<CalendarEvent> events = new ArrayList<>();

    private ClientCalendarEvents() {
    }

    /**
     * Clears before adding so the list mirrors the latest sync exactly; an empty list leaves no
     * events.
     */
    public void replaceEvents(List<CalendarEvent> syncedEvents) {
        events.clear();
        events.addAll(syncedEvents);
    }

    /**
     * Returns a read-only view of the live list rather than a snapshot, so it reflects later
     * replacements.
     */
    public List<CalendarEvent> events() {
        return Collections.unmodifiableList(events);
    }

    @Override
    public List<CalendarEventOccurrence> getOccurrencesForMonth(int year, int monthIndex) {
        List<CalendarEventOccurrence> occurrences = new ArrayList<>();
        CalendarMonth month = CalendarMonth.byIndex(monthIndex);
        // Queries day by day, so occurrences come out ordered by day and, within a day, in list
        // order.
        for (int day = 1; day <= month.days(); day++) {
            occurrences.addAll(getOccurrencesForDate(year, monthIndex, day));
        }

        return occurrences;
    }

    @Override
    public List<CalendarEventOccurrence> getOccurrencesForDate(int year, int monthIndex, int dayOfMonth) {
        CalendarDate date = CalendarSystem.dateFromDate(year, monthIndex, dayOfMonth);
        return events.stream()
                .filter(event -> CalendarRecurrenceMatcher.occursOn(event, date))
                .map(event -> toOccurrence(event, date))
                .toList();
    }

    private CalendarEventOccurrence toOccurrence(CalendarEvent event, CalendarDate date) {
        return new CalendarEventOccurrence(event, date);
    }
}
