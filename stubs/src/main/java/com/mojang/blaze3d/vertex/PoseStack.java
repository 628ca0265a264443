// Stand-in for Mojang's PoseStack: a stack of JOML pose and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    public record Pose(Matrix4f m_252922_, Matrix3f m_252943_) {}

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.add(new Pose(new Matrix4f(), new Matrix3f())); }

    public void m_85836_() { stack.addLast(new Pose(new Matrix4f(m_85850_().m_252922_()), new Matrix3f(m_85850_().m_252943_()))); }

    public void m_85849_() { stack.removeLast(); }

    public Pose m_85850_() { return stack.getLast(); }

    /** True when every push has been popped. */
    public boolean m_85851_() { return stack.size() == 1; }

    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    public void m_252880_(float x, float y, float z) { m_85850_().m_252922_().translate(x, y, z); }

    public void m_85841_(float x, float y, float z) {
        m_85850_().m_252922_().scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) m_85850_().m_252943_().scale(-1f);
        } else {
            // Unlike Mojang's PoseStack, no inverse-cube-root factor rescales the normal matrix
            // here, so it stays unnormalised.
            m_85850_().m_252943_().scale(1f / x, 1f / y, 1f / z);
        }
    }

    public void m_252781_(Quaternionf rotation) {
        m_85850_().m_252922_().rotate(rotation);
        m_85850_().m_252943_().rotate(rotation);
    }
}
