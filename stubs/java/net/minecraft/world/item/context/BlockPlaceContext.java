// Stand-in for Minecraft's BlockPlaceContext: where a block item places its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.getPlayer(), ctx.getHand(), new net.minecraft.world.phys.BlockHitResult(null, ctx.getClickedFace(), ctx.getClickedPos(), false));
        // Only air counts as replaceable here, while Minecraft asks the clicked state, passing
        // this context.
        this.replaceClicked = ctx.getLevel().getBlockState(ctx.getClickedPos()).canBeReplaced();
    }

    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? super.getClickedPos() : super.getClickedPos().relative(getClickedFace());
    }
}
