// Stand-in for Minecraft's GuiGraphics: records the texts and widgets drawn, in order, for the host's screen print.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    /** Each text drawn (a Component) and each widget rendered (an AbstractWidget). */
    public final List<Object> drawn = new ArrayList<>();

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add(text);
        return x;
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x, y, color, true);
    }

    /** Filled rectangles are not recorded: the console shows text and widgets only. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
    }
}
