// Stand-in for Minecraft's player Inventory: 36 slots, the selected one is the main hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player player;
    public int selected;
    private final ItemStack[] items = new ItemStack[36];

    public Inventory(Player player) {
        this.player = player;
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getSelected() { return items[selected]; }

    /**
     * Gives 36, unlike Minecraft, which adds armour and offhand slots for 41.
     */
    @Override public int getContainerSize() { return items.length; }
    @Override public ItemStack getItem(int slot) { return items[slot]; }
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    @Override public void setChanged() { }
}
