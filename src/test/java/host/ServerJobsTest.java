/*
 * Drives the calendar mod end to end through ExampleHost. Each test starts a host on a folder
 * under the temporary worlds directory, sometimes writing the server config first, then feeds it
 * console lines such as ticks, slash commands and op levels. Every line the host prints lands in
 * the shared out list, which the assertions compare. The client's copy of the events is read from
 * ClientCalendarEvents after /calendar edit, and edits go to the server as payloads through
 * PacketDistributor. Restarts stop the host and start again on the same folder, so saved world
 * data and the config file carry over.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belrodex.client.ClientCalendarEvents;
import com.belrodex.event.CalendarEvent;
import com.belrodex.event.CalendarEventType;
import com.belrodex.event.CalendarRecurrenceType;
import com.belrodex.network.AddCalendarEventPayload;
import com.belrodex.network.DeleteCalendarEventPayload;
import com.belrodex.network.UpdateCalendarEventPayload;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerJobsTest {
    /**
     * Every announcement line the player receives begins with this, after the host's own [chat]
     * tag.
     */
    private static final String PREFIX = "[chat] [Minesura Calendar] ";
    /**
     * The number of ticks in one game day; the tick counts below are built from it.
     */
    private static final int DAY = 24000;

    @TempDir
    Path worlds;

    private final List<String> out = new ArrayList<>();

    /**
     * The config is written before the host starts because the host loads server configs in its
     * constructor. A null config leaves any existing file alone, so a restart keeps the earlier
     * settings. Every host in a test prints into the same out list.
     */
    private ExampleHost start(String world, int opLevel, String config) throws IOException {
        Path file = worlds.resolve(world).resolve("serverconfig").resolve("belrodex-server.toml");
        if (config != null) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, config);
        }
        return new ExampleHost(worlds.resolve(world), opLevel, out::add);
    }

    /**
     * Ticks up to the last tick before world day, then clears the output, so the next tick starts
     * that day.
     */
    private void tickToEveOf(ExampleHost host, int worldDay) {
        // For worldDay 11 this runs 263999 ticks. /calendar announce then still reports January
        // 11, and one more tick announces January 12, so worldDay counts from 0.
        host.handle("tick " + (worldDay * DAY - 1));
        out.clear();
    }

    /**
     * Builds an add request with the given name and every other field fixed, so the tests that use
     * it differ only in the name.
     */
    private static AddCalendarEventPayload addPayload(String name) {
        return new AddCalendarEventPayload(name, "Held at the square.", 1, 0, 3, "minecraft:emerald",
                CalendarEventType.MARKET, CalendarRecurrenceType.NONE, 1, -1);
    }

    private static List<String> clientEventNames() {
        return ClientCalendarEvents.INSTANCE.events().stream().map(CalendarEvent::name).toList();
    }

    @Test
    void modStartRegistersConfigItemTabCommandsAndTickListener() throws IOException {
        ExampleHost host = start("world", 4, null);
        // With no config written, the first start creates the file with its defaults.
        assertTrue(Files.readString(worlds.resolve("world/serverconfig/belrodex-server.toml")).contains("seedStarterEvents = true"));

        Item calendar = BuiltInRegistries.ITEM.getOptional(ResourceLocation.fromNamespaceAndPath("belrodex", "calendar")).orElseThrow();
        assertEquals(1, calendar.getDefaultMaxStackSize());
        // The host hands both players the first item the mod put in the tools tab, so this shows
        // that the calendar is that item.
        assertSame(calendar, Minecraft.getInstance().player.getItemInHand(InteractionHand.MAIN_HAND).getItem());

        host.handle("tick 1");
        assertEquals(List.of(PREFIX + "Today is Monday, January 1, Year 1."), out);
        host.handle("/calendar announce");
        assertEquals("[chat] Calendar announcement sent.", out.getLast());
    }

    @Test
    void calendarEditSyncsThenOpensTheEditorForOpsOnly() throws IOException {
        ExampleHost host = start("world", 4, null);
        host.handle("/calendar edit");
        assertEquals("[screen] CalendarScreen", out.getLast());
        assertEquals(7, ClientCalendarEvents.INSTANCE.events().size());
        assertTrue(host.render().drawnText().contains("Edit Mode"));

        // The console source is not a player, so it gets this failure line instead of a screen.
        host.handle("server /calendar edit");
        assertEquals("[console] Only players can open the calendar editor.", out.getLast());

        // At op level 1 the commands' requirement fails, and the dispatcher reports that as an
        // unknown command, once for each of the two lines.
        host.handle("op 1");
        host.handle("/calendar edit");
        host.handle("/calendar announce");
        assertEquals(List.of(
                "[chat] Unknown or incomplete command, see below for error",
                "[chat] Unknown or incomplete command, see below for error"
        ), out.subList(out.size() - 2, out.size()));
    }

    @Test
    void announceSendsTodayAndTomorrow() throws IOException {
        ExampleHost host = start("world", 4, null);
        // The world is still on day index 10, so today is January 11 and tomorrow's three events
        // are listed.
        tickToEveOf(host, 11);
        host.handle("/calendar announce");
        assertEquals(List.of(
                PREFIX + "Today is Thursday, January 11, Year 1.",
                PREFIX + "Tomorrow: City Anniversary, Mayor Speech, Fireworks Show.",
                "[chat] Calendar announcement sent."
        ), out);
    }

    @Test
    void dailyAnnouncementComesOncePerDayAndIsRememberedAcrossRestarts() throws IOException {
        // Only one name is allowed, so the three events of January 12 print as one name and 2
        // more.
        ExampleHost host = start("world", 4, "maxEventsInAnnouncement = 1\n");
        tickToEveOf(host, 11);
        host.handle("tick 1000");
        assertEquals(List.of(
                PREFIX + "Today is Friday, January 12, Year 1.",
                PREFIX + "Events today: City Anniversary, and 2 more...."
        ), out);

        host.stop();
        out.clear();
        host = start("world", 4, null);
        // These 1000 ticks stay inside the day that was already announced before the restart, so
        // nothing prints. A full DAY more reaches the next day.
        host.handle("tick 1000");
        assertEquals(List.of(), out);
        host.handle("tick " + DAY);
        assertEquals(List.of(PREFIX + "Today is Saturday, January 13, Year 1."), out);
    }

    @Test
    void configValuesShapeTheDailyAnnouncement() throws IOException {
        ExampleHost host = start("trimmed", 4,
                "announceCurrentDate = false\nannounceTomorrowEvents = false\nmaxEventsInAnnouncement = 2\n");
        tickToEveOf(host, 11);
        host.handle("tick 1");
        // The date and tomorrow lines are off, and two of the three event names fit, which leaves
        // 1 more.
        assertEquals(List.of(PREFIX + "Events today: City Anniversary, Mayor Speech, and 1 more...."), out);

        out.clear();
        host = start("quiet", 4, "announceTodayEvents = false\nannounceWhenNoEvents = false\n");
        // Today's events and event-free days are silenced, so days 0 to 9 print nothing. The next
        // tick starts day 10, whose tomorrow holds the three events, so only the date and tomorrow
        // lines appear.
        host.handle("tick " + (10 * DAY - 1));
        assertEquals(List.of(), out);
        host.handle("tick 1");
        assertEquals(List.of(
                PREFIX + "Today is Thursday, January 11, Year 1.",
                PREFIX + "Tomorrow: City Anniversary, Mayor Speech, Fireworks Show."
        ), out);

        out.clear();
        host = start("silent", 4, "announcementsEnabled = false\n");
        // Twelve days pass with announcements disabled, and not one line prints.
        host.handle("tick " + 12 * DAY);
        assertEquals(List.of(), out);
    }

    @Test
    void badConfigValuesReadAsDefaultsAndSeedingFollowsTheConfig() throws IOException {
        // The zero count and the string in place of a boolean are replaced by defaults that are
        // written back to the file, so seeding stays on.
        ExampleHost host = start("bad", 4, "maxEventsInAnnouncement = 0\nseedStarterEvents = \"no\"\n");
        String config = Files.readString(worlds.resolve("bad/serverconfig/belrodex-server.toml"));
        assertTrue(config.contains("maxEventsInAnnouncement = 5"), config);
        assertTrue(config.contains("debugLogging = false"), config);
        host.handle("/calendar edit");
        assertEquals(7, ClientCalendarEvents.INSTANCE.events().size());

        host = start("unseeded", 4, "seedStarterEvents = false\n");
        host.handle("/calendar edit");
        assertEquals(List.of(), ClientCalendarEvents.INSTANCE.events());
    }

    @Test
    void starterEventsAreSeededOnceAndNeverComeBack() throws IOException {
        ExampleHost host = start("world", 4, null);
        host.handle("/calendar edit");
        // Copied so the loop below has its own fixed list of starters to delete.
        List<CalendarEvent> starters = List.copyOf(ClientCalendarEvents.INSTANCE.events());
        assertEquals(List.of("City Anniversary", "Council Session", "Market Day", "Winter Tournament",
                "Founders Feast", "Mayor Speech", "Fireworks Show"), clientEventNames());

        for (CalendarEvent event : starters) {
            PacketDistributor.sendToServer(new DeleteCalendarEventPayload(event.id()));
        }
        assertEquals("[chat] Calendar event deleted.", out.getLast());
        host.stop();

        // The restart finds an empty list yet seeds nothing, so the world data keeps the fact that
        // seeding already happened.
        host = start("world", 4, null);
        host.handle("/calendar edit");
        assertEquals(List.of(), ClientCalendarEvents.INSTANCE.events());
    }

    @Test
    void eventsSurviveARestartAndUnreadableEntriesAreDropped() throws IOException {
        ExampleHost host = start("world", 4, null);
        host.handle("/calendar edit");
        PacketDistributor.sendToServer(addPayload("Harvest Fair"));
        assertEquals("[chat] Calendar event added.", out.getLast());
        host.stop();

        Path data = worlds.resolve("world/data/belrodex_events.dat");
        // Appends an entry holding only an id and a month index to the saved event list, then
        // writes the file back while the server is stopped.
        CompoundTag root = NbtIo.readCompressed(data);
        CompoundTag broken = new CompoundTag();
        broken.putString("id", "broken");
        broken.putInt("monthIndex", 12);
        root.getCompound("data").getList("events", Tag.TAG_COMPOUND).add(broken);
        NbtIo.writeCompressed(root, data);

        host = start("world", 4, null);
        host.handle("/calendar edit");
        // The seven starters plus Harvest Fair make 8, so the appended entry is not among them.
        assertEquals(8, ClientCalendarEvents.INSTANCE.events().size());
        assertEquals("Harvest Fair", clientEventNames().getLast());
    }

    @Test
    void playersBelowOpCannotAddUpdateOrDelete() throws IOException {
        ExampleHost host = start("world", 4, null);
        host.handle("/calendar edit");
        // Index 2 is Market Day in the starter order.
        CalendarEvent market = ClientCalendarEvents.INSTANCE.events().get(2);
        // Lowering the level after the editor is open shows that the server checks each request
        // itself, not only the command.
        host.handle("op 1");
        out.clear();

        PacketDistributor.sendToServer(addPayload("Harvest Fair"));
        PacketDistributor.sendToServer(new UpdateCalendarEventPayload(market.id(), "Renamed", "", 1, 0, 17,
                "minecraft:emerald", CalendarEventType.MARKET, CalendarRecurrenceType.NONE, 1, -1));
        PacketDistributor.sendToServer(new DeleteCalendarEventPayload(market.id()));
        assertEquals(List.of(
                "[chat] You do not have permission to edit the calendar.",
                "[chat] You do not have permission to edit the calendar.",
                "[chat] You do not have permission to edit the calendar."
        ), out);

        // At op 2 an unknown id answers not found. Market Day is still there because the level-1
        // delete was refused.
        host.handle("op 2");
        PacketDistributor.sendToServer(new DeleteCalendarEventPayload("no_such_event"));
        assertEquals("[chat] Calendar event not found.", out.getLast());
        assertTrue(clientEventNames().contains("Market Day"));
    }
}
