/*
 * Wires the calendar's network traffic: it registers two client-bound and four server-bound
 * payloads under one protocol version and holds their handlers. Add, update and delete requests
 * pass a permission check, go through CalendarEventValidation, change CalendarEventSavedData and
 * then push the full event list to every online player. A plain request only sends that list back
 * to the player who asked. Client-bound handlers replace the client's event cache or open the
 * calendar screen. Each handler defers its body with enqueueWork, so it runs on the main game
 * thread rather than the network thread.
 */
package com.belrodex.network;

import com.belrodex.client.CalendarClientHooks;
import com.belrodex.client.ClientCalendarEvents;
import com.belrodex.event.CalendarEventValidation;
import com.belrodex.storage.CalendarEventSavedData;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class CalendarNetworking {

    /**
     * Client and server must register the same version string, so raise it whenever the wire
     * layout of any payload here changes.
     */
    private static final String NETWORK_VERSION = "1";

    private CalendarNetworking() {}

    /**
     * Must run during the payload registration event; each call binds a type id, its codec and its
     * handler, and playToClient or playToServer fixes which side may receive it.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(NETWORK_VERSION);

        registrar.playToClient(
                SyncCalendarEventsPayload.TYPE,
                SyncCalendarEventsPayload.STREAM_CODEC,
                CalendarNetworking::handleSyncCalendarEvents
        );

        registrar.playToClient(
                OpenCalendarScreenPayload.TYPE,
                OpenCalendarScreenPayload.STREAM_CODEC,
                CalendarNetworking::handleOpenCalendarScreen
        );

        registrar.playToServer(
                RequestCalendarEventsPayload.TYPE,
                RequestCalendarEventsPayload.STREAM_CODEC,
                CalendarNetworking::handleRequestCalendarEvents
        );

        registrar.playToServer(
                AddCalendarEventPayload.TYPE,
                AddCalendarEventPayload.STREAM_CODEC,
                CalendarNetworking::handleAddCalendarEvent
        );

        registrar.playToServer(
                UpdateCalendarEventPayload.TYPE,
                UpdateCalendarEventPayload.STREAM_CODEC,
                CalendarNetworking::handleUpdateCalendarEvent
        );

        registrar.playToServer(
                DeleteCalendarEventPayload.TYPE,
                DeleteCalendarEventPayload.STREAM_CODEC,
                CalendarNetworking::handleDeleteCalendarEvent
        );
    }

    public static void syncToPlayer(ServerPlayer player) {
        // Sends the complete stored event list, not a change set, so the receiving client replaces
        // whatever it held before.
        CalendarEventSavedData savedData = CalendarEventSavedData.get(player.server);
        PacketDistributor.sendToPlayer(
                player,
                new SyncCalendarEventsPayload(savedData.events())
        );
    }

    public static void syncToAll(MinecraftServer server) {
        // Sends a separate full copy to each connected player; with nobody online nothing is sent.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            syncToPlayer(player);
        }
    }

    public static void openCalendarScreen(ServerPlayer player, boolean editMode) {
        PacketDistributor.sendToPlayer(
                player,
                new OpenCalendarScreenPayload(editMode)
        );
    }

    private static void handleSyncCalendarEvents(
            SyncCalendarEventsPayload payload,
            IPayloadContext context
    ) {
        // The replacement is queued so the client event cache is only changed on the main thread.
        context.enqueueWork(() ->
                ClientCalendarEvents.INSTANCE.replaceEvents(payload.events())
        );
    }

    private static void handleOpenCalendarScreen(
            OpenCalendarScreenPayload payload,
            IPayloadContext context
    ) {
        context.enqueueWork(() ->
                CalendarClientHooks.openCalendarScreenFromServer(payload.editMode())
        );
    }

    private static void handleRequestCalendarEvents(
            RequestCalendarEventsPayload payload,
            IPayloadContext context
    ) {
        context.enqueueWork(() -> {
            // Any player may ask for the list; unlike the editing handlers, no permission check is
            // made here.
            if (context.player() instanceof ServerPlayer serverPlayer) {
                syncToPlayer(serverPlayer);
            }
        });
    }

    private static void handleAddCalendarEvent(
            AddCalendarEventPayload payload,
            IPayloadContext context
    ) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer serverPlayer)) {
                return;
            }

            // canEditCalendar has already told the player why they were refused, so the handler
            // just stops.
            if (!canEditCalendar(serverPlayer)) {
                return;
            }

            // The server makes the id from a random UUID, so the client cannot choose or reuse an
            // id.
            String id = "event_" + UUID.randomUUID();

            CalendarEventValidation.Result validation = CalendarEventValidation.validate(
                    id,
                    payload.name(),
                    payload.description(),
                    payload.year(),
                    payload.monthIndex(),
                    payload.dayOfMonth(),
                    payload.iconItemId(),
                    payload.eventType(),
                    payload.recurrenceType(),
                    payload.recurrenceInterval(),
                    payload.titleColorRgb()
            );

            // On failure nothing is stored and only the sender is told, through the message the
            // validation supplies.
            if (!validation.successful()) {
                serverPlayer.sendSystemMessage(validation.errorMessage());
                return;
            }

            CalendarEventSavedData savedData = CalendarEventSavedData.get(serverPlayer.server);
            savedData.addEvent(validation.event());

            // Every online player, the sender included, receives the new full list.
            syncToAll(serverPlayer.server);

            serverPlayer.sendSystemMessage(
                    Component.literal("Calendar event added.")
            );
        });
    }

    private static void handleUpdateCalendarEvent(
            UpdateCalendarEventPayload payload,
            IPayloadContext context
    ) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer serverPlayer)) {
                return;
            }

            if (!canEditCalendar(serverPlayer)) {
                return;
            }

            CalendarEventSavedData savedData = CalendarEventSavedData.get(serverPlayer.server);

            // The id must already exist before validation runs, so an update can never create an
            // event; the sender is told and nothing changes.
            if (savedData.getEventById(payload.id()).isEmpty()) {
                serverPlayer.sendSystemMessage(
                        Component.literal("Calendar event not found.")
                );
                return;
            }

            CalendarEventValidation.Result validation = CalendarEventValidation.validate(
                    payload.id(),
                    payload.name(),
                    payload.description(),
                    payload.year(),
                    payload.monthIndex(),
                    payload.dayOfMonth(),
                    payload.iconItemId(),
                    payload.eventType(),
                    payload.recurrenceType(),
                    payload.recurrenceInterval(),
                    payload.titleColorRgb()
            );

            if (!validation.successful()) {
                serverPlayer.sendSystemMessage(validation.errorMessage());
                return;
            }

            // When updateEvent reports false, neither a sync nor a reply is sent.
            boolean updated = savedData.updateEvent(validation.event());

            if (updated) {
                syncToAll(serverPlayer.server);

                serverPlayer.sendSystemMessage(
                        Component.literal("Calendar event updated.")
                );
            }
        });
    }

    private static void handleDeleteCalendarEvent(
            DeleteCalendarEventPayload payload,
            IPayloadContext context
    ) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer serverPlayer)) {
                return;
            }

            if (!canEditCalendar(serverPlayer)) {
                return;
            }

            CalendarEventSavedData savedData = CalendarEventSavedData.get(serverPlayer.server);
            // Deletion runs no validation: the id alone selects the event, and an unknown id gets
            // a not-found reply instead of a sync.
            boolean removed = savedData.removeEvent(payload.id());

            if (removed) {
                syncToAll(serverPlayer.server);

                serverPlayer.sendSystemMessage(
                        Component.literal("Calendar event deleted.")
                );
            } else {
                serverPlayer.sendSystemMessage(
                        Component.literal("Calendar event not found.")
                );
            }
        });
    }

    private static boolean canEditCalendar(ServerPlayer player) {
        // Level 2 is the level passed to hasPermissions; below it the player is told they lack
        // permission and false is returned, so callers only need to stop.
        if (player.hasPermissions(2)) {
            return true;
        }

        player.sendSystemMessage(
                Component.literal(
                        "You do not have permission to edit the calendar."
                )
        );

        return false;
    }
}
