// Stand-in for Minecraft's ItemRenderer: notes in the frame each item drawn and how.
package net.minecraft.client.renderer.entity;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Draws nothing, unlike Minecraft's; only notes item, context and drawer in the frame.
 */
public class ItemRenderer {
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffers, @Nullable Level level, int seed) {
        Minecraft.Frame frame = Minecraft.m_91087_().frame();
        frame.items.add(stack.m_41720_() + " " + context + " by " + frame.drawing);
    }
}
