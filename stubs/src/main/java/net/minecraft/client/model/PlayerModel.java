// Stand-in for Minecraft's PlayerModel (with HumanoidModel's parts): head, body, arms and legs.
package net.minecraft.client.model;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/**
 * Only these six parts exist in this stub; Minecraft's PlayerModel also has hat, jacket, sleeve,
 * trouser, cape and ear parts.
 */
public class PlayerModel<T extends LivingEntity> {
    public final ModelPart f_102808_ = new ModelPart(0, 0, 0, 8, 8, 8);
    public final ModelPart f_102810_ = new ModelPart(0, 0, 0, 8, 12, 4);
    public final ModelPart f_102811_ = new ModelPart(-5, 2, 0, 4, 12, 4);
    public final ModelPart f_102812_ = new ModelPart(5, 2, 0, 4, 12, 4);
    public final ModelPart f_102813_ = new ModelPart(-1.9f, 12, 0, 4, 12, 4);
    public final ModelPart f_102814_ = new ModelPart(1.9f, 12, 0, 4, 12, 4);

    /** The parts by the names PlayerAnimator uses. */
    public Map<String, ModelPart> parts() {
        return Map.of("head", f_102808_, "body", f_102810_, "rightArm", f_102811_, "leftArm", f_102812_,
                "rightLeg", f_102813_, "leftLeg", f_102814_);
    }

    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay) {
        for (ModelPart part : parts().values()) part.m_104301_(pose, buffer, light, overlay);
    }
}
