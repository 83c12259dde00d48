// Stand-in for Minecraft's MultiPlayerGameMode: menu button clicks go to the host, which passes them to the server.
package net.minecraft.client.multiplayer;

import java.util.function.BiConsumer;

public class MultiPlayerGameMode {
    private final BiConsumer<Integer, Integer> buttonClicks;

    public MultiPlayerGameMode(BiConsumer<Integer, Integer> buttonClicks) {
        this.buttonClicks = buttonClicks;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        buttonClicks.accept(containerId, buttonId);
    }
}
