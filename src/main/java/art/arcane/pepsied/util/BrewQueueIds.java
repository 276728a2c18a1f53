/*
 * Turns namespace and path pairs or strings into Minecraft identifiers. It also looks items up in
 * the built-in item registry and registers values under a namespace and path. The generic return
 * types of id and parse hand the identifier back as whatever type the caller assigns it to,
 * through the unchecked cast at the bottom.
 */
package art.arcane.pepsied.util;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

public final class BrewQueueIds {
    private BrewQueueIds() {
    }

    public static <T> T id(String namespace, String path) {
        return cast(Identifier.fromNamespaceAndPath(namespace, path));
    }

    @Nullable
    public static <T> T parse(@Nullable String value) {
        // Null or blank text returns null without parsing. Malformed text also comes back null
        // from tryParse, and itemOptional turns either case into an empty Optional.
        if (value == null || value.isBlank()) {
            return null;
        }

        return cast(Identifier.tryParse(value));
    }

    public static Optional<Item> itemOptional(@Nullable String value) {
        Identifier identifier = parse(value);
        if (identifier == null) {
            return Optional.empty();
        }
        return BuiltInRegistries.ITEM.getOptional(identifier);
    }

    public static <V, T extends V> T register(Registry<V> registry, String namespace, String path, T value) {
        return Registry.register(registry, Identifier.fromNamespaceAndPath(namespace, path), value);
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(@Nullable Object value) {
        return (T) value;
    }
}
