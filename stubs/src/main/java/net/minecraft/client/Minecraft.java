// Stand-in for Minecraft's client.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.core.util.Vec3f;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

/**
 * The local player and level, options, window, font, resources, textures, item and entity renderers.
 * Each tick posts Forge's client tick and draws one frame, which is recorded (HUD rectangles and text,
 * vertices per renderer and layer, items, textures) instead of shown.
 */
public class Minecraft {
    /** What one frame drew. */
    public static final class Frame {
        public String drawing = "";
        public final Map<String, Integer> vertices = new LinkedHashMap<>();
        public final List<String> rects = new ArrayList<>(), texts = new ArrayList<>(), items = new ArrayList<>();
        public final Map<ResourceLocation, String> textures = new LinkedHashMap<>();
        public Vec3f rightArm;

        public void count(int n) { vertices.merge(drawing, n, Integer::sum); }
    }

    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    @Nullable
    public Level f_91073_;
    @Nullable
    public LocalPlayer f_91074_;
    private final Window window = new Window(427, 240);
    private final ResourceManager resources = new ResourceManager();
    private final TextureManager textures = new TextureManager(resources);
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<String, EntityRenderer<? extends Player>> skins = new HashMap<>();
    private final Consumer<String> chat;
    private Frame frame = new Frame();

    /** Starts the client: loads the mods (once per JVM), then their keys, renderers and layers. */
    public Minecraft(Consumer<String> chat) {
        instance = this;
        this.chat = chat;
        ModLoader.load();
        ModLoader.postToMods(new RegisterKeyMappingsEvent(f_91066_));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(itemRenderer);
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
        ModLoader.postToMods(new EntityRenderersEvent.RegisterRenderers(providers));
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        skins.put("default", new PlayerRenderer(context));
        ModLoader.postToMods(new EntityRenderersEvent.AddLayers(skins));
    }

    public static Minecraft m_91087_() { return instance; }

    public ResourceManager m_91098_() { return resources; }

    public TextureManager m_91097_() { return textures; }

    public Window m_91268_() { return window; }

    public ItemRenderer m_91291_() { return itemRenderer; }

    /** The frame last drawn, or the one being drawn. */
    public Frame frame() { return frame; }

    /** Enters the world of the given server player, as its local player. */
    public void join(ServerPlayer player) {
        // The client's level here is the server player's own level object, so client and server
        // read one shared world; the game keeps a separate client level filled from packets.
        f_91073_ = player.m_9236_();
        f_91074_ = new LocalPlayer(f_91073_, player.m_36316_());
    }

    /** Leaves the world: Forge's LoggingOut, then no player and no level. */
    public void leave() {
        if (f_91074_ == null) return;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        f_91074_ = null;
        f_91073_ = null;
    }

    /** A packet from the server: chat is shown, a mod channel's bytes go to its handler. */
    public void handle(Packet<?> packet) {
        if (packet instanceof ClientboundSystemChatPacket message) {
            chat.accept((message.overlay() ? "[bar] " : "[chat] ") + message.content().getString());
        } else if (packet instanceof ClientboundCustomPayloadPacket payload) {
            payload.channel().receive(payload.data(), null);
        }
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // Each tick the local player is put at the server player's position and rotation, unlike
        // the game, where the client moves its own player and the server only corrects it.
        if (f_91074_ != null && f_91073_ instanceof ServerLevel level && level.m_8791_(f_91074_.m_20148_()) instanceof Player me) {
            f_91074_.m_7678_(me.m_20185_(), me.m_20186_(), me.m_20189_(), me.m_146908_(), me.m_146909_());
            f_91074_.f_20884_ = f_91074_.f_20883_ = me.m_146908_();
            f_91074_.f_19797_++;
            f_91074_.animationStack().tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // Minecraft's own tick does not draw; frames come from its separate render loop, whereas
        // this stub draws exactly one frame after every tick.
        render();
    }

    @SuppressWarnings("unchecked")
    private void render() {
        frame = new Frame();
        if (f_91074_ == null || f_91073_ == null) return;
        PoseStack pose = new PoseStack();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource(frame);
        // One light value serves every entity in this stub, whereas Minecraft's entity render
        // dispatcher works out each entity's light from where it stands.
        int light = LightTexture.m_109885_(15, 15);
        PlayerRenderer skin = (PlayerRenderer) skins.get("default");
        frame.drawing = "PlayerRenderer";
        if (!MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(f_91074_, skin, 0f, pose, buffers, light))) {
            skin.m_7392_(f_91074_, f_91074_.m_146908_(), 0f, pose, buffers, light);
            MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(f_91074_, skin, 0f, pose, buffers, light));
        }
        for (Entity e : f_91073_.entities()) {
            EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) renderers.get(e.m_6095_());
            if (renderer == null) continue;
            frame.drawing = renderer.getClass().getSimpleName();
            pose.m_85836_();
            // Entities are offset from the local player's position with a partial tick of 0,
            // whereas the game offsets them from the camera and blends their positions between
            // ticks.
            pose.m_85837_(e.m_20185_() - f_91074_.m_20185_(), e.m_20186_() - f_91074_.m_20186_(), e.m_20189_() - f_91074_.m_20189_());
            renderer.m_7392_(e, e.m_146908_(), 0f, pose, buffers, light);
            pose.m_85849_();
        }
        buffers.m_109911_();
        if (!pose.m_85851_()) throw new IllegalStateException("Pose stack not empty");
        frame.drawing = "gui";
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, new GuiGraphics(frame), 0f));
    }
}
