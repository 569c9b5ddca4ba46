/*
 * Builds the colored chat text used to show calendar events, their types, dates, descriptions and
 * recurrence, and chooses the RGB color for each. Every text helper ends in colored, which wraps
 * plain text in a literal component styled with one color. An event's own title color is used
 * unless it equals the USE_TYPE_COLOR marker, in which case the color comes from its type. A null
 * type is treated as OTHER.
 */
package com.belrodex.util;

import com.belrodex.calendar.CalendarDate;
import com.belrodex.event.CalendarEvent;
import com.belrodex.event.CalendarEventOccurrence;
import com.belrodex.event.CalendarEventType;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class CalendarTextStyles {
    public static final int TYPE_LABEL_RGB = 0xB88A3A;
    public static final int DATE_RGB = 0x8A6A45;
    public static final int DESCRIPTION_RGB = 0x6B5134;

    private CalendarTextStyles() {
    }

    public static int colorForEvent(CalendarEvent event) {
        // USE_TYPE_COLOR is a marker, not a color, so only a value other than it counts as an
        // explicit title color.
        if (event.titleColorRgb() != CalendarEvent.USE_TYPE_COLOR) {
            return event.titleColorRgb();
        }

        return defaultColorForType(event.type());
    }

    public static int argbForEvent(CalendarEvent event) {
        // Setting the top byte to 0xFF makes the color fully opaque, e.g. 0x55FF55 becomes
        // 0xFF55FF55.
        return 0xFF000000 | colorForEvent(event);
    }

    public static int argbForType(CalendarEventType type) {
        return 0xFF000000 | defaultColorForType(type);
    }

    public static int defaultColorForType(CalendarEventType type) {
        // Mapping null to OTHER first keeps the enum switch from throwing a NullPointerException.
        return switch (type == null ? CalendarEventType.OTHER : type) {
            case FESTIVAL -> 0xFFD700;
            case MARKET -> 0x55FF55;
            case TOURNAMENT -> 0xFF5555;
            case POLITICAL -> 0x55FFFF;
            case RELIGIOUS -> 0xAA55FF;
            case OTHER -> 0xFFFFFF;
        };
    }

    public static Component eventTitle(CalendarEvent event) {
        return colored(event.name(), colorForEvent(event));
    }

    public static Component eventTypeLabel(CalendarEventType type) {
        return colored(formatType(type), defaultColorForType(type));
    }

    public static Component recurrenceSummary(CalendarEventOccurrence occurrence) {
        // The recurrence is passed its own event to build the name, and a period is added to end
        // the sentence.
        return muted(occurrence.event().recurrence().displayName(occurrence.event()) + ".");
    }

    public static Component dateLine(CalendarDate date) {
        return colored(date.displayName(), DATE_RGB);
    }

    public static Component descriptionLine(String description) {
        return colored(description, DESCRIPTION_RGB);
    }

    public static Component muted(String text) {
        // Muted text reuses the date color rather than a separate constant.
        return colored(text, DATE_RGB);
    }

    public static MutableComponent colored(String text, int colorRgb) {
        return Component.literal(text).withStyle(style -> style.withColor(colorRgb));
    }

    public static String formatType(CalendarEventType type) {
        CalendarEventType safeType = type == null ? CalendarEventType.OTHER : type;
        // TOURNAMENT becomes "tournament" and then "Tournament".
        String lower = safeType.name().toLowerCase();
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }
}
