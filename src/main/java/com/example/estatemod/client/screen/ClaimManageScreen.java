/*
 * Client GUI for managing a claim, built from the snapshot of claim state carried by an
 * OpenManageScreenPayload. Each button sends a ManageActionPayload with the region id, an action
 * string, and one string, one number and one boolean argument. Flag and lock toggles flip local
 * copies of the payload's booleans so their labels change at once, without waiting for a reply.
 * The lock column and its heading appear only when the payload marks the viewer as an admin. A
 * delete request also closes the screen immediately.
 */
package com.example.estatemod.client.screen;

import com.example.estatemod.network.ManageActionPayload;
import com.example.estatemod.network.OpenManageScreenPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/** Manage an owned claim: rename, list/unlist, flags, and (admins) locks. */
public class ClaimManageScreen extends Screen {

    /**
     * Snapshot received when the screen opened; nothing refreshes it, so the name, prices, status
     * and admin flag stay as they were sent.
     */
    private final OpenManageScreenPayload state;
    private EditBox nameBox;
    private EditBox priceBox;
    private EditBox rentBox;

    /**
     * Local copies of the payload's flags, changed by the toggle buttons and read for their
     * labels.
     */
    private boolean pvp, interact, build, explosions;
    private boolean lResell, lRelet, lFlags, lPvp, lRename, lDelete;

    public ClaimManageScreen(OpenManageScreenPayload state) {
        super(Component.literal("Gérer : " + state.name()));
        this.state = state;
        this.pvp = state.pvp();
        this.interact = state.tenantCanInteract();
        this.build = state.tenantCanBuild();
        this.explosions = state.protectFromExplosions();
        this.lResell = state.lockResell();
        this.lRelet = state.lockRelet();
        this.lFlags = state.lockEditFlags();
        this.lPvp = state.lockEditPvp();
        this.lRename = state.lockRename();
        this.lDelete = state.lockDelete();
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        // Layout anchor 90 px above centre; render() recomputes the same value so its text lines
        // up with these widgets.
        int top = this.height / 2 - 90;

        nameBox = new EditBox(this.font, cx - 100, top + 12, 200, 18, Component.literal("Nom"));
        nameBox.setMaxLength(32);
        nameBox.setValue(state.name());
        addRenderableWidget(nameBox);
        // Sends the box text exactly as typed, untrimmed; whether a name is accepted is left to
        // the server.
        addRenderableWidget(Button.builder(Component.literal("Renommer"),
                b -> send("rename", nameBox.getValue(), 0, false))
                .bounds(cx - 100, top + 32, 200, 18).build());

        priceBox = new EditBox(this.font, cx - 100, top + 60, 120, 18, Component.literal("Prix"));
        // The cast to long drops the fraction, so a price of 12.75 shows as 12, and 12 is what
        // gets resent unless the player edits it.
        priceBox.setValue(String.valueOf((long) state.salePrice()));
        addRenderableWidget(priceBox);
        // The price travels in the number argument; parse turns unreadable input into 0.
        addRenderableWidget(Button.builder(Component.literal("Vendre"),
                b -> send("sell", "", parse(priceBox.getValue()), false))
                .bounds(cx + 25, top + 60, 75, 18).build());

        rentBox = new EditBox(this.font, cx - 100, top + 82, 120, 18, Component.literal("Loyer"));
        rentBox.setValue(String.valueOf((long) state.rentAmount()));
        addRenderableWidget(rentBox);
        addRenderableWidget(Button.builder(Component.literal("Louer"),
                b -> send("rent", "", parse(rentBox.getValue()), false))
                .bounds(cx + 25, top + 82, 75, 18).build());

        // Unlist carries nothing beyond the region id; its other arguments are empty defaults.
        addRenderableWidget(Button.builder(Component.literal("Retirer l'annonce"),
                b -> send("unlist", "", 0, false)).bounds(cx - 100, top + 104, 200, 18).build());

        // The last argument is the flag's wire name, kept separate from the on-screen label.
        addRenderableWidget(flagButton("PvP", cx - 100, top + 128, () -> pvp, v -> pvp = v, "pvp"));
        addRenderableWidget(flagButton("Interaction locataire", cx + 2, top + 128,
                () -> interact, v -> interact = v, "interact"));
        addRenderableWidget(flagButton("Construction locataire", cx - 100, top + 150,
                () -> build, v -> build = v, "build"));
        addRenderableWidget(flagButton("Anti-explosions", cx + 2, top + 150,
                () -> explosions, v -> explosions = v, "explosions"));

        addRenderableWidget(Button.builder(Component.literal("§cSupprimer"),
                b -> send("delete", "", 0, false)).bounds(cx - 100, top + 176, 95, 18).build());
        addRenderableWidget(Button.builder(Component.literal("Fermer"),
                b -> onClose()).bounds(cx + 5, top + 176, 95, 18).build());

        // Admin column: per-action locks
        if (state.viewerIsAdmin()) {
            // The lock column starts 110 px right of centre, just past the main column, which ends
            // at cx + 100.
            int ax = cx + 110;
            addRenderableWidget(lockButton("Revente", ax, top + 12, () -> lResell, v -> lResell = v, "resell"));
            addRenderableWidget(lockButton("Re-location", ax, top + 34, () -> lRelet, v -> lRelet = v, "relet"));
            addRenderableWidget(lockButton("Modif. flags", ax, top + 56, () -> lFlags, v -> lFlags = v, "editflags"));
            addRenderableWidget(lockButton("Modif. PvP", ax, top + 78, () -> lPvp, v -> lPvp = v, "editpvp"));
            addRenderableWidget(lockButton("Renommer", ax, top + 100, () -> lRename, v -> lRename = v, "rename"));
            // These lock ids travel in the string argument of a "lock" action, so "rename" and
            // "delete" here do not trigger the rename or delete actions.
            addRenderableWidget(lockButton("Suppression", ax, top + 122, () -> lDelete, v -> lDelete = v, "delete"));
        }
    }

