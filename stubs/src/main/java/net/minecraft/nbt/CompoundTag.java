// Stand-in for Minecraft's CompoundTag: named values; a missing key reads as 0, false or empty.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds plain Java values, not tags: a boolean becomes an int and a UUID stays a UUID, where
 * Minecraft stores a byte and a four-int array, so m_128403_ sees only values put by m_128362_.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    @Override public byte m_7060_() { return 10; }

    public void m_128365_(String key, Tag tag) { values.put(key, tag); }

    public void m_128347_(String key, double v) { values.put(key, v); }

    public void m_128350_(String key, float v) { values.put(key, v); }

    public void m_128356_(String key, long v) { values.put(key, v); }

    public void m_128405_(String key, int v) { values.put(key, v); }

    public void m_128379_(String key, boolean v) { values.put(key, v ? 1 : 0); }

    public void m_128359_(String key, String v) { values.put(key, v); }

    public void m_128362_(String key, UUID v) { values.put(key, v); }

    public void m_128388_(String key, long[] v) { values.put(key, v.clone()); }

    public void m_128473_(String key) { values.remove(key); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }

    public UUID m_128342_(String key) { return (UUID) values.get(key); }

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }

    public int m_128451_(String key) { return number(key).intValue(); }

    public long m_128454_(String key) { return number(key).longValue(); }

    public float m_128457_(String key) { return number(key).floatValue(); }

    public double m_128459_(String key) { return number(key).doubleValue(); }

    public boolean m_128471_(String key) { return number(key).intValue() != 0; }

    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public long[] m_128467_(String key) { return values.get(key) instanceof long[] a ? a.clone() : new long[0]; }

    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** The list under key when it holds that type (or is empty); else a new empty list. */
    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type) ? l : new ListTag();
    }
}
