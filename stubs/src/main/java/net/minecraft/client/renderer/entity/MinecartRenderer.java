// Stand-in for Minecraft's MinecartRenderer: draws the cart's box and, if it carries one, its block.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.AbstractMinecart;

/**
 * Unlike Minecraft's, it ignores the layer, adds no rotation or hurt shake, and draws a carried
 * block as a box instead of via the block renderer.
 */
public class MinecartRenderer<T extends AbstractMinecart> extends EntityRenderer<T> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/minecart.png");
    private final ModelPart cart = new ModelPart(0, 0, 0, 20, 8, 16);
    private final ModelPart block = new ModelPart(0, 8, 0, 16, 16, 16);

    public MinecartRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer) { super(context); }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        cart.m_104301_(pose, buffers.m_6299_(RenderType.m_110452_(TEXTURE)), light, OverlayTexture.f_118083_);
        if (!entity.m_6390_().m_60795_()) {
            block.m_104301_(pose, buffers.m_6299_(RenderType.m_110452_(TEXTURE)), light, OverlayTexture.f_118083_);
        }
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(T entity) { return TEXTURE; }
}
