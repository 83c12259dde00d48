// Stand-in for NeoForge's PacketDistributor: hands payloads to the stand-in network.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import standin.Network;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... others) {
        // Delivered at once in-process through Network rather than queued on a real connection.
        Network.toClient(player, payload);
        for (CustomPacketPayload p : others) Network.toClient(player, p);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... others) {
        Network.toServer(payload);
        for (CustomPacketPayload p : others) Network.toServer(p);
    }
}
