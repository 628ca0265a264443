// Stand-in for Minecraft's GuiGraphics: records the HUD's rectangles and text in the frame.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiGraphics {
    private final Minecraft.Frame frame;

    public GuiGraphics(Minecraft.Frame frame) { this.frame = frame; }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        frame.rects.add(String.format("%d,%d %d,%d #%08x", x1, y1, x2, y2, argb));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        frame.texts.add(String.format("\"%s\" at %d,%d #%08x", text, x, y, color));
        return x + font.m_92895_(text);
    }
}
