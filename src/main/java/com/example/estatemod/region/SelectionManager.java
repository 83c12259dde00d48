/*
 * Keeps each player's two selection corners, keyed by player UUID in one static map shared by all
 * callers.
 */
package com.example.estatemod.region;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;

public final class SelectionManager {

    /** Les deux coins d'une selection en cours. */
    private record Pair(@Nullable BlockPos a, @Nullable BlockPos b) {}

    /**
     * Pair is immutable, so each setter stores a new Pair that copies the corner it does not
     * change; setting pos1 keeps any pos2 already chosen.
     */
    private static final Map<UUID, Pair> SELECTIONS = new HashMap<>();

    private SelectionManager() {}

    public static void setPos1(UUID player, BlockPos pos) {
        Pair p = SELECTIONS.getOrDefault(player, new Pair(null, null));
        SELECTIONS.put(player, new Pair(pos, p.b()));
    }

    public static void setPos2(UUID player, BlockPos pos) {
        Pair p = SELECTIONS.getOrDefault(player, new Pair(null, null));
        SELECTIONS.put(player, new Pair(p.a(), pos));
    }

    @Nullable public static BlockPos getPos1(UUID player) {
        Pair p = SELECTIONS.get(player);
        return p == null ? null : p.a();
    }

    @Nullable public static BlockPos getPos2(UUID player) {
        Pair p = SELECTIONS.get(player);
        return p == null ? null : p.b();
    }

    /**
     * True only once both corners are set, in either order.
     */
    public static boolean hasBoth(UUID player) {
        Pair p = SELECTIONS.get(player);
        return p != null && p.a() != null && p.b() != null;
    }

    /**
     * Drops both corners at once.
     */
    public static void clear(UUID player) { SELECTIONS.remove(player); }
}
