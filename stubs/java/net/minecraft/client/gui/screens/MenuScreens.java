// Stand-in for Minecraft's MenuScreens: the screen factory registered for each menu type; the host opens menus through it.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import standin.Host;

public class MenuScreens {
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }

    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        SCREENS.put(type, constructor);
    }

    /** Forgets the registrations (the host starts afresh). */
    public static void reset() { SCREENS.clear(); }

    /** The ids of the menu types that have a screen (the host's load summary). */
    public static java.util.List<String> registeredTypes() {
        return SCREENS.keySet().stream()
                .map(t -> String.valueOf(net.minecraft.core.registries.BuiltInRegistries.MENU.getKey(t))).toList();
    }

    /** Builds the screen registered for the menu's type and opens it on the current client. */
    public static void open(AbstractContainerMenu menu, Inventory inventory, Component title) {
        Minecraft minecraft = Minecraft.getInstance();
        ScreenConstructor<?, ?> constructor = SCREENS.get(menu.getType());
        if (constructor == null) {
            Host.out.println("[screen " + minecraft.player.getName().getString()
                    + "] no screen registered for this menu type");
            return;
        }
        minecraft.setScreen(create(constructor, menu, inventory, title));
    }

    @SuppressWarnings("unchecked")
    private static <M extends AbstractContainerMenu> Screen create(ScreenConstructor<M, ?> constructor,
            AbstractContainerMenu menu, Inventory inventory, Component title) {
        return constructor.create((M) menu, inventory, title);
    }
}
