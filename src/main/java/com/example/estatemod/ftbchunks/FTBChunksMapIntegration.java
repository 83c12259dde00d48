/*
 * Works out a map marker for each region, a center point and a color picked by its status, and
 * logs it at debug level. All three hooks do nothing unless init has set the active flag first.
 * refreshAll sends every stored region through onRegionUpdated, and mirrorAsClaims returns without
 * acting.
 */
package com.example.estatemod.ftbchunks;

import com.example.estatemod.EstateMod;
import com.example.estatemod.data.RegionData;
import com.example.estatemod.integration.FTBIntegration;
import com.example.estatemod.region.Region;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

/**
 * Region marker hooks for the FTB Chunks map.
 *
 * Currently only computes each region's marker position and color and logs them at debug level.
 */
public final class FTBChunksMapIntegration {
    private FTBChunksMapIntegration() {}

    /**
     * Stays false until init runs, so any hook called before init returns at once.
     */
    private static boolean active = false;

    public static void init() {
        active = FTBIntegration.chunksMapAvailable();
        if (active) EstateMod.LOGGER.info("[EstateMod] FTB Chunks detected — region map markers enabled.");
    }

    public static boolean isActive() { return active; }

    public static void onRegionUpdated(MinecraftServer server, Region region) {
        if (!active) return;
        try {
            // Integer division gives the midpoint in X and Z; for min x=10 and max x=15, the
            // offset is (15-10)/2 = 2, so x=12. Y stays at min's height.
            BlockPos center = region.min().offset(
                    (region.max().getX() - region.min().getX()) / 2, 0,
                    (region.max().getZ() - region.min().getZ()) / 2);

            int color = switch (region.status()) {
                case OWNED -> 0xAAAAAA;
                case FOR_RENT -> 0xFFAA00;
                case FOR_SALE -> 0x55FF55;
            };

            EstateMod.LOGGER.debug("[EstateMod] (map) region '{}' marker @ {} color #{}",
                    region.name(), center.toShortString(), Integer.toHexString(color));
        } catch (Throwable t) {
            // Caught per region, so one bad region is logged and refreshAll still goes on to the
            // rest.
            EstateMod.LOGGER.warn("[EstateMod] FTB Chunks marker update failed: {}", t.toString());
        }
    }

    /**
     * Hook for mirroring a region into FTB Chunks claims. Currently does nothing.
     */
    public static void mirrorAsClaims(MinecraftServer server, Region region) {
        if (!active) return;
    }

    public static void refreshAll(MinecraftServer server) {
        if (!active) return;
        RegionData data = RegionData.get(server);
        for (Region r : data.all()) onRegionUpdated(server, r);
    }
}
