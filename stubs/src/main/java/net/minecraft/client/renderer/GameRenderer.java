// Stand-in for Minecraft's GameRenderer: the entity shader.
package net.minecraft.client.renderer;

public final class GameRenderer {
    private static final ShaderInstance ENTITY = new ShaderInstance("rendertype_entity");

    private GameRenderer() {}

    public static ShaderInstance m_172664_() { return ENTITY; }
}
