/*
 * Holds the item id remembered by one selector slot, or none when the id is null. Saving omits the
 * key when empty, and loading treats a missing or blank id as EMPTY, so empty imprints round-trip.
 * displayName shows the item's description, or the raw id when it does not resolve to an item.
 */
package art.arcane.pepsied.selector;

import art.arcane.pepsied.util.BrewQueueIds;
import art.arcane.pepsied.util.BrewQueueItems;
import art.arcane.pepsied.util.BrewQueueNbt;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

public record SelectorImprint(@Nullable String itemId) {
    public static final String ITEM_ID_KEY = "ItemId";
    public static final SelectorImprint EMPTY = new SelectorImprint(null);

    public boolean isEmpty() {
        return this.itemId == null;
    }

    public Component displayName() {
        if (this.isEmpty()) {
            return Component.translatable("screen.brew_queue.selector.empty");
        }

        Optional<Item> item = BrewQueueIds.itemOptional(this.itemId);
        return item.<Component>map(BrewQueueItems::description)
            .orElseGet(() -> Component.literal(this.itemId));
    }

    /**
     * Writes into the given tag and returns it; an empty imprint writes nothing and leaves any
     * ItemId already in the tag untouched.
     */
    public CompoundTag save(CompoundTag tag) {
        if (!this.isEmpty()) {
            tag.putString(ITEM_ID_KEY, this.itemId);
        }
        return tag;
    }

    /**
     * Blank ids load as EMPTY, so a stored blank string never becomes a non-empty imprint.
     */
    public static SelectorImprint load(CompoundTag tag) {
        String stored = BrewQueueNbt.getStringOrNull(tag, ITEM_ID_KEY);
        if (stored == null || stored.isBlank()) {
            return EMPTY;
        }
        return new SelectorImprint(stored);
    }

    @Nullable
    public String itemId() {
        return this.itemId;
    }
}
