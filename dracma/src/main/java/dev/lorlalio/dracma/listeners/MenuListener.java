package dev.lorlalio.dracma.listeners;

import dev.lorlalio.dracma.utilities.menu.Button;
import dev.lorlalio.dracma.utilities.menu.Menu;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Hands clicks in an open menu to its buttons; no item moves while a menu is open.
 */
public class MenuListener implements Listener {

    @EventHandler
    private void onClick(InventoryClickEvent event) {
        // Assumes the clicker is a Player.
        final Player player = (Player) event.getWhoClicked();
        final Menu menu = Menu.getOpenMenus().get(player.getUniqueId());
        // getInventory is the view's top inventory. A click in the player's own inventory
        // therefore still passes this check while the menu is open.
        if (menu == null || event.getInventory() != menu.getInventory()) {
            return;
        }

        // Cancelled before the button lookup, so clicks on empty slots move nothing either.
        event.setCancelled(true);

        // Slots past the menu's size are the player's own inventory, which holds no buttons.
        final Button button = menu.getButton(event.getRawSlot());
        if (button == null) {
            return;
        }

        button.clicked(player, event.getRawSlot(), event.getClick(), event.getHotbarButton());

        if (button.isCloseableAfterClick()) {
            player.closeInventory();
        } else if (menu.isUpdateAfterClick() && Menu.getOpenMenus().get(player.getUniqueId()) == menu) {
            // Skipped when the click closed the menu or opened another one.
            menu.update();
        }
    }

    @EventHandler
    private void onClose(InventoryCloseEvent event) {
        final Menu menu = Menu.getOpenMenus().get(event.getPlayer().getUniqueId());
        if (menu != null && event.getInventory() == menu.getInventory()) {
            // Only the menu's own inventory removes the entry; closing any other inventory leaves
            // it.
            Menu.getOpenMenus().remove(event.getPlayer().getUniqueId());
        }
    }
}
