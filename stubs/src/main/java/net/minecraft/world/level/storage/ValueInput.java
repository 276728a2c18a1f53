// Stand-in for Minecraft 26.1: reads a block entity's saved values from a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Iterator;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return tag.getBoolean(key).orElse(fallback);
    }

    public int getIntOr(String key, int fallback) {
        return tag.getInt(key).orElse(fallback);
    }

    public Optional<Integer> getInt(String key) {
        return tag.getInt(key);
    }

    public Optional<String> getString(String key) {
        return tag.getString(key);
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        return Optional.ofNullable(tag.get(key)).flatMap(codec::parse);
    }

    public Optional<ValueInput> child(String key) {
        return tag.getCompound(key).map(ValueInput::new);
    }

    public Optional<ValueInputList> childrenList(String key) {
        return tag.getList(key).map(ValueInputList::new);
    }

    public ValueInputList childrenListOrEmpty(String key) {
        return new ValueInputList(tag.getListOrEmpty(key));
    }

    public static final class ValueInputList implements Iterable<ValueInput> {
        private final ListTag list;

        private ValueInputList(ListTag list) {
            this.list = list;
        }

        @Override
        public Iterator<ValueInput> iterator() {
            return list.stream()
                    .filter(CompoundTag.class::isInstance)
                    .map(child -> new ValueInput((CompoundTag) child))
                    .iterator();
        }
    }
}