    /** Admin action-lock toggle. */
    private Button lockButton(String label, int x, int y,
                              BoolGetter cur, BoolSetter set, String function) {
        // Same optimistic toggle as flagButton, but sent as action "lock" with the function id as
        // string and the new locked state as boolean.
        return Button.builder(lockLabel(label, cur.get()), b -> {
            boolean nv = !cur.get();
            set.set(nv);
            b.setMessage(lockLabel(label, nv));
            send("lock", function, 0, nv);
        }).bounds(x, y, 110, 18).build();
    }

    private Component lockLabel(String label, boolean locked) {
        return Component.literal(label + " : " + (locked ? "§cVERR." : "§aLibre"));
    }

    /** Getter/setter pair over a boolean field. */
    private interface BoolGetter {
        boolean get();
    }

    private interface BoolSetter {
        void set(boolean v);
    }

    /** Optimistic toggle: flips the local field for instant feedback, then sends the new value to the server. */
    private Button flagButton(String label, int x, int y, BoolGetter cur, BoolSetter set, String flag) {
        return Button.builder(flagLabel(label, cur.get()), b -> {
            // Reads the field at click time rather than a captured value, so repeated clicks
            // alternate true, false, true.
            boolean nv = !cur.get();
            set.set(nv);
            b.setMessage(flagLabel(label, nv));
            send("flag", flag, 0, nv);
        }).bounds(x, y, 98, 18).build();
    }

    private Component flagLabel(String label, boolean value) {
        return Component.literal(label + ": " + (value ? "§aON" : "§cOFF"));
    }

    private double parse(String s) {
        try {
            // Negative input clamps to 0 and non-numbers hit the catch: "-5" gives 0, " 250 "
            // gives 250.0, "abc" gives 0.
            return Math.max(0, Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Nothing waits for a server answer, so the screen keeps showing its local values whatever the
     * server does with the request.
     */
    private void send(String action, String s, double d, boolean b) {
        PacketDistributor.sendToServer(
                new ManageActionPayload(state.regionId(), action, s, d, b));
        // Only delete closes the screen; every other action leaves it open for further edits.
        if (action.equals("delete")) {
            onClose();
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        int cx = this.width / 2;
        int top = this.height / 2 - 90;
        // Title and status sit above the anchor, in space left free by the widgets.
        g.drawCenteredString(this.font, this.title, cx, top - 14, 0xFFFFFF);
        g.drawString(this.font, Component.literal("§7Statut : " + state.status()),
                cx - 100, top - 2, 0xAAAAAA, false);
        if (state.viewerIsAdmin()) {
            g.drawString(this.font, Component.literal("§b§lVerrous (admin)"),
                    cx + 110, top - 2, 0x55FFFF, false);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
