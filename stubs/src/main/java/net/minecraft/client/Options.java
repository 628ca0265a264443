// Stand-in for Minecraft's Options: hide-GUI and the key mappings mods register.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public boolean f_92062_;
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public KeyMapping keyMapping(String name) {
        for (KeyMapping key : keyMappings) if (key.m_90860_().equals(name)) return key;
        throw new IllegalArgumentException("No key mapping " + name);
    }
}
