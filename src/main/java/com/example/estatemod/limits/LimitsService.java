/*
 * Computes per-identity quotas for the number of regions and the total number of columns owned.
 * Each limit is a config default plus a bonus from PlayerLimitsData. Usage is recomputed from
 * RegionData on every call, with nothing cached. canCreate resolves the player to a TeamResolver
 * identity, so team members share one quota.
 */
package com.example.estatemod.limits;

import com.example.estatemod.config.EstateConfig;
import com.example.estatemod.data.PlayerLimitsData;
import com.example.estatemod.data.RegionData;
import com.example.estatemod.integration.TeamResolver;
import com.example.estatemod.region.Region;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Quotas joueur/team : terrains possédés + nombre total de blocs (colonnes). */
public final class LimitsService {

    private LimitsService() {}

    /** Quota effectif = défaut de config + bonus accordé. */
    public static int maxColumns(MinecraftServer server, UUID identity) {
        // For example, a config default of 500 plus a granted bonus of 200 gives 700 columns.
        return EstateConfig.MAX_COLUMNS_PER_PLAYER.get()
                + PlayerLimitsData.get(server).getBonusColumns(identity);
    }

    public static int maxClaims(MinecraftServer server, UUID identity) {
        return EstateConfig.MAX_CLAIMS_PER_PLAYER.get()
                + PlayerLimitsData.get(server).getBonusClaims(identity);
    }

    public static int usedColumns(MinecraftServer server, UUID identity) {
        int total = 0;
        for (Region r : RegionData.get(server).all()) {
            // Calling equals on the identity lets regions with a null owner simply not match. The
            // identity itself must be non-null.
            if (identity.equals(r.owner())) total += r.columnCount();
        }
        return total;
    }

    public static int usedClaims(MinecraftServer server, UUID identity) {
        return RegionData.get(server).ownedBy(identity).size();
    }

    public static int remainingColumns(MinecraftServer server, UUID identity) {
        // Clamped at zero. If the bonus drops so that max is 700 while 750 are used, this returns
        // 0 rather than -50.
        return Math.max(0, maxColumns(server, identity) - usedColumns(server, identity));
    }

    public static int remainingClaims(MinecraftServer server, UUID identity) {
        return Math.max(0, maxClaims(server, identity) - usedClaims(server, identity));
    }

    /** @return message d'erreur si la zone ne peut pas être créée, sinon null. */
    public static String canCreate(ServerPlayer player, int newColumns) {
        MinecraftServer server = player.getServer();
        UUID identity = TeamResolver.identityOf(player);

        // Uses >= because creating a region adds one claim. With max 3 and 3 owned, creation is
        // refused.
        if (usedClaims(server, identity) >= maxClaims(server, identity)) {
            return "§c[Immo] Vous avez atteint votre nombre maximum de terrains ("
                    + maxClaims(server, identity) + "). Étendez-le avec des ValmoraCoins.";
        }
        int used = usedColumns(server, identity);
        int max = maxColumns(server, identity);
        // With 650 used, 60 new and max 700, the total 710 exceeds the limit and the message reads
        // 710/700. Exactly 700 is allowed.
        if (used + newColumns > max) {
            return "§c[Immo] Limite de blocs dépassée : " + (used + newColumns) + "/" + max
                    + " colonnes. Étendez-la avec des ValmoraCoins.";
        }
        return null;
    }
}
