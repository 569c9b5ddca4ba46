// Stand-in for Minecraft's DimensionDataStorage: one SavedData instance per name, loaded from
// <data>/<name>.dat on first use when that file exists, and written back by save().
package net.minecraft.world.level.storage;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

import org.slf4j.Logger;

public class DimensionDataStorage {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> load(factory, key));
    }

    private <T extends SavedData> T load(SavedData.Factory<T> factory, String name) {
        Path file = dataFolder.resolve(name + ".dat");
        if (Files.exists(file)) {
            try {
                // No data fixing runs, and only IOException is caught; Minecraft upgrades old data
                // first and logs any exception before making a new instance.
                return factory.deserializer().apply(NbtIo.readCompressed(file).getCompound("data"), registries);
            } catch (IOException exception) {
                LOGGER.error("Error loading saved data: {}", name, exception);
            }
        }
        return factory.constructor().get();
    }

    public void save() {
        cache.forEach((name, data) -> data.save(dataFolder.resolve(name + ".dat"), registries));
    }
}
