/*
 * Handles the surveyor wand and region-linked signs on the server. A left click with the wand in
 * the main hand finishes the column selection kept in WandSelection: it checks creation limits,
 * stores the clicked block as the reference and sends the client a payload that opens the naming
 * screen. A right click on a sign finds the region that lists that sign. With shift held it
 * toggles the region's door flag, and a plain click is always canceled.
 */
package com.example.estatemod.event;

import com.example.estatemod.config.EstateConfig;
import com.example.estatemod.data.RegionData;
import com.example.estatemod.integration.TeamResolver;
import com.example.estatemod.limits.LimitsService;
import com.example.estatemod.network.OpenNameScreenPayload;
import com.example.estatemod.region.Region;
import com.example.estatemod.region.WandSelection;
import com.example.estatemod.registry.ModRegistries;
import com.example.estatemod.util.SignManager;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class WandEventHandler {

    @SubscribeEvent
    public void onLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (stack.getItem() != ModRegistries.SURVEYOR_WAND.get()) return;
        // Canceled before any check, so every left click with the wand is used up even when
        // creation is refused and no block gets hit.
        event.setCanceled(true);

        if (WandSelection.isEmpty(player.getUUID())) {
            player.sendSystemMessage(Component.literal(
                    "§e[Arpenteur] Sélectionnez d'abord des colonnes avec le clic droit."));
            return;
        }

        int columns = WandSelection.count(player.getUUID());
        // A null result means creation is allowed; any other value is the ready-made message sent
        // to the player.
        String err = LimitsService.canCreate(player, columns);
        if (err != null) {
            player.sendSystemMessage(Component.literal(err));
            return;
        }

        BlockPos reference = event.getPos();
        // Stored per player UUID, next to that player's column selection.
        WandSelection.setReferenceBlock(player.getUUID(), reference);

        // Default extents below and above the clicked block, reaching the
        // configured claim Y bounds (never negative).
        int defaultDown = Math.max(0, reference.getY() - EstateConfig.CLAIM_MIN_Y.get());
        // Example: with claim bounds -64 and 320 and the clicked block at y 70, the default is 134
        // down and 250 up. A block at y 400 gives 0 up, not -80.
        int defaultUp = Math.max(0, EstateConfig.CLAIM_MAX_Y.get() - reference.getY());
        PacketDistributor.sendToPlayer(player,
                new OpenNameScreenPayload(columns, player.getName().getString(), reference.getY(),
                        defaultDown, defaultUp));
    }

    // ── Signs : toggle open/closed ───────────────────────────────────────────
    //
    // Shift+clic droit sur une pancarte liée à une région ⇒ bascule l'état
    // (locataire ou admin uniquement). Clic droit simple ⇒ pancarte
    // "verrouillée" (jamais d'édition).

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public void onRightClickSign(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Level level = player.level();
        BlockPos pos = event.getPos();
        // Other blocks are left untouched here, so they go only through ProtectionHandler's rules.
        if (!(level.getBlockEntity(pos) instanceof SignBlockEntity)) return;

        RegionData data = RegionData.get(player.getServer());
        Region target = null;
        // Goes through every region; the first one whose sign positions contain this block is
        // used.
        for (Region r : data.all()) {
            if (r.signPositions().contains(pos)) { target = r; break; }
        }
        if (target == null) return;

        // Op level 2 is the same admin level that ProtectionHandler uses.
        final boolean admin = player.hasPermissions(2);
        if (player.isShiftKeyDown()) {
            boolean tenant = target.tenant() != null
                    && TeamResolver.isMemberOf(player, target.tenant());
            if (!admin && !tenant) {
                player.sendSystemMessage(Component.literal(
                        "§c[Pancarte] Seul le locataire (ou un admin) peut changer l'état."));
                event.setCanceled(true);
                return;
            }
            // This flag is the one ProtectionHandler checks to allow or block doors in the region.
            boolean newOpen = !target.doorsOpen();
            target.setDoorsOpen(newOpen);
            // Marks the ledger dirty so the toggled state is saved.
            data.markDirty();
            // Refreshes every sign linked to the region, not only the clicked one, so all of them
            // show the new state.
            for (BlockPos sp : target.signPositions()) {
                SignManager.refresh(level, sp, target);
            }
            player.sendSystemMessage(Component.literal(newOpen
                    ? "§a[Pancarte] « " + target.name() + " » : OUVERT (portes utilisables)."
                    : "§c[Pancarte] « " + target.name() + " » : FERMÉ (portes bloquées)."));
            event.setCanceled(true);
            return;
        }

        // Clic simple : l'éditeur de texte n'est jamais ouvert, même pour un
        // admin ; seul un non-admin reçoit le message d'information.
        if (!admin) {
            player.sendSystemMessage(Component.literal(
                    "§c[Pancarte] Ce panneau est géré par EstateMod. "
                            + "Utilisez le bloc Agence ou la configuration du terrain."));
        }
        // Because this runs at LOWEST priority and also receives canceled events, this cancel is
        // the last decision, so the sign's text editor never opens.
        event.setCanceled(true);
    }
}
