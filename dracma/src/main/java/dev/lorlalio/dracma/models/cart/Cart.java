/*
 * Holds one buyer's cart: a buyer name, an optional gift recipient and a map from product to
 * quantity. Quantities change only through that map: getProductAmount treats a missing product as
 * zero, and decrementProductAmount drops entries that fall below one. Prices are never stored.
 * Each pricing method walks the map and sums TaxUtil values for the current quantities, optionally
 * filtered by currency name, ignoring case. The per-currency maps and the formatted strings build
 * on those sums. All of them iterate a HashMap, so the order of entries in the formatted output is
 * not fixed.
 */
package dev.lorlalio.dracma.models.cart;

import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.MoneyUtil;
import dev.lorlalio.dracma.utilities.TaxUtil;
import lombok.Getter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Getter
public class Cart {

    /**
     * A null gifted means the cart is not a gift; isGifted only checks for null.
     */
    private String buyer, gifted;
    /**
     * Maps each product to its quantity in the cart; a product absent from the map has quantity
     * zero.
     */
    private Map<ShopCategoryProduct, Integer> products;

    public Cart(String buyer) {
        this.buyer = buyer;
        this.products = new HashMap<>();
    }

    public boolean isGifted() {
        return this.gifted != null;
    }

    /**
     * Returning 0 for an absent product lets addProduct and decrementProductAmount work the same
     * for new and existing entries.
     */
    public int getProductAmount(ShopCategoryProduct shopCategoryProduct) {
        return this.products.getOrDefault(shopCategoryProduct, 0);
    }

    /**
     * Overwrites any existing quantity; unlike decrementProductAmount it keeps the entry whatever
     * the amount.
     */
    public void setProduct(ShopCategoryProduct shopCategoryProduct, int amount) {
        this.products.put(shopCategoryProduct, amount);
    }

    public void removeProduct(ShopCategoryProduct shopCategoryProduct) {
        this.products.remove(shopCategoryProduct);
    }

    /**
     * Adds to the current quantity, e.g. a product held at 2 plus 3 becomes 5; a product not yet
     * in the cart starts from 0.
     */
    public void addProduct(ShopCategoryProduct shopCategoryProduct, int amount) {
        this.setProduct(shopCategoryProduct, this.getProductAmount(shopCategoryProduct) + amount);
    }

    public void decrementProductAmount(ShopCategoryProduct shopCategoryProduct, int amount) {
        int finalAmount = this.getProductAmount(shopCategoryProduct) - amount;
        // A result below one removes the product, e.g. 3 minus 5 gives -2 and the entry is
        // deleted, while 3 minus 1 stores 2.
        if (finalAmount < 1) {
            this.removeProduct(shopCategoryProduct);
        } else {
            this.products.put(shopCategoryProduct, finalAmount);
        }
    }

    public BigDecimal getProductPrice(ShopCategoryProduct shopCategoryProduct) {
        // Final price for the whole line, meaning the unit product at its current cart quantity,
        // as computed by TaxUtil.
        return TaxUtil.getFinalPrice(shopCategoryProduct, this.getProductAmount(shopCategoryProduct));
    }

    public BigDecimal getCurrencySubtotal(String currencyName) {
        BigDecimal total = MoneyUtil.zero();
        for (ShopCategoryProduct shopCategoryProduct : this.products.keySet()) {
            // Currency names match ignoring case, so products priced in "Coins" and "coins" are
            // summed together; normalization happens once after the loop.
            if (shopCategoryProduct.getCurrencyName().equalsIgnoreCase(currencyName)) {
                total = MoneyUtil.add(total, TaxUtil.getSubtotal(shopCategoryProduct, this.getProductAmount(shopCategoryProduct)));
            }
        }
        return MoneyUtil.normalize(total);
    }

    public BigDecimal getCurrencyTax(String currencyName) {
        BigDecimal total = MoneyUtil.zero();
        for (ShopCategoryProduct shopCategoryProduct : this.products.keySet()) {
            if (shopCategoryProduct.getCurrencyName().equalsIgnoreCase(currencyName)) {
                // Same filter as getCurrencySubtotal, but sums only the tax part of each line.
                total = MoneyUtil.add(total, TaxUtil.getTaxAmount(shopCategoryProduct, this.getProductAmount(shopCategoryProduct)));
            }
        }
        return MoneyUtil.normalize(total);
    }

