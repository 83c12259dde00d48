/*
 * Client handlers for three server payloads, each deferring its work with enqueueWork so that
 * screens and renderer state change on the client main thread rather than the network thread. Two
 * of them open screens built from the payload's fields. The third hands selection markers and the
 * just-removed data to SelectionRenderer.
 */
package com.example.estatemod.client;

import com.example.estatemod.client.screen.ClaimManageScreen;
import com.example.estatemod.client.screen.ClaimNameScreen;
import com.example.estatemod.network.OpenManageScreenPayload;
import com.example.estatemod.network.OpenNameScreenPayload;
import com.example.estatemod.network.SelectionSyncPayload;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Dispatches server→client payloads on the client thread. */
public final class ClientNetworkHandler {

    private ClientNetworkHandler() {
    }

    public static void handleOpenNameScreen(OpenNameScreenPayload payload, IPayloadContext ctx) {
        // The payload fields map in order onto ClaimNameScreen's constructor, which clamps the
        // down and up defaults to zero or more.
        ctx.enqueueWork(() -> Minecraft.getInstance().setScreen(new ClaimNameScreen(
                payload.columns(), payload.defaultName(), payload.referenceY(),
                payload.defaultDown(), payload.defaultUp())));
    }

    public static void handleOpenManageScreen(OpenManageScreenPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> Minecraft.getInstance().setScreen(new ClaimManageScreen(payload)));
    }

    public static void handleSelectionSync(SelectionSyncPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> SelectionRenderer.setSelection(payload.markers(), payload.justRemoved()));
    }
}
