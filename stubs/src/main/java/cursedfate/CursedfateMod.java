// Stand-in for the Cursed Fate mod: registers its effects; its player variables, commands, cooldown
// procedure and HUD textures are in the packages beside this one.
package cursedfate;

import cursedfate.init.CursedfateModMobEffects;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("cursedfate")
public class CursedfateMod {
    public CursedfateMod() {
        CursedfateModMobEffects.REGISTRY.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
