// Stand-in for Minecraft's CompoundTag: named tags; a missing or mistyped key reads as zero/empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }

    public Tag get(String key) { return tags.get(key); }

    public Set<String> getAllKeys() { return tags.keySet(); }

    public int size() { return tags.size(); }

    public boolean contains(String key) { return tags.containsKey(key); }

    /**
     * Compares ids exactly; Minecraft's check also lets type 99 match any numeric tag.
     */
    public boolean contains(String key, int type) {
        Tag t = tags.get(key);
        return t != null && t.getId() == type;
    }

    public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }
    public void putInt(String key, int value) { tags.put(key, IntTag.valueOf(value)); }
    public void putLong(String key, long value) { tags.put(key, LongTag.valueOf(value)); }
    public void putDouble(String key, double value) { tags.put(key, DoubleTag.valueOf(value)); }
    public void putBoolean(String key, boolean value) { tags.put(key, ByteTag.valueOf(value)); }

    /** Stored as an int array of four ints, most significant first. */
    public void putUUID(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    public String getString(String key) { return tags.get(key) instanceof StringTag t ? t.getAsString() : ""; }
    /**
     * Only an IntTag is read here; Minecraft also reads other numeric tags, such as a byte or
     * long, as an int.
     */
    public int getInt(String key) { return tags.get(key) instanceof IntTag t ? t.getAsInt() : 0; }
    public long getLong(String key) { return tags.get(key) instanceof LongTag t ? t.getAsLong() : 0L; }
    public double getDouble(String key) { return tags.get(key) instanceof DoubleTag t ? t.getAsDouble() : 0.0; }
    /**
     * Only a ByteTag counts here; Minecraft reads any numeric tag and tests its byte value.
     */
    public boolean getBoolean(String key) { return tags.get(key) instanceof ByteTag t && t.getAsByte() != 0; }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof IntArrayTag t && t.getAsIntArray().length == 4;
    }

    /** Throws IllegalArgumentException when the key holds no UUID (there is no zero value for it). */
    public UUID getUUID(String key) {
        if (!hasUUID(key)) throw new IllegalArgumentException("No UUID under key '" + key + "'");
        int[] a = ((IntArrayTag) tags.get(key)).getAsIntArray();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    /** The list under key when its elements have the given type (or it is empty), else an empty list. */
    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag t && (t.isEmpty() || t.getElementType() == type)) return t;
        return new ListTag();
    }

    public long[] getLongArray(String key) {
        return tags.get(key) instanceof LongArrayTag t ? t.getAsLongArray() : new long[0];
    }

    @Override public byte getId() { return TAG_COMPOUND; }
}
