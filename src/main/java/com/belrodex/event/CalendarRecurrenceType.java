/*
 * Repetition kinds; AddCalendarEventPayload sends these as ordinals, so constant order matters.
 */
package com.belrodex.event;

public enum CalendarRecurrenceType {
    NONE,
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY
}
