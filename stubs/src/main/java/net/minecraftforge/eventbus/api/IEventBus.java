// Stand-in for Forge's IEventBus: listeners and the events posted to them.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A class registers its static @SubscribeEvent methods. */
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Calls each listener whose parameter type matches the event; true when it was cancelled. */
    boolean post(Event event);
}
