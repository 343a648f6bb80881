/*
 * Holds one logged purchase: id, date, buyer and gift recipient, product quantities keyed by shop
 * product, per-currency amounts and a total. It is built either from values passed in or from a
 * saved configuration section. When built from a section, product ids are resolved through the
 * plugin's shop category controller and money values are read tolerantly by readMoney.
 */
package dev.lorlalio.dracma.models.purchase;

import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.utilities.MoneyUtil;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

public class Purchase {

    private final String id;
    private final String date;
    private final String buyer;
    private final String gifted;
    private final Map<ShopCategoryProduct, Integer> products;
    private final Map<String, BigDecimal> currencies;
    private final BigDecimal total;

    /**
     * Keeps the given maps exactly as passed; only the total goes through MoneyUtil.normalize.
     */
    public Purchase(String id, String date, String buyer, String gifted, Map<ShopCategoryProduct, Integer> products, Map<String, BigDecimal> currencies, BigDecimal total) {
        this.id = id;
        this.date = date;
        this.buyer = buyer;
        this.gifted = gifted;
        this.products = products;
        this.currencies = currencies;
        this.total = MoneyUtil.normalize(total);
    }

    public Purchase(Dracma plugin, String id, ConfigurationSection section) {
        this.id = id;
        this.date = section.getString("date");
        this.buyer = section.getString("buyer");
        this.gifted = section.getString("gifted");

        this.products = new LinkedHashMap<>();
        this.currencies = new LinkedHashMap<>();

        // Stored product keys are product ids. Ids the shop no longer knows are logged as a
        // warning and left out, so the loaded map can hold fewer entries than the file.
        ConfigurationSection products = section.getConfigurationSection("products");
        if (products != null) {
            for (String productId : products.getKeys(false)) {
                ShopCategoryProduct product = plugin.getShopCategoryController().getShopCategoryProduct(productId);
                if (product == null) {
                    Bukkit.getLogger().warning("Trying to load a product from purchase log but that doesn't exist: " + productId);
                    continue;
                }

                this.products.put(product, products.getInt(productId));
            }
        }

        ConfigurationSection currencies = section.getConfigurationSection("currencies");
        if (currencies != null) {
            for (String currency : currencies.getKeys(false)) {
                this.currencies.put(currency, readMoney(currencies.get(currency)));
            }
        }

        this.total = readMoney(section.get("total"));
    }

    /**
     * Turns a stored money value into a BigDecimal. Null and unparseable text give
     * MoneyUtil.zero(), a BigDecimal is normalized, and any other Number goes through fromNumber;
     * anything else is parsed from its String form. For example, a value read back as the Double
     * 2.5 takes the Number branch, while the text "2.50" is parsed.
     */
    private BigDecimal readMoney(Object value) {
        if (value == null) {
            return MoneyUtil.zero();
        }

        if (value instanceof BigDecimal) {
            return MoneyUtil.normalize((BigDecimal) value);
        }

        if (value instanceof Number) {
            return MoneyUtil.fromNumber((Number) value);
        }

        BigDecimal parsed = MoneyUtil.parse(String.valueOf(value));
        return parsed == null ? MoneyUtil.zero() : parsed;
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

    public Map<ShopCategoryProduct, Integer> getProducts() {
        return products;
    }

    public Map<String, BigDecimal> getCurrencies() {
        return currencies;
    }

    public BigDecimal getTotal() {
        return total;
    }

}
