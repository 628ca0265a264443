// Stand-in for Minecraft's AbstractClientPlayer: a player on the client, with the animation stack that
// PlayerAnimator gives each client player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import dev.kosmx.playerAnim.api.layered.AnimationStack;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractClientPlayer extends Player {
    private final AnimationStack animationStack = new AnimationStack();

    protected AbstractClientPlayer(Level level, GameProfile profile) { super(level, profile); }

    public AnimationStack animationStack() { return animationStack; }
}
