/*
 * Keeps each player's OniriaCoins, bonus columns and bonus claims in a SavedData attached to the
 * overworld's data storage, so one instance serves every dimension. get loads the stored instance
 * by NAME or creates an empty one. Every mutator calls setDirty so the game writes the data back
 * through save, and load rebuilds the map from the same tag keys.
 */
package com.example.estatemod.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-player persisted limits & currency (stored in the overworld data storage):
 * <ul>
 *   <li>OniriaCoins balance</li>
 *   <li>Bonus columns unlocked</li>
 *   <li>Bonus claims unlocked</li>
 * </ul>
 */
public class PlayerLimitsData extends SavedData {
    /**
     * The key under which the data storage finds this data; stored data is looked up by this exact
     * name.
     */
    private static final String NAME = "estatemod_player_limits";

    private static class Entry {
        long oniriaCoins = 0;
        int bonusColumns = 0;
        int bonusClaims = 0;
    }

    private final Map<UUID, Entry> entries = new HashMap<>();

    public static PlayerLimitsData get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new Factory<>(PlayerLimitsData::new, PlayerLimitsData::load), NAME);
    }

    /**
     * Creates a zeroed Entry on first lookup, even from a getter. Such entries are not marked
     * dirty, but they are written on the next save.
     */
    private Entry entry(UUID id) { return entries.computeIfAbsent(id, k -> new Entry()); }

    // ---- OniriaCoins ----
    public long getCoins(UUID id) { return entry(id).oniriaCoins; }
    /**
     * Accepts negative amounts and clamps at zero: 5 coins plus -8 gives -3, which is stored as 0.
     */
    public void addCoins(UUID id, long amount) { entry(id).oniriaCoins += amount; if (entry(id).oniriaCoins < 0) entry(id).oniriaCoins = 0; setDirty(); }
    /**
     * Fails without any change when the balance is short, and spending exactly the balance leaves
     * 0.
     */
    public boolean spendCoins(UUID id, long amount) {
        Entry e = entry(id);
        if (e.oniriaCoins < amount) return false;
        e.oniriaCoins -= amount;
        setDirty();
        return true;
    }
    public void setCoins(UUID id, long amount) { entry(id).oniriaCoins = Math.max(0, amount); setDirty(); }

    // ---- Bonus columns ----
    public int getBonusColumns(UUID id) { return entry(id).bonusColumns; }
    /**
     * Unlike coins, bonus columns are not clamped, so a negative n lowers the bonus and can take
     * it below zero.
     */
    public void addBonusColumns(UUID id, int n) { entry(id).bonusColumns += n; setDirty(); }

    // ---- Bonus claims ----
    public int getBonusClaims(UUID id) { return entry(id).bonusClaims; }
    public void addBonusClaims(UUID id, int n) { entry(id).bonusClaims += n; setDirty(); }

    /**
     * Writes one compound per player under the keys id, oc, bc and bcl, which load must read back
     * unchanged.
     */
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, Entry> en : entries.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.putUUID("id", en.getKey());
            c.putLong("oc", en.getValue().oniriaCoins);
            c.putInt("bc", en.getValue().bonusColumns);
            c.putInt("bcl", en.getValue().bonusClaims);
            list.add(c);
        }
        tag.put("entries", list);
        return tag;
    }

    public static PlayerLimitsData load(CompoundTag tag, HolderLookup.Provider registries) {
        PlayerLimitsData d = new PlayerLimitsData();
        // Type 10 is the NBT compound type, so only compound entries are read; a missing list
        // yields no entries.
        ListTag list = tag.getList("entries", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag c = list.getCompound(i);
            Entry e = new Entry();
            e.oniriaCoins = c.getLong("oc");
            e.bonusColumns = c.getInt("bc");
            e.bonusClaims = c.getInt("bcl");
            // If an id repeats, the last entry read wins.
            d.entries.put(c.getUUID("id"), e);
        }
        return d;
    }
}
