/*
 * Names the seven weekdays in full and as three-letter labels, and maps a zero-based index,
 * counted from Monday in declaration order, to its constant.
 */
package com.belrodex.calendar;

/**
 * Index 0 is Monday, so the calendar grid's columns 5 and 6 are the weekend.
 */
public enum Weekday {
    MONDAY("Monday", "Mon"),
    TUESDAY("Tuesday", "Tue"),
    WEDNESDAY("Wednesday", "Wed"),
    THURSDAY("Thursday", "Thu"),
    FRIDAY("Friday", "Fri"),
    SATURDAY("Saturday", "Sat"),
    SUNDAY("Sunday", "Sun");

    private final String displayName;
    private final String shortName;

    Weekday(String displayName, String shortName) {
        this.displayName = displayName;
        this.shortName = shortName;
    }

    public String displayName() {
        return displayName;
    }

    public String shortName() {
        return shortName;
    }

    public static Weekday byIndex(int index) {
        Weekday[] weekdays = values();
        // Day counts must be reduced modulo 7 first: 400 % 7 is 1, Tuesday; 7 or a negative index
        // throws.
        if (index < 0 || index >= weekdays.length) {
            throw new IllegalArgumentException("Weekday index is out of range: " + index);
        }

        return weekdays[index];
    }
}
