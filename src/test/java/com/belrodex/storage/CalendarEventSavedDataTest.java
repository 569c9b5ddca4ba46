/*
 * Tests the saved calendar data: seeding starter events once into a new calendar, reading the
 * seeded flag from a save or inferring it from stored events, and keeping ids unique while unknown
 * ids leave the data unchanged and clean.
 */
package com.belrodex.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belrodex.config.BelroDexConfig;
import com.belrodex.event.CalendarEvent;
import com.belrodex.event.CalendarEventSerializer;
import com.belrodex.event.CalendarEventType;
import com.belrodex.event.DemoCalendarEvents;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CalendarEventSavedDataTest {
    @TempDir
    Path world;

    @BeforeAll
    static void loadDefaultConfig(@TempDir Path config) {
        // Loads the server config spec once before any test touches the saved data.
        BelroDexConfig.SPEC.load(config.resolve("belrodex-server.toml"));
    }

    private static CalendarEvent event(String id, String name) {
        return new CalendarEvent(id, name, "", 1, 0, 1, "minecraft:paper", CalendarEventType.OTHER);
    }

    /**
     * Writes the compound under "data" in the compressed file data/belrodex_events.dat, then has
     * get read it through a new server on the same world folder.
     */
    private CalendarEventSavedData getFromSave(CompoundTag saved) throws IOException {
        CompoundTag root = new CompoundTag();
        root.put("data", saved);
        NbtIo.writeCompressed(root, world.resolve("data/belrodex_events.dat"));
        return CalendarEventSavedData.get(new MinecraftServer(world, text -> { }));
    }

    @Test
    void starterEventsAreSeededOnceIntoAnEmptyCalendar() {
        MinecraftServer server = new MinecraftServer(world, text -> { });
        CalendarEventSavedData data = CalendarEventSavedData.get(server);
        assertEquals(DemoCalendarEvents.starterEvents(), data.events());
        for (CalendarEvent event : DemoCalendarEvents.starterEvents()) {
            data.removeEvent(event.id());
        }
        // A second get stays empty: the starter events are not seeded again.
        assertEquals(0, CalendarEventSavedData.get(server).events().size());
        assertEquals(1, data.save(new CompoundTag(), null).getInt("starterDemoDataSeeded"));
    }

    @Test
    void theSeededFlagIsReadFromTheSaveOrImpliedByEvents() throws IOException {
        CompoundTag seededButEmpty = new CompoundTag();
        seededButEmpty.putInt("starterDemoDataSeeded", 1);
        // A saved flag blocks seeding even when no events are stored.
        assertEquals(0, getFromSave(seededButEmpty).events().size());

        CompoundTag eventsWithoutFlag = new CompoundTag();
        ListTag events = new ListTag();
        events.add(CalendarEventSerializer.toTag(event("mine", "Mine")));
        eventsWithoutFlag.put("events", events);
        CalendarEventSavedData loaded = CalendarEventSavedData.load(eventsWithoutFlag, null);
        // Events without the flag imply seeding already happened; load sets the flag and marks the
        // data dirty so it is written back.
        assertTrue(loaded.isDirty());
        assertEquals(1, loaded.save(new CompoundTag(), null).getInt("starterDemoDataSeeded"));
        // The one stored event is kept and no starter events are added.
        assertEquals(1, loaded.save(new CompoundTag(), null).getList("events", Tag.TAG_COMPOUND).size());
        // A save with neither flag nor events gets the seven starter events.
        assertEquals(7, getFromSave(new CompoundTag()).events().size());
    }

    @Test
    void idsStayUniqueAndUnknownIdsChangeNothing() {
        CalendarEventSavedData data = CalendarEventSavedData.load(new CompoundTag(), null);
        data.addEvent(event("a", "First"));
        data.addEvent(event("b", "Second"));
        // A second event with id "a" is refused rather than replacing the first.
        assertThrows(IllegalArgumentException.class, () -> data.addEvent(event("a", "Again")));
        // Clearing the dirty flag here lets the next checks show that misses change nothing.
        data.setDirty(false);

        assertFalse(data.updateEvent(event("c", "Unknown")));
        assertFalse(data.removeEvent("c"));
        assertFalse(data.isDirty());
        assertEquals(2, data.events().size());

        assertTrue(data.updateEvent(event("a", "Renamed")));
        // An update replaces the event in place, so "a" stays first.
        assertEquals("Renamed", data.events().getFirst().name());
        assertTrue(data.removeEvent("b"));
        assertTrue(data.isDirty());
        assertEquals(1, data.getEvents().size());
    }
}
