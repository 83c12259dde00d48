// Stand-in for Blaze3D's PoseStack: a stack of translations (all the mod applies).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<double[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new double[3]);
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(double x, double y, double z) {
        double[] t = poses.peek();
        t[0] += x;
        t[1] += y;
        t[2] += z;
    }

    /** The current translation {x, y, z}. */
    public double[] translation() { return poses.peek().clone(); }
}
