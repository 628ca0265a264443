// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A flat world (bedrock at the bottom, solid below y = 64, air above) with its entities, game time and
 * rules. Sounds, particles and explosions are counted, not simulated.
 */
public abstract class Level implements BlockGetter {
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    public static final int GROUND = 64;

    public final RandomSource f_46441_ = RandomSource.create(0L);
    public final boolean f_46443_;
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> changed = new HashMap<>();
    private final GameRules rules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    public int sounds, particles, explosions;

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }

    /**
     * Fixed for every level here, where Minecraft takes the build range from the dimension type.
     */
    public int m_141937_() { return -64; }

    public int m_151558_() { return 320; }

    public long m_46467_() { return gameTime; }

    public GameRules m_46469_() { return rules; }

    public DamageSources m_269291_() { return damageSources; }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState set = changed.get(pos);
        if (set != null) return set;
        int y = pos.m_123342_();
        if (y < m_141937_() || y >= GROUND) return Blocks.f_50016_.m_49966_();
        return (y == m_141937_() ? Blocks.f_50752_ : Blocks.f_50069_).m_49966_();
    }

    /**
     * Flags are ignored and no neighbours update; returns true even where Minecraft refuses, such
     * as outside the build range.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        changed.put(pos, state);
        return true;
    }

    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    /** The entities still in the level. */
    public List<Entity> entities() {
        return entities.stream().filter(e -> !e.m_213877_()).toList();
    }

    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities()) {
            if (e != except && e.m_20191_().intersects(box) && predicate.test(e)) found.add(e);
        }
        return found;
    }

    /** Steps along the ray and reports the first block that is not air, or a miss at its end. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        // Ignores the context's block and fluid modes and treats every non-air block as a full
        // cube, where Minecraft uses block shapes.
        Vec3 from = ctx.from(), delta = ctx.to().m_82546_(from);
        int steps = (int) Math.ceil(delta.m_82553_() / 0.05);
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.m_82549_(delta.m_82490_(steps == 0 ? 0 : (double) i / steps));
            BlockPos pos = BlockPos.m_274446_(at);
            if (pos.equals(last) || m_8055_(pos).m_60795_()) {
                last = pos;
                continue;
            }
            AABB cube = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                    pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
            return new BlockHitResult(cube.m_82371_(from, ctx.to()).orElse(at), pos, false);
        }
        return new BlockHitResult(ctx.to(), BlockPos.m_274446_(ctx.to()), true);
    }

    public void m_5594_(@Nullable Entity except, BlockPos pos, net.minecraft.sounds.SoundEvent sound,
                        net.minecraft.sounds.SoundSource source, float volume, float pitch) {
        sounds++;
    }

    public void m_254849_(@Nullable Entity source, double x, double y, double z, float power, ExplosionInteraction how) {
        explosions++;
    }
}
