/*
 * Builds a form for creating a new calendar event on a fixed date, or editing an existing one. The
 * widgets are created in init, and render draws the panel, labels, recurrence summary, title
 * preview and any error text at y offsets that line up with those widget rows. Save reads the
 * widgets, validates each field in turn and stops at the first failure, leaving its message on
 * screen. On success it sends an add payload when there is no existing event, or an update payload
 * carrying that event's id, then reopens the calendar at the remembered year and month. Escape and
 * Cancel reopen the calendar without sending anything.
 */
package com.belrodex.client.screen;

import com.belrodex.calendar.CalendarDate;
import com.belrodex.calendar.CalendarSystem;
import com.belrodex.client.util.CalendarTextWrap;
import com.belrodex.event.CalendarEvent;
import com.belrodex.event.CalendarEventType;
import com.belrodex.event.CalendarEventValidation;
import com.belrodex.event.CalendarRecurrenceRule;
import com.belrodex.event.CalendarRecurrenceType;
import com.belrodex.network.AddCalendarEventPayload;
import com.belrodex.network.UpdateCalendarEventPayload;
import com.belrodex.util.CalendarTextStyles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

public class EventEditScreen extends Screen {

    /**
     * The title shown in the header is chosen in the constructor by whether an existing event was
     * passed.
     */
    private static final Component ADD_TITLE = Component.literal("Add Event");
    private static final Component EDIT_TITLE = Component.literal("Edit Event");

    /**
     * Preferred panel size; panelWidth and panelHeight shrink it to fit inside a 12 px margin on
     * small windows.
     */
    private static final int PANEL_WIDTH = 500;
    private static final int PANEL_HEIGHT = 470;
    private static final int SCREEN_MARGIN = 12;

    private static final int FIELD_WIDTH = 330;
    private static final int FIELD_HEIGHT = 18;

    /**
     * Labels and fields share these x offsets from the panel's left edge, so render's label
     * columns and init's widget columns stay aligned.
     */
    private static final int LABEL_X_OFFSET = 24;
    private static final int FIELD_X_OFFSET = 130;

    /**
     * Vertical step between the single-line rows below the description box. render recomputes the
     * same y values, so changing it moves labels and widgets together.
     */
    private static final int ROW_HEIGHT = 26;
    private static final int DESCRIPTION_HEIGHT = 96;
    private static final int DESCRIPTION_BOTTOM_GAP = 22;

    private static final int BUTTON_WIDTH = 72;
    private static final int BUTTON_HEIGHT = 20;

    private static final int COLOR_FIELD_WIDTH = 84;
    private static final int USE_TYPE_COLOR_BUTTON_WIDTH = 106;

    /**
     * Translucent black with alpha 0x33, filled over the whole screen in render.
     */
    private static final int BACKGROUND_DIM = 0x33000000;

    private static final int PANEL_BG = 0xFFE4CFB4;
    private static final int PANEL_HEADER_BG = 0xFFD6BE95;
    private static final int BORDER_DARK = 0xFF5A3A1E;
    private static final int BORDER_LIGHT = 0xFFFFF1D0;

    private static final int TEXT = 0xFF2B1B12;
    private static final int MUTED_TEXT = 0xFF6B5134;
    private static final int ERROR_TEXT = 0xFF9A271A;

    /**
     * Used as the initial icon for new events and as the replacement when the icon field is empty
     * or names no registered item.
     */
    private static final String FALLBACK_ICON_ITEM_ID = "minecraft:paper";

    private final CalendarDate date;
    /**
     * Null means the screen is in add mode. This decides the title, the initial widget values, and
     * which payload saveEvent sends.
     */
    private final CalendarEvent existingEvent;

    /**
     * Handed to CalendarScreen when this screen closes, so the calendar reopens on the month it
     * came from.
     */
    private final int returnYear;
    private final int returnMonthIndex;

