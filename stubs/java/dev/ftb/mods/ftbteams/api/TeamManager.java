// Stand-in for FTB Teams: the team manager; parties are set from the host console, personal teams made on demand.
package dev.ftb.mods.ftbteams.api;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class TeamManager {
    static final TeamManager INSTANCE = new TeamManager();

    private static final Map<UUID, Team> TEAMS = new HashMap<>();     // team id -> party or personal team
    private static final Map<UUID, Team> PARTY_OF = new HashMap<>();  // player uuid -> party

    private TeamManager() {}

    public Optional<Team> getTeamForPlayer(ServerPlayer player) {
        Team party = PARTY_OF.get(player.getUUID());
        if (party != null) return Optional.of(party);
        Team personal = TEAMS.computeIfAbsent(player.getUUID(),
                id -> new Team(id, player.getGameProfile().getName(), id));
        return Optional.of(personal);
    }

    public Optional<Team> getTeamByID(UUID id) {
        return Optional.ofNullable(TEAMS.get(id));
    }

    /** Host side: creates or replaces the party NAME; its players leave any party they were in. */
    public static Team setParty(String name, UUID owner, List<UUID> members) {
        UUID id = UUID.nameUUIDFromBytes(("team:" + name).getBytes(StandardCharsets.UTF_8));
        PARTY_OF.values().removeIf(t -> t.getTeamId().equals(id));
        Team team = new Team(id, name, owner);
        TEAMS.put(id, team);
        PARTY_OF.put(owner, team);
        for (UUID m : members) PARTY_OF.put(m, team);
        return team;
    }

    public static void reset() {
        TEAMS.clear();
        PARTY_OF.clear();
    }
}
