package net.privomex.cursedregister.client;

import net.privomex.cursedregister.CursedRegister;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.MinecartRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Wires the renderers up to the entity types the module registers.
 */
@Mod.EventBusSubscriber(modid = "cursedregister", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class RegisterClient {

    private RegisterClient() {
    }

    /**
     * Arms or cancels the discard pick; 88 is GLFW's X key. Its clicks are read on the client tick
     * in {@link RegisterClientState}.
     */
    public static final KeyMapping DISCARD = new KeyMapping("key.cursedregister.discard", 88, "key.categories.cursedregister");

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(DISCARD);
    }

    /**
     * Adds {@link RegisterReceiptLayer} to every player skin renderer, skipping entries that are not
     * player renderers.
     */
    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // AddLayers lists skins by name. Entries that are not PlayerRenderer get no layer.
        for (String skin : event.getSkins()) {
            EntityRenderer<?> renderer = event.getSkin(skin);
            if (renderer instanceof PlayerRenderer r) {
                r.m_115326_(new RegisterReceiptLayer(r));
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The entity types are resolved with get() here, so they must already be registered when
        // this event fires.
        event.registerEntityRenderer(CursedRegister.RECEIPT_PROJECTILE.get(), ReceiptProjectileRenderer::new);
        event.registerEntityRenderer(CursedRegister.MANOR.get(), ManorRenderer::new);
        // The cart is drawn as a plain minecart.
        event.registerEntityRenderer(CursedRegister.CART.get(),
            ctx -> new MinecartRenderer<>(ctx, ModelLayers.f_171198_));
    }
}
