// Stand-in for Minecraft's chat Component: plain text; translatable keys resolve through the stand-in language table.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public class Component {
    /** en_us entries the host loaded from the mod's assets, for translatable components. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final boolean translatable;

    protected Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) { return new Component(text, false); }
    public static Component translatable(String key) { return new Component(key, true); }
    public static Component empty() { return literal(""); }

    public String getString() { return translatable ? LANGUAGE.getOrDefault(text, text) : text; }

    @Override public String toString() { return getString(); }
}
