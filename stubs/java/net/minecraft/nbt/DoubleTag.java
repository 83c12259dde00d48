// Stand-in for Minecraft's DoubleTag.
package net.minecraft.nbt;

/**
 * This tag has no equals, so two tags holding the same value compare unequal, unlike Minecraft's,
 * which compare by value.
 */
public final class DoubleTag implements Tag {
    private final double value;

    private DoubleTag(double value) { this.value = value; }

    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    public double getAsDouble() { return value; }

    @Override public byte getId() { return TAG_DOUBLE; }
}
