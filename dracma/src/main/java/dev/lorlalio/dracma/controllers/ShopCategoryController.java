/*
 * Keeps every shop's categories and products in step with the shop and category config files.
 * onRefresh walks each shop from the shop controller and loads the shop-level products from the
 * shop file's "products" section. It then loads each category listed under "categories", together
 * with the products in that category's own file. Last, it drops any product or category that is no
 * longer in the config. Existing objects are updated in place rather than replaced, so anything
 * already holding them sees the new values. The constructor reads the shop controller and
 * refreshes at once, so the shops must already be loaded.
 */
package dev.lorlalio.dracma.controllers;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.shop.Shop;
import dev.lorlalio.dracma.models.shop.category.ShopCategory;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.utilities.MoneyUtil;
import dev.lorlalio.dracma.utilities.file.FileConfig;
import dev.lorlalio.dracma.utilities.item.ItemBuilderFactory;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Color;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

public class ShopCategoryController {

    private final DracmaPlugin plugin;
    private final Dracma dracma;

    /**
     * Keyed by "shopId/categoryName" in load order, so a category name can appear once per shop;
     * getShopCategories hands out this same map.
     */
    private final Map<String, ShopCategory> shopCategories;

    /**
     * Scratch sets used only by onRefresh: each collects stale keys, those keys are removed, and
     * the set is cleared, so all three are empty between calls.
     */
    private final Set<String> shopCategoryNames, shopProductNames, shopCategoryProductNames;
    private final ShopController shopController;

    public ShopCategoryController(final DracmaPlugin plugin) {
        this.plugin = plugin;
        this.dracma = plugin.getInstance();

        this.shopCategories = new LinkedHashMap<>();

        this.shopCategoryNames = new HashSet<>();
        this.shopProductNames = new HashSet<>();
        this.shopCategoryProductNames = new HashSet<>();

        this.shopController = dracma.getShopController();

        // Runs the first full load, so categories and products are filled before the constructor
        // returns.
        onRefresh();
    }

    /**
     * Categories are keyed by shop and name, so one name may stand in several shops; the first shop
     * in load order that has it wins.
     */
    public ShopCategory getShopCategory(final String name) {
        // Linear scan over the categories of all shops, compared by getId() rather than by the
        // composite map key.
        for (ShopCategory shopCategory : shopCategories.values()) {
            if (shopCategory.getId().equals(name)) return shopCategory;
        }

        return null;
    }

    /**
     * Reuses the category stored under "shopId/name" (for example shop "main" and category "tools"
     * give "main/tools") or makes a new one, then overwrites every property from the given
     * section. A new category is registered both here and in the shop's own category map; an
     * existing one is already in both.
     */
    public ShopCategory loadOrCreateShopCategory(final Shop shop, final String shopCategoryName, final ConfigurationSection shopCategories) {
        final String key = shop.getId() + "/" + shopCategoryName;
        final boolean exists = this.shopCategories.containsKey(key);
        final ShopCategory shopCategory = exists ? this.shopCategories.get(key) : new ShopCategory(plugin, shop, shopCategoryName);

        shopCategory.setName(shopCategories.getString(shopCategoryName + ".name"));

        shopCategory.setItem(ItemBuilderFactory.create(shopCategories.getString(shopCategoryName + ".item.material"))
                .setSkullOwner(shopCategories.getString(shopCategoryName + ".item.head"))
                .setDisplayName(shopCategories.getString(shopCategoryName + ".item.name"))
                .setLore(shopCategories.getStringList(shopCategoryName + ".item.description"))
                .setEnchanted(shopCategories.getBoolean(shopCategoryName + ".item.enchanted"))
                .setModelData(shopCategories.getInt(shopCategoryName + ".item.model-data"))
                .build());

        shopCategory.setSlot(shopCategories.getInt(shopCategoryName + ".slot"));

        shopCategory.setServers(shopCategories.getStringList(shopCategoryName + ".servers"));

        // Has to run before getFileConfig() is read below; the tax settings come from the
        // category's own file, not from the shop's section.
        shopCategory.loadOrCreateFolder();

        // Left null when the key is absent, so "not set" stays distinct from an explicit false;
        // getBoolean alone would return false for a missing key.
        shopCategory.setTaxEnabled(shopCategory.getFileConfig().getConfiguration().contains("tax.enabled")
                ? shopCategory.getFileConfig().getConfiguration().getBoolean("tax.enabled")
                : null
        );
        shopCategory.setTaxPercentage(shopCategory.getFileConfig().getConfiguration().getDouble("tax.percentage"));

        if (!exists) {
            this.shopCategories.put(key, shopCategory);
            shop.getCategories().put(shopCategoryName, shopCategory);
        }

        return shopCategory;
    }

