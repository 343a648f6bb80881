// Stand-in for the Bukkit API's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {
    private static final Map<Class<?>, JavaPlugin> PLUGINS = new ConcurrentHashMap<>();
    private PluginLoader loader;
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;

    /** Set by the plug-in loader right after the plug-in is made. */
    final void init(PluginLoader loader, Server server, PluginDescriptionFile description, File dataFolder) {
        this.loader = loader;
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        // A plain named logger; Bukkit's PluginLogger prefixes every message with the plug-in's
        // name in brackets.
        this.logger = Logger.getLogger(description.getName());
        PLUGINS.put(getClass(), this);
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public final File getDataFolder() { return dataFolder; }

    @Override
    public final PluginDescriptionFile getDescription() { return description; }

    @Override
    public Logger getLogger() { return logger; }

    @Override
    public final String getName() { return description.getName(); }

    @Override
    public final Server getServer() { return server; }

    @Override
    public final PluginLoader getPluginLoader() { return loader; }

    @Override
    public final boolean isEnabled() { return enabled; }

    /** Enabling calls onEnable, disabling onDisable. */
    protected final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) onEnable(); else onDisable();
        }
    }

    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    /** Copies a resource of the plug-in under the data folder, keeping an existing file unless replace is set. */
    public void saveResource(String resourcePath, boolean replace) {
        resourcePath = resourcePath.replace('\\', '/');
        final File out = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            out.getParentFile().mkdirs();
            if (!out.exists() || replace) {
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                logger.log(Level.WARNING, "Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
        }
    }

    /**
     * Finds only the exact class that init registered, so a superclass of the plug-in's main class
     * gives IllegalStateException; Bukkit instead takes the plug-in of the class's
     * PluginClassLoader and casts it.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        final JavaPlugin plugin = PLUGINS.get(clazz);
        if (plugin == null) throw new IllegalStateException("Cannot get plugin for " + clazz);
        return clazz.cast(plugin);
    }
}
