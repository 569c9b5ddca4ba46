// Stand-in for NeoForge's RegisterPayloadHandlersEvent, posted on the mod bus.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    /**
     * Client and server run the same mod here, so the version always matches.
     */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
