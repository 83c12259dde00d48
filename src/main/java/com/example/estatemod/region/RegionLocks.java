/*
 * Holds six per-region lock booleans, seeded from configuration by defaults and round-tripped
 * through NBT by save and load. get, set and isLocked look locks up by a case-insensitive name,
 * with short aliases for two of them.
 */
package com.example.estatemod.region;

import com.example.estatemod.config.EstateConfig;

import net.minecraft.nbt.CompoundTag;

/** Verrous poses sur un terrain. */
public class RegionLocks {

    public boolean resell;
    public boolean relet;
    public boolean editFlags;
    public boolean editPvp;
    public boolean rename;
    public boolean delete;

    public static RegionLocks defaults() {
        RegionLocks l = new RegionLocks();
        l.resell = EstateConfig.LOCK_RESELL.get();
        l.relet = EstateConfig.LOCK_RELET.get();
        l.editFlags = EstateConfig.LOCK_EDIT_FLAGS.get();
        l.editPvp = EstateConfig.LOCK_EDIT_PVP.get();
        l.rename = EstateConfig.LOCK_RENAME.get();
        l.delete = EstateConfig.LOCK_DELETE.get();
        return l;
    }

    /**
     * An unknown name counts as unlocked, so a misspelled lock name never blocks anything.
     */
    public boolean isLocked(String name) {
        Boolean v = get(name);
        return v != null && v;
    }

    /** null si le nom ne correspond a aucun verrou connu. */
    public Boolean get(String name) {
        return switch (name.toLowerCase()) {
            case "resell" -> resell;
            case "relet" -> relet;
            case "editflags", "flags" -> editFlags;
            // Here "pvp" names the lock on editing PvP, not the PvP flag that RegionFlags reads
            // under the same word.
            case "editpvp", "pvp" -> editPvp;
            case "rename" -> rename;
            case "delete" -> delete;
            default -> null;
        };
    }

    /**
     * Returns false without changing any field when the name matches no lock.
     */
    public boolean set(String name, boolean value) {
        switch (name.toLowerCase()) {
            case "resell" -> resell = value;
            case "relet" -> relet = value;
            case "editflags", "flags" -> editFlags = value;
            case "editpvp", "pvp" -> editPvp = value;
            case "rename" -> rename = value;
            case "delete" -> delete = value;
            default -> { return false; }
        }
        return true;
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.putBoolean("resell", resell);
        t.putBoolean("relet", relet);
        t.putBoolean("editFlags", editFlags);
        t.putBoolean("editPvp", editPvp);
        t.putBoolean("rename", rename);
        t.putBoolean("delete", delete);
        return t;
    }

    /**
     * Absent keys read as false, so a tag without a lock entry leaves that lock off regardless of
     * configuration.
     */
    public static RegionLocks load(CompoundTag t) {
        RegionLocks l = new RegionLocks();
        l.resell = t.getBoolean("resell");
        l.relet = t.getBoolean("relet");
        l.editFlags = t.getBoolean("editFlags");
        l.editPvp = t.getBoolean("editPvp");
        l.rename = t.getBoolean("rename");
        l.delete = t.getBoolean("delete");
        return l;
    }
}
