/*
 * Holds the state of one named discount: the shop it belongs to, the products it covers keyed by
 * string, an integer discount amount and a time window in epoch milliseconds. A ShopDiscountTask
 * polls the end time and running flag. Both default to values that make its first check remove the
 * discount, so they must be set before that task is created.
 */
package dev.lorlalio.dracma.models.shop.discount;

import dev.lorlalio.dracma.models.shop.Shop;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;

import java.util.HashMap;
import java.util.Map;

public class ShopDiscount {

    private String name;
    private Shop shop;
    /**
     * Starts as an empty HashMap in the constructor. setProducts swaps in the caller's map
     * reference, and getProducts hands out the live map.
     */
    private Map<String, ShopCategoryProduct> products;

    private ShopDiscountTask shopDiscountTask;
    private int discount;
    private long startMillis;
    private long endMillis;
    /**
     * All three start as false. Only the constructor sets permanent; running and global need their
     * setters.
     */
    private boolean running, permanent, global;

    public ShopDiscount(String name, boolean permanent) {
        this.name = name;
        this.permanent = permanent;

        this.products = new HashMap<>();
    }

    /**
     * Measured against the current clock, so the result turns negative once the end has passed.
     * For example, an endMillis 10,000 ms ahead read 12 seconds later gives -2,000.
     */
    public long getRemaining() {
        return endMillis - System.currentTimeMillis();
    }

    public String getName() {
        return this.name;
    }

    public Shop getShop() {
        return this.shop;
    }

    public Map<String, ShopCategoryProduct> getProducts() {
        return this.products;
    }

    public ShopDiscountTask getShopDiscountTask() {
        return this.shopDiscountTask;
    }

    public int getDiscount() {
        return this.discount;
    }

    public long getStartMillis() {
        return this.startMillis;
    }

    public long getEndMillis() {
        return this.endMillis;
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean isPermanent() {
        return this.permanent;
    }

    public boolean isGlobal() {
        return this.global;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public void setProducts(Map<String, ShopCategoryProduct> products) {
        this.products = products;
    }

    public void setShopDiscountTask(ShopDiscountTask shopDiscountTask) {
        this.shopDiscountTask = shopDiscountTask;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }
}
