/*
 * Client-only entry points that open the calendar screen. The player path first sends a request
 * payload so the server can supply events, then opens a read-only screen. The server-driven path
 * opens the screen directly in the given edit mode.
 */
package com.belrodex.client;

import com.belrodex.client.screen.CalendarScreen;
import com.belrodex.network.RequestCalendarEventsPayload;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

@OnlyIn(Dist.CLIENT)
public final class CalendarClientHooks {
    private CalendarClientHooks() {
    }

    public static void openCalendarScreen() {
        PacketDistributor.sendToServer(RequestCalendarEventsPayload.INSTANCE);
        Minecraft.getInstance().setScreen(new CalendarScreen(false));
    }

    public static void openCalendarScreenFromServer(boolean editMode) {
        Minecraft.getInstance().setScreen(new CalendarScreen(editMode));
    }
}
