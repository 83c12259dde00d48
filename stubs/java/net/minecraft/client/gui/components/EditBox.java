// Stand-in for Minecraft's EditBox: a text value kept within its max length and accepted only through its filter.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) value = value.substring(0, maxLength);
    }

    /** Cut to the max length, then taken only when the filter accepts it. */
    public void setValue(String text) {
        String cut = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (filter.test(cut)) value = cut;
    }

    public String getValue() { return value; }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }

    public void setHint(Component hint) { this.hint = hint; }

    public Component getHint() { return hint; }

    /** The console sets values directly, so no box holds key focus and no key reaches one. */
    public boolean canConsumeInput() { return false; }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }
}
