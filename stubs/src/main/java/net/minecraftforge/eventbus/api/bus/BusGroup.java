// Stand-in for Forge EventBus: a group of event buses, one per event type.
package net.minecraftforge.eventbus.api.bus;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class BusGroup {
    public static final BusGroup DEFAULT = new BusGroup();

    private final Map<Class<?>, Object> buses = new HashMap<>();

    @SuppressWarnings("unchecked")
    <B> B bus(Class<?> eventType, Supplier<B> factory) {
        return (B) buses.computeIfAbsent(eventType, type -> factory.get());
    }
}
