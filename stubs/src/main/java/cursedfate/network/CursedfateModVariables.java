// Stand-in for Cursed Fate's player variables: the fields the mod reads and writes, on every player.
package cursedfate.network;

import java.util.Arrays;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;

public final class CursedfateModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY =
            new Capability<>(e -> e instanceof Player ? new PlayerVariables() : null);

    private CursedfateModVariables() {}

    public static class PlayerVariables {
        public String Technique = "None";
        public double Level;
        public double CursedEnegry;
        public boolean InnateMenuOpened;
        /** The ability whose key went down: 112 + the slot's key for an addon's six slots. */
        public double AbilityToCast;
        public boolean holdability1, holdability2, holdability3, holdability4, holdability5, holdability6;
        /** Names set through {@code cursedfate Addon SetAbility<n>}. */
        public final String[] AbilityNames = {"", "", "", "", "", ""};
        /** The last cooldown set by AbilityCooldownSetProcedure, in seconds. */
        public double AbilityCooldown;

        /** Sends the variables to the player's client; in this one-JVM game both sides read this object. */
        public void syncPlayerVariables(Entity entity) {}

        @Override
        public String toString() {
            return "technique " + Technique + ", level " + Level + ", cursed energy " + CursedEnegry
                    + ", cooldown " + AbilityCooldown + "s, abilities " + Arrays.toString(AbilityNames);
        }
    }
}
