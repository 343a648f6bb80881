/*
 * Adapts a Decoration to a menu button: the item it shows is whatever the decoration builds for
 * the viewing player, and any click runs the decoration's commands for that player.
 */
package dev.lorlalio.dracma.utilities.menu.buttons;

import dev.lorlalio.dracma.utilities.menu.Button;
import dev.lorlalio.dracma.utilities.menu.decoration.Decoration;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

/**
 * Shows a decoration and runs its commands when clicked.
 */
public class DecorationButton extends Button {

    private final Decoration decoration;

    public DecorationButton(Decoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public ItemStack getItemStack(Player player) {
        return decoration.getItemStack(player);
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        // Slot, click type and hotbar key are ignored, so every click kind runs the same commands.
        decoration.executeCommands(player);
    }
}
