/*
 * Answers calendar queries from the events stored in CalendarEventSavedData, using the same
 * day-by-day walk and recurrence matching as the demo provider. The stored events are read again
 * on each date query, so changes made through the saved data show up in the next query without
 * rebuilding this provider.
 */
package com.belrodex.event;

import com.belrodex.calendar.CalendarDate;
import com.belrodex.calendar.CalendarMonth;
import com.belrodex.calendar.CalendarSystem;
import com.belrodex.storage.CalendarEventSavedData;

import java.util.ArrayList;
import java.util.List;

public class ServerCalendarEventProvider implements CalendarEventProvider {

    private final CalendarEventSavedData savedData;

    public ServerCalendarEventProvider(CalendarEventSavedData savedData) {
        this.savedData = savedData;
    }

    @Override
    public List<CalendarEventOccurrence> getOccurrencesForMonth(int year, int monthIndex) {
        List<CalendarEventOccurrence> occurrences = new ArrayList<>();

        CalendarMonth month = CalendarMonth.byIndex(monthIndex);

        // Each day reads the stored events again and tests them all, so one month query makes days
        // times events matcher calls.
        for (int day = 1; day <= month.days(); day++) {
            occurrences.addAll(getOccurrencesForDate(year, monthIndex, day));
        }

        return occurrences;
    }

    @Override
    public List<CalendarEventOccurrence> getOccurrencesForDate(int year, int monthIndex, int dayOfMonth) {
        CalendarDate targetDate = CalendarSystem.dateFromDate(year, monthIndex, dayOfMonth);

        return savedData.events()
                .stream()
                .filter(event -> CalendarRecurrenceMatcher.occursOn(event, targetDate))
                .map(event -> toOccurrence(event, targetDate))
                .toList();
    }

    private CalendarEventOccurrence toOccurrence(CalendarEvent event, CalendarDate date) {
        return new CalendarEventOccurrence(event, date);
    }
}
