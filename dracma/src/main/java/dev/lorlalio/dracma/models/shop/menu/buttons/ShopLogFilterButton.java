/*
 * Shows and changes the log filter held in the shared PurchaseController. The lore lists every
 * PurchaseFilter value and marks the active one in green. A right-click moves to the value from
 * getNextOrReset. A left-click, when the filter is not ALL, closes the inventory and starts a
 * ShopFilterLogsPrompt to take a search value.
 */
package dev.lorlalio.dracma.models.shop.menu.buttons;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.PurchaseController;
import dev.lorlalio.dracma.models.purchase.PurchaseFilter;
import dev.lorlalio.dracma.models.shop.prompt.ShopFilterLogsPrompt;
import dev.lorlalio.dracma.utilities.PromptUtil;
import dev.lorlalio.dracma.utilities.item.ItemBuilderFactory;
import dev.lorlalio.dracma.utilities.menu.Button;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class ShopLogFilterButton extends Button {

    private final DracmaPlugin plugin;
    private final PurchaseController purchaseController;

    public ShopLogFilterButton(DracmaPlugin plugin, PurchaseController purchaseController) {
        this.plugin = plugin;
        this.purchaseController = purchaseController;
    }

    @Override
    public ItemStack getItemStack(Player player) {
        PurchaseFilter currentFilter = purchaseController.getFilter();

        List<String> lore = new ArrayList<>();

        lore.add("");

        for (PurchaseFilter filter : PurchaseFilter.values()) {
            boolean active = currentFilter == filter;

            // The active filter renders as " &a● &aNAME" and each other one as " &7● &fNAME".
            lore.add(" &" + (active ? "a" : "7") + "● &" + (active ? "a" : "f") + filter.name());
        }

        lore.add("");

        // The search hint appears only when left-click would act, that is, when the filter is not
        // ALL.
        if (currentFilter != PurchaseFilter.ALL) {
            lore.add("&eLeft-Click to search by &7" + currentFilter.name() + "&e.");
        }

        lore.add("&eRight-Click to change the filter.");

        return ItemBuilderFactory.create(Material.HOPPER)
                .setDisplayName("&6&lFILTER")
                .setLore(lore)
                .build();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        PurchaseFilter currentFilter = purchaseController.getFilter();

        if (clickType.isRightClick()) {
            playSuccess(player);

            // This changes the filter on the controller shared with the log menus, so
            // ShopFilterLogsMenu reads the new value for its title and results.
            purchaseController.setFilter(PurchaseFilter.getNextOrReset(currentFilter));

            return;
        }

        // With the filter at ALL, a left-click does nothing and plays no sound.
        if (clickType.isLeftClick() && currentFilter != PurchaseFilter.ALL) {
            playSuccess(player);
            player.closeInventory();

            PromptUtil.createPrompt(player, new ShopFilterLogsPrompt(plugin, purchaseController));
        }
    }
}
