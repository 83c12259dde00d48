/*
 * Server-side handling of two player requests: creating a claim from the wand selection, and
 * applying a management action to an existing region. Both handlers defer their work through
 * enqueueWork so region data, selection state and the world are touched on the main server thread.
 * Both drop the request silently if the sender is not a ServerPlayer. Creation consumes and clears
 * the player's selection and resyncs the client. Management checks admin, owner or tenant rights,
 * then function locks, before changing a Region taken from RegionData. Successful changes then
 * mark the data dirty and push the region to the FTB Chunks map.
 */
package com.example.estatemod.network;

import com.example.estatemod.config.EstateConfig;
import com.example.estatemod.data.RegionData;
import com.example.estatemod.ftbchunks.FTBChunksMapIntegration;
import com.example.estatemod.integration.RankPermissions;
import com.example.estatemod.integration.TeamResolver;
import com.example.estatemod.limits.LimitsService;
import com.example.estatemod.region.ClaimShape;
import com.example.estatemod.region.Region;
import com.example.estatemod.region.RegionFlags;
import com.example.estatemod.region.WandSelection;
import com.example.estatemod.util.SignManager;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Traite les interactions terrain (création, gestion) côté serveur. */
public final class ServerNetworkHandler
{
    private ServerNetworkHandler()
    {
    }

    /** Le joueur a validé la sélection : crée le terrain (nom + hauteur Down/Up). */
    public static void handleCreateClaim(final CreateClaimPayload payload, final IPayloadContext ctx)
    {
        // Checks run in a fixed order, and each failure sends a chat message and changes nothing.
        // The order is: empty selection, creation limits, missing reference block, then overlap.
        // Only after all of them pass is the region stored and the selection cleared.
        ctx.enqueueWork(() ->
        {
            if (!(ctx.player() instanceof final ServerPlayer player))
            {
                return;
            }
            final UUID pid = player.getUUID();
            if (WandSelection.isEmpty(pid))
            {
                player.sendSystemMessage(Component.literal("§e[Arpenteur] Aucune sélection en cours."));
                return;
            }

            // The column count feeds the limit check, the history entry and the final chat
            // message.
            final int columns = WandSelection.count(pid);

            // canCreate returns null when creation is allowed; otherwise it returns the message to
            // show the player.
            final String err = LimitsService.canCreate(player, columns);
            if (err != null)
            {
                player.sendSystemMessage(Component.literal(err));
                return;
            }

            final BlockPos reference = WandSelection.referenceBlock(pid);
            if (reference == null)
            {
                player.sendSystemMessage(Component.literal("§c[Immo] Bloc de référence introuvable. Validez à nouveau votre sélection."));
                return;
            }

            // Hauteur : Down/Up autour du bloc de référence, bornée aux limites du monde.
            final int down = Math.max(0, payload.downBlocks());
            final int up = Math.max(0, payload.upBlocks());
            final int worldMinY = player.level().getMinBuildHeight();
            // getMaxBuildHeight is exclusive, so one is subtracted to reach the top placeable Y.
            // With a height of 320, up 300 from Y 64 is clamped to 319.
            final int worldMaxY = player.level().getMaxBuildHeight() - 1;
            final int minY = Math.max(worldMinY, reference.getY() - down);
            final int maxY = Math.min(worldMaxY, reference.getY() + up);
            // The shape takes its columns from the player's selection and its height from the
            // clamped minY..maxY.
            final ClaimShape shape = WandSelection.toShape(pid, minY, maxY);

            final RegionData data = RegionData.get(player.getServer());
            // A missing or blank name falls back to the player's name.
            String name = payload.name() == null ? "" : payload.name().trim();
            if (name.isEmpty())
            {
                name = player.getName().getString();
            }
            // On a name clash, a hex suffix built from the low 16 bits of nanoTime is appended,
            // for example "Home" becoming "Home-3fa2".
            if (data.byName(name) != null)
            {
                name = name + "-" + Integer.toHexString((int) (System.nanoTime() & 0xFFFF));
            }

            // The region is built before the overlap test because overlapsAny needs its shape and
            // dimension. It is only stored through data.add further down. The overlap test is
            // skipped entirely when the config allows overlap.
            final Region region = new Region(UUID.randomUUID(), name, player.level().dimension(), shape, RegionFlags.defaults());
            if (!EstateConfig.ALLOW_REGION_OVERLAP.get() && data.overlapsAny(region))
            {
                player.sendSystemMessage(Component.literal("§c[Immo] La sélection chevauche un terrain existant."));
                return;
            }

            // The owner is the identity returned by TeamResolver, not necessarily the player's
            // UUID, while the stored owner name is always the player's own name.
            final UUID identity = TeamResolver.identityOf(player);
            region.setOwner(identity);
            region.setOwnerName(player.getName().getString());
            region.setOwnerSharedWithTeam(true);
            region.setStatus(Region.Status.OWNED);
            region.addHistory("Terrain créé par " + player.getName().getString() + " (" + columns + " colonnes)");
            data.add(region);

            // The selection is cleared before sendTo so the sync carries an empty marker list.
            WandSelection.clear(pid);
            SelectionSyncPayload.sendTo(player, null, null);
            FTBChunksMapIntegration.onRegionUpdated(player.getServer(), region);
            player.sendSystemMessage(Component.literal("§a[Immo] Terrain « " + name + " » créé ! "
                + columns + " colonnes, Y " + shape.minY() + "→" + shape.maxY() + "."));
        });
    }

