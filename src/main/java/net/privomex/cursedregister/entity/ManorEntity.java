/*
 * A falling mass that first hangs in place for a set number of ticks, then falls faster each tick
 * until it meets a block or drops below the world floor. The client and server both move it, but
 * only the server decides when it lands. On landing, impact hurts, stuns and pushes every living
 * entity in a box sized by the synced scale. When the mob griefing rule allows it, impact also
 * carves a crater and scatters rubble, then removes the entity. The scale, damage, hang counter
 * and owner are saved with the entity and read back on load, so a reloaded mass resumes its hang.
 */
package net.privomex.cursedregister.entity;

import java.util.List;
import java.util.UUID;

import net.privomex.cursedregister.CursedRegister;
import net.privomex.cursedregister.ability.RegisterEffects;
import net.privomex.cursedregister.ability.RegisterManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A falling mass that hangs in the air for a moment, then drops. On landing it damages,
 * stuns and knocks back the living entities around it and, if mob griefing is on, carves
 * a crater and scatters rubble.
 */
public class ManorEntity extends Entity {

    /**
     * Synced so clients see the same scale as the server; it starts at 1 and sets the reach of the
     * impact.
     */
    private static final EntityDataAccessor<Float> DATA_SCALE =
            SynchedEntityData.m_135353_(ManorEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Stays null unless owner() is called or a saved "Owner" is read. The owner is then left out
     * of the impact and credited with the damage.
     */
    private UUID ownerId;
    private float damage = 180f;
    /**
     * Ticks left before the fall starts; the tick method returns early while this is above zero,
     * so nothing moves during the hang.
     */
    private int hang = 35;
    /**
     * Kept only in memory. It stops a second impact between landing and removal.
     */
    private boolean landed;

    public ManorEntity(EntityType<? extends ManorEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19850_ = false;
    }

    public ManorEntity(Level level, double x, double y, double z) {
        this(CursedRegister.MANOR.get(), level);
        this.m_6034_(x, y, z);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_SCALE, 1f);
    }

    public ManorEntity owner(LivingEntity owner) {
        this.ownerId = owner.m_20148_();
        return this;
    }

    public ManorEntity damage(float damage) {
        this.damage = damage;
        return this;
    }

    public float scale() {
        return this.f_19804_.m_135370_(DATA_SCALE);
    }

