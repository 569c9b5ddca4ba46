/*
 * Pairs an event with a calendar date; the compact constructor throws IllegalArgumentException if
 * either is null.
 */
package com.belrodex.event;

import com.belrodex.calendar.CalendarDate;

public record CalendarEventOccurrence(CalendarEvent event, CalendarDate date) {
    public CalendarEventOccurrence {
        if (event == null) {
            throw new IllegalArgumentException("Event cannot be null.");
        }
        if (date == null) {
            throw new IllegalArgumentException("Date cannot be null.");
        }
    }
}
