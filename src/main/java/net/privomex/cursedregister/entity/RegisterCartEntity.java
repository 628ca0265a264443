/*
 * A minecart launched along a flat heading that moves itself each tick, rising one block over
 * single-block steps. It counts the horizontal distance covered. Each server tick checks for a
 * living entity within 1.2 blocks, a solid block at its body or the end of its range or time. Then
 * detonate runs, with full effect on a hit and on a miss only when it carries TNT or is set to
 * hurt on a miss. Either way the passengers are dismounted and the cart is removed.
 */
package net.privomex.cursedregister.entity;

import java.util.UUID;

import net.privomex.cursedregister.CursedRegister;
import net.privomex.cursedregister.ability.RegisterEffects;
import net.privomex.cursedregister.ability.RegisterManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.entity.vehicle.Minecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A launched minecart that travels in a straight line, stepping up single blocks. It
 * detonates on striking a living entity, or on a wall, its maximum range or a timeout.
 * When carrying TNT it also explodes.
 */
public class RegisterCartEntity extends Minecart {

    /**
     * Synced so the client shows the TNT block in the cart; set in the positioned constructor and
     * restored from "Tnt".
     */
    private static final EntityDataAccessor<Boolean> DATA_TNT =
            SynchedEntityData.m_135353_(RegisterCartEntity.class, EntityDataSerializers.f_135035_);

    private UUID ownerId;
    private float damage = 14f;
    /**
     * Compared with travelled each tick; reaching it ends the flight.
     */
    private double maxRange = 20;
    /**
     * Sum of horizontal step lengths. It is not saved, so a reloaded cart counts from zero again.
     */
    private double travelled;
    /** Whether a miss (wall, range or timeout) still detonates with full effect. */
    private boolean hurtsRiderOnMiss;

    public RegisterCartEntity(EntityType<? extends Minecart> type, Level level) {
        super(type, level);
        this.f_19850_ = false;
    }

