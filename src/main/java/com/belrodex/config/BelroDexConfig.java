/*
 * Declares the server's calendar settings in a NeoForge ModConfigSpec and exposes them through
 * static getters. The static block defines each value on one builder, with its default and file
 * comment, and builds SPEC only after all eight are defined. Getters read through the ConfigValue
 * handles on each call rather than storing copies.
 */
package com.belrodex.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class BelroDexConfig {
    /**
     * Final spec, assembled in the static block once every value below has been defined on the
     * builder.
     */
    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.BooleanValue ANNOUNCEMENTS_ENABLED;
    private static final ModConfigSpec.BooleanValue ANNOUNCE_CURRENT_DATE;
    private static final ModConfigSpec.BooleanValue ANNOUNCE_TODAY_EVENTS;
    private static final ModConfigSpec.BooleanValue ANNOUNCE_TOMORROW_EVENTS;
    private static final ModConfigSpec.IntValue MAX_EVENTS_IN_ANNOUNCEMENT;
    private static final ModConfigSpec.BooleanValue ANNOUNCE_WHEN_NO_EVENTS;
    private static final ModConfigSpec.BooleanValue SEED_STARTER_EVENTS;
    private static final ModConfigSpec.BooleanValue DEBUG_LOGGING;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Key names are what appear in the config file; renaming one means an existing file's
        // entry under the old key is no longer read.
        ANNOUNCEMENTS_ENABLED = builder
                .comment("Whether Minesura Calendar announces new calendar days and scheduled events.")
                .define("announcementsEnabled", true);
        ANNOUNCE_CURRENT_DATE = builder
                .comment("Whether the server announces the current calendar date when a new day begins.")
                .define("announceCurrentDate", true);
        ANNOUNCE_TODAY_EVENTS = builder
                .comment("Whether the server announces events happening today.")
                .define("announceTodayEvents", true);
        ANNOUNCE_TOMORROW_EVENTS = builder
                .comment("Whether the server announces events happening tomorrow.")
                .define("announceTomorrowEvents", true);
        // defineInRange keeps this between 1 and 20 with default 5, so callers never get zero or a
        // negative limit.
        MAX_EVENTS_IN_ANNOUNCEMENT = builder
                .comment("Maximum number of event names shown in one announcement line before using \"and X more\".")
                .defineInRange("maxEventsInAnnouncement", 5, 1, 20);
        ANNOUNCE_WHEN_NO_EVENTS = builder
                .comment("Whether to still announce the current date even when there are no events today or tomorrow.")
                .define("announceWhenNoEvents", true);
        SEED_STARTER_EVENTS = builder
                .comment("Whether fresh worlds should receive starter/demo events. Changing this never deletes existing events.")
                .define("seedStarterEvents", true);
        DEBUG_LOGGING = builder
                .comment("Enables extra Minesura Calendar debug logging.")
                .define("debugLogging", false);

        SPEC = builder.build();
    }

    private BelroDexConfig() {
    }

    /**
     * Master switch; the narrower announcement getters below are separate values and none of them
     * reads this one.
     */
    public static boolean announcementsEnabled() {
        return ANNOUNCEMENTS_ENABLED.get();
    }

    public static boolean announceCurrentDate() {
        return ANNOUNCE_CURRENT_DATE.get();
    }

    public static boolean announceTodayEvents() {
        return ANNOUNCE_TODAY_EVENTS.get();
    }

    public static boolean announceTomorrowEvents() {
        return ANNOUNCE_TOMORROW_EVENTS.get();
    }

    public static int maxEventsInAnnouncement() {
        return MAX_EVENTS_IN_ANNOUNCEMENT.get();
    }

    public static boolean announceWhenNoEvents() {
        return ANNOUNCE_WHEN_NO_EVENTS.get();
    }

    public static boolean seedStarterEvents() {
        return SEED_STARTER_EVENTS.get();
    }

    public static boolean debugLogging() {
        return DEBUG_LOGGING.get();
    }
}
