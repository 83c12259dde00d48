// Stand-in for Minecraft's ListTag: a list of tags that all share one type id.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public final class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte elementType = TAG_END;

    public boolean add(Tag tag) {
        if (elementType != TAG_END && tag.getId() != elementType) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + elementType);
        }
        elementType = tag.getId();
        return list.add(tag);
    }

    public int size() { return list.size(); }

    public boolean isEmpty() { return list.isEmpty(); }

    public Tag get(int i) { return list.get(i); }

    /** The compound at index i, or an empty one when that element is missing or not a compound. */
    public CompoundTag getCompound(int i) {
        if (i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c) return c;
        return new CompoundTag();
    }

    public byte getElementType() { return elementType; }

    @Override public byte getId() { return TAG_LIST; }
}
