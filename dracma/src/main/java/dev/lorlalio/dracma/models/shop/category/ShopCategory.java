/*
 * Represents one category inside a shop, kept in its own YAML file at shop/<shop
 * id>/categories/<id>.yml: category "tools" in shop "main" maps to shop/main/categories/tools.yml.
 * loadOrCreateFolder writes a default menu and an empty products section when the file has no
 * keys, reloads the file, and rebuilds the decoration set from menu.decorations. The owning shop
 * and the id are fixed. Everything else comes in through setters, and the getters return the live
 * collections.
 */
package dev.lorlalio.dracma.models.shop.category;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.shop.Shop;
import dev.lorlalio.dracma.utilities.file.FileConfig;
import dev.lorlalio.dracma.utilities.menu.decoration.Decoration;
import dev.lorlalio.dracma.utilities.menu.decoration.DecorationUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

/**
 * Class to manage shop category objects
 * Represent a category in the shop
 * It can have a shop, id, name, item, slot, servers, products, file config, tax enabled, tax percentage and decorations
 */
public class ShopCategory {

    private final Shop shop;
    private final String id;
    private String name;
    private ItemStack item;
    /**
     * A single menu slot, unlike the list of slots a shop has.
     */
    private int slot;
    private List<String> servers;
    private Map<String, ShopCategoryProduct> products;
    private FileConfig fileConfig;
    /**
     * Boxed, so it is null until setTaxEnabled runs, and unboxing it before then throws.
     */
    private Boolean taxEnabled;
    private double taxPercentage;
    /**
     * Initialised where it is declared, so the set is ready before the first load unless
     * setDecorations passes null.
     */
    private Set<Decoration> decorations = new HashSet<>();

    public ShopCategory(DracmaPlugin plugin, Shop shop, String id) {
        this.shop = shop;
        this.id = id;
        this.products = new HashMap<>();
        // Builds the path from shop.getId(), so the shop passed in must not be null.
        this.fileConfig = new FileConfig(plugin, "shop/" + shop.getId() + "/categories/" + id + ".yml");
    }

    /**
     * Uses the same empty-file check as the shop, at every depth, but writes no categories
     * section. A file with even one key is left as it is.
     */
    public void loadOrCreateFolder() {
        FileConfiguration configuration = fileConfig.getConfiguration();
        if (configuration.getKeys(true).isEmpty()) {
            configuration.set("menu.title", this.name);
            configuration.set("menu.rows", 3);
            // The empty decorations section keeps loadDecorations from throwing on a new file.
            configuration.set("menu.decorations", new HashMap<>());
            configuration.set("products", new HashMap<>());

            fileConfig.save();
        }
        // The reload and the decoration load run whether or not the defaults were just written.
        fileConfig.reload();
        loadDecorations();
    }

    /**
     * Private, so decorations are refreshed only through loadOrCreateFolder. When the section is
     * absent it throws IllegalStateException, where Shop throws IllegalArgumentException. The set
     * is cleared before rebuilding, so a second load does not keep old entries.
     */
    private void loadDecorations() {
        ConfigurationSection section = fileConfig.getConfiguration().getConfigurationSection("menu.decorations");
        if (section == null) {
            throw new IllegalStateException("&cShop Category " + name + " decorations section not found in shop/" + shop.getId() + "/categories/" + id + ".yml");
        }
        decorations.clear();
        for (String key : section.getKeys(false)) {
            for (Integer slot : DecorationUtil.getDecorationSlots(key)) {
                DecorationUtil.buildDecoration(decorations, section, key, slot);
            }
        }
    }

    public Shop getShop() {
        return shop;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ItemStack getItem() {
        return item;
    }

    public int getSlot() {
        return slot;
    }

    public List<String> getServers() {
        return servers;
    }

    public Map<String, ShopCategoryProduct> getProducts() {
        return products;
    }

    public FileConfig getFileConfig() {
        return fileConfig;
    }

    public Boolean getTaxEnabled() {
        return taxEnabled;
    }

    public double getTaxPercentage() {
        return taxPercentage;
    }

    /**
     * Returns the live set that loadDecorations refills, not a copy.
     */
    public Set<Decoration> getDecorations() {
        return decorations;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setServers(List<String> servers) {
        this.servers = servers;
    }

    public void setProducts(Map<String, ShopCategoryProduct> products) {
        this.products = products;
    }

    public void setFileConfig(FileConfig fileConfig) {
        this.fileConfig = fileConfig;
    }

    public void setTaxEnabled(Boolean taxEnabled) {
        this.taxEnabled = taxEnabled;
    }

    public void setTaxPercentage(double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public void setDecorations(Set<Decoration> decorations) {
        this.decorations = decorations;
    }
}
