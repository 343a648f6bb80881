/*
 * Holds the active discounts by name and pushes each one's percentage onto the products it covers.
 * A global discount sets ShopHandler's global values and every product in every shop and category.
 * A shop discount touches that shop's category products when the shop has categories, otherwise
 * its shop-level products. onLoad rebuilds saved discounts from the "discount-data" file at
 * construction, and onDisable writes the current set back. The shop and category controllers are
 * fetched in the constructor, so both must exist first.
 */
package dev.lorlalio.dracma.controllers;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.shop.Shop;
import dev.lorlalio.dracma.models.shop.ShopHandler;
import dev.lorlalio.dracma.models.shop.category.ShopCategory;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.models.shop.discount.ShopDiscount;
import dev.lorlalio.dracma.models.shop.discount.ShopDiscountTask;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.TimeUtil;
import dev.lorlalio.dracma.utilities.file.FileConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ShopDiscountController {

    private final DracmaPlugin plugin;
    private final ShopController shopController;
    private final ShopCategoryController shopCategoryController;

    /**
     * Keyed by discount name; createDiscount uses put, so a new discount with an existing name
     * replaces the stored entry.
     */
    private final Map<String, ShopDiscount> shopDiscounts;

    private final FileConfig discountDataFile;

    public ShopDiscountController(final DracmaPlugin plugin) {
        this.plugin = plugin;
        this.shopController = plugin.getInstance().getShopController();
        this.shopCategoryController = plugin.getInstance().getShopCategoryController();
        this.shopDiscounts = new LinkedHashMap<>();
        this.discountDataFile = plugin.getInstance().getFile("discount-data");

        onLoad();
    }

    public ShopDiscount getShopDiscount(final String name) {
        return shopDiscounts.get(name);
    }

    /**
     * name is the map key; shopName only fills "<discount-name>" in the broadcast and duration
     * only fills "<discount-time>". For a shop discount, shop must not be null, because its
     * product and category maps are read.
     */
    public void createDiscount(final String name, final String shopName, final boolean permanent, final Shop shop, final int percentage, final boolean global, final long startMillis, final long endMillis, final long duration, final boolean announce) {

        final ShopDiscount shopDiscount = new ShopDiscount(name, permanent);

        shopDiscount.setDiscount(percentage);

        // A timed discount stores its start and end, is marked running, and gets a task that is
        // run once right away and kept on the discount.
        if (!shopDiscount.isPermanent()) {
            shopDiscount.setStartMillis(startMillis);
            shopDiscount.setEndMillis(endMillis);
            shopDiscount.setRunning(true);

            final ShopDiscountTask shopDiscountTask = new ShopDiscountTask(plugin, shopDiscount, this);
            shopDiscountTask.run();
            shopDiscount.setShopDiscountTask(shopDiscountTask);
        }

        // Overwrites every product's discount across all shops and categories with this
        // percentage, whatever it was before.
        if (global) {
            shopDiscount.setGlobal(true);
            ShopHandler.setGlobalDiscount(percentage);
            ShopHandler.setShopDiscount(shopDiscount);
            for (Shop s : shopController.getShops().values()) {
                for (ShopCategoryProduct shopCategoryProduct : s.getProducts().values()) {
                    shopCategoryProduct.setDiscount(percentage);
                }
            }
            for (ShopCategory shopCategory : shopCategoryController.getShopCategories().values()) {
                for (ShopCategoryProduct shopCategoryProduct : shopCategory.getProducts().values()) {
                    shopCategoryProduct.setDiscount(percentage);
                }
            }
        } else {
            shopDiscount.setShop(shop);

            // The shop's product map is recorded only when it is non-empty; deleteDiscount falls
            // back to it when the shop has no categories.
            if (!shop.getProducts().isEmpty()) shopDiscount.setProducts(shop.getProducts());

            // When the shop has categories, only category products get the percentage and its
            // shop-level products keep their value.
            if (!shop.getCategories().isEmpty()) {
                for (ShopCategory shopCategory : shop.getCategories().values()) {
                    for (ShopCategoryProduct shopCategoryProduct : shopCategory.getProducts().values()) {
                        shopCategoryProduct.setDiscount(percentage);
                    }
                }
            } else {
                for (ShopCategoryProduct shopCategoryProduct : shop.getProducts().values()) {
                    shopCategoryProduct.setDiscount(percentage);
                }
            }
        }

        shopDiscounts.put(shopDiscount.getName(), shopDiscount);

        // onLoad passes false, so restored discounts are never broadcast.
        if (!announce) return;

        for (String text : LanguageResource.DISCOUNT_MESSAGE_SET) {
            // One broadcast per configured line; for example a 20 percent timed discount replaces
            // "<discount-percentage>" with "20" and "<discount-time>" with the formatted duration.
            ChatUtil.sendBroadcast(text.replace("<discount-name>", shopName)
                    .replace("<discount-percentage>", String.valueOf(percentage))
                    .replace("<discount-time>", shopDiscount.isPermanent() ? LanguageResource.PAPI_MESSAGE_DISCOUNT_PERMANENT : TimeUtil.formatDurationLong(duration))
            );
        }
    }

    public void deleteDiscount(final ShopDiscount shopDiscount) {

        // Only the global discount itself clears every product; a shop discount clears its own.
        if (shopDiscount.isGlobal()) {
            ShopHandler.setGlobalDiscount(0);
            for (Shop s : shopController.getShops().values()) {
                for (ShopCategoryProduct shopCategoryProduct : s.getProducts().values()) {
                    shopCategoryProduct.setDiscount(0);
                }
            }
            for (ShopCategory shopCategory : shopCategoryController.getShopCategories().values()) {
                for (ShopCategoryProduct shopCategoryProduct : shopCategory.getProducts().values()) {
                    shopCategoryProduct.setDiscount(0);
                }
            }
        } else {
            // Follows the same choice as createDiscount: category products if the shop has
            // categories, otherwise the products recorded on the discount; each is set to 0, not
            // to an earlier value.
            final Shop shop = shopDiscount.getShop();

            if (shop != null && !shop.getCategories().isEmpty()) {
                for (ShopCategory shopCategory : shop.getCategories().values()) {
                    for (ShopCategoryProduct shopCategoryProduct : shopCategory.getProducts().values()) {
                        shopCategoryProduct.setDiscount(0);
                    }
                }
            } else {
                for (ShopCategoryProduct shopCategoryProduct : shopDiscount.getProducts().values()) {
                    shopCategoryProduct.setDiscount(0);
                }
            }
        }

        shopDiscounts.remove(shopDiscount.getName());
    }

    /**
     * Throws if the file has no "discounts" section.
     */
    public void onLoad() {
        final ConfigurationSection discounts = discountDataFile.getConfiguration().getConfigurationSection("discounts");
        if (discounts == null) throw new NullPointerException("Discount section is null");
        for (String discountName : discounts.getKeys(false)) {
            final long startMillis = discounts.getLong(discountName + ".startMillis");
            final long endMillis = discounts.getLong(discountName + ".endMillis");

            // A discount is skipped as expired only if both times are set and the end has passed;
            // with a zero start or end it is always restored.
            if (startMillis > 0 && endMillis > 0 && endMillis < System.currentTimeMillis()) continue;

            final boolean global = discounts.getBoolean(discountName + ".global");
            final Shop shop = global ? null : shopController.getShop(discounts.getString(discountName + ".shop"));

            // A shop discount whose shop is no longer configured is dropped.
            if (!global && shop == null) continue;

            // Timed discounts resume with their saved start and end, and a zero duration is passed
            // because the text is not announced.
            createDiscount(
                    discountName,
                    global ? "Global" : discounts.getString(discountName + ".shop"),
                    discounts.getBoolean(discountName + ".permanent"),
                    shop,
                    discounts.getInt(discountName + ".discount"),
                    global,
                    startMillis,
                    endMillis,
                    0,
                    false
            );
        }
    }

    /**
     * Clears the whole section first and rebuilds it from memory, so deleted discounts vanish from
     * the file.
     */
    public void onDisable() {
        final FileConfiguration fileConfiguration = discountDataFile.getConfiguration();
        fileConfiguration.set("discounts", null);

        // The section was just set to null, so it is recreated here before entries are written.
        ConfigurationSection discounts = fileConfiguration.getConfigurationSection("discounts");
        if (discounts == null) {
            discounts = fileConfiguration.createSection("discounts");
        }

        for (ShopDiscount shopDiscount : shopDiscounts.values()) {
            final String name = shopDiscount.getName();
            discounts.set(name + ".global", shopDiscount.isGlobal());
            // A global discount writes null here, which removes the "shop" key in a Bukkit
            // configuration.
            discounts.set(name + ".shop", shopDiscount.getShop() == null ? null : shopDiscount.getShop().getId());
            discounts.set(name + ".permanent", shopDiscount.isPermanent());
            discounts.set(name + ".discount", shopDiscount.getDiscount());
            discounts.set(name + ".startMillis", shopDiscount.getStartMillis());
            discounts.set(name + ".endMillis", shopDiscount.getEndMillis());
        }

        discountDataFile.save();
    }

    /**
     * Re-applies discount percentages, since reloading products resets each one to the "discount"
     * value from its file. While a global discount is active, only it is re-applied and shop
     * discounts are not.
     */
    public void onRefresh() {
        if (ShopHandler.isGlobalDiscount()) {
            final ShopDiscount shopDiscount = ShopHandler.getShopDiscount();

            ShopHandler.setGlobalDiscount(shopDiscount.getDiscount());

            for (Shop shop : shopController.getShops().values()) {
                for (ShopCategoryProduct shopCategoryProduct : shop.getProducts().values()) {
                    shopCategoryProduct.setDiscount(shopDiscount.getDiscount());
                }
            }

            for (ShopCategory shopCategory : shopCategoryController.getShopCategories().values()) {
                for (ShopCategoryProduct shopCategoryProduct : shopCategory.getProducts().values()) {
                    shopCategoryProduct.setDiscount(shopDiscount.getDiscount());
                }
            }
        } else {
            for (ShopDiscount shopDiscount : shopDiscounts.values()) {
                final Shop shop = shopDiscount.getShop();
                if (!shop.getCategories().isEmpty()) {
                    for (ShopCategory shopCategory : shop.getCategories().values()) {
                        for (ShopCategoryProduct shopCategoryProduct : shopCategory.getProducts().values()) {
                            shopCategoryProduct.setDiscount(shopDiscount.getDiscount());
                        }
                    }
                } else {
                    for (ShopCategoryProduct shopCategoryProduct : shop.getProducts().values()) {
                        shopCategoryProduct.setDiscount(shopDiscount.getDiscount());
                    }
                }
            }
        }
    }

    public Map<String, ShopDiscount> getShopDiscounts() {
        return shopDiscounts;
    }
}
