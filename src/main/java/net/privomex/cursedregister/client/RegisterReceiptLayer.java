package net.privomex.cursedregister.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Paper strips drawn over the body, arms and legs of Register users.
 *
 * <p>Each strip follows the model part it is attached to and sways on its own phase, more so while the player walks.
 * Invisible players show none.</p>
 */
public class RegisterReceiptLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation WHITE = new ResourceLocation("minecraft", "textures/misc/white.png");

    /**
     * Part codes for a strip; anything else falls to the body.
     */
    private static final int BODY = 0, RIGHT_ARM = 1, LEFT_ARM = 2, RIGHT_LEG = 3, LEFT_LEG = 4;

    /**
     * One strip of paper. Pixel units, from the model part's pivot. The strip is centred on x and runs down
     * {@code h}; {@code yaw} turns it around the vertical.
     */
    private record Slip(int part, float x, float y, float z, float yaw, float w, float h) {}

    /**
     * Built once: 5 body rows of 12, 2 arms of 4 rows of 3 and 2 legs of 5 rows of 3, 114 strips
     * in all.
     */
    private static final Slip[] SLIPS = build();

    private static Slip[] build() {
        List<Slip> list = new ArrayList<>();
        float pad = 0.45F; // how far out past the skin, so the paper does not z-fight

        // Body: four strips front and back and two a side, per row.
        float hx = 4F + pad, hz = 2F + pad;
        float[] rows = {0.5F, 3.0F, 5.5F, 8.0F, 10.0F};
        for (float y : rows) {
            for (float x : new float[] {-2.8F, -0.9F, 0.9F, 2.8F}) {
                // Front strips sit at -z facing yaw 0, back strips at +z turned 180 to face
                // outward.
                list.add(new Slip(BODY, x, y, -hz, 0F, 1.7F, 4.6F));
                list.add(new Slip(BODY, x, y, hz, 180F, 1.7F, 4.6F));
            }
            for (float z : new float[] {-1.1F, 1.1F}) {
                list.add(new Slip(BODY, -hx, y, z, 90F, 1.6F, 4.4F));
                list.add(new Slip(BODY, hx, y, z, -90F, 1.6F, 4.4F));
            }
        }

        // Arms: one strip front, back and on the outer side, per row.
        float ax = 2F + pad;
        for (int side : new int[] {RIGHT_ARM, LEFT_ARM}) {
            // The outer side is -x on the right limb and +x on the left.
            float outerX = side == RIGHT_ARM ? -ax : ax;
            for (float y : new float[] {1.0F, 3.5F, 6.0F, 8.5F}) {
                list.add(new Slip(side, 0F, y, -ax, 0F, 1.5F, 3.4F));
                list.add(new Slip(side, 0F, y, ax, 180F, 1.5F, 3.4F));
                list.add(new Slip(side, outerX, y, 0F, side == RIGHT_ARM ? 90F : -90F, 1.5F, 3.4F));
            }
        }

        // Legs: the same three faces, over five rows.
        for (int side : new int[] {RIGHT_LEG, LEFT_LEG}) {
            float outerX = side == RIGHT_LEG ? -ax : ax;
            for (float y : new float[] {1.0F, 3.5F, 6.0F, 8.5F, 10.5F}) {
                list.add(new Slip(side, 0F, y, -ax, 0F, 1.5F, 3.2F));
                list.add(new Slip(side, 0F, y, ax, 180F, 1.5F, 3.2F));
                list.add(new Slip(side, outerX, y, 0F, side == RIGHT_LEG ? 90F : -90F, 1.5F, 3.2F));
            }
        }
        return list.toArray(new Slip[0]);
    }

    public RegisterReceiptLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                        float limbSwing, float limbSwingAmount, float partialTick, float age, float netHeadYaw, float headPitch) {
        if (!RegisterClientState.isUser(player.m_20148_())) return;
        // Invisible players show no paper.
        if (player.m_20145_()) return;

        PlayerModel<AbstractClientPlayer> model = m_117386_();
        // One buffer for every strip; the white texture leaves each strip plain white, shaded by
        // the player's light.
        VertexConsumer buffer = buffers.m_6299_(RenderType.m_110458_(WHITE));

        // Age plus partial tick gives a smooth clock between ticks.
        float t = age + partialTick;
        for (int i = 0; i < SLIPS.length; i++) {
            Slip s = SLIPS[i];
            ModelPart part = switch (s.part()) {
                case RIGHT_ARM -> model.f_102811_;
                case LEFT_ARM -> model.f_102812_;
                case RIGHT_LEG -> model.f_102813_;
                case LEFT_LEG -> model.f_102814_;
                default -> model.f_102810_;
            };
            if (!part.f_104207_) continue; // skip parts that are not visible

            // Each strip on its own phase, so they never swing as one board; the limb's stride adds to it.
            float sway = (float) Math.sin(t * 0.11F + i * 0.9F) * 7F + limbSwingAmount * (float) Math.cos(limbSwing * 0.66F + i) * 12F;

            pose.m_85836_();
            part.m_104299_(pose); // the pivot and rotation the ModelPart was drawn with
            // ModelPart geometry is in pixels.
            pose.m_85841_(0.0625F, 0.0625F, 0.0625F);
            pose.m_252880_(s.x(), s.y(), s.z());
            // Yaw turns the strip to face out; the sway about local x then hinges it at its top
            // edge, since it hangs from y = 0 to h.
            pose.m_252781_(Axis.f_252436_.m_252977_(s.yaw()));
            pose.m_252781_(Axis.f_252529_.m_252977_(sway));
            strip(pose, buffer, s.w(), s.h(), light);
            pose.m_85849_();
        }
    }

    /**
     * One upright quad of {@code w} by {@code h} in the local plane, emitted in both windings so both sides draw.
     */
    private static void strip(PoseStack pose, VertexConsumer buffer, float w, float h, int light) {
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        // Centred on x, so the slip's x is the middle of the strip.
        float x0 = -w / 2F, x1 = w / 2F;

        vertex(buffer, m, n, x0, 0, 0, 0, 0, light);
        vertex(buffer, m, n, x1, 0, 0, 1, 0, light);
        vertex(buffer, m, n, x1, h, 0, 1, 1, light);
        vertex(buffer, m, n, x0, h, 0, 0, 1, light);

        // Reversed order gives the back face its own winding so it is not culled; both faces keep
        // the same normal.
        vertex(buffer, m, n, x0, h, 0, 0, 1, light);
        vertex(buffer, m, n, x1, h, 0, 1, 1, light);
        vertex(buffer, m, n, x1, 0, 0, 1, 0, light);
        vertex(buffer, m, n, x0, 0, 0, 0, 0, light);
    }

    private static void vertex(VertexConsumer buffer, Matrix4f m, Matrix3f n, float x, float y, float z, float u, float v, int light) {
        buffer.m_252986_(m, x, y, z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(n, 0F, 0F, -1F)
                .m_5752_();
    }
}
