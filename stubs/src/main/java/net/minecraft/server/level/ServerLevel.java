// Stand-in for Minecraft's ServerLevel: the server's flat overworld; each tick advances game time and ticks its entities.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, long gameTime) {
        super(false);
        this.server = server;
        this.gameTime = gameTime;
    }

    public MinecraftServer m_7654_() { return server; }

    /**
     * Only tallies the particles; Minecraft sends them to nearby players and returns how many got
     * them.
     */
    public int m_8767_(ParticleOptions type, double x, double y, double z, int count,
                       double dx, double dy, double dz, double speed) {
        particles += count;
        return count;
    }

    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity e : entities()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    public void tick() {
        gameTime++;
        for (Entity e : List.copyOf(entities)) {
            if (e.m_20202_() == null) tick(e, null);
        }
        entities.removeIf(Entity::m_213877_);
    }

    /** A rider is ticked after its vehicle and then put back on it. */
    private void tick(Entity e, @Nullable Entity vehicle) {
        if (e.m_213877_()) return;
        e.setOldPosAndRot();
        e.f_19797_++;
        e.m_8119_();
        if (vehicle != null && e.m_20202_() == vehicle) vehicle.positionRider(e);
        for (Entity rider : e.m_20197_()) tick(rider, e);
    }
}
