/*
 * Lets a client ask the server to resend the full event list; the payload has no fields.
 */
package com.belrodex.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RequestCalendarEventsPayload() implements CustomPacketPayload {

    public static final RequestCalendarEventsPayload INSTANCE = new RequestCalendarEventsPayload();

    public static final Type<RequestCalendarEventsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("belrodex", "request_calendar_events"));

    /**
     * A unit codec writes no bytes and decodes to the shared INSTANCE, which equals any other
     * instance because a record without fields has only one value.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestCalendarEventsPayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
