/*
 * Draws a month grid of the in-game calendar, lets the player step between months with two arrow
 * buttons, shows a tooltip for the hovered day and opens a popup listing that day's event
 * occurrences when a day is clicked. Popup state lives in three fields that form nested levels:
 * selectedDay opens the list, selectedOccurrence switches it to a detail view, and
 * deleteConfirmationEvent lays a confirmation dialog over either view. Escape and the click
 * handlers step back through these levels in that order. No geometry is stored: getLayout, the
 * popup layout methods and the button getters recompute every rectangle from the current screen
 * size on each render, click and scroll, so hit testing uses the same numbers as drawing. Day
 * cells and their events are also rebuilt from the event provider on each of those calls, and in
 * edit mode the popups add buttons that open EventEditScreen or send a delete payload to the
 * server.
 */
package com.belrodex.client.screen;

import com.belrodex.calendar.CalendarDate;
import com.belrodex.calendar.CalendarSystem;
import com.belrodex.calendar.MonthView;
import com.belrodex.calendar.MonthYear;
import com.belrodex.calendar.Weekday;
import com.belrodex.client.ClientCalendarEvents;
import com.belrodex.client.util.CalendarTextWrap;
import com.belrodex.event.CalendarEvent;
import com.belrodex.event.CalendarEventOccurrence;
import com.belrodex.event.CalendarEventProvider;
import com.belrodex.network.DeleteCalendarEventPayload;
import com.belrodex.util.CalendarTextStyles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The size constants below are upper bounds or fixed offsets in GUI-scaled pixels; getLayout,
 * getPopupLayout and getDetailLayout shrink the panel, grid and popups to fit smaller screens.
 */
public class CalendarScreen extends Screen {
    private static final Component SCREEN_TITLE = Component.literal("Calendar");

    /**
     * Maximum panel size; getLayout uses the smaller of this and the screen size minus
     * SCREEN_MARGIN on each side.
     */
    private static final int PANEL_WIDTH = 430;
    private static final int PANEL_HEIGHT = 342;
    private static final int SCREEN_MARGIN = 12;
    private static final int PANEL_PADDING = 26;

    private static final int HEADER_HEIGHT = 58;
    private static final int HEADER_DIVIDER_HEIGHT = 2;

    /**
     * Six rows of seven give 42 cells, so with firstWeekdayIndex at most 6 every day up to 36 gets
     * a cell and later days have none.
     */
    private static final int GRID_COLUMNS = 7;
    private static final int GRID_ROWS = 6;
    /**
     * Preferred cell size; getLayout lowers the height when the panel is short and the width when
     * it is narrow.
     */
    private static final int CELL_WIDTH = 54;
    private static final int CELL_HEIGHT = 38;
    /**
     * With a zero gap, neighbouring cells touch and their 1-pixel borders sit side by side.
     */
    private static final int CELL_GAP = 0;
    private static final int WEEKDAY_ROW_HEIGHT = 24;
    private static final int GRID_TOP_MARGIN = 14;

    private static final int ARROW_BUTTON_SIZE = 24;
    private static final int ARROW_BUTTON_MARGIN = 18;

    private static final int POPUP_WIDTH = 320;
    private static final int POPUP_HEIGHT = 300;
    private static final int POPUP_PADDING = 12;
    private static final int POPUP_HEADER_HEIGHT = 34;
    private static final int POPUP_CLOSE_SIZE = 18;
    private static final int EVENT_ROW_HEIGHT = 50;
    private static final int EVENT_ROW_GAP = 4;

    private static final int DETAIL_WIDTH = 340;
    private static final int DETAIL_HEIGHT = 300;
    private static final int DETAIL_BUTTON_WIDTH = 52;
    private static final int DETAIL_BUTTON_HEIGHT = 18;
    private static final int DETAIL_BUTTON_GAP = 6;
    private static final int DETAIL_DESCRIPTION_LINE_HEIGHT = 10;
    /**
     * Z translation applied in renderEventPopupLayer so the popup draws in front of everything
     * already on screen.
     */
    private static final int POPUP_Z_OFFSET = 400;
    private static final int ADD_EVENT_BUTTON_WIDTH = 86;
    private static final int ADD_EVENT_BUTTON_HEIGHT = 18;
    private static final int CELL_DAY_PADDING_X = 5;
    private static final int CELL_DAY_PADDING_Y = 4;
    private static final int CELL_ICON_BOTTOM_PADDING = 4;
    private static final int EVENT_BADGE_PADDING_X = 3;
    private static final int EVENT_BADGE_HEIGHT = 11;
    private static final int CONFIRM_WIDTH = 220;
    private static final int CONFIRM_HEIGHT = 94;
    private static final int CONFIRM_BUTTON_WIDTH = 62;
    private static final int CONFIRM_BUTTON_HEIGHT = 18;
    private static final int CONFIRM_BUTTON_GAP = 8;
    private static final int TOOLTIP_DESCRIPTION_WIDTH = 190;
    private static final int TOOLTIP_DESCRIPTION_MAX_LINES = 6;

    /**
     * Colours are ARGB ints in the form GuiGraphics.fill and drawString take, with alpha in the
     * top byte.
     */
    private static final int BACKGROUND_DIM = 0x14000000;
    private static final int PANEL_BG = 0xF2E4CFB4;
    private static final int PANEL_BG_DARK = 0xF2D6BE95;
    private static final int PANEL_BG_EDIT = 0xF2D9B36F;
    private static final int BORDER_DARK = 0xFF5A3A1E;
    private static final int BORDER_LIGHT = 0xFFFFF1D0;
    private static final int GRID_BORDER = 0xFF8A6A45;
    private static final int WEEKDAY_HEADER_BG = 0xFFE0C494;
    private static final int WEEKDAY_HEADER_WEEKEND_BG = 0xFFE6B98A;
    private static final int WEEKDAY_TEXT = 0xFF2B1B12;
    private static final int WEEKDAY_BORDER = 0xFF7A5530;
    private static final int CELL_BG = 0xFFEBD8B8;
    private static final int CELL_BG_ALT = 0xFFE4CBA4;
    private static final int CELL_BG_HOVER = 0xFFFFE6A6;
    private static final int CELL_BG_SELECTED = 0xFFFFDFA0;
    private static final int CELL_BG_TODAY = 0xFFFFD37A;
    private static final int TODAY_BORDER = 0xFFA45F14;
    private static final int SELECTED_BORDER = 0xFF7C4B16;
    private static final int TEXT = 0xFF2B1B12;
    private static final int TITLE_COLOR = 0xFF1A100A;
    private static final int MUTED_TEXT = 0xFF6B5134;
    private static final int EVENT_COUNT_BG = 0xE05A3A1E;
    private static final int EVENT_COUNT_TEXT = 0xFFFFF1D0;

    private static final int ICON_SIZE = 16;

    private static final int POPUP_BACKDROP = 0x55301E12;
    private static final int POPUP_SHADOW = 0x66000000;
    private static final int POPUP_BG = 0xFFE4CFB4;
    private static final int POPUP_HEADER_BG = 0xFFD6BE95;
    private static final int POPUP_BORDER = 0xFF5A3A1E;
    private static final int POPUP_TEXT = 0xFF2B1B12;
    private static final int POPUP_MUTED_TEXT = 0xFF6B5134;
    private static final int POPUP_ROW_BG = 0xFFEBD8B8;
    private static final int POPUP_CLOSE_BG = 0xFFE4CBA4;
    private static final int POPUP_CLOSE_HOVER_BG = 0xFFFFE6A6;

    /**
     * Every cell, tooltip and popup list is filled by calling getOccurrencesForDate on this shared
     * client-side provider.
     */
    private final CalendarEventProvider eventProvider = ClientCalendarEvents.INSTANCE;
    /**
     * Fixed at construction, so the today highlight does not move if the world day changes while
     * the screen stays open.
     */
    private final CalendarDate currentDate;
    /**
     * Controls the edit-mode header tint and label, the add button in the list popup, and the Edit
     * and Delete buttons in the detail popup.
     */
    private final boolean editMode;

    /**
     * The year and month index being shown; only showRelativeMonth changes them, and both editor
     * screens receive them.
     */
    private int displayedYear;
    private int displayedMonthIndex;

    /**
     * Non-null means a popup is open; it also marks the cell drawn as selected.
     */
    private SelectedDay selectedDay;
    /**
     * Non-null means the popup shows one occurrence's details instead of the day's list.
     */
    private CalendarEventOccurrence selectedOccurrence;

    /**
     * Index of the first visible list row; kept between 0 and getMaxEventScrollOffset.
     */
    private int eventScrollOffset;
    /**
     * Index of the first visible wrapped description line in the detail view, kept between 0 and
     * getMaxDetailDescriptionScrollOffset.
     */
    private int detailDescriptionScrollOffset;
    /**
     * Non-null means the delete confirmation dialog is showing, and it holds the event whose id
     * will be sent to the server.
     */
    private CalendarEvent deleteConfirmationEvent;

    /**
     * Held so render can draw the arrows again after the panel has been painted over them.
     */
    private Button previousMonthButton;
    private Button nextMonthButton;

    /**
     * Opens in view mode on the month containing the current world date.
     */
    public CalendarScreen() {
        this(false);
    }

    /**
     * Starts on the month of the current world date; the date comes from the client level through
     * getCurrentDate.
     */
    public CalendarScreen(boolean editMode) {
        super(SCREEN_TITLE);
        this.editMode = editMode;

        this.currentDate = getCurrentDate();
        this.displayedYear = this.currentDate.year();
        this.displayedMonthIndex = this.currentDate.monthIndex();
    }

    /**
     * Opens on a given year and month index while still taking today's date from the world, so the
     * today highlight stays right.
     */
    public CalendarScreen(boolean editMode, int displayedYear, int displayedMonthIndex) {
        super(SCREEN_TITLE);
        this.editMode = editMode;

        this.currentDate = getCurrentDate();
        this.displayedYear = displayedYear;
        this.displayedMonthIndex = displayedMonthIndex;
    }

