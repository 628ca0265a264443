/*
 * Runs the server side of the "Register" technique: player ticks read the cursedfate player
 * variables, keep one RegisterQueue of receipt slots per user, and turn slot key presses into
 * casts. Each cast spawns projectiles, carts, an end crystal, falling anvils or an iron golem, and
 * most of its later effects are queued as Delayed actions that onServerTick runs once their tick
 * arrives. Anvils and golems are tracked in their own lists, which are also ticked there. All
 * state sits in static collections keyed by player UUID and touched only from these event
 * handlers. Rotations are written to the player's persistent data under SAVE_KEY and read back
 * when a queue is first built, and slot labels go to the client through commands plus an S2CHand
 * packet.
 */
package net.privomex.cursedregister.ability;

import cursedfate.network.CursedfateModVariables;
import cursedfate.procedures.AbilityCooldownSetProcedure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.privomex.cursedregister.CursedRegister;
import net.privomex.cursedregister.entity.ReceiptProjectileEntity;
import net.privomex.cursedregister.entity.RegisterCartEntity;
import net.privomex.cursedregister.net.RegisterNet;
import net.privomex.cursedregister.net.S2CCharge;
import net.privomex.cursedregister.net.S2CHand;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "cursedregister")
public final class RegisterManager
{

    private RegisterManager()
    {
    }

    /**
     * A player counts as a Register user only while data.Technique equals this string; any other
     * value makes onPlayerTick tear down that player's state.
     */
    public static final String TECHNIQUE = "Register";

    /**
     * AbilityToCast values from ID_BASE to ID_TOP inclusive are this technique's slot keys, mapped
     * to slot indexes by subtracting ID_BASE, so 115 becomes slot 2; values outside the range are
     * left untouched.
     */
    private static final int ID_BASE = 113;
    private static final int ID_TOP = 118;

    private static final float DAMAGE_SCALE = 1.0f;
    /**
     * Upper bound dmg applies after level scaling, so no single hit built through dmg exceeds 22
     * however high the level.
     */
    private static final float MAX_SINGLE_BLOW = 22f;

    /**
     * Cursed energy charged per cast; DELIVERY uses CE_COST_DELIVERY (zero, so nothing is charged)
     * and a second LITTERING press is free.
     */
    private static final double CE_COST = 400.0;
    private static final double CE_COST_DELIVERY = 0.0;
    /**
     * Used both as the radius of the drawn aim ring and as the outer radius over which Bulk Order
     * scatters its anvils, so the ring marks where anvils can land.
     */
    private static final double AIM_RADIUS = 3.2;

    /**
     * Reach values handed to spawned entities through range(...) or used as aimPoint distances.
     */
    private static final double R_KNIFE = 34;
    private static final double R_BULK_ORDER_AIM = 18;
    private static final double R_DASH = 9;
    private static final double R_SPEED_CRASH = 20;
    private static final double R_SCOOTER_SEALED = 36;
    private static final double R_APPLIANCE = 25;
    private static final double R_BASEBALL = 83;

    /**
     * Damage multiplier, DAMAGE_SCALE times one plus the level bonus; at level 50 the bonus is
     * 0.625 and the result is 1.625.
     */
    private static float power(ServerPlayer player)
    {
        return DAMAGE_SCALE * (1f + levelBonus(player));
    }

    /**
     * Bonus from the Level variable: zero when the variables are missing or the level is at most
     * 1, then 0.0125 per level up to 100 (1.25 at level 100), plus 0.002 per level above 100
     * capped at 0.25. Level 150 gives 1.25 + 0.1 = 1.35, and level 225 or above gives the maximum
     * of 1.5.
     */
    private static float levelBonus(ServerPlayer player)
    {
        double lvl = vars(player).map(d -> d.Level).orElse(0.0);
        if (lvl <= 1)
            return 0f;
        double b = Math.min(lvl, 100.0) * 0.0125;
        if (lvl > 100)
            b += Math.min((lvl - 100.0) * 0.002, 0.25);
        return (float) b;
    }

    /**
     * Scales a base damage and clamps it; base 6 at level 0 stays 6, while base 15 at level 100
     * gives 15 × 2.25 = 33.75 and is cut to 22.
     */
    private static float dmg(ServerPlayer player, float base)
    {
        return Math.min(MAX_SINGLE_BLOW, base * power(player));
    }

    /**
     * One queue per Register user, keyed by player UUID; a present entry is what onHurt,
     * toggleDiscard, queueOf and resync require before acting.
     */
    private static final Map<UUID, RegisterQueue> QUEUES = new HashMap<>();

    /**
     * The key a player's rotation is saved under in their persistent data.
     */
    private static final String SAVE_KEY = CursedRegister.MODID + ":rotation";

    /**
     * Combo tracking for one attacker: the last victim hit, how many consecutive hits that victim
     * has taken, and the tick of the latest one.
     */
    private record ComboState(UUID victim, int count, long lastHitTick)
    {
    }

    /**
     * Attacker UUID to combo state, rewritten on every qualifying hit in onHurt.
     */
    private static final Map<UUID, ComboState> COMBOS = new HashMap<>();

    /**
     * Players currently aiming Bulk Order; only the presence of a non-null value is checked, and
     * the value put is always TRUE.
     */
    private static final Map<UUID, Boolean> AIMING = new HashMap<>();

    /**
     * Players holding for Delivery, mapped to the tick the hold started; tickSigning measures
     * elapsed ticks from it.
     */
    private static final Map<UUID, Long> SIGNING = new HashMap<>();

    /**
     * Ticks a slot key must stay held before Delivery drops; the countdown shown by tickSigning
     * runs from this value.
     */
    private static final int SIGN_TICKS = 80;

    /**
     * Players whose user status has been broadcast; add returning true on the first tick is what
     * triggers the initial broadcast.
     */
    private static final Set<UUID> USERS_SYNCED = new HashSet<>();

    /**
     * Scheduled actions, each run once on the first server tick whose time is at or past its due
     * tick.
     */
    private static final List<Delayed> DELAYED = new ArrayList<>();

    private record Delayed(long dueTick, Runnable action)
    {
    }

