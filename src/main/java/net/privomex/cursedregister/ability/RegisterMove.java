package net.privomex.cursedregister.ability;

/** Register's moves, each with its display name and cooldown in seconds. */
public enum RegisterMove {
    /**
     * RegisterQueue.load accepts a saved order only if hand plus pending, Delivery aside, equals
     * values().length - 1. Adding a move changes that count and the opening hand.
     */
    GUSHING_WOUND("Gushing Wound", 12),
    IMPULSE_BUY("Impulse Buy", 14),
    LITTERING("Littering", 14),
    STORE_SECURITY("Store Security", 30),
    BULK_ORDER("Bulk Order", 13),
    INVENTORY("Inventory", 15),
    CLEARANCE("Clearance", 14),
    SPEED_CRASH("Speed Crash", 13),
    /** Never in the opening hand: gained by trading a slot ({@link RegisterQueue#tradeForDelivery}) and
     *  not returned to the rotation once spent. */
    DELIVERY("Delivery", 40);

    private final String display;
    private final int cooldownSeconds;

    RegisterMove(String display, int cooldownSeconds) {
        this.display = display;
        this.cooldownSeconds = cooldownSeconds;
    }

    public String display() {
        return display;
    }

    /**
     * For example, Store Security's 30 s is 600 ticks.
     */
    public int cooldownTicks() {
        return cooldownSeconds * 20;
    }

    /** Short label for each move. */
    public String tag() {
        // The switch is exhaustive, so a new constant without a case will not compile.
        return switch (this) {
            case GUSHING_WOUND -> "WOUND";
            case IMPULSE_BUY -> "IMPULSE";
            case LITTERING -> "LITTER";
            case STORE_SECURITY -> "SECURITY";
            case BULK_ORDER -> "BULK";
            case INVENTORY -> "STOCK";
            case CLEARANCE -> "CLEAR";
            case SPEED_CRASH -> "CRASH";
            case DELIVERY -> "DELIVER";
        };
    }
}
