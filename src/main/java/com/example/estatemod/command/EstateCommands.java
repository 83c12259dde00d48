/*
 * Registers the /estate command tree with Brigadier and implements each subcommand as a static
 * handler that reads its arguments from the CommandContext and returns 1 on success or 0 on
 * failure. Most handlers load the server's RegionData, look a region up by name, check permissions
 * through RankPermissions with OP_ADMIN as fallback level, and then change the Region. After a
 * change they call markDirty so the saved data is written, and several also refresh the map
 * integration. Player-facing actions such as buying, leasing and leaving are passed to
 * EstateService, and money operations go through the provider returned by EconomyManager. Shared
 * helpers at the end (playerOrNull, err, noPerm, requireManageable, locked) send their own error
 * messages, so a handler can simply return 0 after they fail.
 */
package com.example.estatemod.command;

import com.example.estatemod.config.EstateConfig;
import com.example.estatemod.data.PlayerLimitsData;
import com.example.estatemod.data.RegionData;
import com.example.estatemod.economy.EconomyManager;
import com.example.estatemod.economy.IEconomyProvider;
import com.example.estatemod.integration.RankPermissions;
import com.example.estatemod.integration.TeamResolver;
import com.example.estatemod.limits.LimitsService;
import com.example.estatemod.region.Region;
import com.example.estatemod.region.RegionFlags;
import com.example.estatemod.region.RegionLocks;
import com.example.estatemod.region.SelectionManager;
import com.example.estatemod.region.ServerOwner;
import com.example.estatemod.region.WandMode;
import com.example.estatemod.service.EstateService;
import com.example.estatemod.util.PlayerNames;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Commandes {@code /estate ...} pour la gestion des régions.
 *
 * <pre>
 *   /estate pos1            - sélectionne le 1er coin sur le bloc visé
 *   /estate pos2            - sélectionne le 2e coin
 *   /estate create &lt;name&gt;
 *   /estate delete &lt;name&gt;            (admin)
 *   /estate setserver &lt;name&gt;         (admin) : passe un terrain en propriété serveur
 *   /estate signmode                   (admin) : bascule le mode pancarte à la baguette
 *   /estate sell &lt;name&gt; &lt;prix&gt;
 *   /estate rent &lt;name&gt; &lt;montant&gt;  /estate unlist &lt;name&gt;
 *   /estate buy &lt;name&gt;  /estate lease &lt;name&gt;  /estate leave &lt;name&gt;
 *   /estate linkblock &lt;name&gt;     (admin) — lie un panneau d'agence visé
 *   /estate lock &lt;name&gt; &lt;fonction&gt; &lt;bool&gt;  (admin)
 *   /estate info [name]  /estate list  /estate limits  /estate history &lt;name&gt;
 *   /estate flag &lt;name&gt; &lt;flag&gt; &lt;bool&gt;
 *   /estate balance  /estate pay &lt;joueur&gt; &lt;montant&gt;
 * </pre>
 */
public final class EstateCommands {

    // Niveau d'OP de secours passé aux vérifications de permission.
    private static final int OP_ADMIN = 2;

    /**
     * Private constructor because the class holds only static handlers and is never instantiated.
     */
    private EstateCommands() {}

