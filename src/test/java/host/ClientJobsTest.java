/*
 * Drives the calendar item, month screen, day popup, event detail, editor and delete dialog end to
 * end through an ExampleHost's text commands, then checks drawn strings, sampled pixel colours,
 * output lines and the client's copy of the events. Each test gets a fresh host on its own
 * temporary world, whose calendar starts with the seven starter events, while
 * ClientCalendarEvents.INSTANCE is a static singleton shared across tests. Clicks use fixed GUI
 * coordinates, so moving a widget means updating the constants and literal positions here.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belrodex.client.ClientCalendarEvents;
import com.belrodex.event.CalendarEvent;
import com.belrodex.event.CalendarEventType;
import com.belrodex.event.CalendarRecurrenceRule;
import com.belrodex.event.CalendarRecurrenceType;
import com.belrodex.network.AddCalendarEventPayload;
import com.belrodex.network.UpdateCalendarEventPayload;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the screens through the host's console lines. Coordinates are GUI pixels of the 640 x 500
 * window: the calendar grid starts at (131, 177) with 54 x 38 cells, the day popup's first row
 * sits at y 146 (168 in edit mode) and the detail buttons at y 370.
 */
class ClientJobsTest {
    /**
     * Click targets as "x y" strings in GUI pixels, appended to "click" or "move" commands.
     */
    private static final String CLOSE_X = "459 117";
    private static final String ADD_EVENT = "215 155";
    private static final String FIRST_ROW_EDIT_MODE = "300 190";
    private static final String BACK = "188 379";
    private static final String EDIT = "336 379";
    private static final String DELETE = "394 379";
    private static final String CONFIRM_CANCEL = "285 276";
    private static final String CONFIRM_DELETE = "355 276";
    private static final String NAME = "300 94";
    private static final String DESCRIPTION = "300 150";
    private static final String ICON = "300 238";
    private static final String COLOR = "240 264";
    private static final String TYPE = "250 290";
    private static final String RECURRENCE = "250 316";
    private static final String INTERVAL = "220 342";
    private static final String SAVE = "514 461";

    @TempDir
    Path world;

    /**
     * Collects every line the host outputs, such as "[screen] ..." and "[chat] ..." entries, in
     * order.
     */
    private final List<String> out = new ArrayList<>();
    private ExampleHost host;

    @BeforeEach
    void start() {
        host = new ExampleHost(world, 4, out::add);
    }

    /**
     * The centre of a day's cell in a month that starts on a Monday, as January of year 1 does.
     */
    private static String cell(int day) {
        // Day 12, for example, is column 4 and row 1, centred at x 131 + 216 + 27 = 374 and y 177
        // + 38 + 19 = 234.
        return (131 + 54 * ((day - 1) % 7) + 27) + " " + (177 + 38 * ((day - 1) / 7) + 19);
    }

    private List<String> drawn() {
        return host.render().drawnText();
    }

    private void run(String... lines) {
        for (String line : lines) {
            host.handle(line);
        }
    }

    /**
     * Key 259 is the GLFW backspace; forty presses empty any field holding up to 40 characters
     * before the new text is typed.
     */
    private void replace(String field, String text) {
        run("click " + field);
        for (int count = 0; count < 40; count++) {
            run("key 259");
        }
        run("type " + text);
    }

    /**
     * The first image row, from a field's top down its 18 px height, with label ink left of x 130.
     */
    private static int labelInkTop(GuiGraphics frame, int fieldTop) {
        // The frame image has two pixels per GUI pixel, hence the doubling, and a blue channel
        // under 0x60 counts as dark label ink; -1 means none was found.
        for (int y = fieldTop * 2; y < (fieldTop + 18) * 2; y++) {
            for (int x = 94 * 2; x < 130 * 2; x++) {
                if ((frame.image().getRGB(x, y) & 0xFF) < 0x60) {
                    return y;
                }
            }
        }
        return -1;
    }

    private CalendarEvent lastClientEvent() {
        return ClientCalendarEvents.INSTANCE.events().getLast();
    }

