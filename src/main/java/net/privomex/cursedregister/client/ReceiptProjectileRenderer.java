package net.privomex.cursedregister.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.privomex.cursedregister.entity.ReceiptProjectileEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Draws the tossed Receipt as its item: a knife points along its flight, anything else tumbles
 * around two axes.
 */
public class ReceiptProjectileRenderer extends EntityRenderer<ReceiptProjectileEntity> {

    private final ItemRenderer itemRenderer;

    public ReceiptProjectileRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.itemRenderer = ctx.m_174025_();
    }

    @Override
    public void m_7392_(ReceiptProjectileEntity entity, float entityYaw, float partialTicks,
                        PoseStack pose, MultiBufferSource buffers, int light) {
        // Every rotation and translation below is undone by the matching pop before super.
        pose.m_85836_();

        // A knife is turned to follow its yaw and pitch, then rotated so the blade leads.
        if (entity.kind() == ReceiptProjectileEntity.Kind.KNIFE) {
            // Interpolating from the previous tick's yaw and pitch keeps the knife smooth between
            // ticks.
            pose.m_252781_(Axis.f_252436_.m_252977_(
                Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90f));
            pose.m_252781_(Axis.f_252403_.m_252977_(
                Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_()) + 90f));
            // These fixed turns come after yaw and pitch, so they act in the knife's own frame.
            // Reordering them points the blade elsewhere.
            pose.m_252781_(Axis.f_252436_.m_252977_(-90f));
            pose.m_252781_(Axis.f_252403_.m_252977_(-135f));
            // Drawn slightly larger than the item.
            pose.m_85841_(1.3f, 1.3f, 1.3f);
        } else {
            // 22 degrees per tick is 440 degrees a second at 20 ticks a second. X turns at 0.6 of
            // that rate, so the two axes drift apart.
            float spin = (entity.f_19797_ + partialTicks) * 22f;
            pose.m_252781_(Axis.f_252436_.m_252977_(spin));
            pose.m_252781_(Axis.f_252529_.m_252977_(spin * 0.6f));
        }

        // A knife uses the ground display transform; anything else is drawn with none.
        ItemDisplayContext ctx = entity.kind() == ReceiptProjectileEntity.Kind.KNIFE
            ? ItemDisplayContext.GROUND : ItemDisplayContext.NONE;

        // Centre the tumbling item on the entity; the knife stays on its pivot.
        if (entity.kind() != ReceiptProjectileEntity.Kind.KNIFE) {
            // Done after the rotations, so the shift is in the spun frame and the item turns about
            // its centre.
            pose.m_85837_(-0.5, -0.5, -0.5);
        }
        itemRenderer.m_269128_(entity.m_7846_(), ctx, light,
            OverlayTexture.f_118083_, pose, buffers, entity.m_9236_(), entity.m_19879_());

        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(ReceiptProjectileEntity entity) {
        return TextureAtlas.f_118259_;
    }
}
