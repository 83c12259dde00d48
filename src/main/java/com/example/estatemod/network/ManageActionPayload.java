/*
 * Carries one management request from a region screen: the target region id, an action keyword,
 * and three generic argument slots. Each action decides which slots matter. Rename reads the text
 * slot, sell and rent read the number, and flag and lock read the text as a key and the boolean as
 * its value. ServerNetworkHandler.handleManageAction ignores the slots an action does not use.
 */
package com.example.estatemod.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Une action de gestion depuis l'écran d'un terrain. */
public record ManageActionPayload(UUID regionId, String action, String sValue, double dValue, boolean bValue) implements CustomPacketPayload
{
    public static final Type<ManageActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("estatemod", "manage_action"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ManageActionPayload> STREAM_CODEC = StreamCodec.of(
        (buf, p) ->
        {
            buf.writeUUID(p.regionId);
            buf.writeUtf(p.action);
            // A null sValue is written as an empty string, so a decoded payload always has a
            // non-null sValue. The rename handler then treats that empty text as a request to use
            // the player's own name.
            buf.writeUtf(p.sValue == null ? "" : p.sValue);
            buf.writeDouble(p.dValue);
            buf.writeBoolean(p.bValue);
        },
        buf -> new ManageActionPayload(buf.readUUID(), buf.readUtf(), buf.readUtf(), buf.readDouble(), buf.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }
}
