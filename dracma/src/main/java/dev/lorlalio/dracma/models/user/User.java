/*
 * Holds one player's in-memory balances for named currencies and the set of shop product ids they
 * own. Every balance is passed through MoneyUtil.normalize on the way in and on the way out. Each
 * add or remove is a read of the current value followed by a write of the result. String input
 * that fails to parse is treated as zero, not as an error.
 */
package dev.lorlalio.dracma.models.user;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.utilities.MoneyUtil;
import dev.lorlalio.dracma.utilities.file.FileConfig;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

@Setter
@Getter
public class User {

    private UUID uuid;
    private String name;
    /**
     * Left null by the constructor that takes no plugin, so code reading it must allow for that.
     */
    private FileConfig fileConfig;
    private Map<String, BigDecimal> currency;
    private Set<String> products;

    public User(DracmaPlugin plugin, UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
        // Each user gets one YAML file under data/user-data, named after the UUID, so renaming the
        // player does not move their data.
        this.fileConfig = new FileConfig(plugin, "data/user-data/" + uuid.toString() + ".yml");
        this.currency = new HashMap<>();
        this.products = new HashSet<>();
    }

    public User(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
        this.currency = new HashMap<>();
        this.products = new HashSet<>();
    }

    /**
     * A missing key reads as zero rather than null, so callers can do arithmetic on currencies the
     * user never had.
     */
    public BigDecimal getCurrency(String key) {
        return MoneyUtil.normalize(currency.getOrDefault(key, MoneyUtil.zero()));
    }

    public void setCurrency(String key, BigDecimal value) {
        currency.put(key, MoneyUtil.normalize(value));
    }

    public void setCurrency(String key, Number value) {
        setCurrency(key, MoneyUtil.fromNumber(value));
    }

    /**
     * If MoneyUtil.parse returns null for an unreadable value, the balance is set to zero and no
     * error is raised.
     */
    public void setCurrency(String key, String value) {
        BigDecimal parsed = MoneyUtil.parse(value);
        setCurrency(key, parsed == null ? MoneyUtil.zero() : parsed);
    }

    /**
     * Reads the current balance first, so for an absent key, adding 5 gives 0 + 5 = 5 and stores
     * that.
     */
    public void addCurrency(String key, BigDecimal value) {
        setCurrency(key, MoneyUtil.add(getCurrency(key), value));
    }

    public void addCurrency(String key, Number value) {
        addCurrency(key, MoneyUtil.fromNumber(value));
    }

    public void addCurrency(String key, String value) {
        BigDecimal parsed = MoneyUtil.parse(value);
        addCurrency(key, parsed == null ? MoneyUtil.zero() : parsed);
    }

    /**
     * Same read-then-write as addCurrency but with MoneyUtil.subtract; the shown code stores
     * whatever that returns.
     */
    public void removeCurrency(String key, BigDecimal value) {
        setCurrency(key, MoneyUtil.subtract(getCurrency(key), value));
    }

    public void removeCurrency(String key, Number value) {
        removeCurrency(key, MoneyUtil.fromNumber(value));
    }

    public void removeCurrency(String key, String value) {
        BigDecimal parsed = MoneyUtil.parse(value);
        removeCurrency(key, parsed == null ? MoneyUtil.zero() : parsed);
    }

    /**
     * Products are matched only by id, so this agrees with both addProduct overloads.
     */
    public boolean hasProduct(ShopCategoryProduct shopCategoryProduct) {
        return products.contains(shopCategoryProduct.getId());
    }

    public void addProduct(ShopCategoryProduct shopCategoryProduct) {
        addProduct(shopCategoryProduct.getId());
    }

    /**
     * The set ignores duplicates, so adding an owned product again changes nothing.
     */
    public void addProduct(String key) {
        products.add(key);
    }
    
    /**
     * Clears only the in-memory maps; the backing file is not touched here.
     */
    public void reset() {
        currency.clear();
        products.clear();
    }

    /**
     * Bukkit returns null when this UUID has no online player.
     */
    public Player getPlayer() {
        return Bukkit.getPlayer(uuid);
    }
}
