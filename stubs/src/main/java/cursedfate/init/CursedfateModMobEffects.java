// Stand-in for Cursed Fate's effects: the movement stun and the parry.
package cursedfate.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class CursedfateModMobEffects {
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "cursedfate");
    public static final RegistryObject<MobEffect> MOVEMENT_STUN = REGISTRY.register("movement_stun", () -> new MobEffect("movement_stun"));
    public static final RegistryObject<MobEffect> PARRY = REGISTRY.register("parry", () -> new MobEffect("parry"));

    private CursedfateModMobEffects() {}
}