    @Test
    void calendarItemAsksForEventsThenOpensTheViewMode() {
        // Emptying the shared list first shows that using the item alone brings the seven events
        // back.
        ClientCalendarEvents.INSTANCE.replaceEvents(List.of());
        run("use");
        assertEquals(List.of("[screen] CalendarScreen"), out);
        assertEquals(7, ClientCalendarEvents.INSTANCE.events().size());
        // Using the item opens view mode, which has no Edit Mode label and no add button in the
        // day popup.
        assertFalse(drawn().contains("Edit Mode"));
        run("click " + cell(12));
        assertFalse(drawn().contains("+ Add Event"));
    }

    @Test
    void monthGridMarksTodayShowsIconsAndTooltipsAndNavigates() {
        // 72,000 ticks is three days, so today is world day 3, January 4; the mouse is then parked
        // at the corner, away from the grid.
        run("tick 72000", "use", "move 0 0");
        GuiGraphics frame = host.render();
        List<String> grid = frame.drawnText();
        // Only the weekday headers are three-letter capitalised words; distinct keeps their
        // first-seen order from Monday.
        assertEquals(List.of("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"),
                grid.stream().filter(text -> text.length() == 3 && text.matches("[A-Z][a-z]+")).distinct().toList());
        assertTrue(grid.containsAll(List.of("January, Year 1", "[item minecraft:firework_rocket]", "+2")));
        // Day 4 is today; Saturday's header carries the weekend shade.
        assertEquals(0xFFFFD37A, frame.image().getRGB((131 + 54 * 3 + 20) * 2, (177 + 30) * 2));
        assertEquals(0xFFE6B98A, frame.image().getRGB((131 + 54 * 5 + 4) * 2, (153 + 4) * 2));

        run("move " + cell(15));
        // January 15 is world day 14, a Monday, which the tooltip's recurrence line repeats.
        assertTrue(drawn().containsAll(List.of("Council Session", "Monday, January 15, Year 1",
                "Repeats every 2 weeks on Monday.", "A recurring council session.")));

        // The previous arrow in January of year 1 does nothing, since months clamp there; twelve
        // steps forward then reach January of year 2.
        run("click 135 108");
        assertTrue(drawn().contains("January, Year 1"));
        for (int month = 0; month < 12; month++) {
            run("click 505 108");
        }
        assertTrue(drawn().contains("January, Year 2"));
        run("click 135 108");
        assertTrue(drawn().contains("December, Year 1"));

        run("key 256");
        assertEquals("[screen] none", out.getLast());
    }

    @Test
    void dayPopupAndDetailOpenScrollAndStepBack() {
        for (int count = 0; count < 3; count++) {
            // Three extra events with twelve-line descriptions go through the server path, giving
            // day 12 enough rows to scroll.
            PacketDistributor.sendToServer(new AddCalendarEventPayload("Extra " + count,
                    ("A long line of description text that wraps onto a second line.\n").repeat(12), 1, 0, 12, "minecraft:paper",
                    CalendarEventType.OTHER, CalendarRecurrenceType.NONE, 1, -1));
        }
        run("use", "click " + cell(12), "move 0 0");
        List<String> list = drawn();
        assertTrue(list.containsAll(List.of("Events - January 12, Year 1", "City Anniversary", "Scroll for more...")));
        assertFalse(list.contains("Extra 2"));
        // Two downward scroll steps bring the last extra event into view.
        run("scroll 300 200 -1", "scroll 300 200 -1");
        assertTrue(drawn().containsAll(List.of("Extra 2", "More above...")));

        run("click 300 330");
        List<String> detail = drawn();
        assertTrue(detail.containsAll(List.of("Date:", "Friday, January 12, Year 1", "Type:", "Other", "Scroll for more...")));
        assertEquals(List.of("Extra 2"), detail.stream().filter(text -> text.startsWith("Extra")).toList());
        // Nine scroll steps still show no hint above; the tenth does.
        for (int line = 0; line < 10; line++) {
            assertFalse(drawn().contains("More above..."));
            run("scroll 300 200 -1");
        }
        assertTrue(drawn().contains("More above..."));

        run("click " + BACK);
        assertTrue(drawn().contains("Events - January 12, Year 1"));
        // Escape in the detail returns to the popup instead of closing the screen; a second Escape
        // closes the popup.
        run("click 300 160", "key 256");
        assertTrue(drawn().contains("Events - January 12, Year 1"));
        run("key 256");
        assertFalse(drawn().contains("Events - January 12, Year 1"));
        run("click " + cell(12), "click " + CLOSE_X);
        assertFalse(drawn().contains("Events - January 12, Year 1"));
        // This detail button closes both detail and popup while the calendar screen stays open.
        run("click " + cell(12), "click 300 160", "click 452 379");
        assertFalse(drawn().contains("Date:"));
        assertEquals("[screen] CalendarScreen", out.getLast());
    }

