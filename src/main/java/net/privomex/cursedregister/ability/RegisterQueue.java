package net.privomex.cursedregister.ability;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

/**
 * The rotation itself: six hand slots, the pending order behind them, the discard pick and the
 * Littering fuse.
 *
 * All times are server game-time ticks.
 */
public class RegisterQueue {

    /**
     * The command advance (i % SLOTS) and save/load depend on this size.
     */
    public static final int SLOTS = 6;

    // --- the bar ----------------------------------------------------------------------------

    private final RegisterMove[] slots = new RegisterMove[SLOTS];
    /**
     * Per-slot game tick at which the slot is ready again; 0 reads as ready for any non-negative
     * time.
     */
    private final long[] readyAt = new long[SLOTS];

    /** Moves waiting to enter the hand, in order; the head is NEXT. */
    private final Deque<RegisterMove> pending = new ArrayDeque<>();

    private boolean discardArmed;
    private long discardReadyAt;

    /** Tick at which a planted Littering goes off; -1 when nothing is planted. */
    private long litteringFuseAt = -1;

    public RegisterQueue() {
        reset();
    }

    /**
     * The opening hand holds 6 moves and 2 wait in line. 6 + 2 = 8 is every move but Delivery,
     * which is the count load checks for.
     */
    public final void reset() {
        slots[0] = RegisterMove.GUSHING_WOUND;
        slots[1] = RegisterMove.IMPULSE_BUY;
        slots[2] = RegisterMove.LITTERING;
        slots[3] = RegisterMove.STORE_SECURITY;
        slots[4] = RegisterMove.BULK_ORDER;
        slots[5] = RegisterMove.INVENTORY;
        pending.clear();
        pending.addLast(RegisterMove.CLEARANCE); // enters play the first time a slot is emptied
        pending.addLast(RegisterMove.SPEED_CRASH);
        Arrays.fill(readyAt, 0L);
        discardArmed = false;
        discardReadyAt = 0;
        litteringFuseAt = -1;
    }

    @Nullable
    public RegisterMove slot(int index) {
        // An out-of-range index reads the same as an empty slot.
        return index >= 0 && index < SLOTS ? slots[index] : null;
    }

    /** The move that will fill the next emptied slot, or null if none is waiting. */
    @Nullable
    public RegisterMove next() {
        return pending.peekFirst();
    }

    public boolean ready(int index, long now) {
        return index >= 0 && index < SLOTS && now >= readyAt[index];
    }

    public long remaining(int index, long now) {
        return index >= 0 && index < SLOTS ? Math.max(0, readyAt[index] - now) : 0;
    }

    public boolean discardArmed() {
        return discardArmed;
    }

    public boolean discardReady(long now) {
        return now >= discardReadyAt;
    }

    public long discardRemaining(long now) {
        return Math.max(0, discardReadyAt - now);
    }

    public boolean litteringPlanted() {
        return litteringFuseAt >= 0;
    }

    // --- casting the hand -------------------------------------------------------------------

    public enum Outcome {
        CAST,           // the hand gave up its move; NEXT filled the slot
        DISCARDED,      // the discard pick took it; NEXT filled the slot
        LITTERING_PLANTED, // a first Littering press plants it instead of casting
        BLOCKED         // invalid or empty slot
    }

    public record Press(Outcome outcome, @Nullable RegisterMove move) {}

    /**
     * A key press on a hand slot. If the discard pick is armed, the slot is discarded instead of cast —
     * the same move never both discards and casts on one press.
     */
    public Press press(int index, long now) {
        // A blocked press returns before the discard flag is read, so an armed pick survives it.
        if (index < 0 || index >= SLOTS || slots[index] == null) {
            return new Press(Outcome.BLOCKED, null);
        }
        RegisterMove move = slots[index];
        // The pick is used up here, but the discard cooldown is not started; that is
        // startDiscardCooldown's job.
        if (discardArmed) {
            discardArmed = false;
            return discard(index, now);
        }
        // 240 ticks is 12 seconds. While the fuse is planted, a second press casts Littering.
        if (move == RegisterMove.LITTERING && litteringFuseAt < 0) {
            // the first press plants the fuse, 240 ticks out
            litteringFuseAt = now + 240;
            return new Press(Outcome.LITTERING_PLANTED, move);
        }
        if (move == RegisterMove.LITTERING) {
            litteringFuseAt = -1; // a second press casts it and clears the fuse
        }
        rotate(index, now, move.cooldownTicks());
        return new Press(Outcome.CAST, move);
    }

    /** Swaps the slot's move out for NEXT without casting it. */
    private Press discard(int index, long now) {
        RegisterMove ditched = slots[index];
        if (ditched == null) {
            return new Press(Outcome.BLOCKED, null);
        }
        if (ditched == RegisterMove.LITTERING && litteringFuseAt >= 0) {
            litteringFuseAt = -1; // a discarded plant is torn up, not detonated
        }
        rotate(index, now, 0);
        return new Press(Outcome.DISCARDED, ditched);
    }

    private void rotate(int index, long now, long cooldownTicks) {
        RegisterMove spent = slots[index];
        // With an empty line, the slot becomes null and stays BLOCKED. From the opening hand,
        // pressing slot 0 gives CLEARANCE in slot 0 and leaves SPEED_CRASH, GUSHING_WOUND waiting.
        RegisterMove incoming = pending.pollFirst();
        slots[index] = incoming;
        // The slot's clock starts with the spent move's cooldown.
        readyAt[index] = now + cooldownTicks;
        // The spent move goes to the back of the line, except Delivery, which leaves the rotation.
        if (spent != null && spent != RegisterMove.DELIVERY) {
            pending.addLast(spent);
        }
    }

