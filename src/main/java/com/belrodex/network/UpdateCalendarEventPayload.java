/*
 * Carries the editable fields of one calendar event, identified by its id, as a custom payload.
 * encode and decode handle the eleven record components in the same fixed order, so adding,
 * removing or reordering a field must change both methods together. Otherwise the receiving side
 * reads values into the wrong fields.
 */
package com.belrodex.network;

import com.belrodex.event.CalendarEventType;
import com.belrodex.event.CalendarRecurrenceType;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record UpdateCalendarEventPayload(
		String id,
		String name,
		String description,
		int year,
		int monthIndex,
		int dayOfMonth,
		String iconItemId,
		CalendarEventType eventType,
		CalendarRecurrenceType recurrenceType,
		int recurrenceInterval,
		int titleColorRgb) implements CustomPacketPayload {
	public static final Type<UpdateCalendarEventPayload> TYPE = new Type<>(
			ResourceLocation.fromNamespaceAndPath("belrodex", "update_calendar_event"));

	public static final StreamCodec<RegistryFriendlyByteBuf, UpdateCalendarEventPayload> STREAM_CODEC = StreamCodec.of(
			UpdateCalendarEventPayload::encode,
			UpdateCalendarEventPayload::decode);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	private static void encode(RegistryFriendlyByteBuf buffer, UpdateCalendarEventPayload payload) {
		// writeUtf applies the buffer's default maximum string length. An overly long id, name,
		// description or icon id fails while encoding rather than on the receiving side.
		buffer.writeUtf(payload.id());
		buffer.writeUtf(payload.name());
		buffer.writeUtf(payload.description());
		buffer.writeVarInt(payload.year());
		buffer.writeVarInt(payload.monthIndex());
		buffer.writeVarInt(payload.dayOfMonth());
		buffer.writeUtf(payload.iconItemId());
		// writeEnum sends the constant's ordinal as a VarInt. Reordering or inserting constants in
		// CalendarEventType or CalendarRecurrenceType changes what an ordinal means unless both
		// sides use the same enum.
		buffer.writeEnum(payload.eventType());
		buffer.writeEnum(payload.recurrenceType());
		buffer.writeVarInt(payload.recurrenceInterval());
		// The colour goes out as a VarInt. A packed RGB value up to 0xFFFFFF takes four bytes, and
		// any negative int takes the maximum of five.
		buffer.writeVarInt(payload.titleColorRgb());
	}

	private static UpdateCalendarEventPayload decode(RegistryFriendlyByteBuf buffer) {
		// Reads happen in exactly the order encode wrote them. This single expression works
		// because Java evaluates constructor arguments from left to right.
		return new UpdateCalendarEventPayload(
				buffer.readUtf(),
				buffer.readUtf(),
				buffer.readUtf(),
				buffer.readVarInt(),
				buffer.readVarInt(),
				buffer.readVarInt(),
				buffer.readUtf(),
				buffer.readEnum(CalendarEventType.class),
				buffer.readEnum(CalendarRecurrenceType.class),
				buffer.readVarInt(),
				buffer.readVarInt());
	}
}
