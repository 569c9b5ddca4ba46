// Stand-in for Minecraft's HolderLookup: the registry lookup handed to saved data, which this mod
// never queries.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