    /**
     * End-of-tick driver: advances bleeds, falling anvils and security golems, then runs every
     * scheduled action that has come due.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event)
    {
        // Only the END phase is handled so this body runs once per tick, not once per phase.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Bleeds, anvils and golems are ticked before scheduled actions, so anything an action
        // spawns this tick is first ticked on the next one.
        RegisterEffects.tickBleeds(server);
        tickAnvils(server);
        tickSecurity(server);

        // Due ticks are compared against this level's time value, while the actions themselves
        // were scheduled from the caster's level time.
        long now = server.m_129783_().m_46467_();
        if (!DELAYED.isEmpty())
        {
            // Due actions are gathered and removed through the iterator before any of them runs,
            // so an action can append new Delayed entries without disturbing the iteration; those
            // new entries are checked from the next tick onward.
            List<Delayed> due = new ArrayList<>();
            Iterator<Delayed> it = DELAYED.iterator();
            while (it.hasNext())
            {
                Delayed d = it.next();
                if (now >= d.dueTick())
                {
                    due.add(d);
                    it.remove();
                }
            }
            for (Delayed d : due)
            {
                // Each action runs in its own try block, so one failing action is logged and the
                // rest still run this tick.
                try
                {
                    d.action().run();
                }
                catch (Exception ex)
                {
                    CursedRegister.LOGGER.warn("delayed action failed", ex);
                }
            }
        }
    }

    /**
     * Per-player tick: keeps users in sync, restores queues, handles the fuse, aiming, signing and
     * charge display, then consumes one slot key press if one is pending.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END) return;
        // Only ServerPlayer instances are handled; client-side player ticks return here.
        if (!(event.player instanceof ServerPlayer player)) return;

        Optional<CursedfateModVariables.PlayerVariables> ov = vars(player);
        // Players without the cursedfate variables capability are skipped entirely.
        if (ov.isEmpty()) return;
        CursedfateModVariables.PlayerVariables data = ov.get();

        // Leaving the technique tears down only players that had a queue or had been announced,
        // using the short-circuit OR: it broadcasts non-user status, zeroes the charge bar,
        // forgets ultimate charge and deletes the saved rotation.
        if (!TECHNIQUE.equals(data.Technique))
        {
            if (QUEUES.remove(player.m_20148_()) != null || USERS_SYNCED.remove(player.m_20148_()))
            {
                RegisterNet.userToAll(player, false);
                RegisterNet.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new S2CCharge(0, RegisterUltimate.MAX_CHARGE, false));
                RegisterUltimate.forget(player.m_20148_());
                player.getPersistentData().m_128473_(SAVE_KEY);
            }
            // Forget what was published so the names are re-applied once the
            // technique is re-learned.
            PUBLISHED.remove(player.m_20148_());
            return;
        }
        // Because add runs first, the user flag is broadcast on a player's first tick as a user
        // and again every 60 ticks after that.
        if (USERS_SYNCED.add(player.m_20148_()) ||
                player.m_284548_().m_46467_() % 60L == 0L)
        {
            RegisterNet.userToAll(player, true);
        }

        // A new queue takes back the rotation saved in the player's persistent data, if any.
        RegisterQueue queue = QUEUES.computeIfAbsent(player.m_20148_(), id -> {
            RegisterQueue restored = new RegisterQueue();
            restored.load(player.getPersistentData().m_128469_(SAVE_KEY));
            return restored;
        });
        long now = player.m_284548_().m_46467_();

        // While the innate menu flag is set, the stored signature is cleared so the slot labels
        // are resent in full, and the menu control command is run.
        if (data.InnateMenuOpened)
        {
            PUBLISHED.remove(player.m_20148_());
            publishNames(player, queue);
            command(player, "cursedfate Addon InnateMenuControl @s");
        }
        else if (now % 40L == 0)
        {
            publishNames(player, queue);
        }

        // When the queue reports an expired fuse, the planted receipts detonate on their own, the
        // fuse is consumed and the changed slots are published.
        if (queue.fuseExpired(now))
        {
            detonateLittering(player);
            queue.consumeFuse(now);
            publishNames(player, queue);
        }

        // Both run before this tick's key press is handled, so a Bulk Order or Delivery started
        // below is first checked on the next tick.
        tickAiming(player, queue, data);
        tickSigning(player, data, now);

        // Every 10 ticks the charge bar is refreshed, shown as full while a Delivery is being
        // held.
        if (now % 10L == 0)
        {
            RegisterNet.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new S2CCharge(
                            queue.holdingDelivery() ? RegisterUltimate.MAX_CHARGE : RegisterUltimate.charge(player),
                            RegisterUltimate.MAX_CHARGE,
                            true));
        }

        // The double is truncated to an int; a value outside this technique's ID range is left in
        // place and nothing more happens this tick.
        int cast = (int) data.AbilityToCast;
        if (cast < ID_BASE || cast > ID_TOP) return;
        // The request is cleared and synced before it is handled, so one key press is processed
        // only once.
        data.AbilityToCast = 0.0;
        data.syncPlayerVariables(player);

        // Slot index is cast minus ID_BASE, so ability 113 drives slot 0 and 118 drives slot 5.
        handleSlotKey(player, queue, cast - ID_BASE, now, data);
        // Published after handling because a press can discard, cast or trade a slot.
        publishNames(player, queue);
    }

    /**
     * Arms or disarms discard mode for a user. It is refused only when the cooldown is running and
     * discard is not already armed, so an armed discard can always be cancelled. The remaining
     * time uses integer division, so 130 ticks show as 6s.
     */
    public static void toggleDiscard(ServerPlayer player)
    {
        RegisterQueue queue = QUEUES.get(player.m_20148_());
        if (queue == null) return;
        long now = player.m_284548_().m_46467_();

        if (!queue.discardReady(now) && !queue.discardArmed())
        {
            bar(player, "§cDiscard on cooldown (" + queue.discardRemaining(now) / 20L + "s)");
            return;
        }
        boolean armed = queue.toggleDiscard(now);
        bar(player, armed ? "§9Pick a Receipt to ditch" : "§7Discard cancelled");
    }

    /**
     * Handles one slot key press. An armed discard with a ready ultimate first tries to trade the
     * slot for Delivery. Otherwise cursed energy is charged if the slot casts, then queue.press
     * decides the outcome, which selects the effect run here.
     */
    private static void handleSlotKey(ServerPlayer player, RegisterQueue queue, int slot,
                                      long now, CursedfateModVariables.PlayerVariables data)
    {
        // Captured before any toggling, so the discard cooldown further down only starts when the
        // press came in while discard was armed.
        boolean wasDiscarding = queue.discardArmed();

        // The trade needs an armed discard, a ready ultimate and no Delivery already held;
        // tradeForDelivery is evaluated last, so it only runs when the other checks pass.
        if (wasDiscarding && RegisterUltimate.ready(player) && !queue.holdingDelivery()
                && queue.tradeForDelivery(slot, now))
        {
            // A successful trade disarms discard, starts its cooldown and returns without charging
            // energy or pressing the slot.
            queue.toggleDiscard(now);

            queue.startDiscardCooldown(now);
            publishNames(player, queue);
            bar(player, "§6Delivery signed for");

            player.m_284548_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11739_, SoundSource.PLAYERS, 1f, 0.8f);
            return;
        }

        // Energy is only charged when the slot has a move and discard is not armed, because an
        // armed press discards instead of casting; it is taken before the press outcome is known.
        RegisterMove move = queue.slot(slot);
        if (move != null && !queue.discardArmed())
        {
            double cost = move == RegisterMove.DELIVERY ? CE_COST_DELIVERY : CE_COST;
            // A LITTERING press while receipts are already planted is the detonating second press
            // and is free.
            boolean secondPress = move == RegisterMove.LITTERING && queue.litteringPlanted();
            if (cost > 0 && !secondPress)
            {
                // With 350 energy against a cost of 400, the message is shown and the method
                // returns before the slot is pressed.
                if (data.CursedEnegry < cost)
                {
                    bar(player, "§7Not enough cursed energy. (" + (int) cost + ")");
                    return;
                }
                data.CursedEnegry -= cost;
                data.syncPlayerVariables(player);
            }
        }

