/*
 * Carries out the three estate transactions on a Region (purchase, lease and voluntary end of
 * lease), each returning a chat message string for refusal or success instead of throwing. Each
 * transaction checks the region's status, then moves money through the provider from
 * EconomyManager.get(). It then rewrites owner or tenant fields on the Region, appends a history
 * line and notifies the other party through PlayerNames, which skips the server-owner identity. It
 * ends by marking RegionData dirty so the change is saved. With asTeam, payment and ownership use
 * the team identity from TeamResolver instead of the player's own UUID. restoreNameAfterLease
 * takes a server rather than a player and tolerates a null server.
 */
package com.example.estatemod.service;

import com.example.estatemod.config.EstateConfig;
import com.example.estatemod.data.RegionData;
import com.example.estatemod.economy.EconomyManager;
import com.example.estatemod.economy.IEconomyProvider;
import com.example.estatemod.ftbchunks.FTBChunksMapIntegration;
import com.example.estatemod.integration.TeamResolver;
import com.example.estatemod.region.Region;
import com.example.estatemod.region.ServerOwner;
import com.example.estatemod.util.PlayerNames;
import com.example.estatemod.util.SignManager;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Transactions immobilières : achat, location et fin de location d'une région.
 */
public final class EstateService {
    /**
     * Static-only holder; never instantiated.
     */
    private EstateService() { }

    /**
     * Defaults to buying in the name of the player's team identity.
     */
    public static String buy(ServerPlayer player, Region region) {
        return buy(player, region, true);
    }

    public static String buy(ServerPlayer player, Region region, boolean asTeam) {
        // Only a FOR_SALE region can be bought; any other status is refused before money is
        // touched.
        if (region.status() != Region.Status.FOR_SALE) {
            return "§c[Immo] « " + region.name() + " » n'est pas à vendre.";
        }
        IEconomyProvider eco = EconomyManager.get();
        UUID buyer = asTeam ? TeamResolver.identityOf(player) : player.getUUID();
        double price = region.salePrice();
        double taxPct = EstateConfig.SALE_TAX_PERCENT.get();
        // Tax is a percentage of the sale price: a price of 1000 with a 5% setting gives a tax of
        // 50 and a total of 1050.
        double tax = price * taxPct / 100.0;
        double total = price + tax;

        // The full total is checked up front because price and tax are charged by two separate
        // calls below.
        if (!eco.has(buyer, total)) {
            return "§c[Immo] Vous n'avez pas les moyens : " + eco.format(total)
                    + (tax > 0 ? " (dont " + eco.format(tax) + " de taxe)" : "") + ".";
        }

        UUID seller = region.owner();
        // A null owner or the server-owner identity means no player receives the money, so the
        // price is withdrawn instead of transferred.
        boolean sellerServer = seller == null || ServerOwner.isOniria(seller);
        boolean ok = sellerServer ? eco.withdraw(buyer, price) : eco.transfer(buyer, seller, price);
        if (!ok) {
            return "§c[Immo] Le paiement a échoué.";
        }
        if (tax > 0) {
            // La taxe est simplement retirée à l'acheteur.
            eco.withdraw(buyer, tax);
        }

        // Buying replaces any tenancy: tenant fields and the saved pre-lease name are cleared
        // without restoring that name.
        region.setOwner(buyer);
        // The stored display name is the acting player's, even when ownership goes to the team
        // identity.
        region.setOwnerName(player.getName().getString());
        region.setOwnerSharedWithTeam(asTeam);
        region.setPurchased(true);
        region.setTenant(null);
        region.setTenantName(null);
        region.setTenantSharedWithTeam(false);
        region.setNameBeforeLease(null);
        region.setStatus(Region.Status.OWNED);
        region.addHistory("Achat par " + player.getName().getString()
                + " pour " + eco.format(price) + (tax > 0 ? " (+" + eco.format(tax) + " taxe)" : ""));
        // Only a player seller is told; the buyer gets the returned message instead.
        if (!sellerServer) {
            notifyOwner(player, seller, "§a[Immo] " + player.getName().getString()
                    + " a acheté votre propriété « " + region.name() + " » pour "
                    + eco.format(price) + ".");
        }

        // Persistence is flagged first, then the new ownership is pushed to the FTB Chunks map
        // integration.
        markDirty(player);
        refreshMap(player, region);
        return "§a[Immo] Vous avez acheté « " + region.name() + " » pour " + eco.format(total)
                + (tax > 0 ? " (dont " + eco.format(tax) + " de taxe)" : "") + ". Elle est à vous !";
    }

    public static String lease(ServerPlayer player, Region region) {
        return lease(player, region, true);
    }

