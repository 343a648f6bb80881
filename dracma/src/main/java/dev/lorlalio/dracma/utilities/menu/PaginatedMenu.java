package dev.lorlalio.dracma.utilities.menu;

import dev.lorlalio.dracma.models.resources.types.MenuResource;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

/**
 * Menu whose item buttons (keys 0..n-1) are split into pages of itemsPerPage slots, with the page
 * buttons on the last row's first and last slots.
 */
public abstract class PaginatedMenu extends Menu {

    /**
     * Items fill slots from 0 up. If they reach the last row, page buttons added later take those
     * slots.
     */
    private final int itemsPerPage;
    private int page;

    public PaginatedMenu(Player player, String title, int rows, int itemsPerPage) {
        super(player, title, rows);
        this.itemsPerPage = itemsPerPage;
    }

    public abstract Map<Integer, Button> getAllPagesButtons();

    /**
     * Buttons shown on every page; a page button appears only when there is such a page.
     */
    public Map<Integer, Button> getGlobalButtons() {
        final Map<Integer, Button> buttons = new HashMap<>();
        // Previous sits on the last row's first slot, e.g. 45 in a 54-slot menu.
        if (page > 0) buttons.put(getSize() - 9, new PageButton(-1));
        // Next shows only while items remain. With 10 per page and 25 items, pages 0 and 1 show it
        // and page 2 does not.
        if ((page + 1) * itemsPerPage < getAllPagesButtons().size()) buttons.put(getSize() - 1, new PageButton(1));
        return buttons;
    }

    @Override
    public Map<Integer, Button> getButtons() {
        final Map<Integer, Button> allButtons = getAllPagesButtons();
        final Map<Integer, Button> buttons = new HashMap<>();
        // Stops at the first missing key, so items must be numbered with no gaps. Page 1 at 10 per
        // page shows keys 10 to 19 in slots 0 to 9.
        for (int slot = 0; slot < itemsPerPage && allButtons.containsKey(page * itemsPerPage + slot); slot++) {
            buttons.put(slot, allButtons.get(page * itemsPerPage + slot));
        }
        // Added last, so a page button wins any slot it shares with an item.
        buttons.putAll(getGlobalButtons());
        return buttons;
    }

    private class PageButton extends Button {

        private final int step;

        private PageButton(int step) {
            this.step = step;
        }

        @Override
        public ItemStack getItemStack(Player player) {
            // Cloned so the shared configured item is never the one placed in an inventory.
            return (step < 0 ? MenuResource.PAGE_BUTTON_PREVIOUS : MenuResource.PAGE_BUTTON_NEXT).clone();
        }

        @Override
        public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
            playNeutral(player);
            // No bounds check is needed, since each button exists only when its target page does.
            page += step;
            // A menu updated after every click is redrawn by the listener.
            if (!isUpdateAfterClick()) update();
        }
    }
}
