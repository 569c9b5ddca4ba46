// Stand-in for Minecraft's MultiLineEditBox: a text area with a character limit, where Enter starts a
// new line.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class MultiLineEditBox extends EditBox {
    private static final int ENTER = 257;

    private final Component placeholder;

    public MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder, Component message) {
        super(font, x, y, width, height, message);
        this.placeholder = placeholder;
        setMaxLength(Integer.MAX_VALUE);
    }

    public void setCharacterLimit(int characterLimit) {
        setMaxLength(characterLimit);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (isFocused() && keyCode == ENTER) {
            insertText("\n");
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderText(GuiGraphics guiGraphics) {
        if (getValue().isEmpty() && !isFocused()) {
            guiGraphics.drawString(font, placeholder.getString(), x + 4, y + 4, 0xFF808080);
            return;
        }

        String[] lines = (getValue() + (isFocused() ? "_" : "")).split("\n", -1);
        int visible = Math.max(1, (height - 8) / font.lineHeight);
        int first = Math.max(0, lines.length - visible);
        for (int index = first; index < lines.length; index++) {
            // Each line is cut off at the field's width here, while Minecraft's MultiLineEditBox
            // wraps long lines onto further rows.
            String line = font.plainSubstrByWidth(lines[index], width - 8);
            guiGraphics.drawString(font, line, x + 4, y + 4 + (index - first) * font.lineHeight, 0xFFE0E0E0);
        }
    }
}
