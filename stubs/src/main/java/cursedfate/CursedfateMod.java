// Stand-in for the Cursed Fate mod.
package cursedfate;

import cursedfate.init.CursedfateModMobEffects;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Registers its effects; its player variables, commands, cooldown procedure and HUD textures are in
 * the packages beside this one.
 */
@Mod("cursedfate")
public class CursedfateMod {
    public CursedfateMod() {
        CursedfateModMobEffects.REGISTRY.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
