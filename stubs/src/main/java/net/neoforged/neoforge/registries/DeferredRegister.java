// Stand-in for NeoForge's DeferredRegister: entries are created and entered in the registry when the
// host posts RegisterEvent on the mod bus.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister {
    protected final String namespace;
    protected final List<Runnable> registrations = new ArrayList<>();

    protected DeferredRegister(String namespace) {
        this.namespace = namespace;
    }

    public static Items createItems(String modId) {
        return new Items(modId);
    }

    public void register(IEventBus modEventBus) {
        // Runs every entry each time RegisterEvent is posted and allows repeat calls; NeoForge
        // filters by the event's registry key and rejects a second register call.
        modEventBus.addListener(RegisterEvent.class, event -> registrations.forEach(Runnable::run));
    }

    public static class Items extends DeferredRegister {
        protected Items(String namespace) {
            super(namespace);
        }

        public <I extends Item> DeferredItem<I> registerItem(
                String name,
                Function<Item.Properties, ? extends I> factory,
                Item.Properties properties
        ) {
            DeferredItem<I> holder = new DeferredItem<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
            registrations.add(() -> holder.bind(Registry.register(BuiltInRegistries.ITEM, holder.getId(), factory.apply(properties))));
            return holder;
        }
    }
}
