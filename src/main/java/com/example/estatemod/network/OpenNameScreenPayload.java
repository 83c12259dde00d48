/*
 * Sent to a player to open the naming screen for a validated selection. It carries the column
 * count, a suggested name, the reference block's Y, and default Down/Up offsets. handleCreateClaim
 * does not take a Y from the client; it rebuilds the height range from
 * WandSelection.referenceBlock and the offsets it receives.
 */
package com.example.estatemod.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Données envoyées au joueur pour afficher l'écran de nom du terrain. */
public record OpenNameScreenPayload(int columns, String defaultName, int referenceY, int defaultDown, int defaultUp) implements CustomPacketPayload
{
    public static final Type<OpenNameScreenPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("estatemod", "open_name_screen"));

    /**
     * Every int is sent as VAR_INT, so referenceY can be negative in worlds that build below zero;
     * a negative VAR_INT takes five bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenNameScreenPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_INT, OpenNameScreenPayload::columns,
        ByteBufCodecs.STRING_UTF8, OpenNameScreenPayload::defaultName,
        ByteBufCodecs.VAR_INT, OpenNameScreenPayload::referenceY,
        ByteBufCodecs.VAR_INT, OpenNameScreenPayload::defaultDown,
        ByteBufCodecs.VAR_INT, OpenNameScreenPayload::defaultUp,
        OpenNameScreenPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }
}
