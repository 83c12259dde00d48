// Stand-in for Minecraft's StateDefinition: the properties a block declares.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final BlockState any;

    private StateDefinition(BlockState any) {
        this.any = any;
    }

    @SuppressWarnings("unchecked")
    public S any() { return (S) any; }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... props) {
            properties.addAll(List.of(props));
            return this;
        }

        public StateDefinition<O, S> create() {
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            // Each property is mapped to null and only one state is built, while Minecraft builds
            // a state for every combination of property values.
            for (Property<?> p : properties) values.put(p, null);
            return new StateDefinition<>(new BlockState((Block) owner, values));
        }
    }
}
