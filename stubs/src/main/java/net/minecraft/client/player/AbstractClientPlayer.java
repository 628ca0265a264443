// Stand-in for Minecraft's AbstractClientPlayer.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import dev.kosmx.playerAnim.api.layered.AnimationStack;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A player on the client, with the animation stack that PlayerAnimator gives each client player.
 */
public abstract class AbstractClientPlayer extends Player {
    private final AnimationStack animationStack = new AnimationStack();

    protected AbstractClientPlayer(Level level, GameProfile profile) { super(level, profile); }

    public AnimationStack animationStack() { return animationStack; }
}
