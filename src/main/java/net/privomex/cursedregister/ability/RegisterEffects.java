package net.privomex.cursedregister.ability;

import cursedfate.init.CursedfateModMobEffects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.joml.Vector3f;

/**
 * Server-side statuses Register puts on her targets: cursedfate's movement stun, the parry/guard check,
 * and Register's own ticking bleed.
 */
public final class RegisterEffects {

    /**
     * Static helpers only; never instantiated.
     */
    private RegisterEffects() {}

    /** Applies cursedfate's movement stun for the given ticks; does nothing for a null target or no ticks. */
    public static void stun(LivingEntity target, int ticks) {
        // Throwable is caught so that an unavailable cursedfate effect drops the stun without
        // interrupting the caller.
        if (target == null || ticks <= 0) return;
        try {
            target.m_7292_(new MobEffectInstance(
                    CursedfateModMobEffects.MOVEMENT_STUN.get(), ticks, 0, false, false));
        } catch (Throwable ignored) {
            // effect unavailable — skip the stun rather than fail
        }
    }

    /** True if the target has cursedfate's Parry effect, or is a player who is blocking. */
    public static boolean guarding(LivingEntity target) {
        // Parry is checked first. If reading it throws, the check falls back to blocking instead
        // of failing.
        try {
            if (target.m_21023_(CursedfateModMobEffects.PARRY.get())) {
                return true;
            }
        } catch (Throwable ignored) {
            // effect unavailable — fall back to the blocking check
        }
        return target instanceof Player player && player.m_21254_();
    }

    /**
     * One wound per entity UUID; a second bleed replaces the entry. Nothing here removes it apart
     * from tickBleeds and clear().
     */
    private static final Map<UUID, Bleed> BLEEDING = new HashMap<>();

    private record Bleed(int ticksLeft, float perTick, @Nullable UUID source) {}

    /** Opens a wound on the target; applying again refreshes the clock instead of stacking a second wound. */
    public static void bleed(LivingEntity target, @Nullable Entity source) {
        if (target == null) return;
        UUID srcId = source == null ? null : source.m_20148_();
        // 1.2 damage once a second for 15 seconds
        BLEEDING.put(target.m_20148_(), new Bleed(20 * 15, 1.2f, srcId));
    }

    /** Whether the target currently has an open wound. */
    public static boolean isBleeding(LivingEntity target) {
        return BLEEDING.containsKey(target.m_20148_());
    }

    /** Advances every open wound by one tick: damage once a second, particles every third tick, and drops
     *  wounds that ran out or whose target is gone or dead. */
    public static void tickBleeds(MinecraftServer server) {
        if (BLEEDING.isEmpty()) return;
        // The keys are copied because the damage call can re-enter bleed or clear and change the
        // map during the loop.
        for (UUID id : new ArrayList<>(BLEEDING.keySet())) {
            Bleed bleed = BLEEDING.get(id);
            // The entry may already be gone, removed by damage dealt earlier in this same pass.
            if (bleed == null) continue;
            LivingEntity target = findLiving(server, id);
            // A target that cannot be found anywhere, for example one in an unloaded chunk, loses
            // its wound for good.
            if (target == null || !target.m_6084_()) {
                BLEEDING.remove(id);
                continue;
            }
            if (bleed.ticksLeft() % 20 == 0) {
                DamageSource damageSource = target.m_269291_().m_269425_();
                target.f_19802_ = 0;
                target.m_6469_(damageSource, bleed.perTick());
            }
            if (target.m_9236_() instanceof ServerLevel level
                    && bleed.ticksLeft() % 3 == 0) {
                // dark red dust up the body plus a single drip
                level.m_8767_(new DustParticleOptions(
                                new Vector3f(0.44f, 0.02f, 0.02f), 1.4f),
                        target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55, target.m_20189_(),
                        4, 0.22, 0.25, 0.22, 0.0);
                level.m_8767_(ParticleTypes.f_175823_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                        1, 0.2, 0.2, 0.2, 0.0);
            }
            // Only count down if the wound wasn't replaced or removed during the damage call.
            int left = bleed.ticksLeft() - 1;
            if (BLEEDING.get(id) == bleed) {
                if (left <= 0) {
                    BLEEDING.remove(id);
                } else {
                    // Records are immutable, so the countdown stores a new instance. The identity
                    // check above relies on that.
                    BLEEDING.put(id, new Bleed(left, bleed.perTick(), bleed.source()));
                }
            }
        }
    }

    /** Looks a bleeding subject up among the players and then across all levels. */
    @Nullable
    private static LivingEntity findLiving(MinecraftServer server, UUID id) {
        // Players are looked up first. A UUID that belongs to a non-living entity in one level
        // moves the search on to the next level.
        Player player = server.m_6846_().m_11259_(id);
        if (player != null) return player;
        for (ServerLevel lvl : server.m_129785_()) {
            Entity e = lvl.m_8791_(id);
            if (e instanceof LivingEntity l) return l;
        }
        return null;
    }

    /** Forgets every open wound. */
    public static void clear() {
        BLEEDING.clear();
    }
}
