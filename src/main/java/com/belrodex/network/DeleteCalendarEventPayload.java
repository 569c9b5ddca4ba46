/*
 * Asks the server to remove one calendar event, naming it only by its id string. The codec writes
 * that string and reads it back the same way. The server handler decides whether the id exists and
 * whether the sender may delete it.
 */
package com.belrodex.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record DeleteCalendarEventPayload(
        String id
) implements CustomPacketPayload {

    /**
     * This path must stay unique among the registered payloads so the packet reaches the delete
     * handler.
     */
    public static final Type<DeleteCalendarEventPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("belrodex", "delete_calendar_event"));

    public static final StreamCodec<RegistryFriendlyByteBuf, DeleteCalendarEventPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buffer, payload) -> encode(buffer, payload),
                    DeleteCalendarEventPayload::decode
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void encode(RegistryFriendlyByteBuf buffer, DeleteCalendarEventPayload payload) {
        buffer.writeUtf(payload.id());
    }

    private static DeleteCalendarEventPayload decode(RegistryFriendlyByteBuf buffer) {
        return new DeleteCalendarEventPayload(
                buffer.readUtf()
        );
    }
}
