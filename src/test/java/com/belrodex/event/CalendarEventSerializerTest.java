/*
 * Tests both storage forms of a calendar event: the NBT tag, which fills defaults and turns
 * unreadable entries into an empty Optional, and the network buffer, which must round-trip exactly
 * and throws on invalid data.
 */
package com.belrodex.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.Unpooled;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

class CalendarEventSerializerTest {
    /**
     * Every field differs from the defaults, with a two-line description, a monthly rule every 3
     * and a set colour, so any field a round trip loses fails the equality.
     */
    private static final CalendarEvent EVENT = new CalendarEvent("harvest", "Harvest Fair", "Line one\nLine two", 3, 4, 31,
            "minecraft:bell", CalendarEventType.RELIGIOUS, new CalendarRecurrenceRule(CalendarRecurrenceType.MONTHLY, 3), 0x123456);

    private static CompoundTag tag(String key, String value) {
        CompoundTag tag = new CompoundTag();
        tag.putString(key, value);
        return tag;
    }

    @Test
    void tagAndBufferKeepEveryField() {
        assertEquals(Optional.of(EVENT), CalendarEventSerializer.fromTag(CalendarEventSerializer.toTag(EVENT)));

        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        CalendarEventSerializer.encode(buffer, EVENT);
        assertEquals(EVENT, CalendarEventSerializer.decode(buffer));
        // Nothing may be left unread, so decode must consume exactly what encode wrote.
        assertEquals(0, buffer.readableBytes());
    }

    @Test
    void partialTagsGetDefaultsAndUnknownNamesFallBack() {
        // With only an id, the name copies the id and the date, icon and type default to year 1,
        // January 1, paper and OTHER.
        assertEquals(Optional.of(new CalendarEvent("solo", "solo", "", 1, 0, 1, "minecraft:paper", CalendarEventType.OTHER)),
                CalendarEventSerializer.fromTag(tag("id", "solo")));

        CompoundTag unknownNames = CalendarEventSerializer.toTag(EVENT);
        // Unknown enum names fall back to OTHER and NONE instead of dropping the event.
        unknownNames.putString("type", "PARADE");
        unknownNames.putString("recurrenceType", "HOURLY");
        CalendarEvent event = CalendarEventSerializer.fromTag(unknownNames).orElseThrow();
        assertEquals(CalendarEventType.OTHER, event.type());
        assertEquals(CalendarRecurrenceRule.NONE, event.recurrence());
    }

    @Test
    void unreadableTagsAreDroppedButBadBuffersThrow() {
        assertEquals(Optional.empty(), CalendarEventSerializer.fromTag(new CompoundTag()));
        CompoundTag badMonth = tag("id", "x");
        badMonth.putInt("monthIndex", 12);
        CompoundTag badDay = tag("id", "x");
        badDay.putInt("monthIndex", 1);
        badDay.putInt("dayOfMonth", 29);
        CompoundTag yearAsText = tag("id", "x");
        // A year stored as text rather than a number counts as unreadable.
        yearAsText.putString("year", "5");
        CompoundTag blankName = tag("id", "x");
        blankName.putString("name", " ");
        for (CompoundTag tag : new CompoundTag[] {badMonth, badDay, yearAsText, blankName}) {
            assertEquals(Optional.empty(), CalendarEventSerializer.fromTag(tag));
        }

        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // The fields follow the buffer layout with an impossible January 32, so decode throws
        // rather than returning a value.
        buffer.writeUtf("x").writeUtf("Name").writeUtf("").writeVarInt(1).writeVarInt(0).writeVarInt(32);
        buffer.writeUtf("minecraft:paper").writeVarInt(0).writeVarInt(0).writeVarInt(1).writeVarInt(-1);
        assertThrows(IllegalArgumentException.class, () -> CalendarEventSerializer.decode(buffer));
    }
}
