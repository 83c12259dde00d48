// Stand-in for Minecraft's ContainerLevelAccess.
package net.minecraft.world.inventory;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess {
    <T> T evaluate(BiFunction<Level, BlockPos, T> getter, T defaultValue);

    static ContainerLevelAccess create(Level level, BlockPos pos) {
        return new ContainerLevelAccess() {
            @Override
            public <T> T evaluate(BiFunction<Level, BlockPos, T> getter, T defaultValue) {
                // Unlike Minecraft, where a null getter result throws, this stub returns
                // defaultValue.
                T v = getter.apply(level, pos);
                return v == null ? defaultValue : v;
            }
        };
    }
}
