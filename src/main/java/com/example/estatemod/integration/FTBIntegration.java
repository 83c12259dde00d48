/*
 * Each check returns true only when its config switch is on and the matching mod is loaded; the
 * config value is read first, so ModList is queried only when the switch is on.
 */
package com.example.estatemod.integration;

import com.example.estatemod.config.EstateConfig;

import net.neoforged.fml.ModList;

/** Central detection + config gate for all FTB feature integrations. */
public final class FTBIntegration {
    private FTBIntegration() {}

    public static boolean teamsAvailable() {
        return EstateConfig.USE_FTB_TEAMS.get() && ModList.get().isLoaded("ftbteams");
    }

    public static boolean ranksAvailable() {
        return EstateConfig.USE_FTB_RANKS.get() && ModList.get().isLoaded("ftbranks");
    }

    public static boolean chunksMapAvailable() {
        return EstateConfig.USE_FTB_CHUNKS_MAP.get() && ModList.get().isLoaded("ftbchunks");
    }
}