    /** Arms the discard pick if it is off cooldown, or disarms it if already armed. Returns whether it is
     *  now armed. */
    public boolean toggleDiscard(long now) {
        // Disarming does not start the cooldown.
        if (discardArmed) {
            discardArmed = false;
            return false;
        }
        if (!discardReady(now)) {
            return false;
        }
        discardArmed = true;
        return true;
    }

    /** Starts the discard cooldown. */
    public void startDiscardCooldown(long now) {
        discardReadyAt = now + 500L; // 25 seconds
    }

    /**
     * Shortens a running discard cooldown by {@code ticks}, never past {@code now}.
     */
    public void reduceDiscardCooldown(long now, long ticks) {
        // A cooldown that has already run out is left as it is. For example, ready at 1000, now
        // 900, minus 300 gives 900, so it is ready at once.
        if (discardReadyAt > now) {
            discardReadyAt = Math.max(now, discardReadyAt - ticks);
        }
    }

    // --- Littering ---------------------------------------------------------------------------

    public boolean fuseExpired(long now) {
        // This stays true from the fuse tick until consumeFuse clears it.
        return litteringFuseAt >= 0 && now >= litteringFuseAt;
    }

    /** Clears the fuse and rotates the planted Littering out of the hand. */
    public void consumeFuse(long now) {
        litteringFuseAt = -1;
        // Only the first Littering found is rotated out.
        for (int i = 0; i < SLOTS; i++) {
            if (slots[i] == RegisterMove.LITTERING) {
                rotate(i, now, RegisterMove.LITTERING.cooldownTicks());
                return;
            }
        }
        // Littering is no longer in the hand — only the fuse is cleared.
    }

    // --- Delivery ----------------------------------------------------------------------------

    public boolean holdingDelivery() {
        for (RegisterMove move : slots) {
            if (move == RegisterMove.DELIVERY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts Delivery in the given slot and moves the displaced move to the front of the line. Returns
     * false for an invalid or empty slot, or when a Delivery is already in play.
     */
    public boolean tradeForDelivery(int slotIndex, long now) {
        if (slotIndex < 0 || slotIndex >= SLOTS || slots[slotIndex] == null) {
            return false;
        }
        // only one Delivery in play at a time
        if (holdingDelivery() || pending.contains(RegisterMove.DELIVERY)) {
            return false;
        }
        RegisterMove displaced = slots[slotIndex];
        slots[slotIndex] = RegisterMove.DELIVERY;
        // For example, trading Impulse Buy makes it NEXT, so it refills the very next emptied
        // slot.
        pending.addFirst(displaced); // comes back next
        // The Delivery slot counts as ready immediately.
        readyAt[slotIndex] = now;
        return true;
    }

    // --- resync / persistence ------------------------------------------------------------------

    public void clearCooldowns() {
        // This leaves the armed pick and any planted fuse untouched.
        Arrays.fill(readyAt, 0L);
        discardReadyAt = 0;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag slotList = new ListTag();
        for (RegisterMove move : slots) {
            // An empty slot is written as an empty string, which parse maps back to null.
            slotList.add(StringTag.m_129297_(move == null ? "" : move.name()));
        }
        tag.m_128365_("Slots", slotList);
        ListTag pendingList = new ListTag();
        for (RegisterMove move : pending) {
            pendingList.add(StringTag.m_129297_(move.name()));
        }
        tag.m_128365_("Pending", pendingList);
        // A copy is stored, so later changes to readyAt do not alter the tag.
        tag.m_128388_("ReadyAt", readyAt.clone());
        tag.m_128356_("DiscardReadyAt", discardReadyAt);
        tag.m_128356_("LitteringFuseAt", litteringFuseAt);
        return tag;
    }

    public void load(CompoundTag tag) {
        // Resetting first means any key missing from the tag keeps its opening value.
        reset();
        ListTag slotList = tag.m_128437_("Slots", 8); // 8 = string tags
        for (int i = 0; i < Math.min(SLOTS, slotList.size()); i++) {
            RegisterMove move = parse(slotList.m_128778_(i));
            if (move != null) {
                slots[i] = move; // nulls keep the opening-hand default we just reset to
            }
        }
        ListTag pendingList = tag.m_128437_("Pending", 8);
        if (!pendingList.isEmpty()) {
            // Unknown names are dropped before the count check, so one stale name sends the whole
            // order back to the opening one.
            List<RegisterMove> restored = new ArrayList<>();
            for (int i = 0; i < pendingList.size(); i++) {
                RegisterMove move = parse(pendingList.m_128778_(i));
                if (move != null) {
                    restored.add(move);
                }
            }
            // Only take the saved order if, with the hand's moves other than Delivery, it covers every
            // move but Delivery; otherwise keep the opening order.
            if (restored.size() + SLOTS - (holdingDelivery() ? 1 : 0) == RegisterMove.values().length - 1) {
                pending.clear();
                pending.addAll(restored);
            }
        }
        long[] saved = tag.m_128467_("ReadyAt");
        // Saved arrays that are shorter or longer than SLOTS are clipped; any slots not covered
        // keep 0.
        for (int i = 0; i < Math.min(SLOTS, saved.length); i++) {
            readyAt[i] = saved[i];
        }
        discardReadyAt = tag.m_128454_("DiscardReadyAt");
        // A tag without the key loads as no fuse planted.
        litteringFuseAt = tag.m_128441_("LitteringFuseAt") ? tag.m_128454_("LitteringFuseAt") : -1;
    }

    @Nullable
    private static RegisterMove parse(String name) {
        // Null, empty and unknown names all come back as null, and callers keep their defaults.
        if (name == null || name.isEmpty()) {
            return null;
        }
        try {
            return RegisterMove.valueOf(name);
        } catch (IllegalArgumentException stale) {
            return null; // unknown move name — treat as an empty slot
        }
    }
}
