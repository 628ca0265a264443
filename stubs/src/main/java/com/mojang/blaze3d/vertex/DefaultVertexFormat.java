// Stand-in for Mojang's DefaultVertexFormat: the entity format (position, colour, uv, overlay, light, normal).
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat f_85812_ = new VertexFormat(36);

    private DefaultVertexFormat() {}
}
