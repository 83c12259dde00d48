/*
 * Maps a player to the UUID used as an ownership identity. That is the FTB Teams team id when the
 * mod is loaded and the lookup succeeds, otherwise the player's own UUID. The first reflection
 * failure sets a static flag that stops all later team lookups, so identities fall back to player
 * UUIDs from then on. Membership checks accept either form.
 */
package com.example.estatemod.integration;

import com.example.estatemod.EstateMod;

import java.lang.reflect.Method;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Reflection bridge into FTB Teams. Returns the TeamID for a player when FTB Teams is loaded,
 * else falls back to the player's UUID, without a hard compile dependency on FTB Teams.
 */
public final class TeamResolver {
    private TeamResolver() {}

    /**
     * Set on the first reflection error and never cleared in this class.
     */
    private static boolean reflectionFailed = false;

    public static UUID identityOf(Player player) {
        if (player == null) return null;
        if (FTBIntegration.teamsAvailable() && !reflectionFailed) {
            // A player without a team also yields null here and falls back to the player UUID.
            UUID team = tryGetTeamId(player);
            if (team != null) return team;
        }
        return player.getUUID();
    }

    /** True if either the player's team identity matches, or the player's own UUID matches. */
    public static boolean isMemberOf(Player player, UUID identity) {
        if (player == null || identity == null) return false;
        UUID self = identityOf(player);
        if (identity.equals(self)) return true;
        if (identity.equals(player.getUUID())) return true; // solo fallback
        return false;
    }

    /** Reflective: FTBTeamsAPI.api().getManager().getTeamForPlayer(player).getTeamId() */
    private static UUID tryGetTeamId(Player player) {
        try {
            Class<?> apiClass = Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI");
            Object api = apiClass.getMethod("api").invoke(null);
            Object manager = api.getClass().getMethod("getManager").invoke(api);
            Object teamOpt;
            try {
                // Prefers the ServerPlayer overload; if the manager lacks it, the team is looked
                // up by the player's UUID instead.
                Method getTeam = manager.getClass().getMethod("getTeamForPlayer", ServerPlayer.class);
                teamOpt = getTeam.invoke(manager, player);
            } catch (NoSuchMethodException ex) {
                Method getTeam = manager.getClass().getMethod("getTeamForPlayerID", UUID.class);
                teamOpt = getTeam.invoke(manager, player.getUUID());
            }
            Object team = unwrapOptional(teamOpt);
            if (team == null) return null;
            Object id = team.getClass().getMethod("getTeamId").invoke(team);
            // Any error here, including a non-UUID result, sets reflectionFailed and returns null.
            return (UUID) id;
        } catch (Throwable t) {
            reflectionFailed = true;
            EstateMod.LOGGER.warn("[EstateMod] FTB Teams reflection failed, falling back to per-player ownership: {}", t.toString());
            return null;
        }
    }

    /**
     * Accepts either an Optional or a bare team object, since the two lookups may return either
     * shape.
     */
    private static Object unwrapOptional(Object maybeOptional) {
        if (maybeOptional == null) return null;
        if (maybeOptional instanceof Optional<?> opt) return opt.orElse(null);
        return maybeOptional;
    }
}
