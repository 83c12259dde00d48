// Stand-in network of the host: every payload crosses through its registered StreamCodec as bytes.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class Network {
    private Network() {}

    private record Channel(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler,
                           boolean toClient, String version) {}

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // Runs the task at once on the caller's thread and returns a completed future;
            // NeoForge instead hands it to the main thread.
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }

    static final Map<ResourceLocation, Channel> CHANNELS = new LinkedHashMap<>();

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient, String version) {
        CHANNELS.put(type.id(), new Channel(codec, handler, toClient, version));
    }

    public static void toClient(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Host.clientOf(player);
        if (client == null) return;
        Minecraft.setInstance(client);
        deliver(payload, true, client.player);
    }

    public static void toServer(CustomPacketPayload payload) {
        ServerPlayer sender = Host.server().getPlayerList().getPlayer(Minecraft.getInstance().player.getUUID());
        if (sender != null) deliver(payload, false, sender);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        Channel ch = CHANNELS.get(payload.type().id());
        if (ch == null || ch.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ((StreamCodec) ch.codec()).encode(buf, payload);
        Object decoded = ch.codec().decode(buf);
        ((IPayloadHandler) ch.handler()).handle(decoded, new Context(receiver));
    }
}
