package net.privomex.cursedregister.client;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.UUID;

/**
 * Raises the right arm while {@link RegisterPose#isReaching} holds for the player, easing in and
 * out over {@link #EASE} ticks.
 */
public class RegisterArmAnimation implements IAnimation {

    /**
     * Right-arm rotation while reaching: pitched out in front of the body and turned slightly across it.
     */
    private static final float OUT = (float) Math.toRadians(-92.0);
    private static final float ACROSS = (float) Math.toRadians(-10.0);

    /** Ticks to reach / return. */
    private static final float EASE = 4f;

    private final UUID player;
    /**
     * Ticks into the ease, held between 0 and EASE.
     */
    private float age;

    public RegisterArmAnimation(UUID player) {
        this.player = player;
    }

    @Override
    public boolean isActive() {
        // Stays active while the arm comes back, so the ease-out is ticked and drawn.
        return RegisterPose.isReaching(player) || age > 0f;
    }

    @Override
    public void tick() {
        if (RegisterPose.isReaching(player)) {
            // Steps a whole tick at a time. tickDelta is never used, so the arm moves in per-tick
            // steps.
            age = Math.min(age + 1f, EASE);
        } else {
            // Let it come back rather than jumping home.
            age = Math.max(age - 1f, 0f);
        }
    }

    @Override
    public void setupAnim(float tickDelta) {
        // Nothing to sample from the keyframe source -- the reach is computed, not keyed.
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value) {
        // At age 0 the arm has fully returned and every transform passes through unchanged.
        if (type != TransformType.ROTATION || age <= 0f) {
            return value;
        }
        // Only the right arm; it is blended from its current rotation toward the reach pose.
        if (!"rightArm".equals(modelName)) {
            return value;
        }

        // For example, age 1 gives t = 0.25, which smoothstep turns into 0.156. Age 2 gives 0.5
        // either way.
        float t = Math.min(1f, age / EASE);
        // Smooth in/out so the grab reads as deliberate.
        t = t * t * (3f - 2f * t);

        // X and Y blend toward the reach angles while Z blends toward 0. At t = 1 the incoming
        // rotation is fully replaced.
        return new Vec3f(
            value.getX() + (OUT - value.getX()) * t,
            value.getY() + (ACROSS - value.getY()) * t,
            value.getZ() * (1f - t));
    }
}
