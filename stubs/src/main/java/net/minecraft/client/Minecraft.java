// Stand-in for Minecraft 26.1: the client, joined in one JVM to the server player it plays as.
// It opens the screen for a menu that the server opens, and takes the server menu's slots and data as the game's sync does.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    public final Player player = new Player(new Level(true));
    public final MultiPlayerGameMode gameMode;
    @Nullable
    public Screen screen;

    public Minecraft(Player serverPlayer) {
        this.gameMode = new MultiPlayerGameMode(serverPlayer);
        serverPlayer.connection = this;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * The screen being replaced gets no removed() call here, unlike the game's setScreen.
     */
    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // A fixed 480 by 270 size is used here, where the game passes the window's GUI-scaled
            // width and height.
            screen.init(this, 480, 270);
        }
    }

    public void tick() {
        if (screen != null) {
            screen.tick();
        }
    }

    public void handleOpenScreen(AbstractContainerMenu serverMenu, Component title) {
        MenuScreens.create(serverMenu.getType(), this, serverMenu.containerId, title);
        serverMenu.setSynchronizer(new ContainerSynchronizer() {
            @Override
            public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
                if (player.containerMenu != null && player.containerMenu.containerId == menu.containerId) {
                    player.containerMenu.getSlot(slot).set(stack);
                }
            }

            @Override
            public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
                if (player.containerMenu != null && player.containerMenu.containerId == menu.containerId) {
                    player.containerMenu.setData(id, value);
                }
            }
        });
    }
}
