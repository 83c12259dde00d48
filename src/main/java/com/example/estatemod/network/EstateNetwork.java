/*
 * Registers every estatemod payload when NeoForge fires the payload-handler event. Each type is
 * paired with its codec, its direction and its handler. Client-bound payloads go to
 * ClientNetworkHandler, and server-bound ones go to ServerNetworkHandler. All registrations share
 * one version string, so a codec change must be made on both sides together.
 */
package com.example.estatemod.network;

import com.example.estatemod.client.ClientNetworkHandler;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Enregistre les payloads réseau. */
@EventBusSubscriber(modid = "estatemod")
public final class EstateNetwork
{
    private EstateNetwork()
    {
    }

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event)
    {
        // Every payload below is registered under this version string, so client and server must
        // agree on it.
        final PayloadRegistrar registrar = event.registrar("1");

        registrar.playToClient(OpenNameScreenPayload.TYPE, OpenNameScreenPayload.STREAM_CODEC,
            (payload, context) ->
            {
                // The dist check means ClientNetworkHandler is only called when running on a
                // client distribution. On a dedicated server this handler does nothing.
                if (FMLEnvironment.dist.isClient())
                {
                    ClientNetworkHandler.handleOpenNameScreen(payload, context);
                }
            });

        // Creation requests arrive on the server and go straight to handleCreateClaim, which moves
        // its own work onto the server thread.
        registrar.playToServer(CreateClaimPayload.TYPE, CreateClaimPayload.STREAM_CODEC, ServerNetworkHandler::handleCreateClaim);

        registrar.playToClient(OpenManageScreenPayload.TYPE, OpenManageScreenPayload.STREAM_CODEC,
            (payload, context) ->
            {
                if (FMLEnvironment.dist.isClient()) ClientNetworkHandler.handleOpenManageScreen(payload, context);
            });

        registrar.playToServer(ManageActionPayload.TYPE, ManageActionPayload.STREAM_CODEC, ServerNetworkHandler::handleManageAction);

        registrar.playToClient(SelectionSyncPayload.TYPE, SelectionSyncPayload.STREAM_CODEC,
            (payload, context) ->
            {
                if (FMLEnvironment.dist.isClient()) ClientNetworkHandler.handleSelectionSync(payload, context);
            });
    }
}
