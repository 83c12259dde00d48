// Stand-in for Minecraft's MapColor: only the colours named.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor WOOD = new MapColor(0x8F7748);

    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
