// Stand-in for Minecraft's GameRules: boolean rules, all on unless set.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key<Boolean> f_46132_ = new Key<>("mobGriefing");

    public record Key<T>(String id) {}

    private final Map<Key<Boolean>, Boolean> values = new HashMap<>();

    public boolean m_46207_(Key<Boolean> key) { return values.getOrDefault(key, true); }

    public void set(Key<Boolean> key, boolean value) { values.put(key, value); }
}
