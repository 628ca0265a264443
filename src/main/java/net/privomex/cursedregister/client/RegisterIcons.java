package net.privomex.cursedregister.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import net.privomex.cursedregister.CursedRegister;
import net.privomex.cursedregister.ability.RegisterMove;
import net.privomex.cursedregister.ability.RegisterQueue;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Re-skins the Abilities HUD icons so the Register kit shows its own art.
 *
 * <p>While a Register hand is set, the icons of its moves are copied into our copy of the abilities sheet, and the
 * result is put into the {@link TextureManager} under Cursed Fate's abilities texture. The technique icon is replaced
 * the same way. When no hand is set, Cursed Fate's own textures are put back.</p>
 */
@Mod.EventBusSubscriber(modid = "cursedregister", value = Dist.CLIENT)
public final class RegisterIcons {

    /**
     * Cursed Fate's key is the one overwritten; our sheet is only read as the base image, freshly
     * on every rebuild.
     */
    private static final ResourceLocation CF_ABILITIES = new ResourceLocation("cursedfate", "textures/screens/abilities.png");
    private static final ResourceLocation OUR_ABILITIES = new ResourceLocation("cursedregister", "textures/screens/abilities.png");

    /** The technique icon, swapped the same way as the abilities sheet. */
    private static final ResourceLocation CF_TECH_ICON = new ResourceLocation("cursedfate", "textures/screens/customtechicon.png");
    private static final ResourceLocation OUR_TECH_ICON = new ResourceLocation("cursedregister", "textures/screens/customtechniqueicon.png");
    /**
     * True while our technique icon sits under Cursed Fate's key, so only we hand it back.
     */
    private static boolean techInstalled;
    /** Counts ticks so the technique icon is re-applied periodically. */
    private static int reassert;

    /** The move ordinals of the current hand, up to six slots. */
    private static int[] hand;
    /**
     * Copy of the hand last drawn into the sheet; the sheet is rebuilt only when the hand differs
     * from it.
     */
    private static int[] installed;
    /**
     * Once set, every later tick returns at once, the technique icon included; nothing in this
     * class clears it.
     */
    private static boolean broken;

    private RegisterIcons() {}

    /**
     * Stored without copying; a null hand makes the next tick restore both textures.
     */
    public static void setHand(int[] moves) { hand = moves; }

    /**
     * Restores at once rather than waiting for a tick, so the textures are back even if no further
     * tick runs.
     */
    public static void forget() {
        hand = null;
        installed = null;
        if (techInstalled) {
            swapTech(new SimpleTexture(CF_TECH_ICON));
            techInstalled = false;
        }
        restore();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || broken) return;
        Minecraft mc = Minecraft.m_91087_();
        // With no player or level the flags are cleared without touching textures, so the next
        // world re-installs both.
        if (mc.f_91074_ == null || mc.f_91073_ == null) { installed = null; techInstalled = false; return; }

        if (hand == null) {
            if (installed != null) { restore(); installed = null; }
            // Hand the technique icon back only when we are the ones holding it.
            if (techInstalled) { swapTech(new SimpleTexture(CF_TECH_ICON)); techInstalled = false; }
            return;
        }
        // The icon is swapped immediately, then re-applied every 100 ticks in case it was reset in the meantime.
        if (++reassert % 100 == 0 || !techInstalled) {
            swapTech(new SimpleTexture(OUR_TECH_ICON));
            techInstalled = true;
        }

        // An unchanged hand skips the costly rebuild and texture upload.
        if (Arrays.equals(hand, installed)) return;

