package art.arcane.pepsied.example;

import art.arcane.pepsied.blockentity.BrewQueueBrewingStandBlockEntity;
import art.arcane.pepsied.bridge.BrewQueueDelegateHolder;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fml.ModLoader;

/**
 * Does the host's part under one loader's stand-in (argument "fabric" or "forge"): loads the mod through its
 * metadata, places a brewing stand over a chest, and lets a player open it, draw its screen and press its
 * automation button.
 */
public final class BrewQueueStart {
    private BrewQueueStart() {
    }

    public static void main(String[] args) throws Exception {
        boolean forge = args.length > 0 && args[0].equals("forge");
        if (forge) {
            ModLoader.launch();
        } else {
            FabricLoaderImpl.launch();
        }

        Level level = new Level(false);
        BlockPos standPos = new BlockPos(0, 64, 0);
        level.setBlock(standPos, Blocks.BREWING_STAND.defaultBlockState());
        level.setBlock(standPos.below(), Blocks.CHEST.defaultBlockState());
        Player player = new Player(level);
        player.setPos(0.5, 64.0, 2.5);
        // Constructing the client sets player.connection, so a menu the player opens afterwards
        // also gets a screen on this client.
        Minecraft minecraft = new Minecraft(player);

        // On Forge the click goes through ForgeHooks.onRightClickBlock; on Fabric the stand's
        // block state is used directly, with no item in hand.
        InteractionResult result = forge
                ? ForgeHooks.onRightClickBlock(player, standPos)
                : level.getBlockState(standPos).useWithoutItem(level, player, standPos);
        AbstractContainerMenu menu = player.containerMenu;
        Screen screen = minecraft.screen;
        System.out.println("Right click on the brewing stand: " + result);
        System.out.println("Server menu: " + menu.getClass().getSimpleName() + " with " + menu.slots.size() + " slots");
        System.out.println("Screen: " + screen.getClass().getSimpleName() + ", title \"" + screen.getTitle().getString() + "\"");

        // With the 480 by 270 size that Minecraft.setScreen gives, left is (480 - 264) / 2 = 108
        // and top is (270 - 166) / 2 = 52, matching AbstractContainerScreen.init for a 264 by 166
        // image.
        int left = (screen.width - 264) / 2;
        int top = (screen.height - 166) / 2;
        printFrame(screen, left + 248, top + 10);

        screen.mouseClicked(left + 190, top + 10, 0);
        level.tick();
        minecraft.tick();
        BrewQueueBrewingStandBlockEntity stand = ((BrewQueueDelegateHolder) level.getBlockEntity(standPos)).brewQueue$getDelegateForMenu();
        System.out.println("Pressed the automation button: automation " + (stand.automationEnabled() ? "on" : "off"));
        printFrame(screen, left + 190, top + 10);
    }

    private static void printFrame(Screen screen, int mouseX, int mouseY) {
        // A fresh extractor per call keeps each frame's records and tooltip apart; fill records
        // are skipped, so button backgrounds are not printed.
        GuiGraphicsExtractor frame = new GuiGraphicsExtractor();
        screen.extractRenderState(frame, mouseX, mouseY, 0.0F);
        for (GuiGraphicsExtractor.Drawn drawn : frame.drawn()) {
            if (!drawn.kind().equals("fill")) {
                System.out.println("  drawn " + drawn.kind() + " " + drawn.what() + " at " + drawn.x() + "," + drawn.y());
            }
        }
        System.out.println("  tooltip at " + mouseX + "," + mouseY + ": "
                + frame.tooltip().stream().map(Component::getString).toList());
    }
}
