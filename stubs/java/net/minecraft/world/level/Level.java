// Stand-in for Minecraft's Level: a flat world (stone below Y=64, air above) plus the blocks set since.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    @Override
    public boolean isClientSide() { return isClientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    @Override
    public abstract BlockState getBlockState(BlockPos pos);

    public abstract boolean setBlock(BlockPos pos, BlockState state, int flags);

    public abstract BlockEntity getBlockEntity(BlockPos pos);

    public abstract long getGameTime();

    /**
     * Always null here, unlike a server-side Minecraft level, which returns its server.
     */
    public MinecraftServer getServer() { return null; }

    /**
     * Fixed at -64, while Minecraft takes it from the dimension type.
     */
    public int getMinBuildHeight() { return -64; }

    public int getMaxBuildHeight() { return 320; }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Called by BlockEntity.setChanged. */
    public void blockEntityChanged(BlockPos pos) {
    }
}
