// Stand-in for Minecraft's MultiBufferSource: one buffer per render type; ended batches count as drawn this frame.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer> buffers = new LinkedHashMap<>();
        private final List<double[]> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new VertexConsumer());
        }

        public void endBatch(RenderType type) {
            VertexConsumer buffer = buffers.get(type);
            if (buffer != null) {
                drawn.addAll(buffer.lineBoxes);
                buffer.lineBoxes.clear();
            }
        }

        /** For the host: ends every batch and returns (and forgets) the boxes drawn this frame, camera-relative. */
        public List<double[]> endFrame() {
            for (RenderType type : buffers.keySet()) endBatch(type);
            List<double[]> frame = new ArrayList<>(drawn);
            drawn.clear();
            return frame;
        }
    }
}
