package com.example.estatemod.ftbchunks;

import com.example.estatemod.EstateMod;
import com.example.estatemod.data.RegionData;
import com.example.estatemod.integration.FTBIntegration;
import com.example.estatemod.integration.TeamResolver;
import com.example.estatemod.region.Region;

import java.lang.reflect.Method;
import java.text.Normalizer;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.fml.ModList;

/**
 * Bypasses FTB Chunks claim protection for a player who is looking at a block inside
 * a region they may edit (OP, owner-team member, or tenant-team member with build or
 * interact rights). Players with the founder rank are skipped.
 *
 * <p>Uses FTB Chunks' per-player <i>bypass protection</i> flag
 * ({@code ClaimedChunkManager.setBypassProtection(uuid, value)}). The flag is turned on
 * while the player targets an editable region block and off again when they look away,
 * but only if we turned it on ourselves.
 *
 * <p>Fully reflective and soft-dependency safe. If the API cannot be bound or a call
 * fails, it disables itself and FTB Chunks' own protection applies unchanged.
 */
public final class FTBChunksBypass {
    private FTBChunksBypass() {}

    private static boolean available = false;
    private static boolean failed = false;
    /** Players whose bypass flag WE enabled (so we don't clear a flag someone else set). */
    private static final Set<UUID> ourBypass = new HashSet<>();

    private static Object manager;
    private static Method mSetBypass, mGetBypass;

    /** Reach for the look-target check (blocks). */
    private static final double REACH = 7.0;

    /** Call once at server start. */
    public static void init() {
        available = ModList.get().isLoaded("ftbchunks");
        failed = false;
        manager = null;
        ourBypass.clear();
        if (available) EstateMod.LOGGER.info("[EstateMod] FTB Chunks detected — target-based protection bypass enabled.");
    }

    public static boolean isAvailable() { return available && !failed; }

    /**
     * Turns the bypass flag on or off per player based on the block they're looking at.
     */
    public static void tick(MinecraftServer server) {
        if (!isAvailable() || !ensureInit()) return;
        RegionData data = RegionData.get(server);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            UUID id = player.getUUID();
            if (hasFounderRank(player)) {
                if (ourBypass.remove(id)) setBypass(id, false);
                continue;
            }
            boolean shouldBypass = isLookingAtEditableRegionBlock(data, player);
            boolean weHaveItOn = ourBypass.contains(id);
            if (shouldBypass && !weHaveItOn) {
                if (Boolean.FALSE.equals(getBypass(id)) && setBypass(id, true)) ourBypass.add(id);
            } else if (!shouldBypass && weHaveItOn) {
                if (setBypass(id, false)) ourBypass.remove(id);
            }
        }
    }

    /** On logout: clear a flag we set so a stale bypass can't linger across sessions. */
    public static void onLogout(ServerPlayer player) {
        if (!isAvailable() || manager == null) return;
        UUID id = player.getUUID();
        if (ourBypass.remove(id)) {
            try { setBypass(id, false); } catch (Throwable ignored) {}
        }
    }

    private static boolean hasFounderRank(ServerPlayer player) {
        if (!FTBIntegration.ranksAvailable()) {
            return false;
        }
        try {
            Class<?> apiClass = Class.forName("dev.ftb.mods.ftbranks.api.FTBRanksAPI");
            Object manager;
            try {
                manager = apiClass.getMethod("manager").invoke(null);
            } catch (NoSuchMethodException ignored) {
                Object api = apiClass.getMethod("getInstance").invoke(null);
                manager = api.getClass().getMethod("getManager").invoke(api);
            }
            Object ranks = manager.getClass().getMethod("getRanks", ServerPlayer.class).invoke(manager, player);
            if (!(ranks instanceof Iterable<?> iterable)) {
                return false;
            }
            for (Object rank : iterable) {
                if (rank == null) {
                    continue;
                }
                String id = String.valueOf(rank.getClass().getMethod("getId").invoke(rank));
                String name = String.valueOf(rank.getClass().getMethod("getName").invoke(rank));
                if (isFounderRankName(id) || isFounderRankName(name)) {
                    return true;
                }
            }
        } catch (Throwable t) {
            EstateMod.LOGGER.debug("[EstateMod] Could not check FTB Ranks Fondateur rank for {}: {}", player.getGameProfile().getName(), t.toString());
        }
        return false;
    }

    private static boolean isFounderRankName(String value) {
        if (value == null) {
            return false;
        }
        String normalized = Normalizer.normalize(value, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT)
                .replace('-', '_')
                .replace(' ', '_');
        return normalized.equals("fondateur");
    }

    private static boolean isLookingAtEditableRegionBlock(RegionData data, ServerPlayer player) {
        HitResult hit = player.pick(REACH, 1.0F, false);
        if (!(hit instanceof BlockHitResult bhr) || hit.getType() != HitResult.Type.BLOCK) return false;
        Region r = data.at(player.serverLevel().dimension(), bhr.getBlockPos());
        if (r == null) return false;
        if (player.hasPermissions(2)) return true;
        if (r.owner() != null && TeamResolver.isMemberOf(player, r.owner())) return true;
        if (r.tenant() != null && TeamResolver.isMemberOf(player, r.tenant())) {
            return r.flags().tenantCanBuild || r.flags().tenantCanInteract;
        }
        return false;
    }

    private static boolean ensureInit() {
        if (manager != null) return true;
        if (failed) return false;
        try {
            Class<?> apiClass = Class.forName("dev.ftb.mods.ftbchunks.api.FTBChunksAPI");
            Object api = apiClass.getMethod("api").invoke(null);
            manager = api.getClass().getMethod("getManager").invoke(api);
            Class<?> mgrInterface = Class.forName("dev.ftb.mods.ftbchunks.api.ClaimedChunkManager");
            mSetBypass = mgrInterface.getMethod("setBypassProtection", UUID.class, boolean.class);
            mGetBypass = mgrInterface.getMethod("getBypassProtection", UUID.class);
            EstateMod.LOGGER.info("[EstateMod] FTB Chunks bypass API bound successfully.");
            return true;
        } catch (Throwable t) {
            disable(t);
            return false;
        }
    }

    private static Boolean getBypass(UUID id) {
        try {
            return (Boolean) mGetBypass.invoke(manager, id);
        } catch (Throwable t) {
            disable(t);
            return null;
        }
    }

    private static boolean setBypass(UUID id, boolean value) {
        try {
            mSetBypass.invoke(manager, id, value);
            return true;
        } catch (Throwable t) {
            disable(t);
            return false;
        }
    }

    private static void disable(Throwable t) {
        if (!failed) {
            failed = true;
            EstateMod.LOGGER.warn("[EstateMod] FTB Chunks bypass API unavailable (regions may be blocked by FTB Chunks): {}", t.toString());
        }
    }
}