    private EditBox nameBox;
    private MultiLineEditBox descriptionBox;
    private EditBox iconItemIdBox;
    private EditBox titleColorBox;
    private EditBox recurrenceIntervalBox;

    /**
     * Enum selections live in fields rather than widgets. init labels its buttons from them, and
     * cycleType/cycleRecurrence advance them.
     */
    private CalendarEventType selectedType;
    private CalendarRecurrenceType selectedRecurrenceType;

    private Button typeButton;
    private Button recurrenceButton;

    /**
     * Holds the latest validation error. saveEvent clears it at the start, useTypeColor clears it,
     * and render draws it only when it is not blank.
     */
    private Component statusMessage = Component.empty();

    public EventEditScreen(
            CalendarDate date,
            CalendarEvent existingEvent,
            int returnYear,
            int returnMonthIndex
    ) {
        super(existingEvent == null ? ADD_TITLE : EDIT_TITLE);

        this.date = date;
        this.existingEvent = existingEvent;
        this.returnYear = returnYear;
        this.returnMonthIndex = returnMonthIndex;
        // New events start as OTHER with no recurrence. Existing events copy their type and
        // recurrence type.
        this.selectedType = existingEvent == null ? CalendarEventType.OTHER : existingEvent.type();
        this.selectedRecurrenceType = existingEvent == null
                ? CalendarRecurrenceType.NONE
                : existingEvent.recurrence().type();
    }

