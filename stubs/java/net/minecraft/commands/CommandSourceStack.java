// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player or the console) and where feedback goes.
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.Host;

public class CommandSourceStack {
    private final MinecraftServer server;
    @Nullable private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** Null when the console runs the command. */
    @Nullable
    public ServerPlayer getPlayer() { return player; }

    public MinecraftServer getServer() { return server; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public String getTextName() { return player != null ? player.getName().getString() : "Server"; }

    /**
     * allowLogging is ignored here; in Minecraft it lets the message also reach other operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (player != null) Host.out.println("[to " + player.getName().getString() + "] " + message.getString());
        else Host.out.println("[console] " + message.getString());
    }
}
