// Stand-in for Minecraft's ServerPlayer: the server's side of a player, with its op level and chat.
package net.minecraft.server.level;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final Consumer<String> chat;
    private int permissionLevel;

    /**
     * chat receives each message shown in this player's chat.
     */
    public ServerPlayer(MinecraftServer server, UUID id, int permissionLevel, Consumer<String> chat) {
        super(id);
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.chat = chat;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    /**
     * Stands in for the server's op list.
     */
    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public void sendSystemMessage(Component message) {
        chat.accept(message.getString());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel);
    }
}
