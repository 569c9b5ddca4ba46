// Stand-in for Minecraft's Items: paper and the vanilla items this mod names as event icons.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only six items are registered here, where Minecraft registers every vanilla item.
 */
public final class Items {
    public static final Item PAPER = register("paper");
    public static final Item BELL = register("bell");
    public static final Item CAKE = register("cake");
    public static final Item EMERALD = register("emerald");
    public static final Item FIREWORK_ROCKET = register("firework_rocket");
    public static final Item IRON_SWORD = register("iron_sword");

    private Items() {
    }

    private static Item register(String name) {
        return Registry.register(
                BuiltInRegistries.ITEM,
                ResourceLocation.withDefaultNamespace(name),
                new Item(new Item.Properties())
        );
    }
}
