/*
 * Handles right-clicks with the wand on the server side, where one of three branches is chosen per
 * click. Players in sign mode (tracked in WandMode by UUID) place a region sign on a wall. A click
 * on a block inside an existing region opens the management screen for admins and owning-team
 * members, and only reports ownership to anyone else. Any other click toggles that block's column
 * in the player's WandSelection and mirrors the change to the client. Region lookups and sign
 * bookkeeping go through the shared RegionData saved data.
 */
package com.example.estatemod.item;

import com.example.estatemod.data.RegionData;
import com.example.estatemod.integration.RankPermissions;
import com.example.estatemod.integration.TeamResolver;
import com.example.estatemod.network.OpenManageScreenPayload;
import com.example.estatemod.network.SelectionSyncPayload;
import com.example.estatemod.region.Region;
import com.example.estatemod.region.WandMode;
import com.example.estatemod.region.WandSelection;
import com.example.estatemod.util.SignManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Outil colonne : chaque clic droit sur un bloc AJOUTE/RETIRE la colonne
 * verticale (X,Z) de la sélection. Clic gauche valide la sélection.
 */
public class SurveyorWandItem extends Item {

    public SurveyorWandItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        // The client only reports success; every state change happens on the server's own call of
        // this method.
        if (ctx.getLevel().isClientSide()) return InteractionResult.SUCCESS;
        // A null player or a non-server player returns PASS, so the use is left to other handlers.
        if (!(ctx.getPlayer() instanceof ServerPlayer player)) return InteractionResult.PASS;
        RegionData data = RegionData.get(player.getServer());

        // Mode pancarte (admin)
        if (WandMode.isSignMode(player.getUUID())) {
            // Sign mode checks vanilla op level 2 directly. A refused player also has the mode
            // cleared, so their next click goes back to normal column editing.
            if (!player.hasPermissions(2)) {
                player.sendSystemMessage(Component.literal("§c[Arpenteur] Mode pancarte réservé aux admins."));
                WandMode.clear(player.getUUID());
                return InteractionResult.CONSUME;
            }
            return placeSign(player, data, ctx);
        }

        BlockPos clicked = ctx.getClickedPos();

        // Un clic sur un bloc d'un terrain ouvre l'écran de gestion
        // (propriétaire ou admin), sinon le bloc est signalé comme pris.
        // Hors terrain, le clic modifie la sélection.
        Region region = data.at(player.level().dimension(), clicked);
        if (region != null) {
            // Either admin rights or team membership of the owner identity opens the screen. The
            // admin flag is forwarded so the screen can offer admin-only options.
            boolean admin = RankPermissions.has(player.createCommandSourceStack(), "estatemod.admin", 2);
            // An ownerless region can only be managed through the admin check.
            boolean owner = region.owner() != null
                    && TeamResolver.isMemberOf(player, region.owner());
            if (admin || owner) {
                openManageScreen(player, region, admin);
                return InteractionResult.CONSUME;
            }
            player.sendSystemMessage(Component.literal(
                    "§e[Arpenteur] Ce bloc appartient au terrain « " + region.name() + " »."));
            return InteractionResult.CONSUME;
        }

        int x = clicked.getX();
        int z = clicked.getZ();
        // Returns true when the column was added and false when it was removed, so a second click
        // on the same column undoes the first.
        boolean added = WandSelection.toggleColumn(player.getUUID(), clicked);
        int count = WandSelection.count(player.getUUID());
        player.sendSystemMessage(Component.literal((added
                ? "§a[Arpenteur] Colonne ajoutée " : "§e[Arpenteur] Colonne retirée ")
                + "(" + x + ", " + z + ") — total : " + count + ". §7Clic gauche pour valider."));
        // Synchronise la sélection côté client (colonne ajoutée ou retirée).
        SelectionSyncPayload.sendTo(player, added ? clicked : null, added ? null : clicked);
        return InteractionResult.CONSUME;
    }

    private InteractionResult placeSign(ServerPlayer player, RegionData data, UseOnContext ctx) {
        Direction face = ctx.getClickedFace();
        // UP and DOWN faces are refused because the sign is attached to a wall.
        if (face.getAxis().isVertical()) {
            player.sendSystemMessage(Component.literal("§e[Pancarte] Visez une face verticale (mur)."));
            return InteractionResult.CONSUME;
        }
        // The sign goes into the neighbouring block on the clicked side, which must be
        // replaceable, such as air or grass.
        BlockPos placePos = ctx.getClickedPos().relative(face);
        if (!player.level().getBlockState(placePos).canBeReplaced()) {
            player.sendSystemMessage(Component.literal("§e[Pancarte] L'emplacement n'est pas libre."));
            return InteractionResult.CONSUME;
        }
        Region region = data.at(player.level().dimension(), ctx.getClickedPos());
        // The wall block is checked first, so a sign hung on a region's wall counts even if its
        // own cell lies outside. Otherwise the sign's own cell decides.
        if (region == null) region = data.at(player.level().dimension(), placePos);
        if (region == null) {
            player.sendSystemMessage(Component.literal("§c[Pancarte] Aucun terrain à cet endroit."));
            return InteractionResult.CONSUME;
        }
        boolean ok = SignManager.placeSign(player.level(), placePos, face, region);
        if (!ok) {
            player.sendSystemMessage(Component.literal("§c[Pancarte] Impossible de poser la pancarte ici."));
            return InteractionResult.CONSUME;
        }
        // The position is recorded only after SignManager succeeds, and markDirty makes the saved
        // data persist it.
        region.addSignPosition(placePos);
        data.markDirty();
        player.sendSystemMessage(Component.literal("§a[Pancarte] Pancarte de « " + region.name()
                + " » placée. (Shift+clic droit = ouvrir/fermer)"));
        // Sign mode ends only on success, so after any refusal above the player can retry without
        // re-enabling it.
        WandMode.clear(player.getUUID());
        return InteractionResult.CONSUME;
    }

    private void openManageScreen(ServerPlayer player, Region r, boolean admin) {
        // The client cannot read server region data, so the status travels as its enum name,
        // followed by every flag and lock and the admin flag, sent to this player only.
        OpenManageScreenPayload payload = new OpenManageScreenPayload(
                r.id(), r.name(), r.status().name(), r.salePrice(), r.rentAmount(),
                r.flags().pvp, r.flags().tenantCanInteract, r.flags().tenantCanBuild,
                r.flags().protectFromExplosions, admin,
                r.locks().resell, r.locks().relet, r.locks().editFlags,
                r.locks().editPvp, r.locks().rename, r.locks().delete);
        PacketDistributor.sendToPlayer(player, payload);
    }
}