    /**
     * Category products are searched first, in category load order, then shop-level products, so
     * an id present in both resolves to the category product; returns null if no map has it.
     */
    public ShopCategoryProduct getShopCategoryProduct(final String name) {
        for (ShopCategory shopCategory : shopCategories.values()) {
            if (shopCategory.getProducts().containsKey(name)) return shopCategory.getProducts().get(name);
        }

        for (Shop shop : shopController.getShops().values()) {
            if (shop.getProducts().containsKey(name)) return shop.getProducts().get(name);
        }

        return null;
    }

    /**
     * Reuses the product under that id in the given map or creates one, then re-reads every
     * property, so a key removed from the file falls back to the Bukkit default (0, false, empty
     * list or null). Shop-level products pass a null category.
     */
    public void loadOrCreateShopCategoryProduct(final Shop shop, final ShopCategory shopCategory, final FileConfig fileConfig, final Map<String, ShopCategoryProduct> products, final String product, final ConfigurationSection shopCategoryProducts) {
        final boolean exists = products.containsKey(product);
        final ShopCategoryProduct shopCategoryProduct = exists ? products.get(product) : new ShopCategoryProduct(product);
        shopCategoryProduct.setFileConfig(fileConfig);
        shopCategoryProduct.setShop(shop);
        shopCategoryProduct.setShopCategory(shopCategory);
        // Null when absent, as with the category and shop tax flags.
        shopCategoryProduct.setTaxEnabled(shopCategoryProducts.contains(product + ".tax.enabled")
                ? shopCategoryProducts.getBoolean(product + ".tax.enabled")
                : null
        );
        shopCategoryProduct.setTaxPercentage(shopCategoryProducts.getDouble(product + ".tax.percentage"));

        // armor-color is "r:g:b": "255:0:128" splits into three parts and gives Color.fromRGB(255,
        // 0, 128); any other number of parts means no color. A part that is not an integer makes
        // Integer.parseInt throw, and Color.fromRGB throws for values outside 0 to 255.
        final String[] color = shopCategoryProducts.contains(product + ".item.armor-color")
                ? shopCategoryProducts.getString(product + ".item.armor-color").split(":")
                : new String[]{};
        final ItemStack itemStack = ItemBuilderFactory.create(shopCategoryProducts.getString(product + ".item.material"))
                .setSkullOwner(shopCategoryProducts.getString(product + ".item.head"))
                .setAmount(shopCategoryProducts.getInt(product + ".item.amount"))
                .setDisplayName(shopCategoryProducts.getString(product + ".item.name"))
                .setArmorColor(color.length == 3 ? Color.fromRGB(Integer.parseInt(color[0]), Integer.parseInt(color[1]), Integer.parseInt(color[2])) : null)
                .setEnchanted(shopCategoryProducts.getBoolean(product + ".item.enchanted"))
                .setModelData(shopCategoryProducts.getInt(product + ".item.model-data"))
                .build();

        shopCategoryProduct.setItem(itemStack);
        shopCategoryProduct.setItemDescriptionDiscount(shopCategoryProducts.getStringList(product + ".item.description.discount"));
        shopCategoryProduct.setItemDescriptionNoDiscount(shopCategoryProducts.getStringList(product + ".item.description.no-discount"));
        shopCategoryProduct.setSlot(shopCategoryProducts.getInt(product + ".slot"));
        shopCategoryProduct.setCurrencyName(shopCategoryProducts.getString(product + ".currency.name"));

        // A missing price defaults to "0.00", and if MoneyUtil.parse returns null the price
        // becomes MoneyUtil.zero(), so the currency price is never null.
        final BigDecimal price = MoneyUtil.parse(shopCategoryProducts.getString(product + ".currency.price", "0.00"));
        shopCategoryProduct.setCurrencyPrice(price == null ? MoneyUtil.zero() : price);

        shopCategoryProduct.setQuantity(shopCategoryProducts.getInt(product + ".quantity"));
        // This file value is overwritten by ShopDiscountController when a discount is applied or
        // re-applied.
        shopCategoryProduct.setDiscount(shopCategoryProducts.getInt(product + ".discount"));

        shopCategoryProduct.setOneTime(shopCategoryProducts.getBoolean(product + ".one-time"));
        // Null, not an empty string, when the key is absent.
        shopCategoryProduct.setRequiredRank(shopCategoryProducts.contains(product + ".required-rank") ? shopCategoryProducts.getString(product + ".required-rank") : null);
        shopCategoryProduct.setCheckTemporaryRank(shopCategoryProducts.getBoolean(product + ".check-temporary-rank"));

        shopCategoryProduct.setBulkCommands(shopCategoryProducts.getBoolean(product + ".bulk-commands"));
        shopCategoryProduct.setCommands(shopCategoryProducts.getStringList(product + ".commands"));
        shopCategoryProduct.setPreviewCommands(shopCategoryProducts.getStringList(product + ".preview-commands"));

        // Stock is read from the file on every refresh; saveShopCategoryProduct is the method that
        // writes it back.
        shopCategoryProduct.setStock(shopCategoryProducts.getInt(product + ".stock"));

        if (!exists) {
            products.put(product, shopCategoryProduct);
        }
    }

