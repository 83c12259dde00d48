// Stand-in for Minecraft's SignText: four lines and the glow flag.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

public class SignText {
    private final Component[] messages;
    private final boolean glowing;

    public SignText() {
        this(new Component[] {Component.empty(), Component.empty(), Component.empty(), Component.empty()}, false);
    }

    private SignText(Component[] messages, boolean glowing) {
        this.messages = messages;
        this.glowing = glowing;
    }

    public SignText setMessage(int line, Component text) {
        Component[] copy = messages.clone();
        copy[line] = text;
        return new SignText(copy, glowing);
    }

    /**
     * Ignores the filtered flag, unlike Minecraft, which then returns the filtered line.
     */
    public Component getMessage(int line, boolean filtered) { return messages[line]; }

    public SignText setHasGlowingText(boolean glowing) { return new SignText(messages, glowing); }

    public boolean hasGlowingText() { return glowing; }
}
