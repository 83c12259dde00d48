/*
 * Snapshot of one region sent to a player so the client can draw its management screen. It holds
 * the id, name, status text, sale and rent amounts, the region options, whether the viewer is an
 * admin, and which functions an admin has locked. The server identifies the region by regionId,
 * the same id ManageActionPayload carries back. The encoder and decoder are written by hand and
 * depend purely on field order.
 */
package com.example.estatemod.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Données d'un terrain envoyées au joueur pour afficher l'écran de gestion. */
public record OpenManageScreenPayload(UUID regionId, String name, String status, double salePrice, double rentAmount,
                                      boolean pvp, boolean tenantCanInteract, boolean tenantCanBuild,
                                      boolean protectFromExplosions, boolean viewerIsAdmin,
                                      boolean lockResell, boolean lockRelet, boolean lockEditFlags, boolean lockEditPvp,
                                      boolean lockRename, boolean lockDelete) implements CustomPacketPayload
{
    public static final Type<OpenManageScreenPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("estatemod", "open_manage_screen"));

    /**
     * The encoder and decoder are positional. The eleven booleans must be read in exactly the
     * order they are written, so adding or reordering a component means editing both lambdas and
     * the constructor call together.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenManageScreenPayload> STREAM_CODEC = StreamCodec.of(
        (buf, p) ->
        {
            buf.writeUUID(p.regionId);
            buf.writeUtf(p.name);
            buf.writeUtf(p.status);
            buf.writeDouble(p.salePrice);
            buf.writeDouble(p.rentAmount);
            buf.writeBoolean(p.pvp);
            buf.writeBoolean(p.tenantCanInteract);
            buf.writeBoolean(p.tenantCanBuild);
            buf.writeBoolean(p.protectFromExplosions);
            buf.writeBoolean(p.viewerIsAdmin);
            // These six lock booleans correspond to the lock names handleManageAction checks:
            // resell, relet, editFlags, editPvp, rename and delete.
            buf.writeBoolean(p.lockResell);
            buf.writeBoolean(p.lockRelet);
            buf.writeBoolean(p.lockEditFlags);
            buf.writeBoolean(p.lockEditPvp);
            buf.writeBoolean(p.lockRename);
            buf.writeBoolean(p.lockDelete);
        },
        buf -> new OpenManageScreenPayload(buf.readUUID(), buf.readUtf(), buf.readUtf(), buf.readDouble(),
            buf.readDouble(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
            buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
            buf.readBoolean(), buf.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }
}
