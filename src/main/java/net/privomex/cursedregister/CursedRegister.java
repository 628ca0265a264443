/*
 * Sets up the mod's entity types and networking. A deferred register in this mod's namespace holds
 * three entity entries, each built lazily from a supplier. The constructor attaches that register
 * to the mod event bus so the entries are created when Forge runs registration, then calls
 * RegisterNet.register.
 */
package net.privomex.cursedregister;

import net.privomex.cursedregister.entity.ManorEntity;
import net.privomex.cursedregister.entity.ReceiptProjectileEntity;
import net.privomex.cursedregister.entity.RegisterCartEntity;
import net.privomex.cursedregister.net.RegisterNet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(CursedRegister.MODID)
public class CursedRegister {

    public static final String MODID = "cursedregister";

    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    /**
     * Addon-owned entities in this mod's namespace: the receipt projectile, the register cart and the Manor.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);

    /**
     * The builder runs inside the supplier, so it is only invoked when Forge fires registration
     * for ENTITIES. The string given to the last builder call repeats the registry name.
     */
    public static final RegistryObject<EntityType<ReceiptProjectileEntity>> RECEIPT_PROJECTILE = ENTITIES.register(
            "receipt_projectile", () -> EntityType.Builder.<ReceiptProjectileEntity>m_20704_(
                    ReceiptProjectileEntity::new, MobCategory.MISC)
                    .m_20699_(0.4f, 0.4f).m_20702_(12).m_20717_(1)
                    .m_20712_("receipt_projectile"));

    public static final RegistryObject<EntityType<RegisterCartEntity>> CART = ENTITIES.register(
            "register_cart", () -> EntityType.Builder.<RegisterCartEntity>m_20704_(
                    RegisterCartEntity::new, MobCategory.MISC)
                    .m_20699_(0.98f, 0.7f).m_20702_(12).m_20717_(1)
                    .m_20712_("register_cart"));

    public static final RegistryObject<EntityType<ManorEntity>> MANOR = ENTITIES.register(
            "manor", () -> EntityType.Builder.<ManorEntity>m_20704_(
                    ManorEntity::new, MobCategory.MISC)
                    .m_20699_(1.0f, 1.0f).m_20702_(16).m_20717_(1)
                    .m_20712_("manor"));

    /**
     * ENTITIES must be attached to the mod bus here, during construction; a RegistryObject from a
     * register that was never attached has no value to return.
     */
    public CursedRegister() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ENTITIES.register(modBus);
        RegisterNet.register();
    }
}
