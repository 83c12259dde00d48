// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private boolean shiftKeyDown;
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, GameProfile profile) {
        super(level);
        this.profile = profile;
    }

    @Override public UUID getUUID() { return profile.getId(); }
    @Override public Component getName() { return Component.literal(profile.getName()); }
    @Override public float getEyeHeight() { return 1.62f; }

    public GameProfile getGameProfile() { return profile; }
    public Inventory getInventory() { return inventory; }

    public ItemStack getItemInHand(InteractionHand hand) {
        // The offhand always gives EMPTY here, unlike Minecraft, which returns the offhand slot.
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.EMPTY;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
    }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    /**
     * Always false here, ignoring the level, unlike Minecraft, which checks the player's
     * permission level.
     */
    public boolean hasPermissions(int level) { return false; }

    public void sendSystemMessage(Component message) {
    }

    /** NeoForge's menu opening with extra data written for the client. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        return OptionalInt.empty();
    }
}
