/*
 * Adds operator commands when Forge fires its command-registration event: a cursedfate
 * SetTechnique Register shortcut and a register tree. Grant and clear go through apply, which
 * dispatches cursedfate's own command as the target. The other handlers look up the target's
 * RegisterQueue through RegisterManager, change it, and call RegisterManager.resync so the client
 * matches the server. Handlers return 1 on success, and 0 when there is no player target or the
 * target has no queue.
 */
package net.privomex.cursedregister.ability;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.privomex.cursedregister.CursedRegister;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Operator commands for granting, clearing and inspecting Register. Grant and clear go through
 * cursedfate's own {@code cursedfate Addon SetTechnique} command; the rest act on the rotation directly
 * and resync the client.
 *
 * <ul>
 *   <li>{@code /cursedfate SetTechnique Register [player]} — grant Register.</li>
 *   <li>{@code /register grant [player]} — grant Register.</li>
 *   <li>{@code /register clear [player]} — clear the technique.</li>
 *   <li>{@code /register status [player]} — the server's slot/NEXT/cooldown/fuse picture.</li>
 *   <li>{@code /register ready [player]} — zero all cooldowns and resync the client.</li>
 *   <li>{@code /register reset [player]} — restore the opening rotation (slots + pending order).</li>
 *   <li>{@code /register advance <times>} — for N times, zero the cooldowns and press slot (i mod 6),
 *       then zero the cooldowns again; the report mirrors {@code status}.</li>
 *   <li>{@code /register discard} — toggle the discard pick for the player running the command.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = CursedRegister.MODID)
public final class RegisterCommands {

    private RegisterCommands() {}

    /**
     * Called through the EventBusSubscriber annotation for each RegisterCommandsEvent, and
     * registers both root literals on that event's dispatcher.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Most leaves come in pairs. The bare form targets the source's own player, which is null
        // when no player runs it, and the handlers then return 0. The player-argument form targets
        // the named player instead.
        dispatcher.register(Commands.m_82127_("cursedfate")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("SetTechnique")
                        .then(Commands.m_82127_("Register")
                                .executes(ctx -> apply(ctx.getSource(), ctx.getSource().m_230896_(), "Register"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> apply(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"), "Register")))))
        );

        // Grant and clear differ only in the technique string passed to apply. Brigadier limits
        // advance's times to 1..8, so at most eight presses run. With 8, slots 1 to 6 are pressed
        // and then slots 1 and 2 again.
        dispatcher.register(Commands.m_82127_("register")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("grant")
                        .executes(ctx -> apply(ctx.getSource(), ctx.getSource().m_230896_(), "Register"))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> apply(ctx.getSource(), EntityArgument.m_91474_(ctx, "player"),
                                        "Register"))))
                .then(Commands.m_82127_("clear")
                        .executes(ctx -> apply(ctx.getSource(), ctx.getSource().m_230896_(), "None"))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> apply(ctx.getSource(), EntityArgument.m_91474_(ctx, "player"),
                                        "None"))))
                .then(Commands.m_82127_("status")
                        .executes(ctx -> status(ctx.getSource(), ctx.getSource().m_230896_()))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> status(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))))
                .then(Commands.m_82127_("ready")
                        .executes(ctx -> ready(ctx.getSource(), ctx.getSource().m_230896_()))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> ready(ctx.getSource(),
                                        EntityArgument.m_91474_(ctx, "player")))))
                .then(Commands.m_82127_("reset")
                        .executes(ctx -> reset(ctx.getSource(), ctx.getSource().m_230896_()))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> reset(ctx.getSource(),
                                        EntityArgument.m_91474_(ctx, "player")))))
                .then(Commands.m_82127_("advance")
                        .then(Commands.m_82129_("times", IntegerArgumentType.integer(1, 8))
                                .executes(ctx -> advance(ctx.getSource(),
                                        ctx.getSource().m_230896_(),
                                        IntegerArgumentType.getInteger(ctx, "times")))))
                .then(Commands.m_82127_("discard")
                        .executes(ctx -> {
                            // Discard has no player argument, so it only ever toggles the pick for
                            // the player running the command.
                            ServerPlayer player = ctx.getSource().m_230896_();
                            if (player == null) {
                                return 0; // not run by a player
                            }
                            // The command returns 1 whether this toggle leaves the pick armed or
                            // disarmed, and it reports nothing to the source.
                            RegisterManager.toggleDiscard(player);
                            return 1;
                        }))
        );
    }

    /**
     * Sets the technique only through cursedfate's command, never by touching a RegisterQueue.
     * Whether the target ends up a Register user is up to that command, and the feedback below is
     * sent without checking its outcome.
     */
    private static int apply(CommandSourceStack source, ServerPlayer target, String technique) {
        if (target == null) return 0;
        var server = target.f_8924_;
        // Run cursedfate's own SetTechnique command as the target, silently, at permission level 4.
        server.m_129892_().m_230957_(
                target.m_20203_().m_81324_().m_81325_(4),
                "cursedfate Addon SetTechnique @s " + technique);

        // Any technique other than "Register" reads as a clear. The shown callers pass only
        // "Register" or "None".
        String verb = "Register".equals(technique) ? "Register granted to "
                : "Technique cleared for ";
        Component msg = Component.m_237113_(verb + target.m_36316_().getName() + ".")
                .m_130940_(ChatFormatting.DARK_GRAY);
        // This is the only handler that passes true here; the others pass false.
        source.m_288197_(() -> msg, true);
        return 1;
    }

