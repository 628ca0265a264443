// Stand-in for Forge's RenderGuiEvent: the HUD is being drawn.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

/**
 * Only the Post phase exists here; Forge also posts a cancellable Pre.
 */
public class RenderGuiEvent extends Event {
    private final Window window;
    private final GuiGraphics graphics;
    private final float partialTick;

    protected RenderGuiEvent(Window window, GuiGraphics graphics, float partialTick) {
        this.window = window;
        this.graphics = graphics;
        this.partialTick = partialTick;
    }

    public Window getWindow() { return window; }

    public GuiGraphics getGuiGraphics() { return graphics; }

    public float getPartialTick() { return partialTick; }

    public static class Post extends RenderGuiEvent {
        public Post(Window window, GuiGraphics graphics, float partialTick) { super(window, graphics, partialTick); }
    }
}
