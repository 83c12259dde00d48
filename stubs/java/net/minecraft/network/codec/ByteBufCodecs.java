// Stand-in for Minecraft's ByteBufCodecs: the VarInt and UTF-8 string codecs over a plain netty ByteBuf.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public final class ByteBufCodecs {
    private static final int MAX_CHARS = 32767;

    private ByteBufCodecs() {}

    /** 7 bits a byte, low bits first, high bit set when more bytes follow (at most 5 bytes). */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buf) {
            int value = 0;
            for (int i = 0; i < 5; i++) {
                byte b = buf.readByte();
                value |= (b & 0x7F) << (7 * i);
                if ((b & 0x80) == 0) return value;
            }
            throw new IllegalStateException("VarInt too big");
        }

        @Override
        public void encode(ByteBuf buf, Integer value) {
            int v = value;
            while ((v & ~0x7F) != 0) {
                buf.writeByte((v & 0x7F) | 0x80);
                v >>>= 7;
            }
            buf.writeByte(v);
        }
    };

    /** VarInt byte length, then the UTF-8 bytes; at most 32767 characters. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(ByteBuf buf) {
            // A bad length throws IllegalStateException here, where Minecraft's string codec
            // throws netty's DecoderException.
            int length = VAR_INT.decode(buf);
            if (length < 0 || length > MAX_CHARS * 3) throw new IllegalStateException("Bad string length " + length);
            if (length > buf.readableBytes()) throw new IllegalStateException("String length " + length + " exceeds the readable bytes");
            byte[] bytes = new byte[length];
            buf.readBytes(bytes);
            String s = new String(bytes, StandardCharsets.UTF_8);
            if (s.length() > MAX_CHARS) throw new IllegalStateException("String longer than " + MAX_CHARS + " characters");
            return s;
        }

        @Override
        public void encode(ByteBuf buf, String value) {
            // A too-long string throws IllegalStateException here, where Minecraft throws netty's
            // EncoderException.
            if (value.length() > MAX_CHARS) throw new IllegalStateException("String longer than " + MAX_CHARS + " characters");
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(buf, bytes.length);
            buf.writeBytes(bytes);
        }
    };
}
