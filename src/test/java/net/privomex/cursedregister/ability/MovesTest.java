/*
 * Casts each Register move through the Game console's key, tick and release lines, then checks
 * what it spawned, where it stands, and the damage it dealt. Every damage amount passes through
 * onHurt into the shared HITS list, which forgetHits empties before each test, so an expected list
 * such as [6, 1.2] gives the hits in the order they landed. Positions assume the player at x 0.5,
 * z 0.5 facing +z unless an at line turns them, with zombies summoned a few blocks ahead. Timings
 * are checked one tick either side to pin the exact tick.
 */
package net.privomex.cursedregister.ability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cursedfate.init.CursedfateModMobEffects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.privomex.cursedregister.Game;
import net.privomex.cursedregister.entity.ManorEntity;
import net.privomex.cursedregister.entity.ReceiptProjectileEntity;
import net.privomex.cursedregister.entity.RegisterCartEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Job 8 (casting each move from its ability key) and job 9 (hits by a user), with the damage scaling. */
public class MovesTest {

    /** Every hit dealt in the game, as LivingHurtEvent reports it. */
    private static final List<Float> HITS = new ArrayList<>();

    static {
        // Registered once, when the class loads, so the handler sees the hurt events of every test
        // in this class.
        MinecraftForge.EVENT_BUS.register(MovesTest.class);
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        HITS.add(event.getAmount());
    }

    @BeforeEach
    void forgetHits() {
        HITS.clear();
    }

    @Test
    void tooLittleCursedEnergyLeavesTheHandAlone() {
        try (Game game = Game.user()) {
            // 399 is one short of Gushing Wound's 400 cost, so the cast is refused: slot index 0
            // keeps the move, the energy is untouched and no cooldown starts.
            game.run("var CursedEnegry 399");
            assertTrue(game.cast(1).contains("Not enough cursed energy. (400)"));
            assertEquals(RegisterMove.GUSHING_WOUND, game.queue().slot(0));
            assertTrue(game.run("entities").contains("cursed energy 399.0, cooldown 0.0s"));
        }
    }

    @Test
    void gushingWoundThrowsSixKnivesAndTheOneThatHitsOpensABleed() {
        try (Game game = Game.user()) {
            Zombie zombie = game.summon(0.5, 6.5);
            game.cast(1);
            // All six knives exist on the cast tick itself.
            assertEquals(6, game.all(ReceiptProjectileEntity.class).stream().filter(k -> k.kind() == ReceiptProjectileEntity.Kind.KNIFE).count());
            game.run("tick 3");
            // One knife hits for 6 and the bleed it opens deals its first 1.2; the other five
            // knives land no hit.
            assertEquals(List.of(6f, 1.2f), HITS);
            assertTrue(RegisterEffects.isBleeding(zombie));
            game.run("tick 40");
            // A zombie's 20 health minus the knife's 6 and three bleed ticks of 1.2 leaves 10.4,
            // so the bleed ticks three times in all.
            assertEquals(20f - 6f - 3 * 1.2f, zombie.m_21223_(), 1e-4);
            assertTrue(game.all(ReceiptProjectileEntity.class).isEmpty());
            // 100000 - 400 = 99600, and Gushing Wound's cooldown is 12 s.
            assertTrue(game.run("entities").contains("cursed energy 99600.0, cooldown 12.0s"));
        }
    }

    @Test
    void impulseBuyBlowsUpACrystalSixBlocksAhead() {
        try (Game game = Game.user()) {
            Zombie zombie = game.summon(0.5, 8.5);
            game.cast(2);
            EndCrystal crystal = game.all(EndCrystal.class).get(0);
            // z 6.5 is six blocks ahead of the player at z 0.5.
            assertEquals(6.5, crystal.m_20189_(), 1e-9);
            game.run("tick 15");
            // No blast after the cast tick and 15 more; the next tick sets it off, so the fuse
            // lasts 17 ticks counting the cast tick.
            assertEquals(0, game.level().explosions);
            game.run("tick");
            assertTrue(crystal.m_213877_());
            // The blast takes 15 of the zombie's 20 health and stuns it.
            assertEquals(5f, zombie.m_21223_(), 1e-4);
            assertTrue(zombie.m_21023_(CursedfateModMobEffects.MOVEMENT_STUN.get()));
            assertEquals(1, game.level().explosions);
            game.run("tick 5");
            // The blast also pushes the zombie back past z 9.5, more than a block beyond where it
            // was summoned.
            assertTrue(zombie.m_20189_() > 9.5);
        }
    }

