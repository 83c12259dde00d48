// Stand-in for FTB Ranks: ranks by id and the ranks given to each player (set from the host console).
package dev.ftb.mods.ftbranks.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class RankManager {
    static final RankManager INSTANCE = new RankManager();

    private static final Map<String, Rank> RANKS = new HashMap<>();
    private static final Map<UUID, List<Rank>> PLAYER_RANKS = new HashMap<>();

    private RankManager() {}

    public List<Rank> getRanks(ServerPlayer player) {
        return List.copyOf(PLAYER_RANKS.getOrDefault(player.getUUID(), List.of()));
    }

    /** Host side: the rank NAME (created when new), given to the player (last given = highest precedence). */
    public static Rank give(UUID player, String name) {
        Rank rank = RANKS.computeIfAbsent(name.toLowerCase(Locale.ROOT), id -> new Rank(name));
        List<Rank> list = PLAYER_RANKS.computeIfAbsent(player, p -> new ArrayList<>());
        list.remove(rank);
        list.add(rank);
        return rank;
    }

    public static void reset() {
        RANKS.clear();
        PLAYER_RANKS.clear();
    }
}
