/*
 * Horizontal-facing block with a block entity that, when used by hand on the server, resolves its
 * linked region and opens a realtor menu for it. Placement turns the block's front toward the
 * player. The codec and state definition expose the single FACING property, and rendering uses the
 * regular block model. A use click fetches the block entity, checks that it holds a link, and
 * looks the region up in the server's RegionData. It then either sends a French error line or
 * opens the menu, with extra client data written by a RealtorMenu built at the same position.
 */
package com.example.estatemod.block;

import com.example.estatemod.blockentity.RealtorBlockEntity;
import com.example.estatemod.data.RegionData;
import com.example.estatemod.menu.RealtorMenu;
import com.example.estatemod.region.Region;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/** A realtor panel. Opens the agency menu for its linked region. */
public class RealtorBlock extends BaseEntityBlock {

    /**
     * Codec required by BaseEntityBlock; simpleCodec rebuilds the block from its Properties alone.
     */
    public static final MapCodec<RealtorBlock> CODEC = simpleCodec(RealtorBlock::new);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    public RealtorBlock(BlockBehaviour.Properties props) {
        super(props);
        // Default state faces north; getStateForPlacement replaces it whenever a player places the
        // block.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Opposite of the placer's horizontal facing, so the front faces the player: someone
        // looking south places a block facing north.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock would otherwise not draw the block's model; MODEL makes the block render
        // normally.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RealtorBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client returns SUCCESS straight away so the hand swings, and leaves the lookup and
        // menu to the server call.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // PASS when the block entity is missing or of another type, so the interaction can fall
        // through to other handling.
        if (!(level.getBlockEntity(pos) instanceof RealtorBlockEntity be)) {
            return InteractionResult.PASS;
        }
        // An unlinked panel informs the player and consumes the click so nothing else acts on it.
        if (be.getLinkedRegion() == null) {
            player.sendSystemMessage(Component.literal("§e[Immo] Ce panneau d'agence n'est lié à aucune propriété."));
            return InteractionResult.CONSUME;
        }
        // The cast relies on the client case having returned above, leaving only server-side
        // players here.
        RegionData data = RegionData.get(((ServerPlayer) player).serverLevel().getServer());
        Region region = data.byId(be.getLinkedRegion());
        // The stored link can name an id that the region data no longer holds; that case gets an
        // error instead of a menu.
        if (region == null) {
            player.sendSystemMessage(Component.literal("§c[Immo] La propriété liée n'existe plus."));
            return InteractionResult.CONSUME;
        }

        // The second argument writes the menu's extra data for the client; it builds a throwaway
        // RealtorMenu with window id 0 only to use its writeToBuffer.
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                // The region is captured by the anonymous class, so the title shows its name as it
                // was at click time.
                return Component.literal("Agence : " + region.name());
            }

            @Nullable
            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                // The server-side menu is keyed only by the block position, not by the region
                // found above.
                return new RealtorMenu(id, inv, pos);
            }
        }, buf -> new RealtorMenu(0, player.getInventory(), pos).writeToBuffer(buf));
        return InteractionResult.CONSUME;
    }
}
