// Stand-in for Minecraft's Blocks: the few vanilla blocks the flat world and the mod use; any other id is a plain block.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of()));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(BlockBehaviour.Properties.of()));
    public static final Block OAK_WALL_SIGN = register("oak_wall_sign", new WallSignBlock(BlockBehaviour.Properties.of()));

    private static Block register(String path, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(path), block);
    }

    /** The block of that id, a new plain block (with its item) when unknown. */
    public static Block byId(ResourceLocation id) {
        Block b = BuiltInRegistries.BLOCK.get(id);
        if (b == null) b = BuiltInRegistries.BLOCK.register(id, new Block(BlockBehaviour.Properties.of()));
        if (b != AIR && BuiltInRegistries.ITEM.get(id) == null) {
            BuiltInRegistries.ITEM.register(id, new BlockItem(b, new Item.Properties()));
        }
        return b;
    }
}
