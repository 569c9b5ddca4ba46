// Stand-in for NeoForge's NetworkRegistry: holds the registered payloads and carries one across the
// in-process connection: encoded with its codec into bytes, decoded on the other side, then handled.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_CLIENT = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_SERVER = new HashMap<>();

    private NetworkRegistry() {
    }

    static <T extends CustomPacketPayload> void register(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler,
            boolean toClient
    ) {
        if ((toClient ? TO_CLIENT : TO_SERVER).putIfAbsent(type, new Registration<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload registered twice: " + type.id());
        }
    }

    /**
     * receiver is the player whose side handles the payload: the client's own player, or the
     * server's player for the sending client.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void send(T payload, boolean toClient, Player receiver) {
        Registration<T> registration = (Registration<T>) (toClient ? TO_CLIENT : TO_SERVER).get(payload.type());
        if (registration == null) {
            throw new IllegalStateException("Payload not registered for this direction: " + payload.type().id());
        }

        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        T received = registration.codec().decode(buffer);
        if (buffer.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
        }
        registration.handler().handle(received, new Context(receiver));
    }

    private record Registration<T extends CustomPacketPayload>(
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler
    ) {
    }

    /**
     * Everything here runs on the one main thread, so queued work runs at once.
     */
    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
