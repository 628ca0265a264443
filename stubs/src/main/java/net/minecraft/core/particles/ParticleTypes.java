// Stand-in for Minecraft's ParticleTypes: the particle kinds the mod sends (passed through, counted).
package net.minecraft.core.particles;

/**
 * Each field is a bare object with no registry name or codec, so kinds differ only by identity.
 */
public final class ParticleTypes {
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>();
    public static final ParticleType<?> f_123744_ = new ParticleType<>();
    public static final ParticleType<?> f_123747_ = new ParticleType<>();
    public static final ParticleType<?> f_123755_ = new ParticleType<>();
    public static final ParticleType<?> f_123777_ = new ParticleType<>();
    public static final ParticleType<?> f_123790_ = new ParticleType<>();
    public static final ParticleType<?> f_123796_ = new ParticleType<>();
    public static final ParticleType<?> f_123797_ = new ParticleType<>();
    public static final ParticleType<?> f_123810_ = new ParticleType<>();
    public static final ParticleType<?> f_123812_ = new ParticleType<>();
    public static final ParticleType<?> f_123813_ = new ParticleType<>();
    public static final ParticleType<?> f_175823_ = new ParticleType<>();

    private ParticleTypes() {}
}
