/*
 * Registers /calendar edit and /calendar announce, both gated on permission level 2. edit requires
 * a player, syncs calendar data to them and then opens the editor screen. announce triggers
 * today's announcement for the server and reports back. Handlers return 1 on success and 0 on
 * failure as the Brigadier result.
 */
package com.belrodex.command;

import com.belrodex.network.CalendarNetworking;
import com.belrodex.server.CalendarDayTracker;
import com.belrodex.storage.CalendarEventSavedData;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class CalendarCommands {
    private CalendarCommands() {
    }

    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("calendar")
                .then(Commands.literal("edit")
                        .requires(source -> source.hasPermission(2))
                        .executes(context -> openEditor(context.getSource())))
                .then(Commands.literal("announce")
                        .requires(source -> source.hasPermission(2))
                        .executes(context -> announceToday(context.getSource())))
        );
    }

    private static int openEditor(CommandSourceStack source) {
        ServerPlayer player;
        try {
            // Throws for non-player sources such as the console, which get a failure message
            // instead.
            player = source.getPlayerOrException();
        } catch (CommandSyntaxException exception) {
            source.sendFailure(Component.literal("Only players can open the calendar editor."));
            return 0;
        }

        // Checks the player's own permission level in addition to the command source's.
        if (!player.hasPermissions(2)) {
            source.sendFailure(Component.literal("You do not have permission to edit the calendar."));
            return 0;
        }

        // The returned data object is not kept; it is only fetched before the sync.
        CalendarEventSavedData.get(player.server);
        // The sync is sent before the open request, on the same connection.
        CalendarNetworking.syncToPlayer(player);
        CalendarNetworking.openCalendarScreen(player, true);
        return 1;
    }

    private static int announceToday(CommandSourceStack source) {
        CalendarDayTracker.announceToday(source.getServer());
        // true also broadcasts the message to other operators.
        source.sendSuccess(() -> Component.literal("Calendar announcement sent."), true);
        return 1;
    }
}
