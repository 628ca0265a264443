// Stand-in for Minecraft's TextureManager.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * The textures by name, in one map; a texture asked for and not yet known is loaded from its file. The
 * frame notes each texture drawn with.
 */
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
    private final ResourceManager resources;

    public TextureManager(ResourceManager resources) { this.resources = resources; }

    public void m_118495_(ResourceLocation name, AbstractTexture texture) {
        AbstractTexture old = byPath.put(name, texture);
        if (old != null && old != texture) old.close();
    }

    public void m_118513_(ResourceLocation name) {
        AbstractTexture old = byPath.remove(name);
        if (old != null) old.close();
    }

    public AbstractTexture m_118506_(ResourceLocation name) {
        AbstractTexture texture = byPath.computeIfAbsent(name, n -> {
            SimpleTexture loaded = new SimpleTexture(n);
            try {
                loaded.m_6704_(resources);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return loaded;
        });
        Minecraft.m_91087_().frame().textures.put(name, texture.toString());
        return texture;
    }
}
