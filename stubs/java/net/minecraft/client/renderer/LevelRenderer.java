// Stand-in for Minecraft's LevelRenderer: renderLineBox records the box, moved by the pose, in the buffer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class LevelRenderer {
    public static void renderLineBox(PoseStack pose, VertexConsumer buffer,
                                     double x1, double y1, double z1, double x2, double y2, double z2,
                                     float red, float green, float blue, float alpha) {
        double[] t = pose.translation();
        buffer.lineBoxes.add(new double[] {x1 + t[0], y1 + t[1], z1 + t[2], x2 + t[0], y2 + t[1], z2 + t[2],
                red, green, blue, alpha});
    }
}
