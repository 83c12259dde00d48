package com.example.estatemod.event;

import com.example.estatemod.config.EstateConfig;
import com.example.estatemod.data.RegionData;
import com.example.estatemod.integration.TeamResolver;
import com.example.estatemod.region.Region;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * Server-side protection engine. For every block break / placement, right
 * click, player-vs-player damage and explosion, determine whether the action
 * is allowed inside the region containing the target position.
 *
 * Rules (player in owner team ⇒ building authorised, etc.):
 *  - Admins (op level 2+) always bypass.
 *  - Owner team members: may build and interact.
 *  - Tenant team members: may build / interact per the region flags.
 *  - Everyone else: denied.
 *
 * Handlers run at EventPriority.LOWEST and also receive canceled events, so
 * their decision is the final one.
 */
public class ProtectionHandler {

    // ── Block breaking ───────────────────────────────────────────────────────
    //
    // Listen with LOWEST priority + receiveCanceled=true so we always see the
    // event last: allowed players get the event un-canceled, denied players
    // get it force-canceled, overriding any prior decision from another mod.

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        Level level = event.getLevel() instanceof Level l ? l : null;
        if (level == null || level.isClientSide()) return;
        Player player = event.getPlayer();
        if (player == null) return; // no player involved — let defaults run
        Region region = regionAt(level, event.getPos());
        if (region == null) return;
        if (canBuild(player, region)) {
            // Make sure we accept the event even if another mod canceled it first.
            if (event.isCanceled()) event.setCanceled(false);
            return;
        }
        // Denied: force-cancel, and message only if nobody canceled it before.
        if (!event.isCanceled()) deny(player, "construire ici");
        event.setCanceled(true);
    }

    // ── Block placing ────────────────────────────────────────────────────────

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        Level level = event.getLevel() instanceof Level l ? l : null;
        if (level == null || level.isClientSide()) return;
        if (!(event.getEntity() instanceof Player player)) return;
        Region region = regionAt(level, event.getPos());
        if (region == null) return;
        if (canBuild(player, region)) {
            if (event.isCanceled()) event.setCanceled(false);
            return;
        }
        if (!event.isCanceled()) deny(player, "construire ici");
        event.setCanceled(true);
    }

    // ── Right-click access (chests, doors, buttons, crafting, etc.) ──────────
    //
    // Same LOWEST + receiveCanceled approach as the breaking handler: forcing
    // the cancel state guarantees our ruleset wins.

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        Level level = player.level();
        if (level.isClientSide()) return;
        Region region = regionAt(level, event.getPos());
        if (region == null) return;
        // 1) Blocks whose namespace is whitelisted via the config are ALWAYS
        //    usable, regardless of ownership.
        if (isPubliclyUsable(level, event.getPos())) {
            if (event.isCanceled()) event.setCanceled(false);
            return;
        }

        // 2) Doors follow the region's open/closed flag. Applies to everyone
        //    except admins.
        boolean isDoor = isDoorBlock(level, event.getPos());
        if (isDoor && !isAdmin(player)) {
            if (region.doorsOpen()) {
                if (event.isCanceled()) event.setCanceled(false);
                return; // owner/tenant irrelevant — flag wins
            } else {
                if (!event.isCanceled()) deny(player, "ouvrir cette porte (fermé)");
                event.setCanceled(true);
                return;
            }
        }

        // 3) Everything else: owner team + tenant + admins.
        if (canInteract(player, region)) {
            if (event.isCanceled()) event.setCanceled(false);
        } else {
            if (!event.isCanceled()) deny(player, "interagir ici");
            event.setCanceled(true);
        }
    }

    private boolean isDoorBlock(Level level, BlockPos pos) {
        return level.getBlockState(pos).getBlock() instanceof DoorBlock;
    }

    /** True if the block's namespace is in {@link EstateConfig#PUBLIC_INTERACT_NAMESPACES}. */
    private boolean isPubliclyUsable(Level level, BlockPos pos) {
        ResourceLocation key =
                BuiltInRegistries.BLOCK.getKey(
                        level.getBlockState(pos).getBlock());
        if (key == null) return false;
        String ns = key.getNamespace();
        for (String allowed : EstateConfig.PUBLIC_INTERACT_NAMESPACES.get()) {
            if (ns.equalsIgnoreCase(allowed.trim())) return true;
        }
        return false;
    }

    // ── PvP: player vs player ────────────────────────────────────────────────

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player victim)) return;
        Level level = victim.level();
        if (level.isClientSide()) return;

        Entity attacker = event.getSource().getEntity();
        if (!(attacker instanceof Player)) return;

        RegionData data = data(level);
        if (data == null) return;
        Region region = data.at(dim(level), victim.blockPosition());
        if (region == null) return;
        if (region.flags().pvp) {
            if (event.isCanceled()) event.setCanceled(false);
        } else {
            event.setCanceled(true);
        }
    }

    // ── Explosion protection ─────────────────────────────────────────────────

    @SubscribeEvent
    public void onExplosionDetonate(ExplosionEvent.Detonate event) {
        Level level = event.getLevel();
        if (level.isClientSide()) return;
        RegionData data = data(level);
        if (data == null) return;
        ResourceKey<Level> dim = dim(level);
        // Filter affected blocks only; affected entities are left untouched.
        event.getAffectedBlocks().removeIf(pos -> {
            Region region = data.at(dim, pos);
            return region != null && region.flags().protectFromExplosions;
        });
    }

    // ── Internals ────────────────────────────────────────────────────────────

    @Nullable private Region regionAt(Level level, BlockPos pos) {
        RegionData data = data(level);
        if (data == null) return null;
        return data.at(dim(level), pos);
    }

    private boolean canBuild(Player player, Region region) {
        if (isAdmin(player)) return true;
        if (isOwner(player, region)) return true;
        if (isTenant(player, region)) return region.flags().tenantCanBuild;
        return false;
    }

    private boolean canInteract(Player player, Region region) {
        if (isAdmin(player)) return true;
        if (isOwner(player, region)) return true;
        if (isTenant(player, region)) return region.flags().tenantCanInteract;
        return false;
    }

    private boolean isAdmin(Player player) {
        return player.hasPermissions(2);
    }

    private boolean isOwner(Player player, Region region) {
        if (region.owner() == null) return false;
        return TeamResolver.isMemberOf(player, region.owner());
    }

    private boolean isTenant(Player player, Region region) {
        if (region.tenant() == null) return false;
        return TeamResolver.isMemberOf(player, region.tenant());
    }

    private void deny(@Nullable Player player, String action) {
        if (player != null) {
            player.sendSystemMessage(Component.literal(
                    "§c[Immo] Vous n'avez pas la permission de " + action + "."));
        }
    }

    @Nullable private RegionData data(Level level) {
        MinecraftServer server = level.getServer();
        if (server == null) return null;
        return RegionData.get(server);
    }

    private ResourceKey<Level> dim(Level level) {
        return level.dimension();
    }
}
