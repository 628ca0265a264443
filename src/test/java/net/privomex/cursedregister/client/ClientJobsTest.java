/*
 * Runs a whole client through Game.user(), sends it commands, casts and hits, and checks what the
 * last frame drew: item descriptions, vertex counts per renderer, GUI rectangles and texts, the
 * right arm's rotation and the texture bound to each location. Each test closes its Game with
 * try-with-resources. Most tests run a tick after a change before reading the frame again.
 */
package net.privomex.cursedregister.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.UUID;

import com.mojang.blaze3d.platform.NativeImage;

import net.privomex.cursedregister.Game;
import net.privomex.cursedregister.ability.RegisterUltimate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ClientJobsTest {
    /**
     * These are the two locations the technique replaces while a user is present; afterwards both
     * must come back as plain SimpleTextures of their own paths.
     */
    private static final ResourceLocation SHEET = new ResourceLocation("cursedfate", "textures/screens/abilities.png");
    private static final ResourceLocation TECH = new ResourceLocation("cursedfate", "textures/screens/customtechicon.png");
    private static final String HAND_PAPER = "paper THIRD_PERSON_RIGHT_HAND by PlayerRenderer";

    private static Minecraft.Frame frame(Game game) {
        return game.main.client().frame();
    }

    /**
     * Counts exact matches of one item description in the latest frame, so each drawn copy counts
     * separately.
     */
    private static int items(Game game, String item) {
        return Collections.frequency(frame(game).items, item);
    }

    @Test
    void renderersDrawReceiptsManorAndCart() {
        try (Game game = Game.user()) {
            game.cast(1);
            assertEquals(6, items(game, "paper GROUND by ReceiptProjectileRenderer"));
            game.cast(6);
            assertTrue(frame(game).items.stream().anyMatch(i -> i.endsWith(" NONE by ReceiptProjectileRenderer")),
                    "appliances tumble with no display transform");
            RegisterUltimate.drop(game.main.player(), new Vec3(0.5, 64, 12.5), 180f);
            game.run("tick");
            assertEquals(24, frame(game).vertices.get("ManorRenderer"));
        }
        // The cart case runs in a fresh game, so earlier casts and the dropped manor do not carry
        // over into it.
        try (Game game = Game.user()) {
            game.run("/register advance 1");
            game.cast(1);
            assertEquals(48, frame(game).vertices.get("MinecartRenderer"), "TNT cart: box and block");
        }
    }

    @Test
    void receiptLayerDrawsStripsOnlyOnVisibleUsers() {
        try (Game game = Game.user()) {
            // The strip layer draws 912 vertices on a visible user. It draws none once
            // m_6842_(true) has taken effect on the next tick, and none after /register clear,
            // even with m_6842_(false) restored.
            assertEquals(912, frame(game).vertices.get("RegisterReceiptLayer"));
            game.main.client().f_91074_.m_6842_(true);
            game.run("tick");
            assertNull(frame(game).vertices.get("RegisterReceiptLayer"));
            game.main.client().f_91074_.m_6842_(false);
            game.run("/register clear", "tick");
            assertNull(frame(game).vertices.get("RegisterReceiptLayer"));
        }
    }

    @Test
    void chargeBarFillsFromHitsAndShowsGPlusWhenFull() {
        try (Game game = Game.user()) {
            // Per the message below, 31 hits give 496 charge, which is 16 a hit, and 96 × 496 /
            // 1000 = 47.6 rounds down to 47 px inside the 72..168 track framed by 71..169. At 63
            // hits the charge reaches 1008, which fills the whole track and adds the G+ text.
            Zombie zombie = game.summon(0.5, 3.5);
            hit(game, zombie, 31);
            assertTrue(frame(game).rects.contains("409,71 418,169 #ff6e5a2e"));
            assertTrue(frame(game).rects.contains("410,121 417,168 #ffc9a85c"), "496 of 1000 fills 47 of 96 px");
            assertTrue(frame(game).texts.isEmpty());
            hit(game, zombie, 32);
            assertTrue(frame(game).rects.contains("410,72 417,168 #ffe7ce8c"));
            assertTrue(frame(game).texts.get(0).startsWith("\"G+\""));
            game.main.client().f_91066_.f_92062_ = true;
            game.run("tick");
            assertTrue(frame(game).rects.isEmpty(), "hidden GUI");
            game.main.client().f_91066_.f_92062_ = false;
            game.run("/register clear", "tick");
            assertTrue(frame(game).rects.isEmpty(), "technique gone");
        }
    }

    /**
     * Ten ticks run only after the whole batch, so the frame is read once every hit has landed.
     */
    private static void hit(Game game, Zombie zombie, int times) {
        for (int i = 0; i < times; i++) game.hit(zombie);
        game.run("tick 10");
    }

    @Test
    void reachRaisesArmAndHoldsPaperFor14Ticks() {
        try (Game game = Game.user()) {
            // Cast 2 puts paper in the right hand at once, and three ticks later the arm sits near
            // -92° and -10°. After 12 ticks in all the paper is still held; after 13 it is gone.
            // The arm then eases back, to -46° after two ticks and to 0 after two more.
            game.cast(2);
            assertEquals(1, items(game, HAND_PAPER));
            game.run("tick 3");
            assertEquals(-92, Math.toDegrees(frame(game).rightArm.getX()), 0.5);
            assertEquals(-10, Math.toDegrees(frame(game).rightArm.getY()), 0.5);
            game.run("tick 9");
            assertEquals(1, items(game, HAND_PAPER));
            game.run("tick");
            assertEquals(0, items(game, HAND_PAPER));
            game.run("tick 2");
            assertEquals(-46, Math.toDegrees(frame(game).rightArm.getX()), 0.5, "the arm eases back");
            game.run("tick 2");
            assertEquals(0, frame(game).rightArm.getX());

            // A join gives the same player a new entity, and the raised-arm pose must still apply
            // to that new entity.
            game.main.client().join(game.main.player()); // a respawn: a new entity for the same player
            game.run("/register ready");
            game.cast(2);
            game.run("tick 3");
            assertTrue(frame(game).rightArm.getX() < 0, "the new entity's arm rises too");
        }
    }

    @Test
    void handIconsGoIntoTheSheetAndComeBackOut() throws Exception {
        try (Game game = Game.user()) {
            // While a user is present, TECH maps to the cursedregister technique icon, and each
            // cell of the sheet holds the icon of the move in that slot.
            assertEquals("SimpleTexture cursedregister:textures/screens/customtechniqueicon.png",
                    frame(game).textures.get(TECH));
            assertEquals(icon("gushing_wound"), pixel(game, 0));
            assertEquals(icon("store_security"), pixel(game, 3));
            game.cast(1);
            assertEquals(icon("clearance"), pixel(game, 0), "a changed hand rebuilds the sheet");
            game.run("/register clear", "tick");
            assertCursedFateTextures(game);
        }
    }

    /**
     * Reads the top-left pixel of a slot's cell. Cells sit 14 px apart starting at x = 1582, so
     * slot 3 is read at x = 1582 + 42 = 1624.
     */
    private static int pixel(Game game, int slot) {
        DynamicTexture sheet = (DynamicTexture) game.main.client().m_91097_().m_118506_(SHEET);
        return sheet.m_117991_().m_84985_(1582 + 14 * slot, 0);
    }

    /**
     * Top-left pixel of a move's packaged icon, the value a sheet cell must match.
     */
    private static int icon(String move) throws Exception {
        String path = "/assets/cursedregister/textures/screens/icons/" + move + ".png";
        return NativeImage.m_85058_(ClientJobsTest.class.getResourceAsStream(path)).m_84985_(0, 0);
    }

    private static void assertCursedFateTextures(Game game) {
        assertEquals("SimpleTexture " + SHEET, frame(game).textures.get(SHEET));
        assertEquals("SimpleTexture " + TECH, frame(game).textures.get(TECH));
    }

    @Test
    void discardKeyArmsAndCancelsOnTheClientTick() {
        try (Game game = Game.user()) {
            // The key press prints nothing itself, and the prompt appears only on the next client
            // tick. Two presses before that tick arm and then cancel, so both messages show.
            assertEquals("", game.run("discard"));
            assertTrue(game.run("tick").contains("[bar] §9Pick a Receipt to ditch"));
            String twice = game.run("discard", "discard", "tick");
            assertTrue(twice.contains("Discard cancelled") && twice.contains("Pick a Receipt"), twice);
        }
    }

    @Test
    void leavingTheWorldForgetsClientState() {
        try (Game game = Game.user()) {
            // restart drops this UUID's client state and pose. No bar is drawn until a charge
            // packet arrives, and the arm layer and the manor mesh must work again for the new
            // player and world.
            UUID me = game.main.player().m_20148_();
            game.cast(1);
            game.run("restart");
            assertFalse(RegisterClientState.isUser(me));
            assertFalse(RegisterPose.isReaching(me));
            game.run("tick");
            assertTrue(frame(game).rects.isEmpty(), "no bar before the next charge packet");
            assertCursedFateTextures(game);
            game.cast(2);
            game.run("tick 3");
            assertEquals(-92, Math.toDegrees(frame(game).rightArm.getX()), 0.5, "new player gets the arm layer");
            RegisterUltimate.drop(game.main.player(), new Vec3(0.5, 64, 12.5), 180f);
            game.run("tick");
            assertEquals(24, frame(game).vertices.get("ManorRenderer"), "mesh rebuilt in the new world");
        }
    }
}
