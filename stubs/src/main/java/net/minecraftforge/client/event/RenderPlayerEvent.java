// Stand-in for Forge's RenderPlayerEvent: before (cancellable) and after a player is drawn.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class RenderPlayerEvent extends PlayerEvent {
    private final PlayerRenderer renderer;
    private final float partialTick;
    private final PoseStack pose;
    private final MultiBufferSource buffers;
    private final int light;

    protected RenderPlayerEvent(Player player, PlayerRenderer renderer, float partialTick, PoseStack pose,
                                MultiBufferSource buffers, int light) {
        super(player);
        this.renderer = renderer;
        this.partialTick = partialTick;
        this.pose = pose;
        this.buffers = buffers;
        this.light = light;
    }

    public PlayerRenderer getRenderer() { return renderer; }

    public float getPartialTick() { return partialTick; }

    public PoseStack getPoseStack() { return pose; }

    public MultiBufferSource getMultiBufferSource() { return buffers; }

    public int getPackedLight() { return light; }

    public static class Pre extends RenderPlayerEvent {
        public Pre(Player p, PlayerRenderer r, float t, PoseStack pose, MultiBufferSource b, int light) { super(p, r, t, pose, b, light); }
    }

    /**
     * Post inherits a setCanceled that always keeps the flag here, while Forge throws for Post,
     * since only Pre is cancelable.
     */
    public static class Post extends RenderPlayerEvent {
        public Post(Player p, PlayerRenderer r, float t, PoseStack pose, MultiBufferSource b, int light) { super(p, r, t, pose, b, light); }
    }
}