    @Test
    void litteringPlantsThenGoesOffOnTheSecondPressOrWhenItsFuseRunsOut() {
        try (Game game = Game.user()) {
            game.summon(0.5, 4.5);
            assertTrue(game.cast(3).contains("Receipts scattered"));
            // The first press only scatters eight Receipts as item entities.
            assertEquals(8, game.all(ItemEntity.class).size());
            // The second press sets them off, and within 14 ticks they are gone and 80 arrows, ten
            // for each of the eight, have flown.
            game.cast(3);
            game.run("tick 14");
            assertTrue(game.all(ItemEntity.class).isEmpty());
            assertEquals(80, game.all(Arrow.class).size());
            assertTrue(HITS.contains(1.7f));
            // Going off clears the planted state.
            assertFalse(game.queue().litteringPlanted());

            game.run("/register reset");
            game.cast(3);
            // Left alone, the Receipts still wait through the cast tick and 239 more.
            game.run("tick 239");
            assertTrue(game.queue().litteringPlanted());
            // Within five more ticks the fuse runs out, the slot takes Clearance and another 80
            // arrows bring the count to 160.
            game.run("tick 5");
            assertFalse(game.queue().litteringPlanted());
            assertEquals(RegisterMove.CLEARANCE, game.queue().slot(2));
            assertEquals(160, game.all(Arrow.class).size());
        }
    }

    @Test
    void storeSecuritySendsAGolemThatLeavesWithItsTargetOrAfter500Ticks() {
        try (Game game = Game.user()) {
            // With no target in reach the cast is refused, so the reset is needed to get a clean
            // slot back.
            assertTrue(game.cast(4).contains("Nobody to escort out"));
            game.run("/register reset");
            Zombie zombie = game.summon(0.5, 8.5);
            game.cast(4);
            game.run("tick 12");
            // No golem after the cast tick and 12 more; it appears on the next tick, locked on the
            // zombie.
            assertTrue(game.all(IronGolem.class).isEmpty());
            game.run("tick");
            IronGolem golem = game.all(IronGolem.class).get(0);
            assertSame(zombie, golem.m_5448_());
            // It stands two blocks behind the player, at z -1.5.
            assertEquals(-1.5, golem.m_20189_(), 1e-9);
            zombie.m_6469_(zombie.m_269291_().m_269425_(), 100f);
            game.run("tick");
            // Killing the target sends the golem away on the next tick.
            assertTrue(golem.m_213877_());

            game.run("/register reset");
            Zombie next = game.summon(0.5, 8.5);
            game.cast(4);
            game.run("tick 13");
            IronGolem unloaded = game.all(IronGolem.class).get(0);
            // Removing the golem and adding one with its UUID a tick later acts out a chunk unload
            // and reload.
            IronGolem reloaded = EntityType.f_20460_.m_20615_(game.level());
            reloaded.m_20084_(unloaded.m_20148_());
            unloaded.m_146870_(); // its chunk unloads
            game.run("tick");
            game.level().m_7967_(reloaded); // and loads again
            game.run("tick 498");
            // 499 ticks after the first golem spawned, the reloaded one is still there.
            assertEquals(1, game.all(IronGolem.class).size());
            game.run("tick");
            // On the 500th tick it leaves while its target lives, so the lifetime follows the UUID
            // rather than the entity object.
            assertTrue(game.all(IronGolem.class).isEmpty() && next.m_6084_());
        }
    }

    @Test
    void bulkOrderAimsWhileHeldAndDropsSevenAnvilsOnRelease() {
        try (Game game = Game.user()) {
            Zombie zombie = game.summon(0.5, 6.5);
            // Yaw 0 and pitch 20 aim slightly down ahead, and slot 5 stays held through the ticks.
            game.run("at 0.5 64 0.5 0 20", "key 5", "tick 3");
            int particles = game.level().particles;
            game.run("tick");
            // Each held tick draws 31 particles to mark the aim, and nothing drops until the key
            // is released.
            assertEquals(31, game.level().particles - particles);
            assertTrue(game.all(FallingBlockEntity.class).isEmpty());
            game.run("release 5", "tick");
            // The release drops seven anvils as falling blocks.
            assertEquals(7, game.all(FallingBlockEntity.class).size());
            game.run("tick 40");
            assertTrue(game.all(FallingBlockEntity.class).isEmpty());
            // They all land within 40 ticks, one hitting for 8, and the zombie is either dead or
            // stunned.
            assertTrue(HITS.contains(8f));
            assertTrue(!zombie.m_6084_() || zombie.m_21023_(CursedfateModMobEffects.MOVEMENT_STUN.get()));

            // A block at the forced lowest height (ground + 3) keeps its place; that anvil is not dropped.
            BlockPos spot = new BlockPos(0, 67, 4);
            game.level().m_7731_(new BlockPos(0, 65, 4), Blocks.f_50069_.m_49966_(), 3);
            game.level().m_7731_(spot, Blocks.f_50069_.m_49966_(), 3);
            game.run("/register reset", "key 5", "tick", "release 5", "tick");
            // One of the seven is kept back, and the stone at the spot is left as it was.
            assertEquals(6, game.all(FallingBlockEntity.class).size());
            assertFalse(game.level().m_8055_(spot).m_60795_());
        }
    }

