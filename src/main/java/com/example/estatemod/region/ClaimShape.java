/*
 * Describes a claimed volume as a set of XZ columns packed into longs, all sharing one inclusive Y
 * range. Columns are added one by one or filled from a box by rectangle, then queried by contains
 * and overlaps. The XZ bounds are recomputed from the set on each call. save and load round-trip
 * the Y range and the packed column array through NBT.
 */
package com.example.estatemod.region;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.LongArrayTag;

/** Ensemble de colonnes XZ avec une fourchette Y commune. */
public class ClaimShape {

    /**
     * Each entry comes from key, so two columns are equal exactly when their packed longs are
     * equal; columns() returns this set itself, so changes made through it alter the shape.
     */
    private final Set<Long> columns = new HashSet<>();
    private int minY, maxY;

    public ClaimShape(int minY, int maxY) {
        // Bounds are sorted here and in setYBounds, keeping minY <= maxY; new ClaimShape(10, 2)
        // stores minY=2, maxY=10.
        this.minY = Math.min(minY, maxY);
        this.maxY = Math.max(minY, maxY);
    }

    public static long key(int x, int z) {
        // X goes in the low 32 bits and Z in the high 32; masking X stops its sign extension from
        // overwriting Z, so key(-1, 2) is 0x00000002FFFFFFFF.
        return ((long) x & 0xFFFFFFFFL) | (((long) z & 0xFFFFFFFFL) << 32);
    }

    public static int keyX(long k) { return (int) (k & 0xFFFFFFFFL); }
    /**
     * The shift brings Z down and the int cast restores its sign, the reverse of key.
     */
    public static int keyZ(long k) { return (int) ((k >> 32) & 0xFFFFFFFFL); }

    public boolean addColumn(int x, int z) { return columns.add(key(x, z)); }
    public boolean removeColumn(int x, int z) { return columns.remove(key(x, z)); }
    public boolean hasColumn(int x, int z) { return columns.contains(key(x, z)); }

    public Set<Long> columns() { return columns; }
    public int columnCount() { return columns.size(); }
    public boolean isEmpty() { return columns.isEmpty(); }

    public int minY() { return minY; }
    public int maxY() { return maxY; }
    public void setYBounds(int minY, int maxY) { this.minY = Math.min(minY, maxY); this.maxY = Math.max(minY, maxY); }

    public boolean contains(BlockPos pos) {
        return pos.getY() >= minY && pos.getY() <= maxY && hasColumn(pos.getX(), pos.getZ());
    }

    /** Volume en blocs (colonnes × hauteur). */
    public long volume() {
        // Height is inclusive, so Y 0..9 with 4 columns gives 4 * 10 = 40; the long cast keeps the
        // product from overflowing int.
        return (long) columns.size() * (maxY - minY + 1);
    }

    /** Test d'intersection : Y chevauchant + au moins une colonne XZ commune (itère le plus petit ensemble). */
    public boolean overlaps(ClaimShape other) {
        // Disjoint Y ranges rule out any overlap without touching the column sets.
        if (maxY < other.minY || other.maxY < minY) return false;
        // Looping over the smaller set and probing the larger one keeps the cost bounded by the
        // smaller size.
        Set<Long> a = columns.size() <= other.columns.size() ? columns : other.columns;
        Set<Long> b = a == columns ? other.columns : columns;
        for (long k : a) {
            if (b.contains(k)) return true;
        }
        return false;
    }

    // ---------- bornes XZ ----------

    public int minX() { int m = Integer.MAX_VALUE; for (long k : columns) m = Math.min(m, keyX(k)); return columns.isEmpty() ? 0 : m; }
    /**
     * On an empty set the sentinel would come back as is, so 0 is returned instead; the other
     * three bounds do the same.
     */
    public int maxX() { int m = Integer.MIN_VALUE; for (long k : columns) m = Math.max(m, keyX(k)); return columns.isEmpty() ? 0 : m; }
    public int minZ() { int m = Integer.MAX_VALUE; for (long k : columns) m = Math.min(m, keyZ(k)); return columns.isEmpty() ? 0 : m; }
    public int maxZ() { int m = Integer.MIN_VALUE; for (long k : columns) m = Math.max(m, keyZ(k)); return columns.isEmpty() ? 0 : m; }

    public BlockPos centerColumn() {
        if (columns.isEmpty()) return BlockPos.ZERO;
        // Integer division truncates toward zero, so X from -3 to 0 gives -1 as the center.
        return new BlockPos((minX() + maxX()) / 2, (minY + maxY) / 2, (minZ() + maxZ()) / 2);
    }

    // ---------- persistence ----------

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.putInt("minY", minY);
        t.putInt("maxY", maxY);
        long[] arr = new long[columns.size()];
        int i = 0;
        for (long k : columns) arr[i++] = k;
        t.put("cols", new LongArrayTag(arr));
        return t;
    }

    public static ClaimShape load(CompoundTag t) {
        ClaimShape s = new ClaimShape(t.getInt("minY"), t.getInt("maxY"));
        // Only a long array tag is read; a missing or differently typed key leaves the shape with
        // no columns.
        if (t.contains("cols", 12)) {
            for (long k : t.getLongArray("cols")) s.columns.add(k);
        }
        return s;
    }

    /** Construit une forme à partir d'une boîte rectangulaire (les deux positions seront triées). */
    public static ClaimShape rectangle(BlockPos a, BlockPos b) {
        int minX = Math.min(a.getX(), b.getX()), maxX = Math.max(a.getX(), b.getX());
        int minZ = Math.min(a.getZ(), b.getZ()), maxZ = Math.max(a.getZ(), b.getZ());
        ClaimShape s = new ClaimShape(Math.min(a.getY(), b.getY()), Math.max(a.getY(), b.getY()));
        // Both ends are inclusive, so corners at X 0..2 and Z 0..3 fill 3 * 4 = 12 columns.
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                s.addColumn(x, z);
            }
        }
        return s;
    }
}
