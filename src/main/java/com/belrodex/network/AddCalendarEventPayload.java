/*
 * Carries the fields of a new calendar event from client to server, with a stream codec that
 * writes and reads them in one fixed order. No id travels with it; the server handler creates one
 * and validates every field before storing anything.
 */
package com.belrodex.network;

import com.belrodex.event.CalendarEventType;
import com.belrodex.event.CalendarRecurrenceType;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AddCalendarEventPayload(
        String name,
        String description,
        int year,
        int monthIndex,
        int dayOfMonth,
        String iconItemId,
        CalendarEventType eventType,
        CalendarRecurrenceType recurrenceType,
        int recurrenceInterval,
        int titleColorRgb
) implements CustomPacketPayload {

    /**
     * This namespaced id must differ from every other registered payload type so the receiver can
     * route the packet.
     */
    public static final Type<AddCalendarEventPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("belrodex", "add_calendar_event"));

    public static final StreamCodec<RegistryFriendlyByteBuf, AddCalendarEventPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buffer, payload) -> encode(buffer, payload),
                    AddCalendarEventPayload::decode
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * encode and decode must list the same fields in the same order with matching write and read
     * calls, since the buffer carries no field names; reordering one side shifts every later
     * value.
     */
    private static void encode(RegistryFriendlyByteBuf buffer, AddCalendarEventPayload payload) {
        buffer.writeUtf(payload.name());
        buffer.writeUtf(payload.description());

        buffer.writeVarInt(payload.year());
        buffer.writeVarInt(payload.monthIndex());
        buffer.writeVarInt(payload.dayOfMonth());

        buffer.writeUtf(payload.iconItemId());

        // writeEnum sends the constant's ordinal, so the receiver reads a position in the enum
        // rather than a name.
        buffer.writeEnum(payload.eventType());
        buffer.writeEnum(payload.recurrenceType());
        buffer.writeVarInt(payload.recurrenceInterval());

        // The color travels as a VarInt, read back by the last readVarInt in decode.
        buffer.writeVarInt(payload.titleColorRgb());
    }

    private static AddCalendarEventPayload decode(RegistryFriendlyByteBuf buffer) {
        return new AddCalendarEventPayload(
                buffer.readUtf(),
                buffer.readUtf(),

                buffer.readVarInt(),
                buffer.readVarInt(),
                buffer.readVarInt(),

                buffer.readUtf(),

                buffer.readEnum(CalendarEventType.class),
                buffer.readEnum(CalendarRecurrenceType.class),
                buffer.readVarInt(),

                buffer.readVarInt()
        );
    }
}