    @Test
    void inventoryThrowsSixteenAppliancesAndAFridge() {
        try (Game game = Game.user()) {
            game.cast(6);
            Set<ReceiptProjectileEntity> thrown = new HashSet<>();
            // Projectiles are removed when they hit or expire, so each tick's set is gathered to
            // count every throw over the 46 ticks.
            for (int t = 0; t < 46; t++) {
                game.run("tick");
                thrown.addAll(game.all(ReceiptProjectileEntity.class));
            }
            assertEquals(16, thrown.stream().filter(r -> r.kind() == ReceiptProjectileEntity.Kind.APPLIANCE).count());
            assertEquals(1, thrown.stream().filter(r -> r.kind() == ReceiptProjectileEntity.Kind.FRIDGE).count());
            // The display item varies between throws, so more than the two kind defaults are seen.
            assertTrue(thrown.stream().map(r -> r.m_7846_().m_41720_()).distinct().count() > 2);
        }
    }

    @Test
    void aGuardedReceiptHitIsCutUnlessTheReceiptBreaksGuards() {
        try (Game game = Game.user()) {
            Zombie zombie = game.summon(0.5, 3.5);
            // Parry makes the zombie count as guarding.
            zombie.m_7292_(new MobEffectInstance(CursedfateModMobEffects.PARRY.get(), 400, 0, false, false));
            for (boolean breaks : new boolean[] {false, true}) {
                // The hurt cooldown is cleared so the second Receipt can land.
                zombie.f_19802_ = 0;
                ReceiptProjectileEntity receipt = new ReceiptProjectileEntity(game.level(), game.main.player(),
                        ReceiptProjectileEntity.Kind.APPLIANCE).damage(10f).range(20).guardBreaking(breaks);
                // Aimed slightly down from eye height to meet the zombie three blocks ahead.
                receipt.fire(new Vec3(0, -0.3, 1), 2.0);
                game.level().m_7967_(receipt);
                game.run("tick 3");
            }
            // Without guard breaking the 10 is cut to 10 * 0.55 = 5.5; with it the full 10 lands.
            assertEquals(List.of(5.5f, 10f), HITS);
            // Only knives open a bleed, so the appliances leave none.
            assertFalse(RegisterEffects.isBleeding(zombie));
        }
    }

    @Test
    void clearanceRunsATntCartThatBlowsUpOnAHitOrAtItsRange() {
        try (Game game = Game.user()) {
            Zombie zombie = game.summon(0.5, 8.5);
            // One press moves Clearance into slot 1.
            game.run("/register advance 1");
            game.cast(1);
            RegisterCartEntity cart = game.all(RegisterCartEntity.class).get(0);
            assertTrue(cart.isTnt());
            // The TNT cart reaches the zombie eight blocks ahead within six ticks and blows up
            // once, taking 16 of its 20 health.
            game.run("tick 6");
            assertTrue(cart.m_213877_());
            assertEquals(4f, zombie.m_21223_(), 1e-4);
            assertEquals(1, game.level().explosions);

            // Turned to yaw 180, the cart meets nothing.
            game.run("/register reset", "/register advance 1", "at 0.5 64 0.5 180 0");
            game.cast(1);
            game.run("tick 18");
            assertEquals(1, game.level().explosions);
            // It blows up at its range on the 20th or 21st tick after the cast tick and is then
            // gone.
            game.run("tick 2");
            assertEquals(2, game.level().explosions);
            assertTrue(game.all(RegisterCartEntity.class).isEmpty());
        }
    }

    @Test
    void speedCrashRidesIntoTheFirstLivingThingOrJustUnseatsOnAMiss() {
        try (Game game = Game.user()) {
            ServerPlayer player = game.main.player();
            Zombie zombie = game.summon(0.5, 10.5);
            // Two presses leave Speed Crash in slot 1, and the cast seats the player in the cart.
            game.run("/register advance 1", "/register advance 1");
            game.cast(1);
            assertInstanceOf(RegisterCartEntity.class, player.m_20202_());
            game.run("tick 10");
            assertNull(player.m_20202_());
            // The ride ends within ten ticks with the rider unseated and 14 damage dealt.
            assertEquals(6f, zombie.m_21223_(), 1e-4);

            game.run("/register reset", "/register advance 1", "/register advance 1", "at 0.5 64 0.5 180 0");
            game.cast(1);
            // Facing away, the ride ends within 15 ticks with no hit and no explosion.
            game.run("tick 15");
            assertNull(player.m_20202_());
            assertEquals(6f, zombie.m_21223_(), 1e-4);
            assertEquals(0, game.level().explosions);
        }
    }

