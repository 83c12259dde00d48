/*
 * Mirrors a player's current selection markers to that player's client, plus an optional position
 * that was just removed. sendTo reads the markers from WandSelection on the server at call time
 * and sends them to one player. On the wire the markers form a count-prefixed list, followed by a
 * presence flag and then the removed position when there is one.
 */
package com.example.estatemod.network;

import com.example.estatemod.region.WandSelection;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Synchronise les marqueurs de sélection d'un joueur vers le client, avec le
 * marqueur qui vient éventuellement d'être retiré ({@code justRemoved}).
 */
public record SelectionSyncPayload(List<BlockPos> markers, @Nullable BlockPos justRemoved) implements CustomPacketPayload
{
    public static final Type<SelectionSyncPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("estatemod", "selection_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SelectionSyncPayload> STREAM_CODEC = StreamCodec.of(
        (buf, p) ->
        {
            // The size prefix lets the decoder preallocate its list and loop exactly n times. An
            // empty selection is sent as count 0 with no positions after it.
            buf.writeVarInt(p.markers.size());
            for (final BlockPos pos : p.markers) buf.writeBlockPos(pos);
            // This boolean encodes the nullable justRemoved. False means no position follows, so
            // the decoder reads the flag before deciding whether to read a BlockPos.
            buf.writeBoolean(p.justRemoved != null);
            if (p.justRemoved != null) buf.writeBlockPos(p.justRemoved);
        },
        buf ->
        {
            final int n = buf.readVarInt();
            final List<BlockPos> list = new ArrayList<>(n);
            for (int i = 0; i < n; i++) list.add(buf.readBlockPos());
            final BlockPos removed = buf.readBoolean() ? buf.readBlockPos() : null;
            return new SelectionSyncPayload(list, removed);
        });

    @Override
    public Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }

    /** Envoie la sélection courante du joueur, en signalant éventuellement un retrait. */
    public static void sendTo(final ServerPlayer player, @Nullable final BlockPos justAdded, @Nullable final BlockPos justRemoved)
    {
        // The list is read at call time. Calling this right after WandSelection.clear therefore
        // sends an empty marker list, which is how handleCreateClaim clears the client's markers.
        final List<BlockPos> markers = WandSelection.markers(player.getUUID());
        PacketDistributor.sendToPlayer(player, new SelectionSyncPayload(markers, justRemoved));
    }
}
