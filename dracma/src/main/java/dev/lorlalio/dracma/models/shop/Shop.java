/*
 * Holds one shop's state and ties it to its own YAML file, built in the constructor at
 * shop/<id>/<id>-shop.yml. loadOrCreateFolder writes a default menu layout into that file when the
 * file has no keys, reloads it, and then rebuilds the decoration set from menu.decorations through
 * loadDecorations. Name, item, slots, servers, contents and tax settings come in through setters.
 * The getters return the live collections, not copies, so callers share them and can change them.
 */
package dev.lorlalio.dracma.models.shop;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.shop.category.ShopCategory;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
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
 * Class to manage shop objects
 * Represent a shop in the plugin
 * It can have name, item, slots, servers, categories, products, decorations and file config
 */
public class Shop {

    /**
     * Fixed at construction, it names both the folder and the file: shop "main" maps to
     * shop/main/main-shop.yml.
     */
    private final String id;
    private String name;
    private ItemStack item;
    private List<Integer> slots;
    private List<String> servers;
    private Map<String, ShopCategory> categories;
    private Map<String, ShopCategoryProduct> products;
    private Set<Decoration> decorations;
    private FileConfig fileConfig;
    /**
     * Boxed, so it stays null until setTaxEnabled runs, and unboxing the result of getTaxEnabled
     * before then throws.
     */
    private Boolean taxEnabled;
    private double taxPercentage;

    /**
     * The collections start empty rather than null, so loadDecorations can clear and fill the
     * decoration set straight away.
     */
    public Shop(DracmaPlugin plugin, String id) {
        this.id = id;
        this.categories = new HashMap<>();
        this.products = new HashMap<>();
        this.decorations = new HashSet<>();
        this.fileConfig = new FileConfig(plugin, "shop/" + id + "/" + id + "-shop.yml");
    }

    /**
     * getKeys(true) counts keys at every depth, so the defaults are written only when the file
     * holds no key at all. The title is taken from the current name, so setName should run first.
     */
    public void loadOrCreateFolder() {
        FileConfiguration configuration = fileConfig.getConfiguration();
        if (configuration.getKeys(true).isEmpty()) {
            configuration.set("menu.title", this.name);
            configuration.set("menu.rows", 3);
            // An empty decorations section is written so loadDecorations finds the section
            // instead of throwing on a fresh file.
            configuration.set("menu.decorations", new HashMap<>());
            configuration.set("categories", new HashMap<>());
            configuration.set("products", new HashMap<>());

            fileConfig.save();
        }
        // The reload and the decoration load run whether or not the defaults were just written.
        fileConfig.reload();
        loadDecorations();
    }

    /**
     * Clearing first stops a repeated load from keeping stale entries. Each key under
     * menu.decorations then gives one buildDecoration call for every slot that getDecorationSlots
     * returns for that key. A missing section ends the load with an IllegalArgumentException.
     */
    public void loadDecorations() {
        ConfigurationSection section = fileConfig.getConfiguration().getConfigurationSection("menu.decorations");
        if (section == null) {
            throw new IllegalArgumentException("&cShop " + name + " decorations section not found in shop/" + id + "/" + id + "-shop.yml");
        }
        decorations.clear();
        for (String key : section.getKeys(false)) {
            for (Integer slot : DecorationUtil.getDecorationSlots(key)) {
                DecorationUtil.buildDecoration(decorations, section, key, slot);
            }
        }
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

    public List<Integer> getSlots() {
        return slots;
    }

    public List<String> getServers() {
        return servers;
    }

    public Map<String, ShopCategory> getCategories() {
        return categories;
    }

    public Map<String, ShopCategoryProduct> getProducts() {
        return products;
    }

    /**
     * Returns the same set that loadDecorations clears and refills, so a held reference sees each
     * reload.
     */
    public Set<Decoration> getDecorations() {
        return decorations;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public void setSlots(List<Integer> slots) {
        this.slots = slots;
    }

    public void setServers(List<String> servers) {
        this.servers = servers;
    }

    public void setCategories(Map<String, ShopCategory> categories) {
        this.categories = categories;
    }

    public void setProducts(Map<String, ShopCategoryProduct> products) {
        this.products = products;
    }

    /**
     * After this call, the next loadDecorations clears and fills the new set.
     */
    public void setDecorations(Set<Decoration> decorations) {
        this.decorations = decorations;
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
}
