// Stand-in for Minecraft's BlockItem: places its block on the clicked face (EntityPlaceEvent first).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        BlockPlaceContext place = new BlockPlaceContext(ctx);
        Level level = ctx.getLevel();
        BlockPos pos = place.getClickedPos();
        if (!level.getBlockState(pos).canBeReplaced()) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(place);
        if (state == null) return InteractionResult.FAIL;
        ICancellableEvent event = NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, ctx.getPlayer()));
        if (event.isCanceled()) return InteractionResult.FAIL;
        // Sets the block without shrinking the held stack, unlike Minecraft, which uses up one
        // item outside creative mode.
        level.setBlock(pos, state, Block.UPDATE_ALL);
        return InteractionResult.SUCCESS;
    }
}
