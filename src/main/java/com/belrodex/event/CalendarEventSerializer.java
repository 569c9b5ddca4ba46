/*
 * Converts CalendarEvent to and from NBT tags for saving, and to and from network buffers. Tag
 * reading is lenient: a missing key takes a default, and an unknown type or recurrence name falls
 * back to OTHER or NONE. Data the event constructor still rejects yields an empty Optional rather
 * than an exception. Buffer reading is strict and positional, so encode and decode must handle the
 * same fields in the same order, and invalid values make decode throw.
 */
package com.belrodex.event;

import com.belrodex.calendar.CalendarMonth;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;

public final class CalendarEventSerializer {
    /**
     * Tag keys; if one is renamed, tags saved under the old key read that field back as its
     * default.
     */
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String DESCRIPTION = "description";
    private static final String YEAR = "year";
    private static final String MONTH_INDEX = "monthIndex";
    private static final String DAY_OF_MONTH = "dayOfMonth";
    private static final String ICON_ITEM_ID = "iconItemId";
    private static final String TYPE = "type";
    private static final String RECURRENCE_TYPE = "recurrenceType";
    private static final String RECURRENCE_INTERVAL = "recurrenceInterval";
    private static final String TITLE_COLOR_RGB = "titleColorRgb";

    private CalendarEventSerializer() {
    }

    public static CompoundTag toTag(CalendarEvent event) {
        CompoundTag tag = new CompoundTag();
        tag.putString(ID, event.id());
        tag.putString(NAME, event.name());
        tag.putString(DESCRIPTION, event.description());
        tag.putInt(YEAR, event.year());
        tag.putInt(MONTH_INDEX, event.monthIndex());
        tag.putInt(DAY_OF_MONTH, event.dayOfMonth());
        tag.putString(ICON_ITEM_ID, event.iconItemId());
        // Enums are stored by name, so reordering constants does not disturb saved tags, while a
        // renamed constant reads back as OTHER or NONE.
        tag.putString(TYPE, event.type().name());
        tag.putString(RECURRENCE_TYPE, event.recurrence().type().name());
        tag.putInt(RECURRENCE_INTERVAL, event.recurrence().interval());
        tag.putInt(TITLE_COLOR_RGB, event.titleColorRgb());
        return tag;
    }

    public static Optional<CalendarEvent> fromTag(CompoundTag tag) {
        try {
            // A missing id becomes empty, which the constructor rejects, so such a tag yields an
            // empty Optional; a missing name falls back to the id.
            String id = getStringOrDefault(tag, ID, "");
            String name = getStringOrDefault(tag, NAME, id);
            String description = getStringOrDefault(tag, DESCRIPTION, "");
            int year = getIntOrDefault(tag, YEAR, 1);
            int monthIndex = getIntOrDefault(tag, MONTH_INDEX, 0);
            CalendarMonth month = CalendarMonth.byIndex(monthIndex);
            int dayOfMonth = getIntOrDefault(tag, DAY_OF_MONTH, 1);
            // Checked here as well as in the constructor; either way an out-of-range day gives an
            // empty Optional.
            if (dayOfMonth < 1 || dayOfMonth > month.days()) {
                return Optional.empty();
            }

            String iconItemId = getStringOrDefault(tag, ICON_ITEM_ID, "minecraft:paper");
            CalendarEventType type = eventTypeOrDefault(getStringOrDefault(tag, TYPE, CalendarEventType.OTHER.name()));
            // The catch in recurrenceOrDefault also covers any IllegalArgumentException from the
            // rule constructor, falling back to NONE.
            CalendarRecurrenceRule recurrence = recurrenceOrDefault(
                    getStringOrDefault(tag, RECURRENCE_TYPE, CalendarRecurrenceType.NONE.name()),
                    getIntOrDefault(tag, RECURRENCE_INTERVAL, CalendarRecurrenceRule.MIN_INTERVAL)
            );
            // Colors outside -1 to 0xFFFFFF are not rejected here; the constructor turns them into
            // the sentinel.
            int titleColorRgb = getIntOrDefault(tag, TITLE_COLOR_RGB, CalendarEvent.USE_TYPE_COLOR);

            return Optional.of(new CalendarEvent(
                    id,
                    name,
                    description,
                    year,
                    monthIndex,
                    dayOfMonth,
                    iconItemId,
                    type,
                    recurrence,
                    titleColorRgb
            ));
        } catch (IllegalArgumentException exception) {
            // Any IllegalArgumentException while reading, including the constructor's checks,
            // becomes an empty Optional.
            return Optional.empty();
        }
    }

    /**
     * writeEnum sends the ordinal, so both sides need the same constant order; the -1 color
     * sentinel still goes out as a VarInt, taking five bytes.
     */
    public static void encode(RegistryFriendlyByteBuf buffer, CalendarEvent event) {
        buffer.writeUtf(event.id());
        buffer.writeUtf(event.name());
        buffer.writeUtf(event.description());
        buffer.writeVarInt(event.year());
        buffer.writeVarInt(event.monthIndex());
        buffer.writeVarInt(event.dayOfMonth());
        buffer.writeUtf(event.iconItemId());
        buffer.writeEnum(event.type());
        buffer.writeEnum(event.recurrence().type());
        buffer.writeVarInt(event.recurrence().interval());
        buffer.writeVarInt(event.titleColorRgb());
    }

    /**
     * Reads fields in exactly the order encode writes them; with no catch here, an invalid id,
     * name, year or day throws IllegalArgumentException to the caller.
     */
    public static CalendarEvent decode(RegistryFriendlyByteBuf buffer) {
        String id = buffer.readUtf();
        String name = buffer.readUtf();
        String description = buffer.readUtf();
        int year = buffer.readVarInt();
        int monthIndex = buffer.readVarInt();
        int dayOfMonth = buffer.readVarInt();
        String iconItemId = buffer.readUtf();
        CalendarEventType type = buffer.readEnum(CalendarEventType.class);
        CalendarRecurrenceType recurrenceType = buffer.readEnum(CalendarRecurrenceType.class);
        int recurrenceInterval = buffer.readVarInt();
        int titleColorRgb = buffer.readVarInt();
        CalendarRecurrenceRule recurrence = new CalendarRecurrenceRule(recurrenceType, recurrenceInterval);

        return new CalendarEvent(
                id,
                name,
                description,
                year,
                monthIndex,
                dayOfMonth,
                iconItemId,
                type,
                recurrence,
                titleColorRgb
        );
    }

    /**
     * contains checks only that the key exists, not its tag type.
     */
    private static String getStringOrDefault(CompoundTag tag, String key, String fallback) {
        return tag.contains(key) ? tag.getString(key) : fallback;
    }

    private static int getIntOrDefault(CompoundTag tag, String key, int fallback) {
        return tag.contains(key) ? tag.getInt(key) : fallback;
    }

    private static CalendarEventType eventTypeOrDefault(String name) {
        try {
            return CalendarEventType.valueOf(name);
        } catch (IllegalArgumentException exception) {
            return CalendarEventType.OTHER;
        }
    }

    private static CalendarRecurrenceRule recurrenceOrDefault(String typeName, int interval) {
        try {
            return new CalendarRecurrenceRule(CalendarRecurrenceType.valueOf(typeName), interval);
        } catch (IllegalArgumentException exception) {
            return CalendarRecurrenceRule.NONE;
        }
    }
}
