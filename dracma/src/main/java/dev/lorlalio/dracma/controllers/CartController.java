/*
 * Keeps one in-memory cart per player UUID in a HashMap. getCart is the read path: when instant
 * purchasing is configured, it first empties and drops any stored cart, so it then returns null.
 * getAndCreateCart builds on getCart to lazily create a cart named after the player. Nothing here
 * is persisted.
 */
package dev.lorlalio.dracma.controllers;

import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.resources.types.ConfigResource;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CartController {

    private final Map<UUID, Cart> cartMap;

    public CartController() {
        this.cartMap = new HashMap<>();
    }

    public Cart getCart(UUID uuid) {
        if (hasCart(uuid) && ConfigResource.PURCHASE_INSTANTLY) {
            final Cart cart = cartMap.get(uuid);
            cart.getProducts().clear();

            cartMap.remove(uuid);
        }

        return cartMap.get(uuid);
    }

    public Cart getAndCreateCart(UUID uuid, String name) {
        Cart cart = getCart(uuid);

        // With instant purchasing, getCart has just removed any stored cart, so each call here
        // makes and stores a new one.
        if (cart == null) {
            cart = new Cart(name);
            addCart(uuid, cart);
        }

        return cart;
    }

    public boolean hasCart(UUID uuid) {
        return cartMap.containsKey(uuid);
    }

    public void addCart(UUID uuid, Cart cart) {
        cartMap.put(uuid, cart);
    }

    public void removeCart(UUID uuid) {
        cartMap.remove(uuid);
    }

    public Map<UUID, Cart> getCartMap() {
        return cartMap;
    }

}
