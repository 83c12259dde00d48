/*
 * Client-only mod-bus subscriber that binds the realtor menu type to RealtorScreen, so the screen
 * appears when the server opens that menu, and logs when client setup finishes.
 */
package com.example.estatemod.client;

import com.example.estatemod.EstateMod;
import com.example.estatemod.client.screen.RealtorScreen;
import com.example.estatemod.registry.ModRegistries;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/** Client-only setup: menu screen registration. */
@EventBusSubscriber(modid = EstateMod.MODID, value = Dist.CLIENT)
public final class ClientSetup {

    private ClientSetup() {
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // The menu type's deferred holder is resolved with get() during this event, after
        // registration has filled it.
        event.register(ModRegistries.REALTOR_MENU.get(),
                (menu, inventory, title) -> new RealtorScreen(menu, inventory, title));
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        EstateMod.LOGGER.info("[EstateMod] Client setup complete.");
    }
}
