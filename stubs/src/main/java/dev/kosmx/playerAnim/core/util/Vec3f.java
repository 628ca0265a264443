// Stand-in for PlayerAnimator's Vec3f: three floats.
package dev.kosmx.playerAnim.core.util;

public record Vec3f(float getX, float getY, float getZ) {
}
