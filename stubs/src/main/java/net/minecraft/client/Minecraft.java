// Stand-in for Minecraft's client: the open screen, the client level and player, the font, and the
// integrated server its connection speaks to. The window is 640 x 500 GUI pixels.
package net.minecraft.client;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 500;

    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public ClientLevel level;
    public Player player;
    public Screen screen;
    private MinecraftServer singleplayerServer;
    private Consumer<Screen> screenListener = screen -> {
    };

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Stands in for joining the integrated server's world; screenListener hears each screen change.
     */
    public void joinWorld(MinecraftServer server, ClientLevel level, Player player, Consumer<Screen> screenListener) {
        this.singleplayerServer = server;
        this.level = level;
        this.player = player;
        this.screen = null;
        this.screenListener = screenListener;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
        screenListener.accept(screen);
    }
}
