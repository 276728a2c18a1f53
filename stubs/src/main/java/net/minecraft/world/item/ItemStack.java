// Stand-in for Minecraft 26.1: a stack of an item, with its count and potion component.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, null);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private PotionContents potionContents;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, null);
    }

    private ItemStack(@Nullable Item item, int count, @Nullable PotionContents potionContents) {
        this.item = item;
        this.count = count;
        this.potionContents = potionContents;
    }

    public static boolean matches(ItemStack first, ItemStack second) {
        return first.count == second.count && isSameItemSameComponents(first, second);
    }

    public static boolean isSameItem(ItemStack first, ItemStack second) {
        return first.getItem() == second.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        // Only the potion component is compared here, while Minecraft compares every data
        // component of the two stacks.
        return isSameItem(first, second) && Objects.equals(first.potionContents, second.potionContents);
    }

    public static ItemStack load(ValueInput input) {
        Item item = input.getString("id").flatMap(id -> BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(id))).orElse(Items.AIR);
        ItemStack stack = new ItemStack(item, input.getIntOr("count", 1));
        input.getString("potion")
                .flatMap(id -> BuiltInRegistries.POTION.getOptional(Identifier.tryParse(id)))
                .ifPresent(potion -> stack.setPotionContents(new PotionContents(potion)));
        return stack;
    }

    /**
     * Only id, count and potion are written here, whereas Minecraft's item stack codec writes
     * every component that differs from the item's defaults.
     */
    public void save(ValueOutput output) {
        output.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        output.putInt("count", count);
        if (potionContents != null) {
            output.putString("potion", BuiltInRegistries.POTION.getKey(potionContents.potion()).toString());
        }
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack split = copyWithCount(taken);
        shrink(taken);
        return split;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int newCount) {
        return isEmpty() ? EMPTY : new ItemStack(item, newCount, potionContents);
    }

    @Nullable
    public PotionContents getPotionContents() {
        return potionContents;
    }

    public void setPotionContents(@Nullable PotionContents potionContents) {
        this.potionContents = potionContents;
    }

    public Component getHoverName() {
        String key = getItem().getDescriptionId();
        return Component.translatable(potionContents == null ? key : key + ".effect." + potionContents.potion().name());
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem() + (potionContents == null ? "" : "[" + potionContents.potion().name() + "]");
    }
}
