package com.example.estatemod.util;

import com.example.estatemod.region.Region;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Place et met à jour les panneaux des régions.
 * Le texte affiche le nom de la région et l'état des portes (OUVERT / FERMÉ).
 */
public final class SignManager {
    private SignManager() { }

    /**
     * Plante un nouveau panneau mural dans le monde. Retourne true si succès.
     */
    public static boolean placeSign(Level level, BlockPos pos, Direction facing, Region region) {
        if (facing.getAxis().isVertical()) return false;
        if (!level.getBlockState(pos).canBeReplaced()) return false;
        BlockState signState = Blocks.OAK_WALL_SIGN.defaultBlockState()
                .setValue(WallSignBlock.FACING, facing);
        level.setBlock(pos, signState, Block.UPDATE_ALL);
        if (level.getBlockEntity(pos) instanceof SignBlockEntity sign) {
            writeText(level, sign, region);
            return true;
        }
        return false;
    }

    /** Écrit le texte du panneau selon l'état courant de la région. */
    public static void writeText(Level level, SignBlockEntity sign, Region region) {
        boolean open = region.doorsOpen();
        SignText text = new SignText()
                .setMessage(0, Component.literal(trim(region.name())))
                .setMessage(1, Component.literal(""))
                .setMessage(2, Component.literal(open ? "OUVERT" : "FERMÉ"))
                .setMessage(3, Component.literal(""))
                .setHasGlowingText(true);
        sign.setText(text, true);
        sign.setText(text, false);
        sign.setChanged();
        level.sendBlockUpdated(sign.getBlockPos(), sign.getBlockState(), sign.getBlockState(), Block.UPDATE_ALL);
    }

    /** Tente de mettre à jour le panneau si la BlockEntity est encore présente. */
    public static void refresh(Level level, BlockPos pos, Region region) {
        if (level.getBlockEntity(pos) instanceof SignBlockEntity sign) {
            writeText(level, sign, region);
        }
    }

    private static String trim(String s) {
        if (s == null) return "";
        return s.length() > 15 ? s.substring(0, 15) : s;
    }
}
