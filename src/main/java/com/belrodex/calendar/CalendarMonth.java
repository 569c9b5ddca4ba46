/*
 * Defines a fixed 365-day year with no leap day, each month carrying its display name and length;
 * index() and byIndex() convert between a month and its zero-based position.
 */
package com.belrodex.calendar;

/**
 * The twelve months in index order 0 to 11. Their lengths add up to CalendarSystem.DAYS_PER_YEAR.
 */
public enum CalendarMonth {
    JANUARY("January", 31),
    FEBRUARY("February", 28),
    MARCH("March", 31),
    APRIL("April", 30),
    MAY("May", 31),
    JUNE("June", 30),
    JULY("July", 31),
    AUGUST("August", 31),
    SEPTEMBER("September", 30),
    OCTOBER("October", 31),
    NOVEMBER("November", 30),
    DECEMBER("December", 31);

    private final String displayName;
    private final int days;

    CalendarMonth(String displayName, int days) {
        this.displayName = displayName;
        this.days = days;
    }

    public int index() {
        // The index is the declaration position, so reordering the constants would change which
        // month every index names.
        return ordinal();
    }

    public int days() {
        return days;
    }

    public String displayName() {
        return displayName;
    }

    /**
     * Throws IllegalArgumentException outside 0 to 11; callers catch exactly that.
     */
    public static CalendarMonth byIndex(int index) {
        CalendarMonth[] months = values();
        // months.length is 12, so 12 is refused just as -1 is.
        if (index < 0 || index >= months.length) {
            throw new IllegalArgumentException("Month index is out of range: " + index);
        }

        return months[index];
    }
}