    /**
     * Requires FOR_RENT and no current tenant; the first period's rent is charged at once,
     * transferred to a player landlord or otherwise withdrawn.
     */
    public static String lease(ServerPlayer player, Region region, boolean asTeam) {
        if (region.status() != Region.Status.FOR_RENT) {
            return "§c[Immo] « " + region.name() + " » n'est pas à louer.";
        }
        if (region.tenant() != null) {
            return "§c[Immo] « " + region.name() + " » est déjà loué.";
        }
        IEconomyProvider eco = EconomyManager.get();
        UUID tenant = asTeam ? TeamResolver.identityOf(player) : player.getUUID();
        UUID landlord = region.owner();
        boolean landlordServer = landlord == null || ServerOwner.isOniria(landlord);
        boolean ok = landlordServer
                ? eco.withdraw(tenant, region.rentAmount())
                : eco.transfer(tenant, landlord, region.rentAmount());
        if (!ok) {
            return "§c[Immo] Vous ne pouvez pas payer le premier loyer de "
                    + eco.format(region.rentAmount()) + ".";
        }
        // The tenant becomes the paying identity, which is the team identity when asTeam is true.
        region.setTenant(tenant);
        region.setTenantName(player.getName().getString());
        region.setTenantSharedWithTeam(asTeam);
        // Resets the rent cycle: missed payments and elapsed periods go to zero.
        region.setMissedPayments(0);
        region.setLeasePeriodsElapsed(0);
        // The overworld game time is recorded as the last rent tick, whatever dimension the region
        // is in.
        region.setLastRentTick(player.serverLevel().getServer().overworld().getGameTime());
        region.addHistory("Location par " + player.getName().getString()
                + " à " + eco.format(region.rentAmount()) + "/période");
        if (!landlordServer) {
            notifyOwner(player, landlord, "§a[Immo] " + player.getName().getString()
                    + " a loué votre propriété « " + region.name() + " » pour "
                    + eco.format(region.rentAmount()) + ".");
        }
        markDirty(player);
        return "§a[Immo] Vous louez désormais « " + region.name() + " » pour "
                + eco.format(region.rentAmount()) + " par période.";
    }

    /**
     * Any member of the tenant identity, as judged by TeamResolver.isMemberOf, may end the lease;
     * no money moves.
     */
    public static String leave(ServerPlayer player, Region region) {
        if (region.tenant() == null || !TeamResolver.isMemberOf(player, region.tenant())) {
            return "§c[Immo] Vous n'êtes pas le locataire de « " + region.name() + " ».";
        }
        UUID landlord = region.owner();
        // Computed before the tenant fields are cleared; only the owner field decides it.
        boolean landlordServer = landlord == null || ServerOwner.isOniria(landlord);
        region.setTenant(null);
        region.setTenantName(null);
        region.setTenantSharedWithTeam(false);
        region.setLeasePeriodsElapsed(0);
        // A region with an owner goes back to FOR_RENT; an ownerless one becomes FOR_SALE.
        region.setStatus(region.owner() != null ? Region.Status.FOR_RENT : Region.Status.FOR_SALE);
        // Reverts a name set during the lease and redraws its signs.
        restoreNameAfterLease(player.serverLevel().getServer(), region);
        region.addHistory("Fin de location par " + player.getName().getString());
        if (!landlordServer) {
            notifyOwner(player, landlord, "§e[Immo] " + player.getName().getString()
                    + " a arrêté de louer votre propriété « " + region.name() + " ».");
        }
        markDirty(player);
        return "§a[Immo] Vous avez arrêté de louer « " + region.name() + " ».";
    }

    /**
     * Does nothing if no pre-lease name was saved; otherwise restores it and clears the saved
     * value, so a second call is a no-op. It then logs the change and rewrites each sign position
     * in the region's dimension. With a null server or a dimension the server cannot return, only
     * the region data changes.
     */
    public static void restoreNameAfterLease(MinecraftServer server, Region region) {
        String original = region.nameBeforeLease();
        if (original == null) {
            return;
        }
        region.setName(original);
        region.setNameBeforeLease(null);
        region.addHistory("Nom restauré (« " + original + " ») en fin de bail");
        if (server != null) {
            ServerLevel dimLevel = server.getLevel(region.dimension());
            if (dimLevel != null) {
                for (BlockPos sp : region.signPositions()) {
                    SignManager.refresh(dimLevel, sp, region);
                }
            }
        }
    }

    /**
     * Delegates to PlayerNames, which also reaches online team members sharing the owner identity.
     */
    private static void notifyOwner(ServerPlayer actor, UUID owner, String message) {
        PlayerNames.notifyIfOnline(actor.serverLevel().getServer(), owner, message);
    }

    /**
     * Flags the server-wide region store for saving after a mutation.
     */
    private static void markDirty(ServerPlayer player) {
        RegionData.get(player.serverLevel().getServer()).markDirty();
    }

    public static void refreshMap(ServerPlayer player, Region region) {
        FTBChunksMapIntegration.onRegionUpdated(player.serverLevel().getServer(), region);
    }
}
