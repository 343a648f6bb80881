/*
 * Keeps online players' User objects in a UUID-keyed map and hands persistence to a flat-file
 * store built in the constructor. Name lookups try the online player's map entry first, then a
 * name cache whose entries expire five minutes after being written, then the store. Each currency
 * mutator first converts its amount to BigDecimal. It then ignores a null user, changes the user
 * in memory and starts an asynchronous save.
 */
package dev.lorlalio.dracma.controllers;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.user.IUser;
import dev.lorlalio.dracma.models.user.User;
import dev.lorlalio.dracma.models.user.storage.UserFlatFile;
import dev.lorlalio.dracma.utilities.MoneyUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import lombok.Getter;

import org.bukkit.entity.Player;

@Getter
public class UserController {

    private final DracmaPlugin plugin;

    private final IUser user;

    private final Map<UUID, User> users;
    /**
     * Looked up with lowercased names, since getUserFromDatabase lowercases the name before
     * reaching the cache.
     */
    private final Cache<String, User> nameUserCache;

    public UserController(DracmaPlugin plugin) {
        this.plugin = plugin;
        this.users = new HashMap<>();

        this.nameUserCache = CacheBuilder.newBuilder()
                .expireAfterWrite(5, TimeUnit.MINUTES)
                .build();

        // The store is given this controller, so it is created after the map and cache are already
        // set.
        this.user = new UserFlatFile(plugin, this);
    }

    public User getUser(UUID uuid) {
        return this.users.get(uuid);
    }

    /**
     * Returns null when the named player is online but has no map entry. With load true, the found
     * user is reloaded through the store before it is returned. Names that are neither online nor
     * cached are resolved entirely by the store.
     */
    public User getUserFromDatabase(String name, boolean load) {
        name = name.toLowerCase();

        final Player player = this.plugin.getServer().getPlayerExact(name);

        if (player != null) { // player is online
            final User user = this.getUser(player.getUniqueId());

            if (user == null) {
                return null;
            }

            if (load) {
                this.loadUser(user);
            }

            return user;
        }

        if (this.userExistsInCache(name)) {
            final User user = this.getUserFromCache(name);

            if (load) {
                this.loadUser(user);
            }

            return user;
        }

        return this.user.getUser(name, load);
    }

    public boolean userExistsInCache(String name) {
        return this.nameUserCache.getIfPresent(name) != null;
    }

    public User getUserFromCache(String name) {
        return this.nameUserCache.getIfPresent(name);
    }

    public User createUser(UUID uuid, String name) {
        return this.user.createUser(uuid, name);
    }

    public void setCurrency(User user, String currencyName, BigDecimal currencyAmount) {
        if (user == null) {
            return;
        }

        user.setCurrency(currencyName, currencyAmount);
        this.saveUser(user);
    }

    public void setCurrency(User user, String currencyName, Number currencyAmount) {
        this.setCurrency(user, currencyName, MoneyUtil.fromNumber(currencyAmount));
    }

    /**
     * An amount that MoneyUtil.parse cannot read comes back as null and becomes zero. For example,
     * "abc" sets the balance to zero, while the add and remove variants pass zero on instead.
     */
    public void setCurrency(User user, String currencyName, String currencyAmount) {
        final BigDecimal amount = MoneyUtil.parse(currencyAmount);
        this.setCurrency(user, currencyName, amount == null ? MoneyUtil.zero() : amount);
    }

    public void addCurrency(User user, String currencyName, BigDecimal currencyAmount) {
        if (user == null) {
            return;
        }

        user.addCurrency(currencyName, currencyAmount);
        this.saveUser(user);
    }

    public void addCurrency(User user, String currencyName, Number currencyAmount) {
        this.addCurrency(user, currencyName, MoneyUtil.fromNumber(currencyAmount));
    }

    public void addCurrency(User user, String currencyName, String currencyAmount) {
        final BigDecimal amount = MoneyUtil.parse(currencyAmount);
        this.addCurrency(user, currencyName, amount == null ? MoneyUtil.zero() : amount);
    }

    public void removeCurrency(User user, String currencyName, BigDecimal currencyAmount) {
        if (user == null) {
            return;
        }

        user.removeCurrency(currencyName, currencyAmount);
        this.saveUser(user);
    }

    public void removeCurrency(User user, String currencyName, Number currencyAmount) {
        this.removeCurrency(user, currencyName, MoneyUtil.fromNumber(currencyAmount));
    }

    public void removeCurrency(User user, String currencyName, String currencyAmount) {
        final BigDecimal amount = MoneyUtil.parse(currencyAmount);
        this.removeCurrency(user, currencyName, amount == null ? MoneyUtil.zero() : amount);
    }

    /**
     * Runs the write on CompletableFuture's default executor and returns at once, so the caller
     * neither waits for it nor sees its outcome.
     */
    public void saveUser(User user) {
        CompletableFuture.runAsync(() -> this.user.saveUser(user));
    }

    public void loadUser(User user) {
        this.user.loadUser(user);
    }

    /**
     * Only drops the in-memory map entry and does not save the user first.
     */
    public void destroyUser(User user) {
        this.users.remove(user.getUuid());
    }

    public void deleteUsers() {
        this.user.deleteUsers();
    }
}