    public BigDecimal getCurrencyTotal(String currencyName) {
        BigDecimal total = MoneyUtil.zero();
        for (ShopCategoryProduct shopCategoryProduct : this.products.keySet()) {
            if (shopCategoryProduct.getCurrencyName().equalsIgnoreCase(currencyName)) {
                // Sums taxed final prices for one currency; CartConfirmButton compares these
                // totals with the player's balances.
                total = MoneyUtil.add(total, TaxUtil.getFinalPrice(shopCategoryProduct, this.getProductAmount(shopCategoryProduct)));
            }
        }
        return MoneyUtil.normalize(total);
    }

    public Map<String, BigDecimal> getSubtotalProducts() {
        Map<String, BigDecimal> subtotalProducts = new HashMap<>();
        // A currency shared by several products is recomputed once per product, overwriting the
        // same key with the same value. If products spell a currency differently, e.g. "Coins" and
        // "coins", each spelling becomes its own key holding the combined sum.
        for (ShopCategoryProduct shopCategoryProduct : this.products.keySet()) {
            subtotalProducts.put(shopCategoryProduct.getCurrencyName(), this.getCurrencySubtotal(shopCategoryProduct.getCurrencyName()));
        }
        return subtotalProducts;
    }

    public Map<String, BigDecimal> getTaxProducts() {
        Map<String, BigDecimal> taxProducts = new HashMap<>();
        for (ShopCategoryProduct shopCategoryProduct : this.products.keySet()) {
            taxProducts.put(shopCategoryProduct.getCurrencyName(), this.getCurrencyTax(shopCategoryProduct.getCurrencyName()));
        }
        return taxProducts;
    }

    public Map<String, BigDecimal> getTotalProducts() {
        Map<String, BigDecimal> totalProducts = new HashMap<>();
        for (ShopCategoryProduct shopCategoryProduct : this.products.keySet()) {
            totalProducts.put(shopCategoryProduct.getCurrencyName(), this.getCurrencyTotal(shopCategoryProduct.getCurrencyName()));
        }
        return totalProducts;
    }

    public String getProductsFormatted() {
        List<String> cartProducts = new ArrayList<>();
        for (ShopCategoryProduct shopCategoryProduct : this.products.keySet()) {
            // Each entry reads amount, "x ", product id, e.g. "2x sword", and entries are joined
            // with ", ".
            cartProducts.add(CurrencyUtil.localeFormat(this.getProductAmount(shopCategoryProduct)) + "x " + shopCategoryProduct.getId());
        }
        return String.join(", ", cartProducts);
    }

    public String getSubtotalProductsFormatted() {
        List<String> cartProducts = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> entry : this.getSubtotalProducts().entrySet()) {
            // Each entry is the locale-formatted amount, a space, then the currency name as used
            // in the key.
            cartProducts.add(CurrencyUtil.localeFormat(entry.getValue()) + " " + entry.getKey());
        }
        return String.join(", ", cartProducts);
    }

    public String getTaxProductsFormatted() {
        List<String> cartProducts = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> entry : this.getTaxProducts().entrySet()) {
            cartProducts.add(CurrencyUtil.localeFormat(entry.getValue()) + " " + entry.getKey());
        }
        return String.join(", ", cartProducts);
    }

    public String getTotalProductsFormatted() {
        List<String> cartProducts = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> entry : this.getTotalProducts().entrySet()) {
            cartProducts.add(CurrencyUtil.localeFormat(entry.getValue()) + " " + entry.getKey());
        }
        return String.join(", ", cartProducts);
    }

    public BigDecimal getTotal() {
        BigDecimal total = MoneyUtil.zero();
        for (ShopCategoryProduct shopCategoryProduct : this.products.keySet()) {
            // Adds final prices across every currency into one number, without separating
            // currencies as getTotalProducts does.
            total = MoneyUtil.add(total, TaxUtil.getFinalPrice(shopCategoryProduct, this.getProductAmount(shopCategoryProduct)));
        }
        return MoneyUtil.normalize(total);
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public void setGifted(String gifted) {
        this.gifted = gifted;
    }

    public void setProducts(Map<ShopCategoryProduct, Integer> products) {
        // Replaces the map reference itself, so later cart changes also modify the map passed in.
        this.products = products;
    }

}
