/*
 * A menu button that shows the shared back-button item. A click calls playNeutral and then reopens
 * the exact menu instance passed to the constructor.
 */
package dev.lorlalio.dracma.utilities.menu.buttons;

import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.utilities.menu.Button;
import dev.lorlalio.dracma.utilities.menu.Menu;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class BackButton extends Button {

    private final Menu back;

    @Override
    public ItemStack getItemStack(Player player) {
        // Every player is given the same shared ItemStack instance.
        return MenuResource.BACK_BUTTON;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        playNeutral(player);
        this.back.open();
    }

    public BackButton(Menu back) {
        this.back = back;
    }
}
