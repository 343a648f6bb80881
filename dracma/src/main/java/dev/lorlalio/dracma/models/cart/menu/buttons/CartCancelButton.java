/*
 * Cancel button on the confirmation menu. It shows the configured cancel item and, when clicked,
 * goes back to the cart menu, leaving the cart unchanged.
 */
package dev.lorlalio.dracma.models.cart.menu.buttons;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.cart.menu.CartMenu;
import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.utilities.menu.Button;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class CartCancelButton extends Button {

    private final Cart cart;
    private final DracmaPlugin plugin;

    public CartCancelButton(Cart cart, DracmaPlugin plugin) {
        this.cart = cart;
        this.plugin = plugin;
    }

    @Override
    public ItemStack getItemStack(Player player) {
        return MenuResource.CART_CONFIRM_MENU_CART_CANCEL_BUTTON.clone();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        // Plays the failure sound, then reopens a new CartMenu on the same cart, so nothing is
        // bought or removed.
        playFailure(player);
        CartMenu cartMenu = new CartMenu(player, this.cart, this.plugin);
        cartMenu.open();
    }

}
