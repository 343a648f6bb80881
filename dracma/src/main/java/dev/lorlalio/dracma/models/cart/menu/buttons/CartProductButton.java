/*
 * Renders one cart entry as the product's own item, with lore showing that product's subtotal,
 * tax, total and quantity. Clicks change how many of it are in the cart. Left click adds 1, or 10
 * with shift, up to the product's quantity limit. Right click removes 1, or 10 with shift, through
 * the cart's decrement method.
 */
package dev.lorlalio.dracma.models.cart.menu.buttons;

import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.TaxUtil;
import dev.lorlalio.dracma.utilities.menu.Button;

import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CartProductButton extends Button {

    private final Cart cart;
    private final ShopCategoryProduct product;

    public CartProductButton(Cart cart, ShopCategoryProduct product) {
        this.cart = cart;
        this.product = product;
    }

    @Override
    public ItemStack getItemStack(Player player) {
        // The product's item is cloned because the stack amount and lore are changed below, and
        // the product's own stack must stay as it is.
        ItemStack itemStack = product.getItem().clone();
        ItemMeta itemMeta = itemStack.getItemMeta();
        int amount = cart.getProductAmount(product);
        String currencyName = product.getCurrencyName();

        // All three prices come from TaxUtil for the whole amount, not per unit. The currency name
        // is added after each formatted number in the lore.
        String subtotal = CurrencyUtil.localeFormat(TaxUtil.getSubtotal(product, amount));
        String tax = CurrencyUtil.localeFormat(TaxUtil.getTaxAmount(product, amount));
        String total = CurrencyUtil.localeFormat(TaxUtil.getFinalPrice(product, amount));

        itemMeta.setLore(ChatUtil.translate(MenuResource.CART_MENU_CART_PRODUCT_BUTTON_DESCRIPTION.stream().map(lore -> lore.replace("<cart-product-subtotal>", subtotal + " " + currencyName)
                .replace("<cart-product-tax>", tax + " " + currencyName)
                .replace("<cart-product-total>", total + " " + currencyName)
                .replace("<cart-product-quantity>", CurrencyUtil.localeFormat(amount))
        ).collect(Collectors.toList())));

        // The stack size mirrors the cart amount, so the icon's count matches the quantity
        // placeholder.
        itemStack.setAmount(amount);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        if (clickType.isLeftClick()) {
            int amount = clickType.isShiftClick() ? 10 : 1;
            // The limit check uses the amount the cart would hold after the click. For example,
            // with 5 in the cart, a limit of 12 and a shift-left click, 5 + 10 = 15 > 12. The
            // click is refused with a failure sound and a message, and nothing is added.
            int finalAmount = amount + cart.getProductAmount(product);
            if (finalAmount > product.getQuantity()) {
                playFailure(player);
                ChatUtil.sendMessage(player, LanguageResource.PRODUCT_MESSAGE_MAX_QUANTITY.replace("<product-quantity>", CurrencyUtil.localeFormat(product.getQuantity())));
                return;
            }
            cart.addProduct(product, amount);
            playNeutral(player);
        } else if (clickType.isRightClick()) {
            int amount = clickType.isShiftClick() ? 10 : 1;
            // A removal has no lower-bound check here, so a shift-right click on 3 items passes 10
            // to decrementProductAmount, and that method decides the outcome.
            cart.decrementProductAmount(product, amount);
            playNeutral(player);
        }
    }
}
