// Stand-in for Minecraft's Font: screens only pass it along; the recording GuiGraphics needs no glyphs.
package net.minecraft.client.gui;

public class Font {
}
