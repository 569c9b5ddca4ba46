/*
 * Registers the calendar item, at most one per stack, under the mod id, and lists it in the Tools
 * and Utilities creative tab. register must hook the deferred register onto the mod event bus, or
 * CALENDAR never resolves.
 */
package com.belrodex.registry;

import com.belrodex.BelroDexMod;
import com.belrodex.item.CalendarItem;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(BelroDexMod.MOD_ID);

    public static final DeferredItem<CalendarItem> CALENDAR =
            ITEMS.registerItem("calendar", CalendarItem::new, new Item.Properties().stacksTo(1));

    private ModItems() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }

    public static void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        // This event fires for every tab, so the key check keeps the item out of the others.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(CALENDAR);
        }
    }
}
