/*
 * An item whose use opens the calendar screen on the client and hands back the held stack
 * unchanged on both sides.
 */
package com.belrodex.item;

import com.belrodex.client.CalendarClientHooks;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CalendarItem extends Item {
    public CalendarItem(Properties properties) {
        super(properties);
    }

    /**
     * The client opens the calendar in view mode, which first asks the server for fresh events.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Screens exist only on the logical client; the server call just returns the result.
        if (level.isClientSide()) {
            CalendarClientHooks.openCalendarScreen();
        }

        // Returns SUCCESS on the client and CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
