package dev.lorlalio.dracma.models.user.storage;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.UserController;
import dev.lorlalio.dracma.models.user.IUser;
import dev.lorlalio.dracma.models.user.User;
import dev.lorlalio.dracma.utilities.MoneyUtil;
import dev.lorlalio.dracma.utilities.file.FileConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Flat-file users: a name index in data/user-data.yml (lower-case name to UUID) and one file per
 * player, data/user-data/<uuid>.yml, with the name, balances as plain text and owned product ids.
 * Saves run off the main thread, so there is one User object per UUID while anything holds it, read
 * from its file once, when it is made; a re-read could bring back figures older than a pending save.
 */
public class UserFlatFile implements IUser {

    private final DracmaPlugin plugin;
    private final UserController userController;
    private final FileConfig index;
    /**
     * With weak values, an entry disappears once nothing else holds the User, and the next lookup
     * reads the file again.
     */
    private final Cache<UUID, User> handedOut = CacheBuilder.newBuilder().weakValues().build();
    /**
     * Holds UUIDs between createUser and their loadUser, so that load adds the user to the map
     * even before getPlayer is set.
     */
    private final Set<UUID> loggingIn = new HashSet<>();

    public UserFlatFile(DracmaPlugin plugin, UserController userController) {
        this.plugin = plugin;
        this.userController = userController;
        this.index = plugin.getInstance().getFile("user-data");
    }

    /**
     * Records are read when their User is made, so every User handed out is current whatever load
     * says.
     */
    @Override
    public synchronized User getUser(String name, boolean load) {
        // Index keys are always stored lower-case, so name lookups ignore case.
        final String uuid = index.getString(name.toLowerCase());

        if (uuid == null) {
            return null;
        }

        final User user = getOrRead(UUID.fromString(uuid), name);
        userController.getNameUserCache().put(name.toLowerCase(), user);
        return user;
    }

    /**
     * Called at login only: the user is put into the controller's map by the loadUser that follows.
     */
    @Override
    public synchronized User createUser(UUID uuid, String name) {
        final User user = getOrRead(uuid, name);
        // The login name replaces the one read from the file, and is then saved and indexed.
        user.setName(name);
        saveUser(user);
        updateUserNameInIndex(uuid, name);
        loggingIn.add(uuid);
        return user;
    }

    @Override
    public synchronized void saveUser(User user) {
        final FileConfiguration configuration = user.getFileConfig().getConfiguration();
        configuration.set("name", user.getName());
        // The section is cleared first so currencies removed from the User do not linger in the
        // file.
        configuration.set("currency", null);
        // This iterates a copy, so the map can change during the save without breaking the loop.
        new HashMap<>(user.getCurrency()).forEach((currency, amount) -> configuration.set("currency." + currency, MoneyUtil.toPlainString(amount)));
        configuration.set("products", new ArrayList<>(user.getProducts()));
        user.getFileConfig().save();
    }

    /**
     * Only a player who is logging in or online goes into the controller's map.
     */
    @Override
    public synchronized void loadUser(User user) {
        // remove is evaluated first, so one load uses up the login mark even when the player is
        // also online.
        if (loggingIn.remove(user.getUuid()) || user.getPlayer() != null) {
            userController.getUsers().put(user.getUuid(), user);
        }
    }

    @Override
    public synchronized void deleteUsers() {
        index.getConfiguration().getKeys(false).forEach(key -> index.getConfiguration().set(key, null));
        index.save();

        final File[] files = new File(plugin.getDataFolder(), "data/user-data").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }

        // Users still held elsewhere are emptied too, so a pending save writes no old figures back.
        handedOut.asMap().values().forEach(User::reset);
        handedOut.invalidateAll();
        userController.getNameUserCache().invalidateAll();
    }

    public synchronized void updateUserNameInIndex(UUID uuid, String name) {
        final FileConfiguration configuration = index.getConfiguration();
        // Every key pointing at this UUID is dropped first, so a renamed player leaves no stale
        // name behind. This scans the whole index.
        configuration.getKeys(false).stream().filter(key -> uuid.toString().equals(configuration.getString(key))).forEach(key -> configuration.set(key, null));
        configuration.set(name.toLowerCase(), uuid.toString());
        index.save();
    }

    private User getOrRead(UUID uuid, String name) {
        return handedOut.asMap().computeIfAbsent(uuid, key -> {
            final User user = new User(plugin, key, name);
            final FileConfiguration configuration = user.getFileConfig().getConfiguration();
            final ConfigurationSection currency = configuration.getConfigurationSection("currency");

            // A name stored in the file wins over the one passed in.
            user.setName(configuration.getString("name", name));
            if (currency != null) {
                currency.getKeys(false).forEach(currencyName -> user.setCurrency(currencyName, currency.getString(currencyName)));
            }
            user.getProducts().addAll(configuration.getStringList("products"));
            return user;
        });
    }

}
