// Stand-in for Minecraft's MobEffectInstance: an effect with the ticks it has left.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect m_19544_() { return effect; }

    /** Counts one tick down; false once the effect has run out. */
    public boolean m_19552_() { return --duration > 0; }

    @Override
    public String toString() { return effect + " " + duration + "t" + (amplifier > 0 ? " x" + (amplifier + 1) : ""); }
}
