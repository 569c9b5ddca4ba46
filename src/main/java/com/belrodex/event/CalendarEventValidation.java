/*
 * Turns raw editor input into a CalendarEvent, reporting the first problem as a chat Component in
 * Result instead of throwing. validate trims and limits the name, normalizes and limits the
 * description, and checks the date, recurrence interval and title color. It swaps an unusable icon
 * id for paper. normalizeDescription and lineCount are public, so the same rules apply where
 * descriptions are stored and displayed.
 */
package com.belrodex.event;

import com.belrodex.calendar.CalendarMonth;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class CalendarEventValidation {
    public static final int MAX_NAME_LENGTH = 80;
    public static final int MAX_DESCRIPTION_LENGTH = 1_000;
    public static final int MAX_DESCRIPTION_LINES = 12;
    public static final int MAX_ICON_ITEM_ID_LENGTH = 128;
    public static final int MIN_TITLE_COLOR_RGB = CalendarEvent.USE_TYPE_COLOR;
    /**
     * Largest 24-bit RGB value; with the minimum at -1, the accepted range is the sentinel plus
     * every plain RGB color.
     */
    public static final int MAX_TITLE_COLOR_RGB = 0x00FFFFFF;
    private static final String FALLBACK_ICON_ITEM_ID = "minecraft:paper";

    private CalendarEventValidation() {
    }

    /**
     * Checks run in a fixed order and the first failure returns; the icon id is repaired rather
     * than reported. The id is not checked here, so a blank id surfaces through the constructor
     * catch as the generic error.
     */
    public static Result validate(
            String id,
            String name,
            String description,
            int year,
            int monthIndex,
            int dayOfMonth,
            String iconItemId,
            CalendarEventType type,
            CalendarRecurrenceType recurrenceType,
            int recurrenceInterval,
            int titleColorRgb
    ) {
        String normalizedName = normalize(name);
        if (normalizedName.isEmpty()) {
            return Result.error("Event name cannot be empty.");
        }
        if (normalizedName.length() > MAX_NAME_LENGTH) {
            return Result.error("Event name must be " + MAX_NAME_LENGTH + " characters or fewer.");
        }

        String normalizedDescription = normalizeDescription(description);
        // Limits apply to the normalized text, so a tab counts as four characters and stripped
        // control characters count for nothing.
        if (normalizedDescription.length() > MAX_DESCRIPTION_LENGTH) {
            return Result.error("Description is too long.");
        }
        if (lineCount(normalizedDescription) > MAX_DESCRIPTION_LINES) {
            return Result.error("Description has too many lines.");
        }

        // Every date failure shares one message, so it does not say which part was wrong.
        if (year < 1) {
            return Result.error("Invalid date.");
        }

        CalendarMonth month;
        try {
            month = CalendarMonth.byIndex(monthIndex);
        } catch (IllegalArgumentException exception) {
            return Result.error("Invalid date.");
        }

        if (dayOfMonth < 1 || dayOfMonth > month.days()) {
            return Result.error("Invalid date.");
        }

        // ResourceLocation.tryParse returns null for a malformed id, which also falls back to
        // paper.
        String normalizedIconItemId = normalize(iconItemId);
        if (normalizedIconItemId.isEmpty()
                || normalizedIconItemId.length() > MAX_ICON_ITEM_ID_LENGTH
                || ResourceLocation.tryParse(normalizedIconItemId) == null) {
            normalizedIconItemId = FALLBACK_ICON_ITEM_ID;
        }

        CalendarEventType normalizedType = type == null ? CalendarEventType.OTHER : type;
        CalendarRecurrenceType normalizedRecurrenceType =
                recurrenceType == null ? CalendarRecurrenceType.NONE : recurrenceType;
        // The interval range is enforced even when the recurrence type is NONE.
        if (recurrenceInterval < CalendarRecurrenceRule.MIN_INTERVAL || recurrenceInterval > CalendarRecurrenceRule.MAX_INTERVAL) {
            return Result.error("Invalid recurrence interval.");
        }
        // Same bounds as the constructor, but here an out-of-range color is an error instead of
        // being silently reset.
        if (titleColorRgb < MIN_TITLE_COLOR_RGB || titleColorRgb > MAX_TITLE_COLOR_RGB) {
            return Result.error("Invalid title color.");
        }
        CalendarRecurrenceRule recurrence = new CalendarRecurrenceRule(normalizedRecurrenceType, recurrenceInterval);

        try {
            return Result.success(new CalendarEvent(
                    id,
                    normalizedName,
                    normalizedDescription,
                    year,
                    monthIndex,
                    dayOfMonth,
                    normalizedIconItemId,
                    normalizedType,
                    recurrence,
                    titleColorRgb
            ));
        } catch (IllegalArgumentException exception) {
            return Result.error("Invalid calendar event.");
        }
    }

    private static String normalize(String value) {
        return value == null ? "" : value.trim();
    }

    public static String normalizeDescription(String value) {
        if (value == null) {
            return "";
        }

        // CRLF is replaced before a lone CR, so one Windows line break becomes one newline, not
        // two; e.g. a, CR, LF, tab, b ends up as a, newline, four spaces, b.
        String normalized = value.replace("\r\n", "\n").replace('\r', '\n');
        StringBuilder safeText = new StringBuilder(normalized.length());
        for (int index = 0; index < normalized.length(); index++) {
            char character = normalized.charAt(index);
            if (character == '\n') {
                safeText.append(character);
            } else if (character == '\t') {
                safeText.append("    ");
            } else if (!Character.isISOControl(character)) {
                safeText.append(character);
            }
        }
        // trim also drops leading and trailing blank lines and spaces left after the replacements.
        return safeText.toString().trim();
    }

    /**
     * Counts newlines plus one, so two newlines give three lines; null or empty text counts as
     * zero.
     */
    public static int lineCount(String value) {
        if (value == null || value.isEmpty()) {
            return 0;
        }
        int lines = 1;
        for (int index = 0; index < value.length(); index++) {
            if (value.charAt(index) == '\n') {
                lines++;
            }
        }
        return lines;
    }

    /**
     * Exactly one field is set: success carries the event, error carries the message, and
     * successful tests for the event.
     */
    public record Result(CalendarEvent event, Component errorMessage) {
        static Result success(CalendarEvent event) {
            return new Result(event, null);
        }

        static Result error(String message) {
            return new Result(null, Component.literal(message));
        }

        public boolean successful() {
            return event != null;
        }
    }
}
