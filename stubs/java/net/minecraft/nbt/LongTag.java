// Stand-in for Minecraft's LongTag.
package net.minecraft.nbt;

public final class LongTag implements Tag {
    private final long value;

    private LongTag(long value) { this.value = value; }

    /**
     * This stub always makes a new tag, while Minecraft hands back cached tags for small values.
     */
    public static LongTag valueOf(long value) { return new LongTag(value); }

    public long getAsLong() { return value; }

    @Override public byte getId() { return TAG_LONG; }
}
