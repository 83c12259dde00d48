// Stand-in for DataFixerUpper's MapCodec: the mod only names the type (a block's codec); it holds the factory.
package com.mojang.serialization;

import java.util.function.Function;

public class MapCodec<A> {
    private final Function<?, A> factory;

    public MapCodec(Function<?, A> factory) {
        this.factory = factory;
    }

    public Function<?, A> factory() { return factory; }
}
