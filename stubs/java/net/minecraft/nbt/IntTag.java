// Stand-in for Minecraft's IntTag.
package net.minecraft.nbt;

public final class IntTag implements Tag {
    private final int value;

    private IntTag(int value) { this.value = value; }

    /**
     * This stub always makes a new tag, while Minecraft hands back cached tags for small values.
     */
    public static IntTag valueOf(int value) { return new IntTag(value); }

    public int getAsInt() { return value; }

    @Override public byte getId() { return TAG_INT; }
}
