// Stand-in for Minecraft's EditBox: a one-line text field with a maximum length. Typing appends at
// the end and Backspace removes the last character.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private static final int BACKSPACE = 259;

    protected final Font font;
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String getValue() {
        return value;
    }

    /**
     * Accepts the characters chat accepts: none below a space, no DEL and no section sign.
     */
    @Override
    public boolean charTyped(char character, int modifiers) {
        if (!isFocused() || character < ' ' || character == 127 || character == '\u00a7') {
            return false;
        }
        insertText(String.valueOf(character));
        return true;
    }

    protected void insertText(String text) {
        setValue(value + text);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isFocused() || keyCode != BACKSPACE) {
            return false;
        }
        if (!value.isEmpty()) {
            value = value.substring(0, value.length() - 1);
        }
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(x, y, x + width, y + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        renderText(guiGraphics);
    }

    /**
     * Shows the end of a value too long for the field, so typed characters stay in sight.
     */
    protected void renderText(GuiGraphics guiGraphics) {
        String shown = value + (isFocused() ? "_" : "");
        int fits = Math.max(0, (width - 8) / Font.CHARACTER_WIDTH);
        shown = shown.substring(Math.max(0, shown.length() - fits));
        guiGraphics.drawString(font, shown, x + 4, y + (height - 8) / 2, 0xFFE0E0E0);
    }
}
