// Stand-in for Minecraft's ClientLevel: the client's view of the server's world (same process).
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel source;

    public ClientLevel(ServerLevel source) {
        super(source.dimension(), true);
        this.source = source;
    }

    @Override public BlockState getBlockState(BlockPos pos) { return source.getBlockState(pos); }
    /**
     * Ignores the change and returns false; Minecraft's client level stores the block locally.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return false; }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return source.getBlockEntity(pos); }
    @Override public long getGameTime() { return source.getGameTime(); }
}
