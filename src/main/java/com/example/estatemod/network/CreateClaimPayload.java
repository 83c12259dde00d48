/*
 * Carries a player's request to create a claim from their current selection: the chosen name and
 * how many blocks to extend below and above the reference block. There are no coordinates in the
 * payload. The server reads the reference block from its own selection state and turns these
 * offsets into a Y range.
 */
package com.example.estatemod.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Crée le terrain à partir de la sélection validée du joueur. La hauteur réelle
 * est calculée côté serveur à partir du bloc de référence et des décalages
 * Down/Up.
 */
public record CreateClaimPayload(String name, int downBlocks, int upBlocks) implements CustomPacketPayload
{
    public static final Type<CreateClaimPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("estatemod", "create_claim"));

    /**
     * The codec fields must stay in constructor order. Both counts are VAR_INT, so a negative
     * value still decodes here and is only raised to zero later by handleCreateClaim.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CreateClaimPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.STRING_UTF8, CreateClaimPayload::name,
        ByteBufCodecs.VAR_INT, CreateClaimPayload::downBlocks,
        ByteBufCodecs.VAR_INT, CreateClaimPayload::upBlocks,
        CreateClaimPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }
}
