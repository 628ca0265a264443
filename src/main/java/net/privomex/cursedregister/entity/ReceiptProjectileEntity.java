package net.privomex.cursedregister.entity;

import net.privomex.cursedregister.CursedRegister;
import net.privomex.cursedregister.ability.RegisterEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A thrown Receipt: a knife, an appliance or the fridge. It flies in a straight line and hurts
 * the first living entity it touches other than its thrower, then is gone.
 */
public class ReceiptProjectileEntity extends Projectile implements ItemSupplier {

    public enum Kind { KNIFE, APPLIANCE, FRIDGE }

    /**
     * Synced, so clients draw the right kind and item. An empty item means the kind's default.
     */
    private static final EntityDataAccessor<Integer> DATA_KIND =
            SynchedEntityData.m_135353_(ReceiptProjectileEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<ItemStack> DATA_ITEM =
            SynchedEntityData.m_135353_(ReceiptProjectileEntity.class, EntityDataSerializers.f_135033_);

    private float damage = 4f;
    /**
     * Distance counts the whole flight. At speed 2 per tick, 20 blocks takes 10 calls.
     */
    private double maxRange = 20;
    private double travelled;
    /** Whether a guarded target still takes the full damage. */
    private boolean guardBreaking;

    public ReceiptProjectileEntity(EntityType<? extends ReceiptProjectileEntity> type, Level level) {
        super(type, level);
        this.f_19850_ = false;
    }

    /**
     * Starts at the owner's eyes, owned by them.
     */
    public ReceiptProjectileEntity(Level level, LivingEntity owner, Kind kind) {
        this(CursedRegister.RECEIPT_PROJECTILE.get(), level);
        this.m_5602_(owner);
        this.f_19804_.m_135381_(DATA_KIND, kind.ordinal());
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_KIND, 0);
        this.f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_);
    }

    public Kind kind() {
        return Kind.values()[this.f_19804_.m_135370_(DATA_KIND)];
    }

    public ReceiptProjectileEntity damage(float damage) {
        this.damage = damage;
        return this;
    }

    public ReceiptProjectileEntity range(double range) {
        this.maxRange = range;
        return this;
    }

    public ReceiptProjectileEntity guardBreaking(boolean breaks) {
        this.guardBreaking = breaks;
        return this;
    }

    public ReceiptProjectileEntity display(ItemLike item) {
        this.f_19804_.m_135381_(DATA_ITEM, new ItemStack(item));
        return this;
    }

    /**
     * The direction is normalised, so speed is blocks per tick. Yaw and pitch turn to the flight,
     * converted from radians to degrees as the cart's yaw is.
     */
    public void fire(Vec3 direction, double speed) {
        Vec3 d = direction.m_82541_();
        this.m_20256_(d.m_82490_(speed));
        this.m_146922_((float) (Mth.m_14136_(d.f_82479_, d.f_82481_) * (180 / Math.PI)));
        this.m_146926_((float) (Mth.m_14136_(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_))
                * (180 / Math.PI)));
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    @Override
    public ItemStack m_7846_() {
        ItemStack shown = this.f_19804_.m_135370_(DATA_ITEM);
        if (!shown.m_41619_()) return shown;
        return new ItemStack(switch (kind()) {
            case KNIFE -> Items.f_42516_;
            case APPLIANCE -> Items.f_41960_;
            case FRIDGE -> Items.f_42544_;
        });
    }

    @Override
    public void m_8119_() {
        // The previous position and rotation are recorded before moving, so the renderer can
        // interpolate across this step.
        this.f_19854_ = this.m_20185_();
        this.f_19855_ = this.m_20186_();
        this.f_19856_ = this.m_20189_();
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();

        // Moved by hand in a straight line, with no gravity or drag.
        Vec3 motion = this.m_20184_();
        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
        this.travelled += motion.m_82553_();

        // Hits and removal are decided only on the server.
        if (this.m_9236_().f_46443_) return;

        // The box is swept back over this step, so a fast Receipt cannot pass through a target
        // between two ticks. Only the first entity found is hit.
        Entity owner = this.m_19749_();
        for (Entity entity : this.m_9236_().m_6249_(this, this.m_20191_().m_82369_(motion.m_82490_(-1)),
                e -> e instanceof LivingEntity && e != owner && e.m_6084_())) {
            hit((LivingEntity) entity, owner);
            return;
        }

        BlockPos at = this.m_20183_();
        if (this.m_9236_().m_8055_(at).m_60804_(this.m_9236_(), at) || this.travelled >= this.maxRange || this.f_19797_ > 100) {
            this.m_146870_();
        }
    }

    private void hit(LivingEntity target, Entity owner) {
        float amount = this.damage;
        // A guarded hit is cut to 55%, as Impulse Buy cuts one, unless this Receipt breaks guards.
        if (!this.guardBreaking && RegisterEffects.guarding(target)) amount *= 0.55f;
        target.m_6469_(owner instanceof Player player ? player.m_269291_().m_269075_(player) : this.m_269291_().m_269425_(), amount);
        // A knife opens Gushing Wound's bleed.
        if (kind() == Kind.KNIFE) RegisterEffects.bleed(target, owner);
        this.m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Kind", this.f_19804_.m_135370_(DATA_KIND));
        tag.m_128365_("Item", this.f_19804_.m_135370_(DATA_ITEM).m_41739_(new CompoundTag()));
        tag.m_128350_("Dmg", this.damage);
        tag.m_128347_("MaxRange", this.maxRange);
        tag.m_128379_("GuardBreaking", this.guardBreaking);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(DATA_KIND, tag.m_128451_("Kind"));
        this.f_19804_.m_135381_(DATA_ITEM, ItemStack.m_41712_(tag.m_128469_("Item")));
        this.damage = tag.m_128457_("Dmg");
        this.maxRange = tag.m_128459_("MaxRange");
        this.guardBreaking = tag.m_128471_("GuardBreaking");
    }
}
