// Stand-in for Forge EventBus: a bus whose listeners each receive every posted event.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class EventBus<T> {
    private final List<Consumer<T>> listeners = new ArrayList<>();

    private EventBus() {
    }

    public static <T> EventBus<T> create(BusGroup group, Class<T> eventType) {
        return group.bus(eventType, EventBus::new);
    }

    /**
     * Returns nothing here; Forge's bus returns the EventListener it adds.
     */
    public void addListener(Consumer<T> listener) {
        listeners.add(listener);
    }

    public void post(T event) {
        for (Consumer<T> listener : List.copyOf(listeners)) {
            listener.accept(event);
        }
    }
}
