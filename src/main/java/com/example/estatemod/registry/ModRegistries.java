/*
 * Declares the mod's deferred registers under the estatemod namespace and the entries they create:
 * the realtor block, its block item, the surveyor wand, the realtor block entity type and menu
 * type, and a creative tab listing both items. Each entry is a supplier that NeoForge runs during
 * registration, so the .get() calls inside them resolve only then. register must attach all five
 * registers to the mod event bus before registration begins, or none of these entries exist.
 */
package com.example.estatemod.registry;

import com.example.estatemod.block.RealtorBlock;
import com.example.estatemod.blockentity.RealtorBlockEntity;
import com.example.estatemod.item.SurveyorWandItem;
import com.example.estatemod.menu.RealtorMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRegistries {
    private ModRegistries() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("estatemod");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("estatemod");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "estatemod");
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "estatemod");
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "estatemod");

    /**
     * noOcclusion keeps the renderer from culling neighbouring faces that sit behind this block.
     */
    public static final DeferredBlock<RealtorBlock> REALTOR_BLOCK = BLOCKS.register("realtor",
            () -> new RealtorBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(2.0f)
                    .noOcclusion()));

    /**
     * Sharing the id realtor with the block gives the item the id estatemod:realtor; the same id
     * in the block entity and menu registries does not clash because each registry keeps its own
     * set of ids.
     */
    public static final DeferredItem<BlockItem> REALTOR_ITEM = ITEMS.register("realtor",
            () -> new BlockItem(REALTOR_BLOCK.get(), new Item.Properties()));

    public static final DeferredItem<SurveyorWandItem> SURVEYOR_WAND = ITEMS.register("surveyor_wand",
            () -> new SurveyorWandItem(new Item.Properties().stacksTo(1)));

    /**
     * The type accepts only REALTOR_BLOCK as a host block, and build(null) supplies no data-fixer
     * type.
     */
    public static final Supplier<BlockEntityType<RealtorBlockEntity>> REALTOR_BE = BLOCK_ENTITIES.register(
            "realtor", () -> BlockEntityType.Builder.of(RealtorBlockEntity::new, REALTOR_BLOCK.get()).build(null));

    /**
     * IMenuTypeExtension.create lets the client-side factory receive the extra data buffer the
     * server writes when it opens the menu.
     */
    public static final Supplier<MenuType<RealtorMenu>> REALTOR_MENU = MENUS.register(
            "realtor", () -> IMenuTypeExtension.create(RealtorMenu::new));

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB =
            CREATIVE_TABS.register("estatemod", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.estatemod"))
                    .icon(() -> new ItemStack(REALTOR_ITEM.get()))
                    .displayItems((params, output) -> {
                        output.accept(REALTOR_ITEM.get());
                        output.accept(SURVEYOR_WAND.get());
                    })
                    .build());

    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        MENUS.register(bus);
        CREATIVE_TABS.register(bus);
    }
}
