package net.privomex.cursedregister.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.privomex.cursedregister.entity.ManorEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * The Manor, drawn from {@link ManorMesh} and scaled to a fixed height in blocks.
 */
public class ManorRenderer extends EntityRenderer<ManorEntity> {

    /** Height of the drawn model in blocks at entity scale 1. */
    private static final float BLOCKS_TALL = 30f;

    public ManorRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // No shadow.
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(ManorEntity entity, float yaw, float partialTicks,
                       PoseStack pose, MultiBufferSource buffers, int light) {
        // The mesh is drawn from its own vertex buffer, not through buffers. This call is made
        // only when buffers is a BufferSource.
        if (buffers instanceof MultiBufferSource.BufferSource source) {
            source.m_109911_();
        }

        // Scale the model so its height comes out at BLOCKS_TALL blocks, whatever its own units.
        float blocks = BLOCKS_TALL * entity.scale();
        // For example, scale 1 with a model 15 units tall gives unit = 30 / 15 = 2. The 0.001
        // floor prevents division by zero.
        float unit = blocks / Math.max(0.001f, ManorMesh.modelHeight());
        pose.m_85836_();
        pose.m_85841_(unit, unit, unit);
        // Offset the model against its origin, in model units.
        pose.m_85837_(-0.9, 0.0, -0.9);

        ManorMesh.draw(pose);

        // Pops before super, so super sees the unscaled pose.
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTicks, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(ManorEntity entity) {
        return ManorMesh.TEXTURE;
    }
}
