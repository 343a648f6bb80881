/*
 * Shows the purchases that match the shared PurchaseController's current filter and a given search
 * input as a paginated menu, plus a back button to the full log menu. The title takes the filter's
 * name once, at construction. Each call to getAllPagesButtons builds a new map from the
 * controller's filtered results.
 */
package dev.lorlalio.dracma.models.shop.menu;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.PurchaseController;
import dev.lorlalio.dracma.models.purchase.Purchase;
import dev.lorlalio.dracma.models.shop.menu.buttons.ShopLogButton;
import dev.lorlalio.dracma.utilities.menu.Button;
import dev.lorlalio.dracma.utilities.menu.PaginatedMenu;
import dev.lorlalio.dracma.utilities.menu.buttons.BackButton;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ShopFilterLogsMenu extends PaginatedMenu {

    private final DracmaPlugin plugin;
    private final String input;
    private final PurchaseController purchaseController;

    public ShopFilterLogsMenu(Player player, DracmaPlugin plugin, String input, PurchaseController purchaseController) {
        super(player, "Shop " + purchaseController.getFilter().name() + " Logs", 6, 45);

        this.plugin = plugin;
        this.input = input;
        this.purchaseController = purchaseController;
    }

    @Override
    public Map<Integer, Button> getAllPagesButtons() {
        Map<Integer, Button> buttons = new HashMap<>();

        for (Purchase purchase : purchaseController.getFilteredPurchases(input)) {
            // Each key is the map's size before the put, so keys run 0, 1, 2… in the order
            // getFilteredPurchases returns them.
            buttons.put(buttons.size(), new ShopLogButton(purchase, purchaseController));
        }

        return buttons;
    }

    @Override
    public Map<Integer, Button> getGlobalButtons() {
        Map<Integer, Button> buttons = super.getGlobalButtons();

        // ShopLogsMenu puts its filter button at this same offset from the end, so the back button
        // sits where the filter button was. The new ShopLogsMenu gets its controller from the
        // plugin, not from this menu's field.
        buttons.put(getSize() - 5, new BackButton(new ShopLogsMenu(player, plugin)));

        return buttons;
    }

    @Override
    public boolean isUpdateAfterClick() {
        return true;
    }
}
