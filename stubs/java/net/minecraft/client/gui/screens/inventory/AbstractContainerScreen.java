// Stand-in for Minecraft's AbstractContainerScreen: a screen over a menu, drawn as background (with renderBg), widgets, labels.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public T getMenu() { return menu; }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // No slots or hovered-item tooltip are drawn here; Minecraft's container screen renders
        // both.
        super.render(g, mouseX, mouseY, partialTick);
        renderLabels(g, mouseX, mouseY);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        renderBg(g, partialTick, mouseX, mouseY);
    }

    protected abstract void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    /**
     * Draws only the title at (8, 6); Minecraft also draws the player inventory's title label.
     */
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, 8, 6, 0x404040, false);
    }

    /** No slots here, so there is never a hovered item to show. */
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
    }
}
