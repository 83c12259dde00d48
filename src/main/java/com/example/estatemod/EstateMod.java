/*
 * Mod entry point that wires up configuration, registries and game-event handlers when the mod is
 * constructed, then drives the economy, map-integration, bypass and rent code from server
 * lifecycle events. The constructor registers the server config spec and mod registries on the mod
 * bus. It also registers this instance and the protection and wand handlers on the game bus, so
 * their @SubscribeEvent methods fire. Server start initialises the economy, map integration and
 * bypass, and every finished server tick hands the server to the rent scheduler and the bypass
 * ticker.
 */
package com.example.estatemod;

import com.example.estatemod.command.EstateCommands;
import com.example.estatemod.command.OniriaCommands;
import com.example.estatemod.config.EstateConfig;
import com.example.estatemod.economy.EconomyManager;
import com.example.estatemod.event.ProtectionHandler;
import com.example.estatemod.event.WandEventHandler;
import com.example.estatemod.ftbchunks.FTBChunksBypass;
import com.example.estatemod.ftbchunks.FTBChunksMapIntegration;
import com.example.estatemod.registry.ModRegistries;
import com.example.estatemod.rent.RentScheduler;
import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

/** Block-precise real-estate mod. */
@Mod(EstateMod.MODID)
public class EstateMod {
    public static final String MODID = "estatemod";
    public static final Logger LOGGER = LogUtils.getLogger();

    public EstateMod(IEventBus modEventBus, ModContainer modContainer) {
        // Registered as a SERVER config, which NeoForge loads per world when a server starts
        // rather than at construction.
        modContainer.registerConfig(ModConfig.Type.SERVER, EstateConfig.SPEC);
        ModRegistries.register(modEventBus);

        // Registering the instance rather than the class is what lets the non-static
        // @SubscribeEvent methods below receive game-bus events.
        NeoForge.EVENT_BUS.register(this);
        NeoForge.EVENT_BUS.register(new ProtectionHandler());
        NeoForge.EVENT_BUS.register(new WandEventHandler());

        LOGGER.info("[EstateMod] Constructed. Block-precise real-estate is loading.");
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        EconomyManager.init();
        // Integration init runs before refreshAll, which is then given the server that is
        // starting.
        FTBChunksMapIntegration.init();
        FTBChunksMapIntegration.refreshAll(event.getServer());
        FTBChunksBypass.init();
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Narrows the event's Player to the ServerPlayer that FTBChunksBypass.onLogout takes; any
        // other player type is ignored.
        if (event.getEntity() instanceof ServerPlayer sp) {
            FTBChunksBypass.onLogout(sp);
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        EstateCommands.register(event.getDispatcher());
        OniriaCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        RentScheduler.tick(event.getServer());
        FTBChunksBypass.tick(event.getServer());
    }
}
