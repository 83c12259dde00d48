// Stand-in for Minecraft's block-state Property.
package net.minecraft.world.level.block.state.properties;

import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    /** The value written under that name, as saved with a block state. */
    public abstract Optional<T> getValue(String value);
}
