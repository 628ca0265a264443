// Stand-in for Minecraft's MutableComponent: chat text with a colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Keeps one formatting; a later m_130940_ replaces it rather than merging.
 */
public class MutableComponent implements Component {
    private final String text;
    private ChatFormatting style;

    MutableComponent(String text) { this.text = text; }

    public MutableComponent m_130940_(ChatFormatting style) {
        this.style = style;
        return this;
    }

    public ChatFormatting style() { return style; }

    @Override
    public String getString() { return text; }
}
