// Stand-in for Minecraft's Level: its side and its day time.
package net.minecraft.world.level;

public abstract class Level {
    private final boolean clientSide;
    private long dayTime;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }
}
