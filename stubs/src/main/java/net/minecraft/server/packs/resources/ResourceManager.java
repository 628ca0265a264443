// Stand-in for Minecraft's ResourceManager: opens assets/<namespace>/<path> from the classpath.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    public InputStream m_215595_(ResourceLocation name) throws IOException {
        InputStream in = ResourceManager.class.getClassLoader()
                .getResourceAsStream("assets/" + name.namespace() + "/" + name.path());
        if (in == null) throw new FileNotFoundException(name.toString());
        return in;
    }
}
