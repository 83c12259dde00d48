// Stand-in for Minecraft's MinecraftServer: one flat overworld, the players, the commands, ticking and saving.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final HolderLookup.Provider registries = new HolderLookup.Provider() { };
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final Commands commands = new Commands();
    private final ServerLevel overworld;

    public MinecraftServer(Path worldDir) {
        this.overworld = new ServerLevel(this, worldDir);
    }

    public HolderLookup.Provider registryAccess() { return registries; }
    public ServerLevel overworld() { return overworld; }
    /**
     * Only the overworld exists here, so the nether and end keys give null, unlike Minecraft.
     */
    public ServerLevel getLevel(ResourceKey<Level> key) { return Level.OVERWORLD.equals(key) ? overworld : null; }
    public PlayerList getPlayerList() { return playerList; }
    public GameProfileCache getProfileCache() { return profileCache; }
    public Commands getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    /**
     * Only game time advances and only ServerTickEvent.Post is posted here; NeoForge's server also
     * posts ServerTickEvent.Pre first.
     */
    public void tickServer() {
        overworld.tickTime();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
