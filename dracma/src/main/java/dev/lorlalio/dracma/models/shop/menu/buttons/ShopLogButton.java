/*
 * Renders one stored purchase as an enchanted writable book whose lore gives the date, buyer,
 * optional gift recipient, total, each product's quantity and each currency amount. A click
 * repeats the purchase through the PurchaseController with the same buyer, recipient and products.
 */
package dev.lorlalio.dracma.models.shop.menu.buttons;

import dev.lorlalio.dracma.controllers.PurchaseController;
import dev.lorlalio.dracma.models.purchase.Purchase;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.item.ItemBuilderFactory;
import dev.lorlalio.dracma.utilities.menu.Button;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class ShopLogButton extends Button {

    private final Purchase purchase;
    private final PurchaseController purchaseController;

    public ShopLogButton(Purchase purchase, PurchaseController purchaseController) {
        this.purchase = purchase;
        this.purchaseController = purchaseController;
    }

    @Override
    public ItemStack getItemStack(Player player) {
        List<String> lore = new ArrayList<>();

        lore.add("&7&m-----------------------------");
        lore.add("&6&lGENERAL");
        lore.add(" &7● &eDate&7: &f" + purchase.getDate());
        lore.add(" &7● &eBuyer&7: &f" + purchase.getBuyer());

        // The gift line is added only when the purchase has a recipient.
        if (purchase.getGifted() != null) {
            lore.add(" &7● &eGifted&7: &f" + purchase.getGifted());
        }

        // The total and each currency amount are formatted with CurrencyUtil.localeFormat.
        lore.add(" &7● &eTotal&7: &f" + CurrencyUtil.localeFormat(purchase.getTotal()));
        lore.add("");
        lore.add("&6&lPRODUCTS");

        for (Map.Entry<ShopCategoryProduct, Integer> entry : purchase.getProducts().entrySet()) {
            // Each product line holds the product id and its quantity: a product with id "vip" and
            // quantity 2 gives " &7● &evip&7: &f2".
            lore.add(" &7● &e" + entry.getKey().getId() + "&7: &f" + entry.getValue());
        }

        lore.add("");
        lore.add("&6&lCURRENCIES");

        for (Map.Entry<String, BigDecimal> entry : purchase.getCurrencies().entrySet()) {
            lore.add(" &7● &e" + entry.getKey() + "&7: &f" + CurrencyUtil.localeFormat(entry.getValue()));
        }

        lore.add("");
        lore.add("&eClick to make the purchase again.");
        lore.add("&7&m-----------------------------");

        // The material is given by name, and the display name is the purchase id.
        return ItemBuilderFactory.create("WRITABLE_BOOK")
                .setDisplayName("&6" + purchase.getId())
                .setLore(lore)
                .setEnchanted(true)
                .build();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        // Only the logged buyer, recipient and products are passed, not the clicking player and
        // not the logged date, total or currencies. The confirmation message is sent right after
        // the call, whatever it does.
        purchaseController.makePurchase(purchase.getBuyer(), purchase.getGifted(), purchase.getProducts());
        ChatUtil.sendMessage(player,"&aYou have made the purchase again.");
    }
}
