// Stand-in for Minecraft's NbtIo: the standard uncompressed binary NBT layout, root compound named "".
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class NbtIo {
    private NbtIo() {}

    public static void write(CompoundTag tag, Path file) throws IOException {
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            writePayload(tag, out);
        }
    }

    /** The root compound of the file, or null when the file does not exist. */
    public static CompoundTag read(Path file) throws IOException {
        if (!Files.exists(file)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            byte type = in.readByte();
            if (type != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a compound, found type " + type);
            in.readUTF();
            return (CompoundTag) readPayload(type, in);
        }
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof ByteTag t) out.writeByte(t.getAsByte());
        else if (tag instanceof IntTag t) out.writeInt(t.getAsInt());
        else if (tag instanceof LongTag t) out.writeLong(t.getAsLong());
        else if (tag instanceof DoubleTag t) out.writeDouble(t.getAsDouble());
        else if (tag instanceof StringTag t) out.writeUTF(t.getAsString());
        else if (tag instanceof IntArrayTag t) {
            out.writeInt(t.getAsIntArray().length);
            for (int v : t.getAsIntArray()) out.writeInt(v);
        } else if (tag instanceof LongArrayTag t) {
            out.writeInt(t.getAsLongArray().length);
            for (long v : t.getAsLongArray()) out.writeLong(v);
        } else if (tag instanceof ListTag t) {
            out.writeByte(t.getElementType());
            out.writeInt(t.size());
            for (int i = 0; i < t.size(); i++) writePayload(t.get(i), out);
        } else if (tag instanceof CompoundTag t) {
            for (String key : t.getAllKeys()) {
                Tag child = t.get(key);
                out.writeByte(child.getId());
                out.writeUTF(key);
                writePayload(child, out);
            }
            out.writeByte(Tag.TAG_END);
        } else {
            throw new IOException("Cannot write tag type " + tag.getId());
        }
    }

    /**
     * Type ids 2, 5 and 7 (short, float and byte array) fail here with an IOException, whereas
     * Minecraft's NbtIo reads them as ShortTag, FloatTag and ByteArrayTag.
     */
    private static Tag readPayload(byte type, DataInput in) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_LONG_ARRAY: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new LongArrayTag(a);
            }
            case Tag.TAG_LIST: {
                byte elementType = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(readPayload(elementType, in));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                for (byte t = in.readByte(); t != Tag.TAG_END; t = in.readByte()) {
                    String key = in.readUTF();
                    c.put(key, readPayload(t, in));
                }
                return c;
            }
            default: throw new IOException("Unknown or unsupported tag type " + type);
        }
    }
}
