// Stand-in for Minecraft's AbstractWidget: bounds, a message, active; rendering records it in the GuiGraphics.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x, y, width, height;
    private Component message;
    public boolean active = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }

    public void setMessage(Component message) { this.message = message; }

    /**
     * Only records the widget in the list; Minecraft's widget draws itself instead.
     */
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawn.add(this);
    }
}
