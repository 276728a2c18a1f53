// Stand-in for Minecraft 26.1: a player in a level, with an inventory, an open menu, statistics and sneaking.
// On the server side its connection is the Minecraft client that shows its menus.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;
import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Player {
    private final Level level;
    private final Inventory inventory = new Inventory(this);
    private final Map<Identifier, Integer> stats = new HashMap<>();
    /**
     * Null here until a menu opens; in the game it starts as the player's own inventory menu and
     * falls back to it.
     */
    @Nullable
    public AbstractContainerMenu containerMenu;
    @Nullable
    public Minecraft connection;
    private int containerCounter;
    private boolean shiftKeyDown;
    private double x;
    private double y;
    private double z;

    public Player(Level level) {
        this.level = level;
        level.addPlayer(this);
    }

    public Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSecondaryUseActive() {
        return shiftKeyDown;
    }

    public void awardStat(Identifier stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    public int getStat(Identifier stat) {
        return stats.getOrDefault(stat, 0);
    }

    /**
     * Here an already open menu is replaced without its removed() call, where the game's server
     * player closes it first.
     */
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        if (connection != null) {
            connection.handleOpenScreen(menu, provider.getDisplayName());
        }
        return OptionalInt.of(menu.containerId);
    }
}
