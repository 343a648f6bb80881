/*
 * Renders the information item on the instant-purchase confirm screen from the cart confirm
 * template. Its lore is filled with the single product and with subtotal, tax and total for
 * quantity 1, each followed by the product's currency name.
 */
package dev.lorlalio.dracma.models.shop.instant.menu.buttons;

import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.models.shop.instant.InstantPurchaseData;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.TaxUtil;
import dev.lorlalio.dracma.utilities.item.ItemBuilderFactory;
import dev.lorlalio.dracma.utilities.menu.Button;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InstantPurchaseInformationButton extends Button {

    private final InstantPurchaseData data;

    public InstantPurchaseInformationButton(InstantPurchaseData data) {
        this.data = data;
    }

    @Override
    public ItemStack getItemStack(Player player) {
        ItemStack itemStack = MenuResource.CART_CONFIRM_MENU_CART_INFORMATION_BUTTON.clone();
        ItemMeta itemMeta = itemStack.getItemMeta();

        ShopCategoryProduct product = this.data.getProduct();
        String currencyName = product.getCurrencyName();

        BigDecimal subtotal = TaxUtil.getSubtotal(product, 1);
        BigDecimal tax = TaxUtil.getTaxAmount(product, 1);
        BigDecimal total = TaxUtil.getFinalPrice(product, 1);

        // A one-element list built from the cart product format with the amount fixed at "1", so
        // it looks like a cart line.
        List<String> productLines = new ArrayList<>();
        productLines.add(MenuResource.CART_MENU_CART_PRODUCT_BUTTON_FORMAT
                .replace("<cart-product-amount>", "1")
                .replace("<cart-product-name>", product.getItemName()));

        // A template with no meta or no lore falls back to an empty list, leaving the built item
        // without lore text.
        List<String> originalLore = itemMeta != null && itemMeta.hasLore() ? itemMeta.getLore() : new ArrayList<>();
        List<String> newLore = new ArrayList<>();

        // Product lines go directly after every line containing <cart-products>, and that marker
        // is blanked below. For example, ["Items:<cart-products>", "Total: <cart-total>"] becomes
        // ["Items:", the product line, "Total: " plus the formatted total and currency].
        for (String line : originalLore) {
            newLore.add(line);
            if (line.contains("<cart-products>")) {
                newLore.addAll(productLines);
            }
        }

        // The replacements run over every line, including the inserted product lines.
        return ItemBuilderFactory.create(itemStack)
                .setLore(newLore.stream()
                        .map(loreLine -> loreLine.replace("<cart-products>", "")
                                .replace("<cart-subtotal>", CurrencyUtil.localeFormat(subtotal) + " " + currencyName)
                                .replace("<cart-tax>", CurrencyUtil.localeFormat(tax) + " " + currencyName)
                                .replace("<cart-total>", CurrencyUtil.localeFormat(total) + " " + currencyName))
                        .collect(Collectors.toList()))
                .build();
    }
}
