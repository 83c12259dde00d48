/*
 * Charges rent on rented regions from the server tick through the active economy provider, and
 * ends tenancies when payments fail too often or the lease term is reached. tick runs at most one
 * pass per 20 game ticks and charges each region with a tenant and positive rent once a full
 * period has passed since lastRentTick. A payment resets missed payments and advances the lease
 * count; a failure raises missed payments until eviction. evict and endLease clear the tenant
 * fields, put the region back on rent or sale and notify both parties.
 */
package com.example.estatemod.rent;

import com.example.estatemod.EstateMod;
import com.example.estatemod.config.EstateConfig;
import com.example.estatemod.data.RegionData;
import com.example.estatemod.economy.EconomyManager;
import com.example.estatemod.economy.IEconomyProvider;
import com.example.estatemod.integration.TeamResolver;
import com.example.estatemod.region.Region;
import com.example.estatemod.region.ServerOwner;
import com.example.estatemod.service.EstateService;
import com.example.estatemod.util.PlayerNames;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class RentScheduler {

    private RentScheduler() {}

    /**
     * Static, so the throttle is shared by all calls; starting at 0, it skips calls before game
     * time 20.
     */
    private static long lastCheckTick = 0L;
    private static final long CHECK_INTERVAL_TICKS = 20L;

    public static void tick(MinecraftServer server) {
        long now = server.overworld().getGameTime();
        // With lastCheckTick 100, a call at 115 returns and one at 120 runs; if game time ever
        // drops below lastCheckTick, the first condition fails and the pass runs at once.
        if (now >= lastCheckTick && now - lastCheckTick < CHECK_INTERVAL_TICKS) return;
        lastCheckTick = now;

        // Convert config seconds into ticks (20 TPS).
        long periodTicks = EstateConfig.RENT_PERIOD_SECONDS.get() * 20L;
        RegionData data = RegionData.get(server);
        IEconomyProvider eco = EconomyManager.get();

        for (Region r : data.all()) {
            UUID tenant = r.tenant();
            if (tenant == null) continue;
            if (r.rentAmount() <= 0) continue;
            // Bootstrap: a freshly rented region first seen by the scheduler starts a lease period.
            if (r.lastRentTick() < 0) { r.setLastRentTick(now); data.markDirty(); continue; }
            if (now - r.lastRentTick() < periodTicks) continue;

            // Stamped before the withdrawal is tried, so a failed payment is also retried only
            // after another full period; 3600 configured seconds means a 72000-tick wait.
            r.setLastRentTick(now);

            double rent = r.rentAmount();
            double rentTaxPct = EstateConfig.RENT_TAX_PERCENT.get();
            // With rent 100 and a 10 percent tax, the landlord receives 90 while the tenant pays
            // 100; the other 10 is not deposited anywhere.
            double landlordShare = rent * (1.0 - rentTaxPct / 100.0);
            UUID landlord = r.owner();
            // A server landlord collects nothing: rent paid is simply burned.
            boolean serverLandlord = landlord == null || ServerOwner.isOniria(landlord);
            boolean paid;
            if (!serverLandlord) {
                // Withdraw the rent from the tenant, then deposit the after-tax share to the landlord.
                if (eco.withdraw(tenant, rent)) {
                    eco.deposit(landlord, landlordShare);
                    paid = true;
                } else {
                    paid = false;
                }
            } else {
                paid = eco.withdraw(tenant, rent);
            }

            if (paid) {
                r.setMissedPayments(0);
                notify(server, tenant, Component.literal("§a[Immo] Loyer payé pour « " + r.name() + " » : " + eco.format(rent)));
                if (!serverLandlord) {
                    notify(server, landlord, Component.literal("§a[Immo] " + playerName(server, tenant) + " a payé le loyer de votre propriété « " + r.name() + " » pour " + eco.format(landlordShare) + "."));
                }
                // Durée du bail : une fois le nombre max de périodes atteint, le bail prend fin.
                int elapsed = r.leasePeriodsElapsed() + 1;
                r.setLeasePeriodsElapsed(elapsed);
                int maxPeriods = EstateConfig.MAX_LEASE_PERIODS.get();
                // A maximum of 0 or less means no limit; with 3, the third successful payment ends
                // the lease, and because continue skips the markDirty at the end of the loop, the
                // region is marked here.
                if (maxPeriods > 0 && elapsed >= maxPeriods) {
                    r.addHistory("Fin de bail (durée max atteinte)");
                    endLease(server, r);
                    data.markDirty();
                    continue;
                }
            } else {
                int missed = r.missedPayments() + 1;
                r.setMissedPayments(missed);
                EstateMod.LOGGER.info("[EstateMod] Tenant {} missed rent ({}/{}) for region {}", tenant, missed, EstateConfig.GRACE_PERIODS_BEFORE_EVICTION.get() + 1, r.name());
                // With a grace setting of 2, the tenant is warned on the first and second misses
                // and evicted on the third, matching the logged count of missed over grace plus
                // one.
                if (missed > EstateConfig.GRACE_PERIODS_BEFORE_EVICTION.get()) {
                    evict(server, r);
                } else {
                    notify(server, tenant, Component.literal("§c[Immo] Vous n'avez pas pu payer le loyer de « " + r.name() + " ». Payez ou vous serez expulsé !"));
                }
            }
            data.markDirty();
        }
    }

    /**
     * Unlike endLease, this adds its own history entry; both leave the region FOR_RENT when it has
     * an owner and FOR_SALE otherwise, and call restoreNameAfterLease last.
     */
    private static void evict(MinecraftServer server, Region r) {
        // The tenant is read before setTenant(null) so the evicted player can still be named and
        // messaged.
        UUID tenant = r.tenant();
        r.setTenant(null);
        r.setTenantName(null);
        r.setTenantSharedWithTeam(false);
        r.setMissedPayments(0);
        // Louable s'il y a un propriétaire, sinon en vente.
        if (r.owner() != null) {
            r.setStatus(Region.Status.FOR_RENT);
        } else {
            r.setStatus(Region.Status.FOR_SALE);
        }
        r.setLeasePeriodsElapsed(0);
        r.addHistory("Expulsion pour loyer impayé");
        EstateMod.LOGGER.info("[EstateMod] Evicted tenant {} from region {}", tenant, r.name());
        notify(server, tenant, Component.literal("§4[Immo] Vous avez été EXPULSÉ de « " + r.name() + " » pour loyer impayé."));
        UUID landlord = r.owner();
        // Skipping a null owner or one for which ServerOwner.isOniria is true mirrors the
        // serverLandlord test in tick.
        if (landlord != null && !ServerOwner.isOniria(landlord)) {
            notify(server, landlord, Component.literal("§e[Immo] " + playerName(server, tenant) + " a été expulsé de votre propriété « " + r.name() + " » pour loyer impayé."));
        }
        EstateService.restoreNameAfterLease(server, r);
    }

    /** Bail arrivé à terme : le locataire est retiré, la propriété est remise en location ou en vente. */
    private static void endLease(MinecraftServer server, Region r) {
        UUID tenant = r.tenant();
        r.setTenant(null);
        r.setTenantName(null);
        r.setTenantSharedWithTeam(false);
        r.setMissedPayments(0);
        r.setLeasePeriodsElapsed(0);
        r.setStatus(r.owner() != null ? Region.Status.FOR_RENT : Region.Status.FOR_SALE);
        EstateMod.LOGGER.info("[EstateMod] Lease ended (max periods) for region {}", r.name());
        notify(server, tenant, Component.literal("§e[Immo] Votre bail sur « " + r.name() + " » est arrivé à terme."));
        UUID landlord = r.owner();
        if (landlord != null && !ServerOwner.isOniria(landlord)) {
            notify(server, landlord, Component.literal("§e[Immo] Le bail de " + playerName(server, tenant) + " sur votre propriété « " + r.name() + " » est arrivé à terme."));
        }
        EstateService.restoreNameAfterLease(server, r);
    }

    /** Notifie un joueur connecté par UUID, ou à défaut les joueurs connectés dont l'identité correspond. */
    private static void notify(MinecraftServer server, UUID playerId, Component msg) {
        if (playerId == null) return;
        ServerPlayer p = server.getPlayerList().getPlayer(playerId);
        if (p != null) { p.sendSystemMessage(msg); return; }
        // Sinon : cherche un joueur connecté dont l'identité résout vers cet UUID.
        for (ServerPlayer online : server.getPlayerList().getPlayers()) {
            // Every online player is checked, so several players resolving to the same identity
            // all receive the message; an exception from TeamResolver for one player is swallowed
            // so the rest are still tried.
            try {
                UUID identity = TeamResolver.identityOf(online);
                if (playerId.equals(identity)) online.sendSystemMessage(msg);
            } catch (Throwable ignored) {}
        }
    }

    /** Nom d'affichage d'un joueur par UUID. */
    private static String playerName(MinecraftServer server, UUID playerId) {
        return PlayerNames.display(server, playerId);
    }
}
