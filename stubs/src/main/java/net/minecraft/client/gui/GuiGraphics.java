// Stand-in for Minecraft's GuiGraphics, drawing with Java2D on an image of the window. Items are
// plain 16 px squares. Every string it draws is also kept, in order, for whoever reads the frame.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final int TOOLTIP_BACKGROUND = 0xF0100010;
    private static final int TOOLTIP_BORDER = 0x505000FF;

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final int guiWidth;
    private final int guiHeight;
    private final PoseStack pose = new PoseStack();
    private final Deque<Shape> scissors = new ArrayDeque<>();
    private final List<String> drawnText = new ArrayList<>();

    /**
     * The game's GuiGraphics is built from Minecraft and a buffer source, not from an image and a
     * scale.
     */
    public GuiGraphics(BufferedImage image, int guiScale) {
        this.image = image;
        this.guiWidth = image.getWidth() / guiScale;
        this.guiHeight = image.getHeight() / guiScale;
        this.graphics = image.createGraphics();
        graphics.scale(guiScale, guiScale);
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public BufferedImage image() {
        return image;
    }

    public List<String> drawnText() {
        return drawnText;
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * Java2D draws at once, so there is no batch to flush.
     */
    public void flush() {
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(
                Math.min(minX, maxX) + (int) pose.offsetX(),
                Math.min(minY, maxY) + (int) pose.offsetY(),
                Math.abs(maxX - minX),
                Math.abs(maxY - minY)
        );
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawnText.add(text);
        return drawText(font, text, x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawnText.add(text.getString());
        return drawComponent(font, text, x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        String id = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        drawnText.add("[item " + id + "]");
        fill(x, y, x + 16, y + 16, 0xFF000000 | (id.hashCode() & 0x00FFFFFF));
    }

    /**
     * Drawn beside the pointer, moved to its left or up when it would leave the window.
     */
    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        int width = lines.stream().mapToInt(font::width).max().orElse(0);
        int height = lines.size() * 10;
        int x = mouseX + 12 + width + 4 > guiWidth ? mouseX - 16 - width : mouseX + 12;
        int y = Math.max(4, Math.min(mouseY - 12, guiHeight - height - 4));

        fill(x - 4, y - 4, x + width + 4, y + height + 2, TOOLTIP_BORDER);
        fill(x - 3, y - 3, x + width + 3, y + height + 1, TOOLTIP_BACKGROUND);
        for (Component line : lines) {
            drawString(font, line, x, y, 0xFFFFFFFF, true);
            y += 10;
        }
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        scissors.push(graphics.getClip() == null ? new Rectangle(0, 0, guiWidth, guiHeight) : graphics.getClip());
        graphics.clipRect(minX, minY, maxX - minX, maxY - minY);
    }

    public void disableScissor() {
        graphics.setClip(scissors.pop());
    }

    /**
     * Each part takes its own style colour, or the colour of the part it belongs to.
     */
    private int drawComponent(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        // Only colour is honoured. Bold, italic and other style flags are ignored, unlike in the
        // game.
        Integer styleColor = text.getStyle().getColor();
        int partColor = styleColor == null ? color : 0xFF000000 | styleColor;
        x = drawText(font, text.ownText(), x, y, partColor, dropShadow);
        for (Component sibling : text.getSiblings()) {
            x = drawComponent(font, sibling, x, y, partColor, dropShadow);
        }
        return x;
    }

    private int drawText(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // As in the game, a colour with no alpha bits draws opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        int left = x + (int) pose.offsetX();
        int baseline = y + 8 + (int) pose.offsetY();
        if (dropShadow) {
            graphics.setColor(new Color((argb & 0xFCFCFC) >> 2 | argb & 0xFF000000, true));
            graphics.drawString(text, left + 1, baseline + 1);
        }
        graphics.setColor(new Color(argb, true));
        graphics.drawString(text, left, baseline);
        // The game adds one to this end x when a shadow is drawn, but this stub does not.
        return x + font.width(text);
    }
}
