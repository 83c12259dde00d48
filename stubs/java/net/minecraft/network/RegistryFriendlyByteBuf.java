// Stand-in for Minecraft's RegistryFriendlyByteBuf: the play-phase buffer payload codecs use (no registry access needed here).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
