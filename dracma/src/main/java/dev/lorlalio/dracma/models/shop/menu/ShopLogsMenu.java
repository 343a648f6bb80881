/*
 * Lists every stored purchase as a paginated log, ordered by the controller's getSortedPurchases,
 * with a filter button among the global buttons. Its controller, taken from the plugin instance,
 * is passed on to each log button and to the filter button, so a filter change there is what
 * ShopFilterLogsMenu later reads.
 */
package dev.lorlalio.dracma.models.shop.menu;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.PurchaseController;
import dev.lorlalio.dracma.models.purchase.Purchase;
import dev.lorlalio.dracma.models.shop.menu.buttons.ShopLogButton;
import dev.lorlalio.dracma.models.shop.menu.buttons.ShopLogFilterButton;
import dev.lorlalio.dracma.utilities.menu.Button;
import dev.lorlalio.dracma.utilities.menu.PaginatedMenu;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ShopLogsMenu extends PaginatedMenu {

    private final DracmaPlugin plugin;
    private final PurchaseController purchaseController;

    public ShopLogsMenu(Player player, DracmaPlugin plugin) {
        super(player, "Shop Logs", 6, 45);

        this.plugin = plugin;
        this.purchaseController = plugin.getInstance().getPurchaseController();
    }

    @Override
    public Map<Integer, Button> getAllPagesButtons() {
        Map<Integer, Button> buttons = new HashMap<>();
        Collection<Purchase> purchases = purchaseController.getPurchases();

        // The full collection is sorted on every build, and the filter does not narrow this list;
        // the keys run from 0 in sorted order.
        for (Purchase purchase : purchaseController.getSortedPurchases(purchases)) {
            buttons.put(buttons.size(), new ShopLogButton(purchase, purchaseController));
        }

        return buttons;
    }

    @Override
    public Map<Integer, Button> getGlobalButtons() {
        Map<Integer, Button> buttons = super.getGlobalButtons();

        // This slot, five from the end, is the one ShopFilterLogsMenu uses for its back button.
        buttons.put(getSize() - 5, new ShopLogFilterButton(plugin, purchaseController));

        return buttons;
    }

    @Override
    public boolean isUpdateAfterClick() {
        return true;
    }
}