    /**
     * Builds the whole tree under one "estate" literal; each region argument uses word(), so a
     * name is a single token without spaces. The "pay" amount must be at least 0.01 and the "sell"
     * and "rent" amounts at least 0, so Brigadier rejects smaller values before any handler runs.
     */
    @SuppressWarnings("unchecked")
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.literal("estate")
                // --- sélection/création ---
                .then(Commands.literal("pos1")
                        .executes(c -> setPos(c, true)))
                .then(Commands.literal("pos2")
                        .executes(c -> setPos(c, false)))
                .then(Commands.literal("create")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(EstateCommands::create)))
                .then(Commands.literal("delete")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(EstateCommands::delete)))
                // Propriété serveur : donne le terrain à Oniria
                .then(Commands.literal("setserver")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(EstateCommands::setServer)))
                // Bascule le mode "pancarte" à la baguette
                .then(Commands.literal("signmode")
                        .executes(EstateCommands::signMode))
                // --- annonces ---
                .then(Commands.literal("sell")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .then(Commands.argument("price", DoubleArgumentType.doubleArg(0))
                                        .executes(EstateCommands::sell))))
                .then(Commands.literal("rent")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0))
                                        .executes(EstateCommands::rentList))))
                .then(Commands.literal("unlist")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(EstateCommands::unlist)))
                // --- joueur ---
                .then(Commands.literal("buy")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(EstateCommands::buy)))
                .then(Commands.literal("lease")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(EstateCommands::lease)))
                .then(Commands.literal("leave")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(EstateCommands::leave)))
                .then(Commands.literal("linkblock")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(EstateCommands::linkBlock)))
                // /estate lock <region> <fonction> <bool>  (admin) — verrous / droits restreints
                .then(Commands.literal("lock")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .then(Commands.argument("function", StringArgumentType.word())
                                        .then(Commands.argument("value", BoolArgumentType.bool())
                                                .executes(EstateCommands::lock)))))
                // --- info ---
                .then(Commands.literal("info")
                        .executes(c -> info(c, null))
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(c -> info(c, StringArgumentType.getString(c, "name")))))
                .then(Commands.literal("list")
                        .executes(EstateCommands::list))
                // limites de colonnes et de terrains
                .then(Commands.literal("limits")
                        .executes(EstateCommands::limits))
                // /estate history <region>  — historique de la région
                .then(Commands.literal("history")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(EstateCommands::history)))
                // /estate flag <region> <flag> <bool>  — édition simplifiée des options
                .then(Commands.literal("flag")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .then(Commands.argument("flag", StringArgumentType.word())
                                        .then(Commands.argument("value", BoolArgumentType.bool())
                                                .executes(EstateCommands::flag)))))
                // --- économie ---
                .then(Commands.literal("balance")
                        .executes(EstateCommands::balance))
                .then(Commands.literal("pay")
                        .then(Commands.argument("player", StringArgumentType.word())
                                .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0.01))
                                        .executes(EstateCommands::pay))))
        );
    }

    /**
     * Stores one corner of the caller's pending selection, keyed by player UUID in
     * SelectionManager; create later reads both corners. The same create permission guards both
     * pos1 and pos2.
     */
    private static int setPos(CommandContext<CommandSourceStack> c, boolean first) {
        ServerPlayer p = playerOrNull(c); if (p == null) return 0;
        if (!RankPermissions.has(c.getSource(), "estatemod.region.create", OP_ADMIN)) return noPerm(c);
        // The corner is the block the player looks at, or the player's own block when nothing is
        // hit (see targetBlock).
        BlockPos pos = targetBlock(p);
        if (first) SelectionManager.setPos1(p.getUUID(), pos);
        else SelectionManager.setPos2(p.getUUID(), pos);
        msg(c, "§aPoint " + (first ? "1" : "2") + " défini sur " + pos.toShortString());
        return 1;
    }

    /**
     * Ray-picks up to 50 blocks along the player's view with fluids ignored (third argument
     * false). A miss yields a non-BLOCK hit type, so the method falls back to the block the player
     * stands in rather than returning null.
     */
    private static BlockPos targetBlock(ServerPlayer p) {
        var hit = p.pick(50.0, 0.0F, false);
        if (hit instanceof net.minecraft.world.phys.BlockHitResult bhr
                && hit.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
            return bhr.getBlockPos();
        }
        return p.blockPosition();
    }

    /**
     * Creates a region from the caller's two stored corners after checking permission, a unique
     * name, the volume bounds, overlap and the per-player count limit; each failed check returns 0
     * with a message, before anything is added to the data.
     */
    private static int create(CommandContext<CommandSourceStack> c) {
        ServerPlayer p = playerOrNull(c); if (p == null) return 0;
        if (!RankPermissions.has(c.getSource(), "estatemod.region.create", OP_ADMIN)) return noPerm(c);
        String name = StringArgumentType.getString(c, "name");
        UUID uid = p.getUUID();
        if (!SelectionManager.hasBoth(uid)) return err(c, "Définissez d'abord les 2 coins avec /estate pos1 et /estate pos2.");
        RegionData data = RegionData.get(c.getSource().getServer());
        // Names must be unique because every other subcommand finds regions by byName.
        if (data.byName(name) != null) return err(c, "Une région nommée « " + name + " » existe déjà.");

        BlockPos a = SelectionManager.getPos1(uid);
        BlockPos b = SelectionManager.getPos2(uid);
        RegionFlags flags = RegionFlags.defaults();
        // The region is built before validation so that its own volume() and overlap logic can be
        // used; it is discarded if a check below fails.
        Region region = new Region(UUID.randomUUID(), name, p.level().dimension(), a, b, flags);

        long vol = region.volume();
        // Both bounds are inclusive of the allowed range: with a minimum of 8, a volume of 8 is
        // accepted and 7 is refused.
        if (vol < EstateConfig.MIN_REGION_VOLUME.get()) return err(c, "Région trop petite (" + vol + " blocs).");
        if (vol > EstateConfig.MAX_REGION_VOLUME.get()) return err(c, "Région trop grande (" + vol + " blocs).");
        // The overlap check runs only when the config forbids overlap; with overlap allowed,
        // data.overlapsAny is never called.
        if (!EstateConfig.ALLOW_REGION_OVERLAP.get() && data.overlapsAny(region))
            return err(c, "La région chevauche une région existante.");

        // Créé par un admin, le terrain n'a pas de propriétaire joueur (propriété du serveur).
        boolean isAdmin = RankPermissions.has(c.getSource(), "estatemod.admin", OP_ADMIN);
        // Non-admins face the count limit and become owners; the admin path skips both and leaves
        // owner and status as the constructor set them.
        if (!isAdmin) {
            // A maximum of 0 or less turns the count limit off. With a maximum of 3 and three
            // regions already owned by the player's identity, size() >= max is true and creation
            // is refused.
            int max = EstateConfig.MAX_REGIONS_PER_PLAYER.get();
            // The identity may be a team rather than the player, so regions owned by teammates
            // count toward the same limit.
            UUID identity = TeamResolver.identityOf(p);
            if (max > 0 && data.ownedBy(identity).size() >= max)
                return err(c, "Vous possédez déjà le nombre maximum de régions (" + max + ").");
            // Le créateur (ou son équipe) devient propriétaire, propriété partagée avec l'équipe.
            // Le terrain n'est PAS mis en vente : son statut reste OWNED jusqu'à
            // /estate sell ou /estate rent.
            region.setOwner(identity);
            region.setOwnerName(p.getName().getString());
            region.setOwnerSharedWithTeam(true);
            region.setStatus(Region.Status.OWNED);
        }
        // The selection is cleared only after the region is stored, so a failed attempt keeps both
        // corners for a retry.
        data.add(region);
        SelectionManager.clear(uid);
        msg(c, "§aRégion « " + name + " » créée (" + vol + " blocs)"
                + (isAdmin
                ? " [propriété du serveur, À VENDRE par défaut]"
                : " [vous en êtes le propriétaire]"));
        return 1;
    }

    /**
     * Admin-only removal by name; the region's id, not its name, is passed to RegionData.remove.
     */
    private static int delete(CommandContext<CommandSourceStack> c) {
        if (!RankPermissions.has(c.getSource(), "estatemod.admin", OP_ADMIN)) return noPerm(c);
        RegionData data = RegionData.get(c.getSource().getServer());
        String name = StringArgumentType.getString(c, "name");
        Region r = data.byName(name);
        if (r == null) return err(c, "Aucune région nommée « " + name + " ».");
        data.remove(r.id());
        msg(c, "§aRégion « " + name + " » supprimée.");
        return 1;
    }

    /**
     * {@code /estate setserver <name>} — admin. Passe une région existante en propriété du
     * serveur (Oniria) au statut {@code OWNED}. Un bail en cours et une annonce sont effacés.
     */
    private static int setServer(CommandContext<CommandSourceStack> c) {
        // Non-admins are refused before the name is even looked up.
        if (!RankPermissions.has(c.getSource(), "estatemod.admin", OP_ADMIN)) return noPerm(c);
        RegionData data = RegionData.get(c.getSource().getServer());
        String name = StringArgumentType.getString(c, "name");
        Region r = data.byName(name);
        if (r == null) return err(c, "Aucune région nommée « " + name + " ».");
        // Replaces the owner with the fixed server identity from ServerOwner; the shared-with-team
        // flag is turned off because that identity is not a team.
        r.setOwner(ServerOwner.ONIRIA_ID);
        r.setOwnerName("§aOniria§r");
        r.setOwnerSharedWithTeam(false);
        // Clears the tenant's id, saved name and team sharing together, so no leftover tenant data
        // remains once the status is OWNED.
        r.setTenant(null); r.setTenantName(null); r.setTenantSharedWithTeam(false);
        // Setting OWNED also removes a FOR_SALE or FOR_RENT listing; the stored sale price and
        // rent amount are left unchanged.
        r.setStatus(Region.Status.OWNED);
        r.addHistory("Converti en terrain serveur (Oniria)");
        // markDirty comes after every field change so all of them are saved together, and the map
        // is then refreshed with the final state.
        data.markDirty();
        com.example.estatemod.ftbchunks.FTBChunksMapIntegration.onRegionUpdated(c.getSource().getServer(), r);
        msg(c, "§a« " + name + " » appartient désormais au serveur (§aOniria§r§a).");
        return 1;
    }

    /**
     * {@code /estate signmode} — admin. Bascule le mode pancarte de la baguette.
     */
    private static int signMode(CommandContext<CommandSourceStack> c) {
        // Needs a player because the mode is stored per player UUID; WandMode.toggleSignMode
        // returns the new state, which chooses the message.
        ServerPlayer p = playerOrNull(c); if (p == null) return 0;
        if (!RankPermissions.has(c.getSource(), "estatemod.admin", OP_ADMIN)) return noPerm(c);
        boolean on = WandMode.toggleSignMode(p.getUUID());
        msg(c, on ? "§aMode pancarte ACTIVÉ. Clic droit (baguette) sur un mur pour poser la pancarte."
                : "§eMode pancarte désactivé.");
        return 1;
    }

    private static int sell(CommandContext<CommandSourceStack> c) {
        // requireManageable has already sent its error when it returns null; a "resell" lock
        // blocks non-admins even when they manage the region.
        Region r = requireManageable(c); if (r == null || locked(c, r, "resell")) return 0;
        double price = DoubleArgumentType.getDouble(c, "price");
        // The price is stored before the status changes, so the listing never shows FOR_SALE with
        // the previous price.
        r.setSalePrice(price);
        r.setStatus(Region.Status.FOR_SALE);
        RegionData.get(c.getSource().getServer()).markDirty();
        com.example.estatemod.ftbchunks.FTBChunksMapIntegration.onRegionUpdated(c.getSource().getServer(), r);
        msg(c, "§a« " + r.name() + " » est maintenant À VENDRE pour " + eco().format(price) + ".");
        return 1;
    }

    /**
     * Works like sell but for renting: a "relet" lock is checked, the amount is charged per
     * period, and the period length is read from config for the message.
     */
    private static int rentList(CommandContext<CommandSourceStack> c) {
        Region r = requireManageable(c); if (r == null || locked(c, r, "relet")) return 0;
        double amount = DoubleArgumentType.getDouble(c, "amount");
        r.setRentAmount(amount);
        r.setStatus(Region.Status.FOR_RENT);
        RegionData.get(c.getSource().getServer()).markDirty();
        com.example.estatemod.ftbchunks.FTBChunksMapIntegration.onRegionUpdated(c.getSource().getServer(), r);
        msg(c, "§a« " + r.name() + " » est maintenant À LOUER pour " + eco().format(amount)
                + " par " + EstateConfig.RENT_PERIOD_SECONDS.get() + "s.");
        return 1;
    }

    /**
     * Withdraws a listing: a region with an owner goes back to OWNED, while one with no owner is
     * set to FOR_SALE, so an ownerless region always stays available.
     */
    private static int unlist(CommandContext<CommandSourceStack> c) {
        Region r = requireManageable(c); if (r == null) return 0;
        r.setStatus(r.owner() != null ? Region.Status.OWNED : Region.Status.FOR_SALE);
        RegionData.get(c.getSource().getServer()).markDirty();
        msg(c, "§a« " + r.name() + " » n'est plus en annonce.");
        return 1;
    }

    /**
     * The success check relies on EstateService returning text that starts with the green colour
     * code "§a"; any other prefix counts as failure and the command returns 0, although the text
     * is still sent with sendSuccess.
     */
    private static int buy(CommandContext<CommandSourceStack> c) {
        ServerPlayer p = playerOrNull(c); if (p == null) return 0;
        Region r = region(c); if (r == null) return 0;
        String res = EstateService.buy(p, r);
        c.getSource().sendSuccess(() -> Component.literal(res), false);
        return res.startsWith("§a") ? 1 : 0;
    }

    /**
     * Same pattern as buy: EstateService.lease decides the outcome and its message, and the "§a"
     * prefix sets the return value.
     */
    private static int lease(CommandContext<CommandSourceStack> c) {
        ServerPlayer p = playerOrNull(c); if (p == null) return 0;
        Region r = region(c); if (r == null) return 0;
        String res = EstateService.lease(p, r);
        c.getSource().sendSuccess(() -> Component.literal(res), false);
        return res.startsWith("§a") ? 1 : 0;
    }

    /**
     * Same pattern as buy and lease, delegating to EstateService.leave.
     */
    private static int leave(CommandContext<CommandSourceStack> c) {
        ServerPlayer p = playerOrNull(c); if (p == null) return 0;
        Region r = region(c); if (r == null) return 0;
        String res = EstateService.leave(p, r);
        c.getSource().sendSuccess(() -> Component.literal(res), false);
        return res.startsWith("§a") ? 1 : 0;
    }

    /** /estate lock <region> <function> <bool> — admin. Pose/retire un verrou. */
    private static int lock(CommandContext<CommandSourceStack> c) {
        // RegionLocks.set returns false for an unknown lock name, which is reported with the list
        // of accepted names; nothing is marked dirty in that case.
        if (!RankPermissions.has(c.getSource(), "estatemod.admin", OP_ADMIN)) return noPerm(c);
        RegionData data = RegionData.get(c.getSource().getServer());
        String name = StringArgumentType.getString(c, "name");
        Region r = data.byName(name);
        if (r == null) return err(c, "Aucune région nommée « " + name + " ».");
        String fn = StringArgumentType.getString(c, "function");
        boolean value = BoolArgumentType.getBool(c, "value");
        if (!r.locks().set(fn, value))
            return err(c, "Verrou inconnu « " + fn + " ». Valides : resell, relet, editflags, editpvp, rename, delete.");
        data.markDirty();
        // A history entry is added only when the lock was actually set, so failed attempts leave
        // no trace.
        r.addHistory("Verrou " + fn + " = " + value + " (admin)");
        msg(c, "§bVerrou " + fn + " = " + value + " sur « " + name + " ».");
        return 1;
    }

    /**
     * Links the realtor block the admin is looking at to the named region by storing its id in the
     * block entity.
     */
    private static int linkBlock(CommandContext<CommandSourceStack> c) {
        ServerPlayer p = playerOrNull(c); if (p == null) return 0;
        if (!RankPermissions.has(c.getSource(), "estatemod.admin", OP_ADMIN)) return noPerm(c);
        String name = StringArgumentType.getString(c, "name");
        RegionData data = RegionData.get(c.getSource().getServer());
        Region r = data.byName(name);
        if (r == null) return err(c, "Aucune région nommée « " + name + " ».");
        // Uses a shorter 10-block pick than targetBlock and has no fallback: a miss or a
        // non-realtor block ends with an error instead of a guessed position.
        var hit = p.pick(10.0, 0.0F, false);
        if (hit instanceof net.minecraft.world.phys.BlockHitResult bhr
                && hit.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
            net.minecraft.world.level.block.entity.BlockEntity be = p.level().getBlockEntity(bhr.getBlockPos());
            if (be instanceof com.example.estatemod.blockentity.RealtorBlockEntity rbe) {
                rbe.setLinkedRegion(r.id());
                msg(c, "§aPanneau d'agence lié à « " + name + " ». Les joueurs peuvent acheter/louer par clic droit.");
                return 1;
            }
            return err(c, "Ce bloc n'est pas un panneau d'agence.");
        }
        return err(c, "Regardez un panneau d'agence à moins de 10 blocs.");
    }

    /**
     * Takes the name from the optional argument; when it is null the region at the caller's
     * current block is used, which requires a player.
     */
    private static int info(CommandContext<CommandSourceStack> c, String name) {
        RegionData data = RegionData.get(c.getSource().getServer());
        Region r;
        if (name != null) {
            r = data.byName(name);
        } else {
            ServerPlayer p = playerOrNull(c); if (p == null) return 0;
            r = data.at(p.level().dimension(), p.blockPosition());
        }
        if (r == null) return err(c, "Aucune région trouvée.");
        // The economy provider is fetched once and reused to format both the sale price and the
        // rent.
        IEconomyProvider eco = eco();
        msg(c, "§6=== " + r.name() + " ===");
        msg(c, "§7Statut : §f" + statusDisplay(c.getSource().getServer(), r));
        msg(c, "§7Volume : §f" + r.volume() + " blocs  §7(" + r.min().toShortString()
                + " -> " + r.max().toShortString() + ")");
        msg(c, "§7Propriétaire : §f" + ownerDisplay(c, r));
        msg(c, "§7Locataire : §f" + (r.tenant() == null ? "aucun" : playerDisplay(c.getSource().getServer(), r.tenant(), r.tenantName())));
        msg(c, "§7Prix de vente : §f" + eco.format(r.salePrice()) + "  §7Loyer : §f" + eco.format(r.rentAmount()));
        // Lease progress is shown only while a tenant exists. A maximum above 0 prints elapsed
        // over maximum, for example 3 elapsed with a maximum of 12 gives "3/12"; 0 or less is
        // shown as unlimited.
        if (r.tenant() != null) {
            int max = EstateConfig.MAX_LEASE_PERIODS.get();
            String dur = max > 0
                    ? r.leasePeriodsElapsed() + "/" + max
                    : r.leasePeriodsElapsed() + " (illimité)";
            msg(c, "§7Bail : §f" + dur + " périodes");
        }
        RegionFlags f = r.flags();
        msg(c, "§7Options : pvp=" + f.pvp + ", interact=" + f.tenantCanInteract +
                ", build=" + f.tenantCanBuild + ", explosions=" + f.protectFromExplosions);
        RegionLocks lk = r.locks();
        msg(c, "§7Verrous : resell=" + lk.resell + ", relet=" + lk.relet + ", flags=" + lk.editFlags
                + ", pvp=" + lk.editPvp + ", rename=" + lk.rename + ", delete=" + lk.delete);
        return 1;
    }

    /**
     * Copies all regions into a list first so that the count and the loop see the same entries; an
     * empty list is reported as an error and returns 0.
     */
    private static int list(CommandContext<CommandSourceStack> c) {
        RegionData data = RegionData.get(c.getSource().getServer());
        List<Region> all = data.all().stream().toList();
        if (all.isEmpty()) return err(c, "Aucune région pour le moment.");
        msg(c, "§6Régions (" + all.size() + ") :");
        for (Region r : all) {
            // Regions owned by the server identity get a green tag so they stand out from
            // player-owned ones.
            String tag = ServerOwner.isOniria(r.owner()) ? " §a[Oniria]§r" : "";
            msg(c, "§7- §f" + r.name() + tag + " §7[" + r.status() + "] vol=" + r.volume());
        }
        return 1;
    }

    /**
     * Columns and claims are counted for the team-resolved identity, but the coin balance is read
     * for the player's own UUID, so teammates share usage limits but see their own coins.
     */
    private static int limits(CommandContext<CommandSourceStack> c) {
        ServerPlayer p = playerOrNull(c); if (p == null) return 0;
        net.minecraft.server.MinecraftServer server = c.getSource().getServer();
        UUID id = TeamResolver.identityOf(p);
        int usedCol   = LimitsService.usedColumns(server, id);
        int maxCol    = LimitsService.maxColumns(server, id);
        int usedClaims = LimitsService.usedClaims(server, id);
        int maxClaims  = LimitsService.maxClaims(server, id);
        long oc = PlayerLimitsData.get(server).getCoins(p.getUUID());
        msg(c, "§6=== Vos limites ===");
        msg(c, "§7Colonnes : §f" + usedCol + " / " + maxCol);
        msg(c, "§7Terrains : §f" + usedClaims + " / " + maxClaims);
        msg(c, "§7OniriaCoins : §b" + oc + " OC");
        msg(c, "§8/oniria buy columns  •  /oniria buy claim");
        return 1;
    }

    /**
     * A region with no history entries is treated as a failure and returns 0, like an unknown
     * name.
     */
    private static int history(CommandContext<CommandSourceStack> c) {
        RegionData data = RegionData.get(c.getSource().getServer());
        String name = StringArgumentType.getString(c, "name");
        Region r = data.byName(name);
        if (r == null) return err(c, "Aucune région nommée « " + name + " ».");
        List<String> h = r.history();
        if (h.isEmpty()) return err(c, "Aucun historique pour « " + name + " ».");
        msg(c, "§6Historique de « " + name + " » (" + h.size() + ") :");
        for (String line : h) msg(c, "§7- §f" + line);
        return 1;
    }

    /**
     * Flag edits need the same management rights as listing. The lock checked depends on the flag:
     * "pvp" in any case checks "editPvp", any other name checks "editFlags".
     */
    private static int flag(CommandContext<CommandSourceStack> c) {
        Region r = requireManageable(c); if (r == null) return 0;
        String flag = StringArgumentType.getString(c, "flag");
        // The lock check runs before the flag name is validated, so an unknown flag on a locked
        // region reports the lock rather than the unknown option.
        if (locked(c, r, "pvp".equalsIgnoreCase(flag) ? "editPvp" : "editFlags")) return 0;
        boolean value = BoolArgumentType.getBool(c, "value");
        if (!r.flags().set(flag, value))
            return err(c, "Option inconnue « " + flag + " ». Valides : pvp, interact, build, explosions.");
        RegionData.get(c.getSource().getServer()).markDirty();
        msg(c, "§aOption " + flag + " = " + value + " définie sur « " + r.name() + " ».");
        return 1;
    }

    /**
     * Shows the balance of the caller's own UUID as formatted by the active economy provider.
     */
    private static int balance(CommandContext<CommandSourceStack> c) {
        ServerPlayer p = playerOrNull(c); if (p == null) return 0;
        IEconomyProvider eco = eco();
        msg(c, "§aSolde : " + eco.format(eco.getBalance(p.getUUID())));
        return 1;
    }

    /**
     * The recipient must be online and is found by exact name; an offline name fails before any
     * money moves.
     */
    private static int pay(CommandContext<CommandSourceStack> c) {
        ServerPlayer p = playerOrNull(c); if (p == null) return 0;
        String targetName = StringArgumentType.getString(c, "player");
        double amount = DoubleArgumentType.getDouble(c, "amount");
        ServerPlayer target = c.getSource().getServer().getPlayerList().getPlayerByName(targetName);
        if (target == null) return err(c, "Joueur « " + targetName + " » introuvable / hors ligne.");
        IEconomyProvider eco = eco();
        // Any false result from transfer is reported as insufficient funds; both players are told
        // only after the transfer succeeds.
        if (!eco.transfer(p.getUUID(), target.getUUID(), amount))
            return err(c, "Fonds insuffisants.");
        msg(c, "§aVous avez payé " + eco.format(amount) + " à " + targetName + ".");
        target.sendSystemMessage(
                Component.literal("§aVous avez reçu " + eco.format(amount) + " de " + p.getName().getString() + "."));
        return 1;
    }

    // --- utilitaires ---

    /**
     * Région de l'argument {@code name} si la source peut la gérer : admin, ou membre de
     * l'identité propriétaire disposant de {@code estatemod.region.sell}.
     * Sinon, un message d'erreur est émis et {@code null} retourné.
     */
    private static Region requireManageable(CommandContext<CommandSourceStack> c) {
        // Admins pass whatever the region's owner is. Non-admins must be a player, the region must
        // have an owner, they must belong to the owner identity, and they must hold the sell
        // permission with fallback level 0. So an ownerless region can be managed only by admins,
        // and a console source without admin rights is always refused.
        RegionData data = RegionData.get(c.getSource().getServer());
        String name = StringArgumentType.getString(c, "name");
        Region r = data.byName(name);
        if (r == null) { err(c, "Aucune région nommée « " + name + " »."); return null; }
        ServerPlayer p = c.getSource().getPlayer();
        boolean admin = RankPermissions.has(c.getSource(), "estatemod.admin", OP_ADMIN);
        if (admin) return r;
        if (p != null && r.owner() != null && TeamResolver.isMemberOf(p, r.owner())
                && RankPermissions.has(c.getSource(), "estatemod.region.sell", 0)) return r;
        err(c, "Vous ne gérez pas « " + name + " ».");
        return null;
    }

    /** Comme sur l'écran de gestion : une fonction verrouillée est refusée à tous sauf aux admins. */
    private static boolean locked(CommandContext<CommandSourceStack> c, Region r, String fn) {
        // Admins return false at once, so isLocked is checked only for non-admins; the error is
        // sent here, so callers just return 0.
        if (RankPermissions.has(c.getSource(), "estatemod.admin", OP_ADMIN) || !r.locks().isLocked(fn)) return false;
        err(c, "Cette fonction est verrouillée par un administrateur.");
        return true;
    }

    /**
     * Looks a region up by name without any permission check, for actions whose rules are enforced
     * later by EstateService.
     */
    private static Region region(CommandContext<CommandSourceStack> c) {
        RegionData data = RegionData.get(c.getSource().getServer());
        String name = StringArgumentType.getString(c, "name");
        Region r = data.byName(name);
        if (r == null) { err(c, "Aucune région nommée « " + name + " »."); return null; }
        return r;
    }

    /**
     * Fetches the provider on each call rather than caching it, so the handlers always use
     * whatever EconomyManager returns at that moment.
     */
    private static IEconomyProvider eco() {
        return EconomyManager.get();
    }

    /**
     * Checks are ordered: an active tenant comes first, then a sale or rent listing, then a player
     * owner, told apart by purchased(). Anything left, meaning server-owned or ownerless, is shown
     * as available.
     */
    private static String statusDisplay(net.minecraft.server.MinecraftServer server, Region r) {
        if (r.tenant() != null) return "Loué par " + playerDisplay(server, r.tenant(), r.tenantName());
        if (r.status() == Region.Status.FOR_SALE || r.status() == Region.Status.FOR_RENT) return "Disponible";
        if (r.owner() != null && !ServerOwner.isOniria(r.owner()))
            return r.purchased()
                    ? "Acheté par " + playerDisplay(server, r.owner(), r.ownerName())
                    : "Propriétaire : " + playerDisplay(server, r.owner(), r.ownerName());
        return "Disponible";
    }

    /**
     * Passes the saved name along so PlayerNames.display has a name stored with the region to work
     * with besides the UUID.
     */
    private static String playerDisplay(net.minecraft.server.MinecraftServer server, UUID id, String savedName) {
        return PlayerNames.display(server, id, savedName);
    }

    /**
     * Passes the owner UUID and saved owner name straight to PlayerNames.display.
     */
    private static String ownerDisplay(CommandContext<CommandSourceStack> c, Region r) {
        return PlayerNames.display(c.getSource().getServer(), r.owner(), r.ownerName());
    }

    /**
     * Sends the "player only" error itself, so callers just test for null and return 0.
     */
    private static ServerPlayer playerOrNull(CommandContext<CommandSourceStack> c) {
        ServerPlayer p = c.getSource().getPlayer();
        if (p == null) { err(c, "Cette commande doit être exécutée par un joueur."); }
        return p;
    }

    /**
     * Returns 0 through err, so a handler can use it directly as its result.
     */
    private static int noPerm(CommandContext<CommandSourceStack> c) {
        return err(c, "Vous n'avez pas la permission de faire cela.");
    }

    /**
     * Success messages are not broadcast to other operators (second argument false).
     */
    private static void msg(CommandContext<CommandSourceStack> c, String text) {
        c.getSource().sendSuccess(() -> Component.literal(text), false);
    }

    /**
     * Every error gets the red colour code and the "[Immo]" tag, and the fixed 0 return lets
     * handlers write "return err(...)" as their failure result.
     */
    private static int err(CommandContext<CommandSourceStack> c, String text) {
        c.getSource().sendFailure(Component.literal("§c[Immo] " + text));
        return 0;
    }
}