    public ManorEntity scale(float scale) {
        this.f_19804_.m_135381_(DATA_SCALE, scale);
        return this;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.hang > 0) {
            this.hang--;
            // The sound plays once, on the server, on the tick the hang runs out.
            if (!this.m_9236_().f_46443_ && this.hang == 0) {
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 1.4f, 0.5f);
            }
            return;
        }

        // Accelerate downward, capped at a terminal speed.
        Vec3 m = this.m_20184_();
        // Starting from a vertical speed of zero, the speed goes -0.22, -0.44 and so on; the
        // eleventh tick would give -2.42, so it is held at -2.4.
        this.m_20334_(m.f_82479_, Math.max(-2.4, m.f_82480_ - 0.22), m.f_82481_);
        this.m_6034_(this.m_20185_() + this.m_20184_().f_82479_, this.m_20186_() + this.m_20184_().f_82480_,
                this.m_20189_() + this.m_20184_().f_82481_);

        // The client only mirrors the fall. Landing and impact run on the server alone.
        if (this.m_9236_().f_46443_ || this.landed) {
            return;
        }

        // Land on whatever it finds. If nothing does, give up after a while.
        BlockPos under = BlockPos.m_274561_(this.m_20185_(), this.m_20186_() - 0.5, this.m_20189_());
        // The block half a block below the centre counts as ground once it is not air. Falling
        // below the world's minimum height also counts, so a drop into the void still ends.
        boolean hitGround = !this.m_9236_().m_8055_(under).m_60795_() || this.m_20186_() < this.m_9236_().m_141937_();
        // With no ground after 600 ticks of age the mass lands anyway, wherever it is.
        if (!hitGround && this.f_19797_ < 600) {
            return;
        }

        // Set before impact so the landing can never fire twice.
        this.landed = true;
        this.impact();
    }

    private void impact() {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        // A missing owner, or one that is not a server player, leaves the damage credited to the
        // mass itself rather than to a player.
        Entity shooter = this.ownerId == null ? null : level.m_8791_(this.ownerId);
        ServerPlayer attacker = shooter instanceof ServerPlayer p ? p : null;

        // At scale 1 the box reaches 25 blocks sideways and 20 up and down; at scale 0.5 it
        // reaches 12.5 and 10.
        double reach = 25d * this.scale();
        List<Entity> nearby = level.m_6249_(this, new AABB(this.m_20182_(), this.m_20182_()).m_82377_(reach, reach * 0.8, reach),
                e -> e instanceof LivingEntity && !e.m_20148_().equals(ownerId));
        for (Entity entity : nearby) {
            LivingEntity living = (LivingEntity) entity;
            // Clearing the invulnerability timer lets the hit land even on an entity that was hurt
            // moments ago.
            living.f_19802_ = 0;
            living.m_6469_(attacker == null ? this.m_269291_().m_269564_(this) : attacker.m_269291_().m_269075_(attacker), this.damage);
            RegisterEffects.stun(living, 90);
            // The push points straight away from the centre with a horizontal length of 0.7, plus
            // a fixed 0.35 upward.
            Vec3 away = living.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(0.7);
            RegisterManager.push(living, away.f_82479_, 0.35, away.f_82481_);
        }

        level.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 8, reach * 0.4, 0.6, reach * 0.4, 0.0);
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50745_.m_49966_()), this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                220, reach * 0.5, 1.2, reach * 0.5, 0.35);
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 2f, 0.5f);
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_12630_, SoundSource.PLAYERS, 2f, 0.6f);

        // Damage and effects above always happen; blocks change only when mob griefing is on.
        if (level.m_46469_().m_46207_(GameRules.f_46132_)) {
            // Carve a crater where it fell; the rim is shallower and ragged.
            int half = (int) reach;
            int depth = 5;
            BlockPos centre = this.m_20183_();
            for (int dx = -half; dx <= half; dx++) {
                for (int dz = -half; dz <= half; dz++) {
                    boolean rim = Math.abs(dx) > half - 2 || Math.abs(dz) > half - 2;
                    if (rim && level.f_46441_.m_188501_() < 0.45f) continue;
                    // Rim columns are 2 deep, and 45% of them are skipped. Inner columns are 4 or
                    // 5 deep at random.
                    int deep = rim ? 2 : depth - level.f_46441_.m_188503_(2);
                    for (int dy = 0; dy < deep; dy++) {
                        BlockPos at = centre.m_7918_(dx, -dy, dz);
                        BlockState was = level.m_8055_(at);
                        // Air is skipped, and so is any block with a negative destroy speed, so
                        // unbreakable blocks survive.
                        if (was.m_60795_() || was.m_60800_(level, at) < 0f) continue;
                        // Flag 2 sends the change to clients without updating neighbours.
                        level.m_7731_(at, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
            // Scatter rubble on the ground around the impact.
            BlockState[] rubble = {Blocks.f_50745_.m_49966_(), Blocks.f_50742_.m_49966_(), Blocks.f_50652_.m_49966_()};
            // Each of the 90 tries picks a random angle and a distance of up to 0.85 of the reach
            // (21.25 blocks at scale 1), starting two blocks above the centre.
            for (int i = 0; i < 90; i++) {
                double angle = level.f_46441_.m_188500_() * Math.PI * 2;
                double dist = level.f_46441_.m_188500_() * reach * 0.85;
                BlockPos spot = BlockPos.m_274561_(this.m_20185_() + Math.cos(angle) * dist, this.m_20186_() + 2, this.m_20189_() + Math.sin(angle) * dist);
                int down = 0;
                // The scan walks down through air for at most 10 blocks to find the ground.
                while (down < 10 && level.m_8055_(spot).m_60795_()) {
                    spot = spot.m_7495_();
                    down++;
                }
                // One block up from the first solid block is the space resting on the ground.
                spot = spot.m_7494_();
                // Only replaceable blocks are overwritten, so existing solid blocks are not
                // covered.
                if (level.m_8055_(spot).m_247087_()) {
                    level.m_7731_(spot, rubble[level.f_46441_.m_188503_(rubble.length)], 2);
                }
            }
        }

        for (int i = 0; i < 40; i++) {
            double a = level.f_46441_.m_188500_() * Math.PI * 2;
            double r = level.f_46441_.m_188500_() * reach;
            level.m_8767_(ParticleTypes.f_123813_, this.m_20185_() + Math.cos(a) * r, this.m_20186_() + 1, this.m_20189_() + Math.sin(a) * r,
                    1, 0, 0, 0, 0);
        }
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 4f, 0.35f);
        this.m_146870_();
    }

    @Override
    public boolean m_6783_(double distance) {
        // 65536 is 256 squared, so the mass stays drawn from far away.
        return distance < 65536.0;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Dmg", this.damage);
        tag.m_128405_("Hang", this.hang);
        tag.m_128350_("Scale", this.scale());
        if (this.ownerId != null) tag.m_128362_("Owner", this.ownerId);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.damage = tag.m_128457_("Dmg");
        this.hang = tag.m_128451_("Hang");
        // A tag without "Scale" falls back to 1, the same value set when the synced data is
        // defined.
        this.f_19804_.m_135381_(DATA_SCALE, tag.m_128441_("Scale") ? tag.m_128457_("Scale") : 1f);
        if (tag.m_128403_("Owner")) this.ownerId = tag.m_128342_("Owner");
    }
}
