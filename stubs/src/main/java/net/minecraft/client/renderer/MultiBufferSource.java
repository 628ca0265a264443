// Stand-in for Minecraft's MultiBufferSource.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;

/**
 * A vertex consumer per render type; the frame's one counts each vertex for whatever is being drawn.
 */
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Minecraft.Frame frame;

        public BufferSource(Minecraft.Frame frame) { this.frame = frame; }

        @Override
        public VertexConsumer m_6299_(RenderType type) { return () -> frame.count(1); }

        /** Draws what was batched; the counts are already taken. */
        public void m_109911_() {}
    }
}
