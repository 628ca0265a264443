/*
 * Drives a RegisterQueue with slot indexes and tick times alone, with no game running. Each test
 * starts a fresh queue, whose opening rotation has GUSHING_WOUND in slot 0, IMPULSE_BUY in slot 1
 * and LITTERING in slot 2, with CLEARANCE and then SPEED_CRASH waiting as NEXT.
 */
package net.privomex.cursedregister.ability;

import static net.privomex.cursedregister.ability.RegisterMove.CLEARANCE;
import static net.privomex.cursedregister.ability.RegisterMove.DELIVERY;
import static net.privomex.cursedregister.ability.RegisterMove.GUSHING_WOUND;
import static net.privomex.cursedregister.ability.RegisterMove.IMPULSE_BUY;
import static net.privomex.cursedregister.ability.RegisterMove.LITTERING;
import static net.privomex.cursedregister.ability.RegisterMove.SPEED_CRASH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.privomex.cursedregister.ability.RegisterQueue.Outcome;
import net.privomex.cursedregister.ability.RegisterQueue.Press;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

/** The rotation's rules: casting, the discard pick, Littering's plant, Delivery, and saving. */
class RegisterQueueTest {

    @Test
    void aCastRotatesNextInAndStartsThatSlotsCooldown() {
        // Casting slot 0 at tick 100 rotates NEXT into that slot and starts a 240-tick cooldown,
        // so the slot is ready again from 100 + 240 = 340; other slots stay ready.
        RegisterQueue queue = new RegisterQueue();
        assertEquals(new Press(Outcome.CAST, GUSHING_WOUND), queue.press(0, 100));
        assertEquals(CLEARANCE, queue.slot(0));
        assertEquals(SPEED_CRASH, queue.next());
        assertEquals(240, queue.remaining(0, 100));
        assertFalse(queue.ready(0, 339));
        assertTrue(queue.ready(0, 340));
        assertTrue(queue.ready(1, 100));
    }

    @Test
    void theDiscardPickTakesOnePressWithoutACooldown() {
        // While the pick is armed, a press on slot 6 is BLOCKED and the pick stays armed; the next
        // valid press discards instead of casting and leaves that slot with no cooldown.
        RegisterQueue queue = new RegisterQueue();
        assertTrue(queue.toggleDiscard(0));
        assertEquals(Outcome.BLOCKED, queue.press(6, 0).outcome());
        assertTrue(queue.discardArmed());
        assertEquals(new Press(Outcome.DISCARDED, IMPULSE_BUY), queue.press(1, 0));
        assertFalse(queue.discardArmed());
        assertTrue(queue.ready(1, 0));

        // The pick has its own cooldown. Started at tick 0, it blocks arming at 100; after
        // reduceDiscardCooldown(450, 100) it is ready at 450, well short of the 500 ticks the load
        // test reads.
        queue.startDiscardCooldown(0);
        assertFalse(queue.toggleDiscard(100));
        queue.reduceDiscardCooldown(450, 100);
        assertTrue(queue.discardReady(450));
        assertTrue(queue.toggleDiscard(450));
        // Disarming spends nothing, so the pick is still ready.
        assertFalse(queue.toggleDiscard(450));
        assertTrue(queue.discardReady(450));
    }

    @Test
    void litteringPlantsOnTheFirstPressAndADiscardTearsThePlantUp() {
        // The first press only plants LITTERING, with a fuse that expires at tick 240; the second
        // press casts it and clears the plant.
        RegisterQueue queue = new RegisterQueue();
        assertEquals(new Press(Outcome.LITTERING_PLANTED, LITTERING), queue.press(2, 0));
        assertFalse(queue.fuseExpired(239));
        assertTrue(queue.fuseExpired(240));
        assertEquals(new Press(Outcome.CAST, LITTERING), queue.press(2, 10));
        assertFalse(queue.litteringPlanted());

        // Discarding a planted LITTERING removes the plant as well.
        RegisterQueue ditching = new RegisterQueue();
        ditching.press(2, 0);
        ditching.toggleDiscard(0);
        assertEquals(new Press(Outcome.DISCARDED, LITTERING), ditching.press(2, 0));
        assertFalse(ditching.litteringPlanted());
    }

    @Test
    void onlyOneDeliveryIsInPlayAndItLeavesTheRotationOnceSpent() {
        // The traded-away IMPULSE_BUY becomes NEXT and rotates back in once DELIVERY is cast.
        // After that cast, DELIVERY is not in the saved Pending list, and a new trade is allowed
        // again.
        RegisterQueue queue = new RegisterQueue();
        assertTrue(queue.tradeForDelivery(1, 50));
        assertEquals(DELIVERY, queue.slot(1));
        assertEquals(IMPULSE_BUY, queue.next());
        assertFalse(queue.tradeForDelivery(2, 50));
        assertEquals(new Press(Outcome.CAST, DELIVERY), queue.press(1, 60));
        assertEquals(IMPULSE_BUY, queue.slot(1));
        assertFalse(queue.save().m_128437_("Pending", 8).contains(StringTag.m_129297_("DELIVERY")));
        assertTrue(queue.tradeForDelivery(2, 70));
    }

    @Test
    void loadKeepsASavedRotationButAStaleNameRestoresTheOpeningOrder() {
        // Everything happens at tick 100: cast slot 0, discard slot 3, start the pick's cooldown
        // and plant LITTERING. The copy must then carry the slots, NEXT, both cooldowns and the
        // plant.
        RegisterQueue queue = new RegisterQueue();
        queue.press(0, 100);
        queue.toggleDiscard(100);
        queue.press(3, 100);
        queue.startDiscardCooldown(100);
        queue.press(2, 100);
        RegisterQueue copy = new RegisterQueue();
        copy.load(queue.save());
        for (int i = 0; i < RegisterQueue.SLOTS; i++) assertEquals(queue.slot(i), copy.slot(i));
        assertEquals(queue.next(), copy.next());
        assertEquals(240, copy.remaining(0, 100));
        assertEquals(500, copy.discardRemaining(100));
        assertTrue(copy.litteringPlanted());
        // A second load brings the copy up to date with the trade.
        assertTrue(queue.tradeForDelivery(1, 100));
        copy.load(queue.save());
        assertEquals(DELIVERY, copy.slot(1));
        assertEquals(IMPULSE_BUY, copy.next(), "the traded move is still NEXT");

        // One unknown name makes load drop the whole Pending list. NEXT returns to the opening
        // CLEARANCE rather than the valid GUSHING_WOUND listed after it, while slot 0 keeps its
        // saved CLEARANCE.
        CompoundTag stale = queue.save();
        ListTag pending = new ListTag();
        pending.add(StringTag.m_129297_("REFUND"));
        pending.add(StringTag.m_129297_("GUSHING_WOUND"));
        stale.m_128365_("Pending", pending);
        copy.load(stale);
        assertEquals(CLEARANCE, copy.slot(0));
        assertEquals(CLEARANCE, copy.next());
    }
}
