/*
 * Keeps a display-ready snapshot of the most recent purchase in which every value is text. One
 * constructor flattens live purchase data, keying products by item name and writing money as plain
 * strings. The other reads that same layout back from a configuration section, so a snapshot
 * survives a reload without needing its shop products to still exist.
 */
package dev.lorlalio.dracma.models.purchase;

import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.utilities.MoneyUtil;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class PurchaseLast {

    private final String id;
    private final String date;
    private final String buyer;
    private final String gifted;
    private final Map<String, String> products;
    private final Map<String, String> currencies;
    private final String total;

    /**
     * Product keys become item names and quantities their toString form; the total is stored
     * exactly as the caller formatted it.
     */
    public PurchaseLast(String id, String date, String buyer, String gifted, Map<ShopCategoryProduct, Integer> products, Map<String, BigDecimal> currencies, String total) {
        this.id = id;
        this.date = date;
        this.buyer = buyer;
        this.gifted = gifted;
        Map<String, String> productAmounts = new LinkedHashMap<>();

        for (Map.Entry<ShopCategoryProduct, Integer> entry : products.entrySet()) {
            productAmounts.put(entry.getKey().getItemName(), entry.getValue().toString());
        }

        Map<String, String> currencyAmounts = new LinkedHashMap<>();
        for (Map.Entry<String, BigDecimal> entry : currencies.entrySet()) {
            currencyAmounts.put(entry.getKey(), MoneyUtil.toPlainString(entry.getValue()));
        }

        this.products = productAmounts;
        this.currencies = currencyAmounts;
        this.total = total;
    }

    /**
     * Values are copied as strings in the order getKeys returns them; a missing products or
     * currencies section leaves that map empty.
     */
    public PurchaseLast(ConfigurationSection section) {
        this.id = section.getString("id");
        this.date = section.getString("date");
        this.buyer = section.getString("buyer");
        this.gifted = section.getString("gifted");

        Map<String, String> products = new LinkedHashMap<>();
        ConfigurationSection productSection = section.getConfigurationSection("products");

        if (productSection != null) {
            for (String key : productSection.getKeys(false)) {
                products.put(key, productSection.getString(key));
            }
        }

        this.products = products;

        Map<String, String> currencies = new LinkedHashMap<>();
        ConfigurationSection currencySection = section.getConfigurationSection("currencies");

        if (currencySection != null) {
            for (String key : currencySection.getKeys(false)) {
                currencies.put(key, currencySection.getString(key));
            }
        }

        this.currencies = currencies;
        this.total = section.getString("total");
    }

    /**
     * Joins products as quantity, "x ", name and the &r reset code, putting ", " between entries
     * but not after the last. For example, {Sword=2, Apple=1} gives "2x Sword&r, 1x Apple&r", and
     * an empty map gives an empty string.
     */
    public String getProductsListFormatted() {
        int i = 0, size = products.size();
        StringBuilder productString = new StringBuilder();

        for (Map.Entry<String, String> entry : products.entrySet()) {
            productString.append(entry.getValue())
                    .append("x ")
                    .append(entry.getKey())
                    .append("&r");

            // The counter i tracks position so the separator is skipped for the final entry.
            if (i < (size - 1)) {
                productString.append(", ");
            }

            i++;
        }

        return productString.toString();
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getBuyer() {
        return buyer;
    }

    public String getGifted() {
        return gifted;
    }

    public Map<String, String> getProducts() {
        return products;
    }

    public Map<String, String> getCurrencies() {
        return currencies;
    }

    public String getTotal() {
        return total;
    }

}
