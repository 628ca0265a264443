// Stand-in for Minecraft's Entity: position, motion, rotation, box, riding and saved data of a thing in a level.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class Entity {
    private static int nextId;

    private final EntityType<?> type;
    private final Level level;
    private final int id = ++nextId;
    private UUID uuid;
    private double x, y, z;
    private Vec3 motion = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean onGround, removed, invisible;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private CompoundTag persistentData;
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();

    public boolean f_19794_, f_19850_ = true, f_19864_;
    public int f_19797_, f_19802_;
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Derived from the id, so it repeats each run; Minecraft draws a random UUID.
        this.uuid = new UUID(0x5EED0000L, id);
        m_8097_();
    }

    protected void m_8097_() {}

    protected void m_7378_(CompoundTag tag) {}

    protected void m_7380_(CompoundTag tag) {}

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public String m_20149_() { return uuid.toString(); }

    public void m_20084_(UUID id) { this.uuid = id; }

    // --- position and motion ------------------------------------------------------------------

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
        setOldPosAndRot();
    }

    public void setOldPosAndRot() {
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public Vec3 m_20184_() { return motion; }

    public void m_20256_(Vec3 motion) { this.motion = motion; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public boolean m_20096_() { return onGround; }

    /** Moves by delta; only the ground stops it, landing it on the block it falls into. */
    public void move(Vec3 delta) {
        double ny = y + delta.f_82480_;
        BlockPos feet = BlockPos.m_274561_(x + delta.f_82479_, ny - 1.0E-3, z + delta.f_82481_);
        onGround = delta.f_82480_ <= 0 && !level.m_8055_(feet).m_60795_();
        if (onGround) {
            ny = feet.m_123342_() + 1;
            motion = new Vec3(motion.f_82479_, 0, motion.f_82481_);
        }
        m_6034_(x + delta.f_82479_, ny, z + delta.f_82481_);
    }

    // --- rotation and looking ---------------------------------------------------------------

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    protected static Vec3 viewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20154_() { return viewVector(xRot, yRot); }

    /**
     * Ignores partialTick; Minecraft interpolates the rotation with it.
     */
    public Vec3 m_20289_(float partialTick) { return viewVector(xRot - 90f, yRot); }

    protected float eyeHeight() { return type.height() * 0.85f; }

    public double m_20188_() { return y + eyeHeight(); }

    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    public float m_20206_() { return type.height(); }

    public AABB m_20191_() {
        double half = type.width() / 2;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    /**
     * Takes only the X width; Minecraft averages all three sides of the box and scales by view
     * distance.
     */
    public boolean m_6783_(double distance) {
        double d = m_20191_().maxX - m_20191_().minX;
        return distance < d * d * 4096;
    }

    // --- riding -------------------------------------------------------------------------------

    public boolean m_7998_(Entity vehicle, boolean force) {
        // Ignores force and accepts any vehicle; Minecraft checks that the ride is allowed unless
        // forced.
        if (vehicle == this || vehicle == this.vehicle) return false;
        m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    @Nullable
    public Entity m_20202_() { return vehicle; }

    public List<Entity> m_20197_() { return List.copyOf(passengers); }

    @Nullable
    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }

    /** A rider sits on top of its vehicle. */
    public void positionRider(Entity passenger) {
        passenger.m_6034_(x, y + m_20206_() * 0.75, z);
    }

    // --- life ---------------------------------------------------------------------------------

    public void m_8119_() {}

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public void m_146870_() {
        removed = true;
        m_8127_();
        for (Entity p : m_20197_()) p.m_8127_();
    }

    public boolean m_213877_() { return removed; }

    public boolean m_6084_() { return !removed; }

    public boolean m_20145_() { return invisible; }

    public void m_6842_(boolean invisible) { this.invisible = invisible; }

    public boolean m_5829_() { return false; }

    public boolean m_6087_() { return false; }

    public DamageSources m_269291_() { return level.m_269291_(); }

    // --- commands and Forge data --------------------------------------------------------------

    protected int permissionLevel() { return 0; }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, level instanceof ServerLevel s ? s.m_7654_() : null, permissionLevel(), false);
    }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Makes any capability on first ask and ignores side; Forge only returns capabilities
        // attached when the entity was built, and otherwise an empty LazyOptional.
        return LazyOptional.of((T) capabilities.computeIfAbsent(cap, c -> c.provide(this)));
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** Takes over the saved Forge data (persistent data and capabilities) of an earlier copy of this entity. */
    public void restoreFrom(Entity saved) {
        persistentData = saved.getPersistentData();
        capabilities.putAll(saved.capabilities);
    }
}
