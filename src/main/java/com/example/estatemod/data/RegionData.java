/*
 * Holds every Region keyed by its id in one overworld SavedData, so regions of all dimensions
 * share a single store that persists with the world. Lookups are linear scans over the map. add
 * and remove mark the data dirty, while edits made to a Region in place need markDirty. save
 * writes each region's own tag, and load rebuilds the map from those tags.
 */
package com.example.estatemod.data;

import com.example.estatemod.region.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server storage for all regions. SavedData is persisted in the world save,
 * so regions survive restarts. (NOT the mod config — the config only holds settings.)
 */
public class RegionData extends SavedData {
    private static final String NAME = "estatemod_regions";

    private final Map<UUID, Region> regions = new HashMap<>();

    public static RegionData get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new Factory<>(RegionData::new, RegionData::load), NAME);
    }

    // ---- mutations ----

    public void add(Region r) {
        // Replaces any region that has the same id.
        regions.put(r.id(), r);
        setDirty();
    }

    public void remove(UUID id) {
        // Marks dirty only when an entry actually existed.
        if (regions.remove(id) != null) setDirty();
    }

    // ---- queries ----

    @Nullable
    public Region byId(UUID id) { return regions.get(id); }

    @Nullable
    public Region byName(String name) {
        // A case-insensitive linear scan that skips unnamed regions; if two names match ignoring
        // case, the one returned depends on HashMap iteration order.
        for (Region r : regions.values()) {
            if (r.name() != null && r.name().equalsIgnoreCase(name)) return r;
        }
        return null;
    }

    /**
     * Returns a live view of the map, so removals made through it bypass setDirty.
     */
    public Collection<Region> all() { return regions.values(); }

    /** First region that contains the position in the given dimension, else null. */
    @Nullable
    public Region at(ResourceKey<Level> dim, BlockPos pos) {
        // When regions overlap at pos, the one returned depends on HashMap iteration order.
        for (Region r : regions.values()) {
            if (r.contains(dim, pos)) return r;
        }
        return null;
    }

    public List<Region> ownedBy(UUID owner) {
        List<Region> out = new ArrayList<>();
        // owner must be non-null; regions whose owner is null never match.
        for (Region r : regions.values()) if (owner.equals(r.owner())) out.add(r);
        return out;
    }

    /** True if `candidate` overlaps any existing region. */
    public boolean overlapsAny(Region candidate) {
        for (Region r : regions.values()) {
            if (r.overlaps(candidate)) return true;
        }
        return false;
    }

    /**
     * Needed after changing a stored Region in place, since the map itself does not change.
     */
    public void markDirty() { setDirty(); }

    // ---- NBT ----

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Region r : regions.values()) list.add(r.save());
        tag.put("regions", list);
        return tag;
    }

    public static RegionData load(CompoundTag tag, HolderLookup.Provider registries) {
        RegionData d = new RegionData();
        ListTag list = tag.getList("regions", 10);
        for (int i = 0; i < list.size(); i++) {
            // Each region is re-keyed by its loaded id, so a repeated id keeps the last one read.
            Region r = Region.load(list.getCompound(i));
            d.regions.put(r.id(), r);
        }
        return d;
    }
}
