/*
 * Drops a player's shopping cart when they leave the server. If the cart controller holds a cart
 * for the player's UUID, its product list is emptied and the cart is removed from the controller.
 */
package dev.lorlalio.dracma.listeners;

import dev.lorlalio.dracma.controllers.CartController;
import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.plugin.Dracma;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class CartListener implements Listener {

    private final CartController cartController;

    public CartListener(Dracma plugin) {
        this.cartController = plugin.getCartController();
    }

    @EventHandler
    private void onDisconnect(PlayerQuitEvent event) {
        final Player player = event.getPlayer();

        if (this.cartController.hasCart(player.getUniqueId())) {
            final Cart cart = this.cartController.getCart(player.getUniqueId());
            cart.getProducts().clear();

            this.cartController.removeCart(player.getUniqueId());
        }
    }
}
