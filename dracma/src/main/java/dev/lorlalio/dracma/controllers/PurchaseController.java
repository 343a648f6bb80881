/*
 * Records and reports shop purchases through a flat-file IPurchase store, and carries out
 * checkout. makePurchase broadcasts the order, lowers limited stock and saves each product through
 * the category controller, then runs each product's commands from the console. Totals are summed
 * per currency from tax-inclusive prices. The log view reads purchases in the reverse of storage
 * order and narrows them by the current filter, which is mutable state shared by every caller of
 * this controller.
 */
package dev.lorlalio.dracma.controllers;

import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.purchase.IPurchase;
import dev.lorlalio.dracma.models.purchase.Purchase;
import dev.lorlalio.dracma.models.purchase.PurchaseFilter;
import dev.lorlalio.dracma.models.purchase.PurchaseLast;
import dev.lorlalio.dracma.models.purchase.storage.PurchaseFlatFile;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.MoneyUtil;
import dev.lorlalio.dracma.utilities.TaxUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;

public class PurchaseController {

    private final IPurchase purchase;
    /**
     * Starts as ALL; setFilter changes it for all later getFilteredPurchases calls.
     */
    private PurchaseFilter filter;
    private final ShopCategoryController shopCategoryController;

    public PurchaseController(Dracma plugin) {
        this.filter = PurchaseFilter.ALL;
        this.shopCategoryController = plugin.getShopCategoryController();
        this.purchase = new PurchaseFlatFile(plugin);
    }

    public Collection<Purchase> getPurchases() {
        return purchase.getPurchases();
    }

    public List<Purchase> getSortedPurchases(Collection<Purchase> purchases) {
        // The collection is copied before reversing, so the store's own collection is not
        // reordered.
        List<Purchase> sortedPurchases = new ArrayList<>(purchases);
        Collections.reverse(sortedPurchases);

        return sortedPurchases;
    }

    public Set<Purchase> getFilteredPurchases(final String input) {
        final Collection<Purchase> purchases = getPurchases();
        // LinkedHashSet keeps the reversed order and drops entries that Purchase equality treats
        // as duplicates.
        final Set<Purchase> filteredPurchases = new LinkedHashSet<>();

        for (Purchase purchase : getSortedPurchases(purchases)) {
            switch (filter) {
                case BUYER:
                    if (purchase.getBuyer().equalsIgnoreCase(input)) {
                        filteredPurchases.add(purchase);
                    }

                    break;
                case DATE:
                    // Only the text before the first space of the stored date is compared,
                    // ignoring case, so anything after that space plays no part in matching.
                    if (purchase.getDate().split(" ")[0].equalsIgnoreCase(input)) {
                        filteredPurchases.add(purchase);
                    }

                    break;
                // ALL, and any filter value not handled above, keeps every purchase.
                default:
                    filteredPurchases.add(purchase);
                    break;
            }
        }

        return filteredPurchases;
    }

    /**
     * makePurchase does not call this, so recording a purchase and executing it are separate calls
     * the caller must make.
     */
    public void addPurchase(final String id, final String date, final String buyer, String gifted, final Map<ShopCategoryProduct, Integer> products, final Map<String, BigDecimal> currencies, final BigDecimal total) {
        final Purchase purchase = new Purchase(id, date, buyer, gifted, products, currencies, total);

        this.purchase.addPurchase(purchase);
    }

    public void makePurchase(final String buyer, String gifted, Map<ShopCategoryProduct, Integer> products) {
        // The broadcast gets gifted before it is replaced below, so the gift broadcast runs only
        // for real gifts.
        sendShopPurchaseBroadcast(buyer, gifted, getTotalProductsFormatted(products), getProductsFormatted(products));

        // From here on, <gifted> in commands equals the buyer when the purchase is not a gift.
        gifted = gifted == null ? buyer : gifted;

        for (ShopCategoryProduct product : products.keySet()) {
            final int productAmount = getProductAmount(products, product);
            // This is the tax-inclusive price for the whole quantity, and it is used for <price>
            // in both command modes.
            final BigDecimal price = getProductPrice(products, product);
            final String pricePlain = MoneyUtil.toPlainString(price);

            // A stock of -1 means unlimited; any other value is lowered by the bought quantity and
            // saved right away.
            if (product.getStock() != -1) {
                product.removeStock(productAmount);

                shopCategoryController.saveShopCategoryProduct(product);
            }

            // In bulk mode each command runs once, with <amount> set to the quantity. Otherwise
            // the commands repeat once per unit: a quantity of 3 with 2 commands makes 6
            // dispatches instead of 2.
            if (product.isBulkCommands()) {
                for (String command : product.getCommands()) {
                    final String sanitizedCommand = sanitizeCommand(command);

                    if (sanitizedCommand == null) {
                        continue;
                    }

                    executePurchaseCommand(sanitizedCommand.replace("<player>", buyer).replace("<gifted>", gifted).replace("<amount>", String.valueOf(productAmount)).replace("<price>", pricePlain));
                }

                continue;
            }

            for (int i = 0; i < productAmount; i++) {
                for (String command : product.getCommands()) {
                    final String sanitizedCommand = sanitizeCommand(command);

                    if (sanitizedCommand == null) {
                        continue;
                    }

                    // <amount> is not replaced in per-unit mode, so any such token stays in the
                    // command text.
                    executePurchaseCommand(sanitizedCommand.replace("<player>", buyer).replace("<gifted>", gifted).replace("<price>", pricePlain));
                }
            }
        }
    }

