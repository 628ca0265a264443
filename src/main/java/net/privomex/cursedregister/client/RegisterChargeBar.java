/*
 * Draws the local player's ultimate charge on the HUD after the game GUI renders, using only the
 * values last pushed in through set. The set method stores the charge, a maximum of at least 1 and
 * whether to show the bar, and forget hides the bar and zeroes the charge. When shown, the bar is
 * a frame, a background and a fill that rises from the bottom. At full charge the fill turns
 * brighter, a light overlay blinks over it and a label appears to the left.
 */
package net.privomex.cursedregister.client;

import net.privomex.cursedregister.ability.RegisterUltimate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * HUD meter for the local player's ultimate charge, drawn at the right edge of the screen while the
 * player holds the Register.
 */
@Mod.EventBusSubscriber(modid = "cursedregister", value = Dist.CLIENT)
public final class RegisterChargeBar {

    private RegisterChargeBar() {
    }

    private static int charge;
    /**
     * Matches the server constant until set supplies a maximum.
     */
    private static int max = RegisterUltimate.MAX_CHARGE;
    private static boolean active;

    private static final int W = 7;
    private static final int H = 96;
    private static final int MARGIN = 10;

    private static final int FRAME = 0xFF6E5A2E;
    private static final int BACK = 0xA0100C08;
    private static final int FILL = 0xFFC9A85C;
    private static final int FULL = 0xFFE7CE8C;

    public static void set(int value, int maximum, boolean owner) {
        charge = value;
        // Clamped to at least 1 so the fill ratio below never divides by zero.
        max = Math.max(1, maximum);
        active = owner;
    }

    public static void forget() {
        active = false;
        charge = 0;
    }

    @SubscribeEvent
    public static void onRender(RenderGuiEvent.Post event) {
        if (!active) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }

        GuiGraphics g = event.getGuiGraphics();
        // Right edge, vertically centred.
        int x = mc.m_91268_().m_85445_() - MARGIN - W;
        int y = (mc.m_91268_().m_85446_() - H) / 2;

        // The frame is one pixel larger on every side and drawn first, so the background drawn
        // over it leaves a one-pixel border.
        g.m_280509_(x - 1, y - 1, x + W + 1, y + H + 1, FRAME);
        g.m_280509_(x, y, x + W, y + H, BACK);

        // Fills from the bottom.
        int filled = (int) (H * (charge / (float) max));
        boolean ready = charge >= max;
        g.m_280509_(x, y + H - filled, x + W, y + H, ready ? FULL : FILL);

        if (ready) {
            // It pulses once ready so you notice it without watching it.
            long t = System.currentTimeMillis() / 240L;
            // Milliseconds divided by 240 flip between even and odd every 240 ms, so the overlay
            // shows for 240 ms out of every 480 ms.
            if (t % 2 == 0) {
                g.m_280509_(x - 1, y - 1, x + W + 1, y + H + 1, 0x33FFFFFF);
            }
            // Label the full bar.
            String label = "G+";
            // Right-aligned so the text ends 2 pixels left of the bar, raised 4 pixels from the
            // bar's midpoint to sit roughly centred on it.
            g.m_280056_(mc.f_91062_, label, x - 2 - mc.f_91062_.m_92895_(label), y + H / 2 - 4, FULL, true);
        }
    }
}
