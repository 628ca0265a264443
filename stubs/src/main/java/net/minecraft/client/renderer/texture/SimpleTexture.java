// Stand-in for Minecraft's SimpleTexture: a PNG loaded through the resource manager; loading fails when it is missing.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.InputStream;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class SimpleTexture extends AbstractTexture {
    private final ResourceLocation location;
    private NativeImage image;

    public SimpleTexture(ResourceLocation location) { this.location = location; }

    public void m_6704_(ResourceManager resources) throws IOException {
        try (InputStream in = resources.m_215595_(location)) {
            image = NativeImage.m_85058_(in);
        }
    }

    @Override
    public String toString() { return "SimpleTexture " + location + (image == null ? " (not loaded)" : ""); }
}
