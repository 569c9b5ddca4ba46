package com.belrodex.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class CalendarEventValidationTest {
    private static String error(String id, String name, String description, int year, int monthIndex, int day,
                                int interval, int color) {
        CalendarEventValidation.Result result = CalendarEventValidation.validate(id, name, description, year,
                monthIndex, day, "minecraft:bell", CalendarEventType.MARKET, CalendarRecurrenceType.DAILY, interval, color);
        assertFalse(result.successful());
        return result.errorMessage().getString();
    }

    @Test
    void eachInvalidFieldGetsItsMessage() {
        assertEquals("Event name cannot be empty.", error("id", "   ", "", 1, 0, 1, 1, -1));
        assertEquals("Event name must be 80 characters or fewer.", error("id", "n".repeat(81), "", 1, 0, 1, 1, -1));
        assertEquals("Description is too long.", error("id", "Fair", "d" + "\t".repeat(250) + "d", 1, 0, 1, 1, -1));
        assertEquals("Description has too many lines.", error("id", "Fair", "line\n".repeat(12) + "line", 1, 0, 1, 1, -1));
        assertEquals("Invalid date.", error("id", "Fair", "", 0, 0, 1, 1, -1));
        assertEquals("Invalid date.", error("id", "Fair", "", 1, 12, 1, 1, -1));
        assertEquals("Invalid date.", error("id", "Fair", "", 1, 1, 29, 1, -1));
        assertEquals("Invalid recurrence interval.", error("id", "Fair", "", 1, 0, 1, 0, -1));
        assertEquals("Invalid recurrence interval.", error("id", "Fair", "", 1, 0, 1, 101, -1));
        assertEquals("Invalid title color.", error("id", "Fair", "", 1, 0, 1, 1, -2));
        assertEquals("Invalid title color.", error("id", "Fair", "", 1, 0, 1, 1, 0x1000000));
        assertEquals("Invalid calendar event.", error(" ", "Fair", "", 1, 0, 1, 1, -1));
    }

    @Test
    void valuesAreNormalisedRatherThanRejected() {
        CalendarEvent event = CalendarEventValidation.validate("id", "  " + "n".repeat(80) + " ", "\r\n a\r\nb\tc\u0007\n\n",
                1, 1, 28, "Not An Id!", null, null, 5, -1).event();
        assertEquals("n".repeat(80), event.name());
        assertEquals("a\nb    c", event.description());
        assertEquals("minecraft:paper", event.iconItemId());
        assertEquals(CalendarEventType.OTHER, event.type());
        assertEquals(CalendarRecurrenceRule.NONE, event.recurrence());

        CalendarEvent weekly = CalendarEventValidation.validate("id", "Fair", "", 1, 0, 1, " minecraft:" + "i".repeat(120),
                CalendarEventType.FESTIVAL, CalendarRecurrenceType.WEEKLY, 3, 0xFFFFFF).event();
        assertEquals("minecraft:paper", weekly.iconItemId());
        assertEquals(new CalendarRecurrenceRule(CalendarRecurrenceType.WEEKLY, 3), weekly.recurrence());
        assertEquals(0xFFFFFF, weekly.titleColorRgb());
        assertEquals("minecraft:emerald", CalendarEventValidation.validate("id", "Fair", "", 1, 0, 1, " minecraft:emerald ",
                null, null, 1, -1).event().iconItemId());
    }
}
