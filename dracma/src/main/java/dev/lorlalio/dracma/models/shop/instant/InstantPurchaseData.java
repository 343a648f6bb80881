/*
 * Immutable bundle for buying a single item: the buyer, their cart, and the shop, category and
 * product involved. The same instance is shared by the confirm menu and all three of its buttons.
 * The cancel button treats a null category or shop as absent when choosing where to go back to.
 * The confirm and information buttons read only the product.
 */
package dev.lorlalio.dracma.models.shop.instant;

import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.shop.Shop;
import dev.lorlalio.dracma.models.shop.category.ShopCategory;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;

public class InstantPurchaseData {

    private final String buyer;
    private final Cart cart;
    private final Shop shop;
    private final ShopCategory shopCategory;
    private final ShopCategoryProduct product;

    public InstantPurchaseData(String buyer, Cart cart, Shop shop, ShopCategory shopCategory, ShopCategoryProduct product) {
        this.buyer = buyer;
        this.cart = cart;
        this.shop = shop;
        this.shopCategory = shopCategory;
        this.product = product;
    }

    public String getBuyer() {
        return this.buyer;
    }

    public Cart getCart() {
        return this.cart;
    }

    public Shop getShop() {
        return this.shop;
    }

    public ShopCategory getShopCategory() {
        return this.shopCategory;
    }

    public ShopCategoryProduct getProduct() {
        return this.product;
    }
}