        install(hand);
        // Cloned so that later writes into the caller's array count as a change.
        installed = hand.clone();
    }

    private static void install(int[] moves) {
        Minecraft mc = Minecraft.m_91087_();
        try {
            NativeImage sheet;
            try (InputStream in = mc.m_91098_().m_215595_(OUR_ABILITIES)) {
                sheet = NativeImage.m_85058_(in);
            }
            RegisterMove[] all = RegisterMove.values();
            // Only the first six slots are drawn; ordinals outside the move list leave that slot's
            // base art.
            for (int slot = 0; slot < moves.length && slot < RegisterQueue.SLOTS; slot++) {
                int ordinal = moves[slot];
                if (ordinal < 0 || ordinal >= all.length) continue;
                ResourceLocation iconAt = new ResourceLocation("cursedregister",
                        "textures/screens/icons/" + all[ordinal].name().toLowerCase(Locale.ROOT) + ".png");
                try (InputStream in = mc.m_91098_().m_215595_(iconAt)) {
                    NativeImage icon = NativeImage.m_85058_(in);
                    // Icons are 14 px squares on the top row from column 113, e.g. slot 0 at x =
                    // 1582 and slot 5 at x = 1652..1665; pixels past the sheet's edge are skipped.
                    int originX = (113 + slot) * 14;
                    for (int x = 0; x < 14; x++) {
                        for (int y = 0; y < 14; y++) {
                            if (originX + x < sheet.m_84982_() && y < sheet.m_85084_()) sheet.m_84988_(originX + x, y, icon.m_84985_(x, y));
                        }
                    }
                    icon.close();
                } catch (Exception ignored) {}
            }
            swapIn(new DynamicTexture(sheet));
        } catch (Throwable t) {
            // Any failure turns the feature off for the session instead of retrying every tick.
            broken = true;
            CursedRegister.LOGGER.warn("Register icons: could not build the ability sheet; "
                    + "falling back to the default Cursed Fate art for the rest of this session", t);
        }
    }

    private static void restore() {
        try { swapIn(new SimpleTexture(CF_ABILITIES)); } catch (Throwable ignored) {}
    }

    /** Swaps the technique icon's texture, the same way as the abilities sheet. */
    private static void swapTech(AbstractTexture fresh) {
        Minecraft mc = Minecraft.m_91087_();
        try {
            if (fresh instanceof SimpleTexture simple) simple.m_6704_(mc.m_91098_());
            TextureManager tm = mc.m_91097_();
            Map<ResourceLocation, AbstractTexture> byPath = byPath(tm);
            if (byPath != null) {
                // The old texture is closed before the new one takes its key; restoring therefore
                // always loads a new SimpleTexture.
                AbstractTexture old = byPath.remove(CF_TECH_ICON);
                if (old != null) old.close();
                byPath.put(CF_TECH_ICON, fresh);
                return;
            }
            tm.m_118513_(CF_TECH_ICON);
            tm.m_118495_(CF_TECH_ICON, fresh);
        } catch (Throwable t) {
            CursedRegister.LOGGER.warn("Register icons: could not install the technique icon", t);
        }
    }

    private static void swapIn(AbstractTexture fresh) throws Exception {
        Minecraft mc = Minecraft.m_91087_();
        TextureManager tm = mc.m_91097_();
        // Load the texture before it is put in place.
        if (fresh instanceof SimpleTexture simple) simple.m_6704_(mc.m_91098_());
        Map<ResourceLocation, AbstractTexture> byPath = byPath(tm);
        if (byPath != null) {
            AbstractTexture old = byPath.remove(CF_ABILITIES);
            if (old != null) old.close();
            byPath.put(CF_ABILITIES, fresh);
            return;
        }
        tm.m_118513_(CF_ABILITIES);                           // release the old texture before registering the new one
        tm.m_118495_(CF_ABILITIES, fresh);
    }

    /** The TextureManager's texture map, found by field type rather than name; null if none is found. */
    private static Map<ResourceLocation, AbstractTexture> byPath(TextureManager tm) {
        // Takes the first Map-typed field holding a Map, taken to be the path-to-texture table.
        for (Field f : TextureManager.class.getDeclaredFields()) {
            if (Map.class.isAssignableFrom(f.getType())) {
                try {
                    f.setAccessible(true);
                    Object value = f.get(tm);
                    if (value instanceof Map) return (Map) value;
                } catch (Throwable ignored) {
                    // Keep looking.
                }
            }
        }
        // Null makes callers fall back to the manager's release and register calls.
        return null;
    }
}