    @Override
    protected void init() {
        // Centers the panel. For example, a 854 px wide window gives panelWidth 500 and panelX
        // (854 - 500) / 2 = 177.
        int panelX = (this.width - panelWidth()) / 2;
        int panelY = (this.height - panelHeight()) / 2;

        int fieldX = panelX + FIELD_X_OFFSET;
        // The name row sits below the 36 px header band and the date line at panelY + 44. render
        // draws the Name label 4 px lower, at panelY + 74, to line up with the box text.
        int firstFieldY = panelY + 70;

        this.nameBox = new EditBox(
                this.font,
                fieldX,
                firstFieldY,
                fieldWidth(panelX),
                FIELD_HEIGHT,
                Component.literal("Event Name")
        );
        // Input caps come from the same validation constants, so the boxes cannot hold more than
        // those limits allow.
        this.nameBox.setMaxLength(CalendarEventValidation.MAX_NAME_LENGTH);
        this.nameBox.setValue(existingEvent == null ? "" : existingEvent.name());
        addRenderableWidget(nameBox);

        int descriptionY = firstFieldY + ROW_HEIGHT;

        this.descriptionBox = new MultiLineEditBox(
                this.font,
                fieldX,
                descriptionY,
                fieldWidth(panelX),
                DESCRIPTION_HEIGHT,
                Component.literal("Write multiple lines here..."),
                Component.literal("Description")
        );
        this.descriptionBox.setCharacterLimit(CalendarEventValidation.MAX_DESCRIPTION_LENGTH);
        this.descriptionBox.setValue(existingEvent == null ? "" : existingEvent.description());
        addRenderableWidget(descriptionBox);

        // At full panel height this is panelY + 96 + 96 + 22 = panelY + 214. The icon, color,
        // type, recurrence and interval rows then follow at 26 px steps: 214, 240, 266, 292 and
        // 318.
        int advancedY = descriptionY + DESCRIPTION_HEIGHT + DESCRIPTION_BOTTOM_GAP;

        this.iconItemIdBox = new EditBox(
                this.font,
                fieldX,
                advancedY,
                fieldWidth(panelX),
                FIELD_HEIGHT,
                Component.literal("Icon Item ID")
        );
        this.iconItemIdBox.setMaxLength(CalendarEventValidation.MAX_ICON_ITEM_ID_LENGTH);
        this.iconItemIdBox.setValue(existingEvent == null ? FALLBACK_ICON_ITEM_ID : existingEvent.iconItemId());
        addRenderableWidget(iconItemIdBox);

        this.titleColorBox = new EditBox(
                this.font,
                fieldX,
                advancedY + ROW_HEIGHT,
                COLOR_FIELD_WIDTH,
                FIELD_HEIGHT,
                Component.literal("Title Color")
        );
        // Eight characters fit "#RRGGBB" (7), "default" (7) and "type" (4), the forms
        // parseTitleColorForSave accepts.
        this.titleColorBox.setMaxLength(8);
        this.titleColorBox.setValue(existingEvent == null ? "type" : formatTitleColorValue(existingEvent.titleColorRgb()));
        addRenderableWidget(titleColorBox);

        addRenderableWidget(Button.builder(
                        Component.literal("Use Type Color"),
                        button -> useTypeColor()
                )
                .bounds(
                        fieldX + COLOR_FIELD_WIDTH + 8,
                        advancedY + ROW_HEIGHT,
                        USE_TYPE_COLOR_BUTTON_WIDTH,
                        FIELD_HEIGHT
                )
                .build());

        // The button text is rebuilt by cycleType on each click, so the label always names the
        // current selectedType.
        this.typeButton = Button.builder(
                        Component.literal(formatType(selectedType)),
                        button -> cycleType()
                )
                .bounds(fieldX, advancedY + ROW_HEIGHT * 2, 104, FIELD_HEIGHT)
                .build();
        addRenderableWidget(typeButton);

        this.recurrenceButton = Button.builder(
                        Component.literal(formatRecurrenceType(selectedRecurrenceType)),
                        button -> cycleRecurrence()
                )
                .bounds(fieldX, advancedY + ROW_HEIGHT * 3, 132, FIELD_HEIGHT)
                .build();
        addRenderableWidget(recurrenceButton);

        this.recurrenceIntervalBox = new EditBox(
                this.font,
                fieldX,
                advancedY + ROW_HEIGHT * 4,
                48,
                FIELD_HEIGHT,
                Component.literal("Recurrence Interval")
        );
        // Three characters allow values up to 999. Whether a value is in range is checked only on
        // save.
        this.recurrenceIntervalBox.setMaxLength(3);
        this.recurrenceIntervalBox.setValue(Integer.toString(existingEvent == null
                ? CalendarRecurrenceRule.MIN_INTERVAL
                : existingEvent.recurrence().interval()));
        addRenderableWidget(recurrenceIntervalBox);

        // At full height this is panelY + 436, below the status line drawn at panelY + 414.
        int buttonY = panelY + panelHeight() - 34;

        // Cancel's left edge is right edge minus 172 and Save's is right edge minus 92, leaving an
        // 8 px gap between the two 72 px buttons.
        addRenderableWidget(Button.builder(
                        Component.literal("Cancel"),
                        button -> returnToCalendar()
                )
                .bounds(
                        panelX + panelWidth() - BUTTON_WIDTH * 2 - 28,
                        buttonY,
                        BUTTON_WIDTH,
                        BUTTON_HEIGHT
                )
                .build());

        addRenderableWidget(Button.builder(
                        Component.literal("Save"),
                        button -> saveEvent()
                )
                .bounds(
                        panelX + panelWidth() - BUTTON_WIDTH - 20,
                        buttonY,
                        BUTTON_WIDTH,
                        BUTTON_HEIGHT
                )
                .build());

        // Puts keyboard focus in the name box so typing starts there.
        setInitialFocus(nameBox);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The dim fill replaces the default background, which renderBackground leaves empty.
        guiGraphics.fill(0, 0, width, height, BACKGROUND_DIM);

        int panelX = (this.width - panelWidth()) / 2;
        int panelY = (this.height - panelHeight()) / 2;

        renderPanel(guiGraphics, panelX, panelY);

        int titleY = panelY + 16;

        guiGraphics.drawCenteredString(
                this.font,
                this.title.getString(),
                panelX + panelWidth() / 2,
                titleY,
                TEXT
        );

        guiGraphics.drawString(
                this.font,
                "Date:",
                panelX + LABEL_X_OFFSET,
                panelY + 44,
                TEXT,
                false
        );

        guiGraphics.drawString(
                this.font,
                date.monthName() + " " + date.dayOfMonth() + ", Year " + date.year(),
                panelX + FIELD_X_OFFSET,
                panelY + 44,
                MUTED_TEXT,
                false
        );

        int labelY = panelY + 74;
        // Recomputes init's rows from the label baseline: (panelY + 74) - 4 + 26 = panelY + 96,
        // which matches descriptionY in init. advancedY follows the same sum as in init.
        int descriptionY = labelY - 4 + ROW_HEIGHT;
        int advancedY = descriptionY + DESCRIPTION_HEIGHT + DESCRIPTION_BOTTOM_GAP;

        guiGraphics.drawString(this.font, "Name:", panelX + LABEL_X_OFFSET, labelY, TEXT, false);
        guiGraphics.drawString(this.font, "Description:", panelX + LABEL_X_OFFSET, descriptionY + 4, TEXT, false);
        guiGraphics.drawString(this.font, "Icon Item ID:", panelX + LABEL_X_OFFSET, advancedY + 4, TEXT, false);
        guiGraphics.drawString(this.font, "Title Color:", panelX + LABEL_X_OFFSET, advancedY + ROW_HEIGHT + 4, TEXT, false);
        guiGraphics.drawString(this.font, "Type:", panelX + LABEL_X_OFFSET, advancedY + ROW_HEIGHT * 2 + 4, TEXT, false);
        guiGraphics.drawString(this.font, "Recurrence:", panelX + LABEL_X_OFFSET, advancedY + ROW_HEIGHT * 3 + 4, TEXT, false);
        guiGraphics.drawString(this.font, "Interval:", panelX + LABEL_X_OFFSET, advancedY + ROW_HEIGHT * 4 + 4, TEXT, false);

        // Drawn on the row below the interval box. The text updates each frame from the current
        // type selection and interval text.
        guiGraphics.drawString(
                this.font,
                getRecurrenceHelperText(),
                panelX + FIELD_X_OFFSET,
                advancedY + ROW_HEIGHT * 5,
                MUTED_TEXT,
                false
        );

        // The preview sits one row below the helper text, 2 px higher, at panelY + 368 at full
        // height.
        renderTitlePreview(guiGraphics, panelX, advancedY + ROW_HEIGHT * 6 - 2);

        // Nothing is drawn when the status is empty, so a cleared message leaves no blank line.
        if (!statusMessage.getString().isBlank()) {
            guiGraphics.drawString(
                    this.font,
                    statusMessage,
                    panelX + LABEL_X_OFFSET,
                    panelY + panelHeight() - 56,
                    ERROR_TEXT,
                    false
            );
        }

        // Called last so the widgets draw on top of the panel and labels.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The dimmed background is drawn in render().
    }

