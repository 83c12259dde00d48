/*
 * Client dialog shown before a claim is created. It collects a name and how many blocks below and
 * above a reference Y the claim should span, sends them in a CreateClaimPayload and closes. The
 * column count and reference Y come from the payload and are only displayed. The two range boxes
 * accept digits only and fall back to their defaults when they are empty. Every frame, render()
 * recomputes the protected Y span from the current box text.
 */
package com.example.estatemod.client.screen;

import com.example.estatemod.network.CreateClaimPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/** Naming + vertical-range dialog for a new claim. */
public class ClaimNameScreen extends Screen {

    private final int columns;
    private final String defaultName;
    private final int referenceY;
    private final int defaultDown;
    private final int defaultUp;
    private EditBox nameBox;
    private EditBox downBox;
    private EditBox upBox;

    public ClaimNameScreen(int columns, String defaultName, int referenceY,
                           int defaultDown, int defaultUp) {
        super(Component.literal("Créer le terrain"));
        this.columns = columns;
        this.defaultName = defaultName;
        this.referenceY = referenceY;
        // Clamped so that a negative default from the payload never reaches the boxes or the
        // fallbacks.
        this.defaultDown = Math.max(0, defaultDown);
        this.defaultUp = Math.max(0, defaultUp);
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        int cy = this.height / 2;
        nameBox = new EditBox(this.font, cx - 100, cy - 25, 200, 20,
                Component.literal("Nom"));
        nameBox.setMaxLength(32);
        // The default name is only a hint, so an untouched box sends an empty name; the footer
        // tells the player an empty name means their username.
        nameBox.setHint(Component.literal(defaultName));
        addRenderableWidget(nameBox);

        // Vertical range fields: blocks below / above the reference Y.
        downBox = new EditBox(this.font, cx - 100, cy + 15, 85, 20,
                Component.literal("Descendre"));
        // Five digits caps input at 99999, which fits an int, so parseInt can only fail on an
        // empty box.
        downBox.setMaxLength(5);
        // Rejects any edit that would leave a non-digit, so a minus sign can never be typed; empty
        // is allowed so the player can clear the box and retype.
        downBox.setFilter(s -> s.isEmpty() || s.matches("\\d+"));
        downBox.setValue(Integer.toString(defaultDown));
        addRenderableWidget(downBox);

        upBox = new EditBox(this.font, cx + 15, cy + 15, 85, 20,
                Component.literal("Monter"));
        upBox.setMaxLength(5);
        upBox.setFilter(s -> s.isEmpty() || s.matches("\\d+"));
        upBox.setValue(Integer.toString(defaultUp));
        addRenderableWidget(upBox);

        // Focus starts on the name so the player can type it straight away.
        this.setInitialFocus(nameBox);

        addRenderableWidget(Button.builder(Component.literal("Valider"), b -> confirm())
                .bounds(cx - 100, cy + 50, 95, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Annuler"), b -> onClose())
                .bounds(cx + 5, cy + 50, 95, 20).build());
    }

    private void confirm() {
        // Trimmed, so a name made only of spaces also arrives empty.
        String name = nameBox.getValue().trim();
        // With a default of 3, an empty down box sends 3 while "0" sends 0.
        int down = parseNonNegative(downBox.getValue(), defaultDown);
        int up = parseNonNegative(upBox.getValue(), defaultUp);
        PacketDistributor.sendToServer(new CreateClaimPayload(name, down, up));
        this.onClose();
    }

    /** Safely parse a non-negative int, falling back when empty or malformed. */
    private int parseNonNegative(String text, int fallback) {
        // Both Math.max calls keep the result at zero or more, even for a fallback passed in below
        // zero.
        try {
            return Math.max(0, Integer.parseInt(text));
        } catch (NumberFormatException ex) {
            return Math.max(0, fallback);
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        int cx = this.width / 2;
        int cy = this.height / 2;
        g.drawCenteredString(this.font, this.title, cx, cy - 70, 0xFFFFFF);
        g.drawCenteredString(this.font,
                Component.literal("§7" + columns + " colonnes sélectionnées — bloc de référence Y=" + referenceY),
                cx, cy - 55, 0xAAAAAA);
        g.drawString(this.font, Component.literal("Nom du terrain"),
                cx - 100, cy - 38, 0xA0A0A0);
        g.drawString(this.font, Component.literal("Descendre"),
                cx - 100, cy + 3, 0xA0A0A0);
        g.drawString(this.font, Component.literal("Monter"),
                cx + 15, cy + 3, 0xA0A0A0);
        // With reference Y 64, down 5 and up 10, this shows Y 59 → 74; a cleared box shows its
        // default instead.
        g.drawCenteredString(this.font,
                Component.literal("§8Hauteur protégée : Y "
                        + (referenceY - parseNonNegative(downBox.getValue(), defaultDown))
                        + " → "
                        + (referenceY + parseNonNegative(upBox.getValue(), defaultUp))),
                cx, cy + 78, 0x808080);
        g.drawCenteredString(this.font,
                Component.literal("§8(nom vide = votre pseudo)"), cx, cy + 91, 0x808080);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
