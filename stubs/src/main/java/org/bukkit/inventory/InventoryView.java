// Stand-in for the Bukkit API's InventoryView (an interface, as in recent Spigot).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface InventoryView {
    int OUTSIDE = -999;

    Inventory getTopInventory();

    Inventory getBottomInventory();

    HumanEntity getPlayer();

    String getTitle();

    Inventory getInventory(int rawSlot);

    int convertSlot(int rawSlot);

    ItemStack getItem(int slot);

    void close();
}