    @Test
    void addEventThroughTheEditor() {
        // The command opens the calendar in edit mode, where the popup of January 3 offers Add
        // Event.
        run("/calendar edit", "click " + cell(3), "click " + ADD_EVENT);
        assertEquals("[screen] EventEditScreen", out.getLast());
        // The icon field is 144 px below the name field, and so is its label below Name's.
        GuiGraphics editor = host.render();
        assertEquals(labelInkTop(editor, 85) + 144 * 2, labelInkTop(editor, 229));
        // The name field takes typing without a click, and Enter (key 257) puts a line break in
        // the description.
        run("type Harvest Fair", "click " + DESCRIPTION, "type Bring your crops.", "key 257", "type Prizes at noon.");
        replace(ICON, "minecraft:emerald");
        replace(COLOR, "#ff8800");
        replace(INTERVAL, "2");
        // One click moves the type to FESTIVAL and two move recurrence from NONE through DAILY to
        // WEEKLY.
        run("click " + TYPE, "click " + RECURRENCE, "click " + RECURRENCE, "click " + SAVE);

        assertEquals(List.of("[chat] Calendar event added.", "[screen] CalendarScreen"), out.subList(out.size() - 2, out.size()));
        CalendarEvent added = lastClientEvent();
        assertEquals(List.of("Harvest Fair", "Bring your crops.\nPrizes at noon.", "minecraft:emerald"),
                List.of(added.name(), added.description(), added.iconItemId()));
        assertEquals(List.of(1, 0, 3), List.of(added.year(), added.monthIndex(), added.dayOfMonth()));
        assertEquals(CalendarEventType.FESTIVAL, added.type());
        assertEquals(new CalendarRecurrenceRule(CalendarRecurrenceType.WEEKLY, 2), added.recurrence());
        assertEquals(0xFF8800, added.titleColorRgb());
        assertTrue(drawn().contains("[item minecraft:emerald]"));

        // After op 0 the save is refused with a permission message in chat.
        run("click " + cell(4), "click " + ADD_EVENT, "type Refused", "op 0", "click " + SAVE);
        assertEquals("[chat] You do not have permission to edit the calendar.", out.get(out.size() - 2));
    }

    @Test
    void editorChecksShowTheirMessagesAndParseColoursAndIntervals() {
        run("/calendar edit", "click " + cell(5), "click " + ADD_EVENT, "click " + SAVE);
        // Saving with an empty name keeps the editor open with the validation message.
        assertTrue(drawn().contains("Event name cannot be empty."));
        run("click " + NAME, "type Fair");
        // Zero, 101 and a non-number all fail; 100 is then accepted as the upper limit.
        for (String interval : new String[] {"0", "101", "x"}) {
            replace(INTERVAL, interval);
            run("click " + SAVE);
            assertTrue(drawn().contains("Invalid recurrence interval."), interval);
        }
        replace(INTERVAL, "100");
        // One click sets recurrence to DAILY, so the interval of 100 applies.
        run("click " + RECURRENCE);
        replace(ICON, "minecraft:diamond");
        run("click " + SAVE);
        // minecraft:diamond is refused here with a notice, and the first drawn item id turns to
        // paper.
        assertTrue(drawn().contains("Invalid icon item id. It will use paper."));
        assertEquals("minecraft:paper", drawn().stream().filter(text -> text.startsWith("minecraft:")).findFirst().orElseThrow());
        // A three-digit hex, non-hex letters and five digits all fail; "Default" then clears the
        // colour to -1.
        for (String colour : new String[] {"#fff", "GGGGGG", "#12345"}) {
            replace(COLOR, colour);
            run("click " + SAVE);
            assertTrue(drawn().contains("Invalid title color. Use #RRGGBB or type."), colour);
        }
        replace(COLOR, "Default");
        run("click " + DESCRIPTION, "type a");
        // Twelve Enters after "a" plus the "m" line make 13 lines, one over the limit; two
        // backspaces remove the "m" and the last break.
        for (int line = 1; line < 13; line++) {
            run("key 257");
        }
        run("type m", "click " + SAVE);
        assertTrue(drawn().contains("Description has too many lines."));
        run("click " + DESCRIPTION, "key 259", "key 259", "click " + SAVE);
        assertEquals("[chat] Calendar event added.", out.get(out.size() - 2));
        assertEquals(-1, lastClientEvent().titleColorRgb());
        assertEquals(new CalendarRecurrenceRule(CalendarRecurrenceType.DAILY, 100), lastClientEvent().recurrence());

        run("click " + cell(5), "click " + ADD_EVENT, "type Coloured");
        // A colour without # and in mixed case is still accepted.
        replace(COLOR, "00FF7f");
        run("click " + SAVE);
        assertEquals(0x00FF7F, lastClientEvent().titleColorRgb());
    }

