// Stand-in for Minecraft's Bootstrap: fills the built-in registries before anything looks them up.
package net.minecraft.server;

import java.util.Objects;

import net.minecraft.world.item.Items;

public final class Bootstrap {
    private Bootstrap() {
    }

    public static void bootStrap() {
        // Reading one field runs Items' initialiser, which enters every vanilla item.
        Objects.requireNonNull(Items.PAPER);
    }
}
