// Stand-in for Forge EventBus: a bus whose listeners cancel an event by returning true; a cancelled event goes no further.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class CancellableEventBus<T> {
    private final List<Predicate<T>> listeners = new ArrayList<>();

    private CancellableEventBus() {
    }

    public static <T> CancellableEventBus<T> create(Class<T> eventType) {
        return BusGroup.DEFAULT.bus(eventType, CancellableEventBus::new);
    }

    public void addListener(Predicate<T> listener) {
        listeners.add(listener);
    }

    public boolean post(T event) {
        for (Predicate<T> listener : List.copyOf(listeners)) {
            if (listener.test(event)) {
                return true;
            }
        }
        return false;
    }
}
