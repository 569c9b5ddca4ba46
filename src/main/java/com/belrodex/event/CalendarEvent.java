/*
 * Immutable record of one calendar event: identity, text, start date, icon, type, recurrence and
 * optional title color. The two shorter constructors fill in no recurrence and the type-color
 * sentinel, then chain to the full one. That constructor rejects a blank id or name, a year below
 * 1 or a day outside the month, and quietly normalizes the remaining fields. startDate turns the
 * stored year, month and day into a CalendarDate.
 */
package com.belrodex.event;

import com.belrodex.calendar.CalendarDate;
import com.belrodex.calendar.CalendarMonth;
import com.belrodex.calendar.CalendarSystem;

public record CalendarEvent(
        String id,
        String name,
        String description,
        int year,
        int monthIndex,
        int dayOfMonth,
        String iconItemId,
        CalendarEventType type,
        CalendarRecurrenceRule recurrence,
        int titleColorRgb
) {
    /**
     * Sentinel title color meaning no explicit RGB; it is the default and the lower bound of
     * accepted colors.
     */
    public static final int USE_TYPE_COLOR = -1;

    public CalendarEvent(
            String id,
            String name,
            String description,
            int year,
            int monthIndex,
            int dayOfMonth,
            String iconItemId,
            CalendarEventType type
    ) {
        this(id, name, description, year, monthIndex, dayOfMonth, iconItemId, type, CalendarRecurrenceRule.NONE);
    }

    public CalendarEvent(
            String id,
            String name,
            String description,
            int year,
            int monthIndex,
            int dayOfMonth,
            String iconItemId,
            CalendarEventType type,
            CalendarRecurrenceRule recurrence
    ) {
        this(id, name, description, year, monthIndex, dayOfMonth, iconItemId, type, recurrence, USE_TYPE_COLOR);
    }

    /**
     * Hard errors throw IllegalArgumentException; softer problems are repaired in place.
     */
    public CalendarEvent(
            String id,
            String name,
            String description,
            int year,
            int monthIndex,
            int dayOfMonth,
            String iconItemId,
            CalendarEventType type,
            CalendarRecurrenceRule recurrence,
            int titleColorRgb
    ) {
        if (id == null || id.isBlank()) {
            throw new IllegalArgumentException("Event id cannot be blank.");
        }
        if (name == null || name.isBlank()) {
            throw new IllegalArgumentException("Event name cannot be blank.");
        }
        if (year < 1) {
            throw new IllegalArgumentException("Event year must be at least 1.");
        }

        // The month is looked up before the day check because the day limit depends on that
        // month's length.
        CalendarMonth month = CalendarMonth.byIndex(monthIndex);
        if (dayOfMonth < 1 || dayOfMonth > month.days()) {
            throw new IllegalArgumentException("Event day is out of range for " + month.displayName() + ": " + dayOfMonth);
        }

        if (iconItemId == null || iconItemId.isBlank()) {
            iconItemId = "minecraft:paper";
        }

        // Stored in the same normalized form the validator and text wrapper use, and normalizing
        // it again changes nothing.
        description = CalendarEventValidation.normalizeDescription(description);
        type = type == null ? CalendarEventType.OTHER : type;
        recurrence = recurrence == null ? CalendarRecurrenceRule.NONE : recurrence;
        // Out-of-range colors are replaced, not rejected: 0x1000000 or -5 both become -1.
        if (titleColorRgb < USE_TYPE_COLOR || titleColorRgb > CalendarEventValidation.MAX_TITLE_COLOR_RGB) {
            titleColorRgb = USE_TYPE_COLOR;
        }

        // The fields take the adjusted parameter values, so the normalized forms are what the
        // record stores and compares in equals.
        this.id = id;
        this.name = name;
        this.description = description;
        this.year = year;
        this.monthIndex = monthIndex;
        this.dayOfMonth = dayOfMonth;
        this.iconItemId = iconItemId;
        this.type = type;
        this.recurrence = recurrence;
        this.titleColorRgb = titleColorRgb;
    }

    public CalendarDate startDate() {
        return CalendarSystem.dateFromDate(year, monthIndex, dayOfMonth);
    }
}
