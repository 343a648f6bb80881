/*
 * Checkout button in the cart menu. It shows an empty or non-empty item, and for a non-empty cart
 * it lists the products and the per-currency totals in its lore. A click on a non-empty cart opens
 * CartConfirmMenu; an empty cart gets a message instead.
 */
package dev.lorlalio.dracma.models.cart.menu.buttons;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.cart.menu.CartConfirmMenu;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.item.ItemBuilderFactory;
import dev.lorlalio.dracma.utilities.menu.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class CartCheckoutButton extends Button {

    private final Cart cart;
    private final DracmaPlugin plugin;

    public CartCheckoutButton(Cart cart, DracmaPlugin plugin) {
        this.cart = cart;
        this.plugin = plugin;
    }

    @Override
    public ItemStack getItemStack(Player player) {
        boolean isEmpty = this.cart.getProducts().isEmpty();
        // Clones the template, so the placeholder replacement below never writes into the shared
        // configured item.
        ItemStack itemStack = MenuResource.CART_MENU_CART_CHECKOUT_BUTTON_EMPTY.clone();
        if (!isEmpty) {
            ItemStack newItemStack = MenuResource.CART_MENU_CART_CHECKOUT_BUTTON_NOT_EMPTY.clone();
            List<String> cartProducts = new ArrayList<>();
            for(ShopCategoryProduct product : this.cart.getProducts().keySet()) {
                cartProducts.add(MenuResource.CART_MENU_CART_PRODUCT_BUTTON_FORMAT
                        .replace("<cart-product-amount>", CurrencyUtil.localeFormat(this.cart.getProductAmount(product)))
                        .replace("<cart-product-name>", product.getItemName()));
            }
            List<String> newLore = new ArrayList<>();
            // Same splicing as CartButton: product lines are inserted right after the line that
            // contains the placeholder.
            for(String line : newItemStack.getItemMeta().getLore()) {
                newLore.add(line);
                if (line.contains("<cart-products>")) {
                    newLore.addAll(cartProducts);
                }
            }
            itemStack = ItemBuilderFactory
                    .create(newItemStack)
                    .setLore(newLore.stream()
                    .map(key -> key
                            .replace("<cart-products>", "")
                            .replace("<cart-total>", this.cart.getTotalProductsFormatted())).collect(Collectors.toList()))
                    .build();
        }
        return itemStack;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        // This check runs again at click time, because the lore shown may be older than the cart's
        // current contents.
        if (this.cart.getProducts().isEmpty()) {
            playFailure(player);
            ChatUtil.sendMessage(player, LanguageResource.CART_CHECKOUT_MESSAGE_EMPTY);
            return;
        }
        playNeutral(player);
        CartConfirmMenu cartConfirmMenu = new CartConfirmMenu(player, this.cart, this.plugin);
        cartConfirmMenu.open();
    }

}
