/*
 * Tells a client to open the calendar screen, carrying a single flag for edit mode. The server
 * sends it through CalendarNetworking.openCalendarScreen, and the client handler passes the flag
 * to CalendarClientHooks on the main thread.
 */
package com.belrodex.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record OpenCalendarScreenPayload(boolean editMode) implements CustomPacketPayload {

    public static final Type<OpenCalendarScreenPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("belrodex", "open_calendar_screen"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenCalendarScreenPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buffer, payload) -> encode(buffer, payload),
                    OpenCalendarScreenPayload::decode
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Exactly one boolean is written and read, so any added field must go into encode and decode
     * at the same position.
     */
    private static void encode(RegistryFriendlyByteBuf buffer, OpenCalendarScreenPayload payload) {
        buffer.writeBoolean(payload.editMode());
    }

    private static OpenCalendarScreenPayload decode(RegistryFriendlyByteBuf buffer) {
        return new OpenCalendarScreenPayload(buffer.readBoolean());
    }
}
