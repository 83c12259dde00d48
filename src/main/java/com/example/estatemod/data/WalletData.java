/*
 * Stores internal-wallet balances per account UUID in an overworld SavedData. get loads the data
 * or creates it empty, and setBalance marks it dirty so save writes every entry. load reads the
 * entries back under the same id and bal keys.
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
 * Persisted storage for the internal wallet balances.
 */
public class WalletData extends SavedData {
    private static final String NAME = "estatemod_wallets";

    private final Map<UUID, Double> balances = new HashMap<>();

    public static WalletData get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new Factory<>(WalletData::new, WalletData::load), NAME);
    }

    /**
     * The default is returned but not stored. A new account queried with 1000 reads 1000 on every
     * call, but nothing is persisted until setBalance runs.
     */
    public double getBalance(UUID account, double defaultIfNew) {
        return balances.getOrDefault(account, defaultIfNew).doubleValue();
    }

    /**
     * Stores any double, negative included; no limit is checked here.
     */
    public void setBalance(UUID account, double value) {
        balances.put(account, value);
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, Double> e : balances.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("id", e.getKey());
            entry.putDouble("bal", e.getValue().doubleValue());
            list.add(entry);
        }
        tag.put("wallets", list);
        return tag;
    }

    public static WalletData load(CompoundTag tag, HolderLookup.Provider registries) {
        WalletData d = new WalletData();
        // Type 10 reads only compound entries, and a missing list leaves the map empty.
        ListTag list = tag.getList("wallets", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            d.balances.put(entry.getUUID("id"), entry.getDouble("bal"));
        }
        return d;
    }
}
