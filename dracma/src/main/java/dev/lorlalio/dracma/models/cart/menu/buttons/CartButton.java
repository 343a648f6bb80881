/*
 * Renders a cart icon whose item depends on whether the cart has products, and opens the CartMenu
 * when clicked. For a non-empty cart it builds one lore line per product from a configured format
 * and splices those lines into the template lore.
 */
package dev.lorlalio.dracma.models.cart.menu.buttons;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.cart.menu.CartMenu;
import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.item.ItemBuilderFactory;
import dev.lorlalio.dracma.utilities.menu.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class CartButton extends Button {

    private final Cart cart;
    private final DracmaPlugin plugin;

    public CartButton(Cart cart, DracmaPlugin plugin) {
        this.cart = cart;
        this.plugin = plugin;
    }

    @Override
    public ItemStack getItemStack(Player player) {
        boolean isEmpty = this.cart.getProducts().isEmpty();
        // Clones the configured template so that rebuilding the lore never changes the shared
        // MenuResource item.
        ItemStack itemStack = MenuResource.CART_MENU_CART_BUTTON_EMPTY.clone();
        if (!isEmpty) {
            ItemStack newItemStack = MenuResource.CART_MENU_CART_BUTTON_NOT_EMPTY.clone();
            List<String> cartProducts = new ArrayList<>();
            for(ShopCategoryProduct product : this.cart.getProducts().keySet()) {
                // Fills the per-product format with the locale-formatted quantity and the
                // product's item name.
                cartProducts.add(MenuResource.CART_MENU_CART_PRODUCT_BUTTON_FORMAT
                        .replace("<cart-product-amount>", CurrencyUtil.localeFormat(this.cart.getProductAmount(product)))
                        .replace("<cart-product-name>", product.getItemName()));
            }
            List<String> newLore = new ArrayList<>();
            // Product lines go directly after the template line that holds the placeholder. For
            // example, ["Items:<cart-products>", "Click"] with two products becomes ["Items:", p1,
            // p2, "Click"] once the placeholder is stripped below.
            for(String line : newItemStack.getItemMeta().getLore()) {
                newLore.add(line);
                if (line.contains("<cart-products>")) {
                    newLore.addAll(cartProducts);
                }
            }
            itemStack = ItemBuilderFactory
                    .create(newItemStack)
                    .setLore(newLore.stream().map(key -> key.replace("<cart-products>", "")).collect(Collectors.toList()))
                    .build();
        }
        return itemStack;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        // Each click builds a fresh CartMenu around the same cart instead of reusing an earlier
        // one.
        playNeutral(player);
        CartMenu cartMenu = new CartMenu(player, this.cart, this.plugin);
        cartMenu.open();
    }

}
