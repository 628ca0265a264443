// Stand-in for Mojang's VertexBuffer: an uploaded mesh; drawing it counts its vertices into the frame.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;

public class VertexBuffer implements AutoCloseable {
    public enum Usage { STATIC, DYNAMIC }

    private int vertices;

    public VertexBuffer(Usage usage) {}

    public void m_85921_() {}

    public static void m_85931_() {}

    public void m_231221_(BufferBuilder.RenderedBuffer buffer) { vertices = buffer.vertexCount(); }

    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
        Minecraft.m_91087_().frame().count(vertices);
    }

    @Override
    public void close() { vertices = 0; }
}
