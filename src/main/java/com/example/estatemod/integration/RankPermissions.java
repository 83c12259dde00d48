/*
 * Decides command permissions. A source without a player passes. Otherwise FTB Ranks decides when
 * it is loaded and gives a boolean for the node, and the source's op level against the fallback
 * decides the rest.
 */
package com.example.estatemod.integration;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/**
 * Permission helper that uses FTB Ranks when present, otherwise vanilla op level.
 */
public final class RankPermissions {
    private RankPermissions() {}

    public static boolean has(CommandSourceStack source, String node, int fallbackOpLevel) {
        ServerPlayer player = source.getPlayer();
        // Any source without a player is allowed, whatever the node or level.
        if (player == null) return true; // console
        if (FTBIntegration.ranksAvailable()) {
            Boolean ftb = tryFtbRanks(player, node);
            if (ftb != null) return ftb;
        }
        return source.hasPermission(fallbackOpLevel);
    }

    /** Reflectively: FTBRanksAPI.getPermissionValue(player, node).asBoolean().orElse(null). */
    private static Boolean tryFtbRanks(ServerPlayer player, String node) {
        try {
            Class<?> api = Class.forName("dev.ftb.mods.ftbranks.api.FTBRanksAPI");
            Object value = api.getMethod("getPermissionValue", ServerPlayer.class, String.class)
                    .invoke(null, player, node);
            Object opt = value.getClass().getMethod("asBoolean").invoke(value);
            // A node with no boolean value gives an empty Optional, so null is returned and has
            // falls back to the op level; reflection errors do the same.
            if (!(opt instanceof Optional<?> o)) return null;
            return (Boolean) o.orElse(null);
        } catch (Throwable t) {
            return null;
        }
    }
}
