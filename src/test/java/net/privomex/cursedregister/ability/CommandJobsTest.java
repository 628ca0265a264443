/*
 * Drives the mod through the in-process Game console and checks the printed text, the Register
 * queue and the client mirrors after each command. Each test opens its own Game in
 * try-with-resources, so the server is quit even when an assertion fails; most start from
 * Game.user, a granted player with ample cursed energy. The assertions follow the rotation shown
 * by the status report: a used or ditched slot takes the NEXT move, Clearance and then Speed
 * Crash, and used moves come round again, so Gushing Wound is NEXT after three presses.
 */
package net.privomex.cursedregister.ability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.privomex.cursedregister.CursedRegister;
import net.privomex.cursedregister.Game;
import net.privomex.cursedregister.client.RegisterClientState;
import net.privomex.cursedregister.client.RegisterPose;
import net.privomex.cursedregister.net.RegisterNet;
import net.privomex.cursedregister.net.S2CReach;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/** Jobs 1 to 7, 10 and 11: the mod's start, its commands, the discard pick and what outlives a session. */
class CommandJobsTest {

    /**
     * The status lines of a fresh hand: all six moves ready, Clearance waiting as NEXT and the
     * discard unspent. Tests compare against it to prove that a hand is back at its opening.
     */
    private static final String OPENING = "  1: Gushing Wound  (ready)\n  2: Impulse Buy  (ready)\n  3: Littering  (ready)\n"
            + "  4: Store Security  (ready)\n  5: Bulk Order  (ready)\n  6: Inventory  (ready)\n  NEXT: Clearance\n  Discard: ready";