    @Override
    protected void renderBlurredBackground(float partialTick) {
        // No blur behind this screen.
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // 256 is the GLFW Escape key code. It reopens the calendar instead of only closing this
        // screen, and other keys go to the focused widget through super.
        if (keyCode == 256) {
            returnToCalendar();
            return true;
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void saveEvent() {
        // The old error is cleared first, so a later check can set a new one or a successful save
        // leaves it empty.
        statusMessage = Component.empty();

        String name = nameBox.getValue().trim();

        if (name.isEmpty()) {
            statusMessage = Component.literal("Event name cannot be empty.");
            return;
        }

        // The date is fixed when the screen is built, but it is still checked before anything is
        // sent.
        if (!CalendarSystem.isValidDate(date.year(), date.monthIndex(), date.dayOfMonth())) {
            statusMessage = Component.literal("Invalid date.");
            return;
        }

        // Text that does not parse becomes 0 and goes through the same range check as typed
        // numbers.
        int recurrenceInterval = parseRecurrenceInterval();

        if (recurrenceInterval < CalendarRecurrenceRule.MIN_INTERVAL || recurrenceInterval > CalendarRecurrenceRule.MAX_INTERVAL) {
            statusMessage = Component.literal("Invalid recurrence interval.");
            return;
        }

        // Null means the icon was rejected. The method has already set the message and reset the
        // box, so this only has to stop.
        String iconItemId = validateIconItemIdForSave();

        if (iconItemId == null) {
            return;
        }

        // Null here means a bad color string. A type-color choice comes back as USE_TYPE_COLOR,
        // which is not null.
        Integer titleColorRgb = parseTitleColorForSave();

        if (titleColorRgb == null) {
            return;
        }

        // Limits are checked on the normalized text because that is the value that gets sent. The
        // character limit on the box alone does not bound the line count.
        String description = CalendarTextWrap.normalizeDescription(descriptionBox.getValue());

        if (description.length() > CalendarEventValidation.MAX_DESCRIPTION_LENGTH) {
            statusMessage = Component.literal("Description is too long.");
            return;
        }

        if (CalendarEventValidation.lineCount(description) > CalendarEventValidation.MAX_DESCRIPTION_LINES) {
            statusMessage = Component.literal("Description has too many lines.");
            return;
        }

        // Both payloads carry the same fields. The update payload also carries the existing
        // event's id.
        if (existingEvent == null) {
            PacketDistributor.sendToServer(new AddCalendarEventPayload(
                    name,
                    description,
                    date.year(),
                    date.monthIndex(),
                    date.dayOfMonth(),
                    iconItemId,
                    selectedType,
                    selectedRecurrenceType,
                    recurrenceInterval,
                    titleColorRgb
            ));
        } else {
            PacketDistributor.sendToServer(new UpdateCalendarEventPayload(
                    existingEvent.id(),
                    name,
                    description,
                    date.year(),
                    date.monthIndex(),
                    date.dayOfMonth(),
                    iconItemId,
                    selectedType,
                    selectedRecurrenceType,
                    recurrenceInterval,
                    titleColorRgb
            ));
        }

        // The screen closes right after sending, without waiting for a server reply.
        returnToCalendar();
    }

    /**
     * A new CalendarScreen is opened on the remembered year and month index.
     */
    private void returnToCalendar() {
        Minecraft.getInstance().setScreen(
                new CalendarScreen(true, returnYear, returnMonthIndex)
        );
    }

    private void cycleType() {
        CalendarEventType[] values = CalendarEventType.values();
        // The modulo wraps from the last constant back to the first, so repeated clicks go through
        // every type in declaration order.
        selectedType = values[(selectedType.ordinal() + 1) % values.length];
        typeButton.setMessage(Component.literal(formatType(selectedType)));
    }

    /**
     * Writing "type" selects the event type's color, which parseTitleColorForSave maps to
     * USE_TYPE_COLOR. A pending color error is cleared with it.
     */
    private void useTypeColor() {
        titleColorBox.setValue("type");
        statusMessage = Component.empty();
    }

    private void cycleRecurrence() {
        CalendarRecurrenceType[] values = CalendarRecurrenceType.values();
        selectedRecurrenceType = values[(selectedRecurrenceType.ordinal() + 1) % values.length];
        recurrenceButton.setMessage(Component.literal(formatRecurrenceType(selectedRecurrenceType)));
    }

    /**
     * Surrounding spaces are trimmed. Empty or non-numeric text, such as "" or "a1", gives 0
     * instead of throwing.
     */
    private int parseRecurrenceInterval() {
        try {
            return Integer.parseInt(recurrenceIntervalBox.getValue().trim());
        } catch (NumberFormatException exception) {
            return 0;
        }
    }

    /**
     * An empty box silently falls back to paper and the save continues. An id that does not parse,
     * or parses but has no entry in the item registry, resets the box to paper and returns null.
     * The save stops then, and the next Save press goes through with paper.
     */
    private String validateIconItemIdForSave() {
        String iconItemId = iconItemIdBox.getValue().trim();

        if (iconItemId.isEmpty()) {
            iconItemIdBox.setValue(FALLBACK_ICON_ITEM_ID);
            return FALLBACK_ICON_ITEM_ID;
        }

        ResourceLocation resourceLocation = ResourceLocation.tryParse(iconItemId);

        // tryParse returns null for malformed ids. getOptional then filters out well-formed ids
        // that are not registered items.
        if (resourceLocation == null || BuiltInRegistries.ITEM.getOptional(resourceLocation).isEmpty()) {
            iconItemIdBox.setValue(FALLBACK_ICON_ITEM_ID);
            statusMessage = Component.literal("Invalid icon item id. It will use paper.");
            return null;
        }

        return iconItemId;
    }

    // -1 means the title uses the event type's color.
    private Integer parseTitleColorForSave() {
        String value = titleColorBox.getValue().trim();

        if (value.isEmpty() || value.equalsIgnoreCase("type") || value.equalsIgnoreCase("default")) {
            return CalendarEvent.USE_TYPE_COLOR;
        }

        // An optional leading "#" is dropped, so "#ff8800" and "ff8800" are treated the same.
        String hex = value.startsWith("#") ? value.substring(1) : value;

        // The text must be exactly six hex digits in either case. "fff" or "#12345G" sets the
        // error and returns null.
        if (hex.length() != 6 || !hex.matches("[0-9a-fA-F]{6}")) {
            statusMessage = Component.literal("Invalid title color. Use #RRGGBB or type.");
            return null;
        }

        // Parsed in base 16, so "FF8800" gives 16746496 (0xFF8800), an RGB value with no alpha
        // bits.
        return Integer.parseInt(hex, 16);
    }

    /**
     * Falls back to the selected type's default color both for the type-color marker and for text
     * that does not parse. The preview never shows an error color.
     */
    private int previewTitleColorRgb() {
        Integer parsedColor = parseTitleColorPreview();

        if (parsedColor != null && parsedColor != CalendarEvent.USE_TYPE_COLOR) {
            return parsedColor;
        }

        return CalendarTextStyles.defaultColorForType(selectedType);
    }

    private Integer parseTitleColorPreview() {
        // The same parsing as parseTitleColorForSave, but it sets no status message, so the
        // per-frame preview cannot overwrite errors. It also tolerates a box not yet created by
        // init.
        String value = titleColorBox == null ? "" : titleColorBox.getValue().trim();

        if (value.isEmpty() || value.equalsIgnoreCase("type") || value.equalsIgnoreCase("default")) {
            return CalendarEvent.USE_TYPE_COLOR;
        }

        String hex = value.startsWith("#") ? value.substring(1) : value;

        if (hex.length() != 6 || !hex.matches("[0-9a-fA-F]{6}")) {
            return null;
        }

        return Integer.parseInt(hex, 16);
    }

    /**
     * The inverse of the save parser: the marker becomes "type", and other values become "#" plus
     * six uppercase, zero-padded hex digits. For example, 0x00FF00 becomes "#00FF00".
     */
    private String formatTitleColorValue(int titleColorRgb) {
        if (titleColorRgb == CalendarEvent.USE_TYPE_COLOR) {
            return "type";
        }

        return String.format("#%06X", titleColorRgb);
    }

    private void renderTitlePreview(GuiGraphics guiGraphics, int panelX, int y) {
        // A blank name shows placeholder text, so the color can be previewed before a name is
        // typed.
        String previewName = nameBox == null || nameBox.getValue().trim().isEmpty()
                ? "Event Title Preview"
                : nameBox.getValue().trim();

        int previewX = panelX + FIELD_X_OFFSET;

        guiGraphics.drawString(this.font, "Preview:", panelX + LABEL_X_OFFSET, y, TEXT, false);
        // ORing in 0xFF000000 gives the six-digit RGB an opaque alpha byte, since drawString takes
        // ARGB.
        guiGraphics.drawString(this.font, previewName, previewX, y, 0xFF000000 | previewTitleColorRgb(), false);
    }

    private String formatType(CalendarEventType type) {
        return CalendarTextStyles.formatType(type);
    }

    private String formatRecurrenceType(CalendarRecurrenceType type) {
        return switch (type) {
            case NONE -> "Does not repeat";
            case DAILY -> "Daily";
            case WEEKLY -> "Weekly";
            case MONTHLY -> "Monthly";
            case YEARLY -> "Yearly";
        };
    }

    /**
     * Text shown under the interval box. The weekly, monthly and yearly wording names the weekday,
     * day of month, or month and day of the event's date.
     */
    private String getRecurrenceHelperText() {
        // Values below the minimum, including the 0 returned for unparsable text, are shown as
        // MIN_INTERVAL. The save check still rejects them.
        int interval = Math.max(CalendarRecurrenceRule.MIN_INTERVAL, parseRecurrenceInterval());

        return switch (selectedRecurrenceType) {
            case NONE -> "This event happens once.";
            case DAILY -> "Repeats every " + interval + " day(s).";
            case WEEKLY -> "Repeats every " + interval + " week(s) on " + date.weekday().displayName() + ".";
            case MONTHLY -> "Repeats every " + interval + " month(s) on day " + date.dayOfMonth() + ".";
            case YEARLY -> "Repeats every " + interval + " year(s) on " + date.monthName() + " " + date.dayOfMonth() + ".";
        };
    }

    /**
     * Fills the panel, draws a dark outer border and a light border inset by 3 px, then a header
     * band from y + 4 to y + 36 with a 1 px dark line under it.
     */
    private void renderPanel(GuiGraphics guiGraphics, int panelX, int panelY) {
        guiGraphics.fill(
                panelX,
                panelY,
                panelX + panelWidth(),
                panelY + panelHeight(),
                PANEL_BG
        );

        drawBorder(guiGraphics, panelX, panelY, panelWidth(), panelHeight(), BORDER_DARK);
        drawBorder(guiGraphics, panelX + 3, panelY + 3, panelWidth() - 6, panelHeight() - 6, BORDER_LIGHT);

        guiGraphics.fill(
                panelX + 4,
                panelY + 4,
                panelX + panelWidth() - 4,
                panelY + 36,
                PANEL_HEADER_BG
        );

        guiGraphics.fill(
                panelX + 6,
                panelY + 36,
                panelX + panelWidth() - 6,
                panelY + 37,
                BORDER_DARK
        );
    }

    /**
     * Four 1 px fills, one per edge. fill takes exclusive end coordinates, so the right and bottom
     * lines sit at width - 1 and height - 1.
     */
    private void drawBorder(GuiGraphics guiGraphics, int x, int y, int width, int height, int color) {
        guiGraphics.fill(x, y, x + width, y + 1, color);
        guiGraphics.fill(x, y, x + 1, y + height, color);
        guiGraphics.fill(x, y + height - 1, x + width, y + height, color);
        guiGraphics.fill(x + width - 1, y, x + width, y + height, color);
    }

    private int panelWidth() {
        // Takes the window width minus 24 px of margin, never less than 1, and caps it at 500. For
        // example, a 400 px window gives min(500, 376) = 376.
        return Math.min(PANEL_WIDTH, Math.max(1, width - SCREEN_MARGIN * 2));
    }

    private int panelHeight() {
        return Math.min(PANEL_HEIGHT, Math.max(1, height - SCREEN_MARGIN * 2));
    }

    private int fieldWidth(int panelX) {
        // The width is panelX + panelWidth - 150, clamped between 40 and 330. At a 854 px window,
        // 177 + 500 - 150 = 527, which is capped to 330.
        return Math.min(FIELD_WIDTH, Math.max(40, panelX + panelWidth() - FIELD_X_OFFSET - 20));
    }
}
