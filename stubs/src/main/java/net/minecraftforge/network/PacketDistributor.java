// Stand-in for Forge's PacketDistributor: which players a message goes to.
package net.minecraftforge.network;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Forge's TRACKING_ENTITY_AND_SELF reaches only players whose tracker covers the entity, a
 * range-limited set, not the whole level.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    /** Every player in the entity's level tracks it here, and a player tracks itself. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> {
        Set<ServerPlayer> players = new LinkedHashSet<>();
        if (entity.m_9236_() instanceof ServerLevel level) {
            for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) if (p.m_9236_() == level) players.add(p);
        }
        if (entity instanceof ServerPlayer self) players.add(self);
        return List.copyOf(players);
    });

    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) { this.targets = targets; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(targets.apply(input.get())); }

    public record PacketTarget(List<ServerPlayer> players) {}
}
