/*
 * Keeps, in the overworld's saved data, the last world day that the daily announcement tick
 * handled. The value starts at -1 for a new instance or a tag without the key, so day 0 and later
 * differ from it. setLastAnnouncedWorldDay marks the data dirty only on a real change, so the save
 * is rewritten only when the day moves.
 */
package com.belrodex.storage;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Overworld-backed data for calendar tick bookkeeping.
 *
 * <p>
 * Stores the last calendar world day that was handled by the tick
 * announcement system.
 * </p>
 */
public class CalendarAnnouncementSavedData extends SavedData {
	private static final String DATA_NAME = "belrodex_announcements";
	private static final String LAST_ANNOUNCED_WORLD_DAY = "lastAnnouncedWorldDay";

	private static final SavedData.Factory<CalendarAnnouncementSavedData> FACTORY = new SavedData.Factory<>(
			CalendarAnnouncementSavedData::new,
			CalendarAnnouncementSavedData::load);

	private long lastAnnouncedWorldDay = -1L;

	public static CalendarAnnouncementSavedData get(MinecraftServer server) {
		// computeIfAbsent returns the stored instance, loading it through load or creating it with
		// the no-argument constructor on first use. Every caller therefore shares the same object.
		return server.overworld().getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
	}

	public static CalendarAnnouncementSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
		CalendarAnnouncementSavedData data = new CalendarAnnouncementSavedData();
		// A missing key falls back to -1, matching the default of a freshly constructed instance.
		data.lastAnnouncedWorldDay = tag.contains(LAST_ANNOUNCED_WORLD_DAY)
				? tag.getLong(LAST_ANNOUNCED_WORLD_DAY)
				: -1L;

		return data;
	}

	@Override
	public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
		tag.putLong(LAST_ANNOUNCED_WORLD_DAY, this.lastAnnouncedWorldDay);
		return tag;
	}

	public long lastAnnouncedWorldDay() {
		return this.lastAnnouncedWorldDay;
	}

	public void setLastAnnouncedWorldDay(long lastAnnouncedWorldDay) {
		// Repeated calls with the same day, as happens every tick once a day is handled, leave the
		// data clean.
		if (this.lastAnnouncedWorldDay != lastAnnouncedWorldDay) {
			this.lastAnnouncedWorldDay = lastAnnouncedWorldDay;
			this.setDirty();
		}
	}
}
