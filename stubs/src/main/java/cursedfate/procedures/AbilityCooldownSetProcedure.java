// Stand-in for Cursed Fate's cooldown procedure: records the cooldown on the player's variables.
package cursedfate.procedures;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class AbilityCooldownSetProcedure {
    private AbilityCooldownSetProcedure() {}

    public static void execute(Level world, Entity entity, double seconds) {
        entity.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve().ifPresent(v -> {
            v.AbilityCooldown = seconds;
            v.syncPlayerVariables(entity);
        });
    }
}
