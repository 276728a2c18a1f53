/*
 * Reads and writes saved data through ValueInput, ValueOutput and raw CompoundTag. Each read has a
 * fixed fallback: false for booleans, zero for ints, null for missing or empty strings, and an
 * empty list for compound lists. Container contents go through ContainerHelper in both directions.
 */
package art.arcane.pepsied.util;

import com.mojang.serialization.Codec;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public final class BrewQueueNbt {
    private BrewQueueNbt() {
    }

    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        ContainerHelper.loadAllItems(input, items);
    }

    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        ContainerHelper.saveAllItems(output, items);
    }

    public static boolean getBoolean(ValueInput input, String key) {
        return input.getBooleanOr(key, false);
    }

    public static int getInt(ValueInput input, String key) {
        return input.getIntOr(key, 0);
    }

    @Nullable
    public static String getStringOrNull(ValueInput input, String key) {
        // An empty stored string counts the same as an absent key and returns null.
        return input.getString(key).filter(value -> !value.isEmpty()).orElse(null);
    }

    @Nullable
    public static String getStringOrNull(CompoundTag input, String key) {
        // A missing key returns null here, before any string read is tried.
        if (!input.contains(key)) {
            return null;
        }

        return input.getString(key).filter(value -> !value.isEmpty()).orElse(null);
    }

    // Always empty for a ValueInput.
    public static ListTag getCompoundList(ValueInput input, String key) {
        return new ListTag();
    }

    public static ListTag getCompoundList(CompoundTag input, String key) {
        return input.getListOrEmpty(key);
    }

    // Probes the common value kinds stored under the key.
    public static boolean contains(ValueInput input, String key) {
        // Returns true as soon as one probe finds a value. A key holding a kind that none of these
        // probes reads reports false.
        return input.getInt(key).isPresent()
                || input.getString(key).isPresent()
                || input.read(key, Codec.BOOL).isPresent()
                || input.read(key, Codec.INT_STREAM).isPresent()
                || input.child(key).isPresent()
                || input.childrenList(key).isPresent();
    }

    public static boolean contains(CompoundTag input, String key) {
        return input.contains(key);
    }
}
