package net.privomex.cursedregister.ability;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.privomex.cursedregister.entity.ManorEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Per-player charge for the Register's ultimate. Kept in a plain in-memory map, so it is not saved.
 */
public final class RegisterUltimate {

    /*
     * The ready bar is this many points; each connected hit adds MAX_CHARGE / HITS_TO_FILL of them.
     */
    public static final int MAX_CHARGE = 1000;
    /**
     * MAX_CHARGE / HITS_TO_FILL uses integer division, so each hit adds 16, not 16.67; see addHit
     * for the effect.
     */
    private static final int HITS_TO_FILL = 60;

    private RegisterUltimate() {
    }

    /**
     * Keyed by player UUID. An entry stays until forget or clear removes it; spend only resets it
     * to zero.
     */
    private static final Map<UUID, Integer> CHARGE = new HashMap<>();

    public static int charge(ServerPlayer player) {
        return CHARGE.getOrDefault(player.m_20148_(), 0);
    }

    public static boolean ready(ServerPlayer player) {
        return charge(player) >= MAX_CHARGE;
    }

    /** A connected hit. */
    public static void addHit(ServerPlayer player) {
        if (player == null) {
            return;
        }
        int before = charge(player);
        // A full bar takes no more charge and returns early, so the ready message and sound play
        // once, on the crossing hit.
        if (before >= MAX_CHARGE) {
            return;
        }
        // With 16 per hit, 62 hits reach 992 and the 63rd is clamped to 1000. The max(1, ...)
        // keeps each hit worth at least one point.
        int add = Math.max(1, MAX_CHARGE / HITS_TO_FILL);
        int now = Math.min(MAX_CHARGE, before + add);
        CHARGE.put(player.m_20148_(), now);

        if (before < MAX_CHARGE && now >= MAX_CHARGE) {
            // Tell the player the moment the bar fills.
            player.m_5661_(
                Component.m_237113_("§6Ready - discard a Receipt to sign for it"), true);
            player.m_284548_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_11736_,
                SoundSource.PLAYERS, 0.8F, 1.4F);
        }
    }

    /** Cash it in. */
    public static void spend(ServerPlayer player) {
        // Writes zero rather than removing, so the player keeps an entry.
        CHARGE.put(player.m_20148_(), 0);
    }

    /** Drops every player's charge. */
    public static void clear() {
        CHARGE.clear();
    }

    public static void forget(UUID id) {
        CHARGE.remove(id);
    }

    // ------------------------------------------------------------------
    // The drop.
    // ------------------------------------------------------------------

    /**
     * Spawns the manor high above {@code at}, owned by {@code p} and carrying {@code damage}.
     */
    public static boolean drop(ServerPlayer p, Vec3 at, float damage) {
        ServerLevel level = p.m_284548_();
        // Start 55 blocks up, kept below the build limit.
        double y = Math.min(level.m_151558_() - 30, at.f_82480_ + 55.0);

        ManorEntity manor = new ManorEntity(level, at.f_82479_, y, at.f_82481_);
        manor.owner(p).damage(damage).scale(1.0F);
        level.m_7967_(manor);

        level.m_5594_(null, BlockPos.m_274446_(at),
            SoundEvents.f_11738_, SoundSource.PLAYERS, 1.6F, 0.6F);
        // Always reports true.
        return true;
    }
}