    public RegisterCartEntity(Level level, double x, double y, double z, boolean tnt) {
        this(CursedRegister.CART.get(), level);
        this.m_6034_(x, y, z);
        this.f_19804_.m_135381_(DATA_TNT, tnt);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_TNT, false);
    }

    public boolean isTnt() {
        return this.f_19804_.m_135370_(DATA_TNT);
    }

    public RegisterCartEntity owner(LivingEntity owner) {
        this.ownerId = owner.m_20148_();
        return this;
    }

    public RegisterCartEntity damage(float damage) {
        this.damage = damage;
        return this;
    }

    public RegisterCartEntity range(double range) {
        this.maxRange = range;
        return this;
    }

    public RegisterCartEntity hurtsRiderOnMiss(boolean hurts) {
        this.hurtsRiderOnMiss = hurts;
        return this;
    }

    public void launch(Vec3 direction, double speed) {
        // Only the horizontal parts are used for speed and facing. For a direction of (1, 0, 0)
        // and speed 1.5, the velocity is (1.5, 0, 0) and the yaw is atan2(1, 0) = 90 degrees.
        Vec3 d = direction.m_82541_();
        this.m_20334_(d.f_82479_ * speed, 0, d.f_82481_ * speed);
        this.m_146922_((float) (Mth.m_14136_(d.f_82479_, d.f_82481_) * (180 / Math.PI)));
        // Setting the previous yaw as well keeps the first frame from turning in from an old
        // angle.
        this.f_19859_ = this.m_146908_();
    }

    @Override
    public BlockState m_6390_() {
        // Air shows an empty cart; TNT shows the loaded one.
        return isTnt() ? Blocks.f_50077_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    @Override
    public AbstractMinecart.Type m_6064_() {
        return AbstractMinecart.Type.RIDEABLE;
    }

    @Override
    public void m_8119_() {
        // The tick method does not call the minecart's own tick. Resetting the previous position
        // here gives smooth movement from where the cart was.
        this.f_19854_ = this.m_20185_();
        this.f_19855_ = this.m_20186_();
        this.f_19856_ = this.m_20189_();

        Vec3 motion = this.m_20184_();
        double nextY = this.m_20186_();
        // Step up one block when the block ahead is solid and the one above it is free.
        BlockPos ahead = BlockPos.m_274561_(this.m_20185_() + motion.f_82479_, this.m_20186_(), this.m_20189_() + motion.f_82481_);
        // Only a one-block rise is taken. A taller wall fails the second check, and the cart then
        // moves into it and sets off the wall test below.
        if (!this.m_9236_().m_8055_(ahead).m_60795_() && this.m_9236_().m_8055_(ahead.m_7494_()).m_60795_()) {
            nextY += 1.0;
        }
        this.m_6034_(this.m_20185_() + motion.f_82479_, nextY, this.m_20189_() + motion.f_82481_);
        // At speed 1.5 with a range of 20, the cart passes 20 on its fourteenth tick (21
        // travelled).
        this.travelled += Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);

        // Movement runs on both sides; hit and miss checks run only on the server.
        if (this.m_9236_().f_46443_) return;

        BlockPos at = BlockPos.m_274561_(this.m_20185_(), this.m_20186_() + 0.6, this.m_20189_());
        // Tested 0.6 above the feet, so blocks the cart has just stepped onto do not count as a
        // wall.
        boolean intoWall = this.m_9236_().m_8055_(at).m_60804_(this.m_9236_(), at);
        LivingEntity struck = null;
        // The first living entity found is enough. The owner and the first passenger are left out,
        // so the rider never sets it off.
        for (Entity entity : this.m_9236_().m_6249_(this, this.m_20191_().m_82400_(1.2),
                e -> e instanceof LivingEntity && !e.m_20148_().equals(ownerId) && e != this.m_146895_())) {
            struck = (LivingEntity) entity;
            break;
        }

        // A strike wins over a miss when both happen in the same tick. The timeout is 120 ticks of
        // age.
        if (struck != null) {
            detonate(true);
        } else if (intoWall || travelled >= maxRange || f_19797_ > 120) {
            // A miss only detonates for real when carrying TNT or when set to hurt on a miss.
            detonate(isTnt() || hurtsRiderOnMiss);
        }
    }

    private void detonate(boolean forReal) {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        Entity shooter = this.ownerId == null ? null : level.m_8791_(this.ownerId);
        ServerPlayer attacker = shooter instanceof ServerPlayer p ? p : null;

        // A miss without TNT and without hurtsRiderOnMiss skips all damage, sound and particles
        // and only drops the riders and removes the cart.
        if (forReal) {
            for (Entity entity : this.m_9236_().m_6249_(this, new AABB(this.m_20182_(), this.m_20182_()).m_82400_(4),
                    e -> e instanceof LivingEntity && !e.m_20148_().equals(ownerId))) {
                LivingEntity living = (LivingEntity) entity;
                // Clearing the invulnerability timer lets this hit count even right after other
                // damage.
                living.f_19802_ = 0;
                living.m_6469_(attacker == null ? this.m_269291_().m_269036_(null, null) : attacker.m_269291_().m_269075_(attacker), this.damage);
                // The push adds to the target's current motion: 0.9 away from the cart plus 0.45
                // upward.
                Vec3 blown = living.m_20184_()
                        .m_82549_(living.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(0.9))
                        .m_82520_(0, 0.45, 0);
                RegisterManager.push(living, blown.f_82479_, blown.f_82480_, blown.f_82481_);
                RegisterEffects.stun(living, 55);
            }
            if (isTnt()) {
                // The TNT blast, of power 3, is credited to the owning player when there is one.
                level.m_254849_(attacker, this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(), 3f, Level.ExplosionInteraction.MOB);
            }
            level.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 1, 0, 0, 0, 0);
            level.m_8767_(ParticleTypes.f_123747_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 2, 0, 0, 0, 0);
            level.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 30, 1.2, 0.6, 1.2, 0.06);
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.8f, 0.85f);
        }
        // Passengers are dismounted on every ending, before the cart is removed.
        for (Entity passenger : this.m_20197_()) {
            passenger.m_8127_();
        }
        this.m_146870_();
    }

    @Override
    public boolean m_6087_() {
        // Returning false here, and in the next method, keeps the cart from being targeted or used
        // as a collision surface while it flies.
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The parent's minecart data is written first. Only the TNT flag, damage, range and owner
        // are added.
        tag.m_128379_("Tnt", this.isTnt());
        tag.m_128350_("Dmg", this.damage);
        tag.m_128347_("MaxRange", this.maxRange);
        if (this.ownerId != null) tag.m_128362_("Owner", this.ownerId);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(DATA_TNT, tag.m_128471_("Tnt"));
        this.damage = tag.m_128457_("Dmg");
        this.maxRange = tag.m_128459_("MaxRange");
        if (tag.m_128403_("Owner")) this.ownerId = tag.m_128342_("Owner");
    }
}