    /**
     * Builds one multi-line report from the queue. Each slot is listed 1-based with its move name,
     * or "-" if empty, and the remaining ticks are divided by 20 with whole-number division. For
     * example, 259 ticks gives "(12s)", while 1 to 19 ticks gives 0 and prints "(ready)".
     */
    private static int status(CommandSourceStack source, ServerPlayer target) {
        if (target == null) return 0;
        RegisterQueue queue = RegisterManager.queueOf(target);
        if (queue == null) {
            source.m_81352_(Component.m_237113_("Not a Register user."));
            return 0;
        }
        // This tick is the value compared against the queue's stored ready times for every slot
        // and for the discard clock.
        long now = target.m_284548_().m_46467_();
        StringBuilder hand = new StringBuilder();
        for (int i = 0; i < RegisterQueue.SLOTS; i++) {
            RegisterMove move = queue.slot(i);
            long secs = queue.remaining(i, now) / 20;
            hand.append("  ").append(i + 1).append(": ")
                    .append(move == null ? "-" : move.display())
                    .append(secs > 0 ? "  (" + secs + "s)" : "  (ready)").append('\n');
        }
        RegisterMove next = queue.next();
        // The discard line uses the same whole-second division. "[PICKING]" appears while the pick
        // is armed, and the Littering note appears only while a fuse is set.
        Component msg = Component.m_237113_("Register \u2014 " + target.m_36316_().getName() + "\n"
                + hand
                + "  NEXT: " + (next == null ? "-" : next.display()) + "\n"
                + "  Discard: " + (queue.discardReady(now) ? "ready" : queue.discardRemaining(now) / 20 + "s")
                + (queue.discardArmed() ? " [PICKING]" : "")
                + (queue.litteringPlanted() ? "  Littering: planted" : ""))
                .m_130940_(ChatFormatting.GRAY);
        source.m_288197_(() -> msg, false);
        return 1;
    }

    /**
     * Zeroes only the six slot clocks and the discard clock. The hand, the pending order, an armed
     * pick and a planted Littering fuse stay as they are.
     */
    private static int ready(CommandSourceStack source, ServerPlayer target) {
        if (target == null) return 0;
        RegisterQueue queue = RegisterManager.queueOf(target);
        if (queue == null) {
            source.m_81352_(Component.m_237113_("Not a Register user."));
            return 0;
        }
        queue.clearCooldowns();
        RegisterManager.resync(target); // the client must see the zeroed clocks
        Component msg = Component.m_237113_("Cooldowns cleared.").m_130940_(ChatFormatting.DARK_GRAY);
        source.m_288197_(() -> msg, false);
        return 1;
    }

    /**
     * Restores the opening hand, sets pending back to Clearance then Speed Crash, zeroes every
     * clock, disarms the pick and removes any fuse.
     */
    private static int reset(CommandSourceStack source, ServerPlayer target) {
        if (target == null) return 0;
        RegisterQueue queue = RegisterManager.queueOf(target);
        if (queue == null) {
            source.m_81352_(Component.m_237113_("Not a Register user."));
            return 0;
        }
        queue.reset();
        RegisterManager.resync(target);
        Component msg = Component.m_237113_("Rotation reset to the opening hand.").m_130940_(ChatFormatting.DARK_GRAY);
        source.m_288197_(() -> msg, false);
        return 1;
    }

    /**
     * Every press uses the same tick. For example, times=3 on the opening hand goes like this.
     * Slot 1 casts Gushing Wound, Clearance fills it, and Wound goes behind Speed Crash. Slot 2
     * casts Impulse Buy and Speed Crash fills it. Slot 3 holds Littering, so the press only plants
     * the fuse and Littering stays. If the pick was armed, the first press discards instead of
     * casting.
     */
    private static int advance(CommandSourceStack source, ServerPlayer target, int times) {
        if (target == null) return 0;
        RegisterQueue queue = RegisterManager.queueOf(target);
        if (queue == null) {
            source.m_81352_(Component.m_237113_("Not a Register user."));
            return 0;
        }
        long now = target.m_284548_().m_46467_();
        // Zero the clocks before each press so none is held back, then once more at the end.
        for (int i = 0; i < times; i++) {
            queue.clearCooldowns();
            // The modulo wraps the press index for times 7 and 8 back onto slots 0 and 1.
            queue.press(i % RegisterQueue.SLOTS, now);
        }
        queue.clearCooldowns();
        RegisterManager.resync(target);
        // No separate message is sent; the status report for the same target serves as feedback,
        // and its return value becomes advance's.
        return status(source, target);
    }
}
