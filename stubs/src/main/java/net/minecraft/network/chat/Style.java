// Stand-in for Minecraft's chat Style: only the text colour; null means inherited.
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style(null);

    private final Integer color;

    private Style(Integer color) {
        this.color = color;
    }

    public Style withColor(int rgb) {
        return new Style(rgb);
    }

    public Integer getColor() {
        return color;
    }
}
