// Stand-in for Minecraft's ParticleType: a kind of particle; a simple one is its own options.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> implements ParticleOptions {
}
