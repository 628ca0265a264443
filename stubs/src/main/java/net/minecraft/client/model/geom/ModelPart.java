// Stand-in for Minecraft's ModelPart: one box of a model, with its pivot (in pixels) and rotation.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean f_104207_ = true;
    private final float w, h, d;

    public ModelPart(float x, float y, float z, float w, float h, float d) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        this.h = h;
        this.d = d;
    }

    public void m_104299_(PoseStack pose) {
        pose.m_252880_(x / 16f, y / 16f, z / 16f);
        if (xRot != 0 || yRot != 0 || zRot != 0) pose.m_252781_(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }

    /** Draws the box: six faces of four vertices. */
    public void m_104301_(PoseStack pose, VertexConsumer buffer, int light, int overlay) {
        if (!f_104207_) return;
        pose.m_85836_();
        m_104299_(pose);
        Matrix4f m = pose.m_85850_().m_252922_();
        for (int face = 0; face < 6; face++) {
            for (int corner = 0; corner < 4; corner++) {
                // Boxes here start at the pivot and span w, h and d pixels in plain white, whereas
                // Minecraft's cubes carry their own offsets, texture coordinates and normals.
                buffer.m_252986_(m, (corner & 1) * w / 16f, (corner >> 1) * h / 16f, (face & 1) * d / 16f)
                        .m_6122_(255, 255, 255, 255).m_86008_(overlay).m_85969_(light).m_5752_();
            }
        }
        pose.m_85849_();
    }
}
