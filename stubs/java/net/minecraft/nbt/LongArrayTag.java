// Stand-in for Minecraft's LongArrayTag.
package net.minecraft.nbt;

/**
 * This tag has no equals, so tags with equal arrays compare unequal, unlike Minecraft's, which
 * compare contents.
 */
public final class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) { this.data = data; }

    public long[] getAsLongArray() { return data; }

    @Override public byte getId() { return TAG_LONG_ARRAY; }
}
