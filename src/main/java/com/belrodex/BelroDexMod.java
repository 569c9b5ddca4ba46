/*
 * Mod entry point that wires the calendar feature into NeoForge when the mod loads. On the mod bus
 * it registers the server config, the items, payload registration and creative tab contents. On
 * the game bus it hooks command registration and a per-tick day tracker.
 */
package com.belrodex;

import com.belrodex.command.CalendarCommands;
import com.belrodex.config.BelroDexConfig;
import com.belrodex.network.CalendarNetworking;
import com.belrodex.registry.ModItems;
import com.belrodex.server.CalendarDayTracker;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

@Mod(BelroDexMod.MOD_ID)
public final class BelroDexMod {
    public static final String MOD_ID = "belrodex";

    public BelroDexMod(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.SERVER, BelroDexConfig.SPEC);
        ModItems.register(modEventBus);
        modEventBus.addListener(CalendarNetworking::register);
        modEventBus.addListener(this::addCreativeTabItems);

        // Commands and server ticks are game events, so they go on NeoForge.EVENT_BUS rather than
        // the mod bus used above.
        NeoForge.EVENT_BUS.addListener(CalendarCommands::register);
        NeoForge.EVENT_BUS.addListener(CalendarDayTracker::onServerTick);
    }

    private void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        ModItems.addCreativeTabItems(event);
    }
}
