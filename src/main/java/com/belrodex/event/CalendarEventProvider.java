/*
 * Lookup contract giving event occurrences for a whole month or for one day.
 */
package com.belrodex.event;

import java.util.List;

public interface CalendarEventProvider {
    List<CalendarEventOccurrence> getOccurrencesForMonth(int year, int monthIndex);

    List<CalendarEventOccurrence> getOccurrencesForDate(int year, int monthIndex, int dayOfMonth);
}