    private void sendShopPurchaseBroadcast(String buyer, String gifted, String cartTotal, String cartProducts) {
        for (String message : LanguageResource.CART_CHECKOUT_MESSAGE_SUCCESS_BROADCAST) {
            ChatUtil.sendBroadcast(message.replace("<buyer>", buyer).replace("<cart-total>", cartTotal).replace("<cart-products>", cartProducts));
        }

        if (gifted != null) {
            for (final String message : LanguageResource.CART_CHECKOUT_MESSAGE_GIFTED_BROADCAST) {
                ChatUtil.sendBroadcast(message.replace("<buyer>", buyer).replace("<gifted>", gifted).replace("<cart-total>", cartTotal).replace("<cart-products>", cartProducts));
            }
        }
    }

    /**
     * Trims the command, strips one leading slash and returns null for anything left empty: "
     * /give <player> 1 " becomes "give <player> 1", and "/" becomes null.
     */
    private String sanitizeCommand(final String command) {
        if (command == null) {
            return null;
        }

        String sanitized = command.trim();

        if (sanitized.isEmpty()) {
            return null;
        }

        if (sanitized.startsWith("/")) {
            sanitized = sanitized.substring(1).trim();
        }

        return sanitized.isEmpty() ? null : sanitized;
    }

    private void executePurchaseCommand(final String command) {
        if (command == null || command.trim().isEmpty()) {
            return;
        }

        // Commands are sent as the console sender, not as the buyer.
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
    }

    public int getProductAmount(final Map<ShopCategoryProduct, Integer> products, final ShopCategoryProduct product) {
        // A product missing from the map counts as quantity 0.
        return products.getOrDefault(product, 0);
    }

    public BigDecimal getProductPrice(final Map<ShopCategoryProduct, Integer> products, final ShopCategoryProduct product) {
        return TaxUtil.getFinalPrice(product, getProductAmount(products, product));
    }

    /**
     * Currency names match ignoring case; the sum is normalized before it is returned.
     */
    public BigDecimal getCurrencyTotal(final Map<ShopCategoryProduct, Integer> products, String currency) {
        BigDecimal total = MoneyUtil.zero();

        for (ShopCategoryProduct product : products.keySet()) {
            if (product.getCurrencyName().equalsIgnoreCase(currency)) {
                total = MoneyUtil.add(total, TaxUtil.getFinalPrice(product, getProductAmount(products, product)));
            }
        }

        return MoneyUtil.normalize(total);
    }

    /**
     * A currency shared by several products is recomputed and overwritten with the same total, so
     * each currency name appears once, in order of first appearance.
     */
    public Map<String, BigDecimal> getTotalProducts(final Map<ShopCategoryProduct, Integer> products) {
        final Map<String, BigDecimal> totalProducts = new LinkedHashMap<>();

        for (ShopCategoryProduct product : products.keySet()) {
            totalProducts.put(product.getCurrencyName(), getCurrencyTotal(products, product.getCurrencyName()));
        }

        return totalProducts;
    }

    public String getProductsFormatted(final Map<ShopCategoryProduct, Integer> products) {
        List<String> cartProducts = new ArrayList<>();

        for (ShopCategoryProduct product : products.keySet()) {
            // Each entry has the form "3x <item name>&r", where the trailing &r resets colour
            // codes before the comma separator.
            cartProducts.add(CurrencyUtil.localeFormat(getProductAmount(products, product)) + "x " + product.getItemName() + "&r");
        }

        return String.join(", ", cartProducts);
    }

    public String getTotalProductsFormatted(final Map<ShopCategoryProduct, Integer> products) {
        List<String> cartProducts = new ArrayList<>();

        for (Map.Entry<String, BigDecimal> entry : getTotalProducts(products).entrySet()) {
            // Each entry is the locale-formatted total followed by the currency name, and entries
            // are joined with ", ".
            cartProducts.add(CurrencyUtil.localeFormat(entry.getValue()) + " " + entry.getKey());
        }

        return String.join(", ", cartProducts);
    }

    public PurchaseLast getLastPurchase() {
        return purchase.getLastPurchase();
    }

    public void addPurchaseLast(PurchaseLast purchaseLast) {
        purchase.addPurchaseLast(purchaseLast);
    }

    public void deletePurchasesByUser(final String playerName) {
        purchase.deletePurchasesByUser(playerName);
    }

    public void deletePurchases() {
        purchase.deletePurchases();
    }

    public IPurchase getPurchase() {
        return purchase;
    }

    public PurchaseFilter getFilter() {
        return filter;
    }

    public void setFilter(PurchaseFilter filter) {
        this.filter = filter;
    }

}
