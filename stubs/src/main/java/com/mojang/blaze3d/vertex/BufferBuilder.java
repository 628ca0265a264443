// Stand-in for Mojang's BufferBuilder: collects vertices between begin and end; here it counts them.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    public record RenderedBuffer(int vertexCount) {}

    private int vertices = -1;

    /**
     * Capacity is ignored, and vertices are only counted, never stored.
     */
    public BufferBuilder(int capacity) {}

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { vertices = 0; }

    @Override
    public void m_5752_() {
        if (vertices < 0) throw new IllegalStateException("Not building!");
        vertices++;
    }

    public RenderedBuffer m_231175_() {
        if (vertices < 0) throw new IllegalStateException("Not building!");
        RenderedBuffer done = new RenderedBuffer(vertices);
        vertices = -1;
        return done;
    }
}
