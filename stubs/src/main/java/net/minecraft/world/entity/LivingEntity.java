// Stand-in for Minecraft's LivingEntity: health, hurting (through Forge's LivingHurtEvent), mob effects, gravity.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    public float f_20883_, f_20884_;
    private float health = m_21233_();
    private float lastHurt;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    public boolean blocking;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public float m_21233_() { return 20f; }

    public float m_21223_() { return health; }

    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    public boolean m_21254_() { return blocking; }

    public RandomSource m_217043_() { return m_9236_().f_46441_; }

    /** No AI here reacts to who hurt a mob last. */
    public void m_6703_(LivingEntity attacker) {}

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    /**
     * For 10 ticks after a hit only a harder hit lands, and only for the difference. A hit that
     * lands posts LivingHurtEvent, whose amount is what is taken; at 0 health the entity dies.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) return false;
        float dealt = amount;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            f_19802_ = 20;
        }
        lastHurt = amount;
        LivingHurtEvent event = new LivingHurtEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        health = Math.max(0, health - event.getAmount());
        if (health <= 0) m_146870_();
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        effects.values().removeIf(e -> !e.m_19552_());
        if (f_19802_ > 0) f_19802_--;
        f_20884_ = f_20883_;
        f_20883_ = m_146908_();
        if (f_19794_ || m_20202_() != null) return;
        move(m_20184_());
        Vec3 m = m_20184_();
        double drag = m_20096_() ? 0.546 : 0.91;
        m_20334_(m.f_82479_ * drag, (m.f_82480_ - 0.08) * 0.98, m.f_82481_ * drag);
    }
}
