// Stand-in for Blaze3D's VertexConsumer: collects the line boxes drawn into it until its batch is ended.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class VertexConsumer {
    /** Each box as {x1, y1, z1, x2, y2, z2, r, g, b, a}, already moved by the pose. */
    public final List<double[]> lineBoxes = new ArrayList<>();
}
