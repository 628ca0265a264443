// Stand-in for Minecraft's PlayerRenderer (with LivingEntityRenderer's layers).
package net.minecraft.client.renderer.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Poses the model (PlayerAnimator's layers included, as its mixin does), draws it, then each layer.
 */
public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer>
        implements RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * Always uses the wide Steve skin and starts with no layers, whereas Minecraft's renderer uses
     * each player's own skin and adds its armour and held-item layers.
     */
    private static final ResourceLocation SKIN = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    private final PlayerModel<AbstractClientPlayer> model = new PlayerModel<>();
    private final List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layers = new ArrayList<>();

    public PlayerRenderer(EntityRendererProvider.Context context) { super(context); }

    public boolean m_115326_(RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer) { return layers.add(layer); }

    @Override
    public PlayerModel<AbstractClientPlayer> m_7200_() { return model; }

    @Override
    public void m_7392_(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        for (Map.Entry<String, ModelPart> part : model.parts().entrySet()) {
            Vec3f rot = player.animationStack().get3DTransform(part.getKey(), TransformType.ROTATION, partialTick, new Vec3f(0, 0, 0));
            part.getValue().xRot = rot.getX();
            part.getValue().yRot = rot.getY();
            part.getValue().zRot = rot.getZ();
        }
        Minecraft.Frame frame = Minecraft.m_91087_().frame();
        frame.rightArm = new Vec3f(model.f_102811_.xRot, model.f_102811_.yRot, model.f_102811_.zRot);
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - Mth.m_14189_(partialTick, player.f_20884_, player.f_20883_)));
        pose.m_85841_(-1.0F, -1.0F, 1.0F);
        // Minecraft scales a player by 0.9375 before this step; this stub does not.
        pose.m_252880_(0.0F, -1.501F, 0.0F);
        model.m_7695_(pose, buffers.m_6299_(RenderType.m_110458_(SKIN)), light, OverlayTexture.f_118083_);
        String drawing = frame.drawing;
        for (RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer : layers) {
            frame.drawing = layer.getClass().getSimpleName();
            // Limb swing and head yaw reach layers as 0 here; Minecraft passes computed values.
            layer.m_6494_(pose, buffers, light, player, 0f, 0f, partialTick, player.f_19797_ + partialTick, 0f, player.m_146909_());
        }
        frame.drawing = drawing;
        pose.m_85849_();
        super.m_7392_(player, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) { return SKIN; }
}
