// Stand-in for Minecraft's ByteTag (also holds booleans as 0/1).
package net.minecraft.nbt;

public final class ByteTag implements Tag {
    private final byte value;

    private ByteTag(byte value) { this.value = value; }

    /**
     * Always new here; Minecraft reuses cached instances.
     */
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }
    public static ByteTag valueOf(boolean value) { return new ByteTag(value ? (byte) 1 : (byte) 0); }

    public byte getAsByte() { return value; }

    @Override public byte getId() { return TAG_BYTE; }
}
