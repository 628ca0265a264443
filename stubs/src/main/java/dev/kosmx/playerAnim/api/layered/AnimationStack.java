// Stand-in for PlayerAnimator's AnimationStack.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

/**
 * A player's layers, ticked with the client and applied in priority order while active.
 */
public class AnimationStack {
    private final List<Map.Entry<Integer, IAnimation>> layers = new ArrayList<>();

    public void addAnimLayer(int priority, IAnimation layer) {
        layers.add(Map.entry(priority, layer));
        layers.sort(Comparator.comparingInt(Map.Entry::getKey));
    }

    public void tick() {
        for (Map.Entry<Integer, IAnimation> layer : layers) layer.getValue().tick();
    }

    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value) {
        for (Map.Entry<Integer, IAnimation> layer : layers) {
            if (!layer.getValue().isActive()) continue;
            // Here each active layer's setupAnim runs on every transform query, whereas
            // PlayerAnimator runs it once per frame through the stack's own setupAnim.
            layer.getValue().setupAnim(tickDelta);
            value = layer.getValue().get3DTransform(modelName, type, tickDelta, value);
        }
        return value;
    }
}
