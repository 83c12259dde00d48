/*
 * Keeps the latest list of marked block positions on the client and draws a one-block green wire
 * box around each one. setSelection swaps in the shared list. The render handler reads that list
 * at the after-translucent stage and does nothing while it is empty.
 */
package com.example.estatemod.client;

import com.example.estatemod.EstateMod;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/** Dessine la sélection de la baguette synchronisée par le serveur : chaque colonne marquée, en vert. */
@EventBusSubscriber(modid = EstateMod.MODID, value = Dist.CLIENT)
public final class SelectionRenderer {

    private static List<BlockPos> markers = List.of();

    private SelectionRenderer() {
    }

    public static void setSelection(List<BlockPos> newMarkers, @Nullable BlockPos justRemoved) {
        // List.copyOf gives an unmodifiable copy, so later changes to the caller's list do not
        // reach what is drawn.
        markers = List.copyOf(newMarkers);
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (markers.isEmpty()) return;

        Vec3 cam = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());

        pose.pushPose();
        // Shifts world coordinates by the camera position: a box at block x 10 with the camera at
        // x 10.5 is drawn from -0.5 to 0.5. popPose then restores the stack for later renderers.
        pose.translate(-cam.x, -cam.y, -cam.z);
        for (BlockPos pos : markers) {
            LevelRenderer.renderLineBox(pose, lines, pos.getX(), pos.getY(), pos.getZ(),
                    pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1, 0.0F, 1.0F, 0.0F, 1.0F);
        }
        pose.popPose();
        // Flushes the line batch at once, so the boxes are drawn during this stage.
        buffers.endBatch(RenderType.lines());
    }
}
