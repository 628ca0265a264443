// Stand-in for Mojang's VertexFormat: the byte size of one vertex.
package com.mojang.blaze3d.vertex;

public record VertexFormat(int m_86020_) {
    public enum Mode { LINES, TRIANGLES, QUADS }
}
