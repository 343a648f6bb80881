package dev.lorlalio.dracma.utilities.menu;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Chest menu of buttons for one player; each player's open menu is remembered until its inventory
 * closes, so the menu listener can hand clicks to the buttons shown.
 */
public abstract class Menu {

    /**
     * One menu per player UUID. Opening another menu replaces the entry.
     */
    private static final Map<UUID, Menu> OPEN_MENUS = new HashMap<>();

    protected final Player player;
    private final String title;
    private final int rows;
    /**
     * Only slots that actually show an item, so clicks on empty or skipped slots find no button.
     */
    private final Map<Integer, Button> shownButtons = new HashMap<>();
    private Inventory inventory;

    public Menu(Player player, String title, int rows) {
        this.player = player;
        this.title = title;
        this.rows = rows;
    }

    public abstract Map<Integer, Button> getButtons();

    public boolean isUpdateAfterClick() {
        return false;
    }

    public int getSize() {
        // A chest row holds 9 slots, e.g. 3 rows give 27.
        return rows * 9;
    }

    public void open() {
        // A new inventory on every open. Its holder is null, so the menu is found through the
        // open-menus map, not the inventory.
        inventory = Bukkit.createInventory(null, getSize(), title);
        update();
        player.openInventory(inventory);
        // Put after opening, as opening closes the previous inventory and forgets its menu.
        OPEN_MENUS.put(player.getUniqueId(), this);
    }

    /**
     * Redraws the buttons in the inventory already open; slots outside it and null items are
     * skipped.
     */
    public void update() {
        // Cleared first so buttons dropped since the last draw leave no stale item behind.
        inventory.clear();
        shownButtons.clear();
        getButtons().forEach((slot, button) -> {
            // getItemStack is never called for slots outside the inventory.
            final ItemStack itemStack = slot >= 0 && slot < getSize() ? button.getItemStack(player) : null;
            if (itemStack != null) {
                inventory.setItem(slot, itemStack);
                shownButtons.put(slot, button);
            }
        });
    }

    public Button getButton(int slot) {
        return shownButtons.get(slot);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public static Map<UUID, Menu> getOpenMenus() {
        return OPEN_MENUS;
    }
}
