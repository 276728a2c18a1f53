// Stand-in for Minecraft 26.1: a compound tag of named values (strings, ints, booleans, int arrays and tags).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void put(String key, Tag value) {
        values.put(key, value);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    @Nullable
    public Object get(String key) {
        return values.get(key);
    }

    public Optional<String> getString(String key) {
        return typed(key, String.class);
    }

    public Optional<Integer> getInt(String key) {
        return typed(key, Integer.class);
    }

    public Optional<Boolean> getBoolean(String key) {
        return typed(key, Boolean.class);
    }

    public Optional<CompoundTag> getCompound(String key) {
        return typed(key, CompoundTag.class);
    }

    public Optional<ListTag> getList(String key) {
        return typed(key, ListTag.class);
    }

    public ListTag getListOrEmpty(String key) {
        return getList(key).orElseGet(ListTag::new);
    }

    /**
     * Only a value of exactly the asked class is returned here; the game's numeric getters convert
     * other number tags, so a boolean saved as a byte reads back as an int.
     */
    private <T> Optional<T> typed(String key, Class<T> type) {
        Object value = values.get(key);
        return type.isInstance(value) ? Optional.of(type.cast(value)) : Optional.empty();
    }
}
