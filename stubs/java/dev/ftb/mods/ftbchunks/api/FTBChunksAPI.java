// Stand-in for FTB Chunks: FTBChunksAPI.api().getManager() with an in-memory bypass flag per player.
package dev.ftb.mods.ftbchunks.api;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class FTBChunksAPI {
    private static final FTBChunksAPI INSTANCE = new FTBChunksAPI();
    private static final Manager MANAGER = new Manager();

    private FTBChunksAPI() {}

    public static FTBChunksAPI api() {
        return INSTANCE;
    }

    public ClaimedChunkManager getManager() {
        return MANAGER;
    }

    public static void reset() {
        MANAGER.bypass.clear();
    }

    public static final class Manager implements ClaimedChunkManager {
        private final Set<UUID> bypass = new HashSet<>();

        @Override
        public void setBypassProtection(UUID player, boolean value) {
            if (value) bypass.add(player);
            else bypass.remove(player);
        }

        @Override
        public boolean getBypassProtection(UUID player) {
            return bypass.contains(player);
        }
    }
}
