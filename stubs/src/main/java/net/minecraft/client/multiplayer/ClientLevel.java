// Stand-in for Minecraft's ClientLevel: its day time mirrors the server's.
package net.minecraft.client.multiplayer;

import java.util.function.LongSupplier;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final LongSupplier serverDayTime;

    public ClientLevel(LongSupplier serverDayTime) {
        super(true);
        this.serverDayTime = serverDayTime;
    }

    @Override
    public long getDayTime() {
        return serverDayTime.getAsLong();
    }
}
