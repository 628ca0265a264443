// Stand-in for Minecraft's KeyMapping: a named key whose presses are counted until consumed.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final String category;
    private int clicks;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.category = category;
    }

    public String m_90860_() { return name; }

    /** The key went down once. */
    public void click() { clicks++; }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}
