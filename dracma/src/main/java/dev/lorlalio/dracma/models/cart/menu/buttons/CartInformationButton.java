/*
 * Builds the cart summary icon for the confirm menu by cloning a configured item. It inserts one
 * formatted line per cart product into its lore after a marker line, then fills the subtotal, tax
 * and total placeholders from the cart's formatted values.
 */
package dev.lorlalio.dracma.models.cart.menu.buttons;

import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.item.ItemBuilderFactory;
import dev.lorlalio.dracma.utilities.menu.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CartInformationButton extends Button {

    private final Cart cart;

    public CartInformationButton(Cart cart) {
        this.cart = cart;
    }

    @Override
    public ItemStack getItemStack(Player player) {
        // The shared menu template is cloned so that the lore rewrite below never changes the
        // configured item used by later renders.
        ItemStack itemStack = MenuResource.CART_CONFIRM_MENU_CART_INFORMATION_BUTTON.clone();
        List<String> cartProducts = new ArrayList<>();

        // Each product line shows the amount in the cart and the product's item name, in the order
        // of the cart's product key set.
        for (ShopCategoryProduct product : cart.getProducts().keySet()) {
            cartProducts.add(
                    MenuResource.CART_MENU_CART_PRODUCT_BUTTON_FORMAT
                    .replace("<cart-product-amount>", CurrencyUtil.localeFormat(cart.getProductAmount(product)))
                    .replace("<cart-product-name>", product.getItemName())
            );
        }

        List<String> newLore = new ArrayList<>();
        // The marker line is kept and the product lines go right after it. If no lore line
        // contains "<cart-products>", no product lines appear at all.
        for (String line : itemStack.getItemMeta().getLore()) {
            newLore.add(line);
            if (line.contains("<cart-products>")) {
                newLore.addAll(cartProducts);
            }
        }

        // The marker is replaced with an empty string, so a line holding only "<cart-products>"
        // becomes a blank line above the product list.
        return ItemBuilderFactory.create(itemStack).setLore(newLore.stream().map(line -> line.replace("<cart-products>", "")
                .replace("<cart-subtotal>", cart.getSubtotalProductsFormatted())
                .replace("<cart-tax>", cart.getTaxProductsFormatted())
                .replace("<cart-total>", cart.getTotalProductsFormatted())).collect(Collectors.toList())).build();
    }
}
