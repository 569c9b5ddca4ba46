// Stand-in for NeoForge's DeferredItem: the id of an item and, once registered, the item itself.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class DeferredItem<T extends Item> implements ItemLike, Supplier<T> {
    private final ResourceLocation id;
    private T value;

    DeferredItem(ResourceLocation id) {
        this.id = id;
    }

    void bind(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        // Only bind sets this value; NeoForge's holder looks the entry up in the registry itself.
        if (value == null) {
            throw new NullPointerException("Trying to access unbound value: " + id);
        }
        return value;
    }

    @Override
    public Item asItem() {
        return get();
    }

    public ResourceLocation getId() {
        return id;
    }
}
