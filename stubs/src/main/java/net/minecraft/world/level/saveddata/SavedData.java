// Stand-in for Minecraft's SavedData: world data that is written to its file when dirty.
package net.minecraft.world.level.saveddata;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);

    public void setDirty() {
        setDirty(true);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void save(Path file, HolderLookup.Provider registries) {
        if (!isDirty()) {
            return;
        }
        CompoundTag root = new CompoundTag();
        // Only the data tag is written; Minecraft also stores a DataVersion beside it.
        root.put("data", save(new CompoundTag(), registries));
        try {
            NbtIo.writeCompressed(root, file);
        } catch (IOException exception) {
            // A failed write throws here, where Minecraft logs the error.
            throw new UncheckedIOException(exception);
        }
        setDirty(false);
    }

    public record Factory<T extends SavedData>(
            Supplier<T> constructor,
            BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer
    ) {
    }
}
