// Stand-in for Minecraft's CreativeModeTabs: the keys of some vanilla item tabs.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceLocation BUILDING_BLOCKS = ResourceLocation.withDefaultNamespace("building_blocks");
    public static final ResourceLocation TOOLS_AND_UTILITIES = ResourceLocation.withDefaultNamespace("tools_and_utilities");
    public static final ResourceLocation COMBAT = ResourceLocation.withDefaultNamespace("combat");

    private CreativeModeTabs() {
    }

    public static List<ResourceLocation> allTabs() {
        // Gives three keys here; Minecraft's gives every tab, not keys.
        return List.of(BUILDING_BLOCKS, TOOLS_AND_UTILITIES, COMBAT);
    }
}
