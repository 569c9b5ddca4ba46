/*
 * Carries the complete list of calendar events across the network as a custom payload. The stream
 * codec writes a VarInt count and then each event through CalendarEventSerializer. Decoding reads
 * them back in the same order and wraps them in a new payload.
 */
package com.belrodex.network;

import com.belrodex.event.CalendarEvent;
import com.belrodex.event.CalendarEventSerializer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SyncCalendarEventsPayload(List<CalendarEvent> events) implements CustomPacketPayload {
	public static final Type<SyncCalendarEventsPayload> TYPE = new Type<>(
			ResourceLocation.fromNamespaceAndPath("belrodex", "sync_calendar_events"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SyncCalendarEventsPayload> STREAM_CODEC = StreamCodec.of(
			SyncCalendarEventsPayload::encode,
			SyncCalendarEventsPayload::decode);

	public SyncCalendarEventsPayload {
		// List.copyOf stores an unmodifiable list that later changes to the caller's list do not
		// affect. It throws NullPointerException for a null list or for any null event.
		events = List.copyOf(events);
	}

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	private static void encode(RegistryFriendlyByteBuf buffer, SyncCalendarEventsPayload payload) {
		buffer.writeVarInt(payload.events().size());

		for (CalendarEvent event : payload.events()) {
			CalendarEventSerializer.encode(buffer, event);
		}
	}

	private static SyncCalendarEventsPayload decode(RegistryFriendlyByteBuf buffer) {
		int eventCount = buffer.readVarInt();

		// A VarInt can decode to a negative value. Without this check, a negative count would
		// reach the capacity calculation below and make ArrayList throw a less descriptive error.
		if (eventCount < 0) {
			throw new IllegalArgumentException("Negative calendar event count: " + eventCount);
		}

		// The initial capacity is capped at the bytes still readable, so a huge count read from
		// the buffer cannot force a huge allocation before any event is decoded. The list still
		// grows as needed.
		List<CalendarEvent> events = new ArrayList<>(Math.min(eventCount, buffer.readableBytes()));

		for (int index = 0; index < eventCount; index++) {
			events.add(CalendarEventSerializer.decode(buffer));
		}

		return new SyncCalendarEventsPayload(events);
	}
}
