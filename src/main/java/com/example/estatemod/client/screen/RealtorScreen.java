/*
 * Client screen for a realtor menu that draws the region's details from the menu's fields each
 * frame and turns clicks into server requests. Buy, rent and leave send an integer button id
 * through the game mode's container button click, using the menu's container id, and then close
 * the screen. The share toggle only flips a local flag that decides whether buy and rent send
 * their team or solo id. Renaming goes through a custom payload that carries the region id
 * instead.
 */
package com.example.estatemod.client.screen;

import com.example.estatemod.menu.RealtorMenu;
import com.example.estatemod.network.ManageActionPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class RealtorScreen extends AbstractContainerScreen<RealtorMenu> {

    private Button buyButton;
    private Button rentButton;
    private Button shareButton;
    private EditBox renameBox;
    /**
     * Client-side only and starts off solo; the buy and rent lambdas read it when clicked, so
     * toggling after opening changes which id they send.
     */
    private boolean shareWithTeam = false;

    public RealtorScreen(RealtorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 230;
        this.imageHeight = 190;
    }

    @Override
    protected void init() {
        super.init();
        // Centres the panel: on a 430-wide screen, (430 - 230) / 2 puts the left edge at 100.
        int left = (width - imageWidth) / 2;
        int top = (height - imageHeight) / 2;

        // The share flag is read when the button is pressed, not when it is built, so one button
        // serves both ids.
        buyButton = Button.builder(Component.literal("Acheter"), b -> press(shareWithTeam ? RealtorMenu.BTN_BUY_TEAM : RealtorMenu.BTN_BUY))
                .bounds(left + 16, top + 68, 90, 20).build();
        rentButton = Button.builder(Component.literal("Louer"), b -> press(shareWithTeam ? RealtorMenu.BTN_LEASE_TEAM : RealtorMenu.BTN_LEASE))
                .bounds(left + 16, top + 94, 90, 20).build();
        shareButton = Button.builder(shareLabel(), b -> toggleShare())
                .bounds(left + 16, top + 120, 90, 20).build();
        Button leaveButton = Button.builder(Component.literal("Arr\u00eater de louer"), b -> press(RealtorMenu.BTN_LEAVE))
                .bounds(left + 110, top + 120, 104, 20).build();

        // Set only here, so buy and rent stay greyed out for the life of the screen when the menu
        // reports no sale or no rent offer.
        buyButton.active = menu.isForSale();
        rentButton.active = menu.isForRent();

        addRenderableWidget(buyButton);
        addRenderableWidget(rentButton);
        addRenderableWidget(shareButton);
        addRenderableWidget(leaveButton);

        renameBox = new EditBox(font, left + 16, top + 150, 120, 18, Component.literal("Nom"));
        renameBox.setMaxLength(32);
        renameBox.setValue(menu.regionName);
        addRenderableWidget(renameBox);
        addRenderableWidget(Button.builder(Component.literal("Renommer"), b -> doRename())
                .bounds(left + 140, top + 150, 74, 18).build());
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The rename box keeps every key but Escape (256) while it has focus, so a name may hold
        // the inventory key's letter without closing the screen.
        if (keyCode != 256 && renameBox.canConsumeInput()) {
            renameBox.keyPressed(keyCode, scanCode, modifiers);
            return true;
        }
        // Escape, and every key while the box lacks focus, falls through to the container screen's
        // default handling.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void toggleShare() {
        shareWithTeam = !shareWithTeam;
        // Guards against a toggle before init has built the button; the label is rebuilt to match
        // the new flag.
        if (shareButton != null)
            shareButton.setMessage(shareLabel());
    }

    private Component shareLabel() {
        return Component.literal(shareWithTeam ? "Partage : Team" : "Partage : Non");
    }

    private void doRename() {
        // Without a region id nothing is sent and the screen stays open.
        if (menu.getRegionId() == null) return;
        String name = renameBox.getValue().trim();
        // Sent as a custom payload because a container button click carries only an integer id,
        // not text; the screen closes at once without waiting for a reply.
        PacketDistributor.sendToServer(
                new ManageActionPayload(menu.getRegionId(), "rename", name, 0, false));
        onClose();
    }

    private void press(int id) {
        // With no client game mode the click is dropped and the screen stays open.
        if (minecraft == null || minecraft.gameMode == null) return;
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        onClose();
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int left = (width - imageWidth) / 2;
        int top = (height - imageHeight) / 2;
        g.fill(left, top, left + imageWidth, top + imageHeight, 0xF0202020);
        g.fill(left, top, left + imageWidth, top + 1, 0xFF000000);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, Component.literal("\u00a76Agence immobili\u00e8re"), 8, 8, 0xFFFFFF, false);
        g.drawString(font, Component.literal("\u00a77Terrain : \u00a7f" + menu.regionName), 8, 22, 0xAAAAAA, false);
        g.drawString(font, Component.literal("\u00a77Statut : \u00a7f" + menu.statusDisplay), 8, 32, 0xAAAAAA, false);
        g.drawString(font, Component.literal("\u00a77Propri\u00e9taire : \u00a7f" + menu.ownerName), 8, 42, 0xAAAAAA, false);
        g.drawString(font, Component.literal("\u00a77" + menu.shareDisplay), 8, 52, 0xAAAAAA, false);

        // x 112 sits just right of the buttons, which span 16 to 106, and y 74 and 100 fall inside
        // the 20-high buy and rent buttons at 68 and 94, so each price reads beside its button.
        int priceX = 112;
        // Section-sign codes colour the price green when the offer is available and dark grey when
        // it is not, overriding the white base colour.
        g.drawString(font,
                Component.literal(menu.isForSale() ? "\u00a7a" + menu.salePriceText : "\u00a78" + menu.salePriceText),
                priceX, 74, 0xFFFFFF, false);
        g.drawString(font,
                Component.literal((menu.isForRent() ? "\u00a7a" : "\u00a78") + menu.rentPriceText + " \u00a77/p\u00e9riode"),
                priceX, 100, 0xFFFFFF, false);
        g.drawString(font, Component.literal("\u00a77Renommer le terrain :"), 8, 140, 0xAAAAAA, false);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);
    }
}
