/*
 * Holds four per-region booleans: PvP, the tenant's interact and build rights, and explosion
 * protection. defaults copies them from configuration, save and load map each to an NBT boolean,
 * and get and set let callers address them by name.
 */
package com.example.estatemod.region;

import com.example.estatemod.config.EstateConfig;

import net.minecraft.nbt.CompoundTag;

/** Flags d'une region : PvP + ce que le locataire a le droit de faire. */
public class RegionFlags {

    public boolean pvp;
    public boolean tenantCanInteract;          // le locataire peut interagir
    public boolean tenantCanBuild;             // le locataire peut construire
    public boolean protectFromExplosions;      // protection contre les explosions

    /**
     * New regions take these from configuration; load instead reads stored values, where a missing
     * key becomes false rather than the configured default.
     */
    public static RegionFlags defaults() {
        RegionFlags f = new RegionFlags();
        f.pvp = EstateConfig.DEFAULT_PVP.get();
        f.tenantCanInteract = EstateConfig.DEFAULT_ALLOW_INTERACT_TENANT.get();
        f.tenantCanBuild = EstateConfig.DEFAULT_ALLOW_BUILD_TENANT.get();
        f.protectFromExplosions = EstateConfig.DEFAULT_PROTECT_FROM_EXPLOSIONS.get();
        return f;
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.putBoolean("pvp", pvp);
        t.putBoolean("tenantCanInteract", tenantCanInteract);
        t.putBoolean("tenantCanBuild", tenantCanBuild);
        t.putBoolean("protectFromExplosions", protectFromExplosions);
        return t;
    }

    public static RegionFlags load(CompoundTag t) {
        RegionFlags f = new RegionFlags();
        f.pvp = t.getBoolean("pvp");
        f.tenantCanInteract = t.getBoolean("tenantCanInteract");
        f.tenantCanBuild = t.getBoolean("tenantCanBuild");
        f.protectFromExplosions = t.getBoolean("protectFromExplosions");
        return f;
    }

    /**
     * Names match case-insensitively with short aliases, so "Build" and "tenantCanBuild" both
     * reach tenantCanBuild; an unknown name returns null, letting callers tell it apart from
     * false.
     */
    public Boolean get(String name) {
        return switch (name.toLowerCase()) {
            case "pvp" -> pvp;
            case "tenantcaninteract", "interact" -> tenantCanInteract;
            case "tenantcanbuild", "build" -> tenantCanBuild;
            case "protectfromexplosions", "explosions" -> protectFromExplosions;
            default -> null;
        };
    }

    /**
     * Returns false and changes nothing when the name is unknown.
     */
    public boolean set(String name, boolean value) {
        switch (name.toLowerCase()) {
            case "pvp" -> pvp = value;
            case "tenantcaninteract", "interact" -> tenantCanInteract = value;
            case "tenantcanbuild", "build" -> tenantCanBuild = value;
            case "protectfromexplosions", "explosions" -> protectFromExplosions = value;
            default -> { return false; }
        }
        return true;
    }
}
