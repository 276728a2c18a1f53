// Stand-in for Forge: a reference to a registry entry, filled when the entry is registered.
package net.minecraftforge.registries;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public final class RegistryObject<T> {
    private final Identifier id;
    @Nullable
    private T value;

    RegistryObject(Identifier id) {
        this.id = id;
    }

    public Identifier getId() {
        return id;
    }

    void updateReference(T value) {
        this.value = value;
    }

    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }
}