        RegisterQueue.Press press = queue.press(slot, now);
        switch (press.outcome())
        {
            case DISCARDED ->
            {
                // The discard cooldown starts only when discard was armed on entry.
                if (wasDiscarding) queue.startDiscardCooldown(now);
                // When the press reports no move, the message falls back to an empty name.
                bar(player, "§7Ditched " + (press.move() == null ? "" : press.move().display()));
                player.m_284548_().m_5594_(null, player.m_20183_(),
                        SoundEvents.f_12016_, SoundSource.PLAYERS, 0.8f, 1f);
            }
            case LITTERING_PLANTED ->
            {
                plantLittering(player);
                bar(player, "§eReceipts scattered");
            }
            case CAST ->
            {
                if (press.move() != null)
                {
                    // The cooldown is given in seconds as cooldownTicks / 20, so a move with 60
                    // cooldown ticks sets 3.0.
                    cooldown(player, press.move().cooldownTicks() / 20.0);
                    fire(player, queue, press.move(), now);
                }
            }
            default ->
            {
            }
        }
    }

    /**
     * Finishes Bulk Order aiming: while the key is held the ring is drawn each tick, and on
     * release the aim entry is removed and the anvils drop once.
     */
    private static void tickAiming(ServerPlayer player, RegisterQueue queue,
                                   CursedfateModVariables.PlayerVariables data)
    {
        if (AIMING.get(player.m_20148_()) == null) return;

        // Finds the slot still holding BULK_ORDER; when none is found (as after the press used it
        // up), holding any slot key keeps the aim going.
        int slot = -1;
        for (int i = 0; i < RegisterQueue.SLOTS; i++)
        {
            if (queue.slot(i) == RegisterMove.BULK_ORDER)
            {
                slot = i;
                break;
            }
        }
        boolean stillHeld = slot >= 0 ? held(data, slot)
                : held(data, 0) || held(data, 1) || held(data, 2)
                || held(data, 3) || held(data, 4) || held(data, 5);

        if (stillHeld)
        {
            drawAimRing(player);
        }
        else
        {
            AIMING.remove(player.m_20148_());
            bulkOrder(player);
        }
    }

    /**
     * Finishes a Delivery hold: releasing every slot key cancels it, holding for SIGN_TICKS drops
     * the ultimate, and every 10 ticks in between shows a countdown.
     */
    private static void tickSigning(ServerPlayer player, CursedfateModVariables.PlayerVariables data, long now)
    {
        Long started = SIGNING.get(player.m_20148_());
        if (started == null) return;

        boolean stillHeld = held(data, 0) || held(data, 1) || held(data, 2)
                || held(data, 3) || held(data, 4) || held(data, 5);
        long elapsed = now - started;

        if (!stillHeld)
        {
            SIGNING.remove(player.m_20148_());
            bar(player, "§7Cancelled");
            return;
        }
        if (elapsed < SIGN_TICKS)
        {

            if (elapsed % 10L == 0)
            {
                // The seconds shown are (80 − elapsed) / 20 + 1 in integer math: elapsed 10 shows
                // 4, 40 shows 3 and 70 shows 1.
                int secs = (int) ((SIGN_TICKS - elapsed) / 20L) + 1;
                bar(player, "§6Signing for it... " + secs);
                player.m_284548_().m_8767_(ParticleTypes.f_123790_,
                        player.m_20185_(), player.m_20188_(), player.m_20189_(),
                        10, 0.4, 0.4, 0.4, 0.02);
                player.m_284548_().m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11713_, SoundSource.PLAYERS, 0.7f, 0.7f + elapsed * 0.006f);
            }
            return;
        }
        SIGNING.remove(player.m_20148_());

        // The drop point is where the look ray hits a block within 26, replaced by the position of
        // a living entity in the line of sight when one is found.
        Vec3 aim = aimPoint(player, 26.0);
        LivingEntity mark = lookingAt(player, 26.0);
        if (mark != null) aim = mark.m_20182_();
        photon(player, "shockwave", player);
        // The ultimate is dropped before it is spent, so spend runs only once the drop has been
        // issued.
        RegisterUltimate.drop(player, aim, 180f);
        RegisterUltimate.spend(player);
        bar(player, "§6DELIVERY");
    }

    /**
     * Maps a slot index to its hold flag from the player variables; any index outside 0 to 5
     * counts as not held.
     */
    private static boolean held(CursedfateModVariables.PlayerVariables data, int slot)
    {
        return switch (slot)
        {
            case 0 -> data.holdability1;
            case 1 -> data.holdability2;
            case 2 -> data.holdability3;
            case 3 -> data.holdability4;
            case 4 -> data.holdability5;
            case 5 -> data.holdability6;
            default -> false;
        };
    }

    /**
     * Draws 30 particles evenly spaced at 12-degree steps on a circle of AIM_RADIUS around the
     * Bulk Order aim point, lifted 0.12 above it, plus one centre marker.
     */
    private static void drawAimRing(ServerPlayer player)
    {
        ServerLevel level = player.m_284548_();
        Vec3 aim = aimPoint(player, R_BULK_ORDER_AIM);
        int points = 30;
        for (int i = 0; i < points; i++)
        {
            double angle = 2.0 * Math.PI / points * i;
            level.m_8767_(ParticleTypes.f_123810_,
                    aim.f_82479_ + Math.cos(angle) * AIM_RADIUS,
                    aim.f_82480_ + 0.12,
                    aim.f_82481_ + Math.sin(angle) * AIM_RADIUS,
                    1, 0, 0, 0, 0);
        }
        level.m_8767_(ParticleTypes.f_123744_,
                aim.f_82479_, aim.f_82480_ + 0.12, aim.f_82481_, 1, 0.05, 0, 0.05, 0);
    }

    /**
     * Cast effects at an estimated hand position: 0.9 along the look's horizontal components from
     * the player and 0.15 below eye height.
     */
    private static void castFlourish(ServerPlayer player)
    {
        ServerLevel level = player.m_284548_();
        Vec3 look = player.m_20154_();


        double hx = player.m_20185_() + look.f_82479_ * 0.9;
        double hy = player.m_20188_() - 0.15;
        double hz = player.m_20189_() + look.f_82481_ * 0.9;

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_,
                SoundSource.PLAYERS, 0.9f, 1.1f);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12013_,
                SoundSource.PLAYERS, 0.6f, 1.2f);

        photon(player, "windflash1", player);

        level.m_8767_(ParticleTypes.f_123790_,
                hx, hy, hz, 14, 0.18, 0.18, 0.18, 0.02);
        level.m_8767_(ParticleTypes.f_123810_,
                hx, hy, hz, 5, 0.1, 0.1, 0.1, 0.01);
    }

    /**
     * Plays the shared cast effects, then dispatches the move. BULK_ORDER and DELIVERY only record
     * aiming or signing state, which tickAiming and tickSigning complete on later ticks. LITTERING
     * here detonates, since planting comes through the LITTERING_PLANTED outcome instead.
     */
    private static void fire(ServerPlayer player, RegisterQueue queue, RegisterMove move, long now)
    {
        ServerLevel level = player.m_284548_();
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12019_, SoundSource.PLAYERS, 0.6f, 0.8f);
        // The reach value sent is 26 for INVENTORY and 14 for every other move.
        RegisterNet.reachToAll(player, move == RegisterMove.INVENTORY ? 26 : 14);

        castFlourish(player);

        switch (move)
        {
            case GUSHING_WOUND -> gushingWound(player);
            case IMPULSE_BUY -> impulseBuy(player);
            case STORE_SECURITY -> storeSecurity(player);
            case BULK_ORDER ->
            {
                AIMING.put(player.m_20148_(), Boolean.TRUE);
                bar(player, "§eHold to aim - release to drop");
            }
            case INVENTORY -> inventory(player);
            case CLEARANCE -> clearance(player);
            case SPEED_CRASH -> speedCrash(player);
            case DELIVERY ->
            {
                SIGNING.put(player.m_20148_(), now);
                bar(player, "§6Signing for it...");

                photon(player, "windflash1", player);
            }
            case LITTERING -> detonateLittering(player);
        }
    }

    /**
     * Fires six knives at 6 base damage each: one straight along the look and five offset. In each
     * offset pair the second value scales the vector from m_20289_(1f) and the first scales a
     * normalised vector built from the look and world up.
     */
    private static void gushingWound(ServerPlayer player)
    {
        Vec3 look = player.m_20154_();
        spawnKnife(player, look, dmg(player, 6f));
        double[][] fan = {{0.18, 0.1}, {-0.18, 0.1}, {0.18, -0.1}, {-0.18, -0.1}, {0.0, 0.18}};
        for (double[] off : fan)
        {
            Vec3 dir = look
                    .m_82549_(player.m_20289_(1f).m_82490_(off[1]))
                    .m_82549_(look.m_82537_(new Vec3(0, 1, 0)).m_82541_().m_82490_(off[0]));
            spawnKnife(player, dir, dmg(player, 6f));
        }
    }

    /**
     * Each knife plays its own photon effect, flies at speed 2.4 and is limited to R_KNIFE.
     */
    private static void spawnKnife(ServerPlayer player, Vec3 dir, float damage)
    {
        photon(player, "blitz", player);
        ReceiptProjectileEntity knife = new ReceiptProjectileEntity(
                player.m_9236_(), player, ReceiptProjectileEntity.Kind.KNIFE);
        knife.damage(damage).range(R_KNIFE);
        knife.fire(dir, 2.4);
        player.m_9236_().m_7967_(knife);
    }

    /**
     * Places a non-showing end crystal where the look hits within 6 blocks, then 16 ticks later
     * removes it and blasts the area around the crystal's position at that moment.
     */
    private static void impulseBuy(ServerPlayer player)
    {
        ServerLevel level = player.m_284548_();
        Vec3 aim = aimPoint(player, 6.0);
        EndCrystal crystal = new EndCrystal(level, aim.f_82479_, aim.f_82480_, aim.f_82481_);
        crystal.m_31056_(false);
        level.m_7967_(crystal);
        level.m_5594_(null, BlockPos.m_274446_(aim),
                SoundEvents.f_11859_, SoundSource.PLAYERS, 1f, 0.8f);

        int fuse = 16;
        DELAYED.add(new Delayed(level.m_46467_() + fuse, () ->
        {
            Vec3 at = crystal.m_20182_();
            crystal.m_146870_();
            // The crystal is removed even when this check fails, but no damage, explosion or
            // effects follow.
            if (!player.m_6084_()) return;

            double radius = 4.5;
            for (Entity entity : level.m_6249_(player,
                    new AABB(at, at).m_82400_(radius),
                    candidate -> candidate instanceof LivingEntity && candidate != player))
            {
                LivingEntity living = (LivingEntity) entity;
                // A guarding target takes 0.55 of the base before scaling, so 15 becomes 8.25.
                float base = 15f;
                if (RegisterEffects.guarding(living)) base *= 0.55f;
                living.m_6469_(player.m_269291_().m_269075_(player), dmg(player, base));
                // Knockback points from the blast centre to the target, scaled to 1.3 and lifted
                // by 1.05.
                Vec3 away = living.m_20182_().m_82546_(at).m_82541_().m_82490_(1.3).m_82520_(0, 1.05, 0);
                push(living, away.f_82479_, away.f_82480_, away.f_82481_);
                RegisterEffects.stun(living, 35);
            }
            photon(player, "shockwave", player);
            level.m_254849_(player, at.f_82479_, at.f_82480_ + 0.4, at.f_82481_,
                    2.4f, Level.ExplosionInteraction.MOB);
            level.m_8767_(ParticleTypes.f_123810_,
                    at.f_82479_, at.f_82480_ + 0.5, at.f_82481_, 60, 0.5, 0.5, 0.5, 0.45);
            level.m_8767_(ParticleTypes.f_123747_,
                    at.f_82479_, at.f_82480_ + 0.5, at.f_82481_, 2, 0, 0, 0, 0);
            level.m_5594_(null, BlockPos.m_274446_(at),
                    SoundEvents.f_11913_, SoundSource.PLAYERS, 1.8f, 0.9f);
            level.m_5594_(null, BlockPos.m_274446_(at),
                    SoundEvents.f_11860_, SoundSource.PLAYERS, 0.5f, 1.6f);
        }));
    }

    /**
     * Planted receipt spots per player, replaced on each plant and removed on detonation.
     */
    private static final Map<UUID, List<Vec3>> LITTER = new HashMap<>();

    /**
     * Item entities dropped as visible receipts, removed when the player detonates.
     */
    private static final Map<UUID, List<ItemEntity>> LITTER_ITEMS = new HashMap<>();

    /**
     * Scatters 8 receipt spots 2 to 7 blocks ahead along the look's horizontal direction and up to
     * 2.25 blocks to either side, at the player's feet height, dropping an item at each that
     * alternates between two item types.
     */
    private static void plantLittering(ServerPlayer player)
    {
        ServerLevel level = player.m_284548_();
        List<Vec3> spots = new ArrayList<>();
        List<ItemEntity> items = new ArrayList<>();
        Vec3 facing = player.m_20154_();
        Vec3 flat = new Vec3(facing.f_82479_, 0, facing.f_82481_).m_82541_();
        // The horizontal forward vector rotated a quarter turn about the vertical axis gives the
        // sideways axis for the lateral offsets.
        Vec3 side = new Vec3(-flat.f_82481_, 0, flat.f_82479_);
        for (int i = 0; i < 8; i++)
        {
            double forward = 2.0 + level.f_46441_.m_188500_() * 5.0;
            double lateral = (level.f_46441_.m_188500_() - 0.5) * 4.5;
            double x = player.m_20185_() + flat.f_82479_ * forward + side.f_82479_ * lateral;
            double z = player.m_20189_() + flat.f_82481_ * forward + side.f_82481_ * lateral;
            Vec3 spot = new Vec3(x, player.m_20186_(), z);
            spots.add(spot);

            ItemStack stack = new ItemStack(i % 2 == 0 ? Items.f_42516_ : Items.f_42499_);
            ItemEntity drop = new ItemEntity(level, x, player.m_20186_() + 0.6, z, stack);
            drop.m_32010_(32767);
            drop.m_149678_();
            drop.m_20334_((level.f_46441_.m_188500_() - 0.5) * 0.08, 0.12,
                    (level.f_46441_.m_188500_() - 0.5) * 0.08);
            level.m_7967_(drop);
            items.add(drop);
        }
        LITTER.put(player.m_20148_(), spots);
        LITTER_ITEMS.put(player.m_20148_(), items);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_,
                SoundSource.PLAYERS, 1f, 1.2f);
    }

    /**
     * Detonates the planted receipts, or a single spot at the player's position when none are
     * planted. Each spot fires arrows and damage pulses at once, and a second wave 14 ticks later
     * hits each entity once.
     */
    private static void detonateLittering(ServerPlayer player)
    {
        ServerLevel level = player.m_284548_();
        List<Vec3> spots = LITTER.remove(player.m_20148_());
        if (spots == null || spots.isEmpty())
        {
            spots = new ArrayList<>();
            spots.add(player.m_20182_());
        }
        List<ItemEntity> items = LITTER_ITEMS.remove(player.m_20148_());
        if (items != null)
        {
            for (ItemEntity item : items)
            {
                // Receipt items still present are removed before the blast so none are left on the
                // ground.
                if (item.m_6084_()) item.m_146870_();
            }
        }
        for (Vec3 spot : spots)
        {
            for (int i = 0; i < 10; i++)
            {
                // Ten arrows per spot, scheduled at i / 2 ticks, so two launch on each of ticks 0
                // to 4, thrown mostly upward with random sideways drift.
                DELAYED.add(new Delayed(level.m_46467_() + i / 2L, () ->
                {
                    Arrow arrow = new Arrow(level, spot.f_82479_, spot.f_82480_, spot.f_82481_);
                    arrow.m_5602_(player);
                    arrow.m_36781_(0);
                    arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
                    arrow.m_20334_(
                            (level.f_46441_.m_188500_() - 0.5) * 0.3,
                            1.05 + level.f_46441_.m_188500_() * 0.45,
                            (level.f_46441_.m_188500_() - 0.5) * 0.3);
                    level.m_7967_(arrow);
                }));
            }
            for (int pulse = 0; pulse < 5; pulse++)
            {
                // Five damage pulses per spot at ticks 0, 3, 6, 9 and 12, each dealing base 1.7
                // (0.45 of that when guarding) in a box of 2.8 by 3.5 around the spot.
                DELAYED.add(new Delayed(level.m_46467_() + pulse * 3L, () ->
                {
                    if (!player.m_6084_()) return;
                    for (Entity entity : level.m_6249_(player,
                            new AABB(spot, spot).m_82377_(2.8, 3.5, 2.8),
                            candidate -> candidate instanceof LivingEntity && candidate != player))
                    {
                        LivingEntity living = (LivingEntity) entity;
                        float base = 1.7f;
                        if (RegisterEffects.guarding(living)) base *= 0.45f;
                        living.f_19802_ = 0;
                        living.m_6469_(player.m_269291_().m_269075_(player), dmg(player, base));
                        // The push keeps 60 percent of the target's horizontal motion and sets an
                        // upward speed of at least 0.34.
                        push(living, living.m_20184_().f_82479_ * 0.6,
                                Math.max(living.m_20184_().f_82480_, 0.34),
                                living.m_20184_().f_82481_ * 0.6);
                        RegisterEffects.stun(living, 14);
                    }
                }));
            }
            level.m_8767_(ParticleTypes.f_123797_,
                    spot.f_82479_, spot.f_82480_ + 0.2, spot.f_82481_, 12, 0.2, 0.3, 0.2, 0.1);
        }
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11687_,
                SoundSource.PLAYERS, 1.4f, 0.7f);

        // The list is copied into a variable that is never reassigned so the lambda can capture
        // it, since spots itself may be reassigned above.
        List<Vec3> secondWave = spots;
        DELAYED.add(new Delayed(level.m_46467_() + 14L, () ->
        {
            if (!player.m_6084_()) return;
            Set<UUID> struck = new HashSet<>();
            for (Vec3 secondSpot : secondWave)
            {
                for (Entity entity : level.m_6249_(player,
                        new AABB(secondSpot, secondSpot).m_82377_(2.6, 3.0, 2.6),
                        candidate -> candidate instanceof LivingEntity && candidate != player))
                {
                    LivingEntity living = (LivingEntity) entity;
                    // The struck set makes each entity take the second wave once, even when it
                    // stands inside several overlapping spot boxes.
                    if (!struck.add(living.m_20148_())) continue;
                    living.m_6469_(player.m_269291_().m_269075_(player), dmg(player, 5f));
                    RegisterEffects.stun(living, 40);
                }
                level.m_8767_(ParticleTypes.f_123797_,
                        secondSpot.f_82479_, secondSpot.f_82480_ + 0.2, secondSpot.f_82481_,
                        8, 0.2, 0.3, 0.2, 0.1);
            }
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11687_,
                    SoundSource.PLAYERS, 1.2f, 0.9f);
        }));
    }

    /**
     * A tracked falling anvil with the UUID of the player who dropped it, its base damage and its
     * hit radius on landing.
     */
    private record FallingAnvil(FallingBlockEntity entity, UUID owner, float damage, double radius)
    {
    }

    private static final List<FallingAnvil> ANVILS = new ArrayList<>();

    /**
     * Drops seven anvils over the Bulk Order aim point from a height chosen below any obstruction,
     * registering each with base damage 8 and radius 2.2 for tickAnvils.
     */
    private static void bulkOrder(ServerPlayer player)
    {
        ServerLevel level = player.m_284548_();
        Vec3 aim = aimPoint(player, R_BULK_ORDER_AIM);
        BlockPos ground = BlockPos.m_274446_(aim);
        int top = ground.m_123342_() + 14;

        // Scans up to 14 blocks above the aim block; the first non-air block sets the drop height
        // one below it, but never under ground + 3. A ceiling at ground + 6 gives ground + 5, one
        // at ground + 2 gives ground + 3, and none gives ground + 14.
        for (int y = ground.m_123342_() + 1; y <= ground.m_123342_() + 14; y++)
        {
            if (!level.m_8055_(new BlockPos(ground.m_123341_(), y, ground.m_123343_())).m_60795_())
            {
                top = Math.max(ground.m_123342_() + 3, y - 1);
                break;
            }
        }
        int count = 7;
        float each = 8f;

        for (int i = 0; i < count; i++)
        {
            double ox = 0, oz = 0;
            // The first anvil falls at the centre; the other six sit on a ring at 60-degree steps
            // with up to 0.25 radians of jitter, at 55 to 100 percent of AIM_RADIUS.
            if (i > 0)
            {

                double a = 2.0 * Math.PI / (count - 1) * (i - 1)
                        + level.f_46441_.m_188500_() * 0.25;
                double r = AIM_RADIUS * (0.55 + level.f_46441_.m_188500_() * 0.45);
                ox = Math.cos(a) * r;
                oz = Math.sin(a) * r;
            }
            BlockPos spot = BlockPos.m_274561_(aim.f_82479_ + ox, top, aim.f_82481_ + oz);
            // The drop takes the block that stands at its spot, so an anvil only drops into air.
            if (!level.m_8055_(spot).m_60795_()) continue;
            FallingBlockEntity anvil = FallingBlockEntity.m_201971_(level, spot,
                    Blocks.f_50322_.m_49966_());
            anvil.m_149656_(0f, 0);
            anvil.f_31942_ = 1;
            ANVILS.add(new FallingAnvil(anvil, player.m_20148_(), each, 2.2));
        }
        level.m_5594_(null, ground, SoundEvents.f_11669_, SoundSource.PLAYERS, 1.2f, 0.7f);
    }

    /**
     * Resolves landed anvils: an anvil is done when it passes any of its three entity checks, and
     * it then damages and stuns living entities near it other than its owner. Anvils still falling
     * after 200 ticks stop being tracked, with no effect.
     */
    private static void tickAnvils(MinecraftServer server)
    {
        if (ANVILS.isEmpty()) return;
        Iterator<FallingAnvil> it = ANVILS.iterator();
        while (it.hasNext())
        {
            FallingAnvil falling = it.next();
            FallingBlockEntity anvil = falling.entity();
            boolean landed = anvil.m_20096_() || !anvil.m_6084_() || anvil.m_213877_();
            if (!landed)
            {
                if (anvil.f_19797_ > 200) it.remove();
                continue;
            }
            it.remove();
            if (!(anvil.m_9236_() instanceof ServerLevel level)) continue;
            // The owner is looked up among online players; if absent, the base damage is used
            // unscaled and the damage source is taken from the anvil instead of the player.
            ServerPlayer owner = server.m_6846_().m_11259_(falling.owner());
            Vec3 at = anvil.m_20182_();
            for (Entity entity : level.m_6249_(anvil,
                    new AABB(at, at).m_82400_(falling.radius()),
                    candidate -> candidate instanceof LivingEntity
                            && !candidate.m_20148_().equals(falling.owner())))
            {
                LivingEntity living = (LivingEntity) entity;
                float damage = owner == null ? falling.damage() : dmg(owner, falling.damage());
                living.f_19802_ = 0;
                living.m_6469_(owner == null
                                ? living.m_269291_().m_269230_(anvil)
                                : owner.m_269291_().m_269075_(owner),
                        damage);
                RegisterEffects.stun(living, 45);
            }
            if (owner != null) photon(owner, "shockwave", anvil);
            level.m_8767_(ParticleTypes.f_123796_,
                    at.f_82479_, at.f_82480_ + 0.2, at.f_82481_, 14, 0.5, 0.1, 0.5, 0.02);
            level.m_5594_(null, BlockPos.m_274446_(at),
                    SoundEvents.f_11668_, SoundSource.PLAYERS, 1.3f, 0.7f);
        }
    }

    /**
     * Item pool from which each Inventory junk projectile picks one at random for display.
     */
    private static final ItemLike[] STOCK = {
            Items.f_41960_, Items.f_41962_, Items.f_42770_, Items.f_42769_,
            Items.f_42650_, Items.f_42009_, Items.f_42768_, Items.f_42544_,
            Items.f_42778_, Items.f_42618_, Items.f_41997_, Items.f_42719_,
            Items.f_42502_, Items.f_42406_, Items.f_42582_, Items.f_42687_,
            Items.f_42028_, Items.f_42620_, Items.f_42773_, Items.f_41984_,
            Items.f_42543_, Items.f_42570_, Items.f_42514_, Items.f_42146_,
            Items.f_42771_, Items.f_42775_
    };

    /**
     * A summoned golem with the target it escorts, its owner and the level time at which it
     * expires.
     */
    private record Security(UUID golem, UUID target, UUID owner, long expiresAt)
    {
    }

    private static final List<Security> SECURITY = new ArrayList<>();

    /**
     * Summons an iron golem two blocks behind the player to chase the entity in the line of sight
     * within 24. Rising particles and sounds play on ticks 0, 3, 6 and 9, and the golem appears at
     * tick 13 and is registered to expire 500 ticks after that.
     */
    private static void storeSecurity(ServerPlayer player)
    {
        ServerLevel level = player.m_284548_();

        LivingEntity target = lookingAt(player, 24.0);
        if (target == null)
        {
            bar(player, "§7Nobody to escort out");
            return;
        }
        if (target == player) return;

        // Only the x and z of the reversed look are used, so a steep look places the golem less
        // than two blocks back.
        Vec3 back = player.m_20154_().m_82490_(-1).m_82541_();
        Vec3 at = player.m_20182_().m_82520_(back.f_82479_ * 2.0, 0, back.f_82481_ * 2.0);
        UUID targetId = target.m_20148_();

        photon(player, "windflash1", player);

        for (int step = 0; step < 4; step++)
        {
            int stepNo = step;
            DELAYED.add(new Delayed(level.m_46467_() + stepNo * 3L, () ->
            {
                double y = at.f_82480_ + stepNo * 0.55;
                level.m_8767_(
                        new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50075_.m_49966_()),
                        at.f_82479_, y, at.f_82481_, 30, 0.45, 0.25, 0.45, 0.06);
                level.m_5594_(null, BlockPos.m_274446_(at),
                        SoundEvents.f_11669_, SoundSource.PLAYERS, 1.1f, 0.8f + stepNo * 0.12f);
            }));
        }

        DELAYED.add(new Delayed(level.m_46467_() + 13L, () ->
        {
            if (!player.m_6084_()) return;
            // The target is searched only in the player's level; if it is not found the golem
            // still spawns, and tickSecurity handles the missing target.
            LivingEntity victim = resolve(level, targetId);
            IronGolem golem = EntityType.f_20460_.m_20615_(level);
            if (golem == null) return;
            golem.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_,
                    player.m_146908_(), 0f);
            golem.m_28887_(true);
            golem.m_21530_();
            level.m_7967_(golem);

            if (victim != null)
            {
                golem.m_6710_(victim);
                golem.m_6703_(victim);
            }

            SECURITY.add(new Security(golem.m_20148_(), targetId, player.m_20148_(),
                    level.m_46467_() + 500));
            photon(player, "shockwave", golem);
            level.m_8767_(ParticleTypes.f_123796_,
                    at.f_82479_, at.f_82480_ + 1.0, at.f_82481_, 40, 0.6, 0.6, 0.6, 0.04);
            level.m_5594_(null, BlockPos.m_274446_(at),
                    SoundEvents.f_12009_, SoundSource.PLAYERS, 1.4f, 0.9f);
            level.m_5594_(null, BlockPos.m_274446_(at),
                    SoundEvents.f_12010_, SoundSource.PLAYERS, 1.6f, 0.7f);
        }));
    }

    /**
     * The list is drained and rebuilt each tick. Entries whose golem is dead are dropped without
     * further action, and those whose golem cannot be found (its chunk unloaded) are kept.
     * Otherwise the golem is discarded on expiry or when its target is missing or dead.
     */
    private static void tickSecurity(MinecraftServer server)
    {
        if (SECURITY.isEmpty()) return;
        Iterator<Security> it = SECURITY.iterator();
        List<Security> stillGoing = new ArrayList<>();
        while (it.hasNext())
        {
            Security security = it.next();
            // Every entry is removed as it is read, and only the survivors are re-added at the
            // end, so the iterator never has to skip entries.
            it.remove();
            Entity found = null;
            // Each level is searched until one returns the golem.
            for (ServerLevel level : server.m_129785_())
            {
                found = level.m_8791_(security.golem());
                if (found != null) break;
            }
            if (found == null) stillGoing.add(security);
            else if (found instanceof IronGolem golem && golem.m_6084_())
            {
                long now = golem.m_9236_().m_46467_();
                // Expiry is measured against the golem's own level time.
                if (now >= security.expiresAt())
                {
                    golem.m_9236_().m_5594_(null, golem.m_20183_(),
                            SoundEvents.f_12059_, SoundSource.PLAYERS, 1f, 1.2f);
                    if (golem.m_9236_() instanceof ServerLevel serverLevel)
                        serverLevel.m_8767_(
                                new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50075_.m_49966_()),
                                golem.m_20185_(), golem.m_20186_() + 0.8, golem.m_20189_(),
                                40, 0.5, 0.8, 0.5, 0.1);
                    golem.m_146870_();
                    continue;
                }
                LivingEntity victim = null;
                for (ServerLevel level : server.m_129785_())
                {
                    Entity entity = level.m_8791_(security.target());
                    if (entity instanceof LivingEntity living) {
                        victim = living;
                        break;
                    }
                }
                // A living target found in any level is re-targeted each tick so the golem keeps
                // chasing it.
                if (victim != null && victim.m_6084_())
                {

                    golem.m_6710_(victim);
                    stillGoing.add(security);
                }
                else
                {
                    golem.m_146870_();
                }
            }
        }
        SECURITY.addAll(stillGoing);
    }

    /**
     * Throws 16 junk projectiles, one every 3 ticks from tick 0 to 45, each at base 3.2 with a
     * random display item. At tick 26 a guard-breaking fridge at base 6 follows along the player's
     * current look.
     */
    private static void inventory(ServerPlayer player)
    {
        Vec3 look = player.m_20154_();

        player.m_284548_().m_8767_(ParticleTypes.f_123797_,
                player.m_20185_() + look.f_82479_, player.m_20188_() - 0.1,
                player.m_20189_() + look.f_82481_, 12, 0.2, 0.2, 0.2, 0.02);
        player.m_284548_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12019_, SoundSource.PLAYERS, 1f, 0.6f);

        for (int i = 0; i < 16; i++)
        {
            DELAYED.add(new Delayed(player.m_284548_().m_46467_() + i * 3L, () ->
            {
                if (!player.m_6084_()) return;
                // Spread is applied around the look captured when the move was cast, so turning
                // afterwards does not steer the junk.
                Vec3 spread = look.m_82520_(
                        (player.m_217043_().m_188500_() - 0.5) * 0.1,
                        (player.m_217043_().m_188500_() - 0.5) * 0.06,
                        (player.m_217043_().m_188500_() - 0.5) * 0.1);
                ReceiptProjectileEntity junk = new ReceiptProjectileEntity(
                        player.m_9236_(), player, ReceiptProjectileEntity.Kind.APPLIANCE);
                junk.damage(dmg(player, 3.2f)).range(R_APPLIANCE);
                junk.display(STOCK[player.m_217043_().m_188503_(STOCK.length)]);
                junk.fire(spread, 2.0);
                player.m_9236_().m_7967_(junk);
                player.m_284548_().m_5594_(null, player.m_20183_(),
                        SoundEvents.f_12635_, SoundSource.PLAYERS, 0.7f,
                        0.9f + player.m_217043_().m_188501_() * 0.4f);
            }));
        }

        DELAYED.add(new Delayed(player.m_284548_().m_46467_() + 26L, () ->
        {
            if (!player.m_6084_()) return;
            ReceiptProjectileEntity fridge = new ReceiptProjectileEntity(
                    player.m_9236_(), player, ReceiptProjectileEntity.Kind.FRIDGE);
            fridge.damage(dmg(player, 6f)).range(R_APPLIANCE).guardBreaking(true);
            fridge.fire(player.m_20154_(), 1.6);
            player.m_9236_().m_7967_(fridge);
        }));
    }

    /**
     * Launches a cart from 1.5 blocks ahead at speed 1.15 with base damage 16 and a range of 22.
     */
    private static void clearance(ServerPlayer player)
    {
        ServerLevel level = player.m_284548_();
        Vec3 look = player.m_20154_();
        RegisterCartEntity cart = new RegisterCartEntity(level,
                player.m_20185_() + look.f_82479_ * 1.5, player.m_20186_() + 0.2,
                player.m_20189_() + look.f_82481_ * 1.5, true);
        cart.owner(player).damage(dmg(player, 16f)).range(22.0);
        cart.launch(look, 1.15);
        level.m_7967_(cart);
        photon(player, "blitz", cart);
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12512_, SoundSource.PLAYERS, 1.2f, 1f);
    }

    /**
     * Seats the player in a cart at their own position and launches it along the look at speed
     * 1.5, dealing base 14 within R_SPEED_CRASH.
     */
    private static void speedCrash(ServerPlayer player)
    {
        ServerLevel level = player.m_284548_();
        Vec3 look = player.m_20154_();
        RegisterCartEntity cart = new RegisterCartEntity(level,
                player.m_20185_(), player.m_20186_(), player.m_20189_(), false);
        cart.owner(player).damage(dmg(player, 14f)).range(R_SPEED_CRASH).hurtsRiderOnMiss(false);
        cart.m_146922_(player.m_146908_());
        level.m_7967_(cart);
        // The player is seated before launch so the cart carries them from its first movement.
        player.m_7998_(cart, true);
        cart.launch(look, 1.5);
        photon(player, "windflash1", player);
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12070_, SoundSource.PLAYERS, 1.4f, 1.6f);
        level.m_8767_(ParticleTypes.f_123777_,
                player.m_20185_(), player.m_20186_() + 0.2, player.m_20189_(),
                10, 0.3, 0.1, 0.3, 0.02);
    }

    /**
     * Counts hits dealt by Register users. Consecutive hits on the same victim less than 60 ticks
     * apart build a combo, and every third one cuts 100 ticks from the discard cooldown. Hits at
     * ticks 0, 30 and 80 count 1, 2, 3; a new victim or a gap of 60 ticks resets the count to 1.
     */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event)
    {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        RegisterQueue queue = QUEUES.get(player.m_20148_());
        if (queue == null) return;

        UUID victim = event.getEntity().m_20148_();
        long now = player.m_284548_().m_46467_();
        ComboState state = COMBOS.get(player.m_20148_());
        int count = 1;
        if (state != null && state.victim().equals(victim) && now - state.lastHitTick() < 60L)
            count = state.count() + 1;
        COMBOS.put(player.m_20148_(), new ComboState(victim, count, now));

        if (count % 3 == 0)
        {
            queue.reduceDiscardCooldown(now, 100L);
            bar(player, "§9Discard -5s");
        }

        // Ultimate charge grows with every hit except while a Delivery is already held.
        if (!queue.holdingDelivery()) RegisterUltimate.addHit(player);
    }

    /**
     * Saves the rotation, then drops the transient per-player maps; the queue itself stays in
     * QUEUES.
     */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event)
    {
        save(event.getEntity());
        UUID id = event.getEntity().m_20148_();
        COMBOS.remove(id);
        RegisterUltimate.forget(id);
        AIMING.remove(id);
        SIGNING.remove(id);
        USERS_SYNCED.remove(id);
        PUBLISHED.remove(id);
    }

    /**
     * Every online user's rotation is saved before shutdown clears the queues.
     */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event)
    {
        // Only players still online are saved here, since their entity is needed to reach the
        // persistent data.
        for (UUID id : QUEUES.keySet())
        {
            ServerPlayer player = event.getServer().m_6846_().m_11259_(id);
            if (player != null) save(player);
        }
        shutdown();
    }

    /**
     * Stores the player's rotation in their Forge persistent data, which outlives the session.
     */
    private static void save(Player player)
    {
        RegisterQueue queue = QUEUES.get(player.m_20148_());
        if (queue != null) player.getPersistentData().m_128365_(SAVE_KEY, queue.save());
    }

    /**
     * Clears every static collection along with the effect and ultimate state; scheduled actions
     * still pending are dropped without running.
     */
    public static void shutdown()
    {
        QUEUES.clear();
        COMBOS.clear();
        DELAYED.clear();
        ANVILS.clear();
        SECURITY.clear();
        AIMING.clear();
        SIGNING.clear();
        USERS_SYNCED.clear();
        LITTER.clear();
        LITTER_ITEMS.clear();
        PUBLISHED.clear();
        RegisterEffects.clear();
        RegisterUltimate.clear();
    }

    /**
     * Returns null for players who have not yet been ticked as Register users.
     */
    @Nullable
    public static RegisterQueue queueOf(ServerPlayer player)
    {
        return QUEUES.get(player.m_20148_());
    }

    /**
     * Forgetting the stored signature forces publishNames to reissue every label command.
     */
    public static void resync(ServerPlayer player)
    {
        RegisterQueue queue = QUEUES.get(player.m_20148_());
        if (queue == null) return;
        PUBLISHED.remove(player.m_20148_());
        publishNames(player, queue);
    }

    /**
     * Sets the target's motion and marks it with f_19864_; a player also gets a motion packet sent
     * directly so their own client applies the push.
     */
    public static void push(LivingEntity target, double x, double y, double z)
    {
        target.m_20334_(x, y, z);
        target.f_19864_ = true;
        if (target instanceof ServerPlayer sp)
            sp.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(sp));
    }

    /**
     * Last slot signature sent per player, used to skip label commands when nothing changed.
     */
    private static final Map<UUID, String> PUBLISHED = new HashMap<>();

    private static void publishNames(ServerPlayer player, RegisterQueue queue)
    {
        // The signature is each slot's move name or "-", each followed by "|", as in
        // "GUSHING_WOUND|-|…".
        StringBuilder sig = new StringBuilder();
        for (int i = 0; i < RegisterQueue.SLOTS; i++)
        {
            RegisterMove move = queue.slot(i);
            sig.append(move == null ? "-" : move.name()).append('|');
        }
        String signature = sig.toString();
        boolean unchanged = signature.equals(PUBLISHED.get(player.m_20148_()));
        PUBLISHED.put(player.m_20148_(), signature);

        // The hand packet goes out on every call; only the label commands depend on whether the
        // signature changed.
        sendHand(player, queue);
        if (unchanged) return;

        for (int i = 0; i < RegisterQueue.SLOTS; i++)
        {
            RegisterMove move = queue.slot(i);
            // Labels read "Receipt N - name", or "Receipt N - empty" for an empty slot, with N
            // counting from 1.
            String name = "Receipt " + (i + 1) + " - "
                    + (move == null ? "empty" : move.display());
            command(player, "cursedfate Addon SetAbility" + (i + 1)
                    + " @s 4 " + name);
        }
    }

    /**
     * Sends each slot as the move's ordinal or -1 when empty, so the client's reading depends on
     * the RegisterMove declaration order.
     */
    private static void sendHand(ServerPlayer player, RegisterQueue queue)
    {
        int[] hand = new int[RegisterQueue.SLOTS];
        for (int i = 0; i < RegisterQueue.SLOTS; i++)
        {
            RegisterMove move = queue.slot(i);
            hand[i] = move == null ? -1 : move.ordinal();
        }
        RegisterNet.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new S2CHand(hand));
    }

    /**
     * Plays a photon effect on the given entity through a command run as the caster; any exception
     * is swallowed so the cast goes on.
     */
    public static void photon(ServerPlayer caster, String fx, Entity on)
    {
        try
        {
            command(caster, "photon entity photon:" + fx + " " + on.m_20149_());
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Sets the ability cooldown through the cursedfate procedure, catching even Throwable so a
     * failure there does not break the cast.
     */
    private static void cooldown(ServerPlayer player, double seconds)
    {
        try
        {
            AbilityCooldownSetProcedure.execute(player.m_284548_(), player, seconds);
        }
        catch (Throwable ignored)
        {
        }
    }

    private static void command(ServerPlayer player, String cmd)
    {
        player.f_8924_.m_129892_().m_230957_(
                player.m_20203_().m_81324_().m_81325_(4), cmd);
    }

    /**
     * Casts a block-collider ray from the eyes for range blocks along the look, ignoring fluids; a
     * miss returns the full-range end point, and otherwise the hit location.
     */
    private static Vec3 aimPoint(ServerPlayer player, double range)
    {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(range));
        HitResult hit = player.m_9236_().m_45547_(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        return hit.m_6662_() == HitResult.Type.MISS ? end : hit.m_82450_();
    }

    /**
     * Picks the living entity nearest the eyes whose box, grown by 0.4, crosses the look segment.
     * The search box is the player's box swept along the look and grown by 1.5, and candidates are
     * compared by squared distance.
     */
    @Nullable
    private static LivingEntity lookingAt(ServerPlayer player, double reach)
    {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(reach));
        AABB search = player.m_20191_()
                .m_82369_(player.m_20154_().m_82490_(reach)).m_82400_(1.5);
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity entity : player.m_9236_().m_6249_(player, search,
                candidate -> candidate instanceof LivingEntity && candidate != player))
        {
            Optional<Vec3> clip = entity.m_20191_().m_82400_(0.4).m_82371_(eye, end);
            if (clip.isEmpty()) continue;
            double d = eye.m_82557_(clip.get());
            if (d < bestDist)
            {
                bestDist = d;
                best = (LivingEntity) entity;
            }
        }
        return best;
    }

    /**
     * Looks the UUID up only in the given level and returns null if it is absent or not living.
     */
    @Nullable
    private static LivingEntity resolve(ServerLevel level, UUID id)
    {
        Entity entity = level.m_8791_(id);
        return entity instanceof LivingEntity living ? living : null;
    }

    /**
     * Resolves the cursedfate variables capability, empty when the player does not have it.
     */
    private static Optional<CursedfateModVariables.PlayerVariables> vars(ServerPlayer player)
    {
        return player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve();
    }

    /**
     * Sends the text with the overlay flag set, so it shows above the hotbar instead of in chat.
     */
    private static void bar(ServerPlayer player, String msg)
    {
        player.m_5661_(Component.m_237113_(msg), true);
    }
}