    @Test
    void deliveryIsTradedForThenSignedWhileHeldAndDropsTheManor() {
        try (Game game = Game.user()) {
            Zombie zombie = game.summon(0.5, 12.5);
            // At 16 charge a hit, 63 slight hits give 1008, enough for the ready message.
            for (int i = 0; i < 63; i++) game.hit(zombie);
            // run with no lines only collects what the hits printed.
            assertTrue(game.run().contains("Ready - discard a Receipt to sign for it"));
            game.run("/register discard");
            // With the discard armed, pressing slot 1 swaps Delivery in instead of ditching.
            assertTrue(game.cast(1).contains("Delivery signed for"));
            assertEquals(RegisterMove.DELIVERY, game.queue().slot(0));
            game.run("key 1", "tick 20");
            // Releasing after 20 held ticks cancels the drop.
            assertTrue(game.run("release 1", "tick").contains("Cancelled"));

            // Clearing cooldowns lets the discard be armed again at once.
            game.run("/register ready", "/register discard");
            assertTrue(game.cast(2).contains("Delivery signed for"));
            // Holding for 81 ticks brings down the Manor, placed over the zombie at z 12.5.
            assertTrue(game.run("key 2", "tick 81").contains("DELIVERY"));
            ManorEntity manor = game.all(ManorEntity.class).get(0);
            assertEquals(12.5, manor.m_20189_(), 1e-9);
            game.run("release 2", "tick 70");
            assertTrue(manor.m_213877_());
            // Its 180 hit kills the zombie and clears the ground block below at y 63.
            assertTrue(HITS.contains(180f));
            assertFalse(zombie.m_6084_());
            assertTrue(game.level().m_8055_(new BlockPos(0, 63, 12)).m_60795_());
            // Spent on the drop; the Manor's own hit then adds one hit's worth.
            assertEquals(16, RegisterUltimate.charge(game.main.player()));
        }
    }

    @Test
    void everyThirdComboHitOnOneVictimCutsTheDiscardCooldownByFiveSeconds() {
        try (Game game = Game.user()) {
            Zombie a = game.summon(0.5, 3.5);
            Zombie b = game.summon(2.5, 3.5);
            game.run("/register discard");
            // The cast arms the discard cooldown whose remaining time is read below.
            game.cast(1);
            long now = game.level().m_46467_();
            game.hit(a);
            game.hit(a);
            game.hit(b);
            game.hit(a);
            game.hit(a);
            // Hitting b breaks the run on a, so after a, a, b, a, a there is no cut yet.
            assertFalse(game.run().contains("Discard -5s"));
            // 500 ticks are the full 25 s.
            assertEquals(500, game.queue().discardRemaining(now));
            game.hit(a);
            assertTrue(game.run().contains("Discard -5s"));
            // The third straight hit on a cuts 5 s, 100 ticks, leaving 400.
            assertEquals(400, game.queue().discardRemaining(now));
            game.run("tick 60");
            game.hit(a);
            game.hit(a);
            // All eight hits added 16 each, but after the 60-tick gap two hits on a do not cut the
            // cooldown.
            assertEquals(6 * 16 + 2 * 16, RegisterUltimate.charge(game.main.player()));
            assertFalse(game.run().contains("Discard -5s"));
        }
    }

    @Test
    void damageGrowsWithTheCastersLevelUpTo22AHit() {
        try (Game game = Game.user()) {
            Zombie first = game.summon(0.5, 6.5);
            game.run("var Level 50");
            game.cast(1);
            game.run("tick 3", "var Level 150", "/register reset");
            first.m_146870_();
            game.summon(0.5, 6.5);
            game.cast(1);
            game.run("tick 3", "var Level 225", "/register reset");
            game.cast(2);
            game.run("tick 16");
            // Knife hits scale from 6 to 9.75 at level 50 and to 14.1 at level 150, the 1.2 bleed
            // ticks stay as they are, and Impulse Buy at level 225 is capped at 22.
            assertEquals(List.of(6f * 1.625f, 1.2f, 6f * 2.35f, 1.2f, 22f), HITS);
        }
    }
}
