/*
 * Keeps the purchase log in the purchase-data file and mirrors it in memory. Construction loads
 * the "purchase-last" snapshot and every entry under "purchases" into a LinkedHashMap keyed by
 * purchase id. Each later change updates the in-memory state and the file configuration together,
 * then saves the file straight away. Reads such as getPurchases and getTopBuyer use only memory,
 * so the two must be changed in step.
 */
package dev.lorlalio.dracma.models.purchase.storage;

import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.purchase.IPurchase;
import dev.lorlalio.dracma.models.purchase.Purchase;
import dev.lorlalio.dracma.models.purchase.PurchaseLast;
import dev.lorlalio.dracma.models.purchase.PurchaseStats;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.utilities.MoneyUtil;
import dev.lorlalio.dracma.utilities.file.FileConfig;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class PurchaseFlatFile implements IPurchase {

    private final Dracma plugin;

    private final FileConfig purchaseDataFile;
    private PurchaseLast purchaseLast;
    /**
     * Maps purchase id to purchase in load and insertion order; getPurchases returns a live view
     * of its values.
     */
    private final Map<String, Purchase> purchases;

    public PurchaseFlatFile(Dracma plugin) {
        this.plugin = plugin;
        this.purchaseDataFile = plugin.getFile("purchase-data");
        this.purchases = new LinkedHashMap<>();
        loadPurchases();
    }

    @Override
    public Collection<Purchase> getPurchases() {
        return purchases.values();
    }

    @Override
    public PurchaseLast getLastPurchase() {
        return purchaseLast;
    }

    @Override
    public void addPurchase(Purchase purchase) {
        // A reused id replaces the earlier entry in memory before its fields are written to the
        // file.
        purchases.put(purchase.getId(), purchase);
        savePurchase(purchase);
    }

    @Override
    public void addPurchaseLast(PurchaseLast purchaseLast) {
        this.purchaseLast = purchaseLast;

        ConfigurationSection section = purchaseDataFile.getConfiguration();
        // Clearing the whole snapshot first drops product and currency keys left over from the
        // previous last purchase, which the new one might not overwrite.
        section.set("purchase-last", null);
        section.set("purchase-last.id", purchaseLast.getId());
        section.set("purchase-last.date", purchaseLast.getDate());
        section.set("purchase-last.buyer", purchaseLast.getBuyer());
        section.set("purchase-last.gifted", purchaseLast.getGifted());

        for (Map.Entry<String, String> entry : purchaseLast.getProducts().entrySet()) {
            section.set("purchase-last.products." + entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, String> entry : purchaseLast.getCurrencies().entrySet()) {
            section.set("purchase-last.currencies." + entry.getKey(), entry.getValue());
        }

        section.set("purchase-last.total", purchaseLast.getTotal());
        purchaseDataFile.save();
    }

    @Override
    public void deletePurchasesByUser(String playerName) {
        ConfigurationSection purchasesSection = purchaseDataFile.getConfiguration().getConfigurationSection("purchases");
        if (purchasesSection == null) {
            return;
        }

        // The buyer is read from the file rather than from memory and is matched ignoring case;
        // each match is removed from both. The file is saved once, even when nothing matched.
        for (String id : purchasesSection.getKeys(false)) {
            String buyer = purchasesSection.getString(id + ".buyer");
            if (buyer == null || !buyer.equalsIgnoreCase(playerName)) {
                continue;
            }

            purchasesSection.set(id, null);
            purchases.remove(id);
        }

        purchaseDataFile.save();
    }

    @Override
    public void deletePurchases() {
        ConfigurationSection section = purchaseDataFile.getConfiguration();
        // Writing an empty map keeps a "purchases" key in the file, unlike the null set used for
        // the snapshot.
        section.set("purchases", new HashMap<>());
        section.set("purchase-last", null);
        purchaseDataFile.save();
        purchases.clear();
        purchaseLast = null;
    }

    @Override
    public String getTopBuyer() {
        // Groups purchases by buyer, picks the buyer with the highest summed total, and returns
        // "name;productCount;spend", or null when no purchases are loaded. The product count adds
        // distinct product entries per purchase, not quantities. For example, Alice's purchases
        // totalling 5 and 3, with two and one products, give "Alice;3;" followed by 8 in
        // MoneyUtil.toPlainString form.
        Map<String, PurchaseStats> stats = new HashMap<>();

        for (Purchase purchase : purchases.values()) {
            String buyer = purchase.getBuyer();
            BigDecimal total = purchase.getTotal();
            int products = purchase.getProducts() != null ? purchase.getProducts().size() : 0;
            stats.computeIfAbsent(buyer, k -> new PurchaseStats()).addPurchase(total, products);
        }

        return stats.entrySet().stream()
                .max(Comparator.comparing(entry -> entry.getValue().getTotalSpend()))
                .map(stat -> stat.getKey() + ";" + stat.getValue().getTotalProducts() + ";" + MoneyUtil.toPlainString(stat.getValue().getTotalSpend()))
                .orElse(null);
    }

    /**
     * Products are keyed by product id so the loading constructor of Purchase can resolve them
     * again. Money is stored as plain strings, which readMoney parses back.
     */
    public void savePurchase(Purchase purchase) {
        ConfigurationSection section = purchaseDataFile.getConfiguration().getConfigurationSection("purchases");
        if (section == null) {
            section = purchaseDataFile.getConfiguration().createSection("purchases");
        }

        String purchaseId = purchase.getId();

        section.set(purchaseId + ".date", purchase.getDate());
        section.set(purchaseId + ".buyer", purchase.getBuyer());
        section.set(purchaseId + ".gifted", purchase.getGifted());

        for (Map.Entry<ShopCategoryProduct, Integer> entry : purchase.getProducts().entrySet()) {
            section.set(purchaseId + ".products." + entry.getKey().getId(), entry.getValue());
        }

        for (Map.Entry<String, BigDecimal> entry : purchase.getCurrencies().entrySet()) {
            section.set(purchaseId + ".currencies." + entry.getKey(), MoneyUtil.toPlainString(entry.getValue()));
        }

        section.set(purchaseId + ".total", MoneyUtil.toPlainString(purchase.getTotal()));
        purchaseDataFile.save();
    }

    public void loadPurchases() {
        ConfigurationSection purchaseLast = purchaseDataFile.getConfiguration().getConfigurationSection("purchase-last");
        if (purchaseLast != null) {
            this.purchaseLast = new PurchaseLast(purchaseLast);
        }

        ConfigurationSection section = purchaseDataFile.getConfiguration().getConfigurationSection("purchases");
        // A missing "purchases" section is created and saved, leaving the map empty.
        if (section == null) {
            purchaseDataFile.getConfiguration().createSection("purchases");
            purchaseDataFile.save();
            return;
        }

        for (String purchaseId : section.getKeys(false)) {
            ConfigurationSection purchaseSection = section.getConfigurationSection(purchaseId);
            // Entries that are plain values rather than sections are skipped.
            if (purchaseSection == null) {
                continue;
            }

            purchases.put(purchaseId, new Purchase(plugin, purchaseId, purchaseSection));
        }
    }

}
