/*
 * Stores the server's calendar events in the overworld's saved data and offers add, update and
 * remove methods that mark the data dirty. get loads or creates the data. On access to an empty
 * store that has never been seeded, it fills the store with starter demo events if config allows.
 * The starterDemoDataSeeded flag is saved with the events, so removing every event later does not
 * bring the demo events back.
 */
package com.belrodex.storage;

import com.belrodex.config.BelroDexConfig;
import com.belrodex.event.CalendarEvent;
import com.belrodex.event.CalendarEventSerializer;
import com.belrodex.event.DemoCalendarEvents;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

import org.slf4j.Logger;

public class CalendarEventSavedData extends SavedData {
	private static final Logger LOGGER = LogUtils.getLogger();
	private static final String DATA_NAME = "belrodex_events";
	private static final String EVENTS = "events";
	private static final String STARTER_DEMO_DATA_SEEDED = "starterDemoDataSeeded";

	private static final SavedData.Factory<CalendarEventSavedData> FACTORY = new SavedData.Factory<>(
			CalendarEventSavedData::new,
			CalendarEventSavedData::load);

	private final List<CalendarEvent> events = new ArrayList<>();
	private boolean starterDemoDataSeeded;

	public static CalendarEventSavedData get(MinecraftServer server) {
		CalendarEventSavedData data = server.overworld()
				.getDataStorage()
				.computeIfAbsent(FACTORY, DATA_NAME);

		// Seeding runs on every get but returns at once after the first successful seed or once
		// any events exist.
		data.seedStarterDemoEventsIfNeeded();
		return data;
	}

	public static CalendarEventSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
		CalendarEventSavedData data = new CalendarEventSavedData();
		data.starterDemoDataSeeded = tag.contains(STARTER_DEMO_DATA_SEEDED)
				&& tag.getInt(STARTER_DEMO_DATA_SEEDED) != 0;

		// getList returns an empty list when the key is missing or holds another tag type, so such
		// a tag loads with no events.
		ListTag eventTags = tag.getList(EVENTS, Tag.TAG_COMPOUND);

		for (int index = 0; index < eventTags.size(); index++) {
			// Entries the serializer cannot read come back as an empty Optional and are dropped
			// instead of failing the whole load.
			CalendarEventSerializer.fromTag(eventTags.getCompound(index))
					.ifPresent(data.events::add);
		}

		// Data that already holds events counts as seeded even if the flag was absent. It is
		// marked dirty so the flag is written on the next save.
		if (!data.starterDemoDataSeeded && !data.events.isEmpty()) {
			data.starterDemoDataSeeded = true;
			data.setDirty();
		}

		return data;
	}

	@Override
	public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
		ListTag eventTags = new ListTag();

		for (CalendarEvent event : this.events) {
			eventTags.add(CalendarEventSerializer.toTag(event));
		}

		tag.put(EVENTS, eventTags);
		tag.putInt(STARTER_DEMO_DATA_SEEDED, this.starterDemoDataSeeded ? 1 : 0);
		return tag;
	}

	public List<CalendarEvent> events() {
		// Callers get a read-only view that reflects later changes. Changes must go through
		// addEvent, updateEvent and removeEvent so that setDirty is called.
		return Collections.unmodifiableList(this.events);
	}

	public List<CalendarEvent> getEvents() {
		return this.events();
	}

	public Optional<CalendarEvent> getEventById(String id) {
		return this.events.stream()
				.filter(event -> event.id().equals(id))
				.findFirst();
	}

	public CalendarEvent addEvent(CalendarEvent event) {
		// A duplicate id throws, unlike addEventIfAbsent in the seeding path, which silently skips
		// it.
		if (this.getEventById(event.id()).isPresent()) {
			throw new IllegalArgumentException("Duplicate calendar event id: " + event.id());
		}

		this.events.add(event);
		this.setDirty();
		return event;
	}

	/**
	 * Replaces the first event whose id matches and keeps its position in the list. Returns false
	 * and changes nothing if no event has that id.
	 */
	public boolean updateEvent(CalendarEvent event) {
		for (int index = 0; index < this.events.size(); index++) {
			if (this.events.get(index).id().equals(event.id())) {
				this.events.set(index, event);
				this.setDirty();
				return true;
			}
		}

		return false;
	}

	public boolean removeEvent(String id) {
		// removeIf drops every event with the given id, not only the first.
		boolean removed = this.events.removeIf(event -> event.id().equals(id));

		if (removed) {
			this.setDirty();
		}

		return removed;
	}

	private void seedStarterDemoEventsIfNeeded() {
		if (this.starterDemoDataSeeded || !this.events.isEmpty()) {
			return;
		}

		// With seeding disabled the flag stays unset. Enabling the config later still seeds the
		// store if it is empty at that point.
		if (!BelroDexConfig.seedStarterEvents()) {
			debug("Starter calendar events are disabled by config; leaving fresh calendar data empty.");
			return;
		}

		for (CalendarEvent event : DemoCalendarEvents.starterEvents()) {
			this.addEventIfAbsent(event);
		}

		// Once the flag is set, later get calls skip seeding even after all events have been
		// removed.
		this.starterDemoDataSeeded = true;
		this.setDirty();

		debug("Seeded {} starter calendar events.", this.events.size());
	}

	private void addEventIfAbsent(CalendarEvent event) {
		boolean exists = this.events.stream()
				.anyMatch(existingEvent -> existingEvent.id().equals(event.id()));

		if (!exists) {
			// Does not call setDirty itself; seedStarterDemoEventsIfNeeded marks the data dirty
			// once after the loop.
			this.events.add(event);
		}
	}

	private static void debug(String message, Object... arguments) {
		if (BelroDexConfig.debugLogging()) {
			LOGGER.debug("[Minesura Calendar] " + message, arguments);
		}
	}
}