    /**
     * Button positions depend on the current width and height, so they are computed here from
     * getLayout each time the screen is initialised.
     */
    @Override
    protected void init() {
        CalendarLayout layout = getLayout();

        // Centres the square arrow buttons in the header band; with a 58-pixel header and 24-pixel
        // buttons they sit 17 pixels below the panel top.
        int buttonY = layout.panelY() + (HEADER_HEIGHT - ARROW_BUTTON_SIZE) / 2;
        previousMonthButton = Button.builder(
                Component.literal("<"),
                button -> showRelativeMonth(-1)
        ).bounds(layout.panelX() + ARROW_BUTTON_MARGIN, buttonY, ARROW_BUTTON_SIZE, ARROW_BUTTON_SIZE).build();

        // Mirrors the previous button, ARROW_BUTTON_MARGIN in from the panel's right edge.
        nextMonthButton = Button.builder(
                Component.literal(">"),
                button -> showRelativeMonth(1)
        ).bounds(
                layout.panelX() + layout.panelWidth() - ARROW_BUTTON_MARGIN - ARROW_BUTTON_SIZE,
                buttonY,
                ARROW_BUTTON_SIZE,
                ARROW_BUTTON_SIZE
        ).build();

        // Registering the buttons lets the base Screen route clicks to them when no popup is open.
        addRenderableWidget(previousMonthButton);
        addRenderableWidget(nextMonthButton);
    }

