/*
 * Wraps one YAML file. The constructor makes sure the file exists on disk, then reload parses it
 * into a FileConfiguration that the getters read and save writes back. Changes made through
 * getConfiguration stay in memory until save, and reload drops them by parsing the file again.
 */
package dev.lorlalio.dracma.utilities.file;

import dev.lorlalio.dracma.utilities.ChatUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file under the plugin's data folder; a missing one is copied from the jar's resource of the
 * same path, or created empty.
 */
public class FileConfig {

    private final File file;
    private FileConfiguration configuration;

    public FileConfig(JavaPlugin plugin, String path) {
        this.file = new File(plugin.getDataFolder(), path);

        if (!file.exists()) {
            // A non-null resource means the jar has a file at this same path; saveResource with
            // replace false copies it out, creating its folders.
            if (plugin.getResource(path) != null) {
                plugin.saveResource(path, false);
            } else {
                // Parent folders come first, as createNewFile fails when they are missing.
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                } catch (IOException exception) {
                    // I/O failures are rethrown unchecked, so a file that can't be made stops
                    // construction.
                    throw new UncheckedIOException(exception);
                }
            }
        }

        reload();
    }

    public FileConfiguration getConfiguration() {
        return configuration;
    }

    public void save() {
        try {
            configuration.save(file);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public void reload() {
        // A new configuration object replaces the old one, so references taken from an earlier
        // getConfiguration keep the old contents.
        this.configuration = YamlConfiguration.loadConfiguration(file);
    }

    public String getString(String path) {
        return configuration.getString(path);
    }

    public String getString(String path, String def, boolean translateColours) {
        // def is returned for an absent key, and a null result stays null after translation.
        final String value = configuration.getString(path, def);
        return translateColours ? ChatUtil.translate(value) : value;
    }

    public boolean getBoolean(String path) {
        return configuration.getBoolean(path);
    }

    public int getInt(String path) {
        return configuration.getInt(path);
    }

    public double getDouble(String path) {
        return configuration.getDouble(path);
    }

    public List<String> getStringList(String path) {
        return configuration.getStringList(path);
    }

}
