/*
 * Sends daily calendar announcements to chat on the server. onServerTick turns the overworld day
 * time into a world day and compares it with the day stored in CalendarAnnouncementSavedData. It
 * handles each newly seen day once and broadcasts only if config enables announcements.
 * announceToday forces an announcement for the current day and leaves the stored day unchanged.
 * Each message type (the date, today's events, tomorrow's events) is switched by its own config
 * flag.
 */
package com.belrodex.server;

import com.belrodex.calendar.CalendarDate;
import com.belrodex.calendar.CalendarSystem;
import com.belrodex.config.BelroDexConfig;
import com.belrodex.event.CalendarEventOccurrence;
import com.belrodex.event.ServerCalendarEventProvider;
import com.belrodex.storage.CalendarAnnouncementSavedData;
import com.belrodex.storage.CalendarEventSavedData;
import com.belrodex.util.CalendarTextStyles;
import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

/**
 * Announces the calendar date and its events once per overworld day.
 *
 * <p>
 * The current day is derived from the overworld day time, so any change of
 * day time can start a new calendar day.
 * </p>
 */
public final class CalendarDayTracker {
	private static final Logger LOGGER = LogUtils.getLogger();

	private CalendarDayTracker() {
	}

	public static void onServerTick(ServerTickEvent.Post event) {
		MinecraftServer server = event.getServer();

		// With nobody online the day is not marked as handled. The first player to join still
		// receives that day's announcement on the next tick.
		if (server.getPlayerList().getPlayers().isEmpty()) {
			return;
		}

		long worldDay = CalendarSystem.worldDayFromDayTime(server.overworld().getDayTime());
		CalendarAnnouncementSavedData announcementData = CalendarAnnouncementSavedData.get(server);

		// The test is equality rather than greater-than. Moving day time back to an earlier day
		// therefore also counts as a new day and is announced.
		if (announcementData.lastAnnouncedWorldDay() == worldDay) {
			return;
		}

		if (BelroDexConfig.announcementsEnabled()) {
			announceForWorldDay(server, worldDay);
		} else {
			debug("Daily calendar announcements are disabled; marking world day {} as handled.", worldDay);
		}

		// The day is recorded even when announcements are disabled or announceForWorldDay returns
		// early for lack of events. Otherwise the same day would be re-evaluated on every
		// following tick.
		announcementData.setLastAnnouncedWorldDay(worldDay);
	}

	/**
	 * Does not read or update lastAnnouncedWorldDay. The tick handler may still announce the same
	 * day afterwards if it has not yet recorded it.
	 */
	public static void announceToday(MinecraftServer server) {
		long worldDay = CalendarSystem.worldDayFromDayTime(server.overworld().getDayTime());
		announceForWorldDay(server, worldDay);
	}

	private static void announceForWorldDay(MinecraftServer server, long worldDay) {
		CalendarDate today = CalendarSystem.dateFromWorldDay(worldDay);
		// Tomorrow is found by adding one world day, which leaves month and year rollovers to
		// CalendarSystem.dateFromWorldDay.
		CalendarDate tomorrow = CalendarSystem.dateFromWorldDay(worldDay + 1);

		List<CalendarEventOccurrence> todayEvents = getOccurrencesForDate(server, today);
		List<CalendarEventOccurrence> tomorrowEvents = getOccurrencesForDate(server, tomorrow);

		boolean hasAnyEvents = !todayEvents.isEmpty() || !tomorrowEvents.isEmpty();

		// When announceWhenNoEvents is off and neither day has events, nothing is sent, not even
		// the date line.
		if (!BelroDexConfig.announceWhenNoEvents() && !hasAnyEvents) {
			debug("Skipping calendar announcement for world day {} because no events are scheduled.", worldDay);
			return;
		}

		if (BelroDexConfig.announceCurrentDate()) {
			broadcast(server, buildTodayDateMessage(today));
		}

		if (BelroDexConfig.announceTodayEvents() && !todayEvents.isEmpty()) {
			broadcast(server, buildTodayEventsMessage(todayEvents));
		}

		if (BelroDexConfig.announceTomorrowEvents() && !tomorrowEvents.isEmpty()) {
			broadcast(server, buildTomorrowMessage(tomorrowEvents));
		}
	}

	private static List<CalendarEventOccurrence> getOccurrencesForDate(MinecraftServer server, CalendarDate date) {
		CalendarEventSavedData savedData = CalendarEventSavedData.get(server);
		// The saved data is fetched on every call, so the two calls in announceForWorldDay build
		// separate providers over the same stored events. CalendarEventSavedData.get may also seed
		// starter events on first use.
		ServerCalendarEventProvider provider = new ServerCalendarEventProvider(savedData);

		return provider.getOccurrencesForDate(date.year(), date.monthIndex(), date.dayOfMonth());
	}

	private static Component buildTodayDateMessage(CalendarDate date) {
		return prefixedMessage()
				.append(Component.literal("Today is ")
						.withStyle(ChatFormatting.GRAY))
				.append(Component.literal(date.displayName() + ".")
						.withStyle(ChatFormatting.WHITE));
	}

	private static Component buildTodayEventsMessage(List<CalendarEventOccurrence> events) {
		return prefixedMessage()
				.append(Component.literal("Events today: ")
						.withStyle(ChatFormatting.GRAY))
				.append(summarizeEventNames(events))
				.append(Component.literal(".")
						.withStyle(ChatFormatting.GRAY));
	}

	private static Component buildTomorrowMessage(List<CalendarEventOccurrence> events) {
		return prefixedMessage()
				.append(Component.literal("Tomorrow: ")
						.withStyle(ChatFormatting.GRAY))
				.append(summarizeEventNames(events))
				.append(Component.literal(".")
						.withStyle(ChatFormatting.GRAY));
	}

	private static MutableComponent summarizeEventNames(List<CalendarEventOccurrence> events) {
		MutableComponent summary = Component.empty();
		// Example: with a limit of 3 and 5 events, the first three names are joined with commas,
		// then ", and 2 more..." follows. With a limit of 0, no names are shown and the text
		// starts with ", and 5 more...".
		int visibleEvents = Math.min(BelroDexConfig.maxEventsInAnnouncement(), events.size());

		for (int index = 0; index < visibleEvents; index++) {
			if (index > 0) {
				summary.append(Component.literal(", ")
						.withStyle(ChatFormatting.GRAY));
			}

			summary.append(CalendarTextStyles.eventTitle(events.get(index).event()));
		}

		int remaining = events.size() - visibleEvents;

		if (remaining > 0) {
			summary.append(Component.literal(", and " + remaining + " more...")
					.withStyle(ChatFormatting.GRAY));
		}

		return summary;
	}

	private static MutableComponent prefixedMessage() {
		return Component.literal("[Minesura Calendar] ")
				.withStyle(ChatFormatting.GOLD);
	}

	private static void broadcast(MinecraftServer server, Component message) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			player.sendSystemMessage(message);
		}
	}

	/**
	 * Logs only when debugLogging is on in config. The logger's own debug level must also be
	 * enabled for output to appear.
	 */
	private static void debug(String message, Object... arguments) {
		if (BelroDexConfig.debugLogging()) {
			LOGGER.debug("[Minesura Calendar] " + message, arguments);
		}
	}
}
