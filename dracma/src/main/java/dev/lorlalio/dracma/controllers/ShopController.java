/*
 * Loads the shops listed under "shops" in the "shop" file into an ordered map keyed by their
 * section key, and keeps that map matching the file on each refresh. Existing Shop objects are
 * updated in place, and shops whose key has left the file are removed afterwards. Each shop also
 * reads its tax settings from its own file once its folder is loaded.
 */
package dev.lorlalio.dracma.controllers;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.shop.Shop;
import dev.lorlalio.dracma.utilities.file.FileConfig;
import dev.lorlalio.dracma.utilities.item.ItemBuilder;
import dev.lorlalio.dracma.utilities.item.ItemBuilderFactory;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

public class ShopController {
    private final DracmaPlugin plugin;
    private final Dracma dracma;

    /**
     * Keyed by the section key in file order; getShops returns this live map.
     */
    private final Map<String, Shop> shops;

    /**
     * Scratch set for stale shop ids, filled and cleared within one onRefresh call.
     */
    private final Set<String> shopNames;

    public ShopController(final DracmaPlugin plugin) {
        this.plugin = plugin;
        this.dracma = plugin.getInstance();

        this.shops = new LinkedHashMap<>();

        this.shopNames = new HashSet<>();

        // Loads all shops at construction, which other controllers rely on when they read
        // getShops() in their own constructors.
        onRefresh();
    }

    public Shop getShop(final String id) {
        return shops.get(id);
    }

    public boolean exists(final String id) {
        return shops.containsKey(id);
    }

    /**
     * Reuses the stored shop for that key or creates one, and overwrites every property from the
     * section each time.
     */
    public void loadOrCreateShop(final String shopName, final ConfigurationSection section) {
        final Shop shop = exists(shopName) ? shops.get(shopName) : new Shop(plugin, shopName);

        shop.setName(section.getString(shopName + ".name"));

        final ItemBuilder itemBuilder = ItemBuilderFactory.create(section.getString(shopName + ".item.material"));

        itemBuilder.setSkullOwner(section.getString(shopName + ".item.head"));
        itemBuilder.setDisplayName(section.getString(shopName + ".item.name"));
        itemBuilder.setLore(section.getStringList(shopName + ".item.description"));
        itemBuilder.setEnchanted(section.getBoolean(shopName + ".item.enchanted"));
        itemBuilder.setModelData(section.getInt(shopName + ".item.model-data"));

        // Optional tags: each direct child becomes one tag with its string value, so "tags: {type:
        // weapon}" gives setTag("type", "weapon").
        ConfigurationSection itemTags = section.getConfigurationSection(shopName + ".item.tags");
        if (itemTags != null) {
            itemTags.getKeys(false)
                    .forEach(key -> itemBuilder.setTag(key, itemTags.getString(key)));
        }

        shop.setItem(itemBuilder.build());

        shop.setSlots(section.getIntegerList(shopName + ".slots"));

        shop.setServers(section.getStringList(shopName + ".servers"));

        // Has to run before getFileConfig() is read below, since tax comes from the shop's own
        // file.
        shop.loadOrCreateFolder();

        // Null when the key is absent, so "not set" stays distinct from false.
        shop.setTaxEnabled(shop.getFileConfig().getConfiguration().contains("tax.enabled")
                ? shop.getFileConfig().getConfiguration().getBoolean("tax.enabled")
                : null
        );
        shop.setTaxPercentage(shop.getFileConfig().getConfiguration().getDouble("tax.percentage"));

        // Only a newly created shop is added; an existing one is already in the map.
        if (!exists(shopName)) shops.put(shopName, shop);
    }

    /**
     * Throws if the file has no "shops" section, before any shop is touched.
     */
    public void onRefresh() {
        final FileConfig fileConfig = dracma.getFile("shop");

        final ConfigurationSection section = fileConfig.getConfiguration().getConfigurationSection("shops");
        if (section == null) throw new NullPointerException("Section 'shops' not found in shop.yml");

        for (String shopName : section.getKeys(false)) {
            loadOrCreateShop(shopName, section);
        }

        for (Shop shop : shops.values()) {
            if (!section.contains(shop.getId())) shopNames.add(shop.getId());
        }

        // Stale ids are removed after the loop over shops, so the map is not changed while it is
        // being iterated.
        shopNames.forEach(shops::remove);
        shopNames.clear();
    }

    public Map<String, Shop> getShops() {
        return shops;
    }
}
