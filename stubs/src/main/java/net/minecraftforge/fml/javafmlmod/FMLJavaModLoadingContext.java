// Stand-in for Forge's FMLJavaModLoadingContext: the bus of the mod being constructed.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public final class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modBus;

    private FMLJavaModLoadingContext(IEventBus modBus) { this.modBus = modBus; }

    public static FMLJavaModLoadingContext get() { return current; }

    /** Set by the loader around a mod's construction. */
    public static void set(IEventBus modBus) { current = modBus == null ? null : new FMLJavaModLoadingContext(modBus); }

    public IEventBus getModEventBus() { return modBus; }
}
