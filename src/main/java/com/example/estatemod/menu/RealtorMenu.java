/*
 * Provides a slotless container menu for a realtor block that shows one linked region and offers
 * buy, lease and leave actions. The server constructor resolves the region through the block
 * entity and turns it into display strings. writeToBuffer serialises those strings, and the client
 * constructor reads them back in the same order. Button presses come back as numeric ids to
 * clickMenuButton on the server, which re-fetches the region and delegates to EstateService. The
 * menu stays open only while the block entity remains at its position.
 */
package com.example.estatemod.menu;

import com.example.estatemod.blockentity.RealtorBlockEntity;
import com.example.estatemod.data.RegionData;
import com.example.estatemod.economy.EconomyManager;
import com.example.estatemod.region.Region;
import com.example.estatemod.region.ServerOwner;
import com.example.estatemod.registry.ModRegistries;
import com.example.estatemod.service.EstateService;
import com.example.estatemod.util.PlayerNames;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class RealtorMenu extends AbstractContainerMenu {

    /**
     * These ids arrive through clickMenuButton. The team variants pass true to EstateService so
     * the purchase or lease is made for the player's team.
     */
    public static final int BTN_BUY = 0;
    public static final int BTN_LEASE = 1;
    public static final int BTN_LEAVE = 2;
    public static final int BTN_BUY_TEAM = 3;
    public static final int BTN_LEASE_TEAM = 4;

    private final ContainerLevelAccess access;
    private final BlockPos pos;

    /**
     * Null when the block has no link or the linked region no longer exists, which also makes
     * every button refuse.
     */
    @Nullable
    private final UUID regionId;

    // Snapshot data synced from server to client
    public final String regionName;
    public final String status;
    /** Texte de statut déjà résolu en noms lisibles (vue joueur). */
    public final String statusDisplay;
    public final String salePriceText;
    public final String rentPriceText;
    public final String ownerName;
    /** Partage propriétaire/locataire avec la team. */
    public final String shareDisplay;

    /** Constructeur serveur — lit les données du terrain lié au bloc. */
    public RealtorMenu(int id, Inventory inv, BlockPos pos) {
        super(ModRegistries.REALTOR_MENU.get(), id);
        this.pos = pos;
        this.access = ContainerLevelAccess.create(inv.player.level(), pos);

        BlockEntity be = inv.player.level().getBlockEntity(pos);
        UUID rid = be instanceof RealtorBlockEntity rbe ? rbe.getLinkedRegion() : null;
        // Placeholder values are kept when there is no block entity, no link, no server player or
        // no region.
        String name = "—";
        String st = "NONE";
        String sale = "—";
        String rent = "—";
        String owner = "—";
        String statusDisp = "—";
        String share = "Partage : Non";
        // Côté serveur, les données du terrain sont lues directement
        if (rid != null && inv.player instanceof ServerPlayer sp) {
            Region r = RegionData.get(sp.serverLevel().getServer()).byId(rid);
            if (r != null) {
                name = r.name();
                st = r.status().name();
                sale = EconomyManager.get().format(r.salePrice());
                rent = EconomyManager.get().format(r.rentAmount());
                owner = ownerName(sp.serverLevel().getServer(), r);
                statusDisp = statusDisplay(sp.serverLevel().getServer(), r);
                share = shareDisplay(r);
            } else {
                // Dropping the stale id makes writeToBuffer send hasRegion=false to the client.
                rid = null; // stale UUID — propriété supprimée
            }
        }
        this.regionId = rid;
        this.regionName = name;
        this.status = st;
        this.salePriceText = sale;
        this.rentPriceText = rent;
        this.ownerName = owner;
        this.statusDisplay = statusDisp;
        this.shareDisplay = share;
    }

    /** Texte de statut lisible : locataire, propriétaire ou disponibilité. */
    private static String statusDisplay(MinecraftServer server, Region r) {
        // Priority runs tenant, then listed for sale or rent, then no owner, then server owner,
        // then purchased, then plain owner. A region listed FOR_RENT that already has a tenant
        // therefore shows the tenant's name.
        if (r.tenant() != null) {
            return "Loué par " + playerName(server, r.tenant(), r.tenantName());
        }
        if (r.status() == Region.Status.FOR_SALE || r.status() == Region.Status.FOR_RENT) {
            return "Disponible";
        }
        UUID o = r.owner();
        if (o == null) return "Disponible";
        if (ServerOwner.isOniria(o)) return "Serveur (§aValmora§r)";
        if (r.purchased()) return "Acheté par " + playerName(server, o, r.ownerName());
        return "Propriétaire : " + playerName(server, o, r.ownerName());
    }

    /** Nom affichable d'un joueur, à partir de son UUID et du nom sauvegardé. */
    private static String playerName(MinecraftServer server, UUID id, String savedName) {
        return PlayerNames.display(server, id, savedName);
    }

    /** Ligne de partage avec la team (location ou propriété). */
    private static String shareDisplay(Region r) {
        // A tenant takes precedence over the owner. Regions with no owner, or owned by the server,
        // report no sharing.
        if (r.tenant() != null) {
            return r.tenantSharedWithTeam() ? "Location : Team" : "Location : Personnel";
        }
        if (r.owner() != null && !ServerOwner.isOniria(r.owner())) {
            return r.ownerSharedWithTeam() ? "Propriété : Team" : "Propriété : Personnel";
        }
        return "Partage : Non";
    }

    /** Constructeur client — lit les données depuis le buffer. */
    public RealtorMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(ModRegistries.REALTOR_MENU.get(), id);
        // Reads must mirror writeToBuffer field for field and in the same order. Any mismatch
        // shifts every later string.
        this.pos = buf.readBlockPos();
        this.access = ContainerLevelAccess.create(inv.player.level(), pos);
        boolean hasRegion = buf.readBoolean();
        this.regionId = hasRegion ? buf.readUUID() : null;
        this.regionName = buf.readUtf();
        this.status = buf.readUtf();
        this.statusDisplay = buf.readUtf();
        this.salePriceText = buf.readUtf();
        this.rentPriceText = buf.readUtf();
        this.ownerName = buf.readUtf();
        this.shareDisplay = buf.readUtf();
    }

    public void writeToBuffer(FriendlyByteBuf buf) {
        buf.writeBlockPos(pos);
        // A presence flag comes before the UUID because the id may be null.
        buf.writeBoolean(regionId != null);
        if (regionId != null) buf.writeUUID(regionId);
        buf.writeUtf(regionName);
        buf.writeUtf(status);
        buf.writeUtf(statusDisplay);
        buf.writeUtf(salePriceText);
        buf.writeUtf(rentPriceText);
        buf.writeUtf(ownerName);
        buf.writeUtf(shareDisplay);
    }

    /** Nom affichable du propriétaire du terrain. */
    private static String ownerName(MinecraftServer server, Region region) {
        return PlayerNames.display(server, region.owner(), region.ownerName());
    }

    public BlockPos getPos() { return pos; }
    @Nullable public UUID getRegionId() { return regionId; }
    /**
     * The client only holds the status as an enum name string, so comparisons use those names.
     */
    public boolean isForSale() { return "FOR_SALE".equals(status); }
    public boolean isForRent() { return "FOR_RENT".equals(status); }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // Runs only on the server. The region is looked up again by id because it may have been
        // deleted since the snapshot was taken.
        if (!(player instanceof ServerPlayer sp) || regionId == null) return false;
        RegionData data = RegionData.get(sp.serverLevel().getServer());
        Region region = data.byId(regionId);
        if (region == null) {
            sp.sendSystemMessage(Component.literal("§c[Immo] Propriété introuvable."));
            return false;
        }
        String msg;
        switch (buttonId) {
            case BTN_BUY -> msg = EstateService.buy(sp, region, false);
            case BTN_LEASE -> msg = EstateService.lease(sp, region, false);
            case BTN_LEAVE -> msg = EstateService.leave(sp, region);
            case BTN_BUY_TEAM -> msg = EstateService.buy(sp, region, true);
            case BTN_LEASE_TEAM -> msg = EstateService.lease(sp, region, true);
            // Unknown ids return false without sending a message.
            default -> { return false; }
        }
        sp.sendSystemMessage(Component.literal(msg));
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Breaking or replacing the realtor block makes the menu invalid, which closes it.
        return access.evaluate(
                (level, p) -> level.getBlockEntity(p) instanceof RealtorBlockEntity, true);
    }
}