    @Test
    void editUpdatesTheEventAndUnknownIdsAreNotFound() {
        // Edit mode's first popup row on January 17 is Market Day, whose editor opens prefilled.
        run("/calendar edit", "click " + cell(17), "click " + FIRST_ROW_EDIT_MODE, "click " + EDIT);
        List<String> editor = drawn();
        assertTrue(editor.containsAll(List.of("Edit Event", "Market Day", "Traders gather to sell goods.", "minecraft:emerald")));
        replace(NAME, "Grand Market");
        run("click " + SAVE);
        assertEquals(List.of("[chat] Calendar event updated.", "[screen] CalendarScreen"), out.subList(out.size() - 2, out.size()));
        assertEquals("Grand Market", ClientCalendarEvents.INSTANCE.events().get(2).name());

        // An update for an id the server does not have only draws a not-found chat line.
        PacketDistributor.sendToServer(new UpdateCalendarEventPayload("no_such_event", "Name", "", 1, 0, 1,
                "minecraft:paper", CalendarEventType.OTHER, CalendarRecurrenceType.NONE, 1, -1));
        assertEquals("[chat] Calendar event not found.", out.getLast());
    }

    @Test
    void deleteAsksForConfirmationFirst() {
        run("/calendar edit", "click " + cell(20), "click " + FIRST_ROW_EDIT_MODE, "click " + DELETE);
        // Delete first asks for confirmation; Cancel drops the dialog and leaves the event.
        assertTrue(drawn().containsAll(List.of("Delete \"Winter Tournament\"?", "This cannot be undone.")));
        run("click " + CONFIRM_CANCEL);
        assertFalse(drawn().contains("This cannot be undone."));
        run("click " + DELETE, "click " + CONFIRM_DELETE);
        assertEquals("[chat] Calendar event deleted.", out.getLast());
        assertTrue(drawn().contains("No events scheduled."));
        assertFalse(ClientCalendarEvents.INSTANCE.events().stream().anyMatch(event -> event.name().equals("Winter Tournament")));
    }

    @Test
    void recurringEventsShowOnTheGridInTextsAndInAnnouncements() {
        // January 3 of year 1 is a Wednesday; every two weeks lands on the 17th and 31st but not
        // the 24th.
        PacketDistributor.sendToServer(new AddCalendarEventPayload("Fortnight Fair", "", 1, 0, 3,
                "minecraft:paper", CalendarEventType.MARKET, CalendarRecurrenceType.WEEKLY, 2, -1));
        run("use", "move " + cell(31));
        assertTrue(drawn().containsAll(List.of("Fortnight Fair", "Repeats every 2 weeks on Wednesday.")));
        run("move " + cell(24));
        assertFalse(drawn().contains("Fortnight Fair"));
        run("click " + cell(17), "click 300 210");
        assertTrue(drawn().containsAll(List.of("Recurrence:", "Repeats every 2 weeks on Wednesday.")));

        out.clear();
        // Sixteen days of ticks reach January 17, when both events fall, and the day's
        // announcement lists them in order.
        run("tick " + 16 * 24000);
        assertTrue(out.contains("[chat] [Minesura Calendar] Events today: Market Day, Fortnight Fair."), out.toString());
    }
}
