// Stand-in for Minecraft's StringTag.
package net.minecraft.nbt;

/**
 * This tag has no equals, so tags holding the same text compare unequal, unlike Minecraft's, which
 * compare by value.
 */
public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    public static StringTag valueOf(String value) { return new StringTag(value); }

    public String getAsString() { return value; }

    @Override public byte getId() { return TAG_STRING; }
}
