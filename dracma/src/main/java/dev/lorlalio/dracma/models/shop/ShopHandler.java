package dev.lorlalio.dracma.models.shop;

import dev.lorlalio.dracma.models.shop.discount.ShopDiscount;

/**
 * Class that handles the shop of the server.
 * Contains the methods to manage the shop
 * It can be used to manage the global discount and shop discount
 */
public class ShopHandler {

    /**
     * Both values are static, so they are shared by every shop in the server.
     */
    private static int globalDiscount;
    private static ShopDiscount shopDiscount;

    /**
     * Any value above zero counts as a global discount; zero or negative turns it off.
     */
    public static boolean isGlobalDiscount() {
        return globalDiscount > 0;
    }

    public static int getGlobalDiscount() {
        return globalDiscount;
    }

    public static void setGlobalDiscount(int globalDiscount) {
        ShopHandler.globalDiscount = globalDiscount;
    }

    public static ShopDiscount getShopDiscount() {
        return shopDiscount;
    }

    public static void setShopDiscount(ShopDiscount shopDiscount) {
        ShopHandler.shopDiscount = shopDiscount;
    }
}