    /**
     * Writes only the stock, under "products.<id>.stock" in the file the product was loaded from
     * (the shop file for shop products, the category file for category products), then saves that
     * file. Throws if that file has no "products" section.
     */
    public void saveShopCategoryProduct(final ShopCategoryProduct shopCategoryProduct) {
        final FileConfig fileConfig = shopCategoryProduct.getFileConfig();
        final ConfigurationSection shopCategoryProducts = fileConfig.getConfiguration().getConfigurationSection("products");
        if (shopCategoryProducts == null) throw new NullPointerException("Shop Category Product " + shopCategoryProduct.getId() + " section not found!");

        final String id = shopCategoryProduct.getId();
        shopCategoryProducts.set(id + ".stock", shopCategoryProduct.getStock());
        fileConfig.save();
    }

    /**
     * A missing section throws partway through, leaving shops handled earlier already updated and
     * later shops untouched.
     */
    public void onRefresh() {
        for (Shop shop : dracma.getShopController().getShops().values()) {
            final FileConfig fileConfig = shop.getFileConfig();

            final ConfigurationSection shopCategories = fileConfig.getConfiguration().getConfigurationSection("categories");
            if (shopCategories == null) throw new NullPointerException("&c" + shop.getId() + " shop categories section not found!");

            final ConfigurationSection shopProducts = fileConfig.getConfiguration().getConfigurationSection("products");
            if (shopProducts == null) throw new NullPointerException("&c" + shop.getId() + " shop products section not found!");

            // The product pass is skipped only when both the file and memory have no products,
            // since then there is nothing to add or prune.
            if (!shopProducts.getKeys(false).isEmpty() || !shop.getProducts().isEmpty()) {
                for (String product : shopProducts.getKeys(false)) {
                    loadOrCreateShopCategoryProduct(shop, null, fileConfig, shop.getProducts(), product, shopProducts);
                }

                // Ids loaded earlier but no longer under "products" are collected here.
                for (ShopCategoryProduct shopProduct : shop.getProducts().values()) {
                    if (!shopProducts.contains(shopProduct.getId())) shopProductNames.add(shopProduct.getId());
                }

                // Removal happens after the loop over the same map, which avoids a
                // ConcurrentModificationException.
                shopProductNames.forEach(shopProductName -> shop.getProducts().remove(shopProductName));
                shopProductNames.clear();
            }
            for (String shopCategoryName : shopCategories.getKeys(false)) {
                final ShopCategory shopCategory = loadOrCreateShopCategory(shop, shopCategoryName, shopCategories);

                final FileConfig shopCategoryFileConfig = shopCategory.getFileConfig();
                final ConfigurationSection shopCategoryProducts = shopCategoryFileConfig.getConfiguration().getConfigurationSection("products");
                if (shopCategoryProducts == null) throw new NullPointerException("&c" + shopCategory.getId() + " shop category products section not found!");

                // Same add-then-prune pass as for shop products, against the category's own file
                // and product map.
                if (!shopCategoryProducts.getKeys(false).isEmpty() || !shopCategory.getProducts().isEmpty()) {
                    for (String product : shopCategoryProducts.getKeys(false)) {
                        loadOrCreateShopCategoryProduct(shop, shopCategory, shopCategoryFileConfig, shopCategory.getProducts(), product, shopCategoryProducts);
                    }

                    for (ShopCategoryProduct shopCategoryProduct : shopCategory.getProducts().values()) {
                        if (!shopCategoryProducts.contains(shopCategoryProduct.getId())) shopCategoryProductNames.add(shopCategoryProduct.getId());
                    }

                    shopCategoryProductNames.forEach(shopCategoryProductName -> shopCategory.getProducts().remove(shopCategoryProductName));
                    shopCategoryProductNames.clear();
                }
            }

            // Only this shop's categories are checked; a category whose id is no longer under
            // "categories" is marked stale.
            for (ShopCategory shopCategory : this.shopCategories.values()) {
                if (!shopCategory.getShop().equals(shop)) continue;
                if (!shopCategories.contains(shopCategory.getId())) shopCategoryNames.add(shopCategory.getId());
            }

            // Stale categories leave both the shop's map (by name) and this controller's map (by
            // "shopId/name") so the two stay consistent.
            shopCategoryNames.forEach(shop.getCategories()::remove);
            shopCategoryNames.forEach(shopCategoryName -> this.shopCategories.remove(shop.getId() + "/" + shopCategoryName));
            shopCategoryNames.clear();
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, ShopCategory> getShopCategories() {
        return shopCategories;
    }
}
