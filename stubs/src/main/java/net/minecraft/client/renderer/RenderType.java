// Stand-in for Minecraft's RenderType: a render state with its texture; setting it up is not simulated.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110452_(ResourceLocation texture) { return new RenderType("entity", texture); }

    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity", texture); }

    public void m_110185_() {}

    public void m_110188_() {}
}
