// Stand-in for Mojang's VertexConsumer: takes vertices one attribute at a time; here they are only counted.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface VertexConsumer {
    /**
     * Position is discarded here, whereas in Mojang's interface this method is abstract and each
     * consumer stores the value.
     */
    default VertexConsumer m_5483_(double x, double y, double z) { return this; }

    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector4f at = pose.transform(new Vector4f(x, y, z, 1f));
        return m_5483_(at.x, at.y, at.z);
    }

    default VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

    default VertexConsumer m_7421_(float u, float v) { return this; }

    default VertexConsumer m_86008_(int overlay) { return this; }

    default VertexConsumer m_85969_(int light) { return this; }

    default VertexConsumer m_5601_(float x, float y, float z) { return this; }

    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        Vector3f n = normal.transform(new Vector3f(x, y, z));
        return m_5601_(n.x, n.y, n.z);
    }

    /** Ends the vertex. */
    void m_5752_();
}
