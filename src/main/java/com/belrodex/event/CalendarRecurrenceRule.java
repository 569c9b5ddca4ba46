/*
 * Holds an event's recurrence kind and step size, normalizing both when the record is built, and
 * builds the English sentence shown for the rule. displayName dispatches on the type and reads the
 * start weekday, the day of month or the month from the event it is given.
 */
package com.belrodex.event;

import com.belrodex.calendar.CalendarMonth;

public record CalendarRecurrenceRule(
        CalendarRecurrenceType type,
        int interval
) {

    public static final int MIN_INTERVAL = 1;
    public static final int MAX_INTERVAL = 100;

    public static final CalendarRecurrenceRule NONE = new CalendarRecurrenceRule(
            CalendarRecurrenceType.NONE,
            MIN_INTERVAL
    );

    /**
     * Out-of-range values are replaced by 1, not clamped: an interval of 0 or 150 both become 1.
     * NONE always carries 1, so any non-repeating rule equals the NONE constant.
     */
    public CalendarRecurrenceRule {
        type = type == null ? CalendarRecurrenceType.NONE : type;

        if (interval < MIN_INTERVAL || interval > MAX_INTERVAL) {
            interval = MIN_INTERVAL;
        }

        if (type == CalendarRecurrenceType.NONE) {
            interval = MIN_INTERVAL;
        }
    }

    public boolean isRecurring() {
        return type != CalendarRecurrenceType.NONE;
    }

    public String displayName(CalendarEvent event) {
        // An interval of 1 picks the singular wording; DAILY with interval 3 yields "Repeats every
        // 3 days".
        return switch (type) {
            case NONE -> "Does not repeat";

            case DAILY -> interval == 1
                    ? "Repeats every day"
                    : "Repeats every " + interval + " days";

            case WEEKLY -> weeklyDisplayName(event);

            case MONTHLY -> interval == 1
                    ? "Repeats every month on day " + event.dayOfMonth()
                    : "Repeats every " + interval + " months on day " + event.dayOfMonth();

            case YEARLY -> yearlyDisplayName(event);
        };
    }

    private String weeklyDisplayName(CalendarEvent event) {
        String weekday = event.startDate().weekday().displayName();

        return interval == 1
                ? "Repeats every week on " + weekday
                : "Repeats every " + interval + " weeks on " + weekday;
    }

    private String yearlyDisplayName(CalendarEvent event) {
        // The month name comes from the event's month index, and the event's day of month is
        // appended after a space.
        CalendarMonth month = CalendarMonth.byIndex(event.monthIndex());
        String monthAndDay = month.displayName() + " " + event.dayOfMonth();

        return interval == 1
                ? "Repeats every year on " + monthAndDay
                : "Repeats every " + interval + " years on " + monthAndDay;
    }
}
