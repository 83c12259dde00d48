// Stand-in for FTB Ranks: permission lookup and rank manager, as EstateMod reflects on them.
package dev.ftb.mods.ftbranks.api;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public final class FTBRanksAPI {
    private FTBRanksAPI() {}

    public static RankManager manager() {
        return RankManager.INSTANCE;
    }

    /** The node's value from the player's ranks, the most recently given rank that sets it winning. */
    public static PermissionValue getPermissionValue(ServerPlayer player, String node) {
        List<Rank> ranks = RankManager.INSTANCE.getRanks(player);
        for (int i = ranks.size() - 1; i >= 0; i--) {
            Boolean value = ranks.get(i).getNode(node);
            if (value != null) return new PermissionValue(value);
        }
        return new PermissionValue(null);
    }
}