    @Test
    void modStartRegistersTypesChannelAndSubscribers() {
        try (Game game = new Game()) {
            assertSame(CursedRegister.RECEIPT_PROJECTILE.get(), ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("cursedregister", "receipt_projectile")));
            assertSame(CursedRegister.CART.get(), ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("cursedregister", "register_cart")));
            assertSame(CursedRegister.MANOR.get(), ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("cursedregister", "manor")));
            ServerPlayer player = game.main.player();
            // The packet goes through the channel to the player's own client in the same process,
            // so the reaching pose is recorded before the next assertion, with no tick in between.
            RegisterNet.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new S2CReach(player.m_20148_(), 5));
            assertTrue(RegisterPose.isReaching(player.m_20148_()));
            // Starting the mod alone grants nothing, so the player is not yet a user.
            assertTrue(game.run("/register status").contains("Not a Register user."));
        }
    }

    @Test
    void grantAndClearGoThroughCursedFatesCommand() {
        try (Game game = new Game()) {
            UUID id = game.main.player().m_20148_();
            // By the end of the 40 ticks the entity listing shows the Register technique and all
            // six published Receipt names.
            String granted = game.run("/register grant", "tick 40", "entities");
            assertTrue(granted.contains("Register granted to Dev."));
            assertTrue(granted.contains("technique Register"));
            assertTrue(granted.contains("[Receipt 1 - Gushing Wound, Receipt 2 - Impulse Buy, Receipt 3 - Littering, "
                    + "Receipt 4 - Store Security, Receipt 5 - Bulk Order, Receipt 6 - Inventory]"));
            assertTrue(RegisterClientState.isUser(id));

            // Clearing by name removes the queue and tells the client mirror that the player is no
            // longer a user.
            String cleared = game.run("/register clear Dev", "tick", "entities");
            assertTrue(cleared.contains("Technique cleared for Dev.") && cleared.contains("technique None"));
            assertNull(game.queue());
            assertFalse(RegisterClientState.isUser(id));

            // The host mod's own technique command ends in the same grant message and a fresh
            // queue.
            assertTrue(game.run("/cursedfate SetTechnique Register @s", "tick").contains("Register granted to Dev."));
            assertNotNull(game.queue());
            // An unknown name is refused by the command's player argument.
            assertTrue(game.run("/register grant Nobody").contains("No player was found"));
        }
    }

    @Test
    void statusShowsTheHandOrRefusesANonUser() {
        try (Game game = new Game()) {
            assertTrue(game.run("/register status Dev").contains("Not a Register user."));
            assertTrue(game.run("/register grant", "tick", "/register status").contains("Register \u2014 Dev\n" + OPENING));
        }
    }

    @Test
    void readyZeroesTheClockOfACastSlot() {
        try (Game game = Game.user()) {
            // Using slot 1 puts Clearance there and starts Gushing Wound's 12 s clock.
            game.cast(1);
            // The cast tick and 40 more come to about 2 s, so 12 - 2 leaves the 10 s shown.
            assertTrue(game.run("tick 40", "/register status").contains("1: Clearance  (10s)"));
            // Slot 1 is index 0 in the queue.
            assertFalse(game.queue().ready(0, game.level().m_46467_()));
            assertTrue(game.run("/register ready").contains("Cooldowns cleared."));
            assertTrue(game.run("/register status").contains("1: Clearance  (ready)"));
            assertTrue(game.queue().ready(0, game.level().m_46467_()));
        }
    }

    @Test
    void resetRestoresTheOpeningRotation() {
        try (Game game = Game.user()) {
            // Five presses and an armed discard move the hand well away from its opening,
            // including the discard line.
            game.run("/register advance 5", "/register discard");
            assertTrue(game.run("/register reset").contains("Rotation reset to the opening hand."));
            assertTrue(game.run("/register status").contains(OPENING));
        }
    }

    @Test
    void advancePressesSlotsInTurnAndRefusesOutOfRange() {
        try (Game game = Game.user()) {
            String report = game.run("/register advance 3");
            // Slots 1 and 2 were used and refilled from NEXT, while Littering stays in slot 3
            // because its first press only plants it.
            assertTrue(report.contains("  1: Clearance  (ready)\n  2: Speed Crash  (ready)\n  3: Littering  (ready)\n"));
            assertTrue(report.contains("NEXT: Gushing Wound") && report.contains("Littering: planted"));
            // The slot count is bounded to 1 through 8 by the command's integer argument, so both
            // ends are refused.
            assertTrue(game.run("/register advance 9").contains("Integer must not be more than 8, found 9"));
            assertTrue(game.run("/register advance 0").contains("Integer must not be less than 1, found 0"));
        }
    }

    @Test
    void discardDitchesTheNextPressedSlotThenCoolsDown() {
        try (Game game = Game.user()) {
            assertTrue(game.run("/register discard").contains("Pick a Receipt to ditch"));
            // With the discard armed, pressing slot 2 ditches Impulse Buy instead of casting it.
            String ditched = game.cast(2);
            assertTrue(ditched.contains("Ditched Impulse Buy"));
            // Index 1 is slot 2, which takes Clearance, and Speed Crash moves up to NEXT.
            assertEquals(RegisterMove.CLEARANCE, game.queue().slot(1));
            assertEquals(RegisterMove.SPEED_CRASH, game.queue().next());
            // Ditching spends no cursed energy: the 100000 is untouched.
            assertTrue(game.run("entities").contains("cursed energy 100000.0"));
            // About a second after the ditch the discard reports 24 s left, so its cooldown starts
            // with the ditch.
            assertTrue(game.run("tick 20", "/register discard").contains("Discard on cooldown (24s)"));
        }
    }

    @Test
    void logoutForgetsThePlayersChargeAndSavesTheRotation() {
        try (Game game = Game.user()) {
            ServerPlayer player = game.main.player();
            game.hit(game.summon(0.5, 3.5));
            // One slight hit by a user adds 16 to the ultimate charge.
            assertEquals(16, RegisterUltimate.charge(player));
            game.main.server().logout(player);
            // Logging out drops the charge, while the rotation is written into the player's
            // persistent data under its key.
            assertEquals(0, RegisterUltimate.charge(player));
            assertTrue(player.getPersistentData().m_128441_("cursedregister:rotation"));
        }
    }

    @Test
    void stoppingClearsEveryonesState() {
        try (Game game = Game.user()) {
            Zombie zombie = game.summon(0.5, 6.5);
            game.cast(1);
            game.run("tick 3");
            // Within three ticks a knife has reached the zombie six blocks ahead and opened a
            // bleed.
            assertTrue(RegisterEffects.isBleeding(zombie));
            ServerPlayer before = game.main.player();
            game.run("restart");
            assertFalse(RegisterEffects.isBleeding(zombie));
            // After the restart the old player object has no queue and the zombie no longer
            // bleeds.
            assertNull(RegisterManager.queueOf(before));
        }
    }

    @Test
    void theRotationAndItsCooldownsSurviveARestart() {
        try (Game game = Game.user()) {
            game.cast(2);
            // The discard is armed here, so the slot 4 press below ditches Store Security rather
            // than casting it.
            game.run("/register discard");
            game.cast(4);
            String before = game.run("tick 5", "/register status");
            // The used slot keeps a running clock while the ditched slot 4 took Speed Crash ready.
            assertTrue(before.contains("2: Clearance  (13s)") && before.contains("4: Speed Crash  (ready)"));
            game.run("restart");
            String after = game.run("tick", "/register status");
            // Everything from the report header on is equal, so both the rotation and the
            // remaining cooldowns survive the restart.
            assertEquals(before.substring(before.indexOf("Register \u2014")), after.substring(after.indexOf("Register \u2014")));
            // Clearing and granting again starts from the opening hand instead of the saved one.
            String regranted = game.run("/register clear", "tick", "/register grant", "tick", "/register status");
            assertTrue(regranted.contains(OPENING));
        }
    }
}
