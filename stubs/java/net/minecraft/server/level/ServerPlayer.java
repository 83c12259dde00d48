// Stand-in for Minecraft's ServerPlayer: messages print to the host console; menus open on the player's client.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import standin.Host;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final int permissionLevel;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() { return server; }
    public ServerLevel serverLevel() { return (ServerLevel) level; }
    public int getPermissionLevel() { return permissionLevel; }

    /**
     * The level is fixed when the player is built, not looked up from the server's operator list
     * as in Minecraft.
     */
    @Override
    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel);
    }

    @Override
    public void sendSystemMessage(Component message) {
        Host.out.println("[to " + getGameProfile().getName() + "] " + message.getString());
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        // The open menu is replaced without being closed first, unlike Minecraft.
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraData.accept(buf);
        Host.openMenuOnClient(this, menu, provider.getDisplayName(), buf);
        return OptionalInt.of(containerCounter);
    }
}