    /** Indique si une fonction est verrouillée (refus pour un non-admin). */
    private static boolean locked(final ServerPlayer player, final boolean admin, final Region r, final String fn)
    {
        // Admins bypass every lock. For anyone else, a locked function sends the refusal message
        // here, so callers only need to return when this yields true.
        if (admin)
        {
            return false;
        }
        if (r.locks().isLocked(fn))
        {
            player.sendSystemMessage(Component.literal("§c[Immo] Cette fonction est verrouillée par un administrateur."));
            return true;
        }
        return false;
    }

    /** Applique une action de gestion si le joueur est autorisé (respecte les verrous). */
    public static void handleManageAction(final ManageActionPayload payload, final IPayloadContext ctx)
    {
        // A region missing from RegionData, for example one already deleted, is reported to the
        // player and nothing else happens.
        ctx.enqueueWork(() ->
        {
            if (!(ctx.player() instanceof final ServerPlayer player))
            {
                return;
            }
            final RegionData data = RegionData.get(player.getServer());
            final Region r = data.byId(payload.regionId());
            if (r == null)
            {
                player.sendSystemMessage(Component.literal("§c[Immo] Terrain introuvable."));
                return;
            }

            // Admin rights come from RankPermissions.has, given the estatemod.admin node and level
            // 2.
            final boolean admin = RankPermissions.has(player.createCommandSourceStack(), "estatemod.admin", 2);
            // Owner and tenant are matched by membership of the stored owner or tenant identity
            // through TeamResolver, not by comparing UUIDs directly.
            final boolean owner = r.owner() != null && TeamResolver.isMemberOf(player, r.owner());
            final boolean tenant = r.tenant() != null && TeamResolver.isMemberOf(player, r.tenant());
            final boolean renameAction = "rename".equals(payload.action());
            // Admins and owner-team members may run any action. Tenant-team members may only
            // rename. Everyone else is refused before any lock is checked.
            if (!admin && !owner && !(tenant && renameAction))
            {
                player.sendSystemMessage(Component.literal("§c[Immo] Vous ne gérez pas ce terrain."));
                return;
            }

            // Each refused case returns early, so the shared save and map refresh at the end only
            // run when the switch finishes normally. The flag and lock branches also reach that
            // tail when their key is unknown, because those branches only send a message.
            switch (payload.action())
            {
                case "rename" ->
                {
                    if (locked(player, admin, r, "rename"))
                    {
                        return;
                    }
                    // As with creation, a missing or blank name becomes the player's own name.
                    String name = payload.sValue() == null ? "" : payload.sValue().trim();
                    if (name.isEmpty())
                    {
                        name = player.getName().getString();
                    }
                    // A name lookup that finds this same region is allowed, so renaming a region
                    // to its current name succeeds.
                    final Region existing = data.byName(name);
                    if (existing != null && !existing.id().equals(r.id()))
                    {
                        player.sendSystemMessage(Component.literal("§c[Immo] Le nom « " + name + " » est déjà utilisé par un autre terrain."));
                        return;
                    }
                    // For a tenant with no owner or admin rights, the name before their first
                    // rename is saved once. Later renames leave it untouched because it is no
                    // longer null.
                    if (tenant && !admin && !owner && r.nameBeforeLease() == null)
                    {
                        r.setNameBeforeLease(r.name());
                    }
                    r.setName(name);
                    r.addHistory("Renommé en « " + name + " » par " + player.getName().getString());
                    player.sendSystemMessage(Component.literal("§a[Immo] Terrain renommé en « " + name + " »."));
                    // Each sign linked to the region is refreshed so it shows the new name.
                    for (final BlockPos sp : r.signPositions())
                    {
                        SignManager.refresh(player.level(), sp, r);
                    }
                }
                case "sell" ->
                {
                    if (locked(player, admin, r, "resell"))
                    {
                        return;
                    }
                    // Sell is guarded by the resell lock, and a negative price is stored as zero.
                    r.setSalePrice(Math.max(0.0, payload.dValue()));
                    r.setStatus(Region.Status.FOR_SALE);
                    r.addHistory("Mis en vente à " + r.salePrice());
                    player.sendSystemMessage(Component.literal("§a[Immo] Mis en vente."));
                }
                case "rent" ->
                {
                    if (locked(player, admin, r, "relet"))
                    {
                        return;
                    }
                    // Rent is guarded by the relet lock, and a negative amount is stored as zero.
                    r.setRentAmount(Math.max(0.0, payload.dValue()));
                    r.setStatus(Region.Status.FOR_RENT);
                    r.addHistory("Mis en location à " + r.rentAmount());
                    player.sendSystemMessage(Component.literal("§a[Immo] Mis en location."));
                }
                case "unlist" ->
                {
                    // Unlist has no lock and writes no history. A region with an owner returns to
                    // OWNED; one without an owner goes to FOR_SALE.
                    r.setStatus(r.owner() != null ? Region.Status.OWNED : Region.Status.FOR_SALE);
                    player.sendSystemMessage(Component.literal("§a[Immo] Retiré des annonces."));
                }
                case "flag" ->
                {
                    // The lock checked depends on the key. "pvp" in any letter case is guarded by
                    // editPvp, and every other key by editFlags.
                    final boolean isPvp = "pvp".equalsIgnoreCase(payload.sValue());
                    if (locked(player, admin, r, isPvp ? "editPvp" : "editFlags"))
                    {
                        return;
                    }
                    // flags().set returns false for an unknown key, and then only the error
                    // message is sent.
                    if (r.flags().set(payload.sValue(), payload.bValue()))
                    {
                        player.sendSystemMessage(Component.literal("§a[Immo] Option " + payload.sValue() + " = " + payload.bValue() + "."));
                    }
                    else
                    {
                        player.sendSystemMessage(Component.literal("§c[Immo] Option inconnue."));
                    }
                }
                case "delete" ->
                {
                    if (locked(player, admin, r, "delete"))
                    {
                        return;
                    }
                    // Delete returns before the shared tail, so markDirty is not called on this
                    // path. The map update is issued here with the region just removed.
                    data.remove(r.id());
                    player.sendSystemMessage(Component.literal("§a[Immo] Terrain supprimé."));
                    FTBChunksMapIntegration.onRegionUpdated(player.getServer(), r);
                    return;
                }
                case "lock" ->
                {
                    // Only admins may change locks. locks().set returns false for an unknown lock
                    // name, and then no history entry is written.
                    if (!admin)
                    {
                        player.sendSystemMessage(Component.literal("§c[Immo] Réservé aux administrateurs."));
                        return;
                    }
                    if (r.locks().set(payload.sValue(), payload.bValue()))
                    {
                        r.addHistory("Verrou " + payload.sValue() + " = " + payload.bValue() + " (admin " + player.getName().getString() + ")");
                        player.sendSystemMessage(Component.literal("§b[Admin] Verrou " + payload.sValue() + " = " + payload.bValue() + "."));
                    }
                    else
                    {
                        player.sendSystemMessage(Component.literal("§c[Immo] Verrou inconnu."));
                    }
                }
                // An unknown action returns without saving or touching the map.
                default ->
                {
                    player.sendSystemMessage(Component.literal("§c[Immo] Action inconnue."));
                    return;
                }
            }
            // Reached after rename, sell, rent, unlist, flag and lock. It marks the data for
            // saving and sends the updated region to the FTB Chunks map.
            data.markDirty();
            FTBChunksMapIntegration.onRegionUpdated(player.getServer(), r);
        });
    }
}
