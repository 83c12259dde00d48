/*
 * Keeps, per player UUID, an ordered set of selected block columns and an optional reference block
 * in two static maps. toggleColumn adds or removes a column keyed by its X and Z through
 * ClaimShape.key, and the read methods expose that set. toShape rebuilds the set as a ClaimShape
 * over a Y range the caller gives, and clear drops both kinds of state for a player.
 */
package com.example.estatemod.region;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;

public final class WandSelection {

    /**
     * Inner maps are LinkedHashMaps, so markers and toShape see columns in the order they were
     * first clicked.
     */
    private static final Map<UUID, Map<Long, BlockPos>> SELECTIONS = new HashMap<>();
    
    // Bloc de référence de chaque joueur pour sa sélection
    private static final Map<UUID, BlockPos> REFERENCE_BLOCKS = new HashMap<>();

    private WandSelection() {}

    /**
     * The key ignores Y, so clicking (5, 64, 7) and then (5, 70, 7) removes the column; returns
     * true only when a column was added.
     */
    public static boolean toggleColumn(UUID player, BlockPos clicked) {
        Map<Long, BlockPos> map = SELECTIONS.computeIfAbsent(player, k -> new LinkedHashMap<>());
        long key = ClaimShape.key(clicked.getX(), clicked.getZ());
        if (map.containsKey(key)) {
            map.remove(key);
            return false;
        } else {
            map.put(key, clicked.immutable());
            return true;
        }
    }

    public static Map<Long, BlockPos> get(UUID player) {
        return SELECTIONS.getOrDefault(player, new LinkedHashMap<>());
    }

    public static List<BlockPos> markers(UUID player) {
        return new ArrayList<>(get(player).values());
    }

    public static int count(UUID player) {
        Map<Long, BlockPos> m = SELECTIONS.get(player);
        return m == null ? 0 : m.size();
    }

    public static boolean isEmpty(UUID player) {
        return count(player) == 0;
    }

    /** Définit le bloc de référence du joueur, ou l'efface si {@code pos} est null. */
    public static void setReferenceBlock(UUID player, BlockPos pos) {
        if (pos == null) {
            REFERENCE_BLOCKS.remove(player);
        } else {
            REFERENCE_BLOCKS.put(player, pos.immutable());
        }
    }

    public static BlockPos referenceBlock(UUID player) {
        return REFERENCE_BLOCKS.get(player);
    }

    public static void clear(UUID player) {
        SELECTIONS.remove(player);
        REFERENCE_BLOCKS.remove(player);
    }

    public static ClaimShape toShape(UUID player, int minY, int maxY) {
        ClaimShape shape = new ClaimShape(minY, maxY);
        for (long key : get(player).keySet()) {
            shape.addColumn(ClaimShape.keyX(key), ClaimShape.keyZ(key));
        }
        return shape;
    }
}