    /**
     * Each frame paints, bottom to top: the registered widgets from super.render, a dim over the
     * whole screen, the panel, the header, the grid, the arrows again, and then either the popup
     * layer or the hover tooltip.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The widgets drawn here end up under the panel, which is why renderButton draws the
        // arrows a second time further down.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.fill(0, 0, width, height, BACKGROUND_DIM);

        CalendarLayout layout = getLayout();
        // A fresh MonthView is built every frame from displayedYear and displayedMonthIndex.
        MonthView monthView = getDisplayedMonthView();

        renderPanel(guiGraphics, layout);
        renderHeader(guiGraphics, layout, monthView);
        renderCalendarGrid(guiGraphics, layout, monthView, mouseX, mouseY);
        renderButton(previousMonthButton, guiGraphics, mouseX, mouseY, partialTick);
        renderButton(nextMonthButton, guiGraphics, mouseX, mouseY, partialTick);

        // The tooltip is skipped while a popup is open so it cannot float over the popup.
        if (isEventPopupOpen()) {
            renderEventPopupLayer(guiGraphics, layout, mouseX, mouseY);
        } else {
            renderDateTooltip(guiGraphics, layout, monthView, mouseX, mouseY);
        }
    }

    /**
     * Left empty so the base class paints no background of its own; render draws its own dim
     * instead.
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void renderBlurredBackground(float partialTick) {
    }

    /**
     * Any mouse button on a valid day opens that day's popup; padding cells fall through to the
     * base handler, which forwards to the arrow buttons.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // While a popup is open every click is handed to the popup handlers, which always return
        // true, so neither the grid nor the arrow buttons react behind it.
        if (isEventPopupOpen()) {
            return mouseClickedEventPopup(mouseX, mouseY, button);
        }

        for (DayCell cell : buildDayCells(getLayout(), getDisplayedMonthView())) {
            if (!cell.valid() || !cell.contains(mouseX, mouseY)) {
                continue;
            }

            openEventPopup(cell);
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * With a popup open, scrolling moves the detail description or the event list by one line or
     * row per notch and is always consumed; otherwise the base class handles it.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (isEventPopupOpen()) {
            CalendarLayout layout = getLayout();

            if (isEventDetailOpen()) {
                PopupLayout detail = getDetailLayout(layout);
                PopupContentArea descriptionArea = getDetailDescriptionArea(detail);

                // The scroll only applies while the pointer is over the detail popup and the
                // description has more lines than fit.
                if (detail.contains(mouseX, mouseY)
                        && getMaxDetailDescriptionScrollOffset(descriptionArea) > 0) {
                    // Wheel down (negative scrollY) moves the offset forward by one, wheel up
                    // moves it back.
                    int direction = scrollY < 0.0D ? 1 : -1;
                    detailDescriptionScrollOffset = clamp(
                            detailDescriptionScrollOffset + direction,
                            0,
                            getMaxDetailDescriptionScrollOffset(descriptionArea)
                    );
                }

                return true;
            }

            // Only reached in list view; the maximum offset is recomputed from the provider's
            // current occurrences.
            PopupLayout popup = getPopupLayout(layout);

            if (popup.contains(mouseX, mouseY) && getMaxEventScrollOffset(popup) > 0) {
                int direction = scrollY < 0.0D ? 1 : -1;
                eventScrollOffset = clamp(
                        eventScrollOffset + direction,
                        0,
                        getMaxEventScrollOffset(popup)
                );
            }

            return true;
        }

        // Without a popup there is nothing to scroll, so the base class decides.
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // 256 is the Escape key; it steps back one popup level at a time.
        if (keyCode == 256 && isEventPopupOpen()) {
            // Returning true at each level keeps the base class from closing the whole screen; the
            // screen itself only closes on Escape when no popup is open.
            if (deleteConfirmationEvent != null) {
                deleteConfirmationEvent = null;
                return true;
            }

            if (isEventDetailOpen()) {
                closeEventDetailToList();
                return true;
            }

            closeEventPopup();
            return true;
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * With no popup open, Escape reaches the base handler and closes the screen.
     */
    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }

    /**
     * Opening a day always starts in list view with both scroll offsets at zero and no pending
     * deletion.
     */
    private void openEventPopup(DayCell cell) {
        selectedDay = new SelectedDay(cell.date());
        selectedOccurrence = null;
        eventScrollOffset = 0;
        detailDescriptionScrollOffset = 0;
        deleteConfirmationEvent = null;
    }

    /**
     * Clears every piece of popup state, so isEventPopupOpen and isEventDetailOpen both become
     * false.
     */
    private void closeEventPopup() {
        selectedDay = null;
        selectedOccurrence = null;
        eventScrollOffset = 0;
        detailDescriptionScrollOffset = 0;
        deleteConfirmationEvent = null;
    }

    /**
     * The popup's open state is derived from selectedDay alone; there is no separate flag to keep
     * in step.
     */
    private boolean isEventPopupOpen() {
        return selectedDay != null;
    }

    /**
     * Switching to the detail view keeps selectedDay and eventScrollOffset, so Back returns to the
     * same list position.
     */
    private void openEventDetail(CalendarEventOccurrence occurrence) {
        selectedOccurrence = occurrence;
        detailDescriptionScrollOffset = 0;
        deleteConfirmationEvent = null;
    }

    /**
     * Returns to the list view of the same day without touching eventScrollOffset.
     */
    private void closeEventDetailToList() {
        selectedOccurrence = null;
        detailDescriptionScrollOffset = 0;
        deleteConfirmationEvent = null;
    }

    private boolean isEventDetailOpen() {
        return selectedOccurrence != null;
    }

    /**
     * Paints a dark outer frame, a lighter inner panel inset by 4 pixels with a light border, a
     * header band inset by 8 pixels that is tinted in edit mode, and a 2-pixel divider at the
     * bottom of the header.
     */
    private void renderPanel(GuiGraphics guiGraphics, CalendarLayout layout) {
        guiGraphics.fill(
                layout.panelX(),
                layout.panelY(),
                layout.panelX() + layout.panelWidth(),
                layout.panelY() + layout.panelHeight(),
                PANEL_BG_DARK
        );

        drawBorder(
                guiGraphics,
                layout.panelX(),
                layout.panelY(),
                layout.panelWidth(),
                layout.panelHeight(),
                BORDER_DARK
        );

        int innerX = layout.panelX() + 4;
        int innerY = layout.panelY() + 4;
        int innerWidth = layout.panelWidth() - 8;
        int innerHeight = layout.panelHeight() - 8;

        guiGraphics.fill(innerX, innerY, innerX + innerWidth, innerY + innerHeight, PANEL_BG);
        drawBorder(guiGraphics, innerX, innerY, innerWidth, innerHeight, BORDER_LIGHT);

        int contentX = layout.panelX() + 8;
        int contentY = layout.panelY() + 8;
        int contentWidth = layout.panelWidth() - 16;

        // The header band stops 8 pixels above HEADER_HEIGHT, leaving a strip of the inner panel
        // above the divider.
        guiGraphics.fill(
                contentX,
                contentY,
                contentX + contentWidth,
                contentY + HEADER_HEIGHT - 8,
                editMode ? PANEL_BG_EDIT : PANEL_BG_DARK
        );

        // The divider's top edge sits at exactly HEADER_HEIGHT below the panel top, which the
        // popup backdrop also uses as its top edge.
        guiGraphics.fill(
                contentX,
                layout.panelY() + HEADER_HEIGHT,
                contentX + contentWidth,
                layout.panelY() + HEADER_HEIGHT + HEADER_DIVIDER_HEIGHT,
                BORDER_DARK
        );
    }

    private void renderHeader(GuiGraphics guiGraphics, CalendarLayout layout, MonthView monthView) {
        // Vertically centres the title in the header; with the usual 9-pixel font line height it
        // sits 24 pixels below the panel top.
        int titleY = layout.panelY() + (HEADER_HEIGHT - font.lineHeight) / 2;

        // Offset copy in a muted color acts as a drop shadow behind the title.
        guiGraphics.drawCenteredString(
                font,
                monthView.title(),
                layout.panelX() + layout.panelWidth() / 2 + 1,
                titleY + 1,
                MUTED_TEXT
        );

        guiGraphics.drawCenteredString(
                font,
                monthView.title(),
                layout.panelX() + layout.panelWidth() / 2,
                titleY,
                TITLE_COLOR
        );

        // The label is placed 96 pixels in from the panel's right edge and near the top, clear of
        // the centred title.
        if (editMode) {
            guiGraphics.drawString(
                    font,
                    "Edit Mode",
                    layout.panelX() + layout.panelWidth() - 96,
                    layout.panelY() + 11,
                    TODAY_BORDER,
                    false
            );
        }
    }

    /**
     * Weekday headers are drawn first, then all 42 day cells built fresh for this frame.
     */
    private void renderCalendarGrid(
            GuiGraphics guiGraphics,
            CalendarLayout layout,
            MonthView monthView,
            int mouseX,
            int mouseY
    ) {
        renderWeekdayHeaders(guiGraphics, layout);

        for (DayCell cell : buildDayCells(layout, monthView)) {
            renderDayCell(guiGraphics, cell, mouseX, mouseY);
        }
    }

    /**
     * Draws one header cell per column at the grid's top, followed by the centred short weekday
     * name.
     */
    private void renderWeekdayHeaders(GuiGraphics guiGraphics, CalendarLayout layout) {
        for (int column = 0; column < GRID_COLUMNS; column++) {
            int x = layout.gridX() + column * (layout.cellWidth() + CELL_GAP);
            // The last two columns get the alternate header colour.
            int background = column >= 5 ? WEEKDAY_HEADER_WEEKEND_BG : WEEKDAY_HEADER_BG;

            drawCell(
                    guiGraphics,
                    x,
                    layout.weekdayY(),
                    layout.cellWidth(),
                    layout.weekdayHeight(),
                    background,
                    WEEKDAY_BORDER
            );

            // The column number serves as the weekday index, the same column numbering
            // buildDayCells offsets by firstWeekdayIndex.
            String weekday = Weekday.byIndex(column).shortName();
            int centerX = x + layout.cellWidth() / 2;
            int textY = layout.weekdayY() + centeredTextOffset(layout.weekdayHeight());

            // Drawn twice, one pixel apart, to give a bold look.
            guiGraphics.drawCenteredString(font, weekday, centerX + 1, textY, WEEKDAY_TEXT);
            guiGraphics.drawCenteredString(font, weekday, centerX, textY, WEEKDAY_TEXT);
        }
    }

    /**
     * Hovering only highlights valid days; padding cells keep their normal shading and show a
     * muted dash.
     */
    private void renderDayCell(GuiGraphics guiGraphics, DayCell cell, int mouseX, int mouseY) {
        boolean hovered = cell.valid() && cell.contains(mouseX, mouseY);
        int background = cellBackground(cell, hovered);
        int borderColor = cellBorderColor(cell);
        int textColor = cell.valid() ? TEXT : MUTED_TEXT;
        String label = cell.valid() ? Integer.toString(cell.day()) : "-";

        drawCell(
                guiGraphics,
                cell.x(),
                cell.y(),
                cell.width(),
                cell.height(),
                background,
                borderColor
        );

        // Valid days put their number in the top-left corner so the event icon fits below; padding
        // cells centre their dash instead.
        if (cell.valid()) {
            guiGraphics.drawString(
                    font,
                    label,
                    cell.x() + CELL_DAY_PADDING_X,
                    cell.y() + CELL_DAY_PADDING_Y,
                    textColor,
                    false
            );
        } else {
            guiGraphics.drawCenteredString(
                    font,
                    label,
                    cell.x() + cell.width() / 2,
                    cell.y() + centeredTextOffset(cell.height()),
                    textColor
            );
        }

        renderEventIcon(guiGraphics, cell);
    }

    /**
     * Finds the valid day under the pointer, if any, and hands it to renderDateAndEventTooltip;
     * padding cells get no tooltip.
     */
    private void renderDateTooltip(GuiGraphics guiGraphics, CalendarLayout layout, MonthView monthView, int mouseX, int mouseY) {
        DayCell hoveredCell = findHoveredDayCell(layout, monthView, mouseX, mouseY);

        if (hoveredCell == null) {
            return;
        }

        renderDateAndEventTooltip(guiGraphics, hoveredCell, mouseX, mouseY);
    }

    /**
     * Shows the first occurrence's item icon centred near the bottom of the cell, plus a "+N"
     * badge when the day holds more than one occurrence.
     */
    private void renderEventIcon(GuiGraphics guiGraphics, DayCell cell) {
        if (!cell.valid() || cell.events().isEmpty()) {
            return;
        }

        // The icon comes from the first occurrence in the order the provider returned them.
        ItemStack iconStack = createIconStack(cell.events().getFirst().event().iconItemId());

        int iconX = cell.x() + (cell.width() - ICON_SIZE) / 2;
        // With a 38-pixel cell the icon goes to y + 18, below the minimum of y + 15 and so
        // unchanged; with a 22-pixel cell y + 2 is raised to y + 15.
        int iconY = cell.y() + cell.height() - ICON_SIZE - CELL_ICON_BOTTOM_PADDING;
        int minimumIconY = cell.y() + CELL_DAY_PADDING_Y + font.lineHeight + 2;

        // Keep the icon below the day number in short cells.
        if (iconY < minimumIconY) {
            iconY = minimumIconY;
        }

        guiGraphics.renderItem(iconStack, iconX, iconY);

        if (cell.events().size() > 1) {
            // The badge counts the occurrences beyond the one whose icon is shown; three events
            // give "+2".
            String marker = "+" + (cell.events().size() - 1);

            // The badge is as wide as the text plus EVENT_BADGE_PADDING_X on each side, and sits 5
            // pixels in from the cell's right edge.
            int markerWidth = font.width(marker) + EVENT_BADGE_PADDING_X * 2;
            int markerX = cell.x() + cell.width() - markerWidth - 5;
            int markerY = cell.y() + CELL_DAY_PADDING_Y - 1;

            guiGraphics.fill(
                    markerX,
                    markerY,
                    markerX + markerWidth,
                    markerY + EVENT_BADGE_HEIGHT,
                    EVENT_COUNT_BG
            );

            drawBorder(
                    guiGraphics,
                    markerX,
                    markerY,
                    markerWidth,
                    EVENT_BADGE_HEIGHT,
                    BORDER_DARK
            );

            guiGraphics.drawString(
                    font,
                    marker,
                    markerX + EVENT_BADGE_PADDING_X,
                    markerY + 1,
                    EVENT_COUNT_TEXT,
                    false
            );
        }
    }

    /**
     * Picks one of three tooltip shapes by occurrence count: just the date for none, full details
     * for one, and the date with a coloured name list for several.
     */
    private void renderDateAndEventTooltip(GuiGraphics guiGraphics, DayCell cell, int mouseX, int mouseY) {
        List<Component> tooltipLines = new ArrayList<>();

        if (cell.events().isEmpty()) {
            tooltipLines.add(CalendarTextStyles.dateLine(cell.date()));
        } else if (cell.events().size() == 1) {
            // A single event shows its title first, then the date, then a recurrence summary only
            // when the event recurs.
            CalendarEventOccurrence occurrence = cell.events().getFirst();

            tooltipLines.add(CalendarTextStyles.eventTitle(occurrence.event()));
            tooltipLines.add(CalendarTextStyles.dateLine(cell.date()));

            if (occurrence.event().recurrence().isRecurring()) {
                tooltipLines.add(CalendarTextStyles.recurrenceSummary(occurrence));
            }

            // A blank description adds nothing; otherwise an empty line separates it from the
            // lines above and CalendarTextWrap limits it to TOOLTIP_DESCRIPTION_WIDTH and
            // TOOLTIP_DESCRIPTION_MAX_LINES.
            if (!occurrence.event().description().isBlank()) {
                tooltipLines.add(Component.empty());
                tooltipLines.addAll(
                        CalendarTextWrap.descriptionTooltipLines(
                                font,
                                occurrence.event().description(),
                                TOOLTIP_DESCRIPTION_WIDTH,
                                TOOLTIP_DESCRIPTION_MAX_LINES
                        )
                );
            }
        } else {
            // With several events only names are listed, each in the colour CalendarTextStyles
            // picks for its event.
            tooltipLines.add(CalendarTextStyles.dateLine(cell.date()));
            tooltipLines.add(CalendarTextStyles.muted("Events:"));

            for (CalendarEventOccurrence occurrence : cell.events()) {
                tooltipLines.add(
                        CalendarTextStyles.colored(
                                "- " + occurrence.event().name(),
                                CalendarTextStyles.colorForEvent(occurrence.event())
                        )
                );
            }
        }

        guiGraphics.renderComponentTooltip(font, tooltipLines, mouseX, mouseY);
    }

    /**
     * Everything in the popup is drawn inside a pushed pose shifted by POPUP_Z_OFFSET, and the
     * pose is popped afterwards so later drawing is not shifted.
     */
    private void renderEventPopupLayer(GuiGraphics guiGraphics, CalendarLayout layout, int mouseX, int mouseY) {
        // Push the popup forward on the z axis so it draws over the grid's item icons.
        guiGraphics.flush();
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0F, 0.0F, POPUP_Z_OFFSET);

        renderEventPopup(guiGraphics, layout, mouseX, mouseY);

        guiGraphics.pose().popPose();
        guiGraphics.flush();
    }

    /**
     * The detail view replaces the list view rather than stacking on it; only one of them is drawn
     * per frame.
     */
    private void renderEventPopup(GuiGraphics guiGraphics, CalendarLayout layout, int mouseX, int mouseY) {
        if (isEventDetailOpen()) {
            renderEventDetailPopup(guiGraphics, layout, mouseX, mouseY);
            return;
        }

        renderEventListPopup(guiGraphics, layout, mouseX, mouseY);
    }

    /**
     * Draws the backdrop, the panel, the truncated title, the add button in edit mode, and then
     * either a placeholder or the visible rows with a scroll hint.
     */
    private void renderEventListPopup(GuiGraphics guiGraphics, CalendarLayout layout, int mouseX, int mouseY) {
        renderPopupBackdrop(guiGraphics, layout);

        PopupLayout popup = getPopupLayout(layout);
        // Clamped before drawing because the provider may now return fewer occurrences than when
        // the offset was set.
        clampEventScrollOffset(popup);
        List<CalendarEventOccurrence> events = getSelectedEvents();

        drawPopupPanel(guiGraphics, popup, mouseX, mouseY);

        int titleX = popup.x() + POPUP_PADDING;
        int titleY = popup.y() + 11;
        // The title leaves padding on both sides plus room for the close box; a 320-pixel popup
        // leaves 320 − 36 − 18 = 266 pixels.
        int titleWidth = popup.width() - POPUP_PADDING * 3 - POPUP_CLOSE_SIZE;

        guiGraphics.drawString(
                font,
                shortenToWidth(getPopupTitle(), titleWidth),
                titleX,
                titleY,
                POPUP_TEXT,
                false
        );

        if (editMode) {
            renderAddEventButton(guiGraphics, popup, mouseX, mouseY);
        }

        // The same content area drives the placeholder box here and the row positions in
        // getVisibleEventRowBounds.
        PopupContentArea contentArea = getPopupContentArea(popup);

        if (events.isEmpty()) {
            guiGraphics.fill(
                    contentArea.x(),
                    contentArea.y(),
                    contentArea.right(),
                    contentArea.bottom(),
                    POPUP_ROW_BG
            );

            drawBorder(
                    guiGraphics,
                    contentArea.x(),
                    contentArea.y(),
                    contentArea.width(),
                    contentArea.height(),
                    GRID_BORDER
            );

            guiGraphics.drawCenteredString(
                    font,
                    "No events scheduled.",
                    contentArea.x() + contentArea.width() / 2,
                    contentArea.y() + (contentArea.height() - font.lineHeight) / 2,
                    POPUP_MUTED_TEXT
            );

            // The confirmation dialog is drawn last in both branches so it covers the rest of the
            // popup.
            renderDeleteConfirmationIfNeeded(guiGraphics, popup, mouseX, mouseY);
            return;
        }

        // Rows come from getVisibleEventRowBounds, the same list mouseClickedEventList tests
        // clicks against.
        for (EventRowBounds row : getVisibleEventRowBounds(popup)) {
            renderEventListRow(guiGraphics, row, mouseX, mouseY);
        }

        renderPopupScrollHint(guiGraphics, popup, contentArea);
        renderDeleteConfirmationIfNeeded(guiGraphics, popup, mouseX, mouseY);
    }

    /**
     * Draws the event icon and coloured name in the header, then label and value pairs for date,
     * type and optional recurrence, then the scrollable description box and the button row.
     */
    private void renderEventDetailPopup(GuiGraphics guiGraphics, CalendarLayout layout, int mouseX, int mouseY) {
        renderPopupBackdrop(guiGraphics, layout);
        PopupLayout detail = getDetailLayout(layout);
        PopupContentArea descriptionArea = getDetailDescriptionArea(detail);
        // The offset is clamped against the current wrapped line count before any line is drawn.
        clampDetailDescriptionScrollOffset(descriptionArea);

        drawPopupPanel(guiGraphics, detail, mouseX, mouseY);

        // isEventDetailOpen was checked by renderEventPopup, so selectedOccurrence is non-null
        // here.
        CalendarEvent event = selectedOccurrence.event();
        ItemStack iconStack = createIconStack(event.iconItemId());

        int headerIconX = detail.x() + POPUP_PADDING;
        int headerIconY = detail.y() + POPUP_PADDING - 3;
        guiGraphics.renderItem(iconStack, headerIconX, headerIconY);

        int titleX = headerIconX + ICON_SIZE + 8;
        // Width left for the name after padding, the close box and the icon: 340 − 36 − 18 − 16 −
        // 8 = 262 pixels for a full-size popup.
        int titleWidth = detail.width() - POPUP_PADDING * 3 - POPUP_CLOSE_SIZE - ICON_SIZE - 8;

        guiGraphics.drawString(
                font,
                shortenToWidth(event.name(), titleWidth),
                titleX,
                detail.y() + POPUP_PADDING,
                CalendarTextStyles.argbForEvent(event),
                false
        );

        int labelX = detail.x() + POPUP_PADDING;
        // Values line up in a column 72 pixels to the right of the labels.
        int valueX = labelX + 72;
        // Rows start 9 pixels below the header divider and each step down by one line height plus
        // 5 pixels.
        int detailY = detail.y() + POPUP_HEADER_HEIGHT + 9;

        guiGraphics.drawString(font, "Date:", labelX, detailY, POPUP_TEXT, false);
        guiGraphics.drawString(font, selectedOccurrence.date().displayName(), valueX, detailY, POPUP_MUTED_TEXT, false);
        detailY += font.lineHeight + 5;

        guiGraphics.drawString(font, "Type:", labelX, detailY, POPUP_TEXT, false);
        guiGraphics.drawString(font, CalendarTextStyles.formatType(event.type()), valueX, detailY, CalendarTextStyles.argbForType(event.type()), false);
        detailY += font.lineHeight + 5;

        // The recurrence row only appears for recurring events; the description box below keeps
        // its fixed position either way.
        if (event.recurrence().isRecurring()) {
            guiGraphics.drawString(font, "Recurrence:", labelX, detailY, POPUP_TEXT, false);

            String recurrence = event.recurrence().displayName(event) + ".";
            guiGraphics.drawString(
                    font,
                    shortenToWidth(recurrence, detail.width() - valueX + detail.x() - POPUP_PADDING),
                    valueX,
                    detailY,
                    POPUP_MUTED_TEXT,
                    false
            );

            detailY += font.lineHeight + 5;
        }

        // The label is drawn just above the description box, whose position comes from
        // getDetailDescriptionArea rather than from detailY.
        guiGraphics.drawString(font, "Description:", labelX, descriptionArea.y() - font.lineHeight - 3, POPUP_TEXT, false);

        renderDetailDescription(guiGraphics, descriptionArea);
        renderDetailButtons(guiGraphics, detail, mouseX, mouseY);

        renderDeleteConfirmationIfNeeded(guiGraphics, detail, mouseX, mouseY);
    }

    /**
     * Shades the panel from the header divider down to 8 pixels above its bottom, leaving the
     * title and arrows uncovered.
     */
    private void renderPopupBackdrop(GuiGraphics guiGraphics, CalendarLayout layout) {
        guiGraphics.fill(
                layout.panelX() + 8,
                layout.panelY() + HEADER_HEIGHT + HEADER_DIVIDER_HEIGHT,
                layout.panelX() + layout.panelWidth() - 8,
                layout.panelY() + layout.panelHeight() - 8,
                POPUP_BACKDROP
        );
    }

    /**
     * Paints a shadow offset 4 pixels down and right, the popup body with an outer and an inset
     * border, the header band with a divider under it, and the close box, which lightens while
     * hovered.
     */
    private void drawPopupPanel(GuiGraphics guiGraphics, PopupLayout popup, int mouseX, int mouseY) {
        guiGraphics.fill(
                popup.x() + 4,
                popup.y() + 4,
                popup.x() + popup.width() + 4,
                popup.y() + popup.height() + 4,
                POPUP_SHADOW
        );

        guiGraphics.fill(
                popup.x(),
                popup.y(),
                popup.x() + popup.width(),
                popup.y() + popup.height(),
                POPUP_BG
        );

        drawBorder(guiGraphics, popup.x(), popup.y(), popup.width(), popup.height(), POPUP_BORDER);
        drawBorder(guiGraphics, popup.x() + 3, popup.y() + 3, popup.width() - 6, popup.height() - 6, BORDER_LIGHT);

        guiGraphics.fill(
                popup.x() + 4,
                popup.y() + 4,
                popup.x() + popup.width() - 4,
                popup.y() + POPUP_HEADER_HEIGHT,
                POPUP_HEADER_BG
        );

        guiGraphics.fill(
                popup.x() + 6,
                popup.y() + POPUP_HEADER_HEIGHT,
                popup.x() + popup.width() - 6,
                popup.y() + POPUP_HEADER_HEIGHT + 1,
                POPUP_BORDER
        );

        int closeColor = popup.closeContains(mouseX, mouseY) ? POPUP_CLOSE_HOVER_BG : POPUP_CLOSE_BG;

        guiGraphics.fill(
                popup.closeX(),
                popup.closeY(),
                popup.closeX() + POPUP_CLOSE_SIZE,
                popup.closeY() + POPUP_CLOSE_SIZE,
                closeColor
        );

        drawBorder(guiGraphics, popup.closeX(), popup.closeY(), POPUP_CLOSE_SIZE, POPUP_CLOSE_SIZE, POPUP_BORDER);

        // closeY + 5 roughly centres the "X" in the 18-pixel close box.
        guiGraphics.drawCenteredString(
                font,
                "X",
                popup.closeX() + POPUP_CLOSE_SIZE / 2,
                popup.closeY() + 5,
                POPUP_TEXT
        );
    }

    /**
     * The button rectangle comes from getAddEventButton, the same one mouseClickedEventList tests.
     */
    private void renderAddEventButton(GuiGraphics guiGraphics, PopupLayout popup, int mouseX, int mouseY) {
        PopupButton button = getAddEventButton(popup);

        renderPopupButton(
                guiGraphics,
                button,
                "+ Add Event",
                button.contains(mouseX, mouseY)
        );
    }

    /**
     * Each 50-pixel row holds the icon at the left and up to four text lines from 28 pixels in:
     * name, type, then either the recurrence summary with a click hint beneath it or the click
     * hint alone.
     */
    private void renderEventListRow(GuiGraphics guiGraphics, EventRowBounds row, int mouseX, int mouseY) {
        CalendarEventOccurrence occurrence = row.occurrence();
        int rowBackground = row.contains(mouseX, mouseY) ? POPUP_CLOSE_HOVER_BG : POPUP_ROW_BG;

        guiGraphics.fill(
                row.x(),
                row.y(),
                row.x() + row.width(),
                row.y() + row.height(),
                rowBackground
        );

        drawBorder(guiGraphics, row.x(), row.y(), row.width(), row.height(), GRID_BORDER);

        ItemStack iconStack = createIconStack(occurrence.event().iconItemId());
        int iconX = row.x() + 6;
        int iconY = row.y() + 7;
        guiGraphics.renderItem(iconStack, iconX, iconY);

        int textX = row.x() + 28;
        // Text width leaves 28 pixels for the icon on the left and 6 on the right, with a floor of
        // 20 pixels on very narrow rows.
        int textWidth = Math.max(20, row.width() - 34);
        CalendarEvent event = occurrence.event();

        guiGraphics.drawString(font, shortenToWidth(event.name(), textWidth), textX, row.y() + 4, CalendarTextStyles.argbForEvent(event), false);
        guiGraphics.drawString(font, CalendarTextStyles.formatType(event.type()), textX, row.y() + 15, CalendarTextStyles.argbForType(event.type()), false);

        String detail = event.recurrence().isRecurring()
                ? event.recurrence().displayName(event) + "."
                : "Click for details";

        guiGraphics.drawString(font, shortenToWidth(detail, textWidth), textX, row.y() + 28, POPUP_MUTED_TEXT, false);

        if (event.recurrence().isRecurring()) {
            guiGraphics.drawString(font, "Click for details", textX, row.y() + 38, POPUP_MUTED_TEXT, false);
        }
    }

    /**
     * Fills the box, then draws either a centred placeholder when wrapping yields no lines or the
     * visible window of wrapped lines followed by a scroll hint.
     */
    private void renderDetailDescription(GuiGraphics guiGraphics, PopupContentArea area) {
        guiGraphics.fill(
                area.x(),
                area.y(),
                area.right(),
                area.bottom(),
                POPUP_ROW_BG
        );

        drawBorder(guiGraphics, area.x(), area.y(), area.width(), area.height(), GRID_BORDER);

        // Lines are wrapped again from the event's description every time this is called, so they
        // follow any change to the event.
        List<String> lines = getDetailDescriptionLines(area);

        if (lines.isEmpty()) {
            guiGraphics.drawCenteredString(
                    font,
                    "No description.",
                    area.x() + area.width() / 2,
                    area.y() + (area.height() - font.lineHeight) / 2,
                    POPUP_MUTED_TEXT
            );

            return;
        }

        int lineY = area.y() + 4;
        int visibleLines = getVisibleDetailDescriptionLines(area);
        int end = Math.min(lines.size(), detailDescriptionScrollOffset + visibleLines);

        // The scissor is set 1 pixel inside the border so text never paints over it.
        guiGraphics.enableScissor(
                area.x() + 1,
                area.y() + 1,
                area.right() - 1,
                area.bottom() - 1
        );

        for (int index = detailDescriptionScrollOffset; index < end; index++) {
            guiGraphics.drawString(
                    font,
                    lines.get(index),
                    area.x() + 4,
                    lineY,
                    POPUP_MUTED_TEXT,
                    false
            );

            lineY += DETAIL_DESCRIPTION_LINE_HEIGHT;
        }

        guiGraphics.disableScissor();

        // The hint only appears when some lines do not fit, and it reads "More above..." once the
        // offset reaches the last position.
        int maxOffset = getMaxDetailDescriptionScrollOffset(area);

        if (maxOffset > 0) {
            String hint = detailDescriptionScrollOffset >= maxOffset
                    ? "More above..."
                    : "Scroll for more...";

            int hintX = area.right() - font.width(hint) - 4;
            int hintY = area.bottom() - font.lineHeight - 2;

            // A backing fill in the popup colour hides any description text under the hint.
            guiGraphics.fill(
                    hintX - 3,
                    hintY - 1,
                    area.right() - 1,
                    hintY + font.lineHeight + 1,
                    POPUP_BG
            );

            guiGraphics.drawString(font, hint, hintX, hintY, POPUP_MUTED_TEXT, false);
        }
    }

    /**
     * Back and Close are always drawn; Edit and Delete appear only in edit mode, in the
     * right-to-left chain built by the button getters.
     */
    private void renderDetailButtons(GuiGraphics guiGraphics, PopupLayout detail, int mouseX, int mouseY) {
        renderPopupButton(
                guiGraphics,
                getDetailBackButton(detail),
                "Back",
                getDetailBackButton(detail).contains(mouseX, mouseY)
        );

        if (editMode) {
            renderPopupButton(
                    guiGraphics,
                    getDetailEditButton(detail),
                    "Edit",
                    getDetailEditButton(detail).contains(mouseX, mouseY)
            );

            renderPopupButton(
                    guiGraphics,
                    getDetailDeleteButton(detail),
                    "Delete",
                    getDetailDeleteButton(detail).contains(mouseX, mouseY)
            );
        }

        renderPopupButton(
                guiGraphics,
                getDetailCloseButton(detail),
                "Close",
                getDetailCloseButton(detail).contains(mouseX, mouseY)
        );
    }

    /**
     * Clicks go to the confirmation dialog first, then the detail view, then the list view,
     * matching what is drawn on top.
     */
    private boolean mouseClickedEventPopup(double mouseX, double mouseY, int button) {
        CalendarLayout layout = getLayout();
        // The confirmation dialog is centred on whichever popup is showing, so its hit areas need
        // that same layout.
        PopupLayout popup = isEventDetailOpen() ? getDetailLayout(layout) : getPopupLayout(layout);

        if (deleteConfirmationEvent != null) {
            return mouseClickedDeleteConfirmation(popup, mouseX, mouseY, button);
        }

        if (isEventDetailOpen()) {
            return mouseClickedEventDetail(popup, mouseX, mouseY, button);
        }

        return mouseClickedEventList(popup, mouseX, mouseY, button);
    }

    /**
     * Only left clicks (button 0) act: the close box closes the popup, the add button opens the
     * editor in edit mode, and a row opens that occurrence's details.
     */
    private boolean mouseClickedEventList(PopupLayout popup, double mouseX, double mouseY, int button) {
        if (button == 0 && popup.closeContains(mouseX, mouseY)) {
            closeEventPopup();
            return true;
        }

        if (button == 0) {
            if (editMode && getAddEventButton(popup).contains(mouseX, mouseY)) {
                openAddEventEditor();
                return true;
            }

            // Rows are rebuilt with the current scroll offset, so the occurrence hit is the one
            // drawn under the pointer.
            for (EventRowBounds row : getVisibleEventRowBounds(popup)) {
                if (row.contains(mouseX, mouseY)) {
                    openEventDetail(row.occurrence());
                    return true;
                }
            }
        }

        // Every other click is consumed so nothing behind the popup reacts.
        return true;
    }

    /**
     * Non-left clicks are consumed and ignored; left clicks are tested against close, Back, and in
     * edit mode Edit and Delete.
     */
    private boolean mouseClickedEventDetail(PopupLayout detail, double mouseX, double mouseY, int button) {
        if (button != 0) {
            return true;
        }

        // The header close box and the Close button both shut the whole popup, not just the detail
        // view.
        if (detail.closeContains(mouseX, mouseY) || getDetailCloseButton(detail).contains(mouseX, mouseY)) {
            closeEventPopup();
            return true;
        }

        if (getDetailBackButton(detail).contains(mouseX, mouseY)) {
            closeEventDetailToList();
            return true;
        }

        if (editMode) {
            if (getDetailEditButton(detail).contains(mouseX, mouseY)) {
                openEditEventEditor(selectedOccurrence.event());
                return true;
            }

            if (getDetailDeleteButton(detail).contains(mouseX, mouseY)) {
                // Only arms the confirmation dialog; nothing is sent until Delete is pressed
                // there.
                deleteConfirmationEvent = selectedOccurrence.event();
                return true;
            }
        }

        return true;
    }

    /**
     * While the dialog is up, only its Cancel and Delete buttons act and every other click is
     * swallowed.
     */
    private boolean mouseClickedDeleteConfirmation(PopupLayout popup, double mouseX, double mouseY, int button) {
        if (button != 0) {
            return true;
        }

        ConfirmLayout confirm = getConfirmLayout(popup);

        if (confirm.cancelButton().contains(mouseX, mouseY)) {
            deleteConfirmationEvent = null;
            return true;
        }

        if (confirm.deleteButton().contains(mouseX, mouseY)) {
            // The server is asked to delete by event id; the screen keeps no local copy to edit,
            // and the list shown next is queried from the provider again.
            PacketDistributor.sendToServer(
                    new DeleteCalendarEventPayload(deleteConfirmationEvent.id())
            );

            // After sending, the dialog and detail view close and the day's list reopens at the
            // top; selectedDay stays set.
            deleteConfirmationEvent = null;
            selectedOccurrence = null;
            eventScrollOffset = 0;
            detailDescriptionScrollOffset = 0;
            return true;
        }

        return true;
    }

    /**
     * Built from the selected date's month name, day of month and year; the caller shortens it to
     * fit.
     */
    private String getPopupTitle() {
        return "Events - "
                + selectedDay.date().monthName()
                + " "
                + selectedDay.date().dayOfMonth()
                + ", Year "
                + selectedDay.date().year();
    }

    /**
     * Text that fits is returned unchanged; otherwise characters come off the end until the rest
     * plus "..." fits, so a very narrow width can leave just "...".
     */
    private String shortenToWidth(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }

        String ellipsis = "...";
        // Clamped at zero so the loop still ends, with an empty string, when the ellipsis alone is
        // wider than maxWidth.
        int maxTextWidth = Math.max(0, maxWidth - font.width(ellipsis));
        String shortened = text;

        while (!shortened.isEmpty() && font.width(shortened) > maxTextWidth) {
            shortened = shortened.substring(0, shortened.length() - 1);
        }

        return shortened + ellipsis;
    }

    /**
     * Passes the selected day, no event, and the displayed year and month index to
     * EventEditScreen.
     */
    private void openAddEventEditor() {
        Minecraft.getInstance().setScreen(
                new EventEditScreen(selectedDay.date(), null, displayedYear, displayedMonthIndex)
        );
    }

    /**
     * The editor receives the event's start date rather than the date of the occurrence that was
     * clicked.
     */
    private void openEditEventEditor(CalendarEvent event) {
        Minecraft.getInstance().setScreen(
                new EventEditScreen(event.startDate(), event, displayedYear, displayedMonthIndex)
        );
    }

    /**
     * Returns an empty list when no day is selected; otherwise asks the provider again on every
     * call.
     */
    private List<CalendarEventOccurrence> getSelectedEvents() {
        if (selectedDay == null) {
            return List.of();
        }

        CalendarDate date = selectedDay.date();

        return eventProvider.getOccurrencesForDate(
                date.year(),
                date.monthIndex(),
                date.dayOfMonth()
        );
    }

    /**
     * Returns the slice of the day's occurrences that fits in the list, starting at the scroll
     * offset.
     */
    private List<CalendarEventOccurrence> getVisibleSelectedEvents(PopupLayout popup) {
        List<CalendarEventOccurrence> events = getSelectedEvents();
        int maxRows = getMaxVisibleEventRows(popup);
        // Clamped again here because click handling can run before the next render has clamped
        // eventScrollOffset against a changed event count.
        int start = clamp(eventScrollOffset, 0, getMaxEventScrollOffset(popup));
        int end = Math.min(events.size(), start + maxRows);

        // subList is a view of the provider's returned list, used only within this frame or click.
        return events.subList(start, end);
    }

    /**
     * The content area sits below the header with POPUP_PADDING on every side; for a 320 by 222
     * popup it is 296 by 164, or 142 high in edit mode.
     */
    private PopupContentArea getPopupContentArea(PopupLayout popup) {
        int contentX = popup.x() + POPUP_PADDING;
        int contentY = popup.y() + POPUP_HEADER_HEIGHT + POPUP_PADDING;
        int contentWidth = popup.width() - POPUP_PADDING * 2;
        int contentHeight = popup.height() - POPUP_HEADER_HEIGHT - POPUP_PADDING * 2;

        // Leave room for the "+ Add Event" button above the list.
        if (editMode) {
            contentY += ADD_EVENT_BUTTON_HEIGHT + 4;
            contentHeight -= ADD_EVENT_BUTTON_HEIGHT + 4;
        }

        return new PopupContentArea(contentX, contentY, contentWidth, contentHeight);
    }

    /**
     * Lays rows top to bottom from the content area's top, each EVENT_ROW_HEIGHT tall with
     * EVENT_ROW_GAP between them.
     */
    private List<EventRowBounds> getVisibleEventRowBounds(PopupLayout popup) {
        PopupContentArea contentArea = getPopupContentArea(popup);
        List<EventRowBounds> rows = new ArrayList<>();
        int rowY = contentArea.y();

        for (CalendarEventOccurrence occurrence : getVisibleSelectedEvents(popup)) {
            rows.add(new EventRowBounds(
                    occurrence,
                    contentArea.x(),
                    rowY,
                    contentArea.width(),
                    EVENT_ROW_HEIGHT
            ));

            rowY += EVENT_ROW_HEIGHT + EVENT_ROW_GAP;
        }

        return rows;
    }

    /**
     * The box starts 80 pixels below the header and runs to 8 pixels above the button row, but is
     * never shorter than 32 pixels.
     */
    private PopupContentArea getDetailDescriptionArea(PopupLayout detail) {
        int areaX = detail.x() + POPUP_PADDING;
        int areaY = detail.y() + POPUP_HEADER_HEIGHT + 80;
        int buttonY = getDetailButtonY(detail);
        // For a 222-pixel popup at y = 24 the box starts at 138, the buttons at 216, so the height
        // is 216 − 138 − 8 = 70.
        int areaHeight = Math.max(32, buttonY - areaY - 8);

        return new PopupContentArea(areaX, areaY, detail.width() - POPUP_PADDING * 2, areaHeight);
    }

    /**
     * Returns no lines when no occurrence is selected, which makes the maximum scroll offset zero.
     */
    private List<String> getDetailDescriptionLines(PopupContentArea area) {
        if (selectedOccurrence == null) {
            return List.of();
        }

        // Width leaves 4 pixels of inset on each side, and Integer.MAX_VALUE is passed as the line
        // cap so the whole description is wrapped.
        return CalendarTextWrap.wrapPlainText(
                font,
                selectedOccurrence.event().description(),
                area.width() - 8,
                Integer.MAX_VALUE
        );
    }

    /**
     * With 4 pixels of inset top and bottom, a 70-pixel box fits (70 − 8) / 10 = 6 lines; at least
     * one line is always counted.
     */
    private int getVisibleDetailDescriptionLines(PopupContentArea area) {
        return Math.max(1, (area.height() - 8) / DETAIL_DESCRIPTION_LINE_HEIGHT);
    }

    /**
     * Example: 15 wrapped lines with 6 visible allow offsets 0 to 9; fewer lines than fit give 0.
     */
    private int getMaxDetailDescriptionScrollOffset(PopupContentArea area) {
        return Math.max(
                0,
                getDetailDescriptionLines(area).size() - getVisibleDetailDescriptionLines(area)
        );
    }

    private void clampDetailDescriptionScrollOffset(PopupContentArea area) {
        detailDescriptionScrollOffset = clamp(
                detailDescriptionScrollOffset,
                0,
                getMaxDetailDescriptionScrollOffset(area)
        );
    }

    /**
     * All detail buttons share this row, POPUP_PADDING above the popup's bottom edge.
     */
    private int getDetailButtonY(PopupLayout detail) {
        return detail.y() + detail.height() - POPUP_PADDING - DETAIL_BUTTON_HEIGHT;
    }

    private PopupButton getDetailBackButton(PopupLayout detail) {
        return new PopupButton(
                detail.x() + POPUP_PADDING,
                getDetailButtonY(detail),
                DETAIL_BUTTON_WIDTH,
                DETAIL_BUTTON_HEIGHT
        );
    }

    /**
     * Buttons chain leftward from Close: Delete sits one width plus DETAIL_BUTTON_GAP left of
     * Close, and Edit the same distance left of Delete, e.g. x = 346, 288 and 230 for a popup at x
     * = 70.
     */
    private PopupButton getDetailEditButton(PopupLayout detail) {
        PopupButton deleteButton = getDetailDeleteButton(detail);

        return new PopupButton(
                deleteButton.x() - DETAIL_BUTTON_GAP - DETAIL_BUTTON_WIDTH,
                getDetailButtonY(detail),
                DETAIL_BUTTON_WIDTH,
                DETAIL_BUTTON_HEIGHT
        );
    }

    private PopupButton getDetailDeleteButton(PopupLayout detail) {
        PopupButton closeButton = getDetailCloseButton(detail);

        return new PopupButton(
                closeButton.x() - DETAIL_BUTTON_GAP - DETAIL_BUTTON_WIDTH,
                getDetailButtonY(detail),
                DETAIL_BUTTON_WIDTH,
                DETAIL_BUTTON_HEIGHT
        );
    }

    /**
     * Close is anchored POPUP_PADDING in from the popup's right edge; Back mirrors it on the left.
     */
    private PopupButton getDetailCloseButton(PopupLayout detail) {
        return new PopupButton(
                detail.x() + detail.width() - POPUP_PADDING - DETAIL_BUTTON_WIDTH,
                getDetailButtonY(detail),
                DETAIL_BUTTON_WIDTH,
                DETAIL_BUTTON_HEIGHT
        );
    }

    /**
     * Adding one gap to the height counts rows that each take height plus gap, since the last row
     * needs no gap: 164 gives (164 + 4) / 54 = 3 rows, 142 gives 2.
     */
    private int getMaxVisibleEventRows(PopupLayout popup) {
        int contentHeight = getPopupContentArea(popup).height();

        return Math.max(1, (contentHeight + EVENT_ROW_GAP) / (EVENT_ROW_HEIGHT + EVENT_ROW_GAP));
    }

    /**
     * Example: five occurrences with two visible rows allow offsets 0 to 3.
     */
    private int getMaxEventScrollOffset(PopupLayout popup) {
        return Math.max(0, getSelectedEvents().size() - getMaxVisibleEventRows(popup));
    }

    private void clampEventScrollOffset(PopupLayout popup) {
        eventScrollOffset = clamp(eventScrollOffset, 0, getMaxEventScrollOffset(popup));
    }

    /**
     * Draws a right-aligned hint over the bottom of the list only when more rows exist than fit.
     */
    private void renderPopupScrollHint(GuiGraphics guiGraphics, PopupLayout popup, PopupContentArea contentArea) {
        int maxOffset = getMaxEventScrollOffset(popup);

        if (maxOffset <= 0) {
            return;
        }

        String hint;

        // "More above..." only appears once the offset reaches its maximum; every other offset
        // shows "Scroll for more...".
        if (eventScrollOffset <= 0) {
            hint = "Scroll for more...";
        } else if (eventScrollOffset >= maxOffset) {
            hint = "More above...";
        } else {
            hint = "Scroll for more...";
        }

        int hintX = contentArea.x() + contentArea.width() - font.width(hint) - 4;
        int hintY = contentArea.bottom() - font.lineHeight - 1;

        // The backing fill covers any row underneath so the hint stays readable.
        guiGraphics.fill(
                hintX - 3,
                hintY - 1,
                contentArea.right(),
                hintY + font.lineHeight + 1,
                POPUP_BG
        );

        guiGraphics.drawString(font, hint, hintX, hintY, POPUP_MUTED_TEXT, false);
    }

    /**
     * Dims the whole popup, then draws a centred dialog with a shadow, double border, the
     * truncated event name, a warning line and Cancel and Delete buttons.
     */
    private void renderDeleteConfirmationIfNeeded(GuiGraphics guiGraphics, PopupLayout popup, int mouseX, int mouseY) {
        if (deleteConfirmationEvent == null) {
            return;
        }

        ConfirmLayout confirm = getConfirmLayout(popup);

        guiGraphics.fill(
                popup.x(),
                popup.y(),
                popup.x() + popup.width(),
                popup.y() + popup.height(),
                0x66301E12
        );

        guiGraphics.fill(
                confirm.x() + 3,
                confirm.y() + 3,
                confirm.x() + confirm.width() + 3,
                confirm.y() + confirm.height() + 3,
                POPUP_SHADOW
        );

        guiGraphics.fill(
                confirm.x(),
                confirm.y(),
                confirm.x() + confirm.width(),
                confirm.y() + confirm.height(),
                POPUP_BG
        );

        drawBorder(guiGraphics, confirm.x(), confirm.y(), confirm.width(), confirm.height(), POPUP_BORDER);
        drawBorder(guiGraphics, confirm.x() + 3, confirm.y() + 3, confirm.width() - 6, confirm.height() - 6, BORDER_LIGHT);

        // The name gets the dialog width minus 24 pixels and minus the width of the surrounding
        // quote text, so the full line stays inside the dialog.
        int eventNameWidth = confirm.width() - 24 - font.width("Delete \"\"?");
        String eventName = shortenToWidth(deleteConfirmationEvent.name(), eventNameWidth);

        guiGraphics.drawCenteredString(
                font,
                "Delete \"" + eventName + "\"?",
                confirm.x() + confirm.width() / 2,
                confirm.y() + 18,
                POPUP_TEXT
        );

        guiGraphics.drawCenteredString(
                font,
                "This cannot be undone.",
                confirm.x() + confirm.width() / 2,
                confirm.y() + 34,
                POPUP_MUTED_TEXT
        );

        renderPopupButton(
                guiGraphics,
                confirm.cancelButton(),
                "Cancel",
                confirm.cancelButton().contains(mouseX, mouseY)
        );

        renderPopupButton(
                guiGraphics,
                confirm.deleteButton(),
                "Delete",
                confirm.deleteButton().contains(mouseX, mouseY)
        );
    }

    /**
     * The dialog is centred in the given popup and no larger than the popup minus padding, with
     * its two buttons centred as a pair near the bottom.
     */
    private ConfirmLayout getConfirmLayout(PopupLayout popup) {
        int confirmWidth = Math.min(CONFIRM_WIDTH, popup.width() - POPUP_PADDING * 2);
        int confirmHeight = Math.min(CONFIRM_HEIGHT, popup.height() - POPUP_PADDING * 2);
        int confirmX = popup.x() + (popup.width() - confirmWidth) / 2;
        int confirmY = popup.y() + (popup.height() - confirmHeight) / 2;
        int buttonY = confirmY + confirmHeight - CONFIRM_BUTTON_HEIGHT - POPUP_PADDING;
        // For a 220-pixel dialog at x = 130 the centre is 240, so Delete starts at 244 and Cancel
        // at 174, leaving the 8-pixel gap split evenly around the centre.
        int deleteX = confirmX + confirmWidth / 2 + CONFIRM_BUTTON_GAP / 2;
        int cancelX = deleteX - CONFIRM_BUTTON_GAP - CONFIRM_BUTTON_WIDTH;

        return new ConfirmLayout(
                confirmX,
                confirmY,
                confirmWidth,
                confirmHeight,
                new PopupButton(cancelX, buttonY, CONFIRM_BUTTON_WIDTH, CONFIRM_BUTTON_HEIGHT),
                new PopupButton(deleteX, buttonY, CONFIRM_BUTTON_WIDTH, CONFIRM_BUTTON_HEIGHT)
        );
    }

    /**
     * Sits at the top of the content area, in the space getPopupContentArea reserves in edit mode.
     */
    private PopupButton getAddEventButton(PopupLayout popup) {
        return new PopupButton(
                popup.x() + POPUP_PADDING,
                popup.y() + POPUP_HEADER_HEIGHT + POPUP_PADDING,
                ADD_EVENT_BUTTON_WIDTH,
                ADD_EVENT_BUTTON_HEIGHT
        );
    }

    /**
     * Shared by every popup button: a hover-dependent fill, a border, and a label centred both
     * ways.
     */
    private void renderPopupButton(GuiGraphics guiGraphics, PopupButton button, String label, boolean hovered) {
        int background = hovered ? POPUP_CLOSE_HOVER_BG : POPUP_CLOSE_BG;

        guiGraphics.fill(
                button.x(),
                button.y(),
                button.x() + button.width(),
                button.y() + button.height(),
                background
        );

        drawBorder(guiGraphics, button.x(), button.y(), button.width(), button.height(), POPUP_BORDER);

        guiGraphics.drawCenteredString(
                font,
                label,
                button.x() + button.width() / 2,
                button.y() + centeredTextOffset(button.height()),
                POPUP_TEXT
        );
    }

    /**
     * Redraws an arrow button on top of the panel; the null check covers a render before init has
     * built the buttons.
     */
    private void renderButton(Button button, GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (button != null) {
            button.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * Builds all 42 cells in row-major order, querying the provider for each valid day; cells
     * before day 1 and after the last day are marked invalid and get no date or events.
     */
    private List<DayCell> buildDayCells(CalendarLayout layout, MonthView monthView) {
        List<DayCell> cells = new ArrayList<>(GRID_COLUMNS * GRID_ROWS);

        for (int row = 0; row < GRID_ROWS; row++) {
            for (int column = 0; column < GRID_COLUMNS; column++) {
                int cellIndex = row * GRID_COLUMNS + column;
                // Example: with firstWeekdayIndex 3, cells 0 to 2 map to days −2 to 0 and are
                // invalid, and cell 3 is day 1.
                int day = cellIndex - monthView.firstWeekdayIndex() + 1;
                boolean valid = day >= 1 && day <= monthView.daysInMonth();
                // Today is only marked when the displayed month and year match currentDate.
                boolean today = isCurrentDateVisible(monthView) && valid && day == currentDate.dayOfMonth();

                CalendarDate date = valid ? monthView.dateForDay(day) : null;
                List<CalendarEventOccurrence> events = valid ? getEventsForDay(monthView, day) : List.of();

                int x = layout.gridX() + column * (layout.cellWidth() + CELL_GAP);
                int y = layout.dayGridY() + row * (layout.cellHeight() + CELL_GAP);

                cells.add(new DayCell(
                        day,
                        cellIndex,
                        x,
                        y,
                        layout.cellWidth(),
                        layout.cellHeight(),
                        valid,
                        today,
                        date,
                        events
                ));
            }
        }

        return cells;
    }

    /**
     * Queries by the view's year and month index and the day number for one grid cell.
     */
    private List<CalendarEventOccurrence> getEventsForDay(MonthView monthView, int day) {
        return eventProvider.getOccurrencesForDate(
                monthView.year(),
                monthView.monthIndex(),
                day
        );
    }

    /**
     * Returns the first valid cell under the pointer, or null when the pointer is off the grid or
     * over a padding cell.
     */
    private DayCell findHoveredDayCell(CalendarLayout layout, MonthView monthView, int mouseX, int mouseY) {
        for (DayCell cell : buildDayCells(layout, monthView)) {
            if (cell.valid() && cell.contains(mouseX, mouseY)) {
                return cell;
            }
        }

        return null;
    }

    /**
     * Priority is hover, then selected, then today, then the alternating pattern.
     */
    private int cellBackground(DayCell cell, boolean hovered) {
        if (hovered) {
            return CELL_BG_HOVER;
        }

        if (isSelectedCell(cell)) {
            return CELL_BG_SELECTED;
        }

        if (cell.today()) {
            return CELL_BG_TODAY;
        }

        // The grid index gives the cell's row and column, so neighbours always differ in shade.
        int column = cell.gridIndex() % GRID_COLUMNS;
        int row = cell.gridIndex() / GRID_COLUMNS;

        // Checkerboard shading for ordinary days.
        return (row + column) % 2 == 0 ? CELL_BG : CELL_BG_ALT;
    }

    /**
     * A selected day's border wins over today's; other cells use the plain grid border.
     */
    private int cellBorderColor(DayCell cell) {
        if (isSelectedCell(cell)) {
            return SELECTED_BORDER;
        }

        if (cell.today()) {
            return TODAY_BORDER;
        }

        return GRID_BORDER;
    }

    /**
     * Compares year, month index and day field by field; invalid cells have no date, so they are
     * ruled out first.
     */
    private boolean isSelectedCell(DayCell cell) {
        return selectedDay != null
                && cell.valid()
                && selectedDay.date().year() == cell.date().year()
                && selectedDay.date().monthIndex() == cell.date().monthIndex()
                && selectedDay.date().dayOfMonth() == cell.date().dayOfMonth();
    }

    private boolean isCurrentDateVisible(MonthView monthView) {
        return currentDate.year() == monthView.year()
                && currentDate.monthIndex() == monthView.monthIndex();
    }

    private MonthView getDisplayedMonthView() {
        return MonthView.of(displayedYear, displayedMonthIndex);
    }

    /**
     * CalendarSystem.shiftMonth handles moving across year boundaries; the screen only copies back
     * the resulting year and month index.
     */
    private void showRelativeMonth(int offset) {
        MonthYear monthYear = CalendarSystem.shiftMonth(displayedYear, displayedMonthIndex, offset);
        displayedYear = monthYear.year();
        displayedMonthIndex = monthYear.monthIndex();
    }

    /**
     * An item id that cannot be parsed, or that names no registered item, falls back to a paper
     * icon.
     */
    private ItemStack createIconStack(String itemId) {
        ResourceLocation resourceLocation = ResourceLocation.tryParse(itemId);

        if (resourceLocation == null) {
            return new ItemStack(Items.PAPER);
        }

        Item item = BuiltInRegistries.ITEM.getOptional(resourceLocation)
                .orElse(Items.PAPER);

        return new ItemStack(item);
    }

    /**
     * Without a loaded level the date for world day 0 is used; otherwise the level's day time is
     * converted to a world day and then to a calendar date.
     */
    private CalendarDate getCurrentDate() {
        Minecraft minecraft = Minecraft.getInstance();

        if (minecraft.level == null) {
            return CalendarSystem.dateFromWorldDay(0L);
        }

        long worldDay = CalendarSystem.worldDayFromDayTime(minecraft.level.getDayTime());
        return CalendarSystem.dateFromWorldDay(worldDay);
    }

    private void drawCell(
            GuiGraphics guiGraphics,
            int x,
            int y,
            int width,
            int height,
            int fillColor,
            int borderColor
    ) {
        guiGraphics.fill(x, y, x + width, y + height, fillColor);
        drawBorder(guiGraphics, x, y, width, height, borderColor);
    }

    /**
     * Draws four 1-pixel strips inside the rectangle's edges, so the border never extends outside
     * the given width and height.
     */
    private void drawBorder(
            GuiGraphics guiGraphics,
            int x,
            int y,
            int width,
            int height,
            int color
    ) {
        guiGraphics.fill(x, y, x + width, y + 1, color);
        guiGraphics.fill(x, y, x + 1, y + height, color);
        guiGraphics.fill(x, y + height - 1, x + width, y + height, color);
        guiGraphics.fill(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Top offset that vertically centres one text line, never less than 1; a 24-pixel row with a
     * 9-pixel line gives 7.
     */
    private int centeredTextOffset(int areaHeight) {
        return Math.max(1, (areaHeight - font.lineHeight) / 2);
    }

    /**
     * Returns min whenever max is below min, since Math.max is applied last.
     */
    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Example for a 480 by 270 screen: the panel is 430 by 246 at (25, 12), cells are 54 by 22,
     * the weekday row is 22 high, and the grid starts at (51, 87).
     */
    private CalendarLayout getLayout() {
        int panelWidth = Math.min(PANEL_WIDTH, Math.max(1, width - SCREEN_MARGIN * 2));
        int panelHeight = Math.min(PANEL_HEIGHT, Math.max(1, height - SCREEN_MARGIN * 2));
        int panelX = (width - panelWidth) / 2;
        int panelY = (height - panelHeight) / 2;

        int horizontalPadding = PANEL_PADDING * 2;
        // The grid is at most 7 preferred cells wide, fits within the panel's side padding, and is
        // at least 1 pixel per column.
        int gridWidth = Math.min(CELL_WIDTH * GRID_COLUMNS, Math.max(GRID_COLUMNS, panelWidth - horizontalPadding));
        int cellWidth = Math.max(1, gridWidth / GRID_COLUMNS);
        int actualGridWidth = cellWidth * GRID_COLUMNS;

        // Height left after the header, top margin, weekday row and 13 pixels of bottom space; 246
        // leaves 137, so each of the six rows gets 137 / 6 = 22 pixels.
        int availableGridHeight = Math.max(GRID_ROWS, panelHeight - HEADER_HEIGHT - GRID_TOP_MARGIN - WEEKDAY_ROW_HEIGHT - 13);
        int cellHeight = Math.max(1, Math.min(CELL_HEIGHT, availableGridHeight / GRID_ROWS));
        // The weekday row matches the cell height within 12 to 24 pixels.
        int weekdayHeight = Math.min(WEEKDAY_ROW_HEIGHT, Math.max(12, cellHeight));
        int fullGridHeight = weekdayHeight + GRID_ROWS * cellHeight;

        int gridX = panelX + (panelWidth - actualGridWidth) / 2;
        // The grid is centred vertically below the header, but never starts less than 6 pixels
        // under it; in the example the gap is (246 − 58 − 154) / 2 = 17.
        int gridY = panelY + HEADER_HEIGHT + Math.max(6, (panelHeight - HEADER_HEIGHT - fullGridHeight) / 2);

        return new CalendarLayout(panelX, panelY, panelWidth, panelHeight, gridX, gridY, cellWidth, cellHeight, weekdayHeight);
    }

    /**
     * Centres the list popup in the panel; a 430 by 246 panel at (25, 12) gives a 320 by 222 popup
     * at (80, 24) with its close box at (370, 32).
     */
    private PopupLayout getPopupLayout(CalendarLayout layout) {
        int popupWidth = Math.min(POPUP_WIDTH, Math.max(1, layout.panelWidth() - SCREEN_MARGIN * 2));
        int popupHeight = Math.min(POPUP_HEIGHT, Math.max(1, layout.panelHeight() - SCREEN_MARGIN * 2));
        int popupX = layout.panelX() + (layout.panelWidth() - popupWidth) / 2;
        int popupY = layout.panelY() + (layout.panelHeight() - popupHeight) / 2;
        int closeX = popupX + popupWidth - POPUP_PADDING - POPUP_CLOSE_SIZE;
        int closeY = popupY + POPUP_PADDING - 4;

        return new PopupLayout(popupX, popupY, popupWidth, popupHeight, closeX, closeY);
    }

    /**
     * Same centring as the list popup but up to 340 wide; the same panel gives a 340 by 222 popup
     * at (70, 24).
     */
    private PopupLayout getDetailLayout(CalendarLayout layout) {
        int detailWidth = Math.min(DETAIL_WIDTH, Math.max(1, layout.panelWidth() - SCREEN_MARGIN * 2));
        int detailHeight = Math.min(DETAIL_HEIGHT, Math.max(1, layout.panelHeight() - SCREEN_MARGIN * 2));
        int detailX = layout.panelX() + (layout.panelWidth() - detailWidth) / 2;
        int detailY = layout.panelY() + (layout.panelHeight() - detailHeight) / 2;
        int closeX = detailX + detailWidth - POPUP_PADDING - POPUP_CLOSE_SIZE;
        int closeY = detailY + POPUP_PADDING - 4;

        return new PopupLayout(detailX, detailY, detailWidth, detailHeight, closeX, closeY);
    }

    /**
     * One frame's panel and grid geometry; the weekday row starts at gridY and the day rows follow
     * directly below it.
     */
    private record CalendarLayout(
            int panelX,
            int panelY,
            int panelWidth,
            int panelHeight,
            int gridX,
            int gridY,
            int cellWidth,
            int cellHeight,
            int weekdayHeight
    ) {
        int weekdayY() {
            return gridY;
        }

        int dayGridY() {
            return gridY + weekdayHeight;
        }
    }

    /**
     * A single grid slot; day and gridIndex are set for padding cells too, but date is null and
     * events empty unless valid is true.
     */
    private record DayCell(
            int day,
            int gridIndex,
            int x,
            int y,
            int width,
            int height,
            boolean valid,
            boolean today,
            CalendarDate date,
            List<CalendarEventOccurrence> events
    ) {
        /**
         * Edges are half-open, so a point on the shared border of two touching cells belongs only
         * to the cell to its right or below.
         */
        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x
                    && mouseX < x + width
                    && mouseY >= y
                    && mouseY < y + height;
        }
    }

    /**
     * Wraps the clicked date; its presence in selectedDay is what marks the popup as open.
     */
    private record SelectedDay(CalendarDate date) {
    }

    /**
     * A visible list row paired with the occurrence it shows, so a click on the row opens exactly
     * that occurrence.
     */
    private record EventRowBounds(
            CalendarEventOccurrence occurrence,
            int x,
            int y,
            int width,
            int height
    ) {
        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x
                    && mouseX < x + width
                    && mouseY >= y
                    && mouseY < y + height;
        }
    }

    /**
     * Geometry for either popup; the close box is a POPUP_CLOSE_SIZE square at closeX, closeY.
     */
    private record PopupLayout(
            int x,
            int y,
            int width,
            int height,
            int closeX,
            int closeY
    ) {
        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x
                    && mouseX < x + width
                    && mouseY >= y
                    && mouseY < y + height;
        }

        boolean closeContains(double mouseX, double mouseY) {
            return mouseX >= closeX
                    && mouseX < closeX + POPUP_CLOSE_SIZE
                    && mouseY >= closeY
                    && mouseY < closeY + POPUP_CLOSE_SIZE;
        }
    }

    /**
     * An inner rectangle of a popup; right and bottom are exclusive edges, matching fill's end
     * coordinates.
     */
    private record PopupContentArea(
            int x,
            int y,
            int width,
            int height
    ) {
        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x
                    && mouseX < x + width
                    && mouseY >= y
                    && mouseY < y + height;
        }

        int right() {
            return x + width;
        }

        int bottom() {
            return y + height;
        }
    }

    private record PopupButton(
            int x,
            int y,
            int width,
            int height
    ) {
        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x
                    && mouseX < x + width
                    && mouseY >= y
                    && mouseY < y + height;
        }
    }

    /**
     * The dialog rectangle plus its two buttons, computed together so drawing and clicking use the
     * same positions.
     */
    private record ConfirmLayout(
            int x,
            int y,
            int width,
            int height,
            PopupButton cancelButton,
            PopupButton deleteButton
    ) {
    }
}
