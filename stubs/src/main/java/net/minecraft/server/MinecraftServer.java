// Stand-in for Minecraft's MinecraftServer: one overworld and its players. Each tick adds 1 to the
// overworld day time and posts ServerTickEvent.Post; stopping saves the world data and day time.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private static final String DAY_TIME = "DayTime";

    private final Path levelFile;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Consumer<String> console;

    /**
     * console receives each message sent to the server console.
     */
    public MinecraftServer(Path worldDirectory, Consumer<String> console) {
        this.levelFile = worldDirectory.resolve("level.dat");
        this.console = console;
        HolderLookup.Provider registries = new HolderLookup.Provider() {
        };
        this.overworld = new ServerLevel(new DimensionDataStorage(worldDirectory.resolve("data"), registries));
        try {
            if (Files.exists(levelFile)) {
                overworld.setDayTime(NbtIo.readCompressed(levelFile).getLong(DAY_TIME));
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public void tickServer() {
        // Day time moves by 1 on every tick here, whatever the rules, and only Post is posted;
        // Minecraft moves it in the level tick, only while doDaylightCycle is on, and NeoForge
        // posts a Pre event first.
        overworld.setDayTime(overworld.getDayTime() + 1);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void sendSystemMessage(Component message) {
        console.accept(message.getString());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    public void stopServer() {
        // Only world data and day time are saved; Minecraft also saves chunks and players.
        overworld.getDataStorage().save();
        CompoundTag level = new CompoundTag();
        level.putLong(DAY_TIME, overworld.getDayTime());
        try {
            NbtIo.writeCompressed(level, levelFile);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
